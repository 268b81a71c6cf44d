/*
 * Builds watermark TemplateLayer objects from WMTemplate data and re-lays them out when the
 * display size changes. Each top-level template item becomes an EltGroup whose area is given as
 * left/top/right/bottom fractions of the parent size, fitted to the item's aspect ratio and
 * centered, with the removed slack kept in cutWidth/cutHeight. Each sub-item of that area becomes
 * an EltText (type 1) or EltBitmap (type 2) placed by fractions of the group's own size. Text and
 * graffiti builders first rewrite the first item of a template from TemplateData, then build the
 * same way. switchTemplateLayer writes the groups' current geometry back into their items and
 * returns the old values, which undoSwitchTemplateLayer puts back in the same group order.
 */
package com.quaviro.funsclub.editpic.entity;

import android.graphics.Paint;
import android.text.TextUtils;

import com.quaviro.funsclub.editpic.util.TemplateUtils;
import com.quaviro.funsclub.editpic.util.Utility;
import com.quaviro.funsclub.editpic.view.EltBitmap;
import com.quaviro.funsclub.editpic.view.EltGroup;
import com.quaviro.funsclub.editpic.view.EltText;
import com.quaviro.funsclub.editpic.view.TemplateLayer;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

/**
 * Instance methods keep no state of their own, so the single instance from getInstance only serves
 * as a handle for them.
 */
public class TemplateLayerConstructor {
    private static TemplateLayerConstructor instance;
    public static final String SP_STRING = "%_!";

    /**
     * Share of display height used as the starting text size in changeTextTemplateLayer, e.g. 0.1
     * × 800 px = 80 px.
     */
    public static final float INIT_SIGNL_TEXT_HIGHT = 0.1f;

    /**
     * Factor by which group bitmaps are enlarged: in newAddInitEltGroup when needHalf is set, and
     * always in changePhotoRefreshTPData.
     */
    public static final float INIT_BLOW_UPSCALE = 2f;

    /**
     * Initial scale applied about the origin to enlarged groups; 2 × 0.5 makes the drawn size
     * equal the fitted area.
     */
    public static final float INIT_ZOOM_SCALE = 0.5f;

    /**
     * Share of the photo width or height given to a non-custom graffiti area; the other axis
     * follows from the display aspect ratio.
     */
    public static final float SYSTEM_LOGO_WBW = 0.25f;

    /**
     * Share used for a custom graffiti area when the display is smaller than the photo on the
     * chosen axis.
     */
    public static final float SYSTEM_CUSTOM_WBW = 0.22f;

    /**
     * Share used for a custom graffiti area when the display is at least as large as the photo on
     * the chosen axis.
     */
    public static final float SYSTEM_CUSTOM_WBW_BIG = 0.4f;

    private TemplateLayerConstructor() {

    }

    /**
     * Lazily creates the instance on first call and returns that same object afterwards.
     */
    public static TemplateLayerConstructor getInstance() {
        if (instance == null) {
            instance = new TemplateLayerConstructor();
        }
        return instance;
    }

    /**
     * Lays the elements out in one row, centered horizontally in tempPhotoW, keeping each
     * element's initTranslateY. Example: widths 100 and 50, heights 40 and 20, tempPhotoW 300:
     * margin is 8, row width 158, so x starts at 71 and 179. An empty list leaves nothing to move.
     */
    public static void changeLinearSubItemPosition(ArrayList<TElement> groupList, float tempPhotoW) {
        float tempW1 = 0, tempH1 = 0, margin = 0;
        for (TElement dataBase : groupList) {
            if (tempH1 < dataBase.getwHeight())
                tempH1 = dataBase.getwHeight();
            // The margin is 20% of the tallest height seen so far, so the value left after the
            // loop, used for spacing below, comes from the tallest element.
            margin = tempH1 * 0.2f;
            tempW1 = tempW1 + getWidthTrue(dataBase) + margin;
        }
        // Removes the margin added after the last element so the row width spans only the elements
        // and the gaps between them.
        tempW1 = tempW1 - margin;
        float tempXstart = (tempPhotoW - tempW1) / 2;
        for (TElement element : groupList) {
            // Resetting first makes the translation absolute, so calling this again does not add
            // to earlier offsets.
            element.getwMatrix().reset();
            element.initPostTranslate(tempXstart, element.initTranslateY);
            tempXstart = tempXstart + margin + getWidthTrue(element);
        }
    }

