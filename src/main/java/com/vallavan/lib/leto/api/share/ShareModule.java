/*
 * Implements the share-related runtime calls. updateShareMenu stores the withShareTicket flag in
 * app config, and the remaining menu and info calls answer status 0 at once. shareAppMessage, and
 * its Directly alias, work out a title, URL and content from params and app config. Depending on
 * the configured share type, it then either opens a web page or, after checking meta-data keys and
 * share support, shows SharePlatformDialog. The outcome comes back through an ILetoShareListener.
 * The shareDialog field keeps at most one platform dialog open per module.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.main.WebViewActivity;
import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.bean.SHARE_PLATFORM;
import com.galrenex.leto.game.base.bean.SHARE_SUPPORT;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.listener.ILetoShareListener;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names =  {"updateShareMenu", "showShareMenu", "hideShareMenu",
		"getShareInfo", "shareAppMessage", "shareAppMessageDirectly", "showShareMenuWithShareTicket","updateShareMenuShareTicket"})
public class ShareModule extends AbsModule {

	private String DEFAULT_SHARE_URL = "http://share.example:8711/agent.php/Front/Reg/gameSharePage";
	Dialog shareDialog;
	public ShareModule(Context context) {
		super(context);
	}
	
	public void updateShareMenu(String event, String params, IApiCallback callback) {
		try {
			final JSONObject jsonObject = new JSONObject(params);
			// optBoolean gives false when withShareTicket is absent, so params of {} switch the
			// flag off.
			boolean isGroupMessageSendOut = jsonObject.optBoolean("withShareTicket");
			_appConfig.setWithShareTicket(isGroupMessageSendOut);
			callback.onResult(packageResultData(event, 0, null));
		} catch (JSONException e) {
			callback.onResult(packageResultData(event, 1, null));
            ThrowableExtension.printStackTrace(e);
		}
	}

	public void showShareMenu(String event, String params, IApiCallback callback) {
		callback.onResult(packageResultData(event, 0, null));
	}
	public void showShareMenuWithShareTicket(String event, String params, IApiCallback callback) {
		callback.onResult(packageResultData(event, 0, null));
	}
	public void  updateShareMenuShareTicket(String event, String params, IApiCallback callback) {
		callback.onResult(packageResultData(event, 0, null));
	}
	public void hideShareMenu(String event, String params, IApiCallback callback) {
		callback.onResult(packageResultData(event, 0, null));
	}
	
	public void getShareInfo(String event, String params, IApiCallback callback) {
		callback.onResult(packageResultData(event, 0, null));
	}
	
	public void shareAppMessageDirectly(String event, String params, IApiCallback callback) {
		shareAppMessage(event, params, callback);
	}
	
	// Defaults are an empty title, a fixed URL and the app name as content. Each is replaced only
	// by a non-empty app-config value, and the config share title wins over the params title:
	// params title "A" with config title "B" shares "B".
	public void shareAppMessage(final String event, String params, final IApiCallback callback){
		String title = "";
		String url = "http://mini.example";
		String content = BaseAppUtil.getAppName(mContext, mContext.getPackageName());
		try {
			JSONObject jsonObject = new JSONObject(params);

			if(jsonObject.has("title")){
				title = jsonObject.optString("title");
			}
			// the resolved image is not used; the share below always uses the app icon
			if(jsonObject.has("imageUrl")){
				String imageUrl = jsonObject.optString("imageUrl");
				if(!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")){
					File file = _appConfig.resolveRealFile(mContext, imageUrl);
					if(file.exists()){
						file.getPath();
					}
					else if (!TextUtils.isEmpty(_appConfig.getIconUrl())) {
						_appConfig.getIconUrl();
					}
				}
			}else if (!TextUtils.isEmpty(_appConfig.getIconUrl())) {
				_appConfig.getIconUrl();
			}
			if (!TextUtils.isEmpty(_appConfig.getShareTitle())) {
				title = _appConfig.getShareTitle();
			}
			if (!TextUtils.isEmpty(_appConfig.getShareMessage())) {
				content = _appConfig.getShareMessage();
			}
			if (!TextUtils.isEmpty(_appConfig.getShareUrl())) {
				url = _appConfig.getShareUrl();
			}
		} catch (Exception jsonEx) {
			LetoTrace.w("JsApi", "downloadFile parse params exception");
		}
		// Final copies are needed because the anonymous listener and dialog callbacks capture
		// them.
		final String shareTitle = title;
		final String shareUrl = url;
		final String shareContent = content;

		int shareType = _appConfig.getShareType();
		// Any share type other than 1 opens WebViewActivity on shareUrl and reports status 0
		// immediately, skipping the key and support checks below.
		if (shareType != 1) {
			WebViewActivity.start(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_share"))
					, shareUrl, 4, 1,
					"portrait", _appConfig.getAppId(), _appConfig.getSrcAppId(), false);
			handlerCallBackResult(callback, event, 0, null);
			return;
		}

		//region 判断是否接入微信appsecret
		String wxAppId = BaseAppUtil.getMetaStringValue(mContext, "MGC_WECHAT_APPID");
		// Both meta-data values must be non-empty; otherwise the caller gets status 1 with a
		// localized errMsg.
		String wxAppSecret = BaseAppUtil.getMetaStringValue(mContext, "MGC_WECHAT_APPSECRET");
		if (TextUtils.isEmpty(wxAppId) || TextUtils.isEmpty(wxAppSecret)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("errMsg", mContext.getString(MResource.getIdByName(mContext, "R.string.leto_error_wx_share_key_null")));
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			handlerCallBackResult(callback, event, 1, jsonObject);
			return;
		}
		// end region

		// 是否应用支持分享
		if(LetoComponent.supportShare() == false){
			// Same error shape as a missing key, but with the unsupported-share message.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("errMsg", mContext.getString(MResource.getIdByName(mContext, "R.string.leto_error_unsupport_share")));
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			handlerCallBackResult(callback, event, 1, jsonObject);
			return;
		}

		final String shareImageUrl = _appConfig.getIconUrl();
        // onStart reports nothing. A completed share gives status 0, while an error or a cancel
        // gives status 1; an error first toasts its message when it has one.
        final ILetoShareListener shareListener = new ILetoShareListener() {
			@Override
			public void onStart(SHARE_PLATFORM platform) {
			}

			@Override
			public void onResult(SHARE_PLATFORM platform) {
				handlerCallBackResult(callback, event, 0, null);
			}

			@Override
			public void onError(SHARE_PLATFORM platform, Throwable t) {
				if (t != null && !TextUtils.isEmpty(t.getMessage())) {
					ToastUtil.s(mContext, "share fail：" + t.getMessage());
				}
				handlerCallBackResult(callback, event, 1, null);
			}

			@Override
			public void onCancel(SHARE_PLATFORM platform) {
				handlerCallBackResult(callback, event, 1, null);
			}
		};
		// 目前微信好友和朋友圈都依赖于微信，设置一个监听就可以了
		if(LetoComponent.getShareSupport(mContext) == SHARE_SUPPORT.WEIXIN){
			// For the WEIXIN case the listener is also registered on the Leto singleton; in every
			// case it is passed to shareToPlatform below.
			Leto.getInstance().setShareListener(shareListener);
		}

		// An open dialog from an earlier call is closed through Dialog.dismiss, which calls no
		// ConfirmDialogListener method, so that earlier call's callback gets no answer from the
		// dialog.
		if(shareDialog != null && shareDialog.isShowing()){
			shareDialog.dismiss();
		}

		// Picking a platform starts the share, whose result arrives through shareListener. Only
		// the close row triggers cancel and status 1.
		shareDialog = new SharePlatformDialog().showDialog(mContext, new SharePlatformDialog.ConfirmDialogListener() {
			@Override
			public void setPlatform(final SHARE_PLATFORM platform) {
				LetoComponent.shareToPlatform(mContext, platform, shareListener, shareUrl, shareTitle, shareContent, shareImageUrl);
			}
			@Override
			public void cancel() {
				handlerCallBackResult(callback, event, 1, null);
			}
		});
	}
}
