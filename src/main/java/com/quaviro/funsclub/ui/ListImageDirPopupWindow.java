package com.quaviro.funsclub.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.CommonAdapter;
import com.quaviro.funsclub.adapter.ViewHolder;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclublib.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The type List image dir popup window.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    private ListView mListDir;
    /**
     * The M file item datas.
     */
    protected ArrayList<ArrayList<FileItem>> mFileItemDatas;
    private OnImageDirSelected mImageDirSelected;
    /**
     * The Context.
     */
    protected Context context;
    private ResizeOptions options = new ResizeOptions(UIUtils.dip2px(45), UIUtils.dip2px(45));
    /**
     * The Adapter.
     */
    CommonAdapter<ArrayList<FileItem>> adapter;
    View mContentView;

    /**
     * Instantiates a new List image dir popup window.
     *
     * @param width      the width
     * @param height     the height
     * @param datas      the datas
     * @param contentVew the content vew
     */
    public ListImageDirPopupWindow(int width, int height, ArrayList<ArrayList<FileItem>> datas,
                                   View contentVew) {
        super(contentVew, width, height, true);
        if (datas != null) {
            mFileItemDatas = datas;
        }
        mContentView = contentVew;
        context = contentVew.getContext();
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismiss();
                return true;
            }
            return false;
        });

        initViews();
        initEvents();
    }

    /**
     * Init views.
     */
    public void initViews() {
        mListDir = (ListView) findViewById(R.id.id_list_dir);
        adapter = new CommonAdapter<ArrayList<FileItem>>(context, R.layout.item_list_dir) {
            @Override
            public void convert(ViewHolder helper, ArrayList<FileItem> datas) {
                FileItem item = datas.get(0);
                String folderName = item.getParent();
                helper.setText(R.id.id_dir_item_name,
                        folderName.
                                substring(folderName.lastIndexOf(File.separator), folderName.length())
                );
                helper.setText(R.id.id_dir_item_size, datas.size() + "");
                CustomDraweeView img = helper.getView(R.id.id_dir_item_image);
                img.setResizeOptions(options);
                img.setIsCutGif(true);
                img.loadPicByUrl(item.getFilePath());
            }
        };
        mListDir.setAdapter(adapter.setmDatas(mFileItemDatas));
    }

    /**
     * Set datas.
     *
     * @param datas the datas
     */
    public void setDatas(ArrayList<ArrayList<FileItem>> datas) {
        mFileItemDatas = datas;
        adapter.setmDatas(mFileItemDatas);
    }

    /**
     * Sets on image dir selected.
     *
     * @param imageDirSelected the image dir selected
     */
    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        mImageDirSelected = imageDirSelected;
    }

    /**
     * The interface On image dir selected.
     */
    public interface OnImageDirSelected {


        /**
         * Selected.
         *
         * @param directory the directory
         */
        void selected(ArrayList<FileItem> directory);

    }

    /**
     * Init events.
     */
    public void initEvents() {
        mListDir.setOnItemClickListener((parent, view, position, id) -> {
            if (mImageDirSelected != null) {
                mImageDirSelected.selected(mFileItemDatas.get(position));
            }

        });


    }


    /**
     * Find view by id view.
     *
     * @param id the id
     * @return the view
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

}