    /**
     * Text elements (type 1) report their measured text width; every other type uses entry 2 minus
     * entry 0 of getwSrc().
     */
    public static float getWidthTrue(TElement element) {
        float result;
        switch (element.getItemBaseTP().getType()) {
            case 1:
                EltText tempEltext = (EltText) element;
                result = tempEltext.getTextWidth();
                break;
            default:
                result = element.getwSrc()[2] - element.getwSrc()[0];
                break;
        }
        return result;
    }

    /**
     * Goes through the groups in list order, so the returned beans line up by index with
     * getEltGrouplist(), which undoSwitchTemplateLayer depends on. The layer's template is then
     * stored in EditModel.wmTemplate.
     */
    public static ArrayList<TemplateUndoBean> switchTemplateLayer(TemplateLayer mPreLayer) {
        WMTemplate mPreWmTemplate = mPreLayer.getwMTemplate();
        ArrayList<TemplateUndoBean> undoBeens = new ArrayList<>();
        for (EltGroup eltGroup : mPreLayer.getEltGrouplist()) {
            TemplateUndoBean templateUndoBean = new TemplateUndoBean();
            switchEltGroup(eltGroup, templateUndoBean);
            undoBeens.add(templateUndoBean);
        }
        EditModel.wmTemplate = mPreWmTemplate;
        return undoBeens;
    }

    /**
     * Restores the saved edges and rotation by position; undoBeens must hold at least one bean per
     * group, in the order switchTemplateLayer produced them.
     */
    public static void undoSwitchTemplateLayer(TemplateLayer tempLayer, ArrayList<TemplateUndoBean> undoBeens) {
        int count = 0;
        for (EltGroup eltGroup : tempLayer.getEltGrouplist()) {
            TPItemBase areaItemTP = eltGroup.getAreaItemTP();
            TemplateUndoBean templateUndoBean = undoBeens.get(count);
            areaItemTP.setLeft(templateUndoBean.left);
            areaItemTP.setRight(templateUndoBean.right);
            areaItemTP.setRotate(templateUndoBean.rotate);
            areaItemTP.setTop(templateUndoBean.top);
            areaItemTP.setBottom(templateUndoBean.bottom);
            count++;
        }
    }

    /**
     * Converts the group's current on-screen box back into edge fractions of the parent. The 0.5
     * undoes the doubled bitmap size, and the cut slack is added back so the area again includes
     * the space lost to aspect fitting. Example: parent width 1000, width 400, cutWidth 50, scale
     * 1, center x 500: widthP = 250/1000 = 0.25, left = 0.375, right = 0.375. Rotation is copied
     * straight from doRotate.
     */
    private static void switchEltGroup(EltGroup eltGroup, TemplateUndoBean templateUndoBean) {
        TPItemBase areaItemTP = eltGroup.getAreaItemTP();
        float mCenterX = eltGroup.getwDes()[8];
        float mCenterY = eltGroup.getwDes()[9];
        float mScale = eltGroup.doScale;
        float widthP = (0.5f * eltGroup.getwWidth() + eltGroup.cutWidth) * mScale / eltGroup.getParentW();
        float heightP = (0.5f * eltGroup.getwHeight() + eltGroup.cutHeight) * mScale / eltGroup.getParentH();
        float left = mCenterX / eltGroup.getParentW() - widthP / 2;
        float top = mCenterY / eltGroup.getParentH() - heightP / 2;
        float right = 1 - left - widthP;
        float bottom = 1 - top - heightP;
        float rotate = eltGroup.doRotate;

        // The old values are saved before the setters below overwrite them; otherwise undo would
        // have nothing to restore.
        templateUndoBean.bottom = areaItemTP.getBottom();
        templateUndoBean.top = areaItemTP.getTop();
        templateUndoBean.right = areaItemTP.getRight();
        templateUndoBean.left = areaItemTP.getLeft();
        templateUndoBean.rotate = areaItemTP.getRotate();
        areaItemTP.setLeft(left);
        areaItemTP.setRight(right);
        areaItemTP.setRotate(rotate);
        areaItemTP.setTop(top);
        areaItemTP.setBottom(bottom);
    }

