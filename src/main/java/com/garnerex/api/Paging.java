/*
 * Holds paging state that Gson maps to pageNo, pageSize and totalCount, and derives the page count
 * and neighbouring pages from it. mPages stays 0 until setTotalCount receives a positive total.
 */
package com.garnerex.api;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class Paging extends Base {

    public final static int DEFAULT_PAGE_SIZE = 20;
    public final static int FIRST_PAGE = 1;

    @SerializedName("pageNo")
    private int mPageNo = 1;//当前页数
    @SerializedName("pageSize")
    private int mPageSize = DEFAULT_PAGE_SIZE;//每页大小
    @SerializedName("totalCount")
    private int mTotalCount;//查询总数
    private int mPages;//页数

    public Paging() {
    }

    public Paging(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo < 1 ? 1 : pageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = Math.abs(pageSize);
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = (totalCount < 0) ? 0 : totalCount;
        // The division is on ints, so Math.ceil changes nothing. Total 45 with size 20 gives 44/20
        // = 2, plus 1, so 3 pages; total 40 gives 39/20 = 1, plus 1, so 2. A zero total leaves
        // mPages and mPageNo as they were.
        if (mTotalCount != 0 && mPageSize > 0) {
            // a*b = (a - 1)*b + c（c < b）;a -（a - 1）<= 1
            mPages = (int)Math.ceil((totalCount - 1)/mPageSize) + 1;
            if (mPageNo < 1) {
                mPageNo = 1;
            }
            if (mPageNo > mPages) {
                mPageNo = mPages;
            }
        }
    }

    public int getFirstPage() {
        return 1;
    }

    public int getPrePage() {
        return ((mPageNo - 1) >= 1) ? (mPageNo - 1) : 1;
    }

    /**
     * Capped at mPages, so before any positive total this returns 0, and isLast reports true.
     */
    public int getNextPage() {
        return ((mPageNo + 1) > mPages) ? mPages : (mPageNo + 1);
    }

    public boolean isFirst() {
        return mPageNo == 1 ? true : false;
    }

    public boolean isLast() {
        return mPageNo >= mPages ? true : false;
    }

    /**
     * Zero-based offset of the page's first row, e.g. page 3 at size 20 starts at row 40.
     */
    public int getStartRow() {
        return (mPageNo - 1) * mPageSize;
    }

}
