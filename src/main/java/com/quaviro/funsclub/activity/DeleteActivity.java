/*
 * Shares to Weibo through the Weibo SDK. launch packs the share fields and a thumbnail Bitmap into
 * the Intent. onCreate registers the API and hands it to the MenuUtils singleton, and on a first
 * start it sends one multi-message request. Replies from the Weibo client arrive either as a new
 * Intent, passed to MenuUtils.onWeiBoCall, or through onResponse, passed to MenuUtils.onResponse,
 * so the handling of results lives in MenuUtils and not here.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaviro.funsclub.utils.MenuUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 分享到新浪微博：把标题、内容、链接和缩略图发给微博客户端，微博的回应交给MenuUtils处理
 */
public class DeleteActivity extends BaseActivity implements IWeiboHandler.Response {

    private IWeiboShareAPI mWeiboShareAPI;

    public static void launch(Activity from, String picUrl, String title, String extra, String content, String url, Bitmap thumb) {
        Intent intent = new Intent(from, DeleteActivity.class);
        intent.putExtra(MenuUtils.SHARE_PICURL, picUrl);
        intent.putExtra(MenuUtils.SHARE_TITLE, title);
        intent.putExtra(MenuUtils.SHARE_EX, extra);
        intent.putExtra(MenuUtils.SHARE_CONTENT, content);
        intent.putExtra(MenuUtils.SHARE_URL, url);
        // The thumbnail goes in as a Parcelable Bitmap under SHARE_PATH, and sendMessage reads it
        // back with getParcelableExtra under the same key.
        intent.putExtra(MenuUtils.SHARE_PATH, thumb);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        // Stored on the shared MenuUtils so that its onWeiBoCall and onResponse work with this
        // same registered API instance.
        MenuUtils.getinstenes().mWeiboShareAPI = mWeiboShareAPI;
        // Saved state means the activity is being recreated, so it does not send again and only
        // reads a reply from the current Intent; a fresh start sends exactly once.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        } else {
            sendMessage();
        }
    }

    private void sendMessage() {
        Intent intent = getIntent();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // Title, content and url are joined with single spaces, and a missing extra is written as
        // "null": title "A", no content and url "u" give "A null u".
        textObject.text = intent.getStringExtra(MenuUtils.SHARE_TITLE) + " "
                + intent.getStringExtra(MenuUtils.SHARE_CONTENT) + " " + intent.getStringExtra(MenuUtils.SHARE_URL);
        weiboMessage.textObject = textObject;
        Bitmap thumb = intent.getParcelableExtra(MenuUtils.SHARE_PATH);
        if (thumb != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(thumb);
            weiboMessage.imageObject = imageObject;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id, so requests made at
        // different moments carry different ids.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(this, request);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MenuUtils.getinstenes().onWeiBoCall(intent, this);
    }

    /**
     * 成功：提示并加积分后关闭；取消或失败：关闭
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        MenuUtils.getinstenes().onResponse(baseResp, this);
    }
}
