package com.quaviro.funsclub.activity.activity_myinfo;

import com.quaviro.funsclub.activity.BaseActivity;

/**
 * 裁剪图片页面的基类（缩放和拖动由裁剪控件CutView处理）
 */
public class ClipViewGestureActivity extends BaseActivity {
}
