package com.quaviro.funsclub.editpic.entity;

public class TPTextItem {
	
	/**
	 * 字体大小(单位 px)
	 */
	private float fontheight;
	
	/**
	 * 文本对齐方式
	 * 0 - 左对齐
	 * 1 - 居中对齐
	 * 2 - 右对齐
	 * 3 - 两端对齐
	 */
	private int textOrientation = 1;
	
	/**
	 * 文本内容
	 */
	private String text;
	
	/**
	 * 文本最大行数 0 表示自动以内容长度为准 暂时没有用到这个
	 */
	public int maxLines = 0;
	
	/**
	 * 最大字数、文字，-1表示无限制
	 */
	private int maxLength = -1;
	
	private int minLength = 0;
	
	/**
	 * 文本是横行还是竖行的方向：默认水平
	 */
	private int lineOrientation = 0;
	
	/**
	 * 行间距(单位 px)
	 */
	private float space = 0f;
	
	/**
	 * 文本是否可编辑
	 */
	private boolean eidtable = true;
	
	/**
	 * 文字颜色
	 * 是否需要加粗
	 * 背景颜色
	 * 背景透明度 0--100
	 * 背景文字的间距
	 * 文字阴影颜色
	 */
	private String color;
	private boolean bold = false;
	private String background;
	private int bgAlpha = 100;
	private float bgPadding = 0f;
	private String shadowColor;
	
	/**
	 * @return the fontheight
	 */
	public float getFontheight() {
		return fontheight;
	}

	/**
	 * @param fontheight the fontheight to set
	 */
	public void setFontheight(float fontheight) {
		this.fontheight = fontheight;
	}

	/**
	 * @return the textOrientation
	 */
	public int getTextOrientation() {
		return textOrientation;
	}

	/**
	 * @param textOrientation the textOrientation to set
	 */
	public void setTextOrientation(int textOrientation) {
		this.textOrientation = textOrientation;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the maxLength
	 */
	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * @param maxLength the maxLength to set
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * @return the space
	 */
	public float getSpace() {
		return space;
	}

	/**
	 * @param space the space to set
	 */
	public void setSpace(float space) {
		this.space = space;
	}

	/**
	 * @return the eidtable
	 */
	public boolean isEidtable() {
		return eidtable;
	}

	/**
	 * @param eidtable the eidtable to set
	 */
	public void setEidtable(boolean eidtable) {
		this.eidtable = eidtable;
	}

	/**
	 * @return the minLength
	 */
	public int getMinLength() {
		return minLength;
	}

	/**
	 * @param minLength the minLength to set
	 */
	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * @return the bold
	 */
	public boolean isBold() {
		return bold;
	}

	/**
	 * @param bold the bold to set
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/**
	 * @return the lineOrientation
	 */
	public int getLineOrientation() {
		return lineOrientation;
	}

	/**
	 * @param lineOrientation the lineOrientation to set
	 */
	public void setLineOrientation(int lineOrientation) {
		this.lineOrientation = lineOrientation;
	}

	/**
	 * @return the background
	 */
	public String getBackground() {
		return background;
	}

	/**
	 * @param background the background to set
	 */
	public void setBackground(String background) {
		this.background = background;
	}

	/**
	 * @return the bgAlpha
	 */
	public int getBgAlpha() {
		return bgAlpha;
	}

	/**
	 * @param bgAlpha the bgAlpha to set
	 */
	public void setBgAlpha(int bgAlpha) {
		this.bgAlpha = bgAlpha;
	}

	/**
	 * @return the bgPadding
	 */
	public float getBgPadding() {
		return bgPadding;
	}

	/**
	 * @param bgPadding the bgPadding to set
	 */
	public void setBgPadding(float bgPadding) {
		this.bgPadding = bgPadding;
	}

	public String getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(String shadowColor) {
		this.shadowColor = shadowColor;
	}
}
