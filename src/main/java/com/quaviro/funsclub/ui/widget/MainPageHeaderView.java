/*
 * Shows a profile-style header with a background image, a round avatar and three text fields. When
 * inflation finishes it looks up its children by id, exposes them through getters and fills them
 * in refreshHeader. The fields stay null until inflation finishes, so refreshHeader and the
 * getters only work after that. setViewClick and setViewVisible act on any descendant by id.
 */
package com.quaviro.funsclub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclublib.utils.UIUtils;

public class MainPageHeaderView extends RelativeLayout {
    private CustomDraweeView mHeadBg;
    private CustomDraweeView mHeader;
    private TextView         mName;
    private TextView         mFansNum;
    private TextView         mTopicNum;
    private TextView         mSubscribArtist;

    public CustomDraweeView getmHeadBg() {
        return mHeadBg;
    }

    public CustomDraweeView getmHeader() {
        return mHeader;
    }

    public TextView getmName() {
        return mName;
    }

    public TextView getmFansNum() {
        return mFansNum;
    }

    public TextView getmTopicNum() {
        return mTopicNum;
    }

    public TextView getmSubscribArtist() {
        return mSubscribArtist;
    }

    public MainPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once the layout's XML has been inflated into this view, so the
        // lookups happen here rather than in the constructor.
        mHeadBg = (CustomDraweeView) findViewById(R.id.artist_bg);
        mHeader = (CustomDraweeView) findViewById(R.id.head);
        mName = (TextView) findViewById(R.id.artistName);
        mFansNum = (TextView) findViewById(R.id.fansNum);
        mTopicNum = (TextView) findViewById(R.id.topicNum);
        mSubscribArtist = (TextView) findViewById(R.id.subscrib_artist);
    }

    public void refreshHeader(String avatarBg, String smallRoundAvatar, String name, String topicCount, String fansNum) {
        mHeadBg.loadPicByUrl(avatarBg);
        mHeader.loadRoundPicByUrl(smallRoundAvatar);
        mHeader.setDraweeViewBorder(6, R.color.f1f1f1);
        // The banner is sized to the full screen width and 150dp of height, converted to pixels.
        // Resize options with the same size make Fresco decode the image at that size instead of
        // at its full resolution.
        int hSize = UIUtils.dip2px(150);
        int wSize = UIUtils.getScreenWidth();
        mHeadBg.setWidthAndHeight(wSize, hSize);
        mHeadBg.setResizeOptions(new ResizeOptions(wSize, hSize));

        mName.setText(name);

        mTopicNum.setText(topicCount);

        mFansNum.setText(fansNum);
    }

    public void setViewClick(int id, OnClickListener lsn) {
        // findViewById returns null for an id outside this view, so an unknown id throws
        // NullPointerException here and in setViewVisible.
        findViewById(id).setOnClickListener(lsn);
    }

    public void setViewVisible(int id, int visible) {
        findViewById(id).setVisibility(visible);
    }

}
