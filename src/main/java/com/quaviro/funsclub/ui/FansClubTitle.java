/*
 * Title bar that takes its title, left and right images, texts and checkboxes, and an extra image
 * to the left of the right image from its inflated children. Each set...AndClick method makes one
 * of those views visible, fills it from a resource id and attaches a listener. The title setters
 * look the title view up again on every call instead of relying on onFinishInflate. The only
 * constructor takes attributes, so the bar is built from XML, and the getters return null until
 * inflation ends.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.funsclub.R;

public class FansClubTitle extends RelativeLayout {
	
	/**
	 * mTitleText2 is assigned only when setTitleText2 runs.
	 */
	private TextView mTitleText,mTitleText2;
	private ImageView leftImage,rightImage, rightImageLeftFirst;
	private CheckBox leftCheck,rightCheck;
	private TextView leftText,rightText;
	

	public FansClubTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitleText =  (TextView) findViewById(R.id.yyt_title_middcontent);
		leftImage = (ImageView) findViewById(R.id.yyt_title_left_image);
		leftText = (TextView) findViewById(R.id.yyt_title_left_text);
		rightImage = (ImageView) findViewById(R.id.yyt_title_right_image);
		rightText = (TextView) findViewById(R.id.yyt_title_right_text);
		leftCheck=(CheckBox) findViewById(R.id.yyt_title_left_check);
		rightCheck=(CheckBox) findViewById(R.id.yyt_title_right_check);
		rightImageLeftFirst = (ImageView) findViewById(R.id.yyt_title_right_imag_left);
	}
	
	/**
	 * Replaces the bar's whole background with the given drawable resource.
	 */
	public void settitleLayoutBackground(int resid){
		this.setBackgroundResource(resid);
	}

	/**
	 * Sets the image with setImageResource and registers the listener on the image view itself.
	 */
	public void setLeftImageAndClick(int resid, OnClickListener listener){
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(resid);
		leftImage.setOnClickListener(listener);
	}
	
	/**
	 * resid is a string resource id here, not a drawable.
	 */
	public void setLeftTextAndClick(int resid, OnClickListener listener){
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(resid);
		leftText.setOnClickListener(listener);
	}
	
	/**
	 * The checkbox gets resid as its button drawable. setChecked runs before the new listener is
	 * set, so the new listener is not called for this starting state, while a listener set earlier
	 * would be.
	 */
	public void setLeftCheckedAndClick(int resid, boolean checked,CompoundButton.OnCheckedChangeListener listener){
	    leftCheck.setVisibility(View.VISIBLE);
	    leftCheck.setButtonDrawable(resid);
	    leftCheck.setChecked(checked);
	    leftCheck.setOnCheckedChangeListener(listener);
	}
	
	public void setRightImageAndClick(int resid, OnClickListener listener){
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(resid);
		rightImage.setOnClickListener(listener);
	}
	
	/**
	 * Fills the image to the left of the right image, so both can show at once.
	 */
	public void setRightImageLeftFirstAndClick(int resid, OnClickListener listener){
		rightImageLeftFirst.setVisibility(View.VISIBLE);
		rightImageLeftFirst.setImageResource(resid);
		rightImageLeftFirst.setOnClickListener(listener);
	}
	
	public void setRightTextAndClick(int resid, OnClickListener listener){
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(resid);
		rightText.setOnClickListener(listener);
	}
	
	/**
	 * Same steps as the left checkbox: a previous listener sees the setChecked call, the new one
	 * does not.
	 */
	public void setRightCheckedAndClick(int resid, boolean checked,CompoundButton.OnCheckedChangeListener listener){
        rightCheck.setVisibility(View.VISIBLE);
        rightCheck.setButtonDrawable(resid);
        rightCheck.setChecked(checked);
        rightCheck.setOnCheckedChangeListener(listener);
    }
	
	/**
	 * Looking the view up again lets this work even when onFinishInflate has not assigned
	 * mTitleText.
	 */
	public  void setTitleText(int resid){
		mTitleText= (TextView) findViewById(R.id.yyt_title_middcontent);
		mTitleText.setText(resid);
	}
	
	public  void setTitleText(int resid, OnClickListener lsn){
        mTitleText= (TextView) findViewById(R.id.yyt_title_middcontent);
        mTitleText.setText(resid);
        mTitleText.setOnClickListener(lsn);
    }
	
	public  void setTitleText(String titleText, OnClickListener lsn){
        mTitleText= (TextView) findViewById(R.id.yyt_title_middcontent);
        mTitleText.setText(titleText);
        mTitleText.setOnClickListener(lsn);
    }
	
	public  void setTitleText(String titleText){
		mTitleText= (TextView) findViewById(R.id.yyt_title_middcontent);
		mTitleText.setText(titleText);
	}
	public  void setTitleText2(String titleText){
		mTitleText2= (TextView) findViewById(R.id.yyt_title_middcontent_2);
		mTitleText2.setText(titleText);
	}
	
	/**
	 * colorId is a color resource id, resolved through getResources before it is applied.
	 */
	public  void setTitleText(String titleText, int colorId){
        mTitleText= (TextView) findViewById(R.id.yyt_title_middcontent);
        mTitleText.setText(titleText);
        mTitleText.setTextColor(getResources().getColor(colorId));
    }
	
	/**
	 * Shows the arrow next to the title and makes the whole middle area clickable.
	 */
	public void setTitleImageClick(OnClickListener listener){
		findViewById(R.id.yyt_title_mid_arrow).setVisibility(View.VISIBLE);
		findViewById(R.id.yyt_title_mid_layout).setOnClickListener(listener);
	}
	
	public void setTitleCenterClick(OnClickListener listener){
		findViewById(R.id.yyt_title_mid_layout).setOnClickListener(listener);
	}
	
	/**
	 * Works on any child view id; hiding uses INVISIBLE, so the view keeps its place in the
	 * layout.
	 */
	public void setTitleViewVisable(int viewId, boolean visible){
	    if (visible) {
            findViewById(viewId).setVisibility(View.VISIBLE);
        } else {
            findViewById(viewId).setVisibility(View.INVISIBLE);
        }
	}
	
	/**
	 * Returns the title view from the last lookup, by onFinishInflate or a title setter.
	 */
	public TextView getmTitleText() {
        return mTitleText;
    }
	
	public TextView getLeftText() {
        return leftText;
    }
	
	public TextView getRightText() {
        return rightText;
    }
	
	public ImageView getRightImage() {
        return rightImage;
    }
	
	public ImageView getLeftImage() {
        return leftImage;
    }
	
	public CheckBox getLeftCheck() {
        return leftCheck;
    }
	
	public CheckBox getRightCheck() {
        return rightCheck;
    }

}
