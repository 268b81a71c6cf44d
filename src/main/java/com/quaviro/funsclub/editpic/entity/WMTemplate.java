package com.quaviro.funsclub.editpic.entity;

import java.util.List;

/**
 * 水印模板，由模板文件（json）解析而来
 */
public class WMTemplate {

    /**
     * 模板的元素列表
     */
    private List<TPItemBase> items;

    private String name;

    /**
     * 模板所在的路径
     */
    private String path;

    /**
     * 模板的位置：0 asset里的相对路径（快贴），1 sd卡里的相对路径，4 自定义，5 asset里的绝对路径
     */
    private int state;

    private TemplateTag tag;

    private String version;

    private boolean locked;

    /**
     * 原模板的名字
     */
    private String orgTpName;

    public List<TPItemBase> getItems() {
        return items;
    }

    public void setItems(List<TPItemBase> items) {
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public TemplateTag getTag() {
        return tag;
    }

    public void setTag(TemplateTag tag) {
        this.tag = tag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getOrgTpName() {
        return orgTpName;
    }

    public void setOrgTpName(String orgTpName) {
        this.orgTpName = orgTpName;
    }
}
