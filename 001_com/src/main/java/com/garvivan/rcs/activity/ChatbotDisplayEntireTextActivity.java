/*
 * Shows the string from the "text" extra in a scrollable TextView. A fixed not-configured message
 * is shown when the extra is missing or empty.
 */
package com.garvivan.rcs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlalor.mms.R;

public class ChatbotDisplayEntireTextActivity extends AppCompatActivity {
    public TextView mTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbot_display_entire_text);
        Intent intent = getIntent();
        String text = intent.getStringExtra("text");

        mTextView = findViewById(R.id.textToShow);
        // Lets text longer than the view scroll inside the TextView itself.
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Both a missing extra (null) and an empty string take the fallback message.
        if (TextUtils.isEmpty(text)) {
            mTextView.setText(R.string.rcs_not_configured);
        } else {
            mTextView.setText(text);
        }
    }
}
