/*
 * An EditText that can accept images from the keyboard and that cleans up the text after one
 * context-menu action. When a content listener is set, new input connections advertise image MIME
 * types and pass committed content to it. After that menu action, a single inserted placeholder
 * character is replaced by the clipboard's plain text. The whole text is then reset as plain
 * editable text.
 */
package com.android.mms.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

public class PlainTextEditText extends EditText{
	
	/**
	 * Must be set before the keyboard connects, because only connections created afterwards are
	 * wrapped.
	 */
	public InputConnectionCompat.OnCommitContentListener mContentListener;
	
	public PlainTextEditText(Context context,AttributeSet attrs){
		
		super(context, attrs);
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo info) {
        InputConnection connection = super.onCreateInputConnection(info);
        // Without a listener or a connection, the unwrapped connection is returned.
        if(this.mContentListener != null && connection != null) {
        	EditorInfoCompat.setContentMimeTypes(info, new String[]{"image/*"});
            connection = InputConnectionCompat.createWrapper(connection, info, this.mContentListener);
        }

        return connection;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if(id == 16908322) {
            // The start is recorded before super handles the item, so newStart - start is the
            // length that was inserted.
            int start = this.getSelectionStart();
            boolean handled = super.onTextContextMenuItem(id);
            CharSequence text = this.getText();
            int newStart = this.getSelectionStart();
            int end = this.getSelectionEnd();
            // A single pasted object placeholder is replaced by the clip's plain text
            if(newStart - start == 1 && text.charAt(newStart - 1) == 65532) {
                ClipData clip = ((ClipboardManager)this.getContext().getSystemService("clipboard")).getPrimaryClip();
                // Only the first clip item is used. A null clip or text leaves the placeholder in
                // place.
                if(clip != null && clip.getItemAt(0).getText() != null) {
                    ClipData.Item item = clip.getItemAt(0);
                    StringBuilder builder = new StringBuilder(text);
                    String pasted = item.getText().toString();
                    builder.replace(start, newStart, pasted);
                    text = builder.toString();
                    // Example: start 5 and a placeholder give newStart 6; pasting "hello" moves
                    // newStart and end to 10.
                    newStart = start + pasted.length();
                    end = newStart;
                }
            }
            // Setting a String drops any spans. The selection is restored afterwards because
            // setText resets it.
            this.setText(text.toString(), TextView.BufferType.EDITABLE);
            this.setSelection(newStart, end);
            return handled;
        }
        else {
            return super.onTextContextMenuItem(id);
        }
    }

    public void setContentListener(InputConnectionCompat.OnCommitContentListener l) {
        this.mContentListener = l;
    }
	
	
	

}
