/*
 * Runs a countdown for one card and shows it in a status text and a progress bar. On each tick it
 * writes the seconds left, after an optional styled archiving label, and sets the bar as a
 * percentage of maxValue plus offsetValue. On finish it shows a time-up message and clears the
 * adapter's timer reference and otpVisible flag. It then asks the adapter to update its item
 * count.
 */
package app.card;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.file.FeatureFlags;

import com.ixlalor.mms.R;
import com.ixlalor.mms.adapter.CardLIstAdapter;

import java.util.concurrent.TimeUnit;

public class CardCountdownTimer extends CountDownTimer {
    public final ProgressBar progressBar;
    public final CardLIstAdapter adapter;
    public final TextView statusText;
    public final int maxValue;
    public final int offsetValue;

    public CardCountdownTimer(CardLIstAdapter adapter, long millisInFuture, long countDownInterval, TextView statusText, int maxValue, int offsetValue, ProgressBar progressBar) {
        super(millisInFuture, countDownInterval);

        this.adapter = adapter;
        this.statusText = statusText;
        this.maxValue = maxValue;
        this.offsetValue = offsetValue;
        this.progressBar = progressBar;
    }

    public void onFinish() {
        this.statusText.setText("TIME'S UP!!");
        // Clears the adapter's reference to this timer once it has run out, before the visibility
        // flag changes and the count is refreshed.
        this.adapter.countDownTimer = null;
        this.adapter.otpVisible = false;
        this.adapter.updateItemCount();
    }

    public void onTick(long millisUntilFinished) {
        CharSequence archiving = null;
        // Keeps only the seconds within the current minute: 75000 ms gives 75 - 60 = 15, shown as
        // "15s".
        String countdown = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) + "s";

        if (FeatureFlags.isFeatureUserEnabled(FeatureFlags.Capability.OTP_ARCHIVE)) {
            String text = this.statusText.getContext().getResources().getString(R.string.archiving_text);
            SpannableString spannable = new SpannableString(text);
            // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so the style covers the whole label.
            spannable.setSpan(new TextAppearanceSpan(this.statusText.getContext(), R.style.SOIPReg_TextStyle1), 0, text.length(), 18);
            archiving = spannable;
        }

        SpannableString spanCountdown = new SpannableString(countdown);
        spanCountdown.setSpan(new TextAppearanceSpan(this.statusText.getContext(), R.style.SOIPReg_TextStyle2), 0, countdown.length(), 18);
        // With the archiving feature off, the null label becomes an empty string, so the text
        // starts with a space.
        this.statusText.setText(TextUtils.concat(new CharSequence[]{archiving == null ? "" : archiving, " ", spanCountdown}));
        // The float ratio is scaled to 0-100 and truncated: 15000 ms left with maxValue 30000 and
        // offsetValue 0 gives 50.
        int progress = (int) ((((float) millisUntilFinished) / ((float) (this.maxValue + this.offsetValue))) * 100.0);
        this.progressBar.setProgress(progress);
    }
}
