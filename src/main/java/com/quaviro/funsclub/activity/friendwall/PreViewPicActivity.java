/*
 * Shows a list of image files as a swipeable full-screen pager, with a "current/total" counter in
 * the title bar. Callers start it through one of the launch overloads, which pack the list, the
 * start index and optionally a caller flag and group id into the intent; onCreate reads them back,
 * builds the title bar, then the pager. The flag picks the right-hand title action: none, saving
 * the first image path under the group id, or deleting the current image through a popup menu. The
 * list, current position and total count are shared by the title bar, the delete handler and the
 * adapter, and the possibly shortened list goes back as the result on back or on the back arrow.
 */
package com.quaviro.funsclub.activity.friendwall;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.activity_myinfo.ScreenshotSelectePicActivity;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.fragment.friendwall.PreViewPicFragment;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.MyPageChangeListener;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;

import java.util.ArrayList;

public class PreViewPicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the list, including any deletions, is handed back to the caller.
     */
    public static final String TAG_RESULT = "tag_pre_picresult";
    /**
     * Compared against flagActivity in setTitleBar and onPicClick; any other value, including the
     * default 0 when no flag is passed, gives delete mode.
     */
    public static final int TAG_CHAT_MSG_ACTIVITY = 1;
    public static final int TAG_SCREENS_ACTIVITY = 2;
    private FansClubTitle mTitleBar = null;
    private ViewPager viewPager;

    private ArrayList<FileItem> mFileItem;
    /**
     * Index of the page on screen; read from the intent, updated on page selection and used by the
     * delete handler.
     */
    public int mPosition;

    /**
     * The only overload that starts for a result and lets the caller pick the target class; it
     * sets no flag, so this activity opened this way runs in delete mode.
     */
    public static void launch(BaseActivity from, Class<?> to, int requestCode, ArrayList<FileItem> fileItem, int mPosition) {
        Intent intent = new Intent(from, to);
        intent.putExtra("images", fileItem);
        intent.putExtra("position", mPosition);
        from.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context, ArrayList<FileItem> images, int position) {
        Intent intent = new Intent(context, PreViewPicActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void launch(Context context, ArrayList<FileItem> images, int position, int flagActivity) {
        Intent intent = new Intent(context, PreViewPicActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("flagActivity", flagActivity);
        context.startActivity(intent);
    }

    /**
     * groupId is read only in TAG_SCREENS_ACTIVITY mode, where it serves as the preference key.
     */
    public static void launch(Context context, ArrayList<FileItem> images, int position, int flagActivity, String groupId) {
        Intent intent = new Intent(context, PreViewPicActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("flagActivity", flagActivity);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_pic);
        // Order matters: initData must fill the list and position before setTitleBar computes
        // totleSize, and initView sizes the adapter array and offscreen limit from that totleSize.
        initData();
        setTitleBar();
        initView();

    }

    private void initData() {
        // A missing position extra defaults to 0, the first page.
        mFileItem = (ArrayList<FileItem>) getIntent().getSerializableExtra("images");
        mPosition = getIntent().getIntExtra("position", 0);
        flagActivity = getIntent().getIntExtra("flagActivity", 0);
    }

    private void setTitleBar() {
        mTitleBar = getTitleBar(R.id.title_layout);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.c1a1a1a));
        mTitleBar.setTitleViewVisable(R.id.slidingTabs_above_line, false);
        // The back arrow returns the current list with RESULT_OK, matching onBackPressed.
        mTitleBar.setLeftImageAndClick(R.drawable.title_back_previewpic_selector, v -> {
            Intent intent=new Intent();
            intent.putExtra(TAG_RESULT,mFileItem);
            setResult(RESULT_OK,intent);
            finish();
        });

        getTotleSize();

        if (mFileItem != null) {
            // For example, position 0 with three countable images gives "1/3".
            mTitleBar.setTitleText((mPosition + 1) + "/" + totleSize, R.color.ffffff);
        }

        if(flagActivity==TAG_CHAT_MSG_ACTIVITY) {
            mTitleBar.getRightImage().setVisibility(View.GONE);
        } else if(flagActivity==TAG_SCREENS_ACTIVITY) {
            mTitleBar.setRightImageAndClick(R.drawable.group_manage_preview_selector, v->{
                // Stores the path of the first item, not the current page, under the group id;
                // commit writes synchronously. The preview and, if its static instance is still
                // set, the picking screen are then closed.
                SharedPreferencesHelper.getDefaultEditor().putString(getIntent().getStringExtra("groupId"),mFileItem.get(0).getFilePath()).commit();
                PreViewPicActivity.this.finish();
                if(ScreenshotSelectePicActivity.instance!=null) {
                    ScreenshotSelectePicActivity.instance.finish();
                }

            });
        } else {
            mTitleBar.setRightImageAndClick(R.drawable.delete_pre_pic_selector, v -> {
                deletePic();
            });
        }
    }

    private void deletePic() {
       // Popup anchored to R.id.fl_main, offering only delete and cancel.
       final MenuPopuwindow popuwin =new MenuPopuwindow(this,R.id.fl_main);
        popuwin.addDelete();
        popuwin.addCancel();
        popuwin.setOnMenuPopuwindowClickListener(new MenuPopuwindow.DefaultOnMenuPopuwindowClickListener(){
            @Override
            public void onDeleteClickListener() {
                super.onDeleteClickListener();
                if (mFileItem != null) {
                    // Removes the item on the current page; mPosition is kept, so the title now
                    // counts the item that moved into that slot.
                    mFileItem.remove(mPosition);
                    getTotleSize();
                    if (mFileItem != null) {
                        mTitleBar.setTitleText((mPosition + 1) + "/" + totleSize,R.color.ffffff);
                    }
                    // Tells getItem to drop its cached fragments, since indices shift after a
                    // removal.
                    deleteFlag=true;
                    // Removing the last countable item returns the remaining list as the result and
                    // closes the screen.
                    if(mFileItem.size()==0 || totleSize==0) {
                        mAdapter.notifyDataSetChanged();
                        Intent intent=new Intent();
                        intent.putExtra(TAG_RESULT,mFileItem);
                        setResult(RESULT_OK,intent);
                        PreViewPicActivity.this.finish();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
            @Override
            public void onCancelClickListener() {
                super.onCancelClickListener();
            }
        });
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new MyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                if (mFileItem != null) {
                    mTitleBar.setTitleText((mPosition + 1) + "/" + totleSize);
                }
            }
        });
        // The adapter's fragment array is sized from totleSize as it stands after setTitleBar.
        mAdapter = new PreViewPicAdapter(getSupportFragmentManager(),totleSize);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(mPosition);

        // Every page is kept alive, so all fragments are created up front rather than while
        // swiping.
        viewPager.setOffscreenPageLimit(totleSize);
    }
    boolean deleteFlag;
    public int totleSize;
    private PreViewPicAdapter mAdapter;
    private int flagActivity;

    /**
     * Each pass overwrites totleSize, so only the last item decides: if it carries the add flag it
     * is left out of the count. For example, four items whose last has isAddFlag give 3. An empty
     * list leaves the previous value unchanged.
     */
    private void getTotleSize() {
        for (int i = 0; i < mFileItem.size(); i++) {
            FileItem fileItem = mFileItem.get(i);
            if (fileItem.isAddFlag()) {
                totleSize = mFileItem.size() - 1;
            } else {
                totleSize = mFileItem.size();
            }
        }
    }

    /**
     * Creates page fragments lazily and caches them in an array indexed by page position.
     */
    class PreViewPicAdapter extends FragmentStatePagerAdapter implements PreViewPicFragment.OnPicClickListener{
        private PreViewPicFragment[] fragments;

        public PreViewPicAdapter(FragmentManager fm, int totleSize) {
            super(fm);
            fragments=new PreViewPicFragment[totleSize];
        }

        @Override
        public Fragment getItem(int position) {
            // After a delete the cache is replaced with an array of the new totleSize before any
            // lookup, so fragments for shifted indices are not reused and the index fits the
            // array.
            if (deleteFlag) {
                fragments = new PreViewPicFragment[totleSize];
                deleteFlag = false;
            }
            PreViewPicFragment fragment=fragments[position];
            // A fragment is built from the file path only on a cache miss with a non-empty list;
            // otherwise the cached one, or null, is returned.
            if (fragment == null && mFileItem != null && mFileItem.size() != 0) {
                FileItem fileItem = mFileItem.get(position);
                fragment=PreViewPicFragment.create(fileItem.getFilePath());
                fragments[position]=fragment;
                fragment.setOnPicClickListener(this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count leaves out a trailing add placeholder and is 0 for a null or empty list.
            return mFileItem != null && mFileItem.size() != 0 ? totleSize : 0;
        }

        @Override
        public void onPicClick() {
            // Tapping an image closes the preview only in chat mode; other modes ignore it.
            if(flagActivity==TAG_CHAT_MSG_ACTIVITY) {
                PreViewPicActivity.this.finish();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-request every page on
            // notifyDataSetChanged, so deletions show at once.
            return POSITION_NONE;
        }
    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onBackPressed() {
        // Same result as the back arrow: the current list with RESULT_OK.
        Intent intent=new Intent();
        intent.putExtra(TAG_RESULT,mFileItem);
        setResult(RESULT_OK,intent);
        PreViewPicActivity.this.finish();    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
