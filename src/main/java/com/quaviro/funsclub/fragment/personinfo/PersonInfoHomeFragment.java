/*
 * Shows one user's profile fields in a header above a four-column grid of the artists that user
 * follows. On the user's own profile, the fields can also be edited. The UserDetail from
 * newInstance is rendered by fillinData and getStarData, either in onCreateView or later through
 * setUserDetail. Gender, birthday and address edits go through wheel dialogs and updateData, which
 * posts to the server and changes the held UserDetail and its text view only on a right result.
 * Nickname, sign, label and star edits open other activities, and onActivityResult matches their
 * results by request code. Every handler reads and writes the shared userDetail field.
 */
package com.quaviro.funsclub.fragment.personinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.ArtistInfoActivity;
import com.quaviro.funsclub.activity.WebActivity;
import com.quaviro.funsclub.activity.activity_myinfo.EditStarsActivity;
import com.quaviro.funsclub.activity.activity_myinfo.UpdateLabelActivity;
import com.quaviro.funsclub.activity.activity_myinfo.UpdateNikeNameActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.entity.UserDetail;
import com.quaviro.funsclub.entity.UserUpdate;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.wheel.WheelViewAddressDialog;
import com.quaviro.funsclub.ui.wheel.WheelViewDateDialog;
import com.quaviro.funsclub.ui.wheel.WheelViewDialog;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the header rows, but fillinData registers it only when the
 * profile belongs to the logged-in user.
 */
public class PersonInfoHomeFragment extends BaseFragment implements View.OnClickListener{
    View rootView;
    private TextView userName,userBirthday,userAddress,userSign,userId,userSex,userCode,userPrestige;
    RecyclerView personinfo_recycler_view;
    /**
     * Computed once per instance as 10 dp in pixels and reused for tag padding and margins.
     */
    int dp10 = UIUtils.dip2px(10);
    FlowLayout flowLayout;
    private View viewHeader;
    CommonSingleTypeAdapter<Star> adapter;
    /**
     * The profile being shown; successful edits change it in place, so later dialogs and
     * activities start from the new values.
     */
    UserDetail userDetail;
    /**
     * provinceValue and cityValue are filled by getProvinceAndCity and passed to the address
     * dialog as its starting selection; they keep their old values when a parse does not overwrite
     * them.
     */
    private String provinceValue;
    private String cityValue;
    /**
     * Request codes that onActivityResult compares against; each result must also carry the extra
     * key read for that code.
     */
    public static final int UPDATE_NIKENAME_RESULT = 101;
    public static final int UPDATE_SIGN_RESULT = 102;
    public static final int UPDATE_LABEL_RESULT = 103;
    public static final int UPDATE_STAR_RESULT = 104;

