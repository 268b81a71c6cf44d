/*
 * Shows the signed-in user's profile page. When the view is created, the fragment registers on the
 * event bus, binds its views, shows the unread-message badge and posts a user-detail request; that
 * request's callback stores the result in userDetail and fills in the counts, nickname, signature,
 * images and sign-in state. Pull-to-refresh and the personFollows bus event rerun the same
 * request. Click handling reads userDetail to open the follow, fans, status and profile screens.
 * The sign-in request updates the sign-in views and the cached last-sign date in place, and the
 * bus registration made in onCreateView is released in onDestroy.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.MessageService;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.MessageActivity;
import com.quaviro.funsclub.activity.activity_myinfo.FollowOrFansActivity;
import com.quaviro.funsclub.activity.activity_myinfo.MyCollectionActivity;
import com.quaviro.funsclub.activity.activity_myinfo.MyGradesActivity;
import com.quaviro.funsclub.activity.activity_myinfo.MyStatusActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.activity_myinfo.SettingActivity;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.VideoCachedFolderActivity;
import com.quaviro.funsclub.entity.SignEntity;
import com.quaviro.funsclub.entity.UserDetail;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.TimeUtiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的界面
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener {


    private TextView tx_myinfo_fans; // 粉丝
    private TextView tx_myinfo_sign;// 连续签到
    private TextView tx_myinfo_follow; // 关注
    private TextView tx_myinfo_status; // 状态
    private TextView tx_myinfo_prestige;// 声望
    private TextView tv_personinfo_sign;//个人信息签名
    private TextView tv_personinfo_name;//个人信息昵称
    private CustomDraweeView head_img;//头像
    private CustomDraweeView iv_head_verified;
    private CustomDraweeView head_img_bg;//头像背景
    /**
     * Its text switches between 已签到 and 签到, set both by fillingData and by a successful sign-in.
     */
    private TextView tx_myinfo_sign_bt;//签到按钮
    /**
     * Badge showing the combined unread count, capped at 99 and hidden when the count is zero or
     * below.
     */
    private TextView message_num;// 消息数
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout fm_myinfo_sign;//签到 按钮
    private RelativeLayout iv_myinfo_goninto; // 点击进入个人信息界面

    private View view;
    /**
     * Last total computed by setMessageNum from notifications plus unread letters.
     */
    private int myCount;

    /**
     * Null until the first user-detail request succeeds; while it is null, the profile, follow,
     * fans and status clicks do nothing. A successful sign-in updates its last sign date.
     */
    private UserDetail userDetail;

    /**
     * The arguments bundle is empty; it is set only so the fragment always has one.
     */
    public static MyInfoFragment newInstance() {
        Bundle args = new Bundle();
        MyInfoFragment fragment = new MyInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout attributes in the XML are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_myinfo, null);
        MobclickAgent.onEvent(getActivity(), "my_page");
        MobclickAgent.onEvent(getActivity(), "mypage_homepage_list");
        // Registers before anything else so bus events can update the views; onDestroy undoes
        // this.
        EventBus.getDefault().register(this);
        setTitleBar();
        // Must run before setMessageNum and loadData, because both use the view fields that
        // initView assigns.
        initView();
        setMessageNum();
        loadData();
        return view;
    }


    private void setMessageNum() {
        // The unread letter count is a long and is narrowed to int before being added, for example
        // 120 notifications plus 5 letters gives 125.
        myCount = MessageService.NotificationTotalCount + new Long(LoginUtils.getInstance().getNoReadLetterCount()).intValue();// 加载消息未读数

        if (myCount > 0) {
            message_num.setVisibility(View.VISIBLE);
            // Caps the badge text, so 125 shows as 99 and 42 shows as 42. The numbers are turned
            // into strings because setText with an int would be read as a resource id.
            message_num.setText(myCount > 99 ? 99 + "" : (myCount + ""));
        } else {
            message_num.setVisibility(View.GONE);
        }
    }

    private void setTitleBar() {
        FansClubTitle mHeaderLayout = (FansClubTitle) view.findViewById(R.id.title_layout);
        mHeaderLayout.setTitleText("我的");
    }

    private void initView() {
        iv_myinfo_goninto = (RelativeLayout) view.findViewById(R.id.iv_myinfo_goninto);
        tx_myinfo_fans = (TextView) view.findViewById(R.id.tx_myinfo_fans);
        tv_personinfo_sign = (TextView) view.findViewById(R.id.tv_personinfo_sign);
        tv_personinfo_name = (TextView) view.findViewById(R.id.tv_personinfo_name);
        tx_myinfo_follow = (TextView) view.findViewById(R.id.tx_myinfo_follow);
        tx_myinfo_status = (TextView) view.findViewById(R.id.tx_myinfo_status);
        tx_myinfo_prestige = (TextView) view.findViewById(R.id.tx_myinfo_prestige);
        fm_myinfo_sign = (LinearLayout) view.findViewById(R.id.fm_myinfo_sign);
        tx_myinfo_sign = (TextView) view.findViewById(R.id.tx_myinfo_sign);//签到天数
        tx_myinfo_sign_bt = (TextView) view.findViewById(R.id.tx_myinfo_sign_bt);//签到Button
        message_num = (TextView) view.findViewById(R.id.message_num);
        head_img = (CustomDraweeView) view.findViewById(R.id.iv_head);
        iv_head_verified = (CustomDraweeView) view.findViewById(R.id.iv_head_verified);
        head_img_bg = (CustomDraweeView) view.findViewById(R.id.iv_head_bg);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        // A pull gesture reruns the same request; the spinner it starts is stopped in the
        // request's onAfter.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Rows whose ids have a case in onClick; every click on this page goes through that single
        // switch.
        view.findViewById(R.id.myinfo_follow_ll).setOnClickListener(this);
        view.findViewById(R.id.myinfo_fans_ll).setOnClickListener(this);
        view.findViewById(R.id.myinfo_status_ll).setOnClickListener(this);
        view.findViewById(R.id.iv_myinfo_collection).setOnClickListener(this);
        view.findViewById(R.id.iv_myinfo_level).setOnClickListener(this);
        view.findViewById(R.id.iv_myinfo_videocache).setOnClickListener(this);
        view.findViewById(R.id.iv_myinfo_setting).setOnClickListener(this);
        view.findViewById(R.id.iv_message_layout).setOnClickListener(this);

        iv_myinfo_goninto.setOnClickListener(this);
        tx_myinfo_fans.setOnClickListener(this);
        tx_myinfo_follow.setOnClickListener(this);
        tx_myinfo_status.setOnClickListener(this);
        tx_myinfo_prestige.setOnClickListener(this);
        fm_myinfo_sign.setOnClickListener(this);
        tx_myinfo_sign.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The user id, token and star id are read on each call, so a refresh uses whoever is
        // logged in at that moment.
        long uid = LoginUtils.getInstance().getLoginUserId();
        String sSoTk = LoginUtils.getInstance().getSSoTk();
        // Sends access_token, uid and aid; the callback parses the reply into a UserDetail.
        FansClubHttpClient.getInstance().post(getActivity(), "https://fapi.starclub.example/star/user/show.json",
                new BaseHttpParams("access_token", sSoTk).add("uid", uid + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                new FansClubJsonHttpCallBack<UserDetail>(null, UserDetail.class) {

                    @Override
                    public void onGetRightResult(JSONObject object, UserDetail result) {
                        // Replaces the cached detail before filling, so later clicks see the fresh
                        // values.
                        userDetail = result;
                        fillingData();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Ends the pull-to-refresh indicator from onAfter rather than from the
                        // success branch.
                        refreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * 填充数据
     */
    private void fillingData() {
        // Without a loaded detail, every view keeps its previous content.
        if (userDetail != null) {
            // Adding an empty string turns each number into text, since setText with an int would
            // be read as a resource id.
            tx_myinfo_fans.setText(userDetail.getFollowersCount() + "");
            tx_myinfo_follow.setText(userDetail.getFriendsCount() + "");
            tx_myinfo_prestige.setText(userDetail.getCredit() + "");
            tv_personinfo_name.setText(userDetail.getNickName() + "");
            tv_personinfo_sign.setText("签名 :" + userDetail.getDescription());
            tx_myinfo_status.setText(userDetail.getStatusesCount() + "");
            // The button reads 已签到 only when a last sign date exists and getSingDate returns true
            // for it against the current time. In every other case, including a null date, it
            // reads 签到.
            if (userDetail.getLastSignDate() != null && TimeUtiles.getSingDate(userDetail.getLastSignDate(), System.currentTimeMillis())) {
                tx_myinfo_sign_bt.setText("已签到");
            } else {
                tx_myinfo_sign_bt.setText("签到");
            }
            tx_myinfo_sign.setText(userDetail.getContinueSignDays() + "");

            // The cast needs the avatar's parent to be a RelativeLayout. Width and height both
            // come from the same dimension, so the avatar is square.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) head_img.getLayoutParams();
            layoutParams.height = (int) getActivity().getResources().getDimension(R.dimen.text_size_160);
            layoutParams.width = (int) getActivity().getResources().getDimension(R.dimen.text_size_160);
            head_img.setLayoutParams(layoutParams);

            head_img.loadRoundPicByUrl(userDetail.getLargeAvatar());
            // The border is only drawn when there is an avatar URL to load.
            if(!TextUtils.isEmpty(userDetail.getLargeAvatar()))
            head_img.setDraweeViewBorder(4.0F, R.color.f1f1f1);

            // The badge loads only for verified users with a non-empty image URL; otherwise
            // whatever the view already shows stays.
            if (userDetail.isVerified() && !TextUtils.isEmpty(userDetail.getVerifiedImg())) {
                iv_head_verified.loadPicByUrl(userDetail.getVerifiedImg());
            }
            head_img_bg.loadPicByUrl(userDetail.getBgImage());
        }
    }

    /**
     * 签到
     */
    private void getSign() {
        // Posts with no extra parameters; the reply is parsed into a SignEntity.
        FansClubHttpClient.getInstance().post(getActivity(), "https://fapi.starclub.example/star/user/sign_in.json", null,
                new FansClubJsonHttpCallBack<SignEntity>(null, SignEntity.class) {

                    @Override
                    public void onGetRightResult(JSONObject object, SignEntity result) {
                        ToastUtils.showToast(getActivity(), "签到成功");
                        tx_myinfo_sign_bt.setText("已签到");
                        // Shows the consecutive-day count returned by the server instead of
                        // reloading the whole user detail.
                        tx_myinfo_sign.setText(result.getContinueDays() + "");
                        // The server's last sign date is read as yyyy-MM-dd. If parsing fails,
                        // date stays null and null is stored, so the next tap on the sign area
                        // sends the request again.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;
                        try {
                            date = sdf.parse(result.getLastSignDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (userDetail != null) {
                            userDetail.setLastSignDate(date);
                            // Shows the stored credit plus the amount added, for example 100 and 5
                            // show 105. The stored credit itself stays 100 until the next
                            // loadData.
                            tx_myinfo_prestige.setText((userDetail.getCredit()+result.getCreditAdded())+"");
                        }
                    }

                    @Override
                    public void onRequestError(BaseRequestErrorObject errorObject) {
                        // On failure only the server's message is shown; the button text and day
                        // count are left unchanged.
                        ToastUtils.showToast(getActivity(), errorObject.getMsg());
                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_myinfo_goninto://个人信息
                if (userDetail != null)
                    PersonInfoActivity.launch(getActivity(), userDetail.getUid());
                break;
            case R.id.myinfo_follow_ll:// 关注
                MobclickAgent.onEvent(getActivity(), "my_care_btn");
                MobclickAgent.onEvent(getActivity(), "mypage_care_btn");
                if (userDetail != null)
                    FollowOrFansActivity.launch(getActivity(), "follow_me", userDetail.getUid());
                break;
            case R.id.myinfo_fans_ll: // 粉丝
                MobclickAgent.onEvent(getActivity(), "my_fans_btn");
                if (userDetail != null)
                    FollowOrFansActivity.launch(getActivity(), "fans", userDetail.getUid());
                break;
            case R.id.myinfo_status_ll: // 状态
                MobclickAgent.onEvent(getActivity(), "my_state_btn");
                MobclickAgent.onEvent(getActivity(), "mypage_fans_btn");
                if (userDetail != null)
                    MyStatusActivity.launch(getActivity(), userDetail);
                break;
            case R.id.fm_myinfo_sign: // 签到
                MobclickAgent.onEvent(getActivity(), "my_sign_btn");
                // With a loaded detail and a known last sign date, the request is sent only when
                // getSingDate returns false. If either is null, the request is always sent and the
                // server decides.
                if (userDetail != null && userDetail.getLastSignDate() != null) {
                    if (!TimeUtiles.getSingDate(userDetail.getLastSignDate(), System.currentTimeMillis())) {
                        getSign();
                    }
                } else {
                    getSign();
                }
                break;
            case R.id.iv_message_layout:
                // Opens messages whether or not the user detail has loaded.
                MessageActivity.launch(getActivity(), MessageActivity.class);
                break;
            case R.id.iv_myinfo_collection: // 我的收藏
                MobclickAgent.onEvent(getActivity(), "my_collect_btn");
                // Collection and settings are started with plain intents; the other screens use
                // their own launch helpers.
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.iv_myinfo_level:// 等级图标
                MobclickAgent.onEvent(getActivity(), "my_level_btn");
                MyGradesActivity.launch(getActivity(), MyGradesActivity.class);
                break;
            case R.id.iv_myinfo_videocache:
                MobclickAgent.onEvent(getActivity(), "my_viedocache_btn");
                VideoCachedFolderActivity.launch(getActivity());
                break;
            case R.id.iv_myinfo_setting:// 设置
                MobclickAgent.onEvent(getActivity(), "my_set_btn");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            default:
                break;
        }

    }

    /**
     * Handles CommonEvents from the bus. The first four branches match on the event name, while
     * the last two match on the event result. Adding an empty string turns a null name or result
     * into the text null, which matches none of the branches.
     */
    public void onEventMainThread(CommonEvents event) {

        if ("UPLOAD_TYPE_HEAD".equalsIgnoreCase(event.getEventsName() + "")) {
            // Shows a newly uploaded avatar without waiting for a reload; the cached userDetail
            // still holds the old URL.
            head_img.loadRoundPicByUrl(event.getEventsResult() + "");
        } else if ("UPLOAD_TYPE_BG".equalsIgnoreCase(event.getEventsName() + "")) {
            head_img_bg.loadPicByUrl(event.getEventsResult() + "");
        } else if ("personNikeName".equalsIgnoreCase(event.getEventsName() + "")) {
            tv_personinfo_name.setText(event.getEventsResult() + "");
        } else if ("personSign".equalsIgnoreCase(event.getEventsName() + "")) {
            tv_personinfo_sign.setText(event.getEventsResult() + "");
        } else if ("personFollows".equalsIgnoreCase(event.getEventsResult() + "")) {
            // A follow change reloads the whole detail, so the follow and fan counts come from the
            // server again.
            loadData();
        } else if ("main_message_num".equalsIgnoreCase(event.getEventsResult() + "")) {
            // Recomputes the badge from the current notification and letter counts.
            setMessageNum();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so the bus no longer calls this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