    /**
     * Here mDisplayW/mDisplayH are the group's size and parentWidth/parentHeight the display size.
     * Types other than 1 and 2 return null. Bitmaps get their item data here, while text gets it
     * inside newAndInitEltText.
     */
    private TElement newAndInitTElement(TPItemBase subItem, float mDisplayW, float mDisplayH, float parentWidth, float parentHeight,
                                        String filepath) {
        TElement tempTelement = null;
        switch (subItem.getType()) {
            case 1:
                tempTelement = newAndInitEltText(subItem, mDisplayW, mDisplayH, parentWidth, parentHeight);
                break;
            case 2:
                tempTelement = newAndInitEltbBitmap(subItem, mDisplayW, mDisplayH, parentWidth, parentHeight, filepath);
                tempTelement.setItemBaseTP(subItem);
                break;
        }

        return tempTelement;
    }

    /**
     * Size and offset are fractions of the group size. Example: group width 400 with left 0.1 and
     * right 0.2 gives width 280, placed at x 40.
     */
    private EltBitmap newAndInitEltbBitmap(TPItemBase subItem, float mDisplayW, float mDisplayH, float parentWidth, float parentHeight,
                                           String filepath) {
        float tempPhotoW = mDisplayW * (1 - subItem.getLeft() - subItem.getRight());
        float tempPhotoH = mDisplayH * (1 - subItem.getTop() - subItem.getBottom());
        float tempXstart = mDisplayW * subItem.getLeft();
        float tempYstart = mDisplayH * subItem.getTop();

        EltBitmap tempTelement = new EltBitmap(tempPhotoW, tempPhotoH, parentWidth, parentHeight, false, subItem.isRotateable(), subItem.isScaleable(), subItem.isTranslateable(), subItem.getImgItem().isEditable(),
                filepath);
        tempTelement.initPostTranslate(tempXstart, tempYstart);
        return tempTelement;
    }

    /**
     * Uses the same fraction arithmetic as the bitmap path. The item data is attached before
     * initTextBoundSrc and the translation are applied.
     */
    private EltText newAndInitEltText(TPItemBase subItem, float mDisplayW, float mDisplayH, float parentWidth, float parentHeight) {
        float tempPhotoW = mDisplayW * (1 - subItem.getLeft() - subItem.getRight());
        float tempPhotoH = mDisplayH * (1 - subItem.getTop() - subItem.getBottom());
        float tempXstart = mDisplayW * subItem.getLeft();
        float tempYstart = mDisplayH * subItem.getTop();

        EltText tempTelement = new EltText(tempPhotoW, tempPhotoH, parentWidth, parentHeight, false, subItem.isRotateable(), subItem.isScaleable(), subItem.isTranslateable(), subItem.getTextItem().isEidtable(), mDisplayH,
                mDisplayW);
        tempTelement.setItemBaseTP(subItem);
        tempTelement.initTextBoundSrc();
        tempTelement.initPostTranslate(tempXstart, tempYstart);
        return tempTelement;
    }

    float[] getTextHeightAndWidth(float lableSize, String text) {
        Paint mPaint = new Paint();
        float[] result = new float[2];
        mPaint.setTextSize(lableSize);
        Paint.FontMetrics mFontMetrics = mPaint.getFontMetrics();
        float height = mFontMetrics.bottom - mFontMetrics.top;
        String[] mStrings = Utility.getSplitString(text);
        if (mStrings == null)
            return null;
        int count = mStrings.length;
        float width = 0, widthTemp;
        for (int i = 0; i < mStrings.length; i++) {
            widthTemp = mPaint.measureText(mStrings[i]);
            if (width < widthTemp) {
                width = widthTemp;
            }
        }
        result[0] = count * height;
        result[1] = width;
        return result;
    }

