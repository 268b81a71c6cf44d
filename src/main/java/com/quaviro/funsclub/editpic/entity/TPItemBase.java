package com.quaviro.funsclub.editpic.entity;

public class TPItemBase {
	
	/**
	 * 模板的大类，图片、文本
	 */
	protected int type;
	
	/**
	 * 当前的模板的rect坐标值
	 */
	private float left;
	private float top;
	private float right;
	private float bottom;
	
	/**
	 * 背影图片上的信息，如果这个值为空，则说明是平铺在container上的
	 */
	private TPAreaItem areaItem;
	
	/**
	 * 类型为TPItemType.KTYPE_TEXT的模板信息
	 */
	private TPTextItem textItem;
	
	/**
	 * 类型为TPItemType.KTYPE_IMG的模板信息
	 */
	private TPImageItem imgItem;
	
	/**
	 * 是否可以平移
	 */
	private boolean translateable;
	
	/**
	 * 是否可以缩放
	 */
	private boolean scaleable;
	
	/**
	 * 是否可以旋转
	 */
	private boolean rotateable;
	
	/**
	 * 宽高的比
	 */
	private float aspectRatio;
	
	private int translateDrt = 0;
	
	/**
	 * 联线layout的模板数据
	 */
	private TPItemLinerlayout linearLyout;
	
	/**
	 * 当前显示图片的旋转值
	 */
	private float rotate;
	
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the left
	 */
	public float getLeft() {
		return left;
	}

	/**
	 * @param left the left to set
	 */
	public void setLeft(float left) {
		this.left = left;
	}

	/**
	 * @return the top
	 */
	public float getTop() {
		return top;
	}

	/**
	 * @param top the top to set
	 */
	public void setTop(float top) {
		this.top = top;
	}

	/**
	 * @return the right
	 */
	public float getRight() {
		return right;
	}

	/**
	 * @param right the right to set
	 */
	public void setRight(float right) {
		this.right = right;
	}

	/**
	 * @return the bottom
	 */
	public float getBottom() {
		return bottom;
	}

	/**
	 * @param bottom the bottom to set
	 */
	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	/**
	 * @return the areaItem
	 */
	public TPAreaItem getAreaItem() {
		return areaItem;
	}

	/**
	 * @param areaItem the areaItem to set
	 */
	public void setAreaItem(TPAreaItem areaItem) {
		this.areaItem = areaItem;
	}

	/**
	 * @return the textItem
	 */
	public TPTextItem getTextItem() {
		return textItem;
	}

	/**
	 * @param textItem the textItem to set
	 */
	public void setTextItem(TPTextItem textItem) {
		this.textItem = textItem;
	}

	/**
	 * @return the imgItem
	 */
	public TPImageItem getImgItem() {
		return imgItem;
	}

	/**
	 * @param imgItem the imgItem to set
	 */
	public void setImgItem(TPImageItem imgItem) {
		this.imgItem = imgItem;
	}

	/**
	 * @return the linearLyout
	 */
	public TPItemLinerlayout getLinearLyout() {
		return linearLyout;
	}

	/**
	 * @param linearLyout the linearLyout to set
	 */
	public void setLinearLyout(TPItemLinerlayout linearLyout) {
		this.linearLyout = linearLyout;
	}

	public boolean isTranslateable() {
		return translateable;
	}

	public void setTranslateable(boolean translateable) {
		this.translateable = translateable;
	}

	public boolean isScaleable() {
		return scaleable;
	}

	public void setScaleable(boolean scaleable) {
		this.scaleable = scaleable;
	}

	public boolean isRotateable() {
		return rotateable;
	}

	public void setRotateable(boolean rotateable) {
		this.rotateable = rotateable;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public int getTranslateDrt() {
		return translateDrt;
	}

	public void setTranslateDrt(int translateDrt) {
		this.translateDrt = translateDrt;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

}
