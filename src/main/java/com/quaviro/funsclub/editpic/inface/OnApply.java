package com.quaviro.funsclub.editpic.inface;

/**
 * 操作完成的回调
 * 
 */
public interface OnApply {

	/** 照片正在合成 */
	public static final int COMBIN_PHOTO = 0;
	/** 添加文字 */
	public static final int CREATE_TEXT = 2;
	/** 添加模板 */
	public static final int ADD_TEMPLATE = 3;
	/** 删除模板 */
	public static final int DEL_TEMPLATE = 4;

	/**
	 * 操作完成
	 */
	void onApplyComplete(int action);

	/**
	 * 合成图片出错 或 发生意想不到的错误
	 */
	void onApplyErr(int action);
}
