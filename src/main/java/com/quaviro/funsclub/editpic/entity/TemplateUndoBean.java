/*
 * Holds one area's edge fractions and rotation saved by switchEltGroup for
 * undoSwitchTemplateLayer.
 */
package com.quaviro.funsclub.editpic.entity;

/**
 * 保存模板区域切换前的位置数据，用于撤销
 */
public class TemplateUndoBean {

    //上下左右边界相对长宽的占比
    public float top;
    public float bottom;
    public float left;
    public float right;

    /** 当前的旋转角度 */
    public float rotate;

}
