/*
 * Holds the start-up ad reply mapped from JSON with Gson: a title, an image path, and type and
 * typeno strings. Each field has its own JSON key.
 */
package com.privatia.mall.home.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class LaunchAd extends Base {
	
	@SerializedName("title")
	private String mTitle;
	
	/**
	 * The keys are all lowercase, "imgpath" and "typeno", so a reply using camelCase keys would
	 * leave these fields null.
	 */
	@SerializedName("imgpath")
	private String mImgpath;
	
	@SerializedName("typeno")
	private String mTypeno;
	
	@SerializedName("type")
	private String mType;
	
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public String getImgpath() {
		return mImgpath;
	}
	public void setImgpath(String imgpath) {
		this.mImgpath = imgpath;
	}
	public String getTypeno() {
		return mTypeno;
	}
	public void setTypeno(String typeno) {
		this.mTypeno = typeno;
	}
	public String getType() {
		return mType;
	}
	public void setType(String type) {
		this.mType = type;
	}
	
	
}
