// Stands in for the vendor's UI library (a private fork of androidx that can't be had here): its
// progress dialog, which works as the platform one.
package androidx.appcompat.app;

import android.content.Context;

public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
