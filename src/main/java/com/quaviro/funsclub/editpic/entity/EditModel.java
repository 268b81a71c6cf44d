/*
 * Lazily created singleton that holds one EditData per selected image, plus static editing state
 * shared across the editor: the current and previous EditType, the index of the image being
 * edited, and the chosen watermark, text element and colors. initEditDataList must run first,
 * because the add and delete methods index editDataList by editIndex with no null or range check.
 * getEditData moves editIndex as a side effect, while the NoSetCurIndex variants only read. Adding
 * a watermark or text layer also switches the mode to EDIT_WATERMARK.
 */
package com.quaviro.funsclub.editpic.entity;

import com.quaviro.funsclub.editpic.manager.DrawTemplateManger;
import com.quaviro.funsclub.editpic.view.TemplateLayer;

import java.util.ArrayList;

public class EditModel {
	public static EditModel instance = null;
	private ArrayList<EditData> editDataList = null;

	// 状态栈
	public static EditType editType = EditType.EDIT_MAIN;
	public static EditType editTypePre = EditType.EDIT_MAIN;

	public static int editIndex = 0; // 当前图片操作索引
	public static String imgPath; // 全局图片路径

	// 选择水印
	public static WMTemplate wmTemplate = null;
	public static TemplateLayer wTemplateLayer = null;
	// 添加文字
	public static TElement element = null;
	public static String backgound;
	public static String textColor = null;

	//专门用于水印模板 模板
	public static TemplateLayer wTpOnlyForWKTemplate = null;


	private EditModel() {

	}

	public static EditModel getInstance() {
		if (null == instance) {
			instance = new EditModel();
		}
		return instance;
	}

	/**
	 * Keeps one step of history: the old type moves to editTypePre before the new one is stored,
	 * so calling it twice with the same type makes both fields equal.
	 */
	public static void setEditType(EditType curType) {
		EditModel.editTypePre = EditModel.editType;
		EditModel.editType = curType;

	}

	/**
	 * Resets both types to EDIT_MAIN and rebuilds the list so its size and indexes match
	 * LocalImageModel's current selection; with three selected files it creates EditData 0, 1 and
	 * 2. Each manager and its EditData share a single layer list instance.
	 */
	public void initEditDataList() {
        editType = EditType.EDIT_MAIN;
        editTypePre = EditType.EDIT_MAIN;

		if (editDataList == null) {
			editDataList = new ArrayList<EditData>();
		}
		editDataList.clear();

		for (int i = 0; i < LocalImageModel.getInstance().getSelectList()
				.size(); i++) {
			EditData editData = new EditData(i);

			DrawTemplateManger drawTemplateManger = new DrawTemplateManger();
			ArrayList<TemplateLayer> layerDataList = new ArrayList<TemplateLayer>();
			drawTemplateManger.layerDataList = layerDataList;
			editData.setLayerDataList(layerDataList);
			editData.setDrawTemplateManger(drawTemplateManger);

			editDataList.add(editData);
		}

	}

	public EditData getEditData(int index) {
		EditData editData = null;
		// Only the upper bound is checked, so a negative index reaches ArrayList.get and throws.
		if (editDataList != null && editDataList.size() > index) {
			editIndex = index;
			editData = editDataList.get(index);
		}

		return editData;
	}

	public EditData getCurEditData() {
		EditData editData = null;
		if (editDataList != null && editDataList.size() > editIndex) {
			editData = editDataList.get(editIndex);
		}

		return editData;
	}

	/****
	 * 当前编辑下标为editIndex，如果需要在其他地方获取editData的值，find一下这个方法，有个变种方法
	 **/
	public EditData getEditDataNoSetCurIndex(int index) {
		EditData editData = null;
		if (editDataList != null && editDataList.size() > index) {
			editData = editDataList.get(index);
		}

		return editData;
	}

	public EditData[] getEditDataArrayNoSetCurIndex(int index) {
		EditData editData = null;
		// Both slots hold the same EditData; an index past the end returns null instead of an
		// array.
		EditData[] editDatas = new EditData[2];
		if (editDataList != null && editDataList.size() > index) {
			editData = editDataList.get(index);
			editDatas[0] = editData;
			editDatas[1] = editData;
		} else {
			editDatas = null;
		}

		return editDatas;
	}

	public void recycle() {
		if (editDataList != null) {
			for (EditData editData : editDataList) {
				editData.recycle();
			}
		}

		if (editDataList != null) {
			editDataList.clear();
		}
	}

	public ArrayList<EditData> getEditDataList() {
		return editDataList;
	}

	public void deleteTemplate(TemplateLayer templateData, EditType editType) {

			editDataList.get(editIndex).getDrawTemplateManger()
					.deleteTemplateLayerNoBatch(templateData);
	}

	public void deleteAllWaterTemplate() {

			editDataList.get(editIndex).getDrawTemplateManger()
					.deleteAllTPNoBatch();

	}

	public void addWaterMarkTemplate(TemplateLayer templateLayer) {
		editDataList.get(editIndex).getDrawTemplateManger()
				.addTemplateLayer(templateLayer);
		setEditType(EditType.EDIT_WATERMARK);
	}

	public void addTextTemplate(String str) {
		// The text layer is sized from the current image's source width and height and uses the
		// static backgound value.
		TemplateLayer addTextLayer = TemplateLayerConstructor.getInstance()
				.newAndInitTemplateLayerForText(str,
						editDataList.get(editIndex).getSrcImgWidth(),
						editDataList.get(editIndex).getSrcImgHeight(),
						backgound);
		editDataList.get(editIndex).getDrawTemplateManger()
				.addTemplateLayer(addTextLayer);

		setEditType(EditType.EDIT_WATERMARK);
	}


}
