/*
 * Holds one product comment as parsed by Gson from the server's JSON, with every field a string
 * mapped by its @SerializedName key. CommentListAdapter shows loginName, commentDate and summary
 * from it.
 */
package com.privatia.mall.goods.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class GoodsComment extends Base{

	@SerializedName("proId")
	private String mProId;
	
	@SerializedName("summary")
	private String mSummary;
	
	/**
	 * Kept apart from commentDate; the list row shows commentDate, not this one.
	 */
	@SerializedName("orderDate")
	private String mOrderDate;
	
	@SerializedName("commentDate")
	private String mCommentDate;
	
	/**
	 * Kept as the text received rather than as a number, so any arithmetic needs parsing first.
	 */
	@SerializedName("score")
	private String mScore;
	
	@SerializedName("loginName")
	private String mLoginName;

	public String getSummary() {
		return mSummary;
	}

	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	public String getProId() {
		return mProId;
	}

	public void setProId(String proId) {
		this.mProId = proId;
	}

	public String getCommentDate() {
		return mCommentDate;
	}

	public void setCommentDate(String commentDate) {
		this.mCommentDate = commentDate;
	}

	public String getOrderDate() {
		return mOrderDate;
	}

	public void setOrderDate(String orderDate) {
		this.mOrderDate = orderDate;
	}

	public String getScore() {
		return mScore;
	}

	public void setScore(String score) {
		this.mScore = score;
	}

	public String getLoginName() {
		return mLoginName;
	}

	public void setLoginName(String loginName) {
		this.mLoginName = loginName;
	}
	
}
