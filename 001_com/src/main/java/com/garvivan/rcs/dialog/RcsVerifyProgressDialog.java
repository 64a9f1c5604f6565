package com.garvivan.rcs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlalor.mms.R;

/**
 * Progress of verifying the user's number for RCS: a message, a progress bar while verification
 * runs, and a button to verify again once it has failed.
 */
public class RcsVerifyProgressDialog extends Dialog {

    public TextView mMessageView;
    public ProgressBar mProgressBar;
    public Button mVerifyBtn;
    public View.OnClickListener mVerifyBtnListener;
    public CharSequence mMessage;
    public int mProgress;
    /**
     * Once true, the progress bar is hidden whatever the result.
     */
    public boolean mVerifyEnded;

    public RcsVerifyProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcs_verify_progress_dialog);
        mMessageView = findViewById(R.id.rcs_verify_message);
        mProgressBar = findViewById(R.id.rcs_verify_progress_bar);
        mVerifyBtn = findViewById(R.id.rcs_verify_retry_btn);
        // A listener given before onCreate is applied here. setVerifyBtnOnClickListener applies
        // one given after.
        mVerifyBtn.setOnClickListener(mVerifyBtnListener);
        // Shows the message and progress set before the views existed.
        refresh();
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        refresh();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        refresh();
    }

    public void setVerifyBtnOnClickListener(View.OnClickListener listener) {
        mVerifyBtnListener = listener;
        if (mVerifyBtn != null) {
            mVerifyBtn.setOnClickListener(listener);
        }
    }

    /**
     * Verification has ended: the progress goes away, and after a failure the user may verify
     * again.
     */
    public void isVerifyActivated(boolean activated) {
        mVerifyEnded = true;
        // Success shows 100. Failure keeps the progress already reached.
        mProgress = activated ? 100 : mProgress;
        if (mVerifyBtn != null) {
            mVerifyBtn.setVisibility(activated ? View.GONE : View.VISIBLE);
        }
        refresh();
    }

    /** Verification starts (again): progress from 0, no retry button. */
    public void retryVerify() {
        mVerifyEnded = false;
        mProgress = 0;
        if (mVerifyBtn != null) {
            mVerifyBtn.setVisibility(View.GONE);
        }
        refresh();
    }

    private void refresh() {
        // Setters may run before onCreate. Their state is kept and shown once the views exist.
        if (mMessageView == null) {
            return;
        }
        mMessageView.setText(mMessage);
        mProgressBar.setProgress(mProgress);
        mProgressBar.setVisibility(mVerifyEnded ? View.GONE : View.VISIBLE);
    }
}
