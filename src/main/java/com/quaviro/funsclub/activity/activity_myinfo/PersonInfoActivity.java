/*
 * Shows a user's profile page: a collapsing header with avatar, background, nickname and follow
 * and fan counts above a two-tab pager holding a home fragment and a status fragment. initData
 * posts the user id, taken from the launching intent or else the logged-in user, to a profile
 * endpoint. The reply is kept in userDetail, which the fragments, the header filler and the click
 * handlers all read. The first good reply builds both fragments and the pager; later replies from
 * pull-to-refresh update the existing fragments instead. On the owner's own page, tapping the
 * avatar or background leads through a crop screen, onActivityResult, the upload manager and an
 * update request; on other pages, follow, message and a menu with unfollow and report are offered.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.activity_letter.ChatNewActivity;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.entity.UserDetail;
import com.quaviro.funsclub.fragment.personinfo.PersonInfoHomeFragment;
import com.quaviro.funsclub.fragment.personinfo.PersonInfoStatusFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.SlidingTabLayout;
import com.quaviro.funsclub.ui.popuwindow.FansClubPopwindow;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.upload.UploadItem;
import com.quaviro.funsclub.upload.UploadManager;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Re-read from the "uid" extra on every load; compared with the logged-in id to choose between
     * own-page and other-user behaviour.
     */
    public long uid;

    private TextView followNum;
    private TextView fansNum;
    private CustomDraweeView headIcon;
    private CustomDraweeView personBgImage;
    private CustomDraweeView head_icon_verified;
    private ImageView moreIcon;
    private TextView nikeName;
    private ImageView follow;
    private ImageView messageIcon;
    /**
     * Both fragment fields are null until the first good profile reply and are always assigned
     * together, so code that checks one uses the other too.
     */
    PersonInfoHomeFragment infoHomeFragment;
    PersonInfoStatusFragment statusFragment;
    /**
     * Null until the first good reply; the handlers that read it are only registered in
     * fillingData, which runs after it is set.
     */
    UserDetail userDetail;
    SwipeRefreshLayout refreshLayout;
    /**
     * Its length is the page count: index 0 is the home page, any other index the status page.
     */
    String[] titles = {"主页", "状态"};
    /**
     * Request codes given to the crop screen and matched again in onActivityResult to tell an
     * avatar change from a background change.
     */
    public static final int RESULT_UPDATEHEAD_OK = 3122;
    public static final int RESULT_UPDATE_BG_OK = 3133;
    /**
     * Selector passed to the menu and upload code; the head and background paths branch on it.
     */
    public static final int UPLOAD_TYPE_HEAD = 0;
    public static final int UPLOAD_TYPE_BG = 1;
    /**
     * Set from the crop result in onActivityResult just before updateImageData reads it.
     */
    private File headTempFile;
    private File bgTempFile;

    /**
     * The uid extra written here is what initData reads back.
     */
    public static void launch(Context from, long uid) {
        Intent intent = new Intent(from, PersonInfoActivity.class);
        intent.putExtra("uid" , uid);
        from.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestREAD_EXTERNAL_STORAGEPermissions();
        setContentView(R.layout.activity_person_info);
        initView();
        // Runs after initView because its callback touches refreshLayout and the header views.
        initData();
    }
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        headIcon = (CustomDraweeView)findViewById(R.id.head_icon);
        head_icon_verified = (CustomDraweeView)findViewById(R.id.head_icon_verified);
        followNum = (TextView)findViewById(R.id.follow_num);
        fansNum = (TextView)findViewById(R.id.fans_num);
        moreIcon = (ImageView)findViewById(R.id.more_icon);
        messageIcon = (ImageView)findViewById(R.id.send_message);
        nikeName = (TextView)findViewById(R.id.nikeName);
        follow = (ImageView)findViewById(R.id.follow_btn);
        personBgImage = (CustomDraweeView)findViewById(R.id.persion_bg_image);
        ImageView mBack = (ImageView)findViewById(R.id.back);
        mBack.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        // A refresh reruns the whole load; since the fragments then exist, the reply updates them
        // instead of rebuilding the pager.
        refreshLayout.setOnRefreshListener(() -> {
            initData();
        });
        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appbar_layout);
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a
        // downward drag on a collapsed header expands it instead of starting a refresh.
        appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> refreshLayout.setEnabled(verticalOffset == 0));
    }

    /**
     * Called only on the first good reply, because getItem hands out the fragments created just
     * before it.
     */
    void initPager(){
        ViewPager viewPager = (ViewPager)findViewById(R.id.viewpager);
        // With two pages, a limit of 2 keeps both fragments attached, so the fields stay valid
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        SlidingTabLayout slidingTabs = (SlidingTabLayout) findViewById(R.id.slidingTabs);
        slidingTabs.setCustomTabView(R.layout.comm_lay_tab_indicator, android.R.id.text1);
        slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.c6eceec));
        slidingTabs.setDistributeEvenly(true);
        slidingTabs.setCurrent(0);
        slidingTabs.setViewPager(viewPager);
    }

    class MyPageAdapter extends FragmentPagerAdapter{

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter only asks for this when the FragmentManager holds no fragment
            // for the position yet.
            return position == 0 ? infoHomeFragment : statusFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment already held by the FragmentManager instead of
            // getItem's one; storing the returned object keeps the fields pointing at the attached
            // instance.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                infoHomeFragment = (PersonInfoHomeFragment) fragment;
            } else {
                statusFragment = (PersonInfoStatusFragment) fragment;
            }
            return fragment;
        }



        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        
        
    }
    
    private void initData() {
        // Without the extra, getLongExtra falls back to the logged-in user's id, so the page shows
        // the user's own profile.
        uid = getIntent().getLongExtra("uid", LoginUtils.getInstance().getLoginUserId());
        FansClubHttpClient.getInstance().post(this, "https://fapi.starclub.example/star/user/show.json", new BaseHttpParams("uid", uid + "").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack<UserDetail>(null, UserDetail.class, false) {
            @Override
            public void onGetRightResult(JSONObject object, UserDetail result) {
                if (result != null) {
                    userDetail = result;
                    // Refresh path: the home fragment gets the new detail and the status fragment
                    // reloads its list.
                    if (infoHomeFragment != null){
                        infoHomeFragment.setUserDetail(userDetail);
                        statusFragment.loadData(false);
                    } else {
                        infoHomeFragment = PersonInfoHomeFragment.newInstance(userDetail);
                        statusFragment = PersonInfoStatusFragment.newInstance(userDetail);
                        initPager();
                    }
                    // Runs on first load and on every refresh, so header text, badge and click
                    // listeners are reapplied each time.
                    fillingData();
                }else{
                    // On an empty reply userDetail keeps its previous value, and on first load no
                    // pager is built.
                    ToastUtils.showToast(PersonInfoActivity.this, "获取到的用户信息是空~~~~");
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the spinner shown by the pull gesture.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 填充数据到控件
     */
    private void fillingData() {
        // With a null nickname, "%s" formats it as the text "null".
        nikeName.setText(String.format("%s", userDetail.getNickName()));
        // MessageFormat applies locale number grouping, so 12345 shows as "12,345" in an English
        // locale.
        followNum.setText(MessageFormat.format("{0}", userDetail.getFriendsCount()));
        fansNum.setText(MessageFormat.format("{0}", userDetail.getFollowersCount()));
        if (uid == LoginUtils.getInstance().getLoginUserId()) {
            follow.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
            messageIcon.setVisibility(View.GONE);
            // Only on the user's own page do the background and avatar open the change-picture
            // menu.
            personBgImage.setOnClickListener(this);
            headIcon.setOnClickListener(this);
        } else {// 别人的我们可以关注
            setUserFollow();
            follow.setOnClickListener(this);
            moreIcon.setOnClickListener(this);
            messageIcon.setOnClickListener(this);
        }
        // The count rows are clickable on every profile.
        findViewById(R.id.follow_layout).setOnClickListener(this);
        findViewById(R.id.fans_layout).setOnClickListener(this);
        headIcon.setResizeOptions(new ResizeOptions(100, 100));
        headIcon.loadRoundPicByUrl(userDetail.getLargeAvatar());
        headIcon.setDraweeViewBorder(6, R.color.ffffff);
        // The badge is shown only when the user is verified and has a badge URL; otherwise it is
        // hidden, so a refresh clears an old badge.
        if (userDetail.isVerified() && !TextUtils.isEmpty(userDetail.getVerifiedImg())) {
            head_icon_verified.setVisibility(View.VISIBLE);
            head_icon_verified.loadPicByUrl(userDetail.getVerifiedImg());
        } else {
            head_icon_verified.setVisibility(View.GONE);
        }
        personBgImage.loadPicByUrl(userDetail.getBgImage());
    }

    /**
     * 设置关注按钮状态
     */
    private void setUserFollow() {
        // The follow button shows only while not following; unfollowing goes through the more
        // menu.
        if (userDetail.isFollowing()) {
            follow.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.VISIBLE);
        }
        // Every call also posts these two refresh events, including each profile load of another
        // user's page.
        EventBus.getDefault().post(new CommonEvents<>("friendsWallAllRefresh"));
        EventBus.getDefault().post(new CommonEvents<>("REFRESH_FANS_LIST_4_LIKE"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Viewing one's own follow list opens the list in "follow_me" mode; anyone else's uses
            // "follow".
            case R.id.follow_layout: if (userDetail.getUid() == LoginUtils.getInstance().getLoginUserId()) {
                    FollowOrFansActivity.launch(PersonInfoActivity.this, "follow_me",
                            userDetail.getUid());
                } else {
                    FollowOrFansActivity.launch(PersonInfoActivity.this, "follow", userDetail.getUid());
                }
                break;
            case R.id.fans_layout:
                FollowOrFansActivity.launch(PersonInfoActivity.this, "fans", userDetail.getUid());
                break;
            // The chat screen is opened from the listener's login-success callback rather than
            // directly.
            case R.id.send_message: SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(PersonInfoActivity.this) {
                    @Override
                    public void onLoginSuccess() {
                        ChatNewActivity.launch(PersonInfoActivity.this, userDetail);
                    }
                });
                break;
            case R.id.follow_btn: MobclickAgent.onEvent(PersonInfoActivity.this, "others_care_btn");
                // A temporary User carries the current following flag and uid into
                // friendShipChange.
                final User user = new User();
                user.setFollowing(userDetail.isFollowing());
                user.setUid(userDetail.getUid());
                user.friendShipChange(PersonInfoActivity.this, new FansClubJsonHttpCallBack(null, null) {
                    @Override
                    public void onGetRightResult(JSONObject object, Object result) {
                        // The local flag is flipped on success instead of refetching the profile;
                        // setUserFollow then hides the button.
                        userDetail.setFollowing(!userDetail.isFollowing());
                        setUserFollow();
                        // 通知我的关注刷新
                        EventBus.getDefault().post(new CommonEvents<>("personFollows"));
                        // 通知个人主页刷新
                        EventBus.getDefault().post(new CommonEvents<>("personInfoRefresh"));
                        ToastUtils.showToast(PersonInfoActivity.this, "关注成功!");
                    }
                });
                break;
            case R.id.head_icon: initViewPagerGridView(UPLOAD_TYPE_HEAD);
                break;
            case R.id.more_icon: initMorePopwindow();
                break;
            case R.id.persion_bg_image: initViewPagerGridView(UPLOAD_TYPE_BG);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK, such as a cancelled crop, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // These request codes are handed to the home fragment.
                case 101:
                case 102:
                case 103:
                case 104:
                    infoHomeFragment.onActivityResult(requestCode, resultCode, intent);
                    break;
                // These request codes are handed to the status fragment.
                case 1001:
                case 1002:
                    statusFragment.onActivityResult(requestCode, resultCode, intent);
                    break;
                case RESULT_UPDATEHEAD_OK:
                    // The crop screen returns a file path under the "bitmap" extra; with no path
                    // nothing is uploaded.
                    if (intent != null && intent.getStringExtra("bitmap") != null) {
                        String url = intent.getStringExtra("bitmap");
                        headTempFile = new File(url);
                        updateImageData(UPLOAD_TYPE_HEAD);
                    }
                    break;
                case RESULT_UPDATE_BG_OK:
                    if (intent != null && intent.getStringExtra("bitmap") != null) {
                        String url = intent.getStringExtra("bitmap");
                        bgTempFile = new File(url);
                        updateImageData(UPLOAD_TYPE_BG);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads one image file, then sends the returned path to the update endpoint as "avatarPic"
     * or "bgImage" and, on success, shows the new image and broadcasts the path.
     */
    private void updateImageData(final int type) {
        List<FileItem> listItem = new ArrayList<>();
        FileItem fileItem = new FileItem();
        String uploadParamType ;
        boolean isHead;
        // Any type other than UPLOAD_TYPE_HEAD takes the background branch and reads bgTempFile.
        if (type == UPLOAD_TYPE_HEAD) {
            fileItem.setFilePath(headTempFile.getAbsolutePath());
            fileItem.setTruePath(headTempFile.getAbsolutePath());
            uploadParamType = "avatarPic";
            isHead = true;
        } else {
            fileItem.setFilePath(bgTempFile.getAbsolutePath());
            fileItem.setTruePath(bgTempFile.getAbsolutePath());
            uploadParamType = "bgImage";
            isHead = false;
        }
        listItem.add(fileItem);
        final UploadManager myManager = UploadManager.getInstance(PersonInfoActivity.this);
        //上传图片
        myManager.setUploadFileItems((ArrayList<FileItem>) listItem,isHead).setOneListener(new UploadManager.UploadOneCompleteListener() {
            @Override
            public void onUploadComplete(Object item, int currentIndex) {
                // Stores each finished item at its index; with a single file that is index 0,
                // which the completion handler reads.
                myManager.getUploadList().put(currentIndex, (UploadItem) item);
            }

            @Override
            public void onUploadError(UploadManager manager)
            {
                // Clears stored results and pending jobs on failure so the next upload starts from
                // an empty list.
                manager.getUploadList().clear();
                manager.deleteAllJob();
                ToastUtils.showToast(PersonInfoActivity.this, "上传失败");
            }
        }).setListener(manager -> {
            //提交数据给服务器
            FansClubHttpClient.getInstance().post(this, "https://fapi.starclub.example/star/user/update.json", new BaseHttpParams(uploadParamType, manager.getUploadList().get(0).path), new FansClubJsonHttpCallBack(null, null) {
                @Override
                public void onGetRightResult(JSONObject object, Object result) {
                    // Index 0 is the only file in this upload, holding the server path just
                    // submitted.
                    if (type == UPLOAD_TYPE_HEAD){
                        headIcon.loadRoundPicByUrl(manager.getUploadList().get(0).path);
                        // The white border is added only when the new path is non-empty.
                        if (!TextUtils.isEmpty(manager.getUploadList().get(0).path)) {
                            headIcon.setDraweeViewBorder(4, R.color.ffffff);
                        }
                        // The event carries the new path so other screens can show the changed
                        // avatar.
                        EventBus.getDefault().post(new CommonEvents<>("UPLOAD_TYPE_HEAD", manager.getUploadList().get(0).path));
                    } else {
                        personBgImage.loadPicByUrl(manager.getUploadList().get(0).path);
                        EventBus.getDefault().post(new CommonEvents<>("UPLOAD_TYPE_BG", manager.getUploadList().get(0).path));
                    }
                    ToastUtils.showToast(PersonInfoActivity.this, "修改成功");
                }
            });
        });
        // Called only after the file list and both listeners are set on the manager.
        myManager.uploadStarted();
    }

    /**
     * 关注或取消关注的popwindow
     */
    void initMorePopwindow() {
        final FansClubPopwindow popwindow = new FansClubPopwindow.Builder(PersonInfoActivity.this).setLayoutRes(R.layout.menu_bottom_popuwindow).setLayoutWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).createPopwin();
        // Unfollow is offered only while currently following.
        if (userDetail.isFollowing()) {
            popwindow.getView(R.id.cancel_follow).setVisibility(View.VISIBLE);
        }
        // Only the buttons this menu needs are made visible in the shared popup layout.
        popwindow.getView(R.id.bt_cancel).setVisibility(View.VISIBLE);
        popwindow.getView(R.id.bt_report).setVisibility(View.VISIBLE);
        popwindow.setViewClick(R.id.bt_cancel, v -> popwindow.dismiss());
        popwindow.setViewClick(R.id.bt_report, v -> {
            popwindow.dismiss();
            ReportFansActivity.launch(this, ReportFansActivity.class, userDetail.getUid() + "", null, userDetail.getNickName(), "", 4);
        });
        popwindow.setViewClick(R.id.cancel_follow, v -> {
            final User user = new User();
            user.setFollowing(userDetail.isFollowing());
            user.setUid(userDetail.getUid());
            user.friendShipChange(PersonInfoActivity.this, new FansClubJsonHttpCallBack(null, null) {
                @Override
                public void onGetRightResult(JSONObject object, Object result) {
                    // After unfollowing, the flag becomes false and setUserFollow shows the follow
                    // button again.
                    userDetail.setFollowing(!userDetail.isFollowing());
                    setUserFollow();
                    popwindow.dismiss();
                    // 通知我的关注刷新
                    EventBus.getDefault().post(new CommonEvents<>("personFollows"));
                    ToastUtils.showToast(PersonInfoActivity.this, "取消关注成功!");
                }
            });
        });
        // Anchored to the root container, bottom-centred with no offset.
        popwindow.showAtLocation((View) findViewById(R.id.fl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The type picks the button text and which request code the crop screen is started with; any
     * other value shows the button with no click action.
     */
    private void initViewPagerGridView(int type){
        final FansClubPopwindow popwindow = new FansClubPopwindow.Builder(this).setLayoutRes(R.layout.menu_bottom_popuwindow).setLayoutWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).createPopwin();
        TextView changePicBtn = (TextView) popwindow.getView(R.id.btn_change_pic);
        TextView cancelBtn = (TextView) popwindow.getView(R.id.bt_cancel);
        changePicBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        popwindow.setViewClick(R.id.bt_cancel, (v) -> {
            popwindow.dismiss();
        });
        if(type == UPLOAD_TYPE_HEAD) {
            changePicBtn.setText(getString(R.string.change_head));
            changePicBtn.setOnClickListener((v) -> {
                uploadHeadFromPopwindow(popwindow, v);
            });
        }else if(type == UPLOAD_TYPE_BG){
            changePicBtn.setText(getString(R.string.change_bg));
            changePicBtn.setOnClickListener((v) -> {
                uploadBgFromPopwindow(popwindow,v);
            });
        }
        popwindow.showAtLocation((View) this.findViewById(R.id.fl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void uploadHeadFromPopwindow(FansClubPopwindow popwindow , View v) {
        onClippicLaunchPermissions(RESULT_UPDATEHEAD_OK , popwindow);
    }
    private void uploadBgFromPopwindow(FansClubPopwindow popwindow , View v) {
        onClippicLaunchPermissions(RESULT_UPDATE_BG_OK , popwindow);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * The type doubles as the request code, so onActivityResult can tell avatar from background;
     * the menu is closed once the crop screen is launched.
     */
    public void onClippicLaunchPermissions(int type, FansClubPopwindow popwindow) {
        Intent intent = new Intent(PersonInfoActivity.this, ClipPictureActivity.class);
        startActivityForResult(intent, type);
        popwindow.dismiss();
    }


}