    /**
     * Starts at 20 sp. If the widest line is wider than the display, the size is divided by (ratio
     * + 0.1) and measured again. Example: a width of 1200 on a 1000 px display gives FAC 1.3.
     */
    public TemplateLayer newAndInitTemplateLayerForText(String mLables, float mDisplayW, float mDisplayH, String background) {

        float lableSize = UIUtils.sp2px(20f);
        float[] hw = getTextHeightAndWidth(lableSize, mLables);

        if (hw[1] > mDisplayW) {
            float FAC = hw[1] / mDisplayW + 0.1f;
            lableSize = lableSize / FAC;
            hw = getTextHeightAndWidth(lableSize, mLables);
        }
        WMTemplate tempTemplate = TemplateData.instance().getTextTemplate();

        // The first template item is the group area; its first sub-item is the text item that
        // receives the color, size and text.
        TPItemBase itemBase = tempTemplate.getItems().get(0);
        itemBase = itemBase.getAreaItem().getItems().get(0);
        TPTextItem textItem = itemBase.getTextItem();
        // An empty or null EditModel.textColor falls back to black.
        if (TextUtils.isEmpty(EditModel.textColor)) {
            textItem.setColor("#000000");
        } else {
            textItem.setColor(EditModel.textColor);
        }
        textItem.setEidtable(true);

        // The font height is stored as the text size divided by the whole block height, not as
        // pixels.
        textItem.setFontheight(lableSize / hw[0]);
        textItem.setText(mLables);
        textItem.setBackground(background);

        // widthRate is the block's share of display width, and heightRate works out to hw[0] /
        // mDisplayW. Equal margins on both sides center the area; e.g. widthRate 0.6 gives left =
        // right = 0.2.
        float widthRate = hw[1] / mDisplayW;
        float aspectRatio = hw[1] / hw[0];
        float heightRate = widthRate / aspectRatio;

        itemBase = tempTemplate.getItems().get(0);
        itemBase.setAspectRatio(aspectRatio);
        itemBase.setTop(0.5f * (1 - heightRate));
        itemBase.setBottom(0.5f * (1 - heightRate));
        itemBase.setLeft(0.5f * (1 - widthRate));
        itemBase.setRight(0.5f * (1 - widthRate));

        // The layer's size is the display size cut to whole pixels.
        TemplateLayer newLayer = new TemplateLayer(EditType.EDIT_WATERMARK, (int) mDisplayW, (int) mDisplayH);

        ArrayList<EltGroup> mEltList = new ArrayList<EltGroup>();
        ArrayList<TPItemBase> items = (ArrayList<TPItemBase>) tempTemplate.getItems();
        for (TPItemBase item : items) {
            // Text needs no file path, and needHalf is true, so groups are built enlarged and then
            // scaled down.
            EltGroup mGroup = newAddInitEltGroup(item, mDisplayW, mDisplayH, null, true);
            mEltList.add(mGroup);
        }
        // Writes the label onto the item held by the first element of the first built group.
        mEltList.get(0).getGroupList().get(0).getItemBaseTP().getTextItem()
                .setText(mLables);
        newLayer.setEltGrouplist(mEltList);
        newLayer.setwMTemplate(tempTemplate);
        return newLayer;
    }

    /**
     * Same sizing as newAndInitTemplateLayerForText, but it starts at 10% of display height and
     * leaves color and background unchanged. It then rebuilds the existing layer through
     * changePhotoRefreshTPData without creating new groups.
     */
    public void changeTextTemplateLayer(TemplateLayer tempLayer, String mLables, float mDisplayW, float mDisplayH) {
        float lableSize = mDisplayH * INIT_SIGNL_TEXT_HIGHT;
        float[] hw = getTextHeightAndWidth(lableSize, mLables);

        if (hw[1] > mDisplayW) {
            float FAC = hw[1] / mDisplayW + 0.1f;
            lableSize = lableSize / FAC;
            hw = getTextHeightAndWidth(lableSize, mLables);
        }
        TPItemBase itemBase = tempLayer.getwMTemplate().getItems().get(0);
        itemBase = itemBase.getAreaItem().getItems().get(0);
        TPTextItem textItem = itemBase.getTextItem();
        textItem.setEidtable(true);
        textItem.setFontheight(lableSize / hw[0]);
        textItem.setText(mLables);

        float widthRate = hw[1] / mDisplayW;
        float aspectRatio = hw[1] / hw[0];
        float heightRate = widthRate / aspectRatio;

        itemBase = tempLayer.getwMTemplate().getItems().get(0);
        itemBase.setAspectRatio(aspectRatio);
        itemBase.setTop(0.5f * (1 - heightRate));
        itemBase.setBottom(0.5f * (1 - heightRate));
        itemBase.setLeft(0.5f * (1 - widthRate));
        itemBase.setRight(0.5f * (1 - widthRate));
        changePhotoRefreshTPData(tempLayer, mDisplayW, mDisplayH, false);
    }