    /**
     * Keeps the detail both in the field, so onCreateView can use it directly, and in the
     * arguments, which requires UserDetail to be Serializable.
     */
    public static PersonInfoHomeFragment newInstance(UserDetail userDetail) {
        Bundle args = new Bundle();
        PersonInfoHomeFragment fragment = new PersonInfoHomeFragment();
        args.putSerializable("userDetail", userDetail);
        fragment.setArguments(args);
        fragment.userDetail = userDetail;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.viewpager_personinfo_home, null);
        // Records an analytics event each time this fragment's view is created.
        MobclickAgent.onEvent(getActivity(), "others_homepage_list");
        personinfo_recycler_view = (RecyclerView) rootView.findViewById(R.id.personinfo_recycler_view);
        viewHeader = inflater.inflate(R.layout.personinfo_header, null);
        initHeadView();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        personinfo_recycler_view.setLayoutManager(manager);
        adapter = new CommonSingleTypeAdapter<Star>(getActivity(), R.layout.personinfo_item_recycler, manager) {
            @Override
            public void convert(RecyclerViewHolder helper, final Star item) {
                helper.setText(R.id.tx_persion_info_item, item.getName());
                // Sizes the image to a quarter of the screen width after removing 100 px; a 1080
                // px screen gives (1080 - 100) / 4 = 245 px square.
                helper.setResizeOptions(R.id.iv_persion_info_item, (UIUtils.getScreenWidth()-100)/4,(UIUtils.getScreenWidth()-100)/4);
                helper.setRectangleImageByUrl(R.id.iv_persion_info_item, item.getHeadImg());
                // Tapping an artist's image opens that artist's page by id.
                helper.setOnClickListener(R.id.iv_persion_info_item, v -> {
                    ArtistInfoActivity.launch(PersonInfoHomeFragment.this.getActivity(), item.getId());
                });
            }
        };
        // The header is the view initHeadView filled with references, so fillinData and
        // getStarData write into views that show with the grid.
        adapter.setCustomHeaderView(viewHeader);
        personinfo_recycler_view.setAdapter(adapter);
        // a fragment restored by the system has only its arguments
        if (userDetail == null) {
            userDetail = (UserDetail) getArguments().getSerializable("userDetail");
        }
        // Without a detail, the header stays empty and no star request is made.
        if (userDetail != null) {
            fillinData();
            getStarData();
        }
        return rootView;
    }

    /**
     * Lets the host supply or replace the detail after creation; fillinData writes to the header
     * views, so onCreateView must have run first.
     */
    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
        if (userDetail != null) {
            fillinData();
            getStarData();
        }
    }

    void initHeadView() {
        flowLayout = (FlowLayout) viewHeader.findViewById(R.id.flowlayout);
        userId = (TextView) viewHeader.findViewById(R.id.user_id);
        userName = (TextView) viewHeader.findViewById(R.id.nick_name);
        userSex = (TextView) viewHeader.findViewById(R.id.sex);
        userBirthday = (TextView) viewHeader.findViewById(R.id.birthday);
        userAddress = (TextView) viewHeader.findViewById(R.id.address);
        userSign = (TextView) viewHeader.findViewById(R.id.sign);
        userPrestige = (TextView) viewHeader.findViewById(R.id.prestige);
        userCode = (TextView) viewHeader.findViewById(R.id.code_num);
    }

    /**
     * Requests up to 500 of the user's followed artists from minId 0, parsed from the "list" field
     * into Star objects. A right list result replaces the adapter data, and onAfter ends the
     * adapter's load state. The same request is repeated after a star edit returns.
     */
    void getStarData() {
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.musicportal.example/star/user/sub/artists.json",
                new BaseHttpParams("uid", "" + userDetail.getUid()).add("size", "500").add("minId", "0"),
                new FansClubJsonHttpCallBack<Star>("list", Star.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject object, List<Star> objects) {
                        adapter.setmDatas(objects);
                    }

                    @Override
                    public void onRequestError(BaseRequestErrorObject errorObject) {

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        adapter.onLoadSuccess();
                    }
                });
    }

    void fillinData() {
        // Only the owner's profile gets click listeners on the nine rows; for anyone else, the
        // nine arrow icons are hidden instead, so onClick never runs for another user.
        if (LoginUtils.getInstance().getLoginUserId()==userDetail.getUid()) {
            viewHeader.findViewById(R.id.address_layout).setOnClickListener(this);
            viewHeader.findViewById(R.id.nick_name_layout).setOnClickListener(this);
            viewHeader.findViewById(R.id.tag_layout).setOnClickListener(this);
            viewHeader.findViewById(R.id.sex_layout).setOnClickListener(this);
            viewHeader.findViewById(R.id.birthday_layout).setOnClickListener(this);
            viewHeader.findViewById(R.id.sign_layout).setOnClickListener(this);
            viewHeader.findViewById(R.id.change_star).setOnClickListener(this);
            viewHeader.findViewById(R.id.prestige_layout).setOnClickListener(this);
            viewHeader.findViewById(R.id.code_layout).setOnClickListener(this);
        }else{
            viewHeader.findViewById(R.id.right_arrow_1).setVisibility(View.GONE);
            viewHeader.findViewById(R.id.right_arrow_2).setVisibility(View.GONE);
            viewHeader.findViewById(R.id.right_arrow_3).setVisibility(View.GONE);
            viewHeader.findViewById(R.id.right_arrow_4).setVisibility(View.GONE);
            viewHeader.findViewById(R.id.right_arrow_5).setVisibility(View.GONE);
            viewHeader.findViewById(R.id.right_arrow_6).setVisibility(View.GONE);
            viewHeader.findViewById(R.id.right_arrow_7).setVisibility(View.GONE);
            viewHeader.findViewById(R.id.right_arrow_8).setVisibility(View.GONE);
            viewHeader.findViewById(R.id.right_arrow_9).setVisibility(View.GONE);
        }
        userId.setText(userDetail.getUid() + "");
        // Null text fields are shown as empty strings; the %s format passes the value through
        // unchanged.
        userBirthday.setText(String.format("%s", userDetail.getBirthday() == null ? "" : userDetail.getBirthday()));
        // The address is shown as province and city joined by one space, the format that
        // getProvinceAndCity and updateData later split on. A null province with city "X" shows "
        // X".
        userAddress.setText(String.format("%s", (userDetail.getProvince() == null ? "" : userDetail
                .getProvince())
                + " "
                + (userDetail.getCity() == null ? "" : userDetail.getCity())));
        String gender;
        // Maps the server values "Boy" and "Girl" to their display labels; any other value,
        // including null, shows the third label.
        if ("Boy".equals(userDetail.getGender())) {
            gender = "男";
        } else if ("Girl".equals(userDetail.getGender())) {
            gender = "女";
        } else {
            gender = "保密";
        }
        userSex.setText(gender);
        userSign.setText(String.format("%s", userDetail.getDescription() == null ? "" : userDetail.getDescription()));
        userName.setText(String.format("%s", userDetail.getNickName() == null ? "" : userDetail.getNickName()));
        userPrestige.setText(userDetail.getCredit()+"");
        userCode.setText(userDetail.getTotalMarks()+"");
        initTagView();
    }

    // type: 1 birthday, 2 address, 3 gender
    void updateData(final TextView view, BaseHttpParams params, final String text, final int type) {

        FansClubHttpClient.getInstance().post(getActivity(), "https://fapi.musicportal.example/star/user/update.json", params,
                new FansClubJsonHttpCallBack<UserUpdate>(null, UserUpdate.class) {
                    @Override
                    public void onGetRightResult(JSONObject object, UserUpdate result) {
                        switch (type) {
                            case 1:
                                userDetail.setBirthday(text);
                                view.setText(text);
                                break;
                            case 2:
                                // The text is read as "province city"; for "A B", province becomes
                                // "A", city becomes "B", and the row shows "A B".
                                userDetail.setProvince(text.split(" ")[0]);
                                userDetail.setCity(text.split(" ")[1]);
                                view.setText(text);
                                break;
                            case 3:
                                // Empty text changes nothing. "Boy" or "Girl" (compared after
                                // trimming) stores the text as given and shows its label. Any
                                // other value is stored as "Secret" and shows the third label.
                                if (!TextUtils.isEmpty(text)) {
                                    String newText;
                                    if ("Boy".equals(text.trim())) {
                                        newText = "男";
                                        userDetail.setGender(text);
                                    } else if ("Girl".equals(text.trim())) {
                                        newText = "女";
                                        userDetail.setGender(text);
                                    } else {
                                        newText = "保密";
                                        userDetail.setGender("Secret");
                                    }
                                    view.setText(newText);
                                }
                                break;
                        }
                    }


                });
    }

    void initTagView() {
        // Clears old chips first, so calls from fillinData and from a label result rebuild the
        // tags instead of adding to them.
        flowLayout.removeAllViews();
        ArrayList<String> tags = userDetail.getTags();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                // Each tag becomes a single-line, 10 sp, white, centred chip. It has 10 dp side
                // padding and 10 dp right and bottom margins, which space the chips as FlowLayout
                // wraps them.
                TextView tx = new TextView(getActivity());
                tx.setText(tags.get(i));
                tx.setBackgroundResource(R.color.c6eceec);
                tx.setSingleLine();
                tx.setTextColor(getResources().getColor(R.color.ffffff));
                tx.setTextSize(10);
                tx.setGravity(Gravity.CENTER);
                tx.setPadding(dp10, 0, dp10, 0);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
                params.rightMargin = dp10;
                params.bottomMargin = dp10;
                flowLayout.addView(tx, params);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Nickname and sign both come from
        // UpdateNikeNameActivity and are told apart by request code and by the extra key,
        // "nikeName" or "sign".
        if (resultCode==Activity.RESULT_OK) {
            if (requestCode == UPDATE_NIKENAME_RESULT) {
                userDetail.setNickName(data.getStringExtra("nikeName"));
                userName.setText(userDetail.getNickName());
            } else if (requestCode == UPDATE_SIGN_RESULT) {
                userDetail.setDescription(data.getStringExtra("sign"));
                userSign.setText(userDetail.getDescription());
            } else if (requestCode == UPDATE_LABEL_RESULT) {
                userDetail.setTags(data.getStringArrayListExtra("tags"));
                initTagView();
            }else if (requestCode == UPDATE_STAR_RESULT) {
                // A missing lookLimit extra stores 0; the artist grid is then reloaded to match
                // the edited follow list.
                userDetail.setLookLimit(data.getIntExtra("lookLimit",0));
                getStarData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only reached on the owner's profile, since fillinData registers this listener only in
        // that case.
        switch (v.getId()) {
            case R.id.nick_name_layout:
                UpdateNikeNameActivity.launch(getActivity(), userDetail.getNickName(), null, UPDATE_NIKENAME_RESULT);
                break;
            case R.id.tag_layout:
                UpdateLabelActivity.launch(getActivity(), userDetail.getTags());
                break;
            case R.id.sex_layout: {
                // The dialog opens on the currently shown gender label; the chosen text is posted
                // as "gender" and handled by updateData as type 3.
                WheelViewDialog mWheelViewDialog = new WheelViewDialog(getActivity(), R.style.Dialog_Fullscreen,userSex.getText()!=null?userSex.getText().toString():"");
                mWheelViewDialog.setOnItemSelLsn((text, position) -> updateData(userSex, new BaseHttpParams("gender", text), text, 3));
                mWheelViewDialog.show();
            }
            break;
            case R.id.birthday_layout: {
                // The date dialog starts from the stored birthday; the chosen text is posted as
                // "birthday" and shown as-is on success.
                WheelViewDateDialog mWheelViewDateDialog = new WheelViewDateDialog(getActivity(), R.style.Dialog_Fullscreen,userDetail.getBirthday());
                mWheelViewDateDialog.setOnItemSelLsn((text, position) -> updateData(userBirthday, new BaseHttpParams("birthday", text), text, 1));
                mWheelViewDateDialog.show();
            }
            break;
            case R.id.address_layout: {
                // Must run before the dialog is built, so the dialog opens on the address now on
                // screen.
                getProvinceAndCity();
                WheelViewAddressDialog mWheelViewAddressDialog = new WheelViewAddressDialog(getActivity(), R.style.Dialog_Fullscreen,provinceValue,cityValue);
                mWheelViewAddressDialog.setOnItemSelLsn((text, position) -> {
                    BaseHttpParams params = new BaseHttpParams();
                    // The selection is split into province and city, each trimmed for the request,
                    // while updateData receives the whole untrimmed text for display and for
                    // storing.
                    String[] strs=text.split(" ");
                    params.add("province", strs[0].trim());
                    params.add("city", strs[1].trim());
                    updateData(userAddress, params, text, 2);
                });
                mWheelViewAddressDialog.show();
            }
            break;
            case R.id.sign_layout:
                UpdateNikeNameActivity.launch(getActivity(), null, userDetail.getDescription(), UPDATE_SIGN_RESULT);
                break;
            case R.id.prestige_layout:
                // Opens a fixed web page in WebActivity, with an empty first argument.
                WebActivity.launch(getActivity(), "", "https://fapi.musicportal.example/artist/grade");
                break;
            case R.id.change_star:
                // Passes the current lookLimit; the edited value returns through
                // UPDATE_STAR_RESULT.
                EditStarsActivity.launch(getActivity(), userDetail.getLookLimit());
                break;
        }
    }

    /**
     * Splits the shown address on single spaces. "A B" sets both values, and "A" sets only the
     * province. " X", shown for a null province, yields an empty province and city "X". Empty
     * text, or three or more parts, leaves both fields unchanged.
     */
    private void getProvinceAndCity() {
        if (!TextUtils.isEmpty(userAddress.getText())) {
            String[] addressList = userAddress.getText().toString().split(" ");
            if (addressList.length == 1) {
                provinceValue = addressList[0];
            } else if (addressList.length == 2) {
                provinceValue = addressList[0];
                cityValue = addressList[1];
            }
        }
    }
}
