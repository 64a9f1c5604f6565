/*
 * Maps each card group id to a provider that turns two flags into a drawable: whether a background
 * is wanted and whether the icon is disabled. Callers look up PROVIDERS by id and call apply. The
 * shared IconProvider base gets a resource id from the subclass's getIconRes and loads it from the
 * application context's resources. An id missing from the map gives null from the lookup.
 */
package app.autodelete;

import android.graphics.drawable.Drawable;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.ixlalor.mms.R;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public class CardIconMapper {

    // Keyed by card group id.
    public static Map<Long, BiFunction<Boolean, Boolean, Drawable>> PROVIDERS = new HashMap<>();
    static {
        // SmsClassifier.saveNewestTimestamp uses two of these ids, 9223372036854775805L and
        // 9223372036854775804L, which are mapped here to the updates and HeyMaap providers.
        PROVIDERS.put(Long.MAX_VALUE, new OtpIconProvider());
        PROVIDERS.put(9223372036854775806L, new TransactionalIconProvider());
        PROVIDERS.put(9223372036854775804L, new HeyMaapIconProvider());
        PROVIDERS.put(9223372036854775801L, new CourierIconProvider());
        PROVIDERS.put(9223372036854775802L, new TicketIconProvider());
        PROVIDERS.put(9223372036854775805L, new UpdatesIconProvider());
    }

    /**
     * apply unboxes both Boolean arguments into getIconRes, so a null argument throws
     * NullPointerException; the theme passed to getDrawable is null.
     */
    public static abstract class IconProvider implements BiFunction<Boolean, Boolean, Drawable> {
        @Override
        public Drawable apply(Boolean hasBg, Boolean isDisabled) {
            int resId = getIconRes(hasBg, isDisabled);
            return ((AppContext) AppHolder.instance).context.getResources().getDrawable(resId, null);
        }

        public abstract int getIconRes(boolean hasBg, boolean isDisabled);
    }

    /**
     * hasBg chooses between two resource families and isDisabled picks the disabled variant within
     * each, giving four resources; the Transactional and Updates providers follow the same
     * pattern.
     */
    public static class OtpIconProvider extends IconProvider {
        @Override
        public int getIconRes(boolean hasBg, boolean isDisabled) {
            if (hasBg) {
                return isDisabled ? R.drawable.ic_otp_bg_disable
                        : R.drawable.ic_otp_bg;
            } else {
                return isDisabled ? R.drawable.ic_verify_code_with_bg_disable
                        : R.drawable.ic_verify_code_with_bg;
            }
        }
    }

    public static class TransactionalIconProvider extends IconProvider {

        @Override
        public int getIconRes(boolean hasBg, boolean isDisabled) {
            if (hasBg) {
                return isDisabled ? R.drawable.ic_transactional_bg_disable
                        : R.drawable.ic_transactional_bg;
            } else {
                return isDisabled ? R.drawable.ic_transactional_with_bg_disable
                        : R.drawable.ic_transactional_with_bg;
            }
        }
    }

    /**
     * Ignores hasBg, and the disabled case returns the courier disabled resource.
     */
    public static class HeyMaapIconProvider extends IconProvider {
        @Override
        public int getIconRes(boolean hasBg, boolean isDisabled) {
            if (isDisabled) {
                return R.drawable.ic_courier_with_bg_disable;
            } else {
                return R.drawable.ic_hey_maap_with_bg;
            }
        }
    }

    /**
     * Courier and Ticket ignore hasBg, so only isDisabled changes the result.
     */
    public static class CourierIconProvider extends IconProvider {
        @Override
        public int getIconRes(boolean hasBg, boolean isDisabled) {
            return isDisabled ? R.drawable.ic_courier_with_bg_disable
                    : R.drawable.ic_courier_with_bg;
        }
    }

    public static class TicketIconProvider extends IconProvider {
        @Override
        public int getIconRes(boolean hasBg, boolean isDisabled) {
            return isDisabled ? R.drawable.ic_ticket_with_bg_disable
                    : R.drawable.ic_ticket_with_bg;
        }
    }

    public static class UpdatesIconProvider extends IconProvider {
        @Override
        public int getIconRes(boolean hasBg, boolean isDisabled) {
            if (hasBg) {
                return isDisabled ? R.drawable.ic_promotional_bg_disable
                        : R.drawable.ic_promotional_bg;
            } else {
                return isDisabled ? R.drawable.ic_category_updates_with_bg_disable
                        : R.drawable.ic_category_updates_with_bg;
            }
        }
    }
}
