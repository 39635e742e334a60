/*
 * Creates a LocalActivityManager for the activity, restores it from the saved-state bundle,
 * attaches it to the TabHost, and returns it to the caller.
 */
package lib.kaka.android.widgets;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Bundle;
import android.widget.TabHost;

public class TabHostBuilder {
	
	public static LocalActivityManager setupTabHost(Activity activity, Bundle icicle, TabHost tabHost) {
		// 重点：要先创建 LocalActivityManager 类的对象，并在调用 TabHost.setup 方法之前调用 LocalActivityManager.dispatchCreate 方法
		LocalActivityManager activityManager = new LocalActivityManager(activity, false);
		activityManager.dispatchCreate(icicle);
		
		tabHost.setup(activityManager);
		
		return activityManager;
	}
}
