/*
 * Describes one region node read through Gson: its display name, its id and its parent region's
 * id, so nodes can be linked to their parents by id.
 */
package com.privatia.mall.address.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class Region extends Base {
    @SerializedName("regionName")
    private String mRegionName;

    @SerializedName("regionId")
    private String mRegionId;

    /**
     * The JSON key spells "Regionid" with a lower-case i, and the field and accessors follow that
     * spelling.
     */
    @SerializedName("parentRegionid")
    private String mParentRegionid;

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String regionName) {
        this.mRegionName = regionName;
    }

    public String getRegionId() {
        return mRegionId;
    }

    public void setRegionId(String regionId) {
        this.mRegionId = regionId;
    }

    public String getParentRegionid() {
        return mParentRegionid;
    }

    public void setParentRegionid(String parentRegionid) {
        this.mParentRegionid = parentRegionid;
    }
}
