/*
 * Shows the user's favorited images in a three-column staggered grid with pull-to-refresh and
 * paging, and offers an edit mode in which images can be selected and removed from favorites.
 * loadData fetches one page of 20, using the last loaded item's id as the offset, and either
 * replaces or appends the adapter data. Its onAfter step switches between the empty page and the
 * list and broadcasts whether any data exists. refreshPicUi switches edit mode on or off. The
 * imageUrls map of selected ids is shared by the item click handler, the select-all checkbox and
 * initDeletePic, while isAll tracks whether every loaded item is selected.
 */
package com.quaviro.funsclub.fragment.mycollection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.activity.activity_myinfo.MyCollectionActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class CollectionPicFragment extends BaseFragment {
    private TextView emptyNotify;
    private FansClubTitle titlePic;
    private RecyclerView mRecyclerView;
    private LinearLayout bottomBar;
    private LinearLayout deletedPic;
    private List<StarVideoImageEntity> entities;
    private RelativeLayout picCollectionView;
    private MyCollectionActivity activityPic;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout flNoDate;
    /**
     * Offset sent to the server: "0" requests the first page, and any other value is the id of the
     * last item already loaded.
     */
    private String maxId = "0";
    CommonSingleTypeAdapter adapter;
    CheckBox iv_pic_select_all;
    /**
     * True while in edit mode; it shows the per-item checkboxes and the bottom bar, and makes a
     * tap on an image select it instead of opening the detail screen.
     */
    boolean showcheck;
    /**
     * Mirrors the select-all checkbox; it is recomputed after each item tap by comparing the
     * selection count with the loaded item count.
     */
    boolean isAll;
    TextView tv_down_numaber1;
    /**
     * Selected image ids mapped to their thumbnail URLs; because the keys are unique, the map size
     * is the selection count shown in tv_down_numaber1.
     */
    Map<Long, String> imageUrls = new HashMap<>();
    private ArrayList<StarVideoImageEntity> picList = new ArrayList<>();

    public static CollectionPicFragment newInstance() {
        Bundle args = new Bundle();
        CollectionPicFragment fragment = new CollectionPicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MyCollectionActivity, because the cast fails otherwise; the title bar
        // is taken from it.
        activityPic = (MyCollectionActivity) getActivity();
        titlePic = activityPic.getTitleBar(R.id.my_collection);
        picCollectionView = (RelativeLayout) inflater.inflate(R.layout.fragment_mycollection_pic, null);
        initPicView();
        // initPicView has to run first, because the load callback touches adapter, refreshLayout,
        // flNoDate and emptyNotify.
        loadData(false);
        return picCollectionView;
    }

    /**
     * Reloads from the first page, which is what the pull-to-refresh listener does.
     */
    public void loadPicData(final SwipeRefreshLayout refreshLayout) {
        loadData(false);
    }

    private void loadData(final boolean isMore) {
        if (isMore) {
            // The adapter must hold at least one item here; for example, a last item with id 1234
            // sends offset "1234" together with size 20.
            maxId = "" + ((StarVideoImageEntity) adapter.getLastData()).getId();
        } else {
            maxId = "0";
        }
        // Items are parsed from the "images" key of the response as StarVideoImageEntity objects.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.example/star/favorite/me.json", new BaseHttpParams("type", "Image")
                .add("offset", maxId).add("size", "20"), new FansClubJsonHttpCallBack<StarVideoImageEntity>("images", StarVideoImageEntity.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<StarVideoImageEntity> objects) {
                // A next page is appended; a first page replaces the adapter data and is also kept
                // in entities and picList.
                if (isMore) {
                    adapter.addmDatas(objects);
                } else {
                    adapter.setmDatas(objects);
                    entities = objects;
                    picList = (ArrayList<StarVideoImageEntity>) objects;
                }
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // An empty next page leaves the current list untouched, and only an empty first
                // page clears it.
                if (!isMore) {
                    adapter.setmDatas(new ArrayList<StarVideoImageEntity>());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner and ends the adapter's loading state, then picks the
                // visible layout from the total item count.
                refreshLayout.setRefreshing(false);
                adapter.onLoadSuccess();
                if (adapter.getmDatas().size() == 0) {
                    Intent intent1 = new Intent("ACTION_NO_DATA_PIC");
                    getActivity().sendBroadcast(intent1);
                    flNoDate.setVisibility(View.VISIBLE);
                    emptyNotify.setText("你还没有收藏的图片");
                    refreshLayout.setVisibility(View.GONE);
                } else if (!showcheck) {
                    Intent intent1 = new Intent("ACTION_HAVE_DATA_PIC");
                    getActivity().sendBroadcast(intent1);
                    flNoDate.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //切换编辑状态并刷新列表
    public void refreshPicUi(boolean showcheck1) {
        // Reloads the first page and resets select-all; the selection and its counter are cleared
        // only when edit mode is turned off.
        loadData(false);
        showcheck = showcheck1;
        isAll = false;
        iv_pic_select_all.setChecked(isAll);
        bottomBar.setVisibility(showcheck ? View.VISIBLE : View.GONE);
        if (!showcheck) {
            imageUrls.clear();
            tv_down_numaber1.setText("" + imageUrls.size());
        }
        adapter.notifyDataSetChanged();
    }

    private void initPicView() {
        flNoDate = (FrameLayout) picCollectionView.findViewById(R.id.empty_page);
        emptyNotify = (TextView) flNoDate.findViewById(R.id.tv_empty_notify);
        refreshLayout = (SwipeRefreshLayout) picCollectionView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        refreshLayout.setOnRefreshListener(() -> loadPicData(refreshLayout));
        mRecyclerView = (RecyclerView) picCollectionView.findViewById(R.id.rv_collection_pic);
        bottomBar = (LinearLayout) picCollectionView.findViewById(R.id.ll_bottom_download_pic);
        iv_pic_select_all = (CheckBox) picCollectionView.findViewById(R.id.iv_pic_select_all);
        deletedPic = (LinearLayout) picCollectionView.findViewById(R.id.ll_pic_download_all);
        tv_down_numaber1 = (TextView) picCollectionView.findViewById(R.id.tv_down_numaber1);
        // Three columns; the item size below is derived for the same count.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // The adapter calls the final lambda when it needs more items, which loads the next page.
        adapter = new CommonSingleTypeAdapter<StarVideoImageEntity>(getActivity(), R.layout.item_collection_pic, mRecyclerView, () -> loadData(true)) {
            // Square decode size per cell: with a screen width of 1080 px this is (1080 - 100) / 3
            // = 326 px.
            int size = (int) ((UIUtils.getScreenWidth() - 50 * 2) / 3f);

            @Override
            public void convert(RecyclerViewHolder helper, StarVideoImageEntity item) {
                helper.setResizeOptions(R.id.iv_pic_image, size, size);
                helper.setImageByUrl(R.id.iv_pic_image, item.getThumbnailImage());
                // Visibility depends on the trimmed description, while the text shown comes from
                // getTitle, formatted by TextWatcherUtil and made clickable through
                // LinkMovementMethod.
                if (item.getDescription().trim().equals("") || item.getDescription().trim().isEmpty()) {
                    helper.setViewVisablity(R.id.tv_pic_title, View.GONE);
                } else {
                    helper.setViewVisablity(R.id.tv_pic_title, View.VISIBLE);
                    TextView tv_pic_title = (TextView) helper.getView(R.id.tv_pic_title);
                    tv_pic_title.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_pic_title.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(context, item.getTitle(), null, null));
                }
                helper.setViewVisablity(R.id.iv_pic_checked_pic, showcheck ? View.VISIBLE : View.GONE);
                CheckBox iv_pic_checked = (CheckBox) helper.getView(R.id.iv_pic_checked_pic);
                // Rows are recycled, so the checked state is rebuilt from imageUrls on every bind,
                // not kept in the view.
                iv_pic_checked.setChecked(imageUrls.containsKey(item.getId()));
                helper.setOnClickListener(R.id.iv_pic_image, v -> {
                    if (showcheck) {
                        if (imageUrls.containsKey(item.getId())) {
                            if (isAll) {
                                isAll = false;
                                iv_pic_select_all.setChecked(false);
                            }
                            imageUrls.remove(item.getId());
                        } else {
                            imageUrls.put(item.getId(), item.getThumbnailImage());
                        }
                        // For example, with 20 loaded items and 20 selected, select-all becomes
                        // checked, and deselecting any one of them unchecks it.
                        if (adapter.getmDatas().size() == imageUrls.size()) {//收藏的总图和选中的图片数量对比
                            isAll = true;
                            iv_pic_select_all.setChecked(true);
                        } else {
                            isAll = false;
                            iv_pic_select_all.setChecked(false);
                        }
                        // The checkbox was bound before this tap, so a toggle brings it in line
                        // with the map change just made.
                        iv_pic_checked.toggle();
                        tv_down_numaber1.setText("" + imageUrls.size());
                    } else {
                        // Passes the whole loaded list and this item's position so that the detail
                        // screen can page through the images.
                        PictureDetailActivity.launch(context, (ArrayList<StarVideoImageEntity>) adapter.getmDatas(),
                                "" + item.getId(), helper.getAdapterPosition());
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);

        iv_pic_select_all.setOnClickListener(view -> {
            // When everything is selected, a tap clears the selection; otherwise it adds every
            // loaded item. isAll is flipped in both branches.
            if (isAll) {
                imageUrls.clear();
            } else {
                // entities stays null until a first page has loaded, so in that case there is
                // nothing to select.
                if (entities != null) {
                    for (StarVideoImageEntity entity : (List<StarVideoImageEntity>) adapter.getmDatas()) {
                        imageUrls.put(entity.getId(), entity.getThumbnailImage());
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "网络不可用");
                }
            }
            isAll = !isAll;//每点击一次就取反
            tv_down_numaber1.setText("" + imageUrls.size());
            adapter.notifyDataSetChanged();
        });

        deletedPic.setOnClickListener(view -> {
            // initDeletePic only sends the request; the reload that follows runs at once, and
            // another reload happens when the delete succeeds.
            initDeletePic();
            loadData(false);
            adapter.notifyDataSetChanged();
        });
    }

    //删除收藏
    private void initDeletePic() {
        // With nothing selected, the user gets a toast and no request is sent.
        if (imageUrls.size() == 0) {
            ToastUtils.showToast(getActivity(), "没有选择需要删除的图片哦!");
        } else {
            StringBuilder builderId = new StringBuilder();
            Set<Long> keySet = imageUrls.keySet();
            for (Long id : keySet) {
                // Builds a string such as ",5,9"; substring(1) removes the leading comma, giving
                // "5,9". The id order follows the HashMap's key iteration.
                builderId.append("," + id + "".toString());
            }
            String imageId = builderId.toString().substring(1, builderId.length());
            FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.example/star/favorite/delete.json", new BaseHttpParams("type", "Image").add("id", imageId), new FansClubJsonHttpCallBack(null, null) {

                @Override
                public void onResponse(Object response) {
                    // On success, reloads the list, leaves edit mode, clears the selection and its
                    // counter, hides the bottom bar and broadcasts the deletion.
                    loadData(false);
                    showcheck = false;
                    imageUrls.clear();
                    bottomBar.setVisibility(showcheck ? View.VISIBLE : View.GONE);
                    tv_down_numaber1.setText("" + imageUrls.size());
                    Intent intent1 = new Intent("ACTION_DELETE_SUCCESS");
                    getActivity().sendBroadcast(intent1);
                    ToastUtils.showToast(getActivity(), "删除成功!");
                }

                @Override
                public void onError(Call call, Exception e) {
                    // A failure only shows a toast, and the selection and edit mode are kept.
                    super.onError(call, e);
                    ToastUtils.showToast(getActivity(), "删除失败!");
                }

                @Override
                public void onGetErroResult(int erroCode, String erroMessage) {
                    ToastUtils.showToast(getActivity(), "删除失败!");
                }
            });
            // This runs right after the request is sent, before any response arrives.
            adapter.notifyDataSetChanged();
        }
    }
}
