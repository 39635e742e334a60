package com.garnerex.bean;

/**
 * Base of the beans that are sent as a JSON string.
 */
public abstract class StringEntity extends Base {
}
