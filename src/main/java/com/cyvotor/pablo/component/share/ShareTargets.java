/*
 * Lists the share destinations. Each carries an app package name, a fileUriRequired flag, two
 * drawable resource ids and a label. The share handlers use the package name to restrict their
 * intents and to match the resolved activity by prefix. SEND_INTENT_CHOOSER has an empty package
 * name.
 */
package com.cyvotor.pablo.component.share;

import com.cyvotor.pablo.R;

public class ShareTargets {

	public enum SharePlatform {

		FACEBOOK("com.facebook.katana", false, R.drawable.round_btn_facebook, R.drawable.icon_save_facebook, "facebook"),
		INSTAGRAM("com.instagram.android", true, R.drawable.round_btn_insta, R.drawable.icon_save_instagram, "instagram"),
		WECHAT("com.tencent.mm", true, R.drawable.round_btn_wechat, R.drawable.icon_save_wechat, "wechat"),
		WEIBO("com.sina.weibo", false, R.drawable.round_btn_weibo, R.drawable.icon_save_weibo, "weibo"),
		SEND_INTENT_CHOOSER("", false, R.drawable.round_btn_more, R.drawable.icon_save_more, "more");

		private String packageName;
		private boolean fileUriRequired;
		private int iconRes;
		private int saveIconRes;
		private String label;

		SharePlatform(String packageName, boolean fileUriRequired, int iconRes, int saveIconRes, String label) {
			this.packageName = packageName;
			this.fileUriRequired = fileUriRequired;
			this.iconRes = iconRes;
			this.saveIconRes = saveIconRes;
			this.label = label;
		}

		/**
		 * Returns the package name, not the constant name, so valueOf(toString()) does not
		 * round-trip.
		 */
		public String toString() {
			return packageName;
		}

		public String getPackageName() { return packageName; }
		public String getLabel() {
			return this.label;
		}
	}



}
