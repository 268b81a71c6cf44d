package com.quaviro.funsclub.editpic.entity;

import java.util.ArrayList;

/**
 * 配图的实体
 *
 */
public class TaotuItem {
	
	/**
	 * 配图的icon
	 */
	private String icon;
	
	/**
	 * 对应的通稿列表
	 */
	private ArrayList<PasterItem> list;

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return the list
	 */
	public ArrayList<PasterItem> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<PasterItem> list) {
		this.list = list;
	}
}
