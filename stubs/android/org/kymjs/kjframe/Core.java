package org.kymjs.kjframe;

/**
 * Stand-in for KJFrame's Core (org.kymjs.kjframe, not served by Maven Central): the entry point
 * that hands out the shared image cache.
 */
public final class Core {

    private static final KJBitmap KJ_BITMAP = new KJBitmap();

    private Core() {
    }

    public static KJBitmap getKJBitmap() {
        return KJ_BITMAP;
    }
}
