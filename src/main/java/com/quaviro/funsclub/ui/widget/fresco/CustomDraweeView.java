/*
 * Wraps a Fresco drawee with helpers that size its layout params, set hierarchy options and start
 * loads, and draws a corner label over the image. Every load method ends in loadUri, which builds
 * a request with the current resize options and a controller whose animation autoplay follows
 * isCutGif. So setResizeOptions and setIsCutGif only affect loads started after them. The round
 * and rectangle variants adjust the hierarchy's RoundingParams before loading. onDraw reads the
 * label state from the two identify setters on every redraw.
 */
package com.quaviro.funsclub.ui.widget.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quaviro.funsclub.R;
import com.quaviro.funsclublib.utils.UIUtils;

/**
 * 项目里统一使用的Fresco图片控件：按url或资源加载（圆形/矩形、解码尺寸、GIF是否播放），
 * 边框、占位图、进度图，以及图片角上的"GIF"和张数标识。
 */
public class CustomDraweeView extends SimpleDraweeView {

    /**
     * Decode size added to each later request. While null, the request is built without resize
     * options.
     */
    private ResizeOptions mResizeOptions;

    /**
     * 为true时GIF只显示第一帧
     */
    private boolean isCutGif;

    /**
     * When true and no count is set, onDraw labels the image "GIF".
     */
    private boolean gifChartIdentify;

    /**
     * A positive count takes priority over the GIF label in onDraw.
     */
    private int numberChartIdentify;

    /**
     * Half-transparent black background and white text of the corner label. Both paints are built
     * once in init, so onDraw allocates no paints.
     */
    private Paint mLabelBgPaint;

    private Paint mLabelTextPaint;

    public CustomDraweeView(Context context) {
        super(context);
        init();
    }