    /**
     * The template state picks how the image path is wrapped: 0 as an asset path, 1 as an SD path,
     * 4 as a fixed custom marker, 5 as an absolute assets scheme with an empty path. Other states
     * keep the raw path. One group is then built per item.
     */
    public TemplateLayer newAndInitTemplateLayer(WMTemplate wMTemplate, float mDisplayW, float mDisplayH, boolean needHalf) {
        String filepath = wMTemplate.getPath();
        switch (wMTemplate.getState()) {
            case 0:
                filepath = TemplateUtils.Scheme.ASSETPART.wrap(filepath);
                break;
            case 1:
                filepath = TemplateUtils.Scheme.SDPART.wrap(filepath);
                break;
            case 4:
                filepath = "__custom_";
                break;
            case 5:
                filepath = TemplateUtils.Scheme.ASSETSABS.wrap("");
                break;
        }

        TemplateLayer newLayer = new TemplateLayer(EditType.EDIT_WATERMARK, (int) mDisplayW, (int) mDisplayH);

        ArrayList<EltGroup> mEltList = new ArrayList<EltGroup>();
        ArrayList<TPItemBase> items = (ArrayList<TPItemBase>) wMTemplate.getItems();
        for (TPItemBase item : items) {
            EltGroup mGroup = newAddInitEltGroup(item, mDisplayW, mDisplayH, filepath, needHalf);
            mEltList.add(mGroup);
        }
        newLayer.setEltGrouplist(mEltList);
        newLayer.setwMTemplate(wMTemplate);

        return newLayer;
    }

    /**
     * Fits the item's area to its aspect ratio, builds the group and one element per sub-item,
     * then places it. Sub-items are sized against the group's possibly doubled size, with the
     * display as their parent.
     */
    private EltGroup newAddInitEltGroup(TPItemBase item, float mDisplayW, float mDisplayH, String filepath,
                                        boolean needHalf) {
        float cutWidth = 0;
        float cutHeight = 0;

        float tempPhotoH = mDisplayH * (1 - item.getTop() - item.getBottom());
        float tempPhotoW = mDisplayW * (1 - item.getLeft() - item.getRight());

        float tempXstart;
        float tempYstart;
        // Fit the area to the item's aspect ratio and center it in the leftover space
        if ((tempPhotoW / tempPhotoH) < item.getAspectRatio()) {
            tempPhotoW = mDisplayW * (1 - item.getLeft() - item.getRight());
            tempPhotoH = tempPhotoW / item.getAspectRatio();
            tempXstart = mDisplayW * item.getLeft();
            cutHeight = mDisplayH * (1 - item.getTop() - item.getBottom()) - tempPhotoH;
            tempYstart = mDisplayH * item.getTop() + cutHeight / 2;
        } else {
            tempPhotoH = mDisplayH * (1 - item.getTop() - item.getBottom());
            tempPhotoW = tempPhotoH * item.getAspectRatio();
            tempYstart = mDisplayH * item.getTop();
            cutWidth = mDisplayW * (1 - item.getLeft() - item.getRight()) - tempPhotoW;
            tempXstart = mDisplayW * item.getLeft() + cutWidth / 2;
        }
        // The bitmap is built at twice the fitted size and scaled by 0.5 below, so it draws at the
        // fitted size. switchEltGroup and changePhotoRefreshTPData assume this doubled width and
        // height.
        if (needHalf) {
            tempPhotoW = INIT_BLOW_UPSCALE * tempPhotoW;
            tempPhotoH = INIT_BLOW_UPSCALE * tempPhotoH;
        }
        EltGroup mGroup = new EltGroup(tempPhotoW, tempPhotoH, mDisplayW, mDisplayH, false, item.isRotateable(), item.isScaleable(), item.isTranslateable(), false);
        mGroup.setTranslateDrt(item.getTranslateDrt());
        mGroup.cutWidth = cutWidth;
        mGroup.cutHeight = cutHeight;

        ArrayList<TElement> groupList = new ArrayList<TElement>();
        // An area with no sub-item list yields null instead of a group.
        if (item.getAreaItem().getItems() == null)
            return null;
        for (TPItemBase base : item.getAreaItem().getItems()) {
            TElement mTemp = newAndInitTElement(base, tempPhotoW, tempPhotoH, mDisplayW, mDisplayH, filepath);
            groupList.add(mTemp);
        }
        mGroup.setGroupList(groupList);
        mGroup.setAreaItemTP(item);
        mGroup.setParentW(mDisplayW);
        mGroup.setParentH(mDisplayH);
        if (needHalf)
            mGroup.initPostScale(INIT_ZOOM_SCALE, INIT_ZOOM_SCALE, 0, 0);
        mGroup.initPostTranslate(tempXstart, tempYstart);

        // The item's rotation is applied about the group's placed center, entries 8 and 9 of
        // getwDes().
        mGroup.postRotate(item.getRotate(), mGroup.getwDes()[8], mGroup.getwDes()[9]);
        return mGroup;
    }

