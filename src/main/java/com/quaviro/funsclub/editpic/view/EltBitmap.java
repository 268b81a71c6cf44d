/*
 * TElement subclass whose bitmap is loaded from a template image path by TemplateUtils.getBitmap
 * at the element's current width and height. initBitmap marks the element initialised, frees any
 * old bitmap and loads a new one. changeBitmap stores a new size, frees the bitmap, resets init,
 * and rebuilds the untransformed corner and center points for the new size.
 */
package com.quaviro.funsclub.editpic.view;

import com.quaviro.funsclub.editpic.entity.TElement;
import com.quaviro.funsclub.editpic.util.TemplateUtils;

/**
 * TElement子类，位图元素
 */
public class EltBitmap extends TElement {
    public static final String MY_TEMPLATE = "__mytp_";
    public static final String CUSTOM_TEMPLATE = "__custom_";

    private String filePath;


    public EltBitmap(float width, float height, float ancestorW, float ancestorH,
                     boolean canClose, boolean canRotate, boolean canScale,
                     boolean canMove, boolean canEdit, String filePath) {
        super(width, height, ancestorW, ancestorH, canClose, canRotate, canScale, canMove, canEdit);
        this.filePath = filePath;
    }

    public EltBitmap(float width, float height, float ancestorW,
                     float ancestorH, boolean canClose, boolean canRotate,
                     boolean canScale, boolean canMove, boolean canEdit) {
        super(width, height, ancestorW, ancestorH, canClose, canRotate, canScale, canMove, canEdit);
    }

    public EltBitmap(float width, float height) {
        super(width, height);
    }

    /**
     * 初始化位图元素
     */
    @Override
    public void initBitmap() {
        // Set first, so the element counts as initialised even if loading returns null.
        init = true;
        if (bitmap != null) {
            // The previous bitmap is freed before it is replaced.
            bitmap.recycle();
        }

        if (filePath != null && filePath.startsWith("assetspart") && itemBaseTP.getImgItem().getPath().startsWith("sdabs")) {
            bitmap = TemplateUtils.getBitmap("sdabs://", itemBaseTP,
                    (int) wWidth, (int) wHeight);
        } else {
            //按模板路径和宽高加载位图
            bitmap = TemplateUtils.getBitmap(filePath, itemBaseTP,
                    (int) wWidth, (int) wHeight);
        }


    }

    @Override
    public void changeBitmap(float width, float height, float ancestorW, float ancestorH, boolean useByCombine) {

        this.wWidth = width;
        this.wHeight = height;
        //父类
        this.ancestorW = ancestorW;
        this.ancestorH = ancestorH;
        if (bitmap != null) {
            bitmap.recycle();
        }
        // With the bitmap gone and init false, the next load uses the new size.
        bitmap = null;
        init = false;
        // Four corners from top-left clockwise, then the center; a 200 by 100 element gives {0,0,
        // 200,0, 200,100, 0,100, 100,50}.
        wSrc = new float[]{0f, 0f, this.wWidth, 0f,
                this.wWidth, this.wHeight, 0f, this.wHeight,
                this.wWidth / 2, this.wHeight / 2};

        // wDes is reset to the untransformed points, while the matrix is left as it is here.
        wDes = wSrc.clone();
    }
}
