/*
 * Full-screen activity that shows a ChatbotHintView built from the launching intent and returns
 * RESULT_OK when the user presses back.
 */
package com.garvivan.rcs.chatbot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.garvivan.rcs.view.ChatbotHintView;
import com.ixlalor.mms.R;

public class ChatbotGuidePage extends Activity {

    public static final String TAG = "ChatbotGuidePage";
    public RelativeLayout mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbot_guide_activity);
        mRootView = findViewById(R.id.guide_rootview);
        Intent intent = getIntent();
        // A missing "type" extra gives -1 and a missing "loc" extra gives null; both are passed to
        // ChatbotHintView without checks.
        int moveType = intent.getIntExtra("type",-1);
        float loc[] = intent.getFloatArrayExtra("loc");
        ChatbotHintView hintView = new ChatbotHintView(ChatbotGuidePage.this, moveType,
                loc);
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(hintView, param);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK before finishing and consumes the key, so the default back handling
        // does not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
       // Passing zero for both animation resources turns off the transition animation as the page
       // leaves.
       overridePendingTransition(0,0);
        super.onPause();
    }
}
