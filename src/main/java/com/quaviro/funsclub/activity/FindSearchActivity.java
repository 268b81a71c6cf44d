/*
 * Runs a search screen that either searches everything at once or one category (artists, users,
 * topics or wall posts) chosen from a type chooser. Typing fires autocomplete requests that fill
 * the drop-down; a search is started by picking a suggestion, pressing the keyboard's search
 * action, tapping a hot keyword, or the list's load-more callback. searchContet is the single
 * request path and shares paging state through nowPage and category state through searchType with
 * the rest of the activity. In combined mode the first page also rebuilds a header of artist, user
 * and topic previews above the post list. Back first leaves a chosen category before closing the
 * screen.
 */
package com.quaviro.funsclub.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.FindSearchAdapter;
import com.quaviro.funsclub.adapter.MyArrayNewAdapter;
import com.quaviro.funsclub.entity.BaseHasTypeBean;
import com.quaviro.funsclub.entity.FindAllEntity;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.entity.Topic;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.CustomeAutoCompleteTextView;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class FindSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Looked up in onCreate only after the adapter's load-more lambda and the delete-icon listener
     * that read it are created; those run later, so it is set by the time they fire.
     */
    CustomeAutoCompleteTextView findSearchEdit;
    LinearLayout chooseTypeLayout;
    View headerView;
    FindSearchAdapter adapter;
    FlowLayout findHotFollow;
    LayoutInflater inflater;
    /**
     * Pixel value of 10dp, computed once at construction and reused for hot-keyword padding and
     * margins.
     */
    int dp10 = UIUtils.dip2px(10);
    RecyclerView findResultRecycler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_find_search);
        // Registration is paired with the unregister in onDestroy so onEventMainThread stops
        // receiving events once the activity is gone.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(this);
        findResultRecycler = (RecyclerView) findViewById(R.id.find_search_result);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //实例化自定义的Adapter
        adapter = new FindSearchAdapter(this, findResultRecycler, () -> {

            searchContet(lastKeyWord);
        });
        //给RecyclerView设置布局管理器
        findResultRecycler.setLayoutManager(manager);
        //给RecyclerView设置适配器
        findResultRecycler.setAdapter(adapter);
        // Inflated with no parent, so the header root's own layout params are not applied; the
        // adapter receives it as its custom header.
        headerView = inflater.inflate(R.layout.find_search_result_list_header, null);

        adapter.setCustomHeaderView(headerView);
        // Each list item is separated by a 15dp divider in the f1f1f1 colour.
        findResultRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(UIUtils.dip2px(15)).color(getResources().getColor(R.color.f1f1f1)).build());
        chooseTypeLayout = (LinearLayout) findViewById(R.id.choose_search_layout);
        findViewById(R.id.cancel_text).setOnClickListener(this);
        findViewById(R.id.search_star).setOnClickListener(this);
        findViewById(R.id.search_user).setOnClickListener(this);
        findViewById(R.id.search_topic).setOnClickListener(this);
        findViewById(R.id.search_wall).setOnClickListener(this);
        // Clearing the text also fires afterTextChanged with an empty string, which hides this
        // icon again and, in combined mode, brings back the type chooser.
        findViewById(R.id.del_icon).setOnClickListener(v -> {
            findSearchEdit.setText("");
            v.setVisibility(View.GONE);
        });
        findHotFollow = (FlowLayout) findViewById(R.id.hot_search_fllow);
        // Created before findSearchEdit is looked up so it can be attached straight away;
        // searchAuto replaces its contents on every response.
        keyWordAdapter = new MyArrayNewAdapter<String>(this, R.layout.item_choose_star_name);
        findSearchEdit = (CustomeAutoCompleteTextView) findViewById(R.id.find_search_edit);
        findSearchEdit.setAdapter(keyWordAdapter);
        findSearchEdit.addTextChangedListener(new TextWatcherUtil() {

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty change sends an autocomplete request, one per keystroke; results
                // for the current searchType fill the drop-down.
                nowText = s.toString();
                if (nowText.length() > 0) {
                    findViewById(R.id.del_icon).setVisibility(View.VISIBLE);
                    searchAuto(nowText);
                } else {
                    findViewById(R.id.del_icon).setVisibility(View.GONE);
                    // Only in combined mode does an empty box return to the type chooser; with a
                    // category chosen the previous results stay visible.
                    if (searchType == 0) {
                        chooseTypeLayout.setVisibility(View.VISIBLE);
                        findResultRecycler.setVisibility(View.GONE);
                    }

                }
            }
        });

        // Choosing a suggestion starts a fresh search from the first page using the suggestion
        // string, not the edit text.
        findSearchEdit.setOnItemClickListener((parent, view, position, id) -> {
            nowPage = 0;
            searchContet(keyWordAdapter.getItem(position));
        });
        // Returning true consumes the search action; other actions return false so the widget's
        // default handling still applies.
        findSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                nowPage = 0;
                searchContet(findSearchEdit.getText().toString());
                findSearchEdit.dismissDropDown();
                UIUtils.hideSoftKe(this);
                return true;
            }
            return false;
        });
        setHotSearchView();

    }


    /**
     * Loaded once from onCreate; each response rebuilds the flow layout from scratch, so a
     * repeated call would not duplicate tags.
     */
    void setHotSearchView() {
        FansClubHttpClient.getInstance().get(this, "https://fapi.fanclub.example/star/search/hot_keyword.json", null, new FansClubJsonHttpCallBack("list", String.class, true) {

            @Override
            public void onGetRightListResult(JSONObject response, List list) {
                findHotFollow.removeAllViews();
                // A single LayoutParams object is created once and assigned to every tag, so all
                // tags share the same margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < list.size(); i++) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_star_info_tag, null);
                    tv.setText((String) list.get(i));
                    // Vertical padding is dp10 / 10 in integer arithmetic, e.g. with dp10 = 30
                    // pixels the tag gets 30px left and right and 3px top and bottom.
                    tv.setPadding(dp10, dp10 / 10, dp10, dp10 / 10);
                    params.setLayoutDirection(LinearLayout.HORIZONTAL);
                    params.leftMargin = dp10;
                    params.bottomMargin = dp10;
                    params.topMargin = dp10;
                    tv.setLayoutParams(params);
                    // A tag click searches from the first page with the tag's text; the edit box
                    // is left unchanged.
                    tv.setOnClickListener(v -> {
                        nowPage = 0;
                        searchContet(((TextView) v).getText().toString());
                    });
                    findHotFollow.addView(tv);
                }
            }
        });
    }

    MyArrayNewAdapter<String> keyWordAdapter;

    String nowText;

    String lastKeyWord = "";

    /**
     * Sends the current searchType so suggestions match the chosen category, and asks for at most
     * 10 of them.
     */
    public void searchAuto(String key) {
        FansClubHttpClient.getInstance().get(this, "https://fapi.fanclub.example/star/search/auto_completed.json", new BaseHttpParams("type", "" + searchType).add("size", "10").add("keyword", key), new FansClubJsonHttpCallBack<String>("list", String.class, true) {
            // Overridden with an empty body so nothing the base callback does before the request
            // runs for these frequent keystroke requests.
            @Override
            public void onBefore(Request request) {

            }

            @Override
            public void onGetRightListResult(JSONObject response, List<String> objects) {
                // Clearing before adding means the drop-down shows only the latest response, not a
                // merge with earlier ones.
                keyWordAdapter.clear();
                keyWordAdapter.addAll(objects);
            }
        });
    }

    /**
     * Zero-based page index; it advances only after a response that contained items, so an empty
     * page can be requested again without skipping ahead.
     */
    int nowPage;

    /**
     * Pages are 20 items wide: offset is nowPage * 20, e.g. nowPage 2 asks for offset 40. Callers
     * must set nowPage to 0 first for a new keyword; the load-more path deliberately does not.
     */
    public void searchContet(String keyWord) {
        lastKeyWord = keyWord;
        FansClubHttpClient.getInstance().get(this, "https://fapi.fanclub.example/star/search/all.json", new BaseHttpParams("type", "" + searchType).add("offset", "" + nowPage * 20).add("keyword", keyWord), new FansClubJsonHttpCallBack<FindAllEntity>(null, FindAllEntity.class) {

            @Override
            public void onGetRightResult(JSONObject response, FindAllEntity result) {

                // Combined mode: the header previews come from the first page only, while the list
                // itself always shows status posts.
                if (searchType == 0) {
                    if (nowPage == 0) {
                        if (adapter.getCustomHeaderView() == null) {
                            adapter.setCustomHeaderView(headerView);
                        }
                        initHeadView(result, keyWord);
                    }

                    // First page with posts replaces the list, hides the chooser and empty view,
                    // and moves to page 1.
                    if (nowPage == 0 && (result.getStatuses().getStatuses().size() > 0)) {
                        adapter.setmDatas(result.getStatuses().getStatuses());
                        chooseTypeLayout.setVisibility(View.GONE);
                        findResultRecycler.setVisibility(View.VISIBLE);
                        nowPage++;
                        findViewById(R.id.search_null).setVisibility(View.GONE);
                    } else if (nowPage == 0 && (result.getStatuses().getStatuses().size() == 0)) {
                        adapter.setmDatas(new ArrayList());
                        chooseTypeLayout.setVisibility(View.GONE);
                        findViewById(R.id.search_null).setVisibility(View.VISIBLE);
                    } else if (nowPage > 0 && (result.getStatuses().getStatuses().size() > 0)) {
                        adapter.addmDatas(result.getStatuses().getStatuses());
                        nowPage++;
                    } else {
                        ToastUtils.showToast(FindSearchActivity.this, "无更多数据!");
                    }
                } else {
                    // Category mode shows a plain list, so the combined-mode header is removed if
                    // the adapter still has one.
                    if (adapter.getCustomHeaderView() != null) {
                        adapter.removeHeaderView();
                    }
                    List<? extends BaseHasTypeBean> datas = null;
                    // Maps searchType to the matching result list: 1 artists, 2 users, 3 topics, 4
                    // status posts; any other value leaves datas null and falls into the empty
                    // branch.
                    switch (searchType) {
                        case 1:
                            datas = result.getArtists().getArtists();
                            break;
                        case 2:
                            datas = result.getUsers().getUsers();
                            break;
                        case 3:
                            datas = result.getTopics().getTopicList();
                            break;
                        case 4:
                            datas = result.getStatuses().getStatuses();
                            break;
                    }
                    if (datas != null && datas.size() > 0) {
                        if (nowPage == 0) {
                            adapter.setmDatas(datas);
                            nowPage++;
                            findResultRecycler.setVisibility(View.VISIBLE);
                        } else if (nowPage > 0) {
                            adapter.addmDatas(datas);

                            nowPage++;
                        }
                        findViewById(R.id.search_null).setVisibility(View.GONE);

                    } else {
                        // With nothing found on the first page the list is hidden in favour of the
                        // empty view; on later pages only a toast is shown.
                        if (nowPage == 0) {
                            findResultRecycler.setVisibility(View.GONE);
                            findViewById(R.id.search_null).setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(FindSearchActivity.this, "无更多数据!");
                        }

                    }
                }

            }

            @Override
            public void onAfter() {
                // Runs after every request, success or not, so the adapter's load-more state is
                // always released.
                super.onAfter();
                adapter.onLoadSuccess();
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void initHeadView(FindAllEntity result, String keyWord) {
        if (result.getArtists() != null && (result.getArtists().getArtists().size() > 0)) {
            headerView.findViewById(R.id.find_header_star_layout).setVisibility(View.VISIBLE);
            LinearLayout itemLayout = (LinearLayout) headerView.findViewById(R.id.find_header_star_item_layout);
            itemLayout.removeAllViews();
            int count;
            List<Star> data = result.getArtists().getArtists();
            // At most 10 artists are shown, e.g. 14 results give count 10 and 3 results give count
            // 3.
            if (data.size() > 10) {
                count = 10;
            } else {
                count = data.size();
            }
            for (int i = 0; i < count; i++) {
                final Star star = data.get(i);
                // Each row is followed by a separate divider view, so the item layout holds two
                // children per entry.
                View line = inflater.inflate(R.layout.line_px_back, null);
                View itemView = inflater.inflate(R.layout.item_find_star, null);
                CustomDraweeView icon = (CustomDraweeView) itemView.findViewById(R.id.star_icon);
                TextView subscrib_artist = (TextView) itemView.findViewById(R.id.subscrib_artist);
                TextView starName = (TextView) itemView.findViewById(R.id.star_name);
                TextView fans_text_num = (TextView) itemView.findViewById(R.id.fans_text_num);
                TextView topic_text_num = (TextView) itemView.findViewById(R.id.topic_text_num);
                // Avatars are requested decoded at 80x80 to keep header image memory small.
                icon.setResizeOptions(new ResizeOptions(80, 80));
                icon.loadPicByUrl(star.getHeadImg());
                icon.setOnClickListener(v -> {
                    ArtistInfoActivity.launch(this, star.getId());
                });
                starName.setText(star.getName());
                fans_text_num.setText(String.valueOf(star.getSubNum()));
                topic_text_num.setText(String.valueOf(star.getPicNum()));
                setSubBtn(star, subscrib_artist);
                subscrib_artist.setOnClickListener(v -> {
                    // The local flag is flipped only after the server call succeeds, then the
                    // button is redrawn; the posted event does not match the refresh names handled
                    // in onEventMainThread, so it does not rerun this search.
                    star.changeSubStatus(this, new FansClubJsonHttpCallBack(null, null) {
                        @Override
                        public void onGetRightResult(JSONObject response, Object result) {
                            star.setSubStatus(!star.isSubStatus());
                            setSubBtn(star, subscrib_artist);
                            EventBus.getDefault().post(new CommonEvents<>("GET_ARTIST_LIST"));
                        }
                    });
                });
                itemLayout.addView(itemView);
                itemLayout.addView(line);
            }
        } else {
            headerView.findViewById(R.id.find_header_star_layout).setVisibility(View.GONE);
        }
        if (result.getUsers() != null && (result.getUsers().getUsers().size() > 0)) {
            headerView.findViewById(R.id.find_header_user_layout).setVisibility(View.VISIBLE);
            LinearLayout itemLayout = (LinearLayout) headerView.findViewById(R.id.find_header_user_item_layout);
            itemLayout.removeAllViews();
            int count;
            List<User> data = result.getUsers().getUsers();
            // User and topic sections are capped at 5 rows each; the full list is reached through
            // the "more" link.
            if (data.size() > 5) {
                count = 5;
            } else {
                count = data.size();
            }

            for (int i = 0; i < count; i++) {
                final User user = data.get(i);
                View line = inflater.inflate(R.layout.line_px_back, null);
                View itemView = inflater.inflate(R.layout.item_find_search_user, null);
                CustomDraweeView user_icon_verified = (CustomDraweeView) itemView.findViewById(R.id.user_icon_verified);
                CustomDraweeView icon = (CustomDraweeView) itemView.findViewById(R.id.user_icon);
                icon.setResizeOptions(new ResizeOptions(100, 100));
                icon.loadPicByUrl(user.getLargeAvatar());
                // The verified badge is shown only when the user is verified and has a non-empty
                // badge image; otherwise it is hidden.
                if (user.isVerified() && !TextUtils.isEmpty(user.getVerifiedImg())) {
                    user_icon_verified.setVisibility(View.VISIBLE);
                    user_icon_verified.loadPicByUrl(user.getVerifiedImg());
                } else {
                    user_icon_verified.setVisibility(View.GONE);
                }
                TextView userName = (TextView) itemView.findViewById(R.id.user_name);
                TextView user_guanzhu = (TextView) itemView.findViewById(R.id.user_guanzhu);
                TextView userText = (TextView) itemView.findViewById(R.id.user_desc);

                userName.setText(user.getNickName());
                userText.setText(user.getDescription());
                setFollowBtn(user, user_guanzhu);
                user_guanzhu.setOnClickListener(v -> {
                    // Follow state is toggled locally only on a successful response, then the
                    // button is redrawn and other listeners are notified.
                    user.friendShipChange(this, new FansClubJsonHttpCallBack(null, null) {
                        @Override
                        public void onGetRightResult(JSONObject response, Object result) {
                            user.setFollowing(!user.isFollowing());
                            setFollowBtn(user, user_guanzhu);
                            EventBus.getDefault().post(new CommonEvents<>("personFollows"));
                        }
                    });
                });
                icon.setOnClickListener(v -> {
                    PersonInfoActivity.launch(this, user.getUid());
                });
                itemLayout.addView(itemView);
                itemLayout.addView(line);
            }
            // Opens the fuller result list with the same keyword and type code 2, the same code
            // searchType uses for users.
            headerView.findViewById(R.id.more_user).setOnClickListener(v -> {
                SearchMoreActivity.launch(this, keyWord, 2);
            });
        } else {
            headerView.findViewById(R.id.find_header_user_layout).setVisibility(View.GONE);
        }
        if (result.getTopics() != null && (result.getTopics().getTopicList().size() > 0)) {
            headerView.findViewById(R.id.find_header_topic_layout).setVisibility(View.VISIBLE);
            LinearLayout itemLayout = (LinearLayout) headerView.findViewById(R.id.find_header_topic_item_layout);
            itemLayout.removeAllViews();
            int count;
            List<Topic> data = result.getTopics().getTopicList();
            if (data.size() > 5) {
                count = 5;
            } else {
                count = data.size();
            }
            for (int i = 0; i < count; i++) {
                Topic topic = data.get(i);
                View line = inflater.inflate(R.layout.line_px_back, null);
                View itemView = inflater.inflate(R.layout.item_find_topic, null);
                // Without an image URL the topic image view is left untouched.
                if (topic.getImgUrl() != null) {
                    CustomDraweeView icon = (CustomDraweeView) itemView.findViewById(R.id.topic_image);
                    icon.setResizeOptions(new ResizeOptions(80, 80));
                    icon.loadPicByUrl(topic.getImgUrl());
                }
                TextView userName = (TextView) itemView.findViewById(R.id.topic_name);
                userName.setText(topic.getName());
                TextView userText = (TextView) itemView.findViewById(R.id.topic_size);
                // Shows the topic's content count with a numeric format; the DefaultLocale lint
                // check is suppressed on this method for this call.
                userText.setText(String.format("%d条内容", topic.getScount()));
                itemView.setOnClickListener(v -> {
                    TopicContentActivity.launch(this, topic.getId());
                });
                itemLayout.addView(itemView);
                itemLayout.addView(line);
            }
            // Type code 3 matches the topic code used by searchType.
            headerView.findViewById(R.id.more_topic).setOnClickListener(v -> {
                SearchMoreActivity.launch(this, keyWord, 3);
            });
        } else {
            headerView.findViewById(R.id.find_header_topic_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the button background from the current follow state; called on first bind and after
     * each successful toggle.
     */
    private void setFollowBtn(User user, TextView user_guanzhu) {
        if (user.isFollowing()) {
            user_guanzhu.setBackgroundResource(R.drawable.guanzhu_cancle_selecter);
        } else {
            user_guanzhu.setBackgroundResource(R.drawable.guanzhu_selecter);
        }
    }

    /**
     * Sets both background and label from the subscription state so the button always matches
     * star.isSubStatus().
     */
    private void setSubBtn(Star star, TextView subscrib_artist) {
        if (star.isSubStatus()) {
            subscrib_artist.setBackgroundResource(R.drawable.shape_btn_rectangle_c999999);
            subscrib_artist.setText("取消订阅");
        } else {
            subscrib_artist.setBackgroundResource(R.drawable.shape_btn_rectangle_c6eceec);
            subscrib_artist.setText("订   阅");
        }

    }

    /**
     * 0 means combined search with the type chooser; 1 to 4 select artists, users, topics or wall
     * posts and also go to the server as the type parameter.
     */
    int searchType = 0;

    @Override
    public void onClick(View v) {
        // Choosing a category only hides the chooser, changes the hint, records an analytics event
        // and sets searchType; no search is sent until the user acts.
        switch (v.getId()) {
            case R.id.cancel_text:
                onBackPressed();
                break;
            case R.id.search_star:
                chooseTypeLayout.setVisibility(View.GONE);
                findSearchEdit.setHint("搜索偶像");
                searchType = 1;
                MobclickAgent.onEvent(this, "search_idol_btn");
                break;
            case R.id.search_user:
                chooseTypeLayout.setVisibility(View.GONE);
                findSearchEdit.setHint("搜索用户");
                MobclickAgent.onEvent(this, "search_user_btn");
                searchType = 2;
                break;
            case R.id.search_topic:
                chooseTypeLayout.setVisibility(View.GONE);
                findSearchEdit.setHint("搜索话题");
                MobclickAgent.onEvent(this, "search_topic_btn");
                searchType = 3;
                break;
            case R.id.search_wall:
                chooseTypeLayout.setVisibility(View.GONE);
                findSearchEdit.setHint("搜索朋友墙");
                MobclickAgent.onEvent(this, "search_fwall_btn");
                searchType = 4;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        UIUtils.hideSoftKe(this);
        // In a category, back resets to combined mode instead of closing. searchType is set to 0
        // before the text is cleared so the text watcher's empty branch shows the chooser and
        // hides the list.
        if (searchType > 0) {
            searchType = 0;
            chooseTypeLayout.setVisibility(View.VISIBLE);
            findSearchEdit.setText("");
            // An empty list clears results from the previous category so they are not shown after
            // returning to the chooser.
            adapter.setmDatas(new ArrayList());
            findViewById(R.id.search_null).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CommonEvents events) {
        // The event result is turned into a string before comparing, so a null result becomes the
        // text "null" and simply does not match. Either refresh event reruns the current search
        // from the first page so follow and subscribe states are reloaded.
        if (this != null && ("artistInfoRefresh".equalsIgnoreCase(events.getEventsResult() + "") || "personInfoRefresh".equalsIgnoreCase(events.getEventsResult() + ""))) {
            nowPage = 0;
            searchContet(lastKeyWord);
        }
    }

    static class HotTagsCallback extends FansClubJsonHttpCallBack<String> {
        final FindSearchActivity activity;

        HotTagsCallback(FindSearchActivity activity, String key, Class clazz, boolean isList) {
            super(key, clazz, isList);
            this.activity = activity;
        }

        @Override
        public void onGetRightListResult(JSONObject object, List<String> tags) {
            int count;
            // show at most 10 hot tags
            if (tags.size() > 10) {
                count = 10;
            } else {
                count = tags.size();
            }
            for (int index = 0; index < count; index++) {
                TextView textView = new TextView(this.activity);
                textView.setText(tags.get(index));
                textView.setBackgroundResource(R.color.ffffff);
                textView.setSingleLine();
                textView.setTextColor(this.activity.getResources().getColor(R.color.find_search_tag_lable));
                textView.setTextSize(14.0f);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(this.activity.dp10, this.activity.dp10, this.activity.dp10, this.activity.dp10);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = this.activity.dp10;
                layoutParams.bottomMargin = this.activity.dp10;
                this.activity.findHotFollow.addView(textView, layoutParams);
                int finalIndex = index;
                textView.setOnClickListener(v -> {
                    this.activity.nowPage = 0;
                    this.activity.searchContet(tags.get(finalIndex));
                    this.activity.findSearchEdit.setText(tags.get(finalIndex));
                });
            }
        }
    }
}
