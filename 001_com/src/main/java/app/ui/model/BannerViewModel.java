/*
 * Observable state for data binding of a banner: visibility, which starts as View.GONE, a count,
 * an icon and text, plus empty-state text and drawable. setCount and setIcon return this so calls
 * can be chained.
 */
package app.ui.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class BannerViewModel {
    public ObservableInt visibility = new ObservableInt(View.GONE);
    public ObservableInt count = new ObservableInt();
    /** Which empty state the conversation screen shows: 0 none, 1 no archived codes, else no important messages. */
    public ObservableInt status = new ObservableInt();
    public ObservableField<Drawable> icon = new ObservableField<>();
    public ObservableField<CharSequence> text = new ObservableField<>();
    public ObservableField<CharSequence> emptyText = new ObservableField<>();
    public ObservableField<Drawable> emptyDrawable = new ObservableField<>();

    /**
     * Setting the observable count notifies bound views. Any int is stored unchanged.
     */
    public BannerViewModel setCount(int drafts) {
        this.count.set(drafts);
        return this;
    }

    public BannerViewModel setIcon(Drawable drawable) {
        this.icon.set(drawable);
        return this;
    }
}
