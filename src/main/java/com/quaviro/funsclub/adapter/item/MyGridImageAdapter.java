/*
 * Fills a grid cell with one image and sizes the cell as a square. It prefers the middle-size URL,
 * then the thumbnail, then the original.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;
import android.text.TextUtils;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.CommonAdapter;
import com.quaviro.funsclub.adapter.ViewHolder;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclublib.utils.UIUtils;

public class MyGridImageAdapter extends CommonAdapter<ImageEntity> {
	public MyGridImageAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, final ImageEntity imageEntity) {
		final CustomDraweeView customDraweeView = holder.getView(R.id.item_all_pic_gv);
		String url;
		if (!TextUtils.isEmpty(imageEntity.getMiddleImage())) {
			url = imageEntity.getMiddleImage();
		} else if (!TextUtils.isEmpty(imageEntity.getThumbnailImage())) {
			url = imageEntity.getThumbnailImage();
		} else {
			// The original is the last fallback, so it is used even when it is empty.
			url = imageEntity.getOriginalImage();
		}
		customDraweeView.loadPicByUrl(url);
		// Half the screen width minus 2: on a 1080-wide screen, 1080 >> 1 = 540, so each side is
		// 538.
		int wantedW = (UIUtils.getScreenWidth() >> 1) - 2;
		customDraweeView.setWidthAndHeight(wantedW, wantedW);
	}
}