    /**
     * For each group it refits the area to the new display size and rebuilds bitmaps at doubled
     * size. It then resets the matrix and places the group again. After that it replays the user's
     * stored rotation and scale about the new center, and finally the user's translation, rescaled
     * to the new margins and clamped. A null layer is ignored.
     */
    public void changePhotoRefreshTPData(TemplateLayer tempLayer, float mDisplayW, float mDisplayH,
                                         boolean userByCombine) {
        if (tempLayer == null)
            return;
        for (EltGroup group : tempLayer.getEltGrouplist()) {
            TPItemBase item = group.getAreaItemTP();
            float preW = group.getParentW();
            float preH = group.getParentH();
            // The old gaps to each parent edge are measured using the drawn size, half the doubled
            // bitmap size, and the initial offsets.
            float halfW = group.getwWidth() * INIT_ZOOM_SCALE;
            float halfH = group.getwHeight() * INIT_ZOOM_SCALE;
            float diff_top = group.initTranslateY;
            float diff_left = group.initTranslateX;
            float diff_bottom = preH - halfH - diff_top;
            float diff_right = preW - halfW - diff_left;

            float tempPhotoH = mDisplayH * (1 - item.getTop() - item.getBottom());
            float tempPhotoW = mDisplayW * (1 - item.getLeft() - item.getRight());

            float tempXstart;
            float tempYstart;
            float cutWidth = 0;
            float cutHeight = 0;
            if ((tempPhotoW / tempPhotoH) < item.getAspectRatio()) {
                tempPhotoW = mDisplayW * (1 - item.getLeft() - item.getRight());
                tempPhotoH = tempPhotoW / item.getAspectRatio();
                tempXstart = mDisplayW * item.getLeft();
                cutHeight = mDisplayH * (1 - item.getTop() - item.getBottom()) - tempPhotoH;
                tempYstart = mDisplayH * item.getTop() + cutHeight / 2;
            } else {
                tempPhotoH = mDisplayH * (1 - item.getTop() - item.getBottom());
                tempPhotoW = tempPhotoH * item.getAspectRatio();
                tempYstart = mDisplayH * item.getTop();
                cutWidth = mDisplayW * (1 - item.getLeft() - item.getRight()) - tempPhotoW;
                tempXstart = mDisplayW * item.getLeft() + cutWidth / 2;
            }
            // The new slack is stored so switchEltGroup can add it back when writing fractions.
            group.cutWidth = cutWidth;
            group.cutHeight = cutHeight;
            float diff_top_new = tempYstart;
            float diff_left_new = tempXstart;
            float diff_bottom_new = mDisplayH - tempPhotoH - tempYstart;
            float diff_right_new = mDisplayW - tempPhotoW - tempXstart;
            // Always doubled here, whatever needHalf was at creation, matching the 0.5 initial
            // scale applied below.
            tempPhotoW = INIT_BLOW_UPSCALE * tempPhotoW;
            tempPhotoH = INIT_BLOW_UPSCALE * tempPhotoH;
            group.changeBitmapSize(tempPhotoW, tempPhotoH, mDisplayW, mDisplayH, userByCombine);
            ArrayList<TElement> groupList = group.getGroupList();
            if (groupList != null)
                changePhotoRefreshGroupList(groupList, tempPhotoW, tempPhotoH, mDisplayW, mDisplayH, false, userByCombine);

            group.getwMatrix().reset();

            group.initPostScale(INIT_ZOOM_SCALE, INIT_ZOOM_SCALE, 0, 0);
            group.initPostTranslate(tempXstart, tempYstart);

            // Each stored user value is read, set back to its neutral value (0 rotation, scale 1,
            // 0 translation), then replayed about the new center, so the replay starts from a
            // clean state.
            float doRotate = group.doRotate;
            group.doRotate = 0;
            group.postRotate(doRotate, group.getwDes()[8], group.getwDes()[9]);

            float doScale = group.doScale;
            group.doScale = 1;
            group.postScale(doScale, doScale, group.getwDes()[8], group.getwDes()[9]);

            // Rescale the user's translation proportionally to the new margins
            float doTranslateX = group.doTranslateX;
            float doTranslateY = group.doTranslateY;
            // A move to the right scales by the ratio of new to old right gaps, a move to the left
            // by the left gaps, and Y works the same way with the bottom and top gaps. Example:
            // 100 px right with the right gap going from 200 to 300 becomes 150. A zero old gap
            // keeps the move unchanged and avoids dividing by zero.
            if (doTranslateX > 0) {
                if (diff_right == 0) {
                    doTranslateX = doTranslateX;
                } else {
                    doTranslateX = doTranslateX * diff_right_new / diff_right;
                }
            } else {
                if (diff_left == 0) {
                    doTranslateX = doTranslateX;
                } else {
                    doTranslateX = doTranslateX * diff_left_new / diff_left;
                }
            }
            if (doTranslateY > 0) {
                if (diff_bottom == 0) {
                    doTranslateY = doTranslateY;
                } else {
                    doTranslateY = doTranslateY * diff_bottom_new / diff_bottom;
                }
            } else {
                if (diff_top == 0) {
                    doTranslateY = doTranslateY;
                } else {
                    doTranslateY = doTranslateY * diff_top_new / diff_top;
                }
            }
            group.doTranslateX = 0;
            group.doTranslateY = 0;
            // The center must end up inside the parent. Example: center 950 plus a move of 100
            // with parent width 1000 gives 1050, so the move is cut to 50 and the center lands on
            // 1000.
            float tempCX = group.getwDes()[8] + doTranslateX;
            float tempCY = group.getwDes()[9] + doTranslateY;
            if (tempCX < 0)
                doTranslateX = doTranslateX - tempCX;
            if (tempCX > group.getParentW())
                doTranslateX = doTranslateX - tempCX + group.getParentW();
            if (tempCY < 0)
                doTranslateY = doTranslateY - tempCY;
            if (tempCY > group.getParentH())
                doTranslateY = doTranslateY - tempCY + group.getParentH();
            group.postTranslate(doTranslateX, doTranslateY);
        }
    }

