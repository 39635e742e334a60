/*
 * Turns a class's package into a slash path. For example, package a.b with "x.png" gives
 * "a/b/x.png".
 */
package lib.kaka.android.utils;

public class ResourceUtils {

	public static String getResourceUri(Class<?> clazz, String resourceName) {
		String uri = clazz.getPackage().getName().replaceAll("\\.", "/") + "/" + resourceName;
		return uri;
	}
}
