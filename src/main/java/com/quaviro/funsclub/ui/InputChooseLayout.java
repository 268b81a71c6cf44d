/*
 * A LinearLayout toolbar for a compose screen. After inflation it finds its child icons and wires
 * each one. Some icons launch a picker activity with a flag, and the others switch between the
 * biaoqing panel and the soft keyboard. The host context must be a BaseActivity, because the
 * constructor casts it. setEditText should run before the panel pages are built, since those pages
 * and the field's click handler use editText. onMeasure reads height changes to set the show/hide
 * icon and to close the keyboard while the panel is open.
 */
package com.quaviro.funsclub.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.LocationActivity;
import com.quaviro.funsclub.activity.SearchContactPersonNoIndexActivity;
import com.quaviro.funsclub.activity.SearchTopicActivity;
import com.quaviro.funsclub.activity.activity_detail.ReleaseCommentActivity;
import com.quaviro.funsclub.activity.friendwall.ReleaseStatusActivity;
import com.quaviro.funsclub.activity.friendwall.SelectPicActivity;
import com.quaviro.funsclub.fragment.BiaoQingFragment;
import com.quaviro.funsclub.textwatcher.BiaoqingWatcher;
import com.quaviro.funsclublib.utils.UIUtils;

public class InputChooseLayout extends LinearLayout {

	ImageView insertePic;
	ImageView at;
	ImageView biaoqing;
	ImageView showOrDis;

	ImageView location;
	ImageView topic;

	View biaoqingLayout;

	ViewPager biaoqingPager;
	LinearLayout biaoqingSelecter;

	EditText editText;

	BaseActivity mActivity;

	/**
	 * Flags that the buttons pass to each launched activity. The location button uses
	 * RELEASE_STATUS_FLAG.
	 */
	public static int SELECT_PIC_FLAG = 1000;

	public static int SEARCH_PERSON_FLAG = 1002;

	public static int SEARCH_TOPIC_FLAG = 1003;