    /**
     * gWidth/gHeight are the group's bitmap size. The two parameters named tempPhotoW/tempPhotoH
     * receive the display size from changePhotoRefreshTPData. Each sub-item is resized and
     * re-placed by its fractions of the group size.
     */
    private void changePhotoRefreshGroupList(ArrayList<TElement> groupList, float gWidth, float gHeight,
                                             float tempPhotoW, float tempPhotoH, boolean isLinearLayout, boolean userByCombine) {

        for (TElement subItem : groupList) {

            TPItemBase itemSub = subItem.getItemBaseTP();

            float tempPhotoWSub = gWidth * (1 - itemSub.getLeft() - itemSub.getRight());
            float tempPhotoHSub = gHeight * (1 - itemSub.getTop() - itemSub.getBottom());
            float tempXstartSub = gWidth * itemSub.getLeft();
            float tempYstartSub = gHeight * itemSub.getTop();
            // Bitmaps and types other than text run the same changeBitmap call. Text first gets
            // its parent size set to the group size.
            if (itemSub.getType() == 2) {
                EltBitmap tempSubItem = (EltBitmap) subItem;
                tempSubItem.changeBitmap(tempPhotoWSub, tempPhotoHSub, tempPhotoW, tempPhotoH, userByCombine);
            } else {
                if (itemSub.getType() == 1) {
                    EltText tempSubItem = (EltText) subItem;
                    tempSubItem.parentH = gHeight;
                    tempSubItem.parentW = gWidth;
                    subItem.changeBitmap(tempPhotoWSub, tempPhotoHSub, tempPhotoW, tempPhotoH, userByCombine);
                } else {
                    subItem.changeBitmap(tempPhotoWSub, tempPhotoHSub, tempPhotoW, tempPhotoH, userByCombine);
                }
            }
            // The matrix is reset before translating so the new offset replaces the old placement
            // instead of adding to it; the refresh flag marks the element for redraw.
            subItem.getwMatrix().reset();

            subItem.setNeedRefresh(true);
            subItem.initPostTranslate(tempXstartSub, tempYstartSub);

        }
        // When requested, the row is centered again over the group width after the elements are
        // resized.
        if (isLinearLayout)
            changeLinearSubItemPosition(groupList, gWidth);
    }

