/*
 * Shows one image of a large-image viewer. create keeps the ImageEntity on the instance and its
 * middle-image URL in the arguments. onCreateView sets up the drawee with a progress drawable, no
 * placeholder and fit-center scaling, forwards clicks to the listener, then loads that URL.
 * showBigPic can swap in another URL afterwards.
 */
package com.quaviro.funsclub.fragment.friendwall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.fresco.LoadingProgressDrawable;

/**
 * 大图浏览的一页：显示一张图片（中图，或已加载的原图），点击图片交给监听者
 */
public class PicBigFragment extends BaseFragment {

    private ImageEntity mImageEntity;
    private CustomDraweeView mDraweeView;
    private OnPicClickListener onPicClickListener;

    public static PicBigFragment create(ImageEntity imageEntity) {
        PicBigFragment fragment = new PicBigFragment();
        fragment.mImageEntity = imageEntity;
        Bundle args = new Bundle();
        // The instance field is lost when the system re-creates the fragment from its arguments,
        // so the URL is also saved here as a fallback.
        args.putString("middle_image", imageEntity.getMiddleImage());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preview_pic, container, false);
        mDraweeView = (CustomDraweeView) rootView.findViewById(R.id.draweeview);
        mDraweeView.setProgressBar(new LoadingProgressDrawable(getActivity()));
        mDraweeView.setPlaceholderDrawable(null);
        mDraweeView.setDraweeViewScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mDraweeView.setOnClickListener(v -> {
            // Read at click time, so the listener may be set after the view exists.
            if (onPicClickListener != null) {
                onPicClickListener.onPicClick();
            }
        });
        showBigPic(mImageEntity != null ? mImageEntity.getMiddleImage() : getArguments().getString("middle_image"));
        return rootView;
    }

    /**
     * 显示指定地址的图片（查看原图时传原图地址）
     */
    public void showBigPic(String url) {
        // Before onCreateView the call does nothing, and the URL is not kept for later.
        if (mDraweeView != null) {
            mDraweeView.loadPicByUrl(url);
        }
    }

    public void setOnPicClickListener(OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public interface OnPicClickListener {
        void onPicClick();
    }
}
