/*
 * Holds the state that drawing managers share: the template layer lists, the focused layer, the
 * canvas and image sizes, and the close and rotate icons drawn on a selected layer. Subclasses
 * load the icons lazily through initBitmap, and the init flag records whether they are loaded.
 * recycle drops the layer lists as well as the bitmaps, so methods that iterate templateList need
 * the list assigned again afterwards.
 */
package com.quaviro.funsclub.editpic.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.editpic.entity.TemplateLayerConstructor;
import com.quaviro.funsclub.editpic.view.TemplateLayer;

import java.util.ArrayList;

/**
 * 绘制管理基类
 * 
 */
public class BaseDrawManger {

	protected static final float FULLMARGIN = 20;// 自动缩放后图片离画布的距离
	protected boolean init = false;
	public TemplateLayer curTemplateLayer;// 当前聚焦在TEMPLATELayer
	public ArrayList<TemplateLayer> templateList;
	public ArrayList<TemplateLayer> layerDataList;

	/** 关闭按钮的bitmap, 选中图元才用 */
	protected Bitmap curBitmapClose;
	/** 旋转按钮的bitmap, 选中图元才用 */
	protected Bitmap curBitmapRotate;

	protected int canvasW;// 画布宽度
	protected int canvasH;// 画布高度

	protected int srcImgW;// 源图片宽度
	protected int srcImgH;// 源图片高度
	protected int bitmapW;// 转换后的图片宽度
	protected int bitmapH;// 转换后的图片高度

	protected boolean deleteCurTemplate = false;// 将要删除当前选中
	protected boolean clickEditItem = false;// 点击了编辑属性的贴纸

	public void initBitmap() {
		this.init = true;
		curBitmapClose = BitmapFactory.decodeResource(FansClubApplacation.getInstance().getResources(),
				R.drawable.write_inputfield_chance);
		curBitmapRotate = BitmapFactory.decodeResource(FansClubApplacation.getInstance().getResources(),
				R.drawable.write_inputfield_rotate);
	}

	/**
	 * 设置画布和图片大小
	 */
	public void setCanvasAndImgSize(final int cw, final int ch, final int srcImg_width, final int srcImg_height) {
		this.canvasW = cw;
		this.canvasH = ch;
		this.srcImgW = srcImg_width;
		this.srcImgH = srcImg_height;
		// The converted size starts out equal to the source size until changeBitmapSize records
		// another one.
		this.bitmapW = srcImgW;
		this.bitmapH = srcImgH;
	}

	/** 自动缩放 */
	public void changePhoto() {
		changeBitmapSize(this.srcImgW, this.srcImgH);

		// Each layer is refreshed against the source size, not the canvas size, with false as the
		// last flag; templateList must not be null here.
		for (TemplateLayer layer : templateList) {
			TemplateLayerConstructor.getInstance().changePhotoRefreshTPData(layer, srcImgW, srcImgH, false);
		}
	}

	/** 记录转换后的图片大小 */
	protected void changeBitmapSize(final float newPhotoW, final float newPhotoH) {
		// Fractions are truncated, so 123.9 by 80.5 is stored as 123 by 80.
		this.bitmapW = (int) newPhotoW;
		this.bitmapH = (int) newPhotoH;
	}

	/**
	 * 单击空白, 取消编辑状态
	 */
	public void finishEditTemplate() {
		if (curTemplateLayer != null) {
			curTemplateLayer.setEditing(false);
		}
		this.curTemplateLayer = null;
	}

	/** 释放数据 */
	public void recycle() {

		if (curBitmapClose != null)
			curBitmapClose.recycle();

		if (curBitmapRotate != null)
			curBitmapRotate.recycle();

		if (layerDataList != null) {
			layerDataList.clear();
		}
		layerDataList = null;

		if (templateList != null) {
			for (final TemplateLayer layer : templateList) {
				layer.recycle();
			}
			templateList.clear();
		}
		templateList = null;
		curTemplateLayer = null;
	}

	/**
	 * 仅仅回收Bitmap资源
	 */
	public void recycleBitmapOnly() {
		for (final TemplateLayer layer : templateList) {
			layer.recycleBitmapOnly();
		}
		if (curBitmapClose != null) {
			curBitmapClose.recycle();
		}
		if (curBitmapRotate != null) {
			curBitmapRotate.recycle();
		}
		// Clearing init makes the next draw decode the icons again, while the layer lists stay in
		// place, unlike with recycle.
		init = false;
	}

}
