package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** News payload of an ArticleMessage: its list of articles. */
public class News implements Parcelable {
    /**
     * Gson takes the list from "articleList" or "article"; with neither present it stays null.
     */
    @SerializedName(value = "articleList", alternate = "article")
    public List<Article> articleList;

    /**
     * A null list written by writeTypedList reads back as null, so null survives the parcel.
     */
    public News(Parcel in) {
        articleList = in.createTypedArrayList(Article.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(articleList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
