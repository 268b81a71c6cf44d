package com.quaviro.funsclub.editpic.entity;

import java.util.List;

public class TPAreaItem {
	
	private List<TPItemBase> items;

	/**
	 * @return the items
	 */
	public List<TPItemBase> getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List<TPItemBase> items) {
		this.items = items;
	}

}
