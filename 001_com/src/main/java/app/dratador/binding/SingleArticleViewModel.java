/*
 * Binds the first article of an article message as a single card: title, digest, a flag for
 * whether the digest exists, and the image. Each early return leaves the later fields unset.
 * heyMessage is kept even when the list is null or empty, key is set only once the list has an
 * entry, and articleMessage only once that first entry is non-null.
 */
package app.dratador.binding;

import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.Article;
import com.ixlalor.nms.servicenumber.model.ArticleMessage;

import java.util.List;

/** Binding object for single article card. */
public class SingleArticleViewModel {
    public final ObservableField<String> digest = new ObservableField<>();

    public final ObservableBoolean hasDigest = new ObservableBoolean();

    public final ObservableField<String> imageUrl = new ObservableField<>();

    public ArticleMessage articleMessage;

    public Article article;

    public String key;

    public HeyMessage heyMessage;

    public String title;

    public SingleArticleViewModel(ArticleMessage articleMessage, String key, HeyMessage heyMessage) {
        if(articleMessage == null) {
            return;
        }
        this.heyMessage = heyMessage;
        List<Article> articleList = articleMessage.getArticleList();
        if (articleList==null||articleList.isEmpty()) {
            return;
        }

        this.key = key;
        //single article has only one article
        Article article = articleList.get(0);
        // A null first entry stops here, so articleMessage, article and all the bound values stay
        // unset.
        if(article == null) {
            return;
        }
        this.articleMessage = articleMessage;
        this.article = article;
        this.title = this.article.getTitle();
        this.digest.set(this.article.getDigest());
        // hasDigest is false for both a null and an empty digest.
        this.hasDigest.set(!TextUtils.isEmpty(this.article.getDigest()));

        this.imageUrl.set(this.article.getImageUrl());
    }

}
