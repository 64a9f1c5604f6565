/*
 * Holds the bound values for one article slot; a null article makes an empty item with hasArticle
 * false and title and imageUrl left null.
 */
package app.dratador.binding;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.Article;

/** Binding object for one article item of the multiple articles card. */
public class ArticleViewModel {
    public Article article;

    public final ObservableField<String> title = new ObservableField<>();

    public final ObservableField<String> imageUrl = new ObservableField<>();

    public final ObservableBoolean hasIndex = new ObservableBoolean();

    public int index;

    public boolean hasArticle;

    public String key;

    public HeyMessage heyMessage;

    public ArticleViewModel(Article article, String key, int index, HeyMessage heyMessage) {
        // Index 0 never shows an index, which covers the first slot and, as
        // ArticleMessageViewModel builds them, every empty slot too.
        this.hasIndex.set(index != 0);
        this.index = index;
        this.heyMessage = heyMessage;
        this.key = key;
        if (article != null) {
            title.set(article.getTitle());
            imageUrl.set(article.getImageUrl());
            this.article = article;
            this.hasArticle = true;
        } else {
            this.hasArticle = false;
        }
    }
}
