/*
 * Holds one shipping address exchanged as JSON. Gson maps each server key named in @SerializedName
 * onto an m-prefixed field, and the getters and setters only read and write those fields.
 * AddressActivity receives an instance as a Serializable intent extra. It splits the comma-joined
 * region id and strips the commas from the region name before showing them.
 */
package com.privatia.mall.address.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class Address extends Base {
    @SerializedName("addrType")
    private String mAddrType;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("addressId")
    private String mAddressId;

    /**
     * Stays false when the JSON has no "check" key, because Gson leaves the primitive at its
     * default.
     */
    @SerializedName("check")
    private boolean mCheck;

    @SerializedName("mobilePhone")
    private String mMobilePhone;

    @SerializedName("name")
    private String mName;

    /**
     * Comma-joined region ids, one per level. AddressActivity keeps only the last element, so
     * "1,2,3" yields "3".
     */
    @SerializedName("regionId")
    private String mRegionId;

    /**
     * Comma-joined region names. AddressActivity removes the commas for display, turning "A,B,C"
     * into "ABC".
     */
    @SerializedName("regionName")
    private String mRegionName;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mMobilePhone = mobilePhone;
    }

    public String getRegionId() {
        return mRegionId;
    }

    public void setRegionId(String regionId) {
        this.mRegionId = regionId;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String regionName) {
        this.mRegionName = regionName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getAddrType() {
        return mAddrType;
    }

    public void setAddrType(String addrType) {
        this.mAddrType = addrType;
    }

    public String getAddressId() {
        return mAddressId;
    }

    public void setAddressId(String addressId) {
        this.mAddressId = addressId;
    }

    public boolean isCheck() {
        return mCheck;
    }

    public void setCheck(boolean check) {
        this.mCheck = check;
    }
}
