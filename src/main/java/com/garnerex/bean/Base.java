package com.garnerex.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the beans: they travel in Bundles and are stored as JSON.
 */
public abstract class Base implements Serializable {

    public String toJSONString() {
        return new Gson().toJson(this);
    }
}
