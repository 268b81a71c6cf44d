/*
 * Searches chat groups by keyword through TIMGroupManager and lists the matches page by page.
 * Typing runs searchAuto, which fills an autocomplete drop-down with group names. The search key,
 * a drop-down pick or reaching the list's end runs searchContet, which fills the RecyclerView
 * adapter and keeps the listed groups in associationList. Both searches wait for
 * SDKHelper.doAfterLogin, then call searchGroup, and they share the flag field and the nowPage
 * counter. Tapping a result opens that group's chat if GroupInfo already lists its id, and
 * otherwise opens the group apply screen.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSearchSucc;
import com.tencent.TIMValueCallBack;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.MyArrayAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.CustomeAutoCompleteTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.immodel.GroupInfo;
import com.quaviro.immodel.GroupProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatSearchActivity extends BaseActivity {

    private CustomeAutoCompleteTextView findSearchEdit;
    private MyArrayAdapter<String> keyWordAdapter;
    RecyclerView findResultRecycler;
    ChatSearchAdapter adapter;
    /**
     * Latest text seen by the text watcher. searchAuto writes it back into the box once
     * suggestions arrive.
     */
    String nowText;
    /**
     * Search option bits that both search methods OR in and never clear. Every bit set by either
     * method stays set for all later searches.
     */
    long flag = 0;
    /**
     * Page size used by searchContet only. searchAuto always asks for 10.
     */
    int size = 10;
    /**
     * Zero-based page index sent with searchContet requests. A new search resets it to 0, the
     * load-more callback raises it, and a failed load-more lowers it again.
     */
    int nowPage = 0;
    /**
     * Keyword of the last search, which load-more pages continue.
     */
    String lastKeyWord = "";
    /**
     * Groups from the latest successful searchContet response. Result clicks read from it by
     * adapter position.
     */
    List<TIMGroupDetailInfo> associationList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_chat_search);
        setTitleBar();
        initView();
    }

    private void setTitleBar() {
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText(R.string.chat_search_title);
        title.setRightTextAndClick(R.string.cancel, v -> finish());
    }


    private void initView() {
        findResultRecycler = (RecyclerView) findViewById(R.id.chat_search_result);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        findResultRecycler.setLayoutManager(manager);
        findResultRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(UIUtils.dip2px(1)).color(this.getResources().getColor(R.color.f1f1f1)).build());
        // The load-more callback advances the page before searching, and passes true so the
        // results are appended rather than replacing the list.
        adapter = new ChatSearchAdapter(ChatSearchActivity.this, R.layout.item_chat_search, findResultRecycler, () -> {
            nowPage++;
            searchContet(lastKeyWord, true);
        });
        findResultRecycler.setAdapter(adapter);
        keyWordAdapter = new MyArrayAdapter<>(ChatSearchActivity.this, R.layout.item_choose_star_name);
        findSearchEdit = (CustomeAutoCompleteTextView) findViewById(R.id.chat_search_edit);
        findSearchEdit.setAdapter(keyWordAdapter);
        findSearchEdit.addTextChangedListener(new TextWatcherUtil() {

            @Override
            public void afterTextChanged(Editable s) {
                nowText = s.toString();
                // Any non-empty text shows the clear icon and fetches suggestions. An empty box
                // only hides the icon and leaves the drop-down entries as they were.
                if (nowText.length() > 0) {
                    findViewById(R.id.del_icon).setVisibility(View.VISIBLE);
                    searchAuto(nowText);
                } else {
                    findViewById(R.id.del_icon).setVisibility(View.GONE);
                }
            }

        });
        findSearchEdit.setOnItemClickListener((parent, view, position, id) -> {
            // Picking a suggestion starts a fresh search from page 0 for that exact name.
            searchContet(keyWordAdapter.getItem(position), false);
        });
        findSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is consumed. Returning false for other actions
            // lets the default editor handling run.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 按下“搜索”按钮时要做的操作
                searchContet(findSearchEdit.getText().toString(), false);
                // Closes the suggestion list and the keyboard once the search has been started.
                findSearchEdit.dismissDropDown();
                UIUtils.hideSoftKe(ChatSearchActivity.this);
                return true;
            } else {
                return false;
            }
        });
        findViewById(R.id.del_icon).setOnClickListener(v -> {
            // Setting empty text also fires afterTextChanged, which hides this same icon.
            findSearchEdit.setText("");
            v.setVisibility(View.GONE);
        });
        adapter.setOnItemClickListener((holder, position) -> {
            HashMap<String, GroupProfile> mAddGroupId = GroupInfo.getInstance().getGroups();
            // If GroupInfo's groups map contains the tapped group's id, the chat screen opens with
            // the group's name, id and face URL. A null map or a missing id sends the id, name,
            // join option, face URL and member counts to GroupApplyActivity instead.
            if (null != mAddGroupId && mAddGroupId.containsKey(associationList.get(position).getGroupId())) {
                ToastUtils.showToast(ChatSearchActivity.this, "跳转群聊天界面");
                ChatNewActivity.launch(this, associationList.get(position).getGroupName(), true, associationList.get(position)
                        .getGroupId(), associationList.get(position).getFaceUrl());
            } else {
                GroupApplyActivity.launch(this, associationList.get(position).getGroupId(), associationList.get(position)
                        .getGroupName(), associationList.get(position).getGroupAddOpt(), associationList.get(position).getFaceUrl(), associationList.get(position).getMemberNum(), associationList.get(position)
                        .getMaxMemberNum());
            }
        });
    }

    /**
     * 智能搜索，匹配指定关键字的群组
     */
    public void searchAuto(final String key) {
        // Of these bits, only 0x800 is not also added by searchContet. After both methods have
        // run, each request therefore sends the union of the two sets.
        flag |= 0x4000L;
        flag |= 4L;
        flag |= 0x800L;
        flag |= 0x80L;
        flag |= 1L;


        // The search runs only once SDKHelper reports a login. This activity is passed to the
        // listener.
        SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(this) {

            @Override
            public void onLoginSuccess() {
                // Always asks for page 0 with 10 results, ignoring nowPage and size.
                TIMGroupManager.getInstance().searchGroup(key, flag, null, 0, 10, new TIMValueCallBack<TIMGroupSearchSucc>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess(TIMGroupSearchSucc result) {
                        List<TIMGroupDetailInfo> infos = result.getInfoList();
                        // This local list of names hides the associationList field, so suggestions
                        // never change the groups that result clicks use.
                        List<String> associationList = new ArrayList<>();
                        for (TIMGroupDetailInfo info : infos) {
                            associationList.add(info.getGroupName());
                            Log.d("PicBigFragment",
                                    "type:" + info.getGroupType() + " |owner: " + info.getGroupOwner() + "|groupname: "
                                            + info.getGroupName() + "|introduction: "
                                            + info.getGroupIntroduction());
                        }
                        // The drop-down is emptied and refilled with only this response's names.
                        keyWordAdapter.clear();
                        keyWordAdapter.addAll(associationList);
                        // Writes back nowText, the latest text the watcher saw. Because the
                        // callback is asynchronous, that text may be newer than the key this
                        // response answers.
                        findSearchEdit.replaceText(nowText);
                    }
                });
            }
        });


    }

    /**
     * 按关键字进行群组搜索
     */
    public void searchContet(final String keyWord, boolean isLoadMore) {
        lastKeyWord = keyWord;
        // A new search restarts at page 0. A load-more keeps the page the callback already
        // advanced.
        if (!isLoadMore) {
            nowPage = 0;
        }
        flag |= 0x400L;
        flag |= 0x4000L;
        flag |= 4L;
        flag |= 0x100L;
        flag |= 0x200L;
        flag |= 0x2000L;
        flag |= 0x80L;
        flag |= 1L;
        flag |= 0x1000L;


        SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(this) {

            @Override
            public void onLoginSuccess() {
                // nowPage and size are read when the login callback runs, not when searchContet
                // was called.
                TIMGroupManager.getInstance().searchGroup(keyWord, flag, null, nowPage, size, new TIMValueCallBack<TIMGroupSearchSucc>() {
                    @Override
                    public void onError(int code, String desc) {
                        // Only the error text "no succ result" on a new search swaps the list for
                        // the empty view. A failed load-more lowers nowPage by one, and every error
                        // ends the adapter's loading state, so a failed load-more of page 1 leaves
                        // nowPage back at 0.
                        if (!isLoadMore && "no succ result".equals(desc)) {
                            findViewById(R.id.search_null).setVisibility(View.VISIBLE);
                            findResultRecycler.setVisibility(View.GONE);
                        }
                        if (isLoadMore) {
                            nowPage--;
                        }
                        adapter.onLoadSuccess();
                    }

                    @Override
                    public void onSuccess(TIMGroupSearchSucc result) {
                        List<TIMGroupDetailInfo> infos = result.getInfoList();
                        // This response's groups, which replace or extend the list below.
                        associationList = new ArrayList<>();
                        for (TIMGroupDetailInfo info : infos) {
                            associationList.add(info);
                            Log.d("PicBigFragment",
                                    "type:" + info.getGroupType() + " |owner: " + info.getGroupOwner() + "|groupname: " + info.getGroupName() + "|getGroupNotification: " + info.getGroupNotification()
                                            + "|getFaceUrl: " + info.getFaceUrl() + "|getMemberNum: " + info.getMemberNum() + "|getMaxMemberNum: " + info.getMaxMemberNum() + "|getGroupId: "
                                            + info.getGroupId());
                        }

                        // isLoadMore is the value captured from this call, so appending or
                        // replacing follows the request that produced this response.
                        if (isLoadMore) {
                            adapter.addmDatas(associationList);
                        } else {
                            adapter.setmDatas(associationList);
                        }
                        // the tap reads the rows as listed, all pages
                        associationList = adapter.getmDatas();
                        // Shows the list and hides the empty view, undoing any swap made by an
                        // earlier "no succ result" error.
                        findResultRecycler.setVisibility(View.VISIBLE);
                        findViewById(R.id.search_null).setVisibility(View.GONE);
                        adapter.onLoadSuccess();
                    }
                });
            }
        });


    }

    /**
     * Binds one TIMGroupDetailInfo per row: the group's face image or a default icon, its name,
     * notification, member count and a join-option label. It relies on CommonSingleTypeAdapter for
     * paging, with onLoadSuccess ending each load.
     */
    class ChatSearchAdapter extends CommonSingleTypeAdapter<TIMGroupDetailInfo> {
        public ChatSearchAdapter(Context context, int layoutId, RecyclerView view, LoadMoreListener listener) {
            super(context, layoutId, view, listener);
        }

        @Override
        public void convert(RecyclerViewHolder helper, TIMGroupDetailInfo item) {
            // A null or empty face URL falls back to the bundled group icon.
            if (!TextUtils.isEmpty(item.getFaceUrl())) {
                helper.setRectangleImageByUrl(R.id.id_chat_search_iv, item.getFaceUrl());
            } else {
                helper.setRectangleImageByResId(R.id.id_chat_search_iv, R.drawable.group_icon_nomal);
            }
            helper.setText(R.id.id_chat_search_name_tv, item.getGroupName());
            helper.setText(R.id.id_chat_search_content_tv, item.getGroupNotification());
            // Shows members over maximum; for example, 25 members of 200 reads "25/200".
            helper.setText(R.id.id_chat_search_count_tv, item.getMemberNum() + "/" + item.getMaxMemberNum());
            // Only the ADD_ANY and ADD_AUTH options set this label; any other option writes no
            // text here.
            if (TIMGroupAddOpt.TIM_GROUP_ADD_ANY == item.getGroupAddOpt()) {
                helper.setText(R.id.id_chat_search_check_tv, "无需验证");
            } else if (TIMGroupAddOpt.TIM_GROUP_ADD_AUTH == item.getGroupAddOpt()) {
                helper.setText(R.id.id_chat_search_check_tv, "需要验证");
            }
        }
    }
}
