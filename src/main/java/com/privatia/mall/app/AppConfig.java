package com.privatia.mall.app;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The app's key/value settings, kept as a Properties file in the app's private folder so that
 * they outlive a restart.
 */
public class AppConfig {

    private static final String APP_CONFIG = "config";

    /** Guards the file across instances and threads. */
    private static final Object LOCK = new Object();

    private final Context mContext;

    private AppConfig(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AppConfig getAppConfig(Context context) {
        return new AppConfig(context);
    }

    private File getFile() {
        return new File(mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
    }

    /** A copy of all settings; empty when none are stored yet. */
    public Properties get() {
        Properties props = new Properties();
        synchronized (LOCK) {
            File file = getFile();
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return props;
    }

    public String get(String key) {
        return get().getProperty(key);
    }

    private void setProps(Properties props) {
        try (OutputStream out = new FileOutputStream(getFile())) {
            props.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Adds or replaces the given settings, keeping the others. */
    public void set(Properties ps) {
        synchronized (LOCK) {
            Properties props = get();
            props.putAll(ps);
            setProps(props);
        }
    }

    /** A null value removes the key. */
    public void set(String key, String value) {
        synchronized (LOCK) {
            Properties props = get();
            if (value == null) {
                props.remove(key);
            } else {
                props.setProperty(key, value);
            }
            setProps(props);
        }
    }

    public void remove(String... keys) {
        synchronized (LOCK) {
            Properties props = get();
            for (String key : keys) {
                props.remove(key);
            }
            setProps(props);
        }
    }
}
