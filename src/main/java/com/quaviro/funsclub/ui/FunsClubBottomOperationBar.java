/*
 * Bottom bar for like, share and comment actions; it looks up its child views once inflation
 * finishes, so its setters depend on those ids being in the layout. setLikeUi switches the like
 * icon between two drawables, and the "first button" setters change the share slot's background
 * and label.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.funsclub.R;

public class FunsClubBottomOperationBar extends RelativeLayout{
    private View mLikeLayout;
    private View mShareLayout;
    private View mCommentLayout;

    private ImageView mLikeImg;
    private ImageView mShareImg;

    private TextView mShareTv;

    public FunsClubBottomOperationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLikeLayout = findViewById(R.id.ll_detail_bottom_like);
        mShareLayout = findViewById(R.id.ll_detail_bottom_share);
        mCommentLayout = findViewById(R.id.ll_detail_bottom_comment);

        mLikeImg = (ImageView) findViewById(R.id.ll_detail_bottom_like_iv);
        mShareImg = (ImageView) findViewById(R.id.ll_detail_bottom_share_iv);

        mShareTv = (TextView) findViewById(R.id.ll_detail_bottom_share_tv);
    }
    
    /**
     * true shows the pressed like drawable, false the normal one.
     */
    public void setLikeUi(boolean isLike){
    	if(isLike){
    		mLikeImg.setImageResource(R.drawable.like_big_p);
    	}else{
    		mLikeImg.setImageResource(R.drawable.detail_bottom_like);
    	}
    }

    /**
     * Sets the share icon's background, not its image, so any image it already has is drawn on
     * top.
     */
    public void setFristButtonImage(int resId){
        mShareImg.setBackgroundResource(resId);
    }

    /**
     * Sets the label of the share slot.
     */
    public void setFristButtonTv(String value){
        mShareTv.setText(value);
    }
}
