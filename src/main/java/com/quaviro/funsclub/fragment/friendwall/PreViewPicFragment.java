/*
 * Displays one picture from a URL, fitted to the view with a loading progress drawable, and passes
 * taps on it to an optional listener. create stores the URL, and onActivityCreated draws it once
 * the view exists. The root view is inflated once and reused when the view is recreated.
 */
package com.quaviro.funsclub.fragment.friendwall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.fresco.LoadingProgressDrawable;
import com.quaviro.funsclublib.utils.UIUtils;

public class PreViewPicFragment extends BaseFragment {
    /**
     * Held in a field and also stored in the arguments, so an instance recreated from saved state
     * reads it back.
     */
    private String url;
    private View mRootView;
    private CustomDraweeView mDraweeView;
    private OnPicClickListener onPicClickListener;

    public static PreViewPicFragment create(String url) {
        PreViewPicFragment fragment = new PreViewPicFragment();
        fragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On a later call the cached view is detached from its previous parent, so it can be
        // returned and attached again.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fragment_preview_pic, null);
        } else {
            UIUtils.removeSelfFromParent(mRootView);
        }
        mDraweeView = (CustomDraweeView) mRootView.findViewById(R.id.draweeview);
        return mRootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        showPic(url);
    }

    private void showPic(String url) {
        mDraweeView.setProgressBar(new LoadingProgressDrawable(getActivity()));
        // With no placeholder, only the progress drawable shows until the image arrives.
        mDraweeView.setPlaceholderDrawable(null);
        mDraweeView.setDraweeViewScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mDraweeView.loadPicByUrl(url);
        // The listener is read at click time, so setOnPicClickListener may be called after
        // showPic. A null listener makes taps do nothing.
        mDraweeView.setOnClickListener(v -> {
            if (onPicClickListener != null) {
                onPicClickListener.onPicClick();
            }
        });
    }

    public OnPicClickListener getOnPicClickListener() {
        return onPicClickListener;
    }

    public void setOnPicClickListener(OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public interface OnPicClickListener {
        void onPicClick();
    }

}
