/*
 * Lazily created single instance whose getUrl returns the same fixed URL whatever context and
 * isAllow are passed.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;

public class ZhongYouUtils {
	private static ZhongYouUtils instance;
	public static ZhongYouUtils getInstance() {
		if(instance == null) {
			instance = new ZhongYouUtils();
		}
		return instance;
	}
	
	public String getUrl(Context context, boolean isAllow) {
		return "http://www.baidu.com";
	}
}
