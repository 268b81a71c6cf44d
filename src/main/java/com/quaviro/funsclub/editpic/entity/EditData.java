/*
 * Holds the editing state for one image: its layer list, the DrawTemplateManger that draws and
 * edits those layers, and the canvas and source image sizes. The sizes are stored as floats
 * through setters and reach the manager, truncated to int, only when setCanvasAndImgSize runs.
 * There are two release paths: recycle drops the manager and the layers entirely, while
 * recycleBitmapOnly marks the data so the sizes can be pushed again later.
 */
package com.quaviro.funsclub.editpic.entity;

import com.quaviro.funsclub.editpic.manager.DrawTemplateManger;
import com.quaviro.funsclub.editpic.view.TemplateLayer;

import java.util.ArrayList;

public class EditData {
	private ArrayList<TemplateLayer> layerDataList;
	private DrawTemplateManger drawTemplateManger;// 可操作的图层栈
	private float canvasWidth;
	private float canvasHeight;
	private float srcImgWidth;
	private float srcImgHeight;

	/**
	 * Set by recycleBitmapOnly and cleared by setCanvasAndImgSize, so it tells whether bitmaps
	 * were released while the layers were kept.
	 */
	public boolean hasRecycleBitmapOnly = false;
	public boolean needSaveBitmapToFlie = false;

	private int index;

	public EditData(int index) {
		this.index = index;
	}

	public ArrayList<TemplateLayer> getLayerDataList() {
		return layerDataList;
	}

	public void setLayerDataList(ArrayList<TemplateLayer> layerDataList) {
		this.layerDataList = layerDataList;
	}

	public DrawTemplateManger getDrawTemplateManger() {
		return drawTemplateManger;
	}

	public void setDrawTemplateManger(DrawTemplateManger drawTemplateManger) {
		this.drawTemplateManger = drawTemplateManger;
	}

	/**
	 * The manager is recycled before the list is cleared; EditModel gives both the same list
	 * instance, so clearing here empties the manager's list too.
	 */
	public void recycle() {
		if (drawTemplateManger != null) {
			drawTemplateManger.recycle();
		}
		drawTemplateManger = null;

		if (layerDataList != null) {
			layerDataList.clear();
		}

		layerDataList = null;
	}

	public void recycleBitmapOnly() {
		hasRecycleBitmapOnly = true;
		drawTemplateManger.recycleBitmapOnly();
	}

	public void setCanvasWidth(float canvasWidth) {
		this.canvasWidth = canvasWidth;
	}

	public float getCanvasHeight() {
		return canvasHeight;
	}

	public void setCanvasHeight(float canvasHeight) {
		this.canvasHeight = canvasHeight;
	}

	public float getSrcImgWidth() {
		return srcImgWidth;
	}

	public void setSrcImgWidth(float srcImgWidth) {
		this.srcImgWidth = srcImgWidth;
	}

	public float getSrcImgHeight() {
		return srcImgHeight;
	}

	public void setSrcImgHeight(float srcImgHeight) {
		this.srcImgHeight = srcImgHeight;
	}

	/**
	 * The floats are cast to int, so a canvas width of 1079.9 reaches the manager as 1079.
	 */
	public void setCanvasAndImgSize() {
		hasRecycleBitmapOnly = false;
		if (drawTemplateManger != null) {
			drawTemplateManger.setCanvasAndImgSize((int)canvasWidth, (int)canvasHeight, (int)srcImgWidth, (int)srcImgHeight);
		}
	}

	public void changePhoto() {
		if (drawTemplateManger != null) {
			drawTemplateManger.changePhoto();
		}
	}

	public int getIndex() {
		return index;
	}

}
