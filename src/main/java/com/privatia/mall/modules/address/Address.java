/*
 * A member's delivery address as the address screens pass it around; it is Serializable so it can
 * travel as an intent extra, as the list screen sends it to the edit screen.
 */
package com.privatia.mall.modules.address;

import java.io.Serializable;

/**
 * 会员的一个收货地址（与主版本同一份）。手机号只记在 mobile，地区名称只记在 regionName。
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String mobile;
    /** 最末一级地区的编号。 */
    public String regionId;
    /** 从省起各级地区的名称，以逗号相连，如 "福建省,厦门市,思明区"。 */
    public String regionName;
    public String detail;
    /** 是否为默认地址（列表中默认地址排在最前）。 */
    public boolean isDefault;
    /** 在选择列表中是否选中。 */
    public boolean checked;
}
