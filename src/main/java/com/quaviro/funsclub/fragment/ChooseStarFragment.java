/*
 * Shows a four-column grid of stars fetched from a paged list request. Pull-to-refresh restarts at
 * the first page, and the adapter's load-more callback fetches the next one. getDataByType asks
 * for 20 items at offset nowPage * 20. The first page replaces the adapter data, later pages are
 * appended, and nowPage advances after each list that arrives. Tapping a head image asks
 * Star.changeSubStatus to change the subscription; on success, it flips the local flag and redraws
 * that cell.
 */
package com.quaviro.funsclub.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.ptrandloadmorelib.PtrFrameLayout;

import java.util.List;

public class ChooseStarFragment extends BaseFragment {

    View rootView;
    PtrFrameLayout frameLayout;
    /**
     * Counts the pages loaded so far: it is the next page to request, and a value of 0 means the
     * next response replaces the list instead of being appended.
     */
    int nowPage = 0;
    int type;
    CommonSingleTypeAdapter<Star> starAdapter;

    /**
     * The type is kept in the arguments too, and onCreateView reads it back from there, falling
     * back to the field value.
     */
    public static ChooseStarFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ChooseStarFragment fragment = new ChooseStarFragment();
        fragment.setArguments(args);
        fragment.type = type;
        fragment.nowPage = 0;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
        rootView = inflater.inflate(R.layout.fragment_choose_star, null);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        RecyclerView chooseStarRecyler = (RecyclerView) rootView.findViewById(R.id.choose_star_recycler);
        chooseStarRecyler.setLayoutManager(manager);

        frameLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptrFragment);
        // Refresh resets nowPage to 0 before requesting, so the response replaces the list instead
        // of being appended to it.
        frameLayout.initYYTPtr(() -> {
            nowPage = 0;
            getDataByType();
        });
        starAdapter = new CommonSingleTypeAdapter<Star>(getActivity(), R.layout.item_choose_star,
                chooseStarRecyler, new CommonSingleTypeAdapter.LoadMoreListener() {
            @Override
            public void onLodingMore() {
                getDataByType();
            }
        }) {
            @Override
            public void convert(RecyclerViewHolder helper, final Star item) {
                CustomDraweeView customDraweeView = helper.getView(R.id.star_head);
                // Head images are decoded at a quarter of (screen width - 100px); on a 1080px
                // screen that is (1080 - 100) / 4 = 245px square.
                customDraweeView.setResizeOptions(new ResizeOptions((UIUtils.getScreenWidth() - 100) / 4, (UIUtils.getScreenWidth() - 100) / 4));
                customDraweeView.loadPicByUrl(item.getHeadImg());
                customDraweeView.setOnClickListener(v -> {
                    item.changeSubStatus(getActivity(), new FansClubJsonHttpCallBack(null, null) {
                        @Override
                        public void onGetRightResult(JSONObject object, Object result) {
                            // The flag is toggled only once the server call succeeds. Only this
                            // item's cell is then rebound, at its current adapter position, so its
                            // choose or unchoose drawable updates.
                            item.setSubStatus(!item.isSubStatus());
                            starAdapter.notifyItemChanged(helper.getAdapterPosition());
                        }
                    });
                });
                helper.setText(R.id.star_name, item.getName());
                helper.setBackGround(R.id.star_head_choose, item.isSubStatus() ? R.drawable.choose_star : R.drawable.unchoose_star);

                // A tab of 0 or 1 shows a badge with the matching drawable, and any other value
                // hides the badge view.
                if (item.getTab() == 0) {//新晋
                    helper.setViewVisablity(R.id.new_and_hot_star_iv, View.VISIBLE);
                    helper.setBackGround(R.id.new_and_hot_star_iv, R.drawable.star_new_icon);
                } else if (item.getTab() == 1) {//人气
                    helper.setViewVisablity(R.id.new_and_hot_star_iv, View.VISIBLE);
                    helper.setBackGround(R.id.new_and_hot_star_iv, R.drawable.star_hot_icon);
                } else {
                    helper.setViewVisablity(R.id.new_and_hot_star_iv, View.GONE);
                }
            }
        };

        chooseStarRecyler.setAdapter(starAdapter);
        getDataByType();
        return rootView;
    }

    private void getDataByType() {
        // The area is sent as type + 1, so type 0 becomes area 1. The offset is nowPage * 20, so
        // the request with nowPage 2 starts at item 40.
        FansClubHttpClient.getInstance().get(getActivity(), "https://api.fanclub.example/artist/list.json",
                new BaseHttpParams("area", "" + (type + 1)).add("offset", String.valueOf(nowPage * 20)).add("size", String.valueOf(20)),
                new FansClubJsonHttpCallBack<Star>("artists", Star.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject object, List<Star> objects) {
                        // nowPage still holds the number of the page just requested, because it is
                        // incremented only after the data is applied.
                        if (nowPage > 0) {
                            starAdapter.addmDatas(objects);
                        } else {
                            starAdapter.setmDatas(objects);
                        }
                        nowPage++;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Both the refresh indicator and the adapter's load-more state are
                        // finished here, in onAfter, separately from the list-result handler.
                        frameLayout.refreshComplete();
                        starAdapter.onLoadSuccess();
                    }
                });
    }
}
