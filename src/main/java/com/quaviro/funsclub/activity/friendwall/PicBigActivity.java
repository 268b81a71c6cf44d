/*
 * Full-screen image viewer. launch passes a list of ImageEntity and an optional start index, and a
 * HackyViewPager pages through them with one PicBigFragment per image. processBottomStatus
 * refreshes the counter, the original-image button and the download action whenever the page
 * changes or an original image is loaded. Both it and the adapter swap an entity's middle image
 * for its original when the original is already in Fresco's disk cache. Tapping a picture closes
 * the screen through the adapter's listener.
 */
package com.quaviro.funsclub.activity.friendwall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.fragment.friendwall.PicBigFragment;
import com.quaviro.funsclub.ui.MyPageChangeListener;
import com.quaviro.funsclub.ui.photoview.HackyViewPager;
import com.quaviro.funsclub.ui.widget.fresco.FrescoUtils;
import com.quaviro.funsclub.utils.FileUtil;
import com.quaviro.funsclub.utils.PicFormat;

import java.util.ArrayList;

public class PicBigActivity extends BaseActivity
{
    /**
     * 资源数据
     */
    private ArrayList<ImageEntity> mList = new ArrayList<>();
    /**
     * 所点击的图片位置
     */
    private int                    mPosition;

    private TextView               mTvNum;

    private HackyViewPager         mViewpager;

    private TextView               mIvArtwork;
    private TextView               mIvDownload;

    private PicBigAdapter mAdapter;

    public static void launch(Context context, ArrayList<ImageEntity> images, int position)
    {
        Intent intent = new Intent(context, PicBigActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void launch(Context context, ArrayList<ImageEntity> images)
    {
        Intent intent = new Intent(context, PicBigActivity.class);
        intent.putExtra("images", images);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_big);
        // Intent data must be read before initAdapter, which sizes the adapter from mList; a
        // missing position extra starts at the first image.
        getIntentData();
        initView();
        initAdapter();
    }

    private void initAdapter()
    {
        mAdapter = new PicBigAdapter(getSupportFragmentManager(), mList.size());
        mViewpager.setAdapter(mAdapter);
        // The bottom bar is refreshed for the start page once the adapter is in place.
        mViewpager.setCurrentItem(mPosition);
        processBottomStatus();
    }

    public void getIntentData()
    {
        mList = (ArrayList<ImageEntity>) getIntent().getSerializableExtra("images");
        mPosition = getIntent().getIntExtra("position", 0);
    }

    private void initView()
    {

        mTvNum = (TextView) findViewById(R.id.tv_num);
        mViewpager = (HackyViewPager) findViewById(R.id.viewpager);
        mIvArtwork = (TextView) findViewById(R.id.iv_artwork);
        mIvDownload = (TextView) findViewById(R.id.iv_download);

        mIvArtwork.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "bigpic_originalimage_btn");
            PicBigFragment item = (PicBigFragment) mAdapter.getItem(mPosition);
            if (item != null)
            {
                // Making the middle image equal the original causes processBottomStatus to hide
                // this button and points the download at the original; the fragment then loads it.
                mList.get(mPosition).setMiddleImage(mList.get(mPosition).getOriginalImage());
                processBottomStatus();
                item.showBigPic(mList.get(mPosition).getMiddleImage());
            }

        });

        // Tracks the visible page in mPosition, which the button handlers and processBottomStatus
        // read.
        mViewpager.setOnPageChangeListener(new MyPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                mPosition = position;
                processBottomStatus();
            }
        });
        mViewpager.setOffscreenPageLimit(1);
    }

    private void processBottomStatus()
    {
        // An empty or missing list leaves nothing to show, and mList.get below would throw.
        if (mList == null || mList.size() == 0)
        {
            return;
        }

        ImageEntity mImageEntity = mList.get(mPosition);
        // 如果原图已存在
        String originalUrl = mImageEntity.getOriginalImage();
        if (!TextUtils.isEmpty(originalUrl) && FrescoUtils.isThereDiskCache(originalUrl))
        {
            mImageEntity.setMiddleImage(originalUrl);
        }
        // 下标
        mTvNum.setVisibility(mList.size() > 1 ? View.VISIBLE : View.GONE);
        // The counter is one-based: position 2 of 5 images shows "(3/5)"; it is hidden when there
        // is a single image.
        mTvNum.setText("(" + (mPosition + 1) + "/" + mList.size() + ")");
        // Once the middle image is the original there is nothing larger to load, so the button is
        // hidden; otherwise it shows only when the suffix PicFormat extracts from the original URL
        // equals "_0x0".
        if (mImageEntity.getMiddleImage().equals(mImageEntity.getOriginalImage()))
        {
            mIvArtwork.setVisibility(View.GONE);
        }
        else
        {
            String sub = PicFormat.getPicUrlSuffix(mImageEntity.getOriginalImage());
            mIvArtwork.setVisibility("_0x0".equals(sub) ? View.VISIBLE : View.GONE);
        }
        // The listener is rebound on each refresh so it captures the current entity and downloads
        // whichever middle image is current at click time.
        mIvDownload.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "bigpic_save_btn");
            FileUtil.downFile(this, mImageEntity.getMiddleImage());// 下载
        // 图片
        });

    }

    /**
     * Caches fragments in an array sized once from the list, creating each one on first request;
     * it also serves as the click listener for every fragment.
     */
    class PicBigAdapter extends FragmentPagerAdapter implements PicBigFragment.OnPicClickListener
    {

        private PicBigFragment[] fragments;

        public PicBigAdapter(FragmentManager fm, int size)
        {
            super(fm);
            fragments = new PicBigFragment[size];
        }

        @Override
        public Fragment getItem(int position)
        {
            PicBigFragment fragment = fragments[position];
            // A fragment is built only on first request, after the same disk-cache swap
            // processBottomStatus does, so it opens with the original when that is already cached.
            if (null == fragment)
            {
                ImageEntity mImageEntity = mList.get(position);
                // 如果原图已存在
                String originalUrl = mImageEntity.getOriginalImage();
                if (!TextUtils.isEmpty(originalUrl) && FrescoUtils.isThereDiskCache(originalUrl))
                {
                    mImageEntity.setMiddleImage(originalUrl);
                }

                fragment = PicBigFragment.create(mImageEntity);
                fragments[position] = fragment;
            }
            // The listener is set on every call, whether the fragment was cached or just created.
            fragment.setOnPicClickListener(this);
            return fragment;
        }

        @Override
        public void onPicClick()
        {
            // Tapping a picture closes the viewer.
            finish();
        }

        @Override
        public int getCount()
        {
            return mList != null ? mList.size() : 0;
        }
    }
}
