/*
 * Custom view that draws watermark template layers onto an offscreen bitmap the size of the source
 * image, puts that bitmap on screen, and routes touches to the template manager. init must run
 * first: it reads the image size, layer list and DrawTemplateManger from EditData, gives the
 * manager the same list, and sets hasInit. Until then onDraw and onTouchEvent return at once. On a
 * touch down, layers are hit-tested from the last added to the first. Outside watermark mode, a
 * hit switches EditModel to EDIT_WATERMARK and consumes the rest of that gesture. In watermark
 * mode, down, move and up are sent to the manager as codes 0, 2 and 1.
 */
package com.quaviro.funsclub.editpic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quaviro.funsclub.editpic.entity.EditData;
import com.quaviro.funsclub.editpic.entity.EditModel;
import com.quaviro.funsclub.editpic.entity.EditType;
import com.quaviro.funsclub.editpic.manager.DrawTemplateManger;

import java.util.ArrayList;

public class CanvasView extends View {

    /**
     * Results of chengeState: the touch is on a layer while already editing watermarks, it hits
     * nothing, or it hits a layer and has just switched the edit mode.
     */
    private static final int touchOnItem = 0;
    private static final int touchOnNothing = 1;
    private static final int touchOnOtherTypeItem = 2;

    /**
     * Set only at the end of init; it gates drawing and touch handling.
     */
    public boolean hasInit = false;
    /**
     * Created lazily in onDraw at imgWidth by imgHeight and cleared to transparent before each
     * redraw.
     */
    public Bitmap bitmap = null;// 主Bitmap 最终的所有图像结果
    public ViewPager viewPager = null;
    public Handler wHandler = null;
    public Context context = null;

    //绘制位图的大小,取自源图片的宽高
    private int imgWidth = 0;
    private int imgHeight = 0;

    /**
     * True from a down that switched into watermark editing until its matching up, so that whole
     * gesture is consumed and never reaches the manager.
     */
    private boolean changeStateStart = false;

    private DrawTemplateManger drawTemplateManger = null;
    //模板layer的值 数据
    private ArrayList<TemplateLayer> layerDataList = null;

    /**
     * Its needSaveBitmapToFlie flag is raised whenever layers are drawn.
     */
    private EditData editData = null;

    public CanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CanvasView(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //NOTE 在初始化完我们需要的数据后才能操作 这个时候就有数据了 做其它的事情
        if(!hasInit){
            return ;
        }
        if (bitmap == null) {
            // If either size is 0, no bitmap can be made, so nothing is drawn this frame.
            if (imgWidth == 0 || imgHeight == 0) {
                return;
            }
            bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Config.ARGB_8888);
        } else {
            // Clearing stops the previous frame's layer positions from showing through, because
            // every visible layer is redrawn below.
            bitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawLayerDataList(canvas);
    }

    /*
     * 通过dispatchKeyEvent阻止view pager事件的拦截，保证
     * 子view可以接收点击事件
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        if (viewPager != null) {
            // Stops the parent pager from taking over events while this view is handling input.
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if(!hasInit){
            // Returning false on ACTION_DOWN means Android sends this view no further events of
            // that gesture.
            return false;
        }
        boolean ret = false;
        float x = event.getX();
        float y = event.getY();

        int action = event.getAction();

        // This runs on every event, so a horizontal drag on the canvas edits the layer instead of
        // paging.
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch on the focused layer's close or rotate button skips hit-testing, so
                // focus is not cleared, and the event goes on to the manager below.
                if (!clickOnCloseOrRotate(x, y)) {
                    //点击在非close,rotate之内
                    int onState = chengeState(x, y);
                    // A first tap on a template from another mode only enters watermark editing;
                    // returning true keeps the gesture, and the flag makes its later events return
                    // true without dispatching.
                    if (onState == touchOnOtherTypeItem) {
                        changeStateStart = true;
                        invalidate();

                        return true;

                    } else if (onState == touchOnNothing) {
                        // A tap on empty space redraws with focus cleared and declines the
                        // gesture.
                        invalidate();
                        return false;
                    } else {
                        //onState == touchOnItem 点击在模板上
                        changeStateStart = false;
                    }
                } else {
                    //点击在close图标或者rotate旋转图标上
                    changeStateStart = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // The up that ends a mode-switching gesture is consumed and not dispatched.
                if (changeStateStart) {
                    changeStateStart = false;
                    return true;
                }
                break;
            default:
                break;
        }

        // Move events of a mode-switching gesture land here and are consumed.
        if (changeStateStart) {
            ret = changeStateStart;
        } else if (EditModel.editType == EditType.EDIT_MAIN) {
            ret = false;
        } else {
            // Any other edit type consumes the event, but only EDIT_WATERMARK forwards it to the
            // manager.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (EditModel.editType == EditType.EDIT_WATERMARK) {
                        drawTemplateManger.dispatchTouchEvent(x, y, 0);
                        invalidate();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (EditModel.editType == EditType.EDIT_WATERMARK) {
                        drawTemplateManger.dispatchTouchEvent(x, y, 2);
                        invalidate();
                    }
                    break;


                case MotionEvent.ACTION_UP:
                    if (EditModel.editType == EditType.EDIT_WATERMARK) {
                        drawTemplateManger.dispatchTouchEvent(x, y, 1);
                        invalidate();
                    }
                    break;
                default:
                    break;
            }
            ret = true;

        }
        return ret;
    }

    /**
     * 检测在模板范围内,点击还是未点击
     */
    private int chengeState(float x, float y) {
        int retValue = touchOnItem;
        boolean fouce = false;
        // Every hit test first finishes the current template edit, so focus is cleared before the
        // new target is picked.
        clearFouceMy();
        int i = 0;
        int count = layerDataList.size();

        //起点是最后一个元素,然后遍历最早添加的前面的元素
        for (i = 0; i < count; i++) {
            // Walks from the end, so the topmost, last-added layer wins; with count 3 the indices
            // visited are 2, 1, 0.
            TemplateLayer templateLayer = layerDataList.get(count - i - 1);

            fouce = drawTemplateManger.getFouceOnTemplate(templateLayer, x, y);

            //false 在模板的外边
            if (fouce == false) {
                continue;
            }

            // The first hit stops the search; layers beneath it are not tested.
            break;
        }

        if (fouce == false) {//所有的模板layer遍历完后,都没有对象在你点击的坐标位置上 即 fouce=false
            //判断水印模板是否在编辑态,是,则退出编辑态
            if (EditModel.editType == EditType.EDIT_WATERMARK) {
                // Clears the stored template reference; the edit type itself is not changed here.
                EditModel.wTpOnlyForWKTemplate = null;
            }
            retValue = touchOnNothing;//在空白的地方点击

        } else { // fouce 成功,即点击在模板范围内
            if (EditModel.editType == EditType.EDIT_WATERMARK) {
                // Already editing watermarks, so this stays touchOnItem and the touch is forwarded
                // to the manager.
                return retValue;
            }
            //进入编辑
            EditModel.setEditType(EditType.EDIT_WATERMARK);
            retValue = touchOnOtherTypeItem;//不在当前的编辑模板
        }

        return retValue;
    }

