/*
 * Screen for picking stars to subscribe to, opened for a result and always returning RESULT_OK.
 * Typing in the auto-complete box fetches name suggestions into the drop-down, while picking a
 * suggestion or pressing the keyboard's search key fetches a page of matching stars into a
 * four-column grid. The grid adapter's load-more hook re-runs the grid search with the current box
 * text and advances nowPage, which sets the request offset. Tapping a star's head toggles its
 * subscription on the server and, on success, flips the local flag, adjusts the stored star count
 * and redraws that cell.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.MyArrayNewAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.CustomeAutoCompleteTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ChooseStarEditActivity extends BaseActivity {
    public static void launch(Activity from) {
        Intent intent = new Intent(from, ChooseStarEditActivity.class);
        // Request code 10000 lets the caller recognise this screen's result.
        from.startActivityForResult(intent, 10000);
    }

    RecyclerView chooseSearchResultRecycler;
    CommonSingleTypeAdapter<Star> starAdapter;
    LinearLayout searchStarLayout;
    CustomeAutoCompleteTextView searchEdit;
    MyArrayNewAdapter<Star> starArrayAdapter;
    /**
     * Page index for grid searches; the request offset is nowPage * 20, so nowPage 2 sends offset
     * "40".
     */
    int nowPage;
    /**
     * Latest text seen by the text watcher, which is what typed-text suggestion searches send.
     */
    String nowSearch;
    /**
     * Keyword of the last grid search, which load-more pages continue.
     */
    String lastKeyWord = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_star);
        chooseSearchResultRecycler = (RecyclerView) findViewById(R.id.choose_search_result_recycle);
        findViewById(R.id.choose_star_pager_layout).setVisibility(View.GONE);
        chooseSearchResultRecycler.setVisibility(View.VISIBLE);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        chooseSearchResultRecycler.setLayoutManager(manager);
        // The load-more callback reads searchEdit only when it runs, after onCreate has assigned
        // it further down.
        starAdapter = new CommonSingleTypeAdapter<Star>(this, R.layout.item_choose_star, chooseSearchResultRecycler, () -> {
            // Page 0 is already on screen after a fresh grid search, so loading more starts at
            // page 1.
            if (nowPage == 0) {
                nowPage = 1;
            }
            searchStar(lastKeyWord, false, true);
        }) {
            @Override
            public void convert(RecyclerViewHolder helper,  Star item) {
                CustomDraweeView customDraweeView = (CustomDraweeView) helper.getView(R.id.star_head);
                // Square decode size of a quarter of the screen width less 100; a 1080-pixel-wide
                // screen gives (1080 - 100) / 4 = 245.
                customDraweeView.setResizeOptions(new ResizeOptions((UIUtils.getScreenWidth() - 100) / 4, (UIUtils.getScreenWidth() - 100) / 4));
                customDraweeView.loadPicByUrl(item.getHeadImg());
                customDraweeView.setOnClickListener(v -> {
                    item.changeSubStatus(ChooseStarEditActivity.this, new FansClubJsonHttpCallBack(null, null) {
                        @Override
                        public void onGetRightResult(JSONObject object, Object o) {
                            // The flag still holds the old state here, so a star that was
                            // subscribed decrements the count and one that was not increments it,
                            // before the flag is flipped.
                            if (item.isSubStatus()) {
                                LoginUtils.subStarNum();
                            } else {
                                LoginUtils.addStarNum();
                            }
                            item.setSubStatus(!item.isSubStatus());
                            // Redrawing this position re-runs convert, which picks the chosen or
                            // unchosen background from the new flag.
                            starAdapter.notifyItemChanged(helper.getAdapterPosition());
                        }
                    });
                });
                helper.setText(R.id.star_name, item.getName());
                helper.setBackGround(R.id.star_head_choose, item.isSubStatus() ? R.drawable.choose_star : R.drawable.unchoose_star);
            }
        };
        chooseSearchResultRecycler.setAdapter(starAdapter);
        findViewById(R.id.del_icon).setOnClickListener(v -> {
            // Clearing the text also fires the text watcher, which dismisses the drop-down.
            searchEdit.setText("");
            v.setVisibility(View.GONE);
        });
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText(R.string.choose_star_title);
        // Both title buttons go through onBackPressed so the result is set either way.
        title.setRightImageAndClick(R.drawable.title_ok_btn_selecter, v -> onBackPressed());
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> onBackPressed());
        searchStarLayout = (LinearLayout) findViewById(R.id.search_star_layout);
        starArrayAdapter = new MyArrayNewAdapter<>(this, R.layout.item_choose_star_name, new ArrayList<>());
        searchEdit = (CustomeAutoCompleteTextView) findViewById(R.id.search_star_edit);
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchStarLayout.setBackgroundResource(R.drawable.search_edit_pass);
            } else {
                searchStarLayout.setBackgroundResource(R.drawable.search_edit_nomal);
            }
        });
        searchEdit.setAdapter(starArrayAdapter);
        searchEdit.addTextChangedListener(new TextWatcherUtil() {
            @Override
            public void afterTextChanged(Editable s) {
                nowSearch = s.toString();
                if (s.length() > 0) {
                    findViewById(R.id.del_icon).setVisibility(View.VISIBLE);
                    // Typed-text searches only refill the suggestion drop-down and leave the grid
                    // and nowPage untouched.
                    searchStar(nowSearch, true, false);
                } else {
                    findViewById(R.id.del_icon).setVisibility(View.GONE);
                    searchEdit.dismissDropDown();
                }
            }
        });
        searchEdit.setOnItemClickListener((parent, view, position, id) -> {
            // Resetting to the first page makes the result replace the grid instead of being
            // appended.
            nowPage = 0;
            searchStar(starArrayAdapter.getItem(position).getName(), false, false);
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action with non-blank text is consumed; any other action returns
            // false so the default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                nowPage = 0;
                searchStar(v.getText().toString(), false, false);
                searchEdit.dismissDropDown();
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * keyWord is sent as the query; isEdit routes results to the drop-down and isLoadMore advances
     * the page after a successful grid fetch. The size parameter asks for as many rows as the
     * offset step.
     */
    public void searchStar(String keyWord, boolean isEdit, boolean isLoadMore) {
        if (!isEdit) {
            lastKeyWord = keyWord;
        }
        FansClubHttpClient.getInstance().get(this, "https://api.example/star/user/sub/search.json", new BaseHttpParams("keyword", keyWord).add("offset", nowPage * 20 + "").add("size", "20"), new FansClubJsonHttpCallBack<Star>("list", Star.class, true) {
            @Override
            public void onBefore(Request request) {
                // Suggestion searches skip the base class's before-request handling so typing is
                // not interrupted by it.
                if (!isEdit) {
                    super.onBefore(request);
                }
            }

            @Override
            public void onGetRightListResult(JSONObject object, List<Star> objects) {
                if (isEdit) {
                    starArrayAdapter.clear();
                    starArrayAdapter.addAll(objects);
                    return;
                } else {
                    // Page 0 replaces the grid contents; any later page appends to them.
                    if (nowPage == 0) {
                        starAdapter.setmDatas(objects);
                    } else {
                        starAdapter.addmDatas(objects);
                    }
                    // The page only advances after a load-more fetch returns rows, so a failed or
                    // empty load retries the same offset.
                    if (isLoadMore) {
                        nowPage ++;
                    }
                }
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // The toast only appears when a grid search comes back empty on the first page;
                // empty suggestion lookups and empty later pages stay silent.
                if (!isEdit) {
                    if (nowPage == 0) {
                        ToastUtils.showToast(ChooseStarEditActivity.this, "换个姿势试试看吧");
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after every request, suggestion lookups included, so the grid's loading
                // state is always ended.
                starAdapter.onLoadSuccess();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK however the screen is left.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
