/*
 * Bubble action whose behaviour comes entirely from a listener set by the host: doAction forwards
 * to CmccActionClickListener.onClick and returns its result. Without a listener it logs an error
 * and reports failure.
 */
package com.calrorix.android.data.bubbleAction;

import android.content.Context;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.utils.TedSDKLog;

import org.json.JSONException;

@SuppressWarnings("unused")
public class CmccAction extends CommonAction{
    public final static String TAG = "CmccAction";

    public CmccActionClickListener mClickListener;

    public CmccAction(BubbleEntity refBubbleEntity) {
        super(refBubbleEntity);
    }

    public CmccAction(BubbleEntity refBubbleEntity, String cmccActionJSON) throws JSONException {
        // The JSON is parsed by CommonAction; this class reads no fields of its own.
        super(refBubbleEntity,cmccActionJSON);
    }

    public interface CmccActionClickListener {
        boolean onClick(CmccAction action, Context context);
    }

    /**
     * 执行Action
     * @return 是否执行成功
     */
    @Override
    public boolean doAction(Context context) {
        if(mClickListener!=null){
            return mClickListener.onClick(this,context);
        }else{
            TedSDKLog.e(TAG,"Can't do action..");
            return false;
        }
    }

    public void setOnClickListener(CmccActionClickListener listener){
        this.mClickListener=listener;
    }

}