    /**
     * Picks the graffiti area's share of the photo on one axis and derives the other from the
     * display aspect ratio, choosing the axis from the photo and display orientations. Example,
     * non-custom: portrait photo on a 1000×500 display gives tempW 0.25 and tempH 0.125, so left =
     * right = 0.375 and top = bottom = 0.4375.
     */
    public TemplateLayer newAndInitTemplateLayerForGraffiti(String filepath, float mDisplayW, float mDisplayH, float mPhotoW, float mPhotoH, String
            importImagePath, boolean isCustom) {
        float tempH = 0f;
        float tempW = 0f;
        if (isCustom) {
            if (mPhotoW < mPhotoH) {
                if (mDisplayW > mDisplayH) {
                    tempW = mDisplayW >= mPhotoW ? SYSTEM_CUSTOM_WBW_BIG : SYSTEM_CUSTOM_WBW;
                    tempH = tempW / (mDisplayW / mDisplayH);
                } else {
                    tempH = mDisplayH >= mPhotoH ? SYSTEM_CUSTOM_WBW_BIG : SYSTEM_CUSTOM_WBW;
                    tempW = tempH * (mDisplayW / mDisplayH);
                }
            } else {
                if (mDisplayW < mDisplayH) {
                    tempH = mDisplayH >= mPhotoH ? SYSTEM_CUSTOM_WBW_BIG : SYSTEM_CUSTOM_WBW;
                    tempW = tempH * (mDisplayW / mDisplayH);
                } else {
                    tempW = mDisplayW >= mPhotoW ? SYSTEM_CUSTOM_WBW_BIG : SYSTEM_CUSTOM_WBW;
                    tempH = tempW / (mDisplayW / mDisplayH);
                }
            }
        } else {
            if (mPhotoW < mPhotoH) {
                if (mDisplayW > mDisplayH) {
                    tempW = SYSTEM_LOGO_WBW;
                    tempH = tempW / (mDisplayW / mDisplayH);
                } else {
                    tempH = SYSTEM_LOGO_WBW;
                    tempW = tempH * (mDisplayW / mDisplayH);
                }
            } else {
                if (mDisplayW < mDisplayH) {
                    tempH = SYSTEM_LOGO_WBW;
                    tempW = tempH * (mDisplayW / mDisplayH);
                } else {
                    tempW = SYSTEM_LOGO_WBW;
                    tempH = tempW / (mDisplayW / mDisplayH);
                }
            }
        }

        WMTemplate tempTemplate = TemplateData.instance().getGraffitiTemplate();
        // Custom graffiti sets state 4, the state newAndInitTemplateLayer maps to the custom
        // marker path.
        if (isCustom)
            tempTemplate.setState(4);
        tempTemplate.setName(tempTemplate.getName());

        TPItemBase itemBase = tempTemplate.getItems().get(0);

        // Gives the area the display's aspect ratio so the group fit keeps that shape.
        itemBase.setAspectRatio(mDisplayW / mDisplayH);
        itemBase.setTop(0.5f * (1 - tempH));
        itemBase.setBottom(0.5f * (1 - tempH));
        itemBase.setLeft(0.5f * (1 - tempW));
        itemBase.setRight(0.5f * (1 - tempW));

        // Unlike the other builders, this layer and its groups are sized to the photo, not the
        // display.
        TemplateLayer newLayer = new TemplateLayer(EditType.EDIT_WATERMARK, (int) mPhotoW, (int) mPhotoH);

        ArrayList<EltGroup> mEltList = new ArrayList<EltGroup>();
        ArrayList<TPItemBase> items = (ArrayList<TPItemBase>) tempTemplate.getItems();
        for (TPItemBase item : items) {
            EltGroup mGroup = newAddInitEltGroup(item, mPhotoW, mPhotoH, importImagePath, true);
            mEltList.add(mGroup);
        }
        // The picture path goes onto the first element's image item, while importImagePath served
        // as the group build path.
        mEltList.get(0).getGroupList().get(0).getItemBaseTP().getImgItem().setPath(filepath);

        newLayer.setEltGrouplist(mEltList);
        newLayer.setwMTemplate(tempTemplate);
        return newLayer;
    }

}
