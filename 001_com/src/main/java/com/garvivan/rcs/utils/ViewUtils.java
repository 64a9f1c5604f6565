package com.garvivan.rcs.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** Finds the screen that hosts a view or a context. */
public class ViewUtils {

    /** The AppCompatActivity the context is or wraps; null when there is none. */
    public static AppCompatActivity getActivityFromContext(Context context) {
        // Unwraps one layer per pass; a context that is neither an activity nor a wrapper ends the
        // search with null.
        while (context != null) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    /**
     * view must not be null; its context is read without a check.
     */
    public static AppCompatActivity getActivityFromView(View view) {
        return getActivityFromContext(view.getContext());
    }
}
