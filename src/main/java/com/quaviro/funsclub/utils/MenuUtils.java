/*
 * Builds and shows a bottom share sheet, then sends each tapped target to Weibo, WeChat chat,
 * WeChat Moments, QQ or Qzone through their SDKs. initPopwindows must run first. It stores the
 * activity, fills the share fields from a Bundle, starts a background download of the thumbnail
 * into bitmap, and posts the popup. Each button handler reads those shared fields, records a
 * statistic when a video id is set, and calls the matching send method. SDK results return through
 * aa, onWeiBoCall and onResponse, and a successful share requests a credit from the server.
 */
package com.quaviro.funsclub.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.DeleteActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclublib.utils.PackageUtil;
import com.quaviro.funsclublib.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MenuUtils {
	public static final int SIZE = 1024;
	/**
	 * Bundle keys read by initPopwindows; callers put the share title, text, link, image URL,
	 * extra text and video id under these names.
	 */
	public static final String SHARE_CONTENT = "content";
	public static final String SHARE_TITLE = "title";
	public static final String SHARE_PATH = "shareBitmap";
	public static final String SHARE_URL = "url";
	public static final String SHARE_PICURL = "picUrl";
	public static final String SHARE_EX = "ex";
	public static final String SHARE_VIDEO_TONGJI = "share_video_tongji";
	RelativeLayout menuGridView;
	private PopupWindow popup;
	Activity activity;
	/**
	 * Single shared instance returned by getinstenes; each initPopwindows call overwrites its
	 * fields, including activity and the share values, and every later button or callback reads
	 * them.
	 */
	static MenuUtils menuUtils;
	public IWeiboShareAPI mWeiboShareAPI = null;
	private IWXAPI api;

	private QQAuth mQQAuth;
	private QQShare mQQShare;
	private Tencent mTencent;

	private String mTitle = "";
	private String mContent = "";
	private String mUrl = "";
	private String mPicUrl = "";
	private String mExtra = "";
	private String shareVideoId = "";

	private LinearLayout shareLayout;
	/**
	 * Written by the download thread and read on the UI thread when a button is tapped; volatile
	 * so the tap sees the latest assignment. It stays null until the download finishes.
	 */
	volatile Bitmap bitmap;
	ShareListener myListener;
	SparseArray<Boolean> showMenu;
	/**
	 * Creates the instance lazily on the first call; showMenu is initialized only here.
	 */
	public static MenuUtils getinstenes() {
		if (menuUtils == null) {
			menuUtils = new MenuUtils();
			menuUtils.showMenu = new SparseArray<Boolean>();
		}
		return menuUtils;
	}

	/**
	 * Closes the sheet before any share starts, so popup must already exist from initPopwindows.
	 * Returns false with a toast when there is no network, which stops the click handler.
	 */
	private boolean initShare(Activity activity) {
		popup.dismiss();
		if (!Utils.isNetValid(activity)) {
			ToastUtils.showToast(activity, "网络未连接");
			return false;
		}
		return true;
	}

	public void dismissPopup() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	/**
	 * 初始化popwindows
	 * 
	 * @param activity
	 * @param contentView
	 *            背景View
	 * @param handler
	 *            用于显示弹窗
	 */
	public void initPopwindows(final Activity activity, Bundle mBundle, View contentView, Handler handler) {
		this.activity = activity;
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Dims the host window to 60% opacity while the sheet is open; the dismiss listener below
		// sets it back to 1.
		params.alpha = 0.6f;
		activity.getWindow().setAttributes(params);
		menuGridView = (RelativeLayout) View.inflate(activity, R.layout.gridview_menu, null);
		popup = new PopupWindow(menuGridView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new PaintDrawable());
		popup.setAnimationStyle(R.style.menushow);
		popup.setOutsideTouchable(false);
		popup.update();
		popup.setOnDismissListener(() -> {
			WindowManager.LayoutParams params12 = activity.getWindow().getAttributes();
			params12.alpha = 1f;
			activity.getWindow().setAttributes(params12);
		});
		shareLayout = (LinearLayout) menuGridView.findViewById(R.id.share_Layout);
		shareViewClick(shareLayout);
		menuGridView.findViewById(R.id.share_cancel).setOnClickListener(v -> popup.dismiss());
		if (mBundle != null) {
			mTitle = mBundle.getString(SHARE_TITLE);
			mContent = mBundle.getString(SHARE_CONTENT);
			mUrl = mBundle.getString(SHARE_URL);
			mPicUrl = mBundle.getString(SHARE_PICURL);
			mExtra = mBundle.getString(SHARE_EX);
			shareVideoId = mBundle.getString(SHARE_VIDEO_TONGJI);
			// Text longer than 100 characters is cut to its first 100, e.g. a 250-character
			// description keeps characters 0 to 99.
			if (mContent != null && mContent.length() > 100) {
				mContent = mContent.substring(0, 100);
			}
		}
		// Clears the thumbnail from an earlier call, so a tap before the new download finishes
		// does not send the old image.
		bitmap = null;
		final String picUrl = mPicUrl;
		(new Thread() {
			@Override
			public void run() {
				Bitmap bitMap = MenuUtils.getBitMapFromUrl(picUrl, activity);
				// picUrl is compared by reference with the field, so if another initPopwindows
				// call has replaced mPicUrl in the meantime, this download's result is dropped. A
				// kept image is shrunk to 150 by 150 before being published.
				if (bitMap != null && picUrl == mPicUrl) {
					bitmap = MenuUtils.small(bitMap);
				}

			};
		}).start();
		// Posted to the handler rather than shown directly, so the popup appears on the handler's
		// thread after the setup above.
		handler.post(() -> popup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0));
	}

	/**
	 * Gives every direct child of the share layout the same listener, and the switch on the view
	 * id picks the target. A child with any other id only closes the sheet through initShare.
	 */
	void shareViewClick(ViewGroup shareLayout) {
		for (int i = 0; i < shareLayout.getChildCount(); i++) {
			View view = shareLayout.getChildAt(i);
			view.setOnClickListener(v -> {
				if (!initShare(activity)) {
					return;
				}
				switch (v.getId()) {
					case R.id.btn_share_sina:
						// Each branch checks that the target app's package is installed, records a
						// statistic only when a video id was supplied, switches the video page to
						// portrait, then shares. A missing app gives a toast instead.
						if (PackageUtil.isAvilible(activity, "com.sina.weibo")) {
							if (!TextUtils.isEmpty(shareVideoId)) {
								VideoStatisticsUtil.ShareStatistics(activity, shareVideoId,
										VideoStatisticsUtil.SHARE_TYPE_SINA);
							}
							landscape2portrait();
							// Weibo sharing is handed to DeleteActivity with all fields and the
							// current thumbnail, which may still be null.
							DeleteActivity.launch(activity, mPicUrl, mTitle, mExtra, mContent, mUrl, bitmap);
						} else {
							ToastUtils.showToast(activity, "请安装微博客户端");
						}
						break;
					case R.id.btn_share_weixin:
						if (PackageUtil.isAvilible(activity, "com.tencent.mm")) {
							// getIwxapi must also report WeChat as installed; otherwise the tap
							// does nothing further.
							if (getIwxapi(activity)) {
								if (!TextUtils.isEmpty(shareVideoId)) {
									VideoStatisticsUtil.ShareStatistics(activity, shareVideoId,
											VideoStatisticsUtil.SHARE_TYPE_WEIXIN);
								}
								landscape2portrait();
								sendToWX(mUrl, mTitle, mContent, bitmap, false);
							}
						} else {
							ToastUtils.showToast(activity, "请安装微信客户端");
						}
						break;
					case R.id.btn_share_quan:
						if (PackageUtil.isAvilible(activity, "com.tencent.mm")) {
							if (getIwxapi(activity)) {
								if (!TextUtils.isEmpty(shareVideoId)) {
									VideoStatisticsUtil.ShareStatistics(activity, shareVideoId,
											VideoStatisticsUtil.SHARE_TYPE_PENGYOUQUAN);
								}
								landscape2portrait();
								sendToWX(mUrl, mTitle, mContent, bitmap, true);
							}
						} else {
							ToastUtils.showToast(activity, "请安装微信客户端");
						}
						break;
					case R.id.btn_share_qq:
						// QQ sharing accepts either QQ package, while the Qzone branch below
						// checks only the first one.
						if (PackageUtil.isAvilible(activity, "com.tencent.mobileqq")
								|| PackageUtil.isAvilible(activity, "com.tencent.qqlite")) {
							// getQQapi lazily creates the auth and share objects and always
							// returns true, so only the package check gates this branch.
							if (getQQapi(activity)) {
								if (!TextUtils.isEmpty(shareVideoId)) {
									VideoStatisticsUtil.ShareStatistics(activity, shareVideoId,
											VideoStatisticsUtil.SHARE_TYPE_QQ);
								}
								landscape2portrait();
								onQQShare(activity, mTitle, mContent, mUrl, mPicUrl);
							}
						} else {
							ToastUtils.showToast(activity, "请安装qq客户端");
						}
						break;
					case R.id.btn_share_qzone:
						if (PackageUtil.isAvilible(activity, "com.tencent.mobileqq")) {
							if (getQQapi(activity)) {
								if (!TextUtils.isEmpty(shareVideoId)) {
									VideoStatisticsUtil.ShareStatistics(activity, shareVideoId,
											VideoStatisticsUtil.SHARE_TYPE_QZONE);
								}
								landscape2portrait();
								shareQQZoneTextNetImg(activity, mUrl, mTitle, mContent, mPicUrl);
							}
						} else {
							ToastUtils.showToast(activity, "请安装qq客户端");
						}
						break;
				}
			});
		}
	}

	/**
	 * Acts only when a video details screen is alive, asking it to leave landscape before the
	 * share UI opens.
	 */
	public void landscape2portrait() {
		if (VideoDetailsActivity.instance != null) {
			VideoDetailsActivity.instance.landscape2portrait();
		}
	}

	/**
	 * Passes a Weibo result intent to the Weibo API; does nothing while mWeiboShareAPI is null,
	 * its initial value.
	 */
	public void onWeiBoCall(Intent intent, IWeiboHandler.Response baseResp) {
		if (mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(intent, baseResp);
		}
	}

	/**
	 * Builds a web-page message; isQuan true targets scene 1 with title and text merged, false
	 * targets scene 0 with them separate. For title "Idol" and content "Live now", the Moments
	 * title is "#Idol#，Live now" and the description is "Idol，Live now". api must already be set
	 * by getIwxapi.
	 */
	public void sendToWX(String url, String title, String content, Bitmap bmp, boolean isQuan) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (!isQuan) {
			msg.title = title;
			msg.description = content;
		} else {
			msg.title = "#" + title + "#，" + content;
			msg.description = (title + "，" + content);
		}
		msg.setThumbImage(bmp);// 缩略图
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond timestamp keeps transaction ids distinct between taps.
		req.transaction = ("tian" + System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = (isQuan ? 1 : 0);
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * Creates and registers the WeChat API once per instance; later calls reuse it and only report
	 * whether WeChat is installed.
	 */
	public boolean getIwxapi(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
			api.registerApp("WX_APP_ID_PLACEHOLDER");
		}
		return api.isWXAppInstalled();
	}

	private boolean getQQapi(Activity activity) {
		if (mQQAuth == null) {
			mQQAuth = QQAuth.createInstance("QQ_APP_ID_PLACEHOLDER", activity.getApplicationContext());
			mQQShare = new QQShare(activity, mQQAuth.getQQToken());
		}
		return true;
	}

	/**
	 * QQ分享图文
	 * 
	 * @param activity
	 * @param title
	 * @param summary
	 * @param url
	 * @param imageUrl
	 */
	private void onQQShare(Activity activity, String title, String summary, String url, String imageUrl) {
		// A new listener is made for each share, and aa forwards results to whichever listener was
		// stored last.
		myListener = new ShareListener();
		Bundle params = new Bundle();
		// req_type 1 with title, summary, target URL and an optional image makes an image-and-text
		// share. The image is added only when its URL starts with http, so an empty or local path
		// is left out.
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", url);
		if (imageUrl != null && imageUrl.startsWith("http")) {
			params.putString("imageUrl", imageUrl);
		}
		params.putString("appName", activity.getString(R.string.app_name));
		mQQShare.shareToQQ(activity, params, myListener);
	}

	/**
	 * Forwards the host activity's result to the Tencent SDK so it can call myListener.
	 */
	public void aa(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, myListener);

	}

	/**
	 * Shows a toast for each QQ outcome and, on completion only, requests a share credit. It reads
	 * the outer activity field, so it reports to the screen that last opened the sheet.
	 */
	private class ShareListener implements IUiListener {

		@Override
		public void onError(UiError error) {
			ToastUtils.showToast(activity, R.string.share_erro);

		}

		@Override
		public void onComplete(Object response) {
			ToastUtils.showToast(activity, R.string.share_success);
			addCredit(activity);
		}

		@Override
		public void onCancel() {
			ToastUtils.showToast(activity, R.string.share_cancel);

		}
	}

	/**
	 * QQ空间分享图文
	 * 
	 * @param activity
	 * @param shareUrl
	 * @param title
	 * @param content
	 * @param imgUrl
	 */
	public void shareQQZoneTextNetImg(Activity activity, String shareUrl, String title, String content, String imgUrl) {
		// A new Tencent instance is made on each call, and doShareToQQZone reads it from mTencent,
		// so it must be assigned before that call.
		mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", activity);
		final Bundle params = new Bundle();
		params.putString("title", title);//标题
		params.putString("targetUrl", shareUrl);//URL
		params.putString("summary", content);//内容
		params.putInt("req_type", 1);
		// Qzone takes a list of image URLs; this always sends exactly one, even when imgUrl is
		// null or empty.
		ArrayList<String> imgUrls = new ArrayList<String>(0);
		imgUrls.add(imgUrl);
		params.putStringArrayList("imageUrl", imgUrls);
		doShareToQQZone(activity, params);
	}

	public void doShareToQQZone(final Activity activity, final Bundle params) {
		// shareToQzone runs on a new background thread. The anonymous listener shows the same
		// toasts as ShareListener and also requests a credit on completion.
		new Thread(() -> mTencent.shareToQzone(activity, params, new IUiListener() {
			@Override
			public void onCancel() {
				ToastUtils.showToast(activity, R.string.share_cancel);
			}

			@Override
			public void onError(UiError e) {
				ToastUtils.showToast(activity, R.string.share_erro);
			}

			@Override
			public void onComplete(Object response) {
				ToastUtils.showToast(activity, R.string.share_success);
				addCredit(activity);
			}
		})).start();
	}

	/**
	 * 将bitmap缩小
	 * 
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap small(Bitmap bitmap) {
		// Scales width and height separately to 150 pixels, so the aspect ratio is not kept: a 300
		// by 600 image gets factors 0.5 and 0.25 and becomes 150 by 150.
		Matrix matrix = new Matrix();
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		matrix.postScale(150f / w, 150f / h);// 长和宽放大缩小的比例
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return bitmap;
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks, then decodes it; returns null after
	 * an IOException or when the bytes do not decode.
	 */
	public Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), 1024);
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 1024);
			copy(in, out);
			out.flush();
			byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Copies until read returns -1; the caller flushes and closes the streams.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * 获取网落图片资源
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getBitMapFromUrl(String url, Context context) {
		// A blocking network read, hence the background thread in initPopwindows. An empty URL or
		// any IOException falls back to the login_logo drawable, while a body that cannot be
		// decoded yields null.
		Bitmap bitmap = null;
		try {
			if (TextUtils.isEmpty(url)) {
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.login_logo);
			} else {
				URL myFileUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (IOException e) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.login_logo);
			e.printStackTrace();
		}
		return bitmap;
	}

	public void onResponse(BaseResponse baseResp, Activity activity) {
		// errCode 0 shows success and requests a credit, which finishes the activity once the
		// server answers. 1 shows cancel and finishes, 2 finishes silently, and any other code
		// leaves the activity open.
		switch (baseResp.errCode) {
			case 0:
				ToastUtils.showToast(activity, R.string.share_success);
				addSinaCredit(activity);
				break;
			case 1:
				ToastUtils.showToast(activity, R.string.share_cancel);
				activity.finish();
				break;
			case 2:
				activity.finish();
				break;
		}
	}

	/**
	 * Fire-and-forget credit request of type share; the callback only runs the base handling.
	 */
	public void addCredit(final Activity context) {
		FansClubHttpClient.getInstance()
				.get(context, "https://fapi.example/star/user/credit/add.json", new BaseHttpParams("creditType", "share"),
							new FansClubJsonHttpCallBack(null, null) {

								@Override
								public void onGetRightResult(JSONObject object, Object result) {
									super.onGetRightResult(object, result);
								}

							});
	}

	/**
	 * Same request as addCredit, but finishes the activity on both success and error, so the Weibo
	 * result screen closes once the credit call returns.
	 */
	public void addSinaCredit(final Activity context) {
		FansClubHttpClient.getInstance()
				.get(context, "https://fapi.example/star/user/credit/add.json", new BaseHttpParams("creditType", "share"),
							new FansClubJsonHttpCallBack(null, null) {

								@Override
								public void onGetErroResult(int erroCode, String erroMessage) {
									super.onGetErroResult(erroCode, erroMessage);
									context.finish();
								}

								@Override
								public void onGetRightResult(JSONObject object, Object result) {
									super.onGetRightResult(object, result);
									context.finish();
								}

							});
	}
}
