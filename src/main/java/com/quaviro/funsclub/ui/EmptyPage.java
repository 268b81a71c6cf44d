/*
 * Placeholder page that takes its image and message views from its own inflated children, looked
 * up in onFinishInflate. The setters work only after that, and only if the layout holds children
 * with empty_page_img and empty_page_text ids.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.funsclub.R;

/**
 * 空白页
 * 
 */
public class EmptyPage extends RelativeLayout {
	private ImageView mImg;
	private TextView mTv;

	public EmptyPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmptyPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyPage(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mImg = (ImageView) findViewById(R.id.empty_page_img);
		mTv = (TextView) findViewById(R.id.empty_page_text);
	}

	public void setImageRes(int id) {
		mImg.setImageResource(id);
	}

	public void setmTv(String text) {
		this.mTv.setText(text);
	}

	/**
	 * Resolves the string resource through getResources before setting it.
	 */
	public void setmTv(int textId) {
		this.mTv.setText(getResources().getText(textId));
	}
}
