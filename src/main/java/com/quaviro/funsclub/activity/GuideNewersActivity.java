/*
 * Shows a first-run guide as swipeable full-screen picture pages while keeping the system
 * navigation bar hidden. setUpViews inflates one page per entry in pics, and the adapter serves
 * those same page views. The page-change listener swaps the skip button for the enter button on
 * the last page and moves the highlighted dot. Both buttons go to the main screen when a user is
 * logged in, or save the GUID_NEWERS preference and open login otherwise, and then finish the
 * guide.
 */
package com.quaviro.funsclub.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.login.LoginActivity;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideNewersActivity extends BaseActivity {
    private ViewPager mViewPager;
    LinearLayout selecterView;
    private MyPagerAdapter vpAdapter;

    List<View> views;
    /**
     * Guide images in page order; its length fixes the number of pages, which page counts as last,
     * and the offscreen page limit.
     */
    int[] pics = {R.drawable.splash1, R.drawable.splash2, R.drawable.splash3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        hideNavigationBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guid);
        setUpViews();
    }

    public void hideNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // On KitKat and later the sticky immersive flag lets the bar reappear only briefly after
        // an edge swipe; older versions fall back to the dimmed low-profile mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system clears the hide-navigation flag on user interaction, so the flags are set
        // again whenever the window regains focus.
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        // Volume key releases re-apply the hide flags; false is returned whatever super.onKeyUp
        // reported.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            hideNavigationBar();
        }
        return false;

    }

    private void setUpViews() {
        selecterView = (LinearLayout) findViewById(R.id.splash_selecter_layout);
        mViewPager = (ViewPager) findViewById(R.id.guide_pages);
        ImageView draweeView;

        views = new ArrayList<>();
        View view;

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int pic : pics) {
            // Each page is inflated from the same layout with no parent, so the adapter can attach
            // it to the pager later.
            view = inflater.inflate(R.layout.activity_newguide_view1, null);
            draweeView = (ImageView) view.findViewById(R.id.bg_image);
            draweeView.setImageResource(pic);
            views.add(view);
        }
        // onPageSelected is not called for the page shown at start, so page 0's skip button is
        // wired here.
        views.get(0).findViewById(R.id.skip).setOnClickListener(view1 -> {
            if (LoginUtils.getInstance().isLogined()) {
                MainActivity.launch(GuideNewersActivity.this, MainActivity.class);
            } else {
                // The guide flag is stored only on the logged-out path, just before login opens.
                PrefUtil.savePref("GUID_NEWERS", "first");
                LoginActivity.launch(GuideNewersActivity.this, LoginActivity.class);

            }
            finish();
        });
        vpAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(vpAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three pictures, only position 2 shows enter and hides skip; positions 0 and
                // 1 show skip.
                if (position == pics.length - 1) {
                    views.get(position).findViewById(R.id.skip).setVisibility(View.GONE);
                    views.get(position).findViewById(R.id.enter).setVisibility(View.VISIBLE);
                    views.get(position).findViewById(R.id.enter).setOnClickListener(view -> {
                        if (LoginUtils.getInstance().isLogined()) {
                            MainActivity.launch(GuideNewersActivity.this, MainActivity.class);
                        } else {
                            PrefUtil.savePref("GUID_NEWERS", "first");
                            LoginActivity.launch(GuideNewersActivity.this, LoginActivity.class);

                        }
                        finish();
                    });
                } else {
                    views.get(position).findViewById(R.id.enter).setVisibility(View.GONE);
                    views.get(position).findViewById(R.id.skip).setVisibility(View.VISIBLE);
                    views.get(position).findViewById(R.id.skip).setOnClickListener(view -> {
                        if (LoginUtils.getInstance().isLogined()) {
                            MainActivity.launch(GuideNewersActivity.this, MainActivity.class);
                        } else {
                            PrefUtil.savePref("GUID_NEWERS", "first");
                            LoginActivity.launch(GuideNewersActivity.this, LoginActivity.class);

                        }
                        finish();
                    });

                }
                // Every child of the indicator layout is cast to ImageView; child i turns blue
                // when i is the selected page and the rest turn white, so the dots match the pages
                // only if the layout holds one child per picture.
                int chidrens = selecterView.getChildCount(); //设置 滑块
                for (int i = 0; i < chidrens; i++) {
                    ImageView childAt = (ImageView) selecterView.getChildAt(i);
                    if (position == i) {
                        childAt.setImageResource(R.drawable.splash_blue);
                    } else {
                    childAt.setImageResource(R.drawable.splash_white);
                }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit equal to the page count keeps every page attached, so pages are not torn down
        // and re-added while swiping.
        mViewPager.setOffscreenPageLimit(pics.length);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped only when all three were set, that is, after setUpViews has run.
        if (mViewPager != null && views != null && vpAdapter != null) {
            views.clear();
            views = null;
            vpAdapter = null;
            mViewPager = null;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and does nothing, so back never closes the guide.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves the prebuilt page views directly, and each view is its own page key, which is why
     * isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports zero once onDestroy has cleared the list.
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

    }
}
