/*
 * Looks up resource IDs by reflection on the app's generated R inner classes, found by the
 * context's package name. Each typed getter passes one R class name to getResourceIdentifier.
 * getResourceDeclareStyleableIntArray reads an int[] from R$styleable instead. A lookup that finds
 * nothing, or fails, returns 0 or null instead of throwing.
 */
package lib.kaka.android.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class AndroidResourcesUtils {

    /**
     * Scans every public field of the class and returns the value of the first field whose name
     * matches exactly. No match, a missing class or a failed cast all give 0, so callers must
     * treat 0 as "not found".
     */
    public static int getResourceIdentifier(Context context, String name, String className) {
        String packageName = context.getPackageName();
        try {
            // Nested classes are loaded by their binary name with '$'. For example, package my.app
            // with className "string" loads my.app.R$string.
            Class<?> clazz = Class.forName(packageName + ".R$" + className);
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    // An int[] field, such as a declare-styleable array, fails this cast; the
                    // catch swallows it and the method returns 0.
                    return (Integer) field.get(null);
                }
            }
        } catch (Throwable th) {

        }
        return 0;
    }

    public static int getStringIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "string");
    }

    public static int getBoolIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "bool");
    }

    public static int getIntegerIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "integer");
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "layout");
    }

    public static int getIdIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "id");
    }

    public static int getStyleableIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "styleable");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "drawable");
    }

    public static int getDimenIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "dimen");
    }

    public static int getAnimIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "anim");
    }

    public static int getAttributeIdentifier(Context context, String name) {
        return getResourceIdentifier(context, name, "attr");
    }

    /**
     * Declare-styleable entries are int[] arrays of attribute IDs, so they cannot go through the
     * Integer cast in getResourceIdentifier.
     */
    public static final int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        String packageName = context.getPackageName();
        try {
            Class<?> clazz = Class.forName(packageName + ".R$styleable");
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return int[].class.cast(field.get(null));
                }
            }
        } catch (Throwable th) {

        }
        // Null means no field matched, or the field was not an int[] array.
        return null;
    }
}
