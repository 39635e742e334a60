package com.garnerex.bean;

/**
 * A bean with an int id.
 */
public abstract class Entity extends Base {

    public abstract int getId();

    public abstract void setId(int id);
}
