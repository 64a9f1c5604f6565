/*
 * Builds the media picker page that offers extra attachment kinds. createView turns feature flags,
 * RCS media limits and calendar support into a bitmask, then into grid tiles. Each tile maps back
 * to a fixed tab index, which opens a contact-type dialog, launches a picker type, or asks for
 * calendar or storage permission. A denied request stores its request code (5 calendar, 7 storage)
 * in currentMode, so onResume can check that permission again and swap the missing-permission view
 * back for the grid. tabTitleIds and tabIconIds are parallel arrays read by that same tab index.
 */
package app.attach.picker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.file.FeatureFlags;
import app.file.Features;
import app.file.ToastUtils;
import app.messaging.action.ReportAction;
import app.core.main.ui.mediapicker.MediaChooser;
import app.autodelete.Analytics;
import app.tracking.TrackingKey;

import app.log.Logger;

import com.android.mms.ui.mediapicker.MediaPicker;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.garvivan.rcs.mdiacompress.MediaCompressCheck;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.mediapicker.OtherAttachmentGridView;
import com.ixlalor.mms.widget.SpringRelativeLayout;

import java.util.Arrays;

public class OtherAttachmentChooser extends MediaChooser {
    /**
     * Set in createView and null until then. setContentVisible always shows exactly one of these
     * two views.
     */
    public SpringRelativeLayout springLayout;
    public View missingPermissionView;
    /**
     * The request code of the last denied permission request (5 or 7). It stays 0 until a denial,
     * and onResume ignores any other value.
     */
    public int currentMode;
    /**
     * When true, createView leaves out the location and calendar tiles, so it must be set before
     * the view is built.
     */
    public boolean isLimited = false;

    /**
     * These static accessors let ContactTypeClickListener reach the chooser's context and its
     * media picker.
     */
    public static Context contextFrom(OtherAttachmentChooser chooser) {
        return chooser.getContext();
    }

    public static MediaPicker mediaPickerFrom(OtherAttachmentChooser chooser) {
        return chooser.mediaPicker;
    }

    @Override
    public boolean isAvailable() {
        // The page is offered unless ToastUtils reports restricted mode.
        return !ToastUtils.isRestrictedMode();
    }

    @Override
    public void onResume() {
        boolean visible = false;
        // Only modes 5 and 7 are checked. When the matching permission has since been granted, the
        // grid is shown again. Nothing here ever hides it.
        if (5 == currentMode) {
            visible = Features.hasCalendarPermission();
        } else if (7 == currentMode) {
            visible = Features.hasStoragePermission();
        } else {
            visible = false;
        }
        if (visible){
            setContentVisible(true);
        }
    }

    public final void setContentVisible(boolean visible) {
        // Does nothing before createView has set both views.
        if(springLayout!= null && missingPermissionView != null) {
            springLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            missingPermissionView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Array order defines tab indices 0 to 6 (contacts through pdf), which are used by the bitmask
     * loop and the click switch. tabIconIds must keep the same order.
     */
    public static int[] tabTitleIds = {
            R.string.tab_contacts,
            R.string.tab_location,
            R.string.tab_calendar,
            R.string.tab_audio,
            R.string.tab_video,
            R.string.rcs_tab_file,
            R.string.rcs_tab_pdf
    };

    public static int[] tabIconIds = { R.drawable.op_icon_contacts,
            R.drawable.op_location_on, R.drawable.op_icon_date_range,
            R.drawable.op_icon_audio, R.drawable.op_icon_video,
            R.drawable.ic_folder, R.drawable.rcs_icon_pdf };

    /**
     * Created in createView. The global layout listener there writes the adapter's gridWidth and
     * pendingLayout.
     */
    public OtherAttachAdapter adapter;

    public OtherAttachmentChooser(MediaPicker mediaPicker) {
        super(mediaPicker);
    }

    @Override
    public int getTitleResId() {
        return R.string.op_mediapicker_otherChooserDescription;
    }

    @Override
    public int getIconDescriptionResId() {
        return R.string.op_mediapicker_otherChooserDescription;
    }

    @Override
    public int getIconResId() {
        return R.drawable.op_icon_more;
    }

    @Override
    public int getMediaTypes() {
        return 60;
    }

    @Override
    public View destroyView() {
        // Requires that createView has run, because gridView is only assigned there. The adapter
        // is detached before the parent class tears down the view.
        gridView.setAdapter(null);
        return super.destroyView();
    }

    public OtherAttachmentGridView gridView;

    public final int dimenToPixels(int resId) {
        return getContext().getResources().getDimensionPixelOffset(resId);
    }

    @Override
    public View createView(ViewGroup mediaPickerContainer) {
        final Context context = getContext();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(
                R.layout.mediapicker_other_attachment_chooser, mediaPickerContainer, false);
        springLayout = (SpringRelativeLayout) view.findViewById(R.id.mediapicker_enabled);
        missingPermissionView = view.findViewById(R.id.missing_permission_view);
        // Tapping the missing-permission view opens this app's details screen in system settings,
        // in a new task, so the user can grant the permission by hand.
        missingPermissionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", OtherAttachmentChooser.this.getContext().getPackageName(), null);
                intent.setData(uri);
                OtherAttachmentChooser.this.getContext().startActivity(intent);

            }
        });
        // The grid is registered as a spring view before its edge effect factory is taken from the
        // same layout further down.
        springLayout.addSpringView(R.id.other_attachment_grid_view);
        gridView = (OtherAttachmentGridView) view.findViewById(R.id.other_attachment_grid_view);

