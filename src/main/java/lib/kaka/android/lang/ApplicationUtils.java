/*
 * Reads the host app's manifest data through one shared instance: meta-data values by key, plus
 * the version name and version code from the package info. The instance keeps the Context it was
 * first created with. Meta-data lookups cache the ApplicationInfo, while version lookups query the
 * PackageManager on every call. Lookup failures are rethrown wrapped in SystemException.
 */
package lib.kaka.android.lang;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import lib.kaka.android.log.LogUtils;

/**
 * 本类中的方法用于简化某些获取Application配置信息的代码<br>
 *
 * @deprecated
 */
@Deprecated
public class ApplicationUtils {
    private static ApplicationUtils instance;

    private Context context;
    private ApplicationInfo appInfo;
    private PackageManager packageManager;

    private ApplicationUtils(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static ApplicationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationUtils(context);
        }
        return instance;
    }

    /**
     * 读取Application在AndroidMenifest.xml 文件里申明的meta值
     *
     * @param key
     */
    public Object readMeta(String key) {
        try {
            // The ApplicationInfo is fetched with GET_META_DATA once and then reused. If the
            // lookup throws, it stays null and the next call tries again.
            if (appInfo == null) {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
            }
            // When the manifest declares no meta-data, metaData is null; the resulting
            // NullPointerException is rethrown as SystemException, like any other lookup failure.
            return appInfo.metaData.get(key);
        } catch (Exception ex) {
            throw new SystemException(ex);
        }
    }

    /**
     * 获取Application的版本名称，定义在AndroidMenifest.xml 文件中versionName属性值
     *
     * @return 版本名称
     */
    public String getAppVersionName() {
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception pex) {
            LogUtils.e("VersionInfo", "Exception", pex);
            throw new SystemException(pex);
        }
    }

    /**
     * 获取Application 版本号，定义在AndroidMenifest.xml 文件中versionCode属性值
     *
     * @return 版本号
     */
    public int getAppVersionCode() {
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionCode;
        } catch (Exception pex) {
            LogUtils.e("VersionInfo", "Exception", pex);
            throw new SystemException(pex);
        }
    }
}
