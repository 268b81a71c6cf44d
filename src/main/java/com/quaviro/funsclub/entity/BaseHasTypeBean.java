/*
 * Base for list beans that report a layout resource per adapter; serializable.
 */
package com.quaviro.funsclub.entity;

import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;

import java.io.Serializable;

public abstract class BaseHasTypeBean implements Serializable {
    public abstract int getLayoutRes(CommonMultipleTypeAdapter adapter);
}
