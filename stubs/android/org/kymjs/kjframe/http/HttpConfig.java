package org.kymjs.kjframe.http;

/**
 * Stand-in for KJFrame's HttpConfig (org.kymjs.kjframe, not served by Maven Central): the
 * settings of its HTTP and image cache; CACHEPATH is the cache folder under external storage.
 */
public class HttpConfig {

    /** Cache folder, relative to external storage. */
    public static String CACHEPATH = "kjframe/cache";
}
