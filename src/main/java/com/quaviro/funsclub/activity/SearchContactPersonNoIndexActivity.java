/*
 * Lets the user pick a contact and hands the choice back to the calling activity. A tap in the
 * recent list, the paged full list or the search results puts the user's uid as "id" and nickname
 * as "name" into a RESULT_OK intent, then finishes. onCreate wires the title bar, contact lists
 * and search box, then loads the first contact page. Typing fetches keyword suggestions for a
 * dropdown; picking one or pressing the search key runs a user search whose results replace the
 * contact layout. nowText and nowPage are state shared between the text watcher, the suggestion
 * callback and the paging request.
 */
package com.quaviro.funsclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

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

import java.util.List;

import okhttp3.Request;

public class SearchContactPersonNoIndexActivity extends BaseActivity {
    private RecyclerView mAllListView;
    private RecyclerView mSearchContactResultRv;
    private CommonSingleTypeAdapter mAlladapter;
    private CustomListView mRecentListView;
    private CommonAdapter mRecentAdapter;
    private View mFrequentLayout,mSearchResultLayout;

    private CustomeAutoCompleteTextView findSearchEdit;
    private MyArrayAdapter<String> keyWordAdapter;
    private CommonSingleTypeAdapter mSearchAdapter;
    /**
     * Latest text seen by the watcher; the suggestion callback writes it back into the field, so
     * it can differ from the key that request was sent for.
     */
    private String nowText;
    /**
     * Zero-based page index; a request asks for 20 users at offset nowPage*20.
     */
    private int nowPage=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact_person);
        // initControlls must run before initData, because the request callback fills mAlladapter
        // and mRecentAdapter, which are created here.
        initControlls();
        initData();
    }
    private void initData(){
        doRequestData(false);
    }
    private void initControlls(){
        initTitleBar();
        initContacts();
        // Runs after initContacts; the text watcher set up here toggles mFrequentLayout, which
        // initContacts assigns.
        initSearchControll();
    }
    private void initSearchControll(){
        mSearchResultLayout=findViewById(R.id.search_result);

        mSearchContactResultRv= (RecyclerView) findViewById(R.id.search_contact_people_recycle);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        // Search results have no header, so a click position maps straight to getItem(position),
        // unlike the header-offset mapping used for mAlladapter.
        mSearchAdapter=new CommonSingleTypeAdapter<User>(this,R.layout.item_search_people_result_user,manager){

            @Override
            public void convert(RecyclerViewHolder helper, User item) {
                helper.setRoundImageByUrl(R.id.user_icon,item.getSmallAvatar());
                helper.setText(R.id.item_tv,item.getNickName());
            }
        };
        mSearchAdapter.setOnItemClickListener((holder, position) -> {
            Intent intent = new Intent();
            intent.putExtra("id", ((User)mSearchAdapter.getItem(position)).getUid());
            intent.putExtra("name", ((User)mSearchAdapter.getItem(position)).getNickName());
            setResult(RESULT_OK, intent);
            finish();
        });
        mSearchContactResultRv.setLayoutManager(manager);
        mSearchContactResultRv.setAdapter(mSearchAdapter);
        findSearchEdit= (CustomeAutoCompleteTextView) findViewById(R.id.search_star_edit);
        findViewById(R.id.del_icon).setOnClickListener(v -> findSearchEdit.setText(""));
        // The clear icon starts hidden; the text watcher shows it only while the field holds text.
        findViewById(R.id.del_icon).setVisibility(View.GONE);
        keyWordAdapter = new MyArrayAdapter<String>(this, R.layout.item_choose_star_name);
        findSearchEdit.setAdapter(keyWordAdapter);
        findSearchEdit.addTextChangedListener(new TextWatcherUtil(){

            @Override
            public void afterTextChanged(Editable s){
                nowText=s.toString();
                // Every non-empty change requests suggestions, but it does not show the results
                // layout; only doSearchUsers does that. Clearing the field (length 0) switches
                // back to the contacts layout and hides the results.
                if(nowText.length()>0){
                    findViewById(R.id.del_icon).setVisibility(View.VISIBLE);
                    searchAuto(nowText);
                }else{
                    findViewById(R.id.del_icon).setVisibility(View.GONE);
                    mFrequentLayout.setVisibility(View.VISIBLE);
                    mSearchResultLayout.setVisibility(View.GONE);
                }
            }
        });
        // Choosing a suggestion searches with that keyword directly, without waiting for the
        // search key.
        findSearchEdit.setOnItemClickListener((parent, view, position, id) -> doSearchUsers(keyWordAdapter.getItem(position)));

        findSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is consumed; returning false for other actions leaves
            // them to the default editor handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearchUsers(findSearchEdit.getText().toString());
                findSearchEdit.dismissDropDown();
                return true;
            } else {
                return false;
            }
        });
    }
    private void initContacts(){
        mFrequentLayout=findViewById(R.id.frequent_contacts_layout);
        mAllListView=(RecyclerView)findViewById(R.id.listView);
        // The lambda is the adapter's load-more hook, so scrolling for more calls
        // doRequestData(true) and fetches the next page.
        mAlladapter=new CommonSingleTypeAdapter<User>(this, R.layout.item_contact_text,mAllListView,() -> doRequestData(true)){

            @Override
            public void convert(RecyclerViewHolder helper, User item) {
                CustomDraweeView customDraweeView= (CustomDraweeView)helper.getView(R.id.round_img);
                customDraweeView.loadRoundPicByUrl(item.getSmallAvatar());
                if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
                    helper.setViewVisablity(R.id.round_img_verified, View.VISIBLE);
                    helper.setImageByUrl(R.id.round_img_verified, item.getVerifiedImg());
                } else {
                    helper.setViewVisablity(R.id.round_img_verified, View.GONE);

                }
                helper.setText(R.id.item_tv,item.getNickName());
                helper.setText(R.id.item_tv2,item.getDescription());
            }
        };
        // position 0 is the custom header view
        mAlladapter.setOnItemClickListener((holder, position) -> {
            Intent intent = new Intent();
            // With the header at position 0, position 1 maps to getItem(0), the first user.
            intent.putExtra("id", ((User)mAlladapter.getItem(position-1)).getUid());
            intent.putExtra("name", ((User)mAlladapter.getItem(position-1)).getNickName());
            setResult(RESULT_OK, intent);
            finish();
        });
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAllListView.setLayoutManager(layoutManager);
        // Draws a 1-pixel divider between rows in the f1f1f1 colour.
        mAllListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.f1f1f1))
                .size(1)
                .build());
        // The header holds the recent-contacts list and is installed on mAlladapter, so recent
        // contacts scroll above the full list.
        View view = View.inflate(this, R.layout.header_search_contact_listview, null);
        mRecentListView=(CustomListView)view.findViewById(R.id.header_contact_listview);
        mRecentAdapter=new CommonAdapter<User>(this,R.layout.item_contact_text){
            @Override
            public void convert(ViewHolder helper, User item) {
                CustomDraweeView customDraweeView= (CustomDraweeView)helper.getView(R.id.round_img);
                customDraweeView.loadRoundPicByUrl(item.getSmallAvatar());
                if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
                    helper.setViewVisablity(R.id.round_img_verified, View.VISIBLE);
                    helper.setImageByUrl(R.id.round_img_verified, item.getVerifiedImg());
                } else {
                    helper.setViewVisablity(R.id.round_img_verified, View.GONE);

                }
                helper.setText(R.id.item_tv,item.getNickName());
                helper.setText(R.id.item_tv2,item.getDescription());
            }
        };
        mRecentListView.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent();
            // This list has no header, so position indexes mRecentAdapter directly.
            intent.putExtra("id", ((User)mRecentAdapter.getItem(position)).getUid());
            intent.putExtra("name", ((User)mRecentAdapter.getItem(position)).getNickName());
            setResult(RESULT_OK, intent);
            finish();
        });
        mRecentListView.setAdapter(mRecentAdapter);
        // The header is attached before the adapter is set on the RecyclerView.
        mAlladapter.setCustomHeaderView(view);
        mAllListView.setAdapter(mAlladapter);
    }
    private void initTitleBar(){
        FansClubTitle mTitleBar= (FansClubTitle)findViewById(R.id.search_contact_people_title);
        mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector,
                v -> finish());
        mTitleBar.setTitleText(getResources().getString(R.string.search_contact_people_title));
    }
    /**
     * ismore=true advances the page before the request is sent, so it counts up even if that
     * request fails. ismore=false resets to page 0. For example, after the first load, two
     * load-more calls give nowPage 2, offset 40, size 20.
     */
    private void doRequestData(boolean ismore){
        if(ismore){
            nowPage++;
        }else{
            nowPage=0;
        }
        FansClubHttpClient.getInstance()
                .get(this, "https://api.example/star/friendships/atcontacts.json", new BaseHttpParams("aid", "" + LoginUtils.getInstance().getStarId()).add("offset", +nowPage*20+"").add("size","20"), new FansClubJsonHttpCallBack<AtConatctModel>(null, AtConatctModel.class,false) {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The adapter's load state is closed from onAfter rather than from
                        // onGetRightResult, so it does not depend on which result branch runs
                        // below.
                        mAlladapter.onLoadSuccess();
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        ToastUtils.showToast(SearchContactPersonNoIndexActivity.this, "没有获取到信息");
                    }
                    @Override
                    public void onGetRightResult(JSONObject object, AtConatctModel result) {
                        super.onGetRightResult(object, result);
                        if(result!=null ){
                            if(result.getAll()!=null) {
                                // A load-more page is appended to the full list; a fresh load
                                // replaces it.
                                if(ismore){
                                    mAlladapter.addmDatas(result.getAll().getUsers());
                                }else{
                                    mAlladapter.setmDatas(result.getAll().getUsers());
                                }
                            }
                            if(result.getRecent()!=null) {
                                // The recent list is replaced on every response, including
                                // load-more pages.
                                mRecentAdapter.setmDatas(result.getRecent().getUsers());
                            }
                        }
                    }
                });
    }
    public void doSearchUsers(String nickName) {

        // type "5" and the star id as aid go with the keyword. The keyword is whatever the field
        // holds, so pressing search on an empty field still sends a request.
        FansClubHttpClient.getInstance().get(this, "https://api.example/star/search/all.json", new BaseHttpParams("keyword", nickName).add("type", "5").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack<FindAllEntity>(null, FindAllEntity.class, false) {

            @Override
            public void onGetRightResult(JSONObject object, FindAllEntity result) {
                super.onGetRightResult(object, result);
                // result is dereferenced without a null check, unlike in doRequestData.
                FindAllEntity.UsersEntity usersEntity = result.getUsers();
                // The results layout is shown whenever the users list is non-null, even when it is
                // empty, so an empty search shows a blank result list plus the toast below.
                if (usersEntity != null
                        && usersEntity.getUsers() != null)
                {
                    mFrequentLayout.setVisibility(View.GONE);
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchAdapter.setmDatas(usersEntity.getUsers());
                }
                // This toast covers a null entity, a null list, or a list of size 0.
                if (usersEntity == null || usersEntity.getUsers() == null
                        || usersEntity.getUsers().size() < 1)
                    ToastUtils.showToast(SearchContactPersonNoIndexActivity.this,"搜索用户列表为空");

            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                ToastUtils.showToast(SearchContactPersonNoIndexActivity.this,"搜索用户列表为空");
            }
        });
    }

    public void searchAuto(String key) {
        // Asks for at most 10 suggestions. The callback is built with "list", String.class and
        // true, and the list it receives goes to onGetRightListResult.
        FansClubHttpClient.getInstance().get(this, "https://api.example/star/search/auto_completed.json", new BaseHttpParams("type", "5").add("size", "10").add("keyword", key), new FansClubJsonHttpCallBack<String>("list", String.class, true) {

            // Left empty, so the base onBefore is not run for suggestion requests.
            @Override
            public void onBefore(Request request) {
            }

            @Override
            public void onGetRightListResult(JSONObject object, List<String> objects) {

                // Each response replaces the suggestions; clear before addAll keeps earlier
                // keywords from piling up.
                keyWordAdapter.clear();
                keyWordAdapter.addAll(objects);
                // Puts nowText back into the field, so the text of the most recent change is used
                // even if this response belongs to an earlier key.
                findSearchEdit.replaceText(nowText);

            }
        });
    }
}
