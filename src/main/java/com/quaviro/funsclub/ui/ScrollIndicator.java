/*
 * Draws a row of tabs with an underline that follows a paging scroll. addTab builds each tab from
 * a view supplied by a listener and wraps it in a FrameLayout inside the inflated container. After
 * the first layout pass that finds tabs, measureTabSize records each tab's screen position and
 * line width once, then moves the underline to the default tab. onPageScrolled sets the
 * underline's left margin and width by blending between the current and next tab. Tab clicks go to
 * the OnTabClickListener unless setOnTabClickable(false) has turned them off, and clicking does
 * not move the underline by itself.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.funsclub.R;

import java.util.ArrayList;

/**
 *
 * 滑动指示器 （适用于ViewPager，跟随手指移动，界面切换动画跟随滑动自动改变）
 *
 */
public class ScrollIndicator extends LinearLayout {



    /**
     * Per-tab values filled by measureTabSize: textLeftPostion is a screen x coordinate, and
     * tabLineWidth is that tab's underline width.
     */
    private class TabLocationInfo {
        public int tabIndex;
        public int tabLineWidth;
        public int textLeftPostion;
        public View tabView;
    }

    public interface OnInitializeItemViewListener {
        public View OnInitializeItemView(final int tabIndex);
    }

    public interface OnTabClickListener {
        public void onTabClick(final int tabIndex);
    }

    /**
     * Id given to every tab's item view. Lookups go through each tab's own FrameLayout, so the
     * shared id still finds the right view.
     */
    private static final int TAB_TEXT_ID = Integer.MAX_VALUE;
    public static final int UNSELECTED = 0;

    private ImageView indicatorView;
    private FrameLayout.LayoutParams indicatorParams;
    private FrameLayout tabMain;
    private LinearLayout tabContainer;
    private ArrayList<TabLocationInfo> locationInfos;
    private int defaultTabIndex;
    private int thisLeftPosition;
    private boolean measured;
    private OnTabClickListener onTabClickListener;
    /**
     * UNSELECTED lets clicks through; any other value blocks them.
     */
    private int flag = UNSELECTED;

    public ScrollIndicator(Context context) {
        super(context);
        measured = false;
        locationInfos = new ArrayList<TabLocationInfo>();
        defaultTabIndex = -1;
        init();
    }

    public ScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        measured = false;
        locationInfos = new ArrayList<TabLocationInfo>();
        defaultTabIndex = -1;
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_scroll_indicator, this, true);

        tabContainer = (LinearLayout) findViewById(R.id.indicator_container);
        indicatorView = (ImageView) findViewById(R.id.tab_indicator);
        indicatorParams = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();

        // Fires on every layout pass, but measureTabSize only acts once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                measureTabSize();

            }
        });
    }

    public void addTab(OnInitializeItemViewListener l){
        TabLocationInfo info = new TabLocationInfo();

        // The index is the tab's position in insertion order.
        info.tabIndex = locationInfos.size();

        View tabView = createTabView(info, l);
        info.tabView = tabView;
        locationInfos.add(info);
    }

    /**
     * Takes effect only if set before measurement, when out-of-range values are clamped to the
     * first or last tab.
     */
    public void setDefaultTab(int index){
        defaultTabIndex = index;
    }

    public void setOnTabClickListener(OnTabClickListener l){
        onTabClickListener = l;
    }

    public void setOnTabClickable(boolean onclicble){
        if (onclicble) {
            flag = UNSELECTED;
        }else {
            flag = 1;
        }
    }

    public View getViewAt(int index){
        TabLocationInfo info = locationInfos.get(index);
        // Returns the view the listener supplied for that tab, not its FrameLayout wrapper.
        return info.tabView.findViewById(TAB_TEXT_ID);
    }

    private View createTabView(TabLocationInfo tabInfo, OnInitializeItemViewListener l){
        final int tabIndex = tabInfo.tabIndex;

        View tabText = null;
        if (l != null)
        {
            tabText = l.OnInitializeItemView(tabIndex);
        }

        // A null listener and a null view from the listener both lead to a NullPointerException.
        if (tabText == null)
        {
            throw new NullPointerException("OnInitializeItemViewListener 为 NULL！");
        }

        tabText.setId(TAB_TEXT_ID);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        tabText.setLayoutParams(textParams);

        // tabMain is overwritten for each tab and returned, so locationInfos holds every tab's own
        // wrapper.
        tabMain = new FrameLayout(getContext());
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabMain.setLayoutParams(tabParams);

        tabMain.addView(tabText);
        tabContainer.addView(tabMain);

        tabMain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onTabClickListener != null&&flag==UNSELECTED) {
							onTabClickListener.onTabClick(tabIndex);
						}
					}
				});
        return tabMain;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
        // Calls before measurement are ignored, and so are positions past the last tab.
        if (!measured)
            return;

        if (position >= locationInfos.size()){
            return;
        }

        TabLocationInfo tabLocationInfo = locationInfos.get(position);

        int startX = tabLocationInfo.textLeftPostion;
        int currentTabLineWidth = tabLocationInfo.tabLineWidth;

        // The last tab has no next tab to blend toward, so the offset is not used.
        if (position == locationInfos.size() - 1)
        {
            // 说明已经到了最后一个,不用再移动了
            indicatorParams.leftMargin = startX - thisLeftPosition;
            indicatorParams.width = currentTabLineWidth;
        }
        else
        {
            TabLocationInfo nextTabLocationInfo = locationInfos.get(position + 1);

            int tabDistance = nextTabLocationInfo.textLeftPostion - startX;
            // Example: tab 0 at x 100 with width 200, tab 1 at x 400 with width 160,
            // thisLeftPosition 40 and offset 0.5 give a margin of 100 - 40 + 300 * 0.5 = 210 and a
            // width of 200 + (160 - 200) * 0.5 = 180.
            indicatorParams.leftMargin = (int) (startX - thisLeftPosition + tabDistance * positionOffset);

            int nextTabLineWidth = nextTabLocationInfo.tabLineWidth;
            indicatorParams.width = (int) (currentTabLineWidth + (nextTabLineWidth - currentTabLineWidth) * positionOffset);
        }
        // The underline height is fixed at 10 px.
        indicatorParams.height = 10;

        indicatorView.setLayoutParams(indicatorParams);

    }


    private void measureTabSize(){
        // Measurement runs once, so tabs added after it keep zero positions and widths.
        if (!measured && locationInfos.size() != 0){

            for (int i = 0; i < locationInfos.size(); i++)
            {
                TabLocationInfo info = locationInfos.get(i);
                View tabTextView = info.tabView.findViewById(TAB_TEXT_ID);
                int[] location = new int[2];
                tabTextView.getLocationOnScreen(location);
                // The line starts at the text's left padding edge; its width is the content width
                // plus 80 px.
                info.textLeftPostion = location[0] + tabTextView.getPaddingLeft();
                info.tabLineWidth = tabTextView.getWidth() - tabTextView.getPaddingLeft() - tabTextView.getPaddingRight()+80;
            }

            int[] location = new int[2];
            getLocationOnScreen(location);
            // This view's screen left plus 40 px, subtracted from each tab's x to get the margin.
            thisLeftPosition = location[0]+40;

            measured = true;

            defaultTabIndex = defaultTabIndex >= 0 ? defaultTabIndex : 0;
            // Clamps the default: -1 becomes 0, and an index that is too large becomes the last
            // tab.
            defaultTabIndex = defaultTabIndex >= locationInfos.size() ?  locationInfos.size() - 1 : defaultTabIndex;

            onPageScrolled(defaultTabIndex, 0, 0);

        }
    }

}
