/*
 * Feeds a picture grid where position 0 is a fixed picker tile and each later position shows a
 * local image file. File names come from imags and are joined to path, so getCount is one more
 * than the number of names. Tiles are square, a third of the screen width less 18 dp, and images
 * are decoded at that size through ResizeOptions.
 */
package com.quaviro.funsclub.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.List;

public class PersonInfoAdapter extends BaseAdapter {

    Context context;

    /**
     * Public and held by reference, so changes the owner makes to the list show up on the next
     * getView.
     */
    public List<String> imags;

    LayoutInflater inflater;

    int imageWidthAndHeight;
    ResizeOptions options;
    public String path;

    public PersonInfoAdapter(Context context, List<String> imags, String path) {

        this.context = context;
        this.imags = imags;
        this.path = path;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageWidthAndHeight = getPicSize();
        options = new ResizeOptions(imageWidthAndHeight, imageWidthAndHeight);
    }


    @Override
    public int getCount() {
        // The extra slot is the picker tile: three names give four positions, 0 for the tile and 1
        // to 3 for the images.
        return imags.size() + 1;
    }

    /**
     * 获得某一位置的数据
     */
    @Override
    public Object getItem(int position) {
        return imags.get(position);
    }

    /**
     * 获得唯一标识
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are recycled, so a view and holder are inflated only when convertView is null and
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_personinfo_update, null);
            holder = new ViewHolder();
            holder.mImageView = (CustomDraweeView) convertView.findViewById(R.id.iv_personinfo_update);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Size, resize options and the select flag are set on every call, whether the view is new
        // or recycled.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mImageView.getLayoutParams();
        layoutParams.height = imageWidthAndHeight;
        layoutParams.width = imageWidthAndHeight;
        holder.mImageView.setResizeOptions(options);
        holder.mImageView.setLayoutParams(layoutParams);
        holder.mImageView.setSelectPicFlag(true);
        if (position == 0) {
            holder.mImageView.setImageResource(R.drawable.select_pic_photo_selector);
        } else {
            holder.mImageView.loadPicByUrl("file://" + path + "/" + imags.get(position - 1));
            Log.e("TAG", "path~~~~~~~~ =  " + path + "/" + imags.get(position - 1));
        }

        return convertView;
    }

    class ViewHolder {
        CustomDraweeView mImageView;

    }

    private int getPicSize() {
        // On a 720 px screen where dip2px(18) returns 36, each tile is (720 - 36) / 3 = 228 px.
        return (UIUtils.getScreenWidth() - UIUtils.dip2px(18)) / 3;
    }

}
