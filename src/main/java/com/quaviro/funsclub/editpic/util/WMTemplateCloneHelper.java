/*
 * Makes a new WMTemplate whose item tree is built from fresh TPItemBase, TPAreaItem, TPImageItem,
 * TPTextItem and TPItemLinerlayout objects, so changing those objects in the copy leaves the
 * source's item objects alone. cloneWMTemplate copies the template's own fields and passes the
 * item list to cloneItems. cloneItems rebuilds each item and clones its area, image, text and
 * layout parts through the helper methods. Area items and linear layouts call back into
 * cloneItems, so nested layouts are rebuilt at every depth. Values read through getters, such as
 * names, paths, text and colors, are passed as they are. Empty child lists come back as null
 * rather than as empty objects.
 */
package com.quaviro.funsclub.editpic.util;

import com.quaviro.funsclub.editpic.entity.TPAreaItem;
import com.quaviro.funsclub.editpic.entity.TPImageItem;
import com.quaviro.funsclub.editpic.entity.TPItemBase;
import com.quaviro.funsclub.editpic.entity.TPItemLinerlayout;
import com.quaviro.funsclub.editpic.entity.TPTextItem;
import com.quaviro.funsclub.editpic.entity.WMTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 克隆水印模板对象
 */
public class WMTemplateCloneHelper {

    /**
     * 深拷贝实例
     */
    public static WMTemplate cloneWMTemplate(WMTemplate wm)
    {
        // A null template gives a null copy; otherwise every listed field is set on a new
        // instance.
        WMTemplate retTmp = null;
        if (wm == null) {
            return null;
        } else {
            retTmp = new WMTemplate();
            // A source holding an empty item list yields a copy whose items are null, not an empty
            // list.
            retTmp.setItems(cloneItems(wm.getItems()));
            retTmp.setName(wm.getName());
            retTmp.setPath(wm.getPath());
            retTmp.setState(wm.getState());
            retTmp.setTag(wm.getTag());
            retTmp.setVersion(wm.getVersion());
            retTmp.setLocked(wm.isLocked());
            retTmp.setOrgTpName(wm.getOrgTpName());
        }
        return retTmp;

    }

    /**
     * 克隆items列表
     */
    private static List<TPItemBase> cloneItems(List<TPItemBase> items)
    {
        // Both null and empty map to null, so code reading the copy must allow null items even
        // where the source had an empty list.
        if (items == null || items.size() == 0) {
            return null;
        }
        List<TPItemBase> retList = new ArrayList<TPItemBase>();
        for (TPItemBase item : items) {
            // Only the properties set below carry over; any other TPItemBase state keeps the
            // default of a new instance.
            TPItemBase itemTemp = new TPItemBase();
            // The area clone recurses into cloneItems, so an item nested two areas deep is rebuilt
            // as well.
            itemTemp.setAreaItem(cloneTPAreaItem(item.getAreaItem()));
            itemTemp.setAspectRatio(item.getAspectRatio());
            itemTemp.setBottom(item.getBottom());
            itemTemp.setImgItem(cloneTPImageItem(item.getImgItem()));
            itemTemp.setLeft(item.getLeft());
            itemTemp.setRight(item.getRight());
            itemTemp.setRotateable(item.isRotateable());
            itemTemp.setScaleable(item.isScaleable());
            itemTemp.setTextItem(cloneTPTextItem(item.getTextItem()));
            itemTemp.setTop(item.getTop());
            itemTemp.setTranslateable(item.isTranslateable());
            itemTemp.setTranslateDrt(item.getTranslateDrt());
            itemTemp.setType(item.getType());
            // A linear layout owns its own area, which goes through cloneTPAreaItem and so back
            // into cloneItems.
            itemTemp.setLinearLyout(cloneLinearLayoutItem(item.getLinearLyout()));
            retList.add(itemTemp);
        }
        return retList;
    }

    /**
     * 克隆区域
     */
    private static TPAreaItem cloneTPAreaItem(TPAreaItem areaItem)
    {
        // An area with no children is dropped: an area whose item list has size 0 becomes a null
        // area in the copy.
        if (areaItem == null || areaItem.getItems() == null || areaItem.getItems().size() == 0) {
            return null;
        }
        TPAreaItem item = new TPAreaItem();
        item.setItems(cloneItems(areaItem.getItems()));
        return item;
    }

    /**
     * 克隆水印图片
     */
    private static TPImageItem cloneTPImageItem(TPImageItem tpImageItem)
    {
        if (tpImageItem == null) {
            return null;
        } else {
            // Only the editable flag and the image path are carried into the new image item.
            TPImageItem retItem = new TPImageItem();
            retItem.setEditable(tpImageItem.isEditable());
            retItem.setPath(tpImageItem.getPath());
            return retItem;
        }
    }

    /**
     * 克隆文字水印字
     */
    private static TPTextItem cloneTPTextItem(TPTextItem textItem)
    {
        if (textItem == null) {
            return null;
        } else {
            // Each text style value is copied, including orientation, background padding, alpha
            // and shadow color.
            TPTextItem retItem = new TPTextItem();
            retItem.setBold(textItem.isBold());
            retItem.setColor(textItem.getColor());
            retItem.setEidtable(textItem.isEidtable());
            retItem.setFontheight(textItem.getFontheight());
            retItem.setMaxLength(textItem.getMaxLength());
            retItem.setMinLength(textItem.getMinLength());
            retItem.setSpace(textItem.getSpace());
            retItem.setBackground(textItem.getBackground());
            retItem.setBgPadding(textItem.getBgPadding());
            retItem.setShadowColor(textItem.getShadowColor());
            retItem.setBgAlpha(textItem.getBgAlpha());
            retItem.setText(textItem.getText());
            retItem.setLineOrientation(textItem.getLineOrientation());
            retItem.setTextOrientation(textItem.getTextOrientation());
            return retItem;
        }
    }

    /**
     * 克隆排版布局
     */
    private static TPItemLinerlayout cloneLinearLayoutItem(TPItemLinerlayout linearLayoutItem)
    {
        if (linearLayoutItem == null) {
            return null;
        } else {
            // The horizontal flag is copied directly; the child area is rebuilt, and an empty one
            // becomes null.
            TPItemLinerlayout retItem = new TPItemLinerlayout();
            retItem.setHorizon(linearLayoutItem.isHorizon());
            retItem.setAreaItem(cloneTPAreaItem(linearLayoutItem.getAreaItem()));
            return retItem;
        }
    }
}
