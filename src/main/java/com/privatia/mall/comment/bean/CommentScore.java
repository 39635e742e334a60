/*
 * Carries one indicator score for a comment submission; CommentApi.submit copies its id and score
 * into a kpiId/kpiScore JSON object, and the @SerializedName keys let Gson parse it from the same
 * shape.
 */
package com.privatia.mall.comment.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class CommentScore extends Base {
    /**
     * 指标ID
     */
    @SerializedName("kpiId")
    private String mKpiId;
    /**
     * 指标分值
     */
    @SerializedName("kpiScore")
    private String mKpiScore;

    public String getKpiId() {
        return mKpiId;
    }

    public void setKpiId(String kpiId) {
        this.mKpiId = kpiId;
    }

    public String getKpiScore() {
        return mKpiScore;
    }

    public void setKpiScore(String kpiScore) {
        this.mKpiScore = kpiScore;
    }
}
