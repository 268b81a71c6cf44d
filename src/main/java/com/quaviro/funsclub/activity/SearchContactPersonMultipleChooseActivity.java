/*
 * Runs a multi-select contact picker that either returns the picked users to the caller or, when a
 * group id is supplied, posts them to the server as new group members. Contacts come from a paged
 * request that fills an "all contacts" list and a "recent contacts" header list, while typing in
 * the search field fetches keyword suggestions and submitting shows a separate search result list.
 * Every list reads and writes the shared chooseUser selection and greys out anyone in localUsers.
 * onCreate must build the adapters before the first request, because the response callback writes
 * straight into them.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.CommonAdapter;
import com.quaviro.funsclub.adapter.MyArrayAdapter;
import com.quaviro.funsclub.adapter.ViewHolder;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.FindAllEntity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.entity.contact.AtConatctModel;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.CustomeAutoCompleteTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.CustomListView;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The activity's mode is set by the "group_id" extra: empty means return the selection to the
 * caller, non-empty means add the selection to that group on the server.
 */
public class SearchContactPersonMultipleChooseActivity extends BaseActivity {
    /**
     * Backs the search field's drop-down and is refilled on each suggestion response.
     */
    private MyArrayAdapter<String> keyWordAdapter;
    private CustomeAutoCompleteTextView findSearchEdit;

    /**
     * Latest text from the search field, written back into the field after suggestions arrive.
     */
    private String nowText;
    private View mFrequentLayout;
    private View mSearchResultLayout;
    /**
     * Zero-based page of the contact request; the request offset is nowPage * 20.
     */
    private int nowPage = 0;
    private CommonSingleTypeAdapter mSearchAdapter;
    CommonSingleTypeAdapter mAlladapter;
    CommonAdapter mRecentAdapter;
    /**
     * Users already in the group; their rows show a disabled box and clicks never change
     * chooseUser. Membership goes through contains, so matching uses User's equals.
     */
    ArrayList<User> localUsers = new ArrayList<>();
    /**
     * Current selection shared by all three lists and returned or posted when the confirm button
     * is tapped.
     */
    ArrayList<User> chooseUser = new ArrayList<>();

    String groupId;//群ID

    /**
     * The list is always sent under "choose_user", and onCreate decides from group_id whether it
     * is a preselection or the locked existing members.
     */
    public static void launch(Activity from, String group_id, int requestCode, ArrayList<User> localUsers) {
        Intent mIntent = new Intent(from, SearchContactPersonMultipleChooseActivity.class);
        mIntent.putExtra("choose_user", localUsers);
        mIntent.putExtra("group_id", group_id);
        from.startActivityForResult(mIntent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact_person);
        // An empty or absent group id means picker mode, so the passed list becomes the starting
        // selection; otherwise it becomes the locked list and the selection starts empty.
        groupId = getIntent().getStringExtra("group_id");
        if (TextUtils.isEmpty(groupId)) {
            chooseUser = (ArrayList<User>) getIntent().getSerializableExtra("choose_user");
        } else {
            localUsers = (ArrayList<User>) getIntent().getSerializableExtra("choose_user");
        }
        // Controls come first because the data callback fills mAlladapter and mRecentAdapter,
        // which initControlls creates.
        initControlls();
        initData();
    }

    private void initData() {
        // false resets paging to page 0 and replaces, rather than appends to, the all-contacts
        // data.
        doRequestData(false);
    }

    private void initControlls() {
        initTitleBar();
        initContacts();
        initSearchControll();
    }

