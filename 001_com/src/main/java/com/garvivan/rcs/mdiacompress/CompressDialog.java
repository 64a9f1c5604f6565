/*
 * Shows compression progress in a non-cancelable AlertDialog with a percent label, a progress bar
 * and, for batches, a current/total counter. The caller shows it through updateMessage with the
 * file index and batch size, then feeds progress values through updateProgress. dismissDialog
 * clears the visuals and closes it. Both the cancel button and the dismiss listener zero the
 * counters and call cancel2Compress on the CompressManager.
 */
package com.garvivan.rcs.mdiacompress;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixlalor.mms.R;

public class CompressDialog {
    public CompressManager mCompressManager;
    public AlertDialog mAlertDialog;
    public AlertDialog.Builder mBuilder;
    public int mCurrentIndex;
    public int mListSize;
    public View mView;
    public ProgressBar mProgressBar;
    public Context mContext;
    public TextView mTvProgressNumber;
    public TextView mTvProgressPercent;

    public CompressDialog(Context context, CompressManager compressManager) {
        this.mCompressManager = compressManager;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        this.mView = LayoutInflater.from(context).inflate(R.layout.rcs_compress_dialog, null);
        this.mTvProgressNumber = this.mView.findViewById(R.id.progress_number);
        this.mTvProgressPercent = this.mView.findViewById(R.id.progress_percent);
        this.mProgressBar = this.mView.findViewById(R.id.progress);
        // Back key and outside touches do not close it; only the negative button or dismissDialog
        // does.
        builder.setCancelable(false);
        builder.setView(this.mView);
        builder.setNegativeButton(context.getString(17039360), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the percent text and bar are reset here; the counter label keeps its old
                // text until the next update.
                CompressDialog.this.mTvProgressNumber.setText("0%");
                CompressDialog.this.mProgressBar.setProgress(0);
                CompressDialog.this.mCurrentIndex = 0;
                CompressDialog.this.mListSize = 0;
                CompressDialog.this.mCompressManager.cancel2Compress();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CompressDialog.this.mCurrentIndex = 0;
                CompressDialog.this.mListSize = 0;
                CompressDialog.this.mCompressManager.cancel2Compress();
            }
        });
        this.mAlertDialog = builder.create();
    }

    public void dismissDialog() {
        // When the dialog is not showing, the text and bar keep their current values.
        if (!this.mAlertDialog.isShowing()) {
            return;
        }
        this.mTvProgressNumber.setText("0%");
        this.mProgressBar.setProgress(0);
        // dismiss fires the dismiss listener, so closing from code also clears the counters and
        // calls cancel2Compress.
        this.mAlertDialog.dismiss();
    }

    public void updateMessage(int currentIndex, int listSize) {
        this.mCurrentIndex = currentIndex;
        this.mListSize = listSize;
        // The counter appears only for batches of two or more files.
        if (this.mListSize > 1) {
            this.mTvProgressPercent.setVisibility(View.VISIBLE);
        } else {
            this.mTvProgressPercent.setVisibility(View.GONE);
        }
        this.mAlertDialog.setTitle(R.string.rcs_compress_dialog_title);
        // Index 2 of a 5-file batch shows "2/5".
        this.mTvProgressPercent.setText(this.mCurrentIndex + "/" + this.mListSize);
        this.mAlertDialog.show();
    }

    public void updateProgress(int progress) {
        this.mAlertDialog.setTitle(R.string.rcs_compress_dialog_title);
        this.mTvProgressNumber.setText(progress + "%");
        this.mProgressBar.setProgress(progress);
        // The counter comes from the stored fields, so a call without updateMessage after a
        // dismiss shows "0/0".
        this.mTvProgressPercent.setText(this.mCurrentIndex + "/" + this.mListSize);
        this.mAlertDialog.show();
    }

}
