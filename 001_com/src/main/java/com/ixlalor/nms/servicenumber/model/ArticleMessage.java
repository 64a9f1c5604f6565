/*
 * Article-style message: the base message fields plus a news object holding a list of Article
 * items. The number of articles picks the media type, the first article's title is the snippet,
 * and all titles become the keywords. Sharing is allowed only when the base payload supplies a
 * shared URL. Saving attachments and copying to the clipboard are both refused.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.autodelete.JsonUtils;

import com.ixlalor.nms.servicenumber.message.MediaType;

import java.util.List;

public class ArticleMessage extends AbstractMessage {

    public News news;

    public ArticleMessage(Parcel in) {
        super(in);
        this.news = in.readParcelable(News.class.getClassLoader());
    }

    public static ArticleMessage from(String data) {
        return JsonUtils.fromJson(data, ArticleMessage.class);
    }

    @Override
    public int getMediaType() {
        // More than one article gives MULTI_PIC_TEXT (2); one article, none, or missing news gives
        // SINGLE_PIC_TEXT (1). Example: three articles give 2.
        if (news != null && news.articleList != null && news.articleList.size() > 1) {
            // multi pic
            return MediaType.MULTI_PIC_TEXT;
        } else {
            // single pic
            return MediaType.SINGLE_PIC_TEXT;
        }
    }

    @Override
    public String getSnippet() {
        // Reads news without a null check, so news must be set. Returns the first article's title,
        // or null when the list is null or empty.
        return news.articleList != null && news.articleList.size() > 0 ?
                news.articleList.get(0).getTitle() : null;
    }

    @Override
    public String[] getKeywords() {
        // Needs a non-null article list. Copies the list to an array and takes each title in
        // order, so two articles titled A and B give [A, B].
        Article[] articles = new Article[getArticleList().size()];
        articles = getArticleList().toArray(articles);
        String[] keywords = new String[articles.length];
        for (int i = 0; i < keywords.length; i++) {
            keywords[i] = articles[i].getTitle();
        }
        return keywords;
    }

    @Override
    public boolean canShare() {
        // True only when payload.extra holds a non-empty sharedUrl.
        return !TextUtils.isEmpty(getSharedUrl());
    }

    @Override
    public boolean canSaveAttachment() {
        return false;
    }

    @Override
    public boolean canCopyToClipboard() {
        return false;
    }


    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then news, matching the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.news, flags);
    }

    public List<Article> getArticleList() {
        // Returns null when news is null.
        return news != null ? news.articleList : null;
    }

    public static final Creator<ArticleMessage> CREATOR = new Creator<ArticleMessage>() {
        @Override
        public ArticleMessage createFromParcel(Parcel in) {
            return new ArticleMessage(in);
        }

        @Override
        public ArticleMessage[] newArray(int size) {
            return new ArticleMessage[size];
        }
    };
}