    private void initSearchControll() {
        mSearchResultLayout = findViewById(R.id.search_result);
        RecyclerView mSearchContactResultRv = (RecyclerView) findViewById(R.id.search_contact_people_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Adapter for the results of a submitted search, shown in place of the contacts views.
        mSearchAdapter = new CommonSingleTypeAdapter<User>(this, R.layout.item_contact_checkbox_text, manager) {

            @Override
            public void convert(RecyclerViewHolder helper, final User item) {
                helper.setResizeOptions(R.id.round_img, 100, 100);
                helper.setRoundImageByUrl(R.id.round_img, item.getSmallAvatar());
                helper.setText(R.id.item_tv, item.getNickName());
                helper.setText(R.id.item_tv2, item.getDescription());

                // Locked users get the disabled drawable and their checked state is left alone;
                // any other user is checked only if already in chooseUser, so recycled rows show
                // the right state.
                if (localUsers.contains(item)) {
                    helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_disable);
                } else {
                    helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_check);
                    helper.setCheckBox(R.id.choose_user, chooseUser.contains(item));
                }

                // The box is updated before the locked check, and for other users chooseUser is
                // then made to follow the box's resulting checked state.
                helper.getConvertView().setOnClickListener((view) -> {
                    helper.setCheckBox(R.id.choose_user);

                    if (localUsers.contains(item)) {
                        return;
                    }
                    if (((CheckBox)helper.getView(R.id.choose_user)).isChecked())
                        chooseUser.add(item);
                    else
                        chooseUser.remove(item);
                });
            }
        };
        mSearchContactResultRv.setLayoutManager(manager);
        mSearchContactResultRv.setAdapter(mSearchAdapter);
        //Add the decoration into the view
        mSearchContactResultRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.f1f1f1))
                .size(1)
                .build());

        findSearchEdit = (CustomeAutoCompleteTextView) findViewById(R.id.search_star_edit);
        findViewById(R.id.del_icon).setOnClickListener((view) -> {
            findSearchEdit.setText("");
        });
        findViewById(R.id.del_icon).setVisibility(View.GONE);
        // Drop-down suggestions for the search field, filled by searchAuto.
        keyWordAdapter = new MyArrayAdapter<String>(SearchContactPersonMultipleChooseActivity.this,
                R.layout.item_choose_star_name);
        findSearchEdit.setAdapter(keyWordAdapter);

        findSearchEdit.addTextChangedListener(new TextWatcherUtil() {
            // Any non-empty text shows the clear icon and asks for suggestions. Cleared text
            // brings back the contacts views and refreshes both contact adapters so choices made
            // among search results show there.
            public void afterTextChanged(Editable s) {
                nowText = s.toString();
                if (nowText.length() > 0) {
                    findViewById(R.id.del_icon).setVisibility(View.VISIBLE);
                    searchAuto(nowText);
                } else {
                    findViewById(R.id.del_icon).setVisibility(View.GONE);
                    mFrequentLayout.setVisibility(View.VISIBLE);
                    mAlladapter.notifyDataSetChanged();
                    mRecentAdapter.notifyDataSetChanged();
                    mSearchResultLayout.setVisibility(View.GONE);
                }
            }
        });
        // Choosing a suggestion runs a full search on that suggestion's text.
        findSearchEdit.setOnItemClickListener((adapterView, view, i, l) -> {
            doSearchUsers(keyWordAdapter.getItem(i));
        });
        findSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action runs a search and closes the drop-down, and
            // returning true consumes it; other actions return false and are left to the system.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearchUsers(findSearchEdit.getText().toString());
                findSearchEdit.dismissDropDown();
                return true;
            }
            return false;
        });
    }

    private void initContacts() {
        mFrequentLayout = findViewById(R.id.frequent_contacts_layout);
        RecyclerView mAllListView = (RecyclerView) findViewById(R.id.listView);
        // The load-more listener asks for the next page, so scrolling appends pages to this list.
        mAlladapter = new CommonSingleTypeAdapter<User>(this, R.layout.item_contact_checkbox_text, mAllListView, () -> {
            doRequestData(true);
        }) {

            @Override
            public void convert(RecyclerViewHolder helper, final User item) {
                helper.setResizeOptions(R.id.round_img, 100, 100);
                helper.setRoundImageByUrl(R.id.round_img, item.getSmallAvatar());
                helper.setText(R.id.item_tv, item.getNickName());
                helper.setText(R.id.item_tv2, item.getDescription());
                // Same drawing and toggle rules as the search adapter: locked users show disabled,
                // others mirror chooseUser.
                if (localUsers.contains(item)) {
                    helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_disable);
                } else {
                    helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_check);
                    helper.setCheckBox(R.id.choose_user, chooseUser.contains(item));
                }

                helper.getConvertView().setOnClickListener((view) -> {
                    helper.setCheckBox(R.id.choose_user);

                    if (localUsers.contains(item)) {
                        return;
                    }
                    if (((CheckBox)helper.getView(R.id.choose_user)).isChecked())
                        chooseUser.add(item);
                    else
                        chooseUser.remove(item);
                });
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAllListView.setLayoutManager(layoutManager);
        //Add the decoration into the view
        mAllListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.f1f1f1))
                .size(1)
                .build());
        // The recent contacts list is inflated as a header view and attached to mAlladapter, so it
        // scrolls above the full list.
        View view = View.inflate(this, R.layout.header_search_contact_listview, null);
        CustomListView mRecentListView = (CustomListView) view.findViewById(R.id.header_contact_listview);
        mRecentAdapter = new CommonAdapter<User>(this, R.layout.item_contact_checkbox_text) {

            @Override
            public void convert(ViewHolder helper, final User item) {
                helper.setResizeOptions(R.id.round_img, 100, 100);
                helper.setRoundImageByUrl(R.id.round_img, item.getSmallAvatar());
                helper.setText(R.id.item_tv, item.getNickName());
                helper.setText(R.id.item_tv2, item.getDescription());

                // Same locked/selected rendering as the other two lists, applied to each row of
                // the recent list.
                if (localUsers.contains(item)) {
                    helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_disable);
                } else {
                    helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_check);
                    helper.setCheckBox(R.id.choose_user, chooseUser.contains(item));
                }

                helper.getConvertView().setOnClickListener((view1) -> {
                    helper.setCheckBox(R.id.choose_user);

                    if (localUsers.contains(item)) {
                        return;
                    }
                    if (((CheckBox)helper.getView(R.id.choose_user)).isChecked())
                        chooseUser.add(item);
                    else
                        chooseUser.remove(item);
                });
            }
        };
        mRecentListView.setAdapter(mRecentAdapter);
        // The header must be set on the adapter before it is attached to the RecyclerView below.
        mAlladapter.setCustomHeaderView(view);
        mAllListView.setAdapter(mAlladapter);
    }

    private void initTitleBar() {
        FansClubTitle mTitleBar = (FansClubTitle) findViewById(R.id.search_contact_people_title);
        mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, (v) -> {
            finish();
        });
        mTitleBar.setRightImageAndClick(R.drawable.title_ok_btn_selecter, (v) -> {
            // Picker mode returns the selection, even if empty, as the "choose_user" extra with
            // RESULT_OK.
            if (TextUtils.isEmpty(groupId)) {
                Intent mIntent = new Intent();
                mIntent.putExtra("choose_user", chooseUser);
                setResult(RESULT_OK, mIntent);
                finish();
            } else if (chooseUser.size() > 0){//通知后台
                StringBuilder builder = new StringBuilder();
                for (User user : chooseUser) {
                    builder.append(user.getUid()).append(",");
                }
                BaseHttpParams httpParams = new BaseHttpParams("GroupId", getIntent().getStringExtra("group_id"))
                        .add("uids", builder.toString());
                FansClubHttpClient.getInstance().post(this, "https://api.fanclub.example/star/chatroom/group/member/add.json", httpParams, new FansClubJsonHttpCallBack(null, null) {

                    @Override
                    public void onGetRightResult(JSONObject jsonObject, Object o) {
                        setResult(RESULT_OK);
                        finish();
                    }

                });
            } else {
                // Group mode with nothing selected closes without setting a result, so the caller
                // gets the default RESULT_CANCELED.
                finish();
            }
        });
        mTitleBar.setTitleText(getResources().getString(R.string.search_contact_people_title));
    }

    /**
     * //@中的联系人列表
     */
    private void doRequestData(boolean ismore) {
        // Load-more moves to the next page and a fresh load goes back to page 0; from page 0, a
        // load-more asks for page 1 at offset 20 with size 20.
        if (ismore) {
            nowPage++;
        } else {
            nowPage = 0;
        }
        FansClubHttpClient.getInstance().get(this, "https://api.fanclub.example/star/friendships/atcontacts.json",
                new BaseHttpParams("aid", "" + LoginUtils.getInstance().getStarId()).add("offset", "" + nowPage * 20).add("size", "20"),
                new FansClubJsonHttpCallBack<AtConatctModel>(null, AtConatctModel.class, false) {

                    @Override
                    public void onGetRightResult(JSONObject jsonObject, AtConatctModel atConatctModel) {
                        super.onGetRightResult(jsonObject, atConatctModel);
                        // A page of all contacts is appended on load-more and replaces the list on
                        // a fresh load. The recent list is replaced whenever the response carries
                        // one, load-more included.
                        if (atConatctModel != null) {
                            if (atConatctModel.getAll() != null) {
                                if (ismore) {
                                    mAlladapter.addmDatas(atConatctModel.getAll().getUsers());
                                } else {
                                    mAlladapter.setmDatas(atConatctModel.getAll().getUsers());
                                }
                            }
                            if (atConatctModel.getRecent() != null) {
                                mRecentAdapter.setmDatas(atConatctModel.getRecent().getUsers());
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mAlladapter.onLoadSuccess();
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        // An empty response only shows a toast and keeps the current lists.
                        super.onGetRightResultEmpty();
                        ToastUtils.showToast(SearchContactPersonMultipleChooseActivity.this, "没有获取到信息");
                    }
                });
    }

    /**
     * //@中的查找用户
     *
     * @param nickName
     */
    public void doSearchUsers(String nickName) {
        // Searches users by keyword with type "5" and the logged-in account's aid, filling the
        // search result list.
        FansClubHttpClient.getInstance().get(this, "https://api.fanclub.example/star/search/all.json",
                new BaseHttpParams("keyword", nickName).add("type", "5").add("aid", "" + LoginUtils.getInstance().getStarId()),
                new FansClubJsonHttpCallBack<FindAllEntity>(null, FindAllEntity.class, false) {

                    @Override
                    public void onGetRightResult(JSONObject jsonObject, FindAllEntity findAllEntity) {
                        super.onGetRightResult(jsonObject, findAllEntity);
                        // The no-result view is hidden first. It is shown again only when the
                        // users entity exists but holds no users; in that case all three list
                        // areas are hidden.
                        findViewById(R.id.search_null).setVisibility(View.GONE);
                        FindAllEntity.UsersEntity usersEntity = findAllEntity.getUsers();
                        if (usersEntity != null) {
                            // A non-empty result replaces the contacts views with the result list.
                            if (usersEntity.getUsers() != null && usersEntity.getUsers().size() > 0) {
                                mFrequentLayout.setVisibility(View.GONE);
                                mSearchResultLayout.setVisibility(View.VISIBLE);
                                mSearchAdapter.setmDatas(usersEntity.getUsers());
                            } else {
                                findViewById(R.id.search_null).setVisibility(View.VISIBLE);
                                mSearchResultLayout.setVisibility(View.GONE);
                                mFrequentLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 搜索下拉框
     */
    public void searchAuto(String key) {
        // Asks for up to 10 suggestions of type "2" for the current text.
        FansClubHttpClient.getInstance().get(this, "https://api.fanclub.example/star/search/auto_completed.json",
                new BaseHttpParams("type", "2").add("size", "10").add("keyword", key),
                new FansClubJsonHttpCallBack<String>("list", String.class, true) {

                    // Overridden with an empty body so the base class's pre-request step does not
                    // run for these frequent suggestion calls.
                    @Override
                    public void onBefore(Request request) {
                    }

                    @Override
                    public void onGetRightListResult(JSONObject jsonObject, List<String> objects) {
                        // Suggestions are replaced, not merged, and nowText is then written back
                        // so the field shows the latest typed text.
                        keyWordAdapter.clear();
                        keyWordAdapter.addAll(objects);
                        findSearchEdit.replaceText(nowText);
                    }
                });
    }

    /**
     * RecyclerView adapter for all contacts, holding the activity to reach its shared selection
     * lists.
     */
    static class AllContactsAdapter extends CommonSingleTypeAdapter<User> {
       final  SearchContactPersonMultipleChooseActivity activity;

        AllContactsAdapter(SearchContactPersonMultipleChooseActivity activity, Context context, int layoutResId, RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
            super(context, layoutResId, recyclerView, loadMoreListener);
            this.activity = activity;
        }

        @Override
        public void convert(RecyclerViewHolder helper, User item) {
            final CustomDraweeView customDraweeView = (CustomDraweeView) helper.getView(R.id.round_img);
            customDraweeView.loadRoundPicByUrl(item.getSmallAvatar());
            // The verified badge shows only for a verified user that has a non-empty badge image
            // URL; otherwise it is hidden so a recycled row never keeps an old badge.
            if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
                helper.setViewVisablity(R.id.round_img_verified, View.VISIBLE);
                helper.setImageByUrl(R.id.round_img_verified, item.getVerifiedImg());
            } else {
                helper.setViewVisablity(R.id.round_img_verified, View.GONE);
            }
            helper.setText(R.id.item_tv, item.getNickName());
            helper.setText(R.id.item_tv2, item.getDescription());
            //本地已有的用户显示为不可选
            if (activity.localUsers.contains(item)) {
                helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_disable);
            } else {
                helper.getCheckBox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_check);
                helper.setCheckBox(R.id.choose_user, activity.chooseUser.contains(item));
            }
            helper.getConvertView().setOnClickListener( v-> {
                    helper.setCheckBox(R.id.choose_user);

                    // After a toggle by a user not in the locked list, the recent adapter is
                    // refreshed so that user's row there shows the same state.
                    if (!activity.localUsers.contains(item)) {
                        if (((CheckBox) helper.getView(R.id.choose_user)).isChecked()) {
                            activity.chooseUser.add(item);
                        } else {
                            activity.chooseUser.remove(item);
                        }
                        activity.mRecentAdapter.notifyDataSetChanged();
                    }
                });
        }
    }

    /**
     * ListView adapter for recent contacts, with the same selection rules as AllContactsAdapter.
     */
    static class RecentContactsAdapter extends CommonAdapter<User> {
       final  SearchContactPersonMultipleChooseActivity activity;

        RecentContactsAdapter(SearchContactPersonMultipleChooseActivity activity, Context context, int layoutId) {
            super(context, layoutId);
            this.activity = activity;

        }

        @Override
        public void convert(final ViewHolder helper, final User item) {
            final CustomDraweeView customDraweeView = (CustomDraweeView) helper.getView(R.id.round_img);
            customDraweeView.loadRoundPicByUrl(item.getSmallAvatar());
            helper.setText(R.id.item_tv, item.getNickName());
            helper.setText(R.id.item_tv2, item.getDescription());
            //本地已有的用户显示为不可选
            if (activity.localUsers.contains(item)) {
                helper.getCheckbox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_disable);
            } else {
                helper.getCheckbox(R.id.choose_user).setButtonDrawable(R.drawable.choose_user_check);
                helper.setCheckBox(R.id.choose_user, activity.chooseUser.contains(item));
            }
            helper.getConvertView().setOnClickListener( v-> {

                    // Unlike the other rows, a locked user's box is not touched at all on click.
                    // For other users a toggle refreshes the all-contacts adapter so that user's
                    // row matches there.
                    if (!activity.localUsers.contains(item)) {
                        helper.setCheckBox(R.id.choose_user);
                        if (((CheckBox) helper.getView(R.id.choose_user)).isChecked()) {
                            activity.chooseUser.add(item);
                        } else {
                            activity.chooseUser.remove(item);
                        }
                        activity.mAlladapter.notifyDataSetChanged();
                    }
                });
        }
    }
}
