package com.quaviro.funsclub.editpic.entity;

/**
 * 类型为TPItemType.KTYPE_IMG的模板信息
 */
public class TPImageItem {

    /**
     * 是否可以替换图片
     */
    private boolean editable;

    /**
     * 图片路径（可带"sdabs"等前缀）
     */
    private String path;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
