package com.garnerex.widget;

import com.garnerex.bean.Entity;

/**
 * Data entity for one grid cell: id, display name, drawable resource, link and label, read by
 * DragGridAdapter when it draws cells.
 */
public class DragGridItem extends Entity {
    /**
     * Boxed, so getId throws NullPointerException when an item built with the no-argument
     * constructor has no id set yet.
     */
    public Integer mId;
    public String mName;
    /**
     * Drawable resource id that DragGridAdapter passes to setBackgroundResource.
     */
    public int mImage;
    public String mLinkUrl;
    public String mLabel;
    // 判断该频道是否被选择
    public boolean mSelected;

    public DragGridItem() {
    }

    public DragGridItem(int id, String name, int image, String linkUrl, String label) {
        mId = id;
        mName = name;
        mImage = image;
        mLinkUrl = linkUrl;
        mLabel = label;
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public void setId(int mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getImage() {
        return mImage;
    }

    public void setImage(int mImage) {
        this.mImage = mImage;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String mLinkUrl) {
        this.mLinkUrl = mLinkUrl;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    @Override
    public String toString() {
        // Shows only the id and the name.
        return "ChannelItem [mId=" + mId + ", mName=" + mName + "]";
    }
}
