package org.cocos2dx.javascript.util;

import android.app.Activity;

public class WebUtils {
	private static WebUtils instance;
	/**
	 * Created lazily on the first call; every later call returns that instance.
	 */
	public static WebUtils getInstance() {
		if(instance == null) {
			instance = new WebUtils();
		}
		return instance;
	}
	public void go(Activity activity, String webUrl) {

	}
}
