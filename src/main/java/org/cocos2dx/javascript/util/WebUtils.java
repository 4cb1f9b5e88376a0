/*
 * Lazily creates one shared instance whose go method starts WebActivity from the given activity,
 * passing the address under the "url" extra.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.javascript.WebActivity;

public class WebUtils {
	private static WebUtils instance;
	public static WebUtils getInstance() {
		if(instance == null) {
			instance = new WebUtils();
		}
		return instance;
	}
	public void go(Activity activity, String webUrl) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", webUrl);
		activity.startActivity(intent);
	}
}
