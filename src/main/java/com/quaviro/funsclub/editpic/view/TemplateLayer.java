/*
 * Holds one template layer: its template, the list of element groups drawn from it, the photo
 * size, and visibility, modify and delete flags. The hit tests walk the group list in order and
 * leave the position of the hit group in groupIndex, which callers read after a true result.
 * recycle and recycleBitmapOnly pass down to every group, and all of these methods need the group
 * list to be set first.
 */
package com.quaviro.funsclub.editpic.view;

import com.quaviro.funsclub.editpic.entity.EditType;
import com.quaviro.funsclub.editpic.entity.LayerData;
import com.quaviro.funsclub.editpic.entity.WMTemplate;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

public class TemplateLayer extends LayerData {
    /**
     * Center of the close button's hit square, in both x and y, used when the layer has several
     * groups.
     */
    public static final float FULLMARGIN = 20f;
    private ArrayList<EltGroup> eltGrouplist;
    private WMTemplate wMTemplate;
    /**
     * Null entries are skipped without being counted, so after a miss this equals the number of
     * non-null groups.
     */
    public int groupIndex = 0;
    public boolean delete = false;
    private boolean modify = false;
    private boolean visiable = true;

    private float photoWidth, photoHeight;

    public TemplateLayer(EditType editType, int photoW, int photoH) {
        this.layerType = editType;
        this.photoWidth = photoW;
        this.photoHeight = photoH;
    }

    public WMTemplate getwMTemplate() {
        return wMTemplate;
    }

    public void setwMTemplate(WMTemplate wMTemplate) {
        this.wMTemplate = wMTemplate;
    }

    public ArrayList<EltGroup> getEltGrouplist() {
        return eltGrouplist;
    }

    public void setEltGrouplist(ArrayList<EltGroup> eltGrouplist) {
        this.eltGrouplist = eltGrouplist;
    }

    public boolean isClickClose(float wX, float wY) {
        // Several groups share one close button in the corner: the hit area is a square of
        // half-width dip2px(20) around it, e.g. 40 gives x and y from -20 to 60. A single group
        // uses its own delete test; an empty list makes get(0) throw.
        if (eltGrouplist.size() > 1) {
            int bound = UIUtils.dip2px(20);
            float postionX = FULLMARGIN;
            float postionY = FULLMARGIN;
            return postionX - bound <= wX && postionX + bound >= wX && postionY + bound >= wY
                    && postionY - bound <= wY;
        } else {
            return eltGrouplist.get(0).isDeleteEvent(wX, wY);
        }
    }

    public boolean isClickOnArea(float wX, float wY) {
        groupIndex = 0;
        for (EltGroup groupTemp : eltGrouplist) {
            if (null == groupTemp) {
                continue;
            }
            if (groupTemp.isTranslateEvent(wX, wY)) {

                return true;
            }

            groupIndex++;
        }
        return false;
    }

    public boolean isClickRotate(float wX, float wY) {
        groupIndex = 0;
        for (EltGroup groupTemp : eltGrouplist) {
            if (null == groupTemp) {
                continue;
            }
            // Groups that allow neither rotation nor scaling are not tested, but are still counted
            // in groupIndex.
            if (groupTemp.isCanRotate() || groupTemp.isCanScale()) {
                if (groupTemp.isRotateAndScaleEvent(wX, wY)) {
                    return true;
                }
            }
            groupIndex++;
        }
        return false;
    }

    public void recycle() {
        // Drops the template and frees each group, but keeps the list itself.
        wMTemplate = null;
        for (EltGroup group : eltGrouplist) {
            group.recycle();
        }
    }

    public void recycleBitmapOnly() {
        // Keeps the template reference and the group list, freeing only what each group's
        // recycleBitmapOnly releases.
        for (EltGroup group : eltGrouplist) {
            group.recycleBitmapOnly();
        }
    }

    public float getPhotoHeight() {
        return photoHeight;
    }

    public void setPhotoHeight(float photoHeight) {
        this.photoHeight = photoHeight;
    }

    public float getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(float photoWidth) {
        this.photoWidth = photoWidth;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }
}