        // Bit 6 is the first tab (contacts), bit 0 the last one (pdf).
        int visibleItems = FeatureFlags.wideGrid
                ? (0x1 << 6) | (0x1 << 5) | (0x1 << 3) | (0x1 << 2)
                : (0x1 << 6) | (0x1 << 5);

		// Only when RCS is registered, the media limit adds tiles. HttpFilePolicy adds bits 3 to 0
		// (audio, video, file, pdf), and the two RcsOn limits add bits 3 to 1 (no pdf). Any other
		// limit adds nothing.
		if (RcsApiInitController.getRcsRegisterState()) {
			MediaCompressCheck mediaCompressCheck = MediaCompressCheck.getInstance();
			CompressUtils.MediaLimit mediaLimit = mediaCompressCheck.getRcsMediaLimit();
			if (mediaLimit == CompressUtils.MediaLimit.HttpFilePolicy) {
				visibleItems |= (0x1 << 3) | (0x1 << 2) | (0x1 << 1) | 0x1;
			} else if (mediaLimit == CompressUtils.MediaLimit.RcsOnAndAllCap
					|| mediaLimit == CompressUtils.MediaLimit.RcsOnAndNotAllCap) {
				visibleItems |= (0x1 << 3) | (0x1 << 2) | (0x1 << 1);
			}
		}
        // Bit 4 maps to tab index 2, the calendar tile.
        if (FeatureFlags.isSupported(FeatureFlags.Capability.VCALENDER)) {
            visibleItems |= (0x1 << 4);
        }
        // All three arrays are sized for the seven possible tabs and filled from the front. Only
        // the first `count` entries are used.
        final String[] tabs = new String[7];
        
        final int[] tabIcons = new int[7];
        // The tab (tabTitleIds) index of each shown tile.
        final int[] tabIndices = new int[7];
        int count = 0;
        // Walking from bit 6 down keeps the tiles in tab order. Example: wideGrid alone gives bits
        // 6, 5, 3 and 2, which are indices 0, 1, 3 and 4: contacts, location, audio and video.
        for (int i = 6; i >= 0; i--) {
            int t = 0x1 << i;
            if ((visibleItems & t) <= 0) {
                continue;
            }
            int index = 6 - i;
            Logger.log(Log.DEBUG, "TEST", visibleItems + ":" + index);
            // Applied after the mask. With isLimited, the same example yields only contacts, audio
            // and video.
            if ((index == 1 || index == 2) && isLimited) {
                continue;
            }
            tabs[count] = context.getString(tabTitleIds[index]);
            tabIcons[count] = tabIconIds[index];
            tabIndices[count] = index;
            count++;
        }

        // The title and icon arrays are trimmed to `count`. tabIndices keeps length 7, and the
        // click listener reads it only at displayed positions, which are always below `count`.
        final String[] realTabs = Arrays.copyOf(tabs, count);
        final int[] realTabIcons = Arrays.copyOf(tabIcons, count);
        adapter = new OtherAttachAdapter(context, realTabs, realTabIcons);
        gridView.setAdapter(adapter);

        // Two or fewer tiles use two columns, and more use three. The same flag also picks the
        // padding set at the end of this method.
        boolean fewItems = adapter.items.size() <= 2;
        gridView.setNumColumns(fewItems ? 2 : 3);
        gridView.setEdgeEffectFactory(springLayout.createViewEdgeEffectFactory());
        gridView.initEdgeEffect();

