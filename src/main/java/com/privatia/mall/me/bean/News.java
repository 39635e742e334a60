/*
 * Holds one bulletin list entry as Gson maps it from JSON: a title, an input date and a link
 * address, each kept as a raw string.
 */
package com.privatia.mall.me.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

/**
 * News entity.
 */
public class News extends Base {

    @SerializedName("title")
    private String mTitle;
    /**
     * The date is kept as the server's text, and the list adapter shows it unparsed.
     */
    @SerializedName("inputdate")
    private String mInputdate;
    @SerializedName("linkaddress")
    private String mLinkaddress;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getInputdate() {
        return mInputdate;
    }

    public void setInputdate(String inputdate) {
        this.mInputdate = inputdate;
    }

    public String getLinkaddress() {
        return mLinkaddress;
    }

    public void setLinkaddress(String linkaddress) {
        this.mLinkaddress = linkaddress;
    }
}