    /**
     * 清除聚焦
     */
    public void clearFouceMy() {
        if (drawTemplateManger != null) {
            drawTemplateManger.finishEditTemplate();//更新数据 min max
        }
    }


    /**
     * 判断是否点击关闭或者旋转
     */
    private boolean clickOnCloseOrRotate(float x, float y) {
        // Only the focused layer's buttons are tested, and this needs init to have set the
        // manager.
        return (drawTemplateManger.curTemplateLayer != null &&
                (drawTemplateManger.curTemplateLayer.isClickClose(x, y) ||
                        drawTemplateManger.curTemplateLayer.isClickRotate(x, y)));
    }

    /**
     * 画模板图层
     */
    private void drawLayerDataList(Canvas canvas) {
        TemplateLayer layerData = null;
        if (bitmap != null) {
            if (layerDataList != null && layerDataList.size() > 0) {
                // Layers are drawn in list order, so later layers paint over earlier ones.
                for (int i = 0; i < layerDataList.size(); i++) {
                    layerData = layerDataList.get(i);//获得数据模型
                    if (layerData.isVisiable() && drawTemplateManger != null) {
                        //绘制
                        drawTemplateManger.drawTemplate(layerData, bitmap, true);
                    }
                }
                // Set whenever the list is non-empty, even if no layer was visible.
                editData.needSaveBitmapToFlie = true;
            }

            if (drawTemplateManger != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }


        }
    }

    /**
     * 初始化方法
     */
    public void init(EditData editData) {

        this.editData = editData;
        // The source sizes are cut to whole pixels for the bitmap size.
        this.imgWidth = (int) editData.getSrcImgWidth();
        this.imgHeight = (int) editData.getSrcImgHeight();

        this.layerDataList = editData.getLayerDataList();
        this.drawTemplateManger = editData.getDrawTemplateManger();
        // The manager now holds this same list object, so any change to the layers is seen by
        // both.
        drawTemplateManger.layerDataList = this.layerDataList;
        drawTemplateManger.initBitmap();
        // Set last, after the manager is ready, so onDraw and onTouchEvent never run with a
        // half-set state.
        hasInit = true;
    }

    //完成模板的编辑,并且重新绘制更新值
    public void finishTemplate() {
        //初始化时候很多时候为null,所以需要判断
        if (drawTemplateManger != null) {
            drawTemplateManger.finishEditTemplate();
        }

        // Redraws so the finished state of the template is painted.
        invalidate();
    }

    public void addTemplateLayer() {
        invalidate();
    }

    public void deleteAllTP() {
        // Removes the templates through the EditModel singleton, then redraws.
        EditModel.getInstance().deleteAllWaterTemplate();
        invalidate();
    }

    /**
     * CanvasView释放资源
     */
    public void recycle() {
        editData = null;
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        if (this.drawTemplateManger != null) {
            this.drawTemplateManger = null;
        }

        if (this.layerDataList != null) {
            // Clears the list object that init also handed to the manager, so the manager's list
            // is emptied too.
            this.layerDataList.clear();
        }
        this.layerDataList = null;
        this.viewPager = null;
        this.wHandler = null;
    }

    /**
     * True when any layer exists, whether or not it is visible.
     */
    public boolean bitmapModified() {


        if (layerDataList != null && layerDataList.size() != 0) {
            return true;
        }

        return false;
    }

    public void addText() {
        try {
            EditModel.wTemplateLayer = null;
            // postInvalidate may be called from a thread other than the UI thread.
            this.postInvalidate();
        } catch (NullPointerException e) {
            EditModel.wTemplateLayer = null;
        }
    }

}
