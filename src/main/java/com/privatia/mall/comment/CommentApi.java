/*
 * Builds form requests for the goods-comment endpoints and posts them through ApiHttpClient,
 * leaving the response to the caller's handler. Both methods put the login name and a transformed
 * password into a BaseQueryParam, add their own fields, serialize it with buildQueryParamJson and
 * post it to a relative path.
 */
package com.privatia.mall.comment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;
import com.garnerex.util.DigitalUtils;
import com.privatia.mall.comment.bean.CommentScore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentApi {

    /**
     * 评价晒单列表
     *
     * @param loginName
     * @param loginPwd
     * @param type
     * @param handler
     */
    public static void goods(String loginName, String loginPwd, String type,
                             JsonHttpResponseHandler handler) {
        BaseQueryParam param = new BaseQueryParam();
        param.put("loginName", loginName);
        // The password is sent as its MD5 digest with each 'e' replaced by 'g'; submit applies the
        // same transform, so changing one without the other makes the two requests send different
        // credentials.
        param.put("loginPwd", DigitalUtils.md5(loginPwd).replace('e', 'g'));
        param.put("type", type);
        String url = "/product/mComments/productList.jhtml";
        ApiHttpClient.postForm(url, param.buildQueryParamJson(), handler);
    }

    /**
     * 提交评价
     *
     * @param loginName
     * @param loginPwd
     * @param proId
     * @param orderDetailId
     * @param comments
     * @param commentScores
     * @param handler
     */
    public static void submit(String loginName, String loginPwd, String proId, String orderDetailId,
                              String comments, List<CommentScore> commentScores, JsonHttpResponseHandler handler) {
        BaseQueryParam param = new BaseQueryParam();
        param.put("loginName", loginName);
        param.put("loginPwd", DigitalUtils.md5(loginPwd).replace('e', 'g'));
        param.put("proId", proId);
        // The overall score is always sent as "5", whatever the per-indicator scores are.
        param.put("overAllScore", "5");
        param.put("orderDetailId", orderDetailId);
        param.put("comments", comments);

        // A null list omits kpiScoreList entirely, while an empty list sends an empty array.
        if (commentScores != null) {
            JSONArray jsonArray = new JSONArray();

            int size = commentScores.size();
            for (int i = 0; i < size; i++) {
                CommentScore commentScore = commentScores.get(i);
                JSONObject jsonObject = new JSONObject();
                // If a put fails the object is still appended, so the array has one entry per
                // score; for example, three scores give three objects.
                try {
                    jsonObject.put("kpiId", commentScore.getKpiId());
                    jsonObject.put("kpiScore", commentScore.getKpiScore());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
            param.put("kpiScoreList", jsonArray);
        }
        String url = "/product/mComments/comment.jhtml";
        ApiHttpClient.postForm(url, param.buildQueryParamJson(), handler);
    }
}
