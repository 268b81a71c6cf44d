/*
 * Shows one user's images in a two-column staggered grid, fetched 20 at a time from the images
 * endpoint with an offset. onCreateView reads the user id from the arguments, hides the title bar,
 * builds the adapter, and starts the first load. The adapter's load-more callback calls
 * loadData(true), which asks for the next offset, and loadedCount tracks how many items have been
 * loaded. Each cell only sets an image resize and a tap handler that shows the item's id in a
 * toast.
 */
package com.quaviro.funsclub.activity.video_pic_folder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VedioFolderFragment extends BaseFragment {

    private RecyclerView rc_picture_fra;
    private CommonSingleTypeAdapter adapter;
    /**
     * Static, so every instance of this fragment shares the value last read in onCreateView.
     */
    private static String userId = "";
    /**
     * Number of items currently loaded, used as the offset of the next page.
     */
    private int loadedCount = 0;


    /**
     * Puts the user id in the arguments, which onCreateView reads back.
     */
    public static VedioFolderFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        VedioFolderFragment fragment = new VedioFolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vedio_folder, container, false);
        // With no arguments, userId keeps whatever value it already held.
        if (getArguments() != null) {
            userId = getArguments().getString("userId", "");
        }
        FansClubTitle vedio_folder_title_top = (FansClubTitle) view.findViewById(R.id.vedio_folder_title_top);
        vedio_folder_title_top.setVisibility(View.GONE);
        rc_picture_fra = (RecyclerView) view.findViewById(R.id.rc_picture_fra);
        init();
        return view;
    }

    private void init() {
        initView();
        loadData(false);
    }

    public void loadData(boolean isMore) {
        // A fresh load asks for offset 0, and a load-more asks for offset loadedCount. After two
        // full pages of 20, the next request sends offset=40 with size 20.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.vendor.example/star/image/images.json", new BaseHttpParams("offset", String.valueOf(isMore ? loadedCount : 0)).add("size", "20").add("aid", userId).add("type", "1"), new FansClubJsonHttpCallBack<StarVideoImageEntity>("images", StarVideoImageEntity.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<StarVideoImageEntity> objects) {
                super.onGetRightListResult(object, objects);
                if (isMore) {
                    adapter.addmDatas(objects);
                    // Appending advances the offset by this page's size, so 40 loaded items plus a
                    // page of 20 make 60.
                    loadedCount += objects.size();
                } else {
                    adapter.setmDatas(objects);
                    // Replacing the data resets the count to this page's size.
                    loadedCount = objects.size();
                }
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // An empty first page clears the grid and the count. An empty later page keeps
                // what is already shown.
                if (!isMore) {
                    adapter.setmDatas(new ArrayList<StarVideoImageEntity>());
                    loadedCount = 0;
                }
            }

            @Override
            public void onRequestError(BaseRequestErrorObject errorObject) {
                super.onRequestError(errorObject);
            }
        });
    }


    private void initView() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        rc_picture_fra.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CommonSingleTypeAdapter<StarVideoImageEntity>(getActivity(), R.layout.item_vedio_folder_fragment, rc_picture_fra,
                () -> loadData(true)) {
            @Override
            public void convert(RecyclerViewHolder helper, StarVideoImageEntity item) {
                // Asks for the image to be decoded at 100 by 100.
                helper.setResizeOptions(R.id.iv_vedio_image, 100, 100);
                helper.setOnClickListener(R.id.iv_vedio_image, v -> Toast.makeText(getActivity(), item.getId() + "", Toast.LENGTH_SHORT).show());
            }

        };
        rc_picture_fra.setAdapter(adapter);
    }

}
