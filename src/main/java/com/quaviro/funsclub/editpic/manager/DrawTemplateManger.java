/*
 * Draws watermark template layers onto a bitmap and routes touches to the layer that has focus.
 * getFouceOnTemplate picks that layer, stores it as curTemplateLayer and publishes it in
 * EditModel. dispatchTouchEvent then handles the close icon itself and forwards every other touch
 * to the layer's active element group. layerDataList is not created here, so it must be assigned
 * before layers are added or removed.
 */
package com.quaviro.funsclub.editpic.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;

import com.quaviro.funsclub.editpic.entity.EditModel;
import com.quaviro.funsclub.editpic.entity.EditType;
import com.quaviro.funsclub.editpic.entity.TElement;
import com.quaviro.funsclub.editpic.util.AsynchronousHandler;
import com.quaviro.funsclub.editpic.util.TemplateUtils;
import com.quaviro.funsclub.editpic.view.EltGroup;
import com.quaviro.funsclub.editpic.view.TemplateLayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 水印模板绘幕管理
 * 
 */
public class DrawTemplateManger extends BaseDrawManger {

	protected float[] fullScreenSrc;

	/** 点击编辑元素, 按下的时间 */
	private long clickDown = 0L;

	public DrawTemplateManger() {
		templateList = new ArrayList<TemplateLayer>();
	}

	public void drawTemplate(TemplateLayer wmTemplate, Bitmap canvasBitmap, boolean isFlash) {
		// Icons are decoded on the first draw, and the frame outline is skipped when the
		// template's state is 0.
		if (!init)
			initBitmap();
		drawSubElement(wmTemplate.getEltGrouplist(), canvasBitmap, this.curBitmapClose, this.curBitmapRotate, wmTemplate
				.isEditing(), isFlash, wmTemplate.getwMTemplate().getState() == 0);
	}

	/**
	 * 判断聚焦在哪个TEMPLATE
	 */
	public boolean getFouceOnTemplate(final TemplateLayer templateLayer, float x, float y) {

		boolean ret = false;

		// On a miss only the editing flag is cleared, so an earlier curTemplateLayer stays
		// focused.
		if (templateLayer.isClickOnArea(x, y)) {
			templateLayer.setEditing(true);
			templateLayer.setModify(true);
			ret = true;

			this.curTemplateLayer = templateLayer;
			EditModel.wTpOnlyForWKTemplate = this.curTemplateLayer;
		} else {
			templateLayer.setEditing(false);
		}
		return ret;
	}

	public boolean dispatchTouchEvent(float x, float y, int action) {

		boolean ret = false;

		if (curTemplateLayer != null) {
			if (curTemplateLayer.isClickClose(x, y)) {

				// Deleting needs a down and then an up on the icon, because the down arms
				// deleteCurTemplate. Any action over the icon returns true.
				if (action == MotionEvent.ACTION_DOWN) {
					deleteCurTemplate = true;

				} else if (action == MotionEvent.ACTION_UP && deleteCurTemplate) {
					deleteCurTemplate = false;
					this.deleteTemplateLayer(curTemplateLayer);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("delmark", "delmark");
				}
				ret = true;
			} else {

				if (action == MotionEvent.ACTION_DOWN) {
					if (isClickEditTextElt(curTemplateLayer, x, y)) {
						clickDown = System.currentTimeMillis();
						clickEditItem = true;
					}

				} else if (clickEditItem && action == MotionEvent.ACTION_UP) {
					// An up within 150 ms of the down counts as a tap and keeps EditModel.element;
					// a longer press, such as 400 ms, clears it.
					if (clickDown != 0 && (System.currentTimeMillis() - clickDown) < 150) {
						clickEditItem = false;
					} else {
						EditModel.element = null;
					}
				}

				// When groupIndex is past the end, for example index 2 with two groups, the touch
				// counts as handled and is not forwarded.
				ret = curTemplateLayer.getEltGrouplist().size() <= curTemplateLayer.groupIndex
						|| curTemplateLayer.getEltGrouplist().get(curTemplateLayer.groupIndex).dispatchTouchEvent(x, y,
								action);
			}
		}
		return ret;
	}

	public void addTemplateLayer(TemplateLayer templateLayer) {

		if (this.curTemplateLayer != null) {
			this.curTemplateLayer.setEditing(false);
		}

		this.layerDataList.add(templateLayer);
		this.templateList.add(templateLayer);

		templateLayer.setEditing(true);
		templateLayer.setModify(false);

		this.curTemplateLayer = templateLayer;
		EditModel.wTpOnlyForWKTemplate = this.curTemplateLayer;
	}

