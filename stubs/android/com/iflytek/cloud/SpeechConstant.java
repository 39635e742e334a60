package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's SpeechConstant (com.iflytek.cloud, served by no registry): the names of
 * the recogniser's parameters.
 */
public class SpeechConstant {

    public static final String ENGINE_TYPE = "engine_type";
    public static final String RESULT_TYPE = "result_type";
    public static final String DOMAIN = "domain";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
}
