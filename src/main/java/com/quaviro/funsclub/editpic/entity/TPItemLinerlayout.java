package com.quaviro.funsclub.editpic.entity;

/**
 * 联线layout
 *
 */
public class TPItemLinerlayout {
	
	/**
	 * 背影图片上的信息
	 */
	private TPAreaItem areaItem;
	
	/**
	 * 是否需要横向的联线
	 */
	private boolean horizon = true;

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
	 * @return the horizon
	 */
	public boolean isHorizon() {
		return horizon;
	}

	/**
	 * @param horizon the horizon to set
	 */
	public void setHorizon(boolean horizon) {
		this.horizon = horizon;
	}

}
