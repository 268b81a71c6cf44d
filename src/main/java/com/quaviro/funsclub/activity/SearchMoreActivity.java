/*
 * Shows a paged list of search results for one keyword and one result category; launch passes both
 * as Intent extras. onCreate reads the extras, sets the title, requests the first page, and
 * connects pull-to-refresh and auto load-more to the same getData call. getData asks for 20 items
 * at offset nowPage * 20. It takes the list matching the type from the response, replaces or
 * appends the adapter data, and advances nowPage. onAfter then ends both loading indicators.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.FindSearchAdapter;
import com.quaviro.funsclub.entity.BaseHasTypeBean;
import com.quaviro.funsclub.entity.FindAllEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.ptrandloadmorelib.PtrFrameLayout;

import java.util.List;

public class SearchMoreActivity extends BaseActivity {
    PtrFrameLayout ptrFrameLayout;
    /**
     * Number of non-empty pages received so far; zero means the next response replaces the list
     * instead of appending. For example, after two loaded pages it is 2, so the next request uses
     * offset 40.
     */
    int nowPage;
    FindSearchAdapter adapter;


    public static void launch(Activity from,String keyWord,int type){
        Intent intent=new Intent(from, SearchMoreActivity.class);
        intent.putExtra("keyword",keyWord);
        intent.putExtra("type",type);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        FansClubTitle title = getTitleBar(R.id.title_layout);
        // If the extra is missing, the type defaults to 2, which gives the users title and the
        // user list in getData.
        int searchType=getIntent().getIntExtra("type", 2);
        if (searchType==2){
            title.setTitleText("更多用户");
        }else {
            title.setTitleText("更多话题");
        }

        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        String keyWord=getIntent().getStringExtra("keyword");
        //初始化数据
        getData(keyWord,searchType);
        ptrFrameLayout=(PtrFrameLayout)findViewById(R.id.ptrFragment);
        ptrFrameLayout.initYYTPtr(()->{
            // Reset before the request so the offset is 0 and the response replaces the current
            // list.
            nowPage = 0;
            getData(keyWord,searchType);
        });

        RecyclerView findResultRecycler = (RecyclerView) findViewById(R.id.topic_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        findResultRecycler.setLayoutManager(linearLayoutManager);
        // Load-more keeps nowPage unchanged, so the request continues from the next unloaded
        // offset.
        adapter = new FindSearchAdapter(this, findResultRecycler, () -> {
            //自动加载更多回调
            getData(keyWord,searchType);
        });
        findResultRecycler.setAdapter(adapter);

    }


    void getData(String keyWord,int searchType){
        FansClubHttpClient.getInstance().get(this, "https://fapi.example/star/search/all.json", new BaseHttpParams("type", "" + searchType)
                .add("offset", "" + nowPage * 20)
                .add("keyword", keyWord), new FansClubJsonHttpCallBack<FindAllEntity>(null, FindAllEntity.class) {
            @Override
            public void onGetRightResult(JSONObject object, FindAllEntity result) {
                List<? extends BaseHasTypeBean> beans = null;
                // Type 1 maps to artists, 2 to users, 3 to topics and 4 to statuses.
                switch (searchType) {
                    case 1:
                        beans = result.getArtists().getArtists();
                        break;
                    case 2:
                        beans = result.getUsers().getUsers();
                        break;
                    case 3:
                        beans = result.getTopics().getTopicList();
                        break;
                    case 4:
                        beans = result.getStatuses().getStatuses();
                        break;
                    default:
                        break;
                }

                // An empty page leaves both the list and nowPage unchanged, so a later load-more
                // asks for the same offset again.
                if (beans.size()>0){


                if (nowPage == 0) {
                    adapter.setmDatas(beans);
                } else {
                    adapter.addmDatas(beans);
                }
                // Advanced only after a non-empty page has been applied.
                nowPage++;
                }

            }

            @Override
            public void onAfter() {
                // Ends the adapter's load-more state and the pull-to-refresh animation after the
                // request finishes.
                super.onAfter();
                adapter.onLoadSuccess();
                ptrFrameLayout.refreshComplete();
            }
        });
    }
}