    public CustomDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLabelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelBgPaint.setColor(Color.parseColor("#80000000"));
        mLabelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelTextPaint.setColor(Color.WHITE);
        mLabelTextPaint.setTextSize(UIUtils.sp2px(10));
    }

    public void setResizeOptions(ResizeOptions resizeOptions) {
        mResizeOptions = resizeOptions;
    }

    public void setIsCutGif(boolean isCutGif) {
        this.isCutGif = isCutGif;
    }

    /**
     * 选图列表里的图片：不做淡入，滚动时不闪
     */
    public void setSelectPicFlag(boolean selectPicFlag) {
        getHierarchy().setFadeDuration(selectPicFlag ? 0 : 300);
    }

    public void setDraweeViewScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }

    public void setPlaceholderDrawable(Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void setProgressBar(Drawable drawable) {
        getHierarchy().setProgressBarImage(drawable);
    }

    /**
     * 边框：宽度单位dp，颜色为颜色资源
     */
    public void setDraweeViewBorder(float borderWidth, int colorRes) {
        // Reuses the existing rounding, so a circle set by a load method keeps its shape when a
        // border is added. A new RoundingParams carries only the border.
        RoundingParams params = getHierarchy().getRoundingParams();
        if (params == null) {
            params = new RoundingParams();
        }
        // colorRes is a resource id, not a color value, because it goes through
        // getResources().getColor.
        params.setBorder(getResources().getColor(colorRes), UIUtils.dip2px(borderWidth));
        getHierarchy().setRoundingParams(params);
    }

    public void setGifChartIdentify(boolean gifChartIdentify) {
        this.gifChartIdentify = gifChartIdentify;
        // invalidate redraws the label without reloading the image.
        invalidate();
    }

    /**
     * 大于0时在右下角显示张数
     */
    public void setNumberChartIdentify(int number) {
        this.numberChartIdentify = number;
        invalidate();
    }

    /**
     * 宽高(像素)；宽超过屏幕宽时按比例缩到屏幕宽
     */
    public void setWidthAndHeight(int width, int height) {
        setWidthAndHeight((float) width, (float) height);
    }

    public void setWidthAndHeight(float width, float height) {
        int screenWidth = UIUtils.getScreenWidth();
        if (width > screenWidth) {
            // Height shrinks by the same ratio. Example: 1440x720 on a 1080-pixel screen becomes
            // 1080x540.
            height = height * screenWidth / width;
            width = screenWidth;
        }
        setLayoutSize((int) width, (int) height);
    }

    /**
     * 按图片宽高显示，宽不超过maxWidth
     */
    public void setMaxWidthLayoutParams(int maxWidth, int width, int height) {
        if (width > maxWidth) {
            // Integer arithmetic truncates. Example: maxWidth 200 and an image of 300x100 give a
            // height of 100*200/300 = 66.
            height = height * maxWidth / width;
            width = maxWidth;
        }
        setLayoutSize(width, height);
    }

    /**
     * 按图片宽高比放进size x size的方框(不超过屏幕宽)；宽高未知时为正方形
     */
    public void setWidthLayoutParams(int size, int width, int height) {
        // The longer side gets size and the shorter side scales. Example: with size 300, 400x200
        // gives 300x150, 200x400 gives 150x300, and unknown dimensions give 300x300.
        size = Math.min(size, UIUtils.getScreenWidth());
        if (width <= 0 || height <= 0) {
            setLayoutSize(size, size);
        } else if (width >= height) {
            setLayoutSize(size, size * height / width);
        } else {
            setLayoutSize(size * width / height, size);
        }
    }

    private void setLayoutSize(int width, int height) {
        // When the view has no params yet, for example before it is added to a parent, plain
        // ViewGroup.LayoutParams are created. setLayoutParams runs in both branches so a new
        // layout pass is requested.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    public void loadPicByUrl(String url) {
        // Null or empty urls load Uri.EMPTY, so Uri.parse never receives null.
        loadUri(TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url));
    }

    /**
     * 以默认图作占位图加载url
     */
    public void loadDrawablePic(String url) {
        // The placeholder stays on the hierarchy for every later load on this view, not just this
        // one.
        getHierarchy().setPlaceholderImage(R.drawable.image);
        loadPicByUrl(url);
    }

    public void loadPicByResId(int resId) {
        loadUri(getResUri(resId));
    }

    public void loadRoundPicByUrl(String url) {
        setRoundAsCircle(true);
        loadPicByUrl(url);
    }

    public void loadRoundPicByResId(int resId) {
        setRoundAsCircle(true);
        loadPicByResId(resId);
    }

    public void loadRectangleByUrl(String url) {
        setRoundAsCircle(false);
        loadPicByUrl(url);
    }

    public void loadRectangleByResId(int resId) {
        setRoundAsCircle(false);
        loadPicByResId(resId);
    }

    /**
     * With no rounding yet, a rectangle needs nothing, so the hierarchy is left untouched.
     * Otherwise the existing params, border included, are kept and only the circle flag changes.
     */
    private void setRoundAsCircle(boolean circle) {
        RoundingParams params = getHierarchy().getRoundingParams();
        if (params == null) {
            if (!circle) {
                return;
            }
            params = new RoundingParams();
        }
        params.setRoundAsCircle(circle);
        getHierarchy().setRoundingParams(params);
    }

    private Uri getResUri(int resId) {
        // Builds a URI with Fresco's local-resource scheme and the numeric resource id as its
        // path.
        return new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build();
    }

    private void loadUri(Uri uri) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (mResizeOptions != null) {
            builder.setResizeOptions(mResizeOptions);
        }
        ImageRequest request = builder.build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(!isCutGif)
                .setOldController(getController())
                .build();
        setController(controller);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label is drawn after super, so it sits on top of the image.
        super.onDraw(canvas);
        String label = null;
        if (numberChartIdentify > 0) {
            label = numberChartIdentify + "张";
        } else if (gifChartIdentify) {
            label = "GIF";
        }
        if (label != null) {
            float padding = UIUtils.dip2px(3);
            float textWidth = mLabelTextPaint.measureText(label);
            Paint.FontMetrics fm = mLabelTextPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float right = getWidth();
            float bottom = getHeight();
            // The box hugs the bottom-right corner. Its width is the text width plus 3 dp on each
            // side, and its height is the font's ascent-to-descent span plus the same padding.
            float left = right - textWidth - padding * 2;
            float top = bottom - textHeight - padding * 2;
            canvas.drawRect(left, top, right, bottom, mLabelBgPaint);
            // Ascent is negative, so the baseline at top + padding - ascent puts the text's top
            // edge at top + padding.
            canvas.drawText(label, left + padding, top + padding - fm.ascent, mLabelTextPaint);
        }
    }
}
