/*
 * Process-wide singleton that creates one ShareHandler per SharePlatform on first use and caches
 * it in handlers for later calls. The four-argument share performs the share. The three-argument
 * overload with the same name only calls canShare, reporting whether the target can take the file
 * without starting anything.
 */
package com.cyvotor.pablo.component.share;

import android.app.Activity;
import android.content.Context;

import com.cyvotor.pablo.component.share.ShareTargets.SharePlatform;

import java.util.HashMap;

public class ShareManager {
	/**
	 * At most one handler per platform; it is created on first use and reused afterwards.
	 */
	private HashMap<SharePlatform, ShareHandler> handlers = new HashMap<>();

	private static ShareManager instance;

	public static ShareManager getInstance() {
		if(instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public boolean share(SharePlatform target, String filePath, Context applicationContext, Activity activity) {
		if(handlers.get(target) == null) {
			// Maps each of the five platforms to its handler. Any other value returns false and
			// caches nothing. A null target throws NullPointerException at the switch.
			switch (target) {
				case INSTAGRAM:
					handlers.put(target, new InstagramShare());
					break;
				case FACEBOOK:
					handlers.put(target, new FacebookShare());
					break;
				case WEIBO:
					handlers.put(target, new WeiboShare());
					break;
				case WECHAT:
					handlers.put(target, new WeChatShare());
					break;
				case SEND_INTENT_CHOOSER:
					handlers.put(target, new ChooserShare());
					break;
				default:
					return false;
			}
		}
		return handlers.get(target).share(filePath, applicationContext, activity);
	}

	/**
	 * Despite its name, this overload only queries availability through canShare; it never
	 * launches a share.
	 */
	public boolean share(SharePlatform target, String filePath, Activity activity) {
		if(handlers.get(target) == null) {
			switch (target) {
				case INSTAGRAM:
					handlers.put(target, new InstagramShare());
					break;
				case FACEBOOK:
					handlers.put(target, new FacebookShare());
					break;
				case WEIBO:
					handlers.put(target, new WeiboShare());
					break;
				case WECHAT:
					handlers.put(target, new WeChatShare());
					break;
				case SEND_INTENT_CHOOSER:
					handlers.put(target, new ChooserShare());
					break;
				default:
					return false;
			}
		}
		return handlers.get(target).canShare(filePath, activity);
	}
}
