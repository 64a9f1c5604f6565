/*
 * Builds the data-binding model for a card of up to eleven articles. The first article fills the
 * header title, digest and image. Later articles fill a list of ten item models that match the
 * layout's ten child slots. The constructor also attaches a TouchHandler to the header view and to
 * each slot, with the binding root as the view that shows the press and takes the long click. A
 * null message, or a null or empty article list, leaves the fields unset, the item list empty and
 * no touch handling attached.
 */
package app.dratador.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.TedPushMessageItemMultipleBinding;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.Article;
import com.ixlalor.nms.servicenumber.model.ArticleMessage;

import app.dratador.touch.TouchHandler;

import java.util.ArrayList;
import java.util.List;

/** Binding object for 1~10 multiple articles card. */
public class ArticleMessageViewModel {

    public ArticleMessage articleMessage;

    public String key;

    public Article firstArticle;

    /**
     * Eleven views: the header followed by the ten slots, and the constructor gives each of them
     * touch handling.
     */
    public static final int[] childViewIds = {R.id.top_layout, R.id.child_view_item_0, R.id.child_view_item_1
            , R.id.child_view_item_2, R.id.child_view_item_3, R.id.child_view_item_4, R.id.child_view_item_5
            , R.id.child_view_item_6, R.id.child_view_item_7, R.id.child_view_item_8, R.id.child_view_item_9};

    public String title;

    /**
     * True only when the first article's digest is neither null nor empty.
     */
    public final ObservableBoolean hasDigest = new ObservableBoolean();

    public String digest;

    public final ObservableField<String> imageUrl = new ObservableField<>();

    public List<ArticleViewModel> items = new ArrayList<>(10);

    public HeyMessage heyMessage;

    public ArticleMessageViewModel(ArticleMessage articleMessage, TedPushMessageItemMultipleBinding binding, String key, HeyMessage heyMessage) {
        if(articleMessage == null) {
            return;
        }
        this.heyMessage = heyMessage;
        this.key = key;
        this.articleMessage = articleMessage;
        List<Article> articleList = articleMessage.getArticleList();
        if (articleList != null) {
            if (!articleList.isEmpty()) {
                this.firstArticle = articleList.get(0);
                this.title = firstArticle.getTitle();
                this.digest = firstArticle.getDigest();
                this.hasDigest.set(!TextUtils.isEmpty(this.digest));
                this.imageUrl.set(firstArticle.getImageUrl());

                // With two or more articles the header article is dropped here, so slot i shows
                // article i+1; e.g. four articles leave three for the slots.
                if (articleList.size() > 1) {
                    articleList = articleList.subList(1, articleList.size());
                }
                if (articleList != null && articleList.size() > 0) {
                    Article article;
                    ArticleViewModel item;
                    // Slots past the end get a null article and index 0; e.g. three remaining
                    // articles fill slots 0 to 2 and seven empty items fill slots 3 to 9, while
                    // remaining articles after the tenth are never shown.
                    for (int i = 0; i < 10; i ++) {
                        //固定添加10个数据项，与布局中的10个子项对应
                        if (i < articleList.size()) {
                            article = articleList.get(i);
                            item = new ArticleViewModel(article, this.key, i, this.heyMessage);
                        } else {
                            item = new ArticleViewModel(null, this.key, 0, this.heyMessage);
                        }
                        items.add(item);
                    }
                }

                // Every section shows its press on the whole card root rather than on itself.
                View parent = binding.getRoot();
                for (int id: childViewIds) {
                    View child = binding.getRoot().findViewById(id);
                    TouchHandler.attach(child, parent);
                }
            }
        }
    }
}