	public void deleteTemplateLayer(TemplateLayer templateLayer) {
		EditModel.getInstance().deleteTemplate(templateLayer, EditType.EDIT_WATERMARK);
	}

	/**
	 * 单独删除
	 */
	public void deleteTemplateLayerNoBatch(final TemplateLayer templateLayer) {
		this.layerDataList.remove(templateLayer);
		this.templateList.remove(templateLayer);

		// Recycling is posted to the AsynchronousHandler handler instead of run inline, so it
		// happens after this call returns.
		AsynchronousHandler.handlerUserThread().post(new Runnable() {
			@Override
			public void run() {
				templateLayer.recycle();
			}
		});
		this.curTemplateLayer = null;
	}

	/**
	 * 批量删除, 删除所有水印模板
	 */
	public void deleteAllTPNoBatch() {
		this.curTemplateLayer = null;
		if (templateList != null) {

			ArrayList<TemplateLayer> templateLayerLists = new ArrayList<TemplateLayer>();

			// The loop only reads templateList. Its items are removed from the copied list below,
			// because removing them during the for-each would throw
			// ConcurrentModificationException.
			for (final TemplateLayer templateLayer : templateList) {
				templateLayerLists.add(templateLayer);
				final TemplateLayer ftp = templateLayer;

				this.layerDataList.remove(templateLayer);
				AsynchronousHandler.handlerUserThread().post(new Runnable() {
					@Override
					public void run() {
						ftp.recycle();
					}
				});

			}

			for (TemplateLayer templateLayer : templateLayerLists) {
				this.layerDataList.remove(templateLayer);
				this.templateList.remove(templateLayer);
			}
		}
	}

	/**
	 * 是否点击了编辑属性的贴纸
	 */
	private boolean isClickEditTextElt(TemplateLayer curTemplateLayer, float x, float y) {

		boolean isEdit = false;
		for (EltGroup eltGroup : curTemplateLayer.getEltGrouplist()) {
			if (eltGroup == null)
				continue;

			// The first editable element that is hit, scanning the groups in order, wins: it and
			// its template go into EditModel and both loops stop.
			for (TElement elt : eltGroup.getGroupList()) {
				if (elt != null && elt.isCanEdit()) {
					if (elt.isTranslateEvent(x, y)) {
						EditModel.element = elt;
						EditModel.wmTemplate = curTemplateLayer.getwMTemplate();
						isEdit = true;
						break;
					}
				}
			}

			if (isEdit)
				break;
		}

		return isEdit;
	}

	/**
	 * 画贴纸
	 */
	private void drawSubElement(final ArrayList<EltGroup> eltGroups, final Bitmap bitmap, final Bitmap close,
			final Bitmap rotate, boolean isEditting, boolean showFlash, boolean isKuaitie) {

		Canvas cs = new Canvas(bitmap);
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		cs.setDrawFilter(pfd);
		Paint paint = new Paint();

		for (EltGroup eltGroup : eltGroups) {
			if (eltGroup == null)
				continue;

			cs.drawBitmap(eltGroup.getDrawBitmap(), eltGroup.getwMatrix(), paint);

			if (isEditting) {

				// The four corners from getwDes, read as x,y pairs, are shifted by (-5,-5),
				// (+5,-5), (+5,+5) and (-5,+5) in turn, so (100,50) becomes (95,45).
				float[] mpoints = {

				eltGroup.getwDes()[0] - 5, eltGroup.getwDes()[1] - 5, eltGroup.getwDes()[2] + 5,
						eltGroup.getwDes()[3] - 5, eltGroup.getwDes()[4] + 5, eltGroup.getwDes()[5] + 5,
						eltGroup.getwDes()[6] - 5, eltGroup.getwDes()[7] + 5

				};

				if (!isKuaitie) {
					TemplateUtils.drawRoundRectFullLine(cs, mpoints);
				}

				// Each icon is centred on its button point, close at getwDesBtnCenter entries 0
				// and 1 and rotate at 2 and 3; integer halving offsets a 41-pixel icon by 20.
				float x = eltGroup.getwDesBtnCenter()[0] - close.getWidth() / 2;
				float y = eltGroup.getwDesBtnCenter()[1] - close.getHeight() / 2;
				cs.drawBitmap(close, x, y, null);

				if (eltGroup.isCanRotate() || eltGroup.isCanScale()) {

					float xr = eltGroup.getwDesBtnCenter()[2] - rotate.getWidth() / 2;
					float yr = eltGroup.getwDesBtnCenter()[3] - rotate.getHeight() / 2;
					cs.drawBitmap(rotate, xr, yr, null);
				}
			}

		}
	}
}