	public static int RELEASE_STATUS_FLAG = 1004;

	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
		// Tapping the field closes the panel and restores its icon, so the panel and the typing
		// state do not both stay open.
		this.editText.setOnClickListener(v -> {
            biaoqing.setImageResource(R.drawable.input_biaoqing);
            biaoqingLayout.setVisibility(View.GONE);
        });
		// Each call adds another watcher, so calling setEditText twice on the same field attaches
		// two.
		this.editText.addTextChangedListener(new BiaoqingWatcher(editText));
	}

	public InputChooseLayout(Context context) {
		this(context, null);
	}

	public InputChooseLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InputChooseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor preview the context is not a BaseActivity, so the cast is skipped
		// and mActivity stays null.
		if (!isInEditMode())
			mActivity = (BaseActivity) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		insertePic = (ImageView) findViewById(R.id.inster_pic);
		at = (ImageView) findViewById(R.id.at);
		biaoqing = (ImageView) findViewById(R.id.biaoqing);
		showOrDis = (ImageView) findViewById(R.id.dis_show);

		location = (ImageView) findViewById(R.id.location);
		topic = (ImageView) findViewById(R.id.topic);

		biaoqingLayout = findViewById(R.id.biaoqing_layout);
		biaoqingPager = (ViewPager) findViewById(R.id.biaoqing_pager);
		biaoqingSelecter = (LinearLayout) findViewById(R.id.biaoqing_selecter);
		// These run only after every findViewById above, because each listener uses the looked-up
		// views.
		setshowOrDisClick();
		setBiaoQingClick();
		setBiaoqingPager();
		setInsterPicClickListener();
		setAtClickListener();
		setTopicClickListener();
		setLocationClickListener();
	}

	/**
	 * Each visibility setter takes View.VISIBLE, INVISIBLE or GONE. They work only after
	 * onFinishInflate has filled the fields.
	 */
	public void setAtVisable(int visable){
		at.setVisibility(visable);
	}

	public void setInsterPicVisable(int visable){
		insertePic.setVisibility(visable);
	}

	public void setLocationVisable(int visable){
		location.setVisibility(visable);
	}

	public void setTopicVisable(int visable){
		topic.setVisibility(visable);
	}

	public void setBiaoQingVisable(int visable){
		biaoqing.setVisibility(visable);
	}

	public void setShowOrDisVisable(int visable){
		showOrDis.setVisibility(visable);
	}


	/**
	 * Public so a host can re-apply it; each call replaces the previous topic listener.
	 */
	public void setTopicClickListener() {
		topic.setOnClickListener(v -> {
            if (mActivity instanceof ReleaseStatusActivity) {
                MobclickAgent.onEvent(mActivity, "stateedit_topic_btn");
            }
            SearchTopicActivity.launch(mActivity, SearchTopicActivity.class, SEARCH_TOPIC_FLAG);
        });
	}

	public void setAtClickListener() {
		at.setOnClickListener(v -> {
            // The analytics event name depends on which screen hosts the toolbar. Other hosts
            // launch the search without logging.
            if (mActivity instanceof ReleaseStatusActivity) {
                MobclickAgent.onEvent(mActivity, "stateedit_aite_btn");
            } else if (mActivity instanceof ReleaseCommentActivity) {
                MobclickAgent.onEvent(mActivity, "reply_aite_btn");
            }
            SearchContactPersonNoIndexActivity.launch(mActivity, SearchContactPersonNoIndexActivity.class,
                    InputChooseLayout.SEARCH_PERSON_FLAG);
        });
	}

	public void setLocationClickListener() {
		location.setOnClickListener(v -> {
            if (mActivity instanceof ReleaseStatusActivity) {
                MobclickAgent.onEvent(mActivity, "stateedit_local_btn");
            }
            LocationActivity.launch(mActivity, LocationActivity.class, RELEASE_STATUS_FLAG);
        });
	}

	private void setInsterPicClickListener() {
		insertePic.setOnClickListener(v -> SelectPicActivity.launch(mActivity, SelectPicActivity.class,
                InputChooseLayout.SELECT_PIC_FLAG));
	}

	/**
	 * Replaces the default picker launch with the caller's listener. The event is logged once,
	 * when the listener is registered, not on each click.
	 */
	public void setInsterPicClickListener(OnClickListener listener) {
		MobclickAgent.onEvent(mActivity, "reply_topic_btn");
		insertePic.setOnClickListener(listener);
	}

	private void setshowOrDisClick() {
		showOrDis.setOnClickListener(v -> {
            if (mActivity instanceof ReleaseStatusActivity) {
                MobclickAgent.onEvent(mActivity, "stateedit_emoji_btn");
            } else if (mActivity instanceof ReleaseCommentActivity) {
                MobclickAgent.onEvent(mActivity, "reply_emoji_btn");
            }
            biaoqing.setImageResource(R.drawable.input_biaoqing);
            biaoqingLayout.setVisibility(View.GONE);
            InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // With show flags 0 and HIDE_NOT_ALWAYS, toggleSoftInput flips the keyboard's current
            // state.
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        });
	}

	private void setBiaoQingClick() {
		biaoqing.setOnClickListener(v -> {
            // Open panel: close it and bring the keyboard back. Closed panel: open it and show the
            // keyboard image, so the next tap returns to typing. The keyboard itself is hidden
            // later in onMeasure.
            if (biaoqingLayout.getVisibility() == View.VISIBLE) {
                biaoqing.setImageResource(R.drawable.input_biaoqing);
                biaoqingLayout.setVisibility(View.GONE);
                UIUtils.showSoftKe(mActivity);
            } else {
                biaoqing.setImageResource(R.drawable.aio_keyboard);
                biaoqingLayout.setVisibility(View.VISIBLE);
            }
        });
	}

	private void setBiaoqingPager() {
		// Two pages. Each BiaoQingFragment gets its position and editText as it is when the page
		// is created.
		biaoqingPager.setAdapter(new FragmentStatePagerAdapter(mActivity.getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				return BiaoQingFragment.newInstance(position, editText);
			}
		});
		biaoqingPager.setOnPageChangeListener(new MyPageChangeListener() {
			public void onPageSelected(int position) {
				// Highlights the dot that matches the page. For example, selecting page 1 with two
				// children colours child 0 dedede and child 1 c6eceec. Every child is cast to
				// TextView.
				int size = biaoqingSelecter.getChildCount();
				for (int i = 0; i < size; i++) {
					TextView selecter = (TextView) biaoqingSelecter.getChildAt(i);
					if (position == i) {
						selecter.setBackgroundResource(R.color.c6eceec);
					} else {
						selecter.setBackgroundResource(R.color.dedede);
					}
				}
			};
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A height below the last measured height means the view shrank, as when the window
		// resizes for the keyboard. For example, 800 to 500 takes the first branch. On the first
		// measure oldHeight is 0, so that branch is never taken then.
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int oldHeight = this.getMeasuredHeight();
		if (oldHeight > measuredHeight) {
			if (biaoqingLayout.getVisibility() == View.VISIBLE) {
				// With the panel open, the keyboard is hidden in either branch, so the panel does
				// not sit above the keyboard.
				UIUtils.hideSoftKe((Activity) getContext());
				showOrDis.setImageResource(R.drawable.input_show);
			} else {
				showOrDis.setImageResource(R.drawable.input_show);
			}

		} else {
			if (biaoqingLayout.getVisibility() == View.VISIBLE) {
				showOrDis.setImageResource(R.drawable.input_show);
				UIUtils.hideSoftKe((Activity) getContext());
			} else {
				// The only case that shows input_dis is when the view did not shrink and the panel
				// is closed.
				showOrDis.setImageResource(R.drawable.input_dis);

			}
		}
		// Still required: super sets the measured dimension, and skipping it makes the framework
		// throw.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
