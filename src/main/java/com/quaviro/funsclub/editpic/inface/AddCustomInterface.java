package com.quaviro.funsclub.editpic.inface;

/**
 * 在线贴纸下载完毕之后
 * 
 */
public interface AddCustomInterface {

	/**
	 * 在线贴纸成功下载
	 */
	void customTPSuc();

	/**
	 * 在线贴纸下载失败
	 */
	void customTPFail();

}