        // Runs on every global layout pass, because the listener is never removed. It stores the
        // grid's height in the adapter's gridWidth and marks every pendingLayout entry true.
        gridView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adapter.gridWidth = gridView.getHeight();
                        for (int i = 0; i < adapter.pendingLayout.length; i++) {
                            adapter.pendingLayout[i] = true;
                        }
                    }
                });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long id) {
                // Analytics is keyed on the displayed position before it is mapped, so positions 0
                // and 1 are tracked whichever tabs they happen to show.
                switch (position) {
                case 1: {
                    Analytics.trackEvent(mediaPicker.getSelectionHolder(), "2", "5");
                    break;
                }
                case 0: {
                    Analytics.trackEvent(mediaPicker.getSelectionHolder(), "2", "7");
                    break;
                }
                }
                // Maps the displayed position back to its tab index, so with location and
                // calendar hidden displayed 1 becomes index 3 (audio).
                position = tabIndices[position];

                TrackingKey value = null;
                switch (position) {
                // Contacts returns early without reporting. ContactTypeClickListener reports once
                // the user has picked a type.
                case 0: {
                    final Resources resources = getContext().getResources();
                    String[] names = resources.getStringArray(R.array.select_contact_type);
                    AlertDialog.Builder contactTypesDialogBuilder =
                            new AlertDialog.Builder(getContext());
                    contactTypesDialogBuilder.setTitle(R.string.select_contact_title);
                    contactTypesDialogBuilder.setItems(names,
                            new ContactTypeClickListener(OtherAttachmentChooser.this));
                    AlertDialog contactTypesDialog =
                            contactTypesDialogBuilder.create();
                    contactTypesDialog.show();
                    return;
                }
                case 1: {
                    value = TrackingKey.VALUE_INSERT_LOCATION;
                    mediaPicker.launchPickerForType(16);
                    break;
                }
                case 2: {
                    value = TrackingKey.VALUE_INSERT_CALENDAR;

					// If READ_CALENDAR is held, the picker opens at once. Otherwise the request
					// uses code 5, which onRequestPermissionsResult matches to pick up the
					// calendar flow.
					if (Features.hasPermission(Manifest.permission.READ_CALENDAR)) {
						mediaPicker.launchPickerForType(32);
					} else {
						// The calendar permissions is denied, now request the
						// permissions.
						mediaPicker.requestPermissions(
								new String[] { Manifest.permission.READ_CALENDAR },
								5);

					}
                    break;
                }
                case 3: {
                    value = TrackingKey.VALUE_INSERT_LOCAL_AUDIO;
                    mediaPicker.launchPickerForType(4);
                    break;
                }
                case 4: {
                    value = TrackingKey.VALUE_INSERT_LOCAL_VIDEO;

					// Same pattern for video, with request code 7 for storage.
					if (Features.hasStoragePermission()) {
						mediaPicker.launchPickerForType(2);
					} else {
						// The READ_EXTERNAL_STORAGE is denied, now request the
						// permission.
						mediaPicker.requestPermissions(
								new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
								7);
					}

                    break;
                }
                case 5: {
                    value = TrackingKey.VALUE_INSERT_FILE;
                    mediaPicker.launchPickerForType(80);
                    break;
                }
                case 6: {
                    value = TrackingKey.VALUE_INSERT_PDF;
                    mediaPicker.launchPickerForType(64);
                    break;
                }
                }
                // Reached by every tab index except contacts.
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_EDIT,
                        TrackingKey.LABEL_MMS_TYPE_USED, value);
                }
            }
        );

        // Three padding cases: a two-column grid uses the two-item dimensions on both axes. A
        // wider grid uses them only vertically when the adapter's own fewItems flag is set, and
        // otherwise uses the more-items dimensions on both axes.
        if (fewItems) {
            int paddingVertical =
                    dimenToPixels(R.dimen.other_attachment_icon_vertical_when_only_two_items);
            int paddingHorizontal =
                    dimenToPixels(R.dimen.other_attachment_icon_horizontal_when_only_two_items);
            gridView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal,
                    paddingVertical);
        } else {
            if (adapter.fewItems) {
                int paddingVertical =
                        dimenToPixels(R.dimen.other_attachment_icon_vertical_when_only_two_items);
                int paddingHorizontal =
                        dimenToPixels(R.dimen.other_attachment_icon_horizontal_when_more_items);
                gridView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal,
                        paddingVertical);
            } else {
                int paddingVertical =
                        dimenToPixels(R.dimen.other_attachment_icon_vertical_when_more_items);
                int paddingHorizontal =
                        dimenToPixels(R.dimen.other_attachment_icon_horizontal_when_more_items);
                gridView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal,
                        paddingVertical);
            }
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts as granted only when the first result is granted, so a null or empty result array
        // (a cancelled request) means denied.
        boolean granted = (grantResults != null && grantResults.length > 0)
                ? grantResults[0] == PackageManager.PERMISSION_GRANTED : false;
        if (requestCode == 5) {
            // A denial shows missingPermissionView and saves the code in currentMode for onResume.
            // A grant shows the grid and launches the picker type that the tapped tile asked for.
            setContentVisible(granted);
            if (granted) {
                mediaPicker.launchPickerForType(32);
            } else {
                currentMode = requestCode;
            }

        } else if (requestCode == 7) {
            setContentVisible(granted);
            if (granted) {
                mediaPicker.launchPickerForType(2);
            } else {
                currentMode = requestCode;
            }
        }

    }
}
