/*
 * Sets up Umeng social sharing. The constructor registers WeChat, WeChat Moments, SMS and Sina SSO
 * handlers, then hands per-platform share content to one static UMSocialService;
 * showUmengSharePane opens the share panel for those four platforms. Because mController is static
 * and created for a fixed descriptor, every new instance re-registers handlers and re-sets content
 * on that same controller, using its own activity.
 */
package cn.wl01.extra.umeng.sharesdk;

import android.app.Activity;

import cn.wl01.app.goods.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟 ShareSDK 分享
 * 
 */
public class UmengShareUtil {

	/**
	 * This is the context for the WeChat handlers and images, and the host activity for the share
	 * panel.
	 */
	private Activity act;

	public UmengShareUtil(Activity act) {
		this.act = act;
		configPlatforms(); // 设置分享窗口的各个平台
		setShareContent(); // 设置分享的内容
	}

	/**
	 * Created once, when the class is initialized, and shared by all instances.
	 */
	public final static UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * 设置分享平台
	 */
	private void configPlatforms() {
		// 添加微信平台
		addWXPlatform();
		// 添加短信分享
		addSMS();
		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	/**
	 * 添加微信平台分享
	 */
	private void addWXPlatform() {
		String appId = "";
		String appSecret = "";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(act, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(act, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加短信平台
	 * 
	 */
	private void addSMS() {
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * 设置分享内容
	 */
	private void setShareContent() {
		// 设置分享图片
		new UMImage(act, R.drawable.logo);
		UMImage urlImage = new UMImage(act, "http://www.umeng.com/images/pic/social/integrated_3.png");
		{
			UMVideo umVideo = new UMVideo("");// 设置视频的地址
			umVideo.setTitle("");
			umVideo.setThumb(urlImage);
		}
		{
			UMusic uMusic = new UMusic(
					"http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");// 设置音频的地址
			uMusic.setAuthor("umeng");
			uMusic.setTitle("");
			uMusic.setThumb(urlImage);
		}
		// 设置微信内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		weixinContent.setTitle("");
		weixinContent.setTargetUrl("http://www.umeng.com");
		mController.setShareMedia(weixinContent);

		// 设置朋友圈内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		circleMedia.setTitle("");// (朋友圈加标题)
		circleMedia.setTargetUrl("http://www.umeng.com");
		mController.setShareMedia(circleMedia);
		// 设置短信内容
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，短信");
		mController.setShareMedia(sms);

		// 设置新浪微博内容
		SinaShareContent sinaContent = new SinaShareContent(urlImage);
		sinaContent
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，新浪微博");
		mController.setShareMedia(sinaContent);
	}

	/**
	 * 弹出分享面板
	 */
	public void showUmengSharePane() {
		// 设置分享面板
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS);
		// 打开分享面板
		mController.openShare(act, false);
	}
}
