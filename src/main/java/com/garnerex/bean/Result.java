package com.garnerex.bean;

/**
 * Status of a server answer, parsed from the whole JSON body: code 0 is success, message tells
 * why not. The payload keys sit beside these at the top level.
 */
public class Result extends Base {

    private int code = -1;
    private String message;

    public boolean isOK() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }
}
