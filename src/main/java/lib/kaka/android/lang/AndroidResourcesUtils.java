package lib.kaka.android.lang;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 使用本类中的方法通过动态反射R，获取定义在各层级目录资源文件（如res/string/strings.xml）中的属性值或属性数组以及Layout
 * Resource的ID，消除硬编码、甚至是配置文件中的硬编码。<br>
 *
 * @deprecated
 */
@Deprecated
public class AndroidResourcesUtils {
    /**
     * 通过反射拿资源ID，<b>如果资源不存在或资源名输错的话，是取不到该资源的</b>
     *
     * @param context         Context实例
     * @param resName         资源名称
     * @param resIdClassName  资源ID类名
     * @return 资源ID，如果资源不存在的话，将返回0
     */
    public static int getResourceIdentifier(Context context, String resName, String resIdClassName) {
        try {
            // R's inner classes have names like "<package>.R$string", so the lookup joins the
            // app's package name, "$" and the resource type. An R class that lives under another
            // package is not found here.
            Class<?> rClazz = Class.forName(context.getPackageName() + ".R$" + resIdClassName);
            for (Field f : rClazz.getFields()) {
                if (f.getName().equals(resName)) {
                    // R constants are static fields, so they are read with a null target object.
                    return (Integer) f.get(null);
                }
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * 获取String ID
     * @param context
     * @param resName
     * @return String ID
     */
    public static int getStringIdentifier(Context context, String resName) {
        return getResourceIdentifier(context, resName, "string");
    }

    /**
     * 获取Layout layout的ID
     * @param context
     * @param resName
     * @return Layout layout ID
     */
    public static int getLayoutIdentifier(Context context, String resName) {
        return getResourceIdentifier(context, resName, "layout");
    }

    /**
     * 获取组件ID
     * @param context
     * @param resName
     * @return 组件ID
     */
    public static int getIdIdentifier(Context context, String resName) {
        return getResourceIdentifier(context, resName, "id");
    }

    /**
     * 获取Styleable组件ID
     * @param context
     * @param resName
     * @return Styleable组件ID
     */
    public static int getStyleableIdentifier(Context context, String resName) {
        // In R$styleable, attribute indexes are int fields and attribute sets are int[] fields. An
        // int[] name fails the Integer cast and returns 0; use getResourceDeclareStyleableIntArray
        // for those.
        return getResourceIdentifier(context, resName, "styleable");
    }

    /**
     * 获取drawable图片ID
     * @param context
     * @param resName
     * @return drawable图片ID
     */
    public static int getDrawableIdentifier(Context context, String resName) {
        return getResourceIdentifier(context, resName, "drawable");
    }

    /**
     * 获取dimension ID
     * @param context
     * @param resName
     * @return dimension ID
     */
    public static int getDimenIdentifier(Context context, String resName) {
        return getResourceIdentifier(context, resName, "dimen");
    }

    /**
     * 获取动画ID
     * @param context
     * @param resName
     * @return 动画ID
     */
    public static int getAnimIdentifier(Context context, String resName) {
        return getResourceIdentifier(context, resName, "anim");
    }

    /**
     * 使用此方法拿xml资源文件里定义的属性数组
     *
     * @param context Context实例
     * @param resName 属性数组名称
     * @return 属性的int数组，如果不存在的话，将返回null
     */
    public static final int[] getResourceDeclareStyleableIntArray(Context context, String resName) {
        try {
            // This is the same lookup as getResourceIdentifier, but for int[] fields of
            // R$styleable. An unknown name or any failure gives null.
            Class<?> rClazz = Class.forName(context.getPackageName() + ".R$styleable");
            for (Field f : rClazz.getFields()) {
                if (f.getName().equals(resName)) {
                    return (int[]) f.get(null);
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

}
