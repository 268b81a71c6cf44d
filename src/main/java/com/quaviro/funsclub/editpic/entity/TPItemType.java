/*
 * Integer codes that tell text templates apart from image templates.
 */
package com.quaviro.funsclub.editpic.entity;

public class TPItemType {
	
	/**
	 * 文本模板
	 */
	public static final int KTYPE_TEXT = 1;
	
	/**
	 * 图片模板
	 */
	public static final int KTYPE_IMG = 2;

}
