/*
 * Carries one named place read from JSON: a key/value pair, an icon type, coordinates held as
 * strings and a nearest2Coord string, plus a local selection flag. Gson fills each annotated field
 * from the key given in @SerializedName, and the accessors only read and write the fields.
 */
package com.privatia.mall.address.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class Mention extends Base {

    @SerializedName("iconType")
    private String mIconType;

    @SerializedName("key")
    private String mKey;

    /**
     * Latitude and longitude stay as text, so callers must parse them before any arithmetic.
     */
    @SerializedName("lat")
    private String mLat;

    @SerializedName("lng")
    private String mLng;

    @SerializedName("name")
    private String mName;

    @SerializedName("nearest2Coord")
    private String mNearest2Coord;

    @SerializedName("value")
    private String mValue;

    boolean mCheck = false;

    public String getLng() {
        return mLng;
    }

    public void setLng(String lng) {
        this.mLng = lng;
    }

    public String getIconType() {
        return mIconType;
    }

    public void setIconType(String iconType) {
        this.mIconType = iconType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        this.mLat = lat;
    }

    public String getNearest2Coord() {
        return mNearest2Coord;
    }

    public void setNearest2Coord(String nearest2Coord) {
        this.mNearest2Coord = nearest2Coord;
    }

    public boolean getCheck() {
        return mCheck;
    }

    public void setCheck(boolean check) {
        this.mCheck = check;
    }
}
