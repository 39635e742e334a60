/*
 * One entry of a region level, chosen by its id and shown by its name.
 */
package com.privatia.mall.modules.address;

/**
 * 一个地区（省、市或区）。
 */
public class Region {

    public String id;
    public String name;
}
