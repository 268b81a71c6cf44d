/*
 * The editing modes that EditModel switches between: the main view and watermark editing.
 */
package com.quaviro.funsclub.editpic.entity;

public enum EditType {
	EDIT_MAIN,
	EDIT_WATERMARK
}
