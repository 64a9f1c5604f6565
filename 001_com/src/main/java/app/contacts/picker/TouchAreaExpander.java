/*
 * Posted after the checkbox's parent lays out, it widens the tap area by 150 px on every side
 * through a TouchDelegate set on the parent. Example: a hit rect of (10,10,60,60) becomes
 * (-140,-140,210,210). getHitRect gives parent coordinates, which is what the delegate expects;
 * the adapter argument is not stored.
 */
package app.contacts.picker;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

public class TouchAreaExpander implements Runnable {
    public final AppCompatCheckBox checkBox;

    public TouchAreaExpander(final MultiPickerAdapter multiPickerAdapter, final AppCompatCheckBox appCompatCheckBox) {
        this.checkBox = appCompatCheckBox;
    }

    public void run() {
        final Rect rect = new Rect();
        this.checkBox.getHitRect(rect);
        rect.left -= 150;
        rect.top -= 150;
        rect.right += 150;
        rect.bottom += 150;
        // The delegate is set only when the parent is a View.
        if (View.class.isInstance(this.checkBox.getParent())) {
            ((View) this.checkBox.getParent()).setTouchDelegate(new TouchDelegate(rect, this.checkBox));
        }
    }
}
