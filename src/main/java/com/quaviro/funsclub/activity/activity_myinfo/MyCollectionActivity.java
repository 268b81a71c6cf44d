/*
 * Shows three collection pages (pictures, videos, statuses) in a view pager under a tab indicator,
 * with a delete mode driven from the title bar. The right title image enters delete mode and the
 * right title text leaves it. Each toggles the current page's fragment and locks or unlocks
 * swiping and tab clicks together, so the page cannot change mid-mode. A page-change listener
 * keeps the indicator's tab colors in step with the pager. A broadcast receiver, registered at the
 * end of initView and unregistered in onDestroy, ends delete mode or shows and hides the delete
 * image depending on which page reports data.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.MyCollectionVPAdapter;
import com.quaviro.funsclub.fragment.mycollection.CollectionPicFragment;
import com.quaviro.funsclub.fragment.mycollection.CollectionStatusFragment;
import com.quaviro.funsclub.fragment.mycollection.CollectionVideoFragment;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.MyCollectionViewPager;
import com.quaviro.funsclub.ui.ScrollIndicator;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

public class MyCollectionActivity extends BaseActivity
{
    private MyCollectionViewPager viewPager;
    private ScrollIndicator mIndicator;
    private TextView tv_title_right;
    private ImageView iv_title_left;
    private ImageView iv_title_right;
    /**
     * Kept as a field so onDestroy unregisters the same instance that registerMessageReceiver
     * registered.
     */
    private MyUpdateUiBroadcast myUpdateUiBroadcast;

    /**
     * The picture and video fields are overwritten in instantiateItem with the objects the adapter
     * returns, so refresh calls reach whichever instance is attached. The status field is only set
     * here.
     */
    private CollectionPicFragment collectionPicFragment;
    private CollectionVideoFragment collectionVideoFragment;
    private CollectionStatusFragment collectionStatusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);

        // Both views are looked up before initView, which wires listeners onto them.
        viewPager = (MyCollectionViewPager)findViewById(R.id.viewpager);
        mIndicator = (ScrollIndicator)findViewById(R.id.indicator);
        initView();
    }

    private void initView()
    {
        FansClubTitle title = getTitleBar(R.id.my_collection);
        title.setTitleText("\u6211\u7684\u6536\u85cf");
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> MyCollectionActivity.this.finish());

        tv_title_right = (TextView)findViewById(R.id.yyt_title_right_text);
        iv_title_left = (ImageView)findViewById(R.id.yyt_title_left_image);
        iv_title_right = (ImageView)findViewById(R.id.yyt_title_right_image);

        // List order fixes the page index: 0 pictures, 1 videos, 2 statuses. The tab indices and
        // every getCurrentItem() check below rely on this order.
        ArrayList<Fragment> mListFrag = new ArrayList();
        collectionPicFragment = CollectionPicFragment.newInstance();
        collectionVideoFragment = CollectionVideoFragment.newInstance();
        collectionStatusFragment = CollectionStatusFragment.newInstance();
        mListFrag.add(collectionPicFragment);
        mListFrag.add(collectionVideoFragment);
        mListFrag.add(collectionStatusFragment);

        // The delete image starts hidden. It becomes visible through the cancel tap or the
        // ACTION_HAVE_DATA_* broadcasts.
        title.setTitleViewVisable(R.id.yyt_title_right_image, false);
        iv_title_right.setImageDrawable(getResources().getDrawable(R.drawable.my_collection_delete_selector));
        // enter delete mode: show cancel text and lock paging
        iv_title_right.setOnClickListener(v ->
        {
            iv_title_left.setVisibility(View.INVISIBLE);
            title.setTitleViewVisable(R.id.yyt_title_right_image, false);
            tv_title_right.setText("\u53d6\u6d88");
            tv_title_right.setVisibility(View.VISIBLE);
            // Only pages 0 and 1 have a delete view to switch. On page 2 only the title bar
            // changes.
            if (viewPager.getCurrentItem() == 0)
            {
                collectionPicFragment.refreshPicUi(true);
            }
            else if (viewPager.getCurrentItem() == 1)
            {
                collectionVideoFragment.refreshVideoUi(true);
            }
            // Tab clicks and swiping are both locked. Otherwise the page could change while the
            // previous page's fragment stays in delete mode.
            mIndicator.setOnTabClickable(false);
            viewPager.setCanScroll(false);
        });

        // leave delete mode and unlock paging
        tv_title_right.setOnClickListener(v ->
        {
            iv_title_left.setVisibility(View.VISIBLE);
            tv_title_right.setVisibility(View.INVISIBLE);
            title.setTitleViewVisable(R.id.yyt_title_right_image, true);
            // Mirrors the delete-mode handler. Swiping was locked, so the current item is still
            // the page that entered delete mode.
            if (viewPager.getCurrentItem() == 0)
            {
                collectionPicFragment.refreshPicUi(false);
            }
            else if (viewPager.getCurrentItem() == 1)
            {
                collectionVideoFragment.refreshVideoUi(false);
            }
            mIndicator.setOnTabClickable(true);
            viewPager.setCanScroll(true);
        });

        viewPager.setAdapter(new MyCollectionVPAdapter(getSupportFragmentManager(), MyCollectionActivity.this, mListFrag) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Replaces the fields rather than trusting the instances created above, since the
                // adapter may hand back a different object for a position.
                Object fragment = super.instantiateItem(container, position);
                if (position == 0) {
                    collectionPicFragment = (CollectionPicFragment) fragment;
                } else if (position == 1) {
                    collectionVideoFragment = (CollectionVideoFragment) fragment;
                }
                return fragment;
            }
        });
        mIndicator.setOnTabClickListener(new ScrollIndicator.OnTabClickListener()
        {
            @Override
            public void onTabClick(int index)
            {
                viewPager.setCurrentItem(index);
            }
        });

        ScrollIndicator.OnInitializeItemViewListener onInitializeItemViewListener = new ScrollIndicator.OnInitializeItemViewListener()
        {
            @Override
            public View OnInitializeItemView(int index)
            {
                // Only indices 0–2 produce a view; any other index returns null. Tab 0 starts in
                // the highlight color to match setDefaultTab(0), while setView gives the rest the
                // grey default.
                TextView textView = null;
                switch (index)
                {
                case 0:
                    textView = setView(getString(R.string.my_collection_pic));
                    textView.setTextColor(getResources().getColor(R.color.c6eceec));
                    break;
                case 1:
                    textView = setView(getString(R.string.my_collection_video));
                    break;
                case 2:
                    textView = setView(getString(R.string.my_collection_status));
                    break;
                }

                return textView;
            }
        };

        // Three calls, one per page, all sharing one listener that builds the view from the index
        // it is given.
        mIndicator.addTab(onInitializeItemViewListener);
        mIndicator.addTab(onInitializeItemViewListener);
        mIndicator.addTab(onInitializeItemViewListener);

        mIndicator.setDefaultTab(0);
        // With three pages, a limit of 3 keeps every fragment's view alive when swiping between
        // the two ends.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageSelected(int index)
            {
                // The selected tab gets c6eceec and the other two get c999999. For example, index
                // 1 recolors tabs 0 and 2 grey, and index 2 recolors tabs 1 and 0.
                if (0 == index)
                {
                    View view = mIndicator.getViewAt(index);
                    ((TextView)view).setTextColor(getResources().getColor(R.color.c6eceec));
                    View otherView0 = mIndicator.getViewAt(index + 1);
                    ((TextView)otherView0).setTextColor(getResources().getColor(R.color.c999999));
                    View otherView1 = mIndicator.getViewAt(index + 1 + 1);
                    ((TextView)otherView1).setTextColor(getResources().getColor(R.color.c999999));
                    tv_title_right.setVisibility(View.INVISIBLE);
                    // Selecting a page also clears that fragment's delete state and hides the
                    // cancel text, so each page is shown in normal mode.
                    collectionPicFragment.refreshPicUi(false);
                }
                else if (1 == index)
                {
                    View view = mIndicator.getViewAt(index);
                    ((TextView)view).setTextColor(getResources().getColor(R.color.c6eceec));
                    View otherView0 = mIndicator.getViewAt(index - 1);
                    ((TextView)otherView0).setTextColor(getResources().getColor(R.color.c999999));
                    View otherView1 = mIndicator.getViewAt(index + 1);
                    ((TextView)otherView1).setTextColor(getResources().getColor(R.color.c999999));
                    tv_title_right.setVisibility(View.INVISIBLE);
                    collectionVideoFragment.refreshVideoUi(false);
                }
                else if (2 == index)
                {
                    View view = mIndicator.getViewAt(index);
                    ((TextView)view).setTextColor(getResources().getColor(R.color.c6eceec));
                    View otherView0 = mIndicator.getViewAt(index - 1);
                    ((TextView)otherView0).setTextColor(getResources().getColor(R.color.c999999));
                    View otherView1 = mIndicator.getViewAt(index - 1 - 1);
                    ((TextView)otherView1).setTextColor(getResources().getColor(R.color.c999999));
                    tv_title_right.setVisibility(View.INVISIBLE);
                    // The status page has no delete action, so the delete image is hidden on
                    // arrival.
                    title.setTitleViewVisable(R.id.yyt_title_right_image, false);
                }
            }
        });
        registerMessageReceiver();
    }

    private TextView setView(String tabString)
    {
        TextView tabText = new TextView(this);
        tabText.setTextSize(14);
        tabText.setTextColor(getResources().getColor(R.color.c999999));
        tabText.setText(tabString);
        tabText.setSingleLine(true);
        int value = UIUtils.dip2px(13);
        tabText.setPadding(80, value, 60, value);
        return tabText;
    }

    public void registerMessageReceiver()
    {
        myUpdateUiBroadcast = new MyUpdateUiBroadcast();
        IntentFilter filter = new IntentFilter();
        // These five actions are the only ones the filter admits, so onReceive sees no others.
        filter.addAction("ACTION_DELETE_SUCCESS");
        filter.addAction("ACTION_NO_DATA_PIC");
        filter.addAction("ACTION_NO_DATA_VIDEO");
        filter.addAction("ACTION_HAVE_DATA_PIC");
        filter.addAction("ACTION_HAVE_DATA_VIDEO");
        registerReceiver(myUpdateUiBroadcast, filter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call made during onCreate, via initView.
        unregisterReceiver(myUpdateUiBroadcast);
    }

    class MyUpdateUiBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("ACTION_DELETE_SUCCESS"))//删除成功
            {
                // Restores the same locked controls as the cancel tap. It shows the delete image
                // directly and does not call back into the fragments.
                iv_title_right.setVisibility(View.VISIBLE);
                iv_title_left.setVisibility(View.VISIBLE);
                tv_title_right.setVisibility(View.INVISIBLE);
                viewPager.setCanScroll(true);
                mIndicator.setOnTabClickable(true);
            }
            else if (intent.getAction().equals("ACTION_NO_DATA_PIC"))
            {
                // A no-data report hides the delete image whatever page is current.
                iv_title_right.setVisibility(View.INVISIBLE);
            }
            else if (intent.getAction().equals("ACTION_NO_DATA_VIDEO"))
            {
                iv_title_right.setVisibility(View.INVISIBLE);
            }
            else if (intent.getAction().equals("ACTION_HAVE_DATA_PIC") && viewPager.getCurrentItem() == 0)
            {
                iv_title_right.setVisibility(View.VISIBLE);
            }
            else if (intent.getAction().equals("ACTION_HAVE_DATA_VIDEO") && viewPager.getCurrentItem() == 1)
            {

                iv_title_right.setVisibility(View.VISIBLE);
            }
            else if (intent.getAction().equals("DEFULT_INVISIBLE"))
            {
                iv_title_right.setVisibility(View.INVISIBLE);
            }
        }
    }


}
