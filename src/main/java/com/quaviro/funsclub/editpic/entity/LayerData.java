/*
 * Base layer state: a protected EditType and an editing flag that starts false, both readable
 * through getters.
 */
package com.quaviro.funsclub.editpic.entity;

public class LayerData {
	protected EditType layerType;
	protected boolean isEditing = false;


	public EditType getLayerType() {
		return layerType;
	}

	public boolean isEditing() {
		return isEditing;
	}

	public void setEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}

}
