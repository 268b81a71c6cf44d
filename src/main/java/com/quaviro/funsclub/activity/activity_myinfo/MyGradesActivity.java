/*
 * Shows the user's own score, rank and level progress above a paged ranking list of users, all
 * filled from one JSON endpoint. onCreate builds the views in initView, then calls initData(false)
 * to request the first page. The adapter's load-more callback calls initData(true) for each later
 * page. Each response refreshes the header through setMyInfo and either replaces or appends the
 * list rows, and onAfter tells the adapter the load has ended. The offset field is the page
 * counter shared by these calls.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.entity.level.RankListUsersEntity;
import com.quaviro.funsclub.entity.level.RanklistGradesEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class MyGradesActivity extends BaseActivity {
    private TextView myPopularity;//我的人气（积分）
    private TextView myRanking;//我的排名
    private TextView myLevelLeft;//等级左侧数字
    private TextView myLevelRight;//等级右侧数字
    private ProgressBar myLevelProgresss;//等级进度
    private RecyclerView rc_my_grades;
    private CommonSingleTypeAdapter adapter;
    CustomDraweeView fansAvatar;
    /**
     * Holds a page index, not an item index: the request multiplies it by the page size of 20.
     */
    private int offset = 0;//记录页数

    /**
     * Starts whatever activity class is passed in, which need not be this one.
     */
    public static void launch(Context from, Class<?> clazz) {
        Intent intent = new Intent(from, clazz);
        from.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);

        // initView must run before initData, because the response callbacks use adapter and the
        // header views that initView assigns.
        initView();
        initData(false);
    }

    /**
     * isMore false resets to page 0 and later replaces the list; true requests the next page
     * and later appends. The counter advances only once that page's response arrives.
     */
    private void initData(final boolean isMore) {
        final int page;
        if (isMore) {
            page = offset + 1;
        } else {
            page = offset = 0;
        }

        // The offset parameter is the first item index and size fixes 20 rows per page; for
        // example, offset 3 sends offset "60" and size "20".
        FansClubHttpClient.getInstance().get(this, "https://api.example/star/user/level/show.json", new BaseHttpParams("offset", page * 20 + "").add("size", "20"), new FansClubJsonHttpCallBack<RankListUsersEntity>(null, RankListUsersEntity.class, false) {
            @Override
            public void onGetRightResult(JSONObject jsonObject, RankListUsersEntity result) {
                super.onGetRightResult(jsonObject, result);
                offset = page;
                // The header is refreshed from every page, including pages that are appended.
                setMyInfo(result.getSelfLevelInfo());

                if (isMore) {
                    adapter.addmDatas(result.getCreditBankList().getUsers());
                } else {
                    adapter.setmDatas(result.getCreditBankList().getUsers());
                }
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                offset = page;
                // An empty result clears the list only on the first page; an empty later page
                // leaves the rows already shown in place.
                if (offset == 0) {
                    adapter.setmDatas(new ArrayList<User>());
                }
            }
            @Override
            public void onAfter() {
                super.onAfter();
                // Runs from onAfter rather than from either result branch, so the adapter hears of
                // the end of both the filled and the empty cases.
                adapter.onLoadSuccess();
            }
        });
    }

    private void setMyInfo(RanklistGradesEntity myInfo) {
        // A null info object leaves the header as it was.
        if (myInfo != null) {
            //人气
            myPopularity.setText(myInfo.getCredit() + "");
            //排名
            myRanking.setText(myInfo.getOrder() + "");
            //等级相关
            myLevelLeft.setText(myInfo.getLevel() + "");
            // The level string is parsed as an int so the right label can show the next level; for
            // example, level "5" shows 5 on the left and 6 on the right.
            int left = Integer.parseInt(myInfo.getLevel());
            int right = left + 1;
            myLevelRight.setText(right + "");
            // A max of 1000 gives the bar per-mille steps: percent is scaled by 1000, so a percent
            // of "0.375" gives progress 375, which fills 37.5% of the bar.
            myLevelProgresss.setMax(1000);
            float percent = Float.parseFloat(myInfo.getPercent());
            myLevelProgresss.setProgress((int) (percent * 1000));
        }
    }

    private void initView() {
        FansClubTitle titleBar = getTitleBar(R.id.my_grades_title_top);
        titleBar.setTitleText("我的等级");
        titleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        // The right-hand title text opens the rules screen.
        titleBar.setRightTextAndClick(R.string.my_grades_rule, v -> RankRuleActivity.launch(MyGradesActivity.this, RankRuleActivity.class));
        myPopularity = (TextView) findViewById(R.id.tv_my_grades_popularity);
        myRanking = (TextView) findViewById(R.id.tv_my_grades_ranking);
        myLevelLeft = (TextView) findViewById(R.id.tv_my_level_left);
        myLevelRight = (TextView) findViewById(R.id.tv_my_level_right);
        myLevelProgresss = (ProgressBar) findViewById(R.id.pb_my_level_progress);

        rc_my_grades = (RecyclerView) findViewById(R.id.rc_my_grades);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rc_my_grades.setLayoutManager(layoutManager);
        // Adds a size-1 divider in colour f1f1f1 between list rows.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this).size(1)
                .color(getResources().getColor(R.color.f1f1f1)).build();
        rc_my_grades.addItemDecoration(itemDecoration);

        // The lambda is the adapter's load-more hook, and it is the only place where
        // initData(true) requests further pages.
        adapter = new CommonSingleTypeAdapter<User>(MyGradesActivity.this, R.layout.item_my_grades_ranking, rc_my_grades, () -> initData(true)) {
            @Override
            public void convert(RecyclerViewHolder helper, User item) {
                // Positions 0, 1 and 2 each show their own badge, and every later row shows the
                // fourth. Each branch also hides the other three badges, because a reused holder
                // may still show the badge of the row it held before.
                if (helper.getAdapterPosition() == 0) {
                    helper.setViewVisablity(R.id.my_grades_ranking_1, View.VISIBLE);
                    helper.setViewVisablity(R.id.my_grades_ranking_2, View.GONE);
                    helper.setViewVisablity(R.id.my_grades_ranking_3, View.GONE);
                    helper.setViewVisablity(R.id.my_grades_ranking_4, View.GONE);
                } else if (helper.getAdapterPosition() == 1) {
                    helper.setViewVisablity(R.id.my_grades_ranking_2, View.VISIBLE);
                    helper.setViewVisablity(R.id.my_grades_ranking_1, View.GONE);
                    helper.setViewVisablity(R.id.my_grades_ranking_3, View.GONE);
                    helper.setViewVisablity(R.id.my_grades_ranking_4, View.GONE);
                } else if (helper.getAdapterPosition() == 2) {
                    helper.setViewVisablity(R.id.my_grades_ranking_3, View.VISIBLE);
                    helper.setViewVisablity(R.id.my_grades_ranking_1, View.GONE);
                    helper.setViewVisablity(R.id.my_grades_ranking_2, View.GONE);
                    helper.setViewVisablity(R.id.my_grades_ranking_4, View.GONE);
                } else {
                    helper.setViewVisablity(R.id.my_grades_ranking_4, View.VISIBLE);
                    helper.setViewVisablity(R.id.my_grades_ranking_1, View.GONE);
                    helper.setViewVisablity(R.id.my_grades_ranking_2, View.GONE);
                    helper.setViewVisablity(R.id.my_grades_ranking_3, View.GONE);
                }

                // The fansAvatar field is overwritten on every bind, so it only points at the
                // avatar of the row bound most recently.
                fansAvatar = (CustomDraweeView) helper.getView(R.id.iv_fans_avatar_grades);
                ViewGroup.LayoutParams layoutParams = fansAvatar.getLayoutParams();
                // Forces the avatar to a square whose side is the text_size_80 dimension.
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.text_size_80);
                layoutParams.width = (int) context.getResources().getDimension(R.dimen.text_size_80);
                fansAvatar.setLayoutParams(layoutParams);
                fansAvatar.loadRoundPicByUrl(item.getSmallAvatar());
                // The border is added only when the user has an avatar URL.
                if (!TextUtils.isEmpty(item.getSmallAvatar())) {
                    fansAvatar.setDraweeViewBorder(4.0F, R.color.f1f1f1);
                }
                helper.setText(R.id.tv_fans_name, item.getNickName());
                helper.setText(R.id.tv_user_grades, "LV" + item.getLevel());
                helper.setText(R.id.tv_user_score, item.getCredit() + "");
                // The shown rank is the position plus one. The top three write it into
                // tv_fans_level inside the visible ll_top_level; later rows write it into
                // tv_level_four and hide that container, so position 4 shows "5".
                if (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1 || helper.getAdapterPosition() == 2) {
                    helper.setText(R.id.tv_fans_level, helper.getAdapterPosition() + 1 + "");
                    helper.setViewVisablity(R.id.ll_top_level, View.VISIBLE);
                } else {
                    helper.setText(R.id.tv_level_four, helper.getAdapterPosition() + 1 + "");
                    helper.setViewVisablity(R.id.ll_top_level, View.GONE);
                }
                // Tapping the avatar opens that user's profile by uid.
                helper.setOnClickListener(R.id.iv_fans_avatar_grades, v -> PersonInfoActivity.launch(MyGradesActivity.this, item.getUid()));
            }

        };
        rc_my_grades.setAdapter(adapter);

    }
}
