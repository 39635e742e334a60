/*
 * Feeds the four fields into one OnekeyShare dialog and shows it. url serves as the title link,
 * the content link and the site link, and the app's name serves as the site.
 */
package com.privatia.mall.modules.common;

import android.content.Context;

import com.privatia.mall.R;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import lib.kaka.android.utils.StringUtils;

/**
 * 分享内容：标题、文字、链接与图片地址；share 打开分享菜单。
 */
public class ShareInfo {
	public String title;
	public String content;
	public String url;
	public String imageUrl;

	/**
	 * 打开分享菜单；没有图片地址时分享本地图片 imagePath（应用标志）。
	 */
	public void share(Context context, String imagePath) {
		// The SDK is initialised on every call, before the dialog is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(content);
		oks.setUrl(url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		if (StringUtils.isNotEmpty(imageUrl))
			oks.setImageUrl(imageUrl);
		else
			oks.setImagePath(imagePath);
		oks.show(context);
	}
}
