package com.privatia.mall.category.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类<br/>
 * <br/>
 * 功能描述：
 * 商品分类
 * <br/>------------------------------------------<br/>
 *
 */
public class Category extends Base {

    @SerializedName("id")
    private String mId;

    @SerializedName("catName")
    private String mCatName;

    @SerializedName("parentid")
    private String mParentid;

    @SerializedName("mobileIconUrl")
    private String mMobileIconUrl;

    private List<Category> mSubCategory;

    /**
     * 获取商品分类ID
     *
     * @return 商品分类ID
     */
    public String getId() {
        return mId;
    }

    /**
     * 设置商品分类ID
     *
     * @param id 商品分类ID
     */
    public void setId(String id) {
        mId = id;
    }

    /**
     * 获取商品分类名称
     *
     * @return 商品分类名称
     */
    public String getCatName() {
        return mCatName;
    }

    /**
     * 设置商品分类名称
     *
     * @param catName 商品分类名称
     */
    public void setCatName(String catName) {
        mCatName = catName;
    }

    /**
     * 获取父分类ID
     * @return 父分类ID
     */
    public String getParentid() {
        return mParentid;
    }

    /**
     * 设置父分类ID
     * @param parentid 父分类ID
     */
    public void setParentid(String parentid) {
        mParentid = parentid;
    }

    /**
     * 获取商品分类图标
     * @return 商品分类图标
     */
    public String getMobileIconUrl() {
        return mMobileIconUrl;
    }

    /**
     * 设置商品分类图标
     * @param mobileIconUrl 商品分类图标
     */
    public void setMobileIconUrl(String mobileIconUrl) {
        mMobileIconUrl = mobileIconUrl;
    }

    /**
     * 获取子分类数据
     * @return 子分类数据
     */
    public List<Category> getSubCategoryList() {
        // Created on first use so callers can iterate or add without a null check; the same list
        // is returned every time, so additions stay on this category.
        if(mSubCategory == null) {
            mSubCategory = new ArrayList<>();
        }
        return mSubCategory;
    }

}
