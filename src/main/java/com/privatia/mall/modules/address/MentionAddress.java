/*
 * A pickup point returned by the nearby pickup point lookup.
 */
package com.privatia.mall.modules.address;

import com.privatia.mall.address.bean.Mention;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个自提点：名称、地址与坐标（字符串），type 决定地图上的图标（"0"、"1"、"2"）。
 */
public class MentionAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String address;
    public String latitude;
    public String longitude;
    public String type;

    /** 这个自提点，作为自提点信息页（MentionActivity）所读的列表。 */
    public ArrayList<Mention> toMentionList() {
        // Copies id into key, address into value and the coordinates into lat and lng, so the list
        // always holds exactly one entry.
        Mention mention = new Mention();
        mention.setKey(id);
        mention.setName(name);
        mention.setValue(address);
        mention.setLat(latitude);
        mention.setLng(longitude);
        ArrayList<Mention> list = new ArrayList<Mention>();
        list.add(mention);
        return list;
    }
}
