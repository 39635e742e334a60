/*
 * Holds app-wide settings derived from a Context: folder locations under external storage, the
 * screen size, and online and offline flags. setContext or setApplication must run first, because
 * it computes the home, cache and log paths and the screen size. Before that, the getters return
 * null and getCacheDir or getLogDir fail. The cache and log directories are created on demand and
 * can be emptied. Going offline raises a notification flag that callers reset after showing the
 * message.
 */
package lib.kaka.android.lang;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import lib.kaka.android.lang.entity.Size;
import lib.kaka.android.log.LogUtils;
import lib.kaka.android.utils.AndroidUtils;

public class KaKaApplicationHelper {
    private static String TAG = KaKaApplicationHelper.class.getName();
    
    protected Context context;
    private String packageName;
    private File homeFolder;
    private File cacheDir;
    private String cacheFolderPath;
    private File logDir;
    private String logFolderPath;
    
    private boolean onlineMode = true;
    private boolean notifyOfflineMode;
    private boolean autoDownloadImage = true;
    private Size screenSize;
    
    /**
     * Calling it again recomputes all paths and the screen size from the new context.
     */
    public void setContext(Context context){
    	this.context = context;
    	packageName = context.getPackageName();

        // init folder
        init();
    }
    
    public void setApplication(Application application){
    	setContext(application.getApplicationContext());
    }

    private void init() {
        // For package p the home folder is <external storage>/Android/data/p, with the cache in
        // .../cache/data and logs in .../log beneath it.
        String homeFolderPath = String.format(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/%s", packageName);
        LogUtils.d(TAG, "Home folder path: " + homeFolderPath);
        this.homeFolder = new File(homeFolderPath);
        // A failure to create the folder is only logged; the paths below are still set.
        if (!this.homeFolder.exists()) {
            if (this.homeFolder.mkdirs()) {
                LogUtils.d(TAG, "Create home folder successfully.");
            } else {
                LogUtils.d(TAG, "Create home folder failed.");
            }
        }
      //获取缓存目录路径
        cacheFolderPath = homeFolderPath + "/cache/data";
        //获取日志目录路径.
        logFolderPath = homeFolderPath + "/log";
        //获取屏幕的分辨率
        screenSize = AndroidUtils.getScreenSize(context);
    }

    /**
     * 获取HomeFolder实例<br>
     * <p/>
     * [external storage]/Android/data/[package name]
     * 
     * @return HomeFolder实例
     */
    public File getHomeFolder() {
        return homeFolder;
    }

    /**
     * Only the File is replaced; the cache and log paths keep the home path computed in init.
     */
    public void setHomeFolder(File homeFolder) {
        this.homeFolder = homeFolder;
    }

    protected String getCachFolderPath() {
        return this.cacheFolderPath;
    }


    /**
     * 获取缓存目录实例
     * 
     * @return 缓存目录实例
     */
    public File getCacheDir() {
        // cacheDir is passed as the starting value. While it is null, the folder is built from the
        // path and created if missing, and null is returned when mkdirs fails.
        return createFolder(cacheDir, getCachFolderPath());
    }

    /**
     * 删除缓存目录下的文件
     */
    public void clearCache() {
        clearFolder(cacheDir, getCachFolderPath());
    }

    protected String getLogFolderPath() {
        return this.logFolderPath;
    }


    /**
     * 获取日志目录实例
     * 
     * @return 日志目录实例
     */
    public File getLogDir() {
        return createFolder(logDir, getLogFolderPath());
    }

    /**
     * 删除日志目录下的日志文件
     */
    public void clearLog() {
        clearFolder(logDir, getLogFolderPath());
    }

    /**
     * A non-null folder is returned unchanged without checking that it exists, and the caller's
     * field is not updated by this method.
     */
    protected File createFolder(File folder, String path) {
        if (folder == null) {
            folder = new File(path);
            if (!folder.exists() && !folder.mkdirs()) {
                folder = null;
            }
        }
        return folder;
    }

    /**
     * Deletes only the folder's direct entries. File.delete fails on a non-empty subdirectory, and
     * failed deletions are skipped silently. listFiles returns null when the path is not a
     * readable directory, which ends the method.
     */
    private void clearFolder(File folder, String path) {
        if (folder == null) {
            folder =  new File(path);
        }
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.delete()) {
                    LogUtils.d(TAG, "File deleted: " + f.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 判断当前是否是联网模式
     * 
     * @return true: 联网模式 false: 离线模式
     */
    public boolean isOnlineMode() {
        return onlineMode;
    }

    /**
     * 设置联网模式
     * 
     * @param onlineMode
     *            true: 联网模式 false: 离线模式
     */
    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
        // Switching back to online leaves notifyOfflineMode as it was; only
        // setNotifyOfflineMode(false) clears it.
        if (!onlineMode) {
            this.notifyOfflineMode = true;
        }
    }

    /**
     * 判断是否需要离线提示。当联网模式变成离线模式后，才有可能需要离线提示。
     * 
     * @return true: 需要离线提示 false: 不需要离线提示
     */
    public boolean isNotifyOfflineMode() {
        return notifyOfflineMode;
    }

    /**
     * 设置离线提示，当模式变为离线模式时，会自动将离线提示置为true，提示完此消息之后，应该调用此方法将离线通知标志置为false。
     * 
     * @param notifyOfflineMode
     *            true: 需要离线提示 false: 不需要离线提示
     */
    public void setNotifyOfflineMode(boolean notifyOfflineMode) {
        this.notifyOfflineMode = notifyOfflineMode;
    }

    /**
     * 是否自动下载图片，如果此值为false，则不自动下载网络图片，如果是网络图片，显示为默认背景图。
     * 
     * @return true: 需要自动下载网络图片 false: 不需要自动下载网络图片
     */
    public boolean isAutoDownloadImage() {
        return autoDownloadImage;
    }

    /**
     * 设置是否需要自动下载网络图片。如果此值为false，则不自动下载网络图片，如果是网络图片，显示为默认背景图。
     * 
     * @param autoDownloadImage
     *            true: 需要自动下载网络图片 false: 不需要自动下载网络图片
     */
    public void setAutoDownloadImage(boolean autoDownloadImage) {
        this.autoDownloadImage = autoDownloadImage;
    }

    /**
     * 获取屏幕大小
     * 
     * @return 屏幕大小
     */
    public Size getScreenSize() {
        // Measured once in setContext and not refreshed afterwards.
        return screenSize;
    }
}
