package com.quaviro.funsclub.fragment.firstpage;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.FansListActivity;
import com.quaviro.funsclub.activity.TopicListActivity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;
import com.quaviro.funsclublib.utils.TimeUtiles;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class MainContainerFragmentClosure4 extends FansClubJsonHttpCallBack<User> {

    final MainContainerFragment fragment;

    final long artistId;

    final boolean isRefreshAll;

    MainContainerFragmentClosure4(MainContainerFragment fragment, String key, Class clazz, boolean isList, long artistId, boolean isRefreshAll) {
        super(key, clazz, isList);
        this.fragment = fragment;
        this.artistId = artistId;
        this.isRefreshAll = isRefreshAll;
    }

    @Override
    public void onGetRightResult(JSONObject jo, final User result) {
        super.onGetRightResult(jo, result);
        if (result != null) {
            fragment.mMainPageHeaderView.refreshHeader(result.getBgImg(), result.getHeadImg(), result.getName(), result.getTopicCount() + "", result.getFansCount() + "");
            fragment.mMainPageHeaderView.setViewClick(R.id.fansNum, v -> FansListActivity.launch(fragment.getActivity(), FansListActivity.class));
            fragment.mMainPageHeaderView.setViewClick(R.id.fans_desc, v -> FansListActivity.launch(fragment.getActivity(), FansListActivity.class));
            User user = LoginUtils.getInstance().getLoginUserContent();
            user.setOperated(result.isOperated());
            user.setId(result.getId());
            fragment.mUser = result;

            fragment.titleBar.setTitleText(result.getName());
            SharedPreferencesHelper.getDefaultEditor().putBoolean("is_operated", result.isOperated()).commit();
            fragment.mGlobalArtistId = artistId;
            LoginUtils.getInstance().setStarId(artistId);
            LoginUtils.getInstance().setStarName(result.getName());
            fragment.mMainPageHeaderView.setViewClick(R.id.topic_desc, v -> TopicListActivity.launch(fragment.getActivity(),
                    Long.valueOf(LoginUtils.getInstance().getStarId()).longValue(), result.isSubscibed(), result.getName()));
            fragment.mMainPageHeaderView.setViewClick(R.id.topicNum, v -> TopicListActivity.launch(fragment.getActivity(),
                    Long.valueOf(LoginUtils.getInstance().getStarId()).longValue(), result.isSubscibed(), result.getName()));
            if (isRefreshAll) {
                if (fragment.mAllFragment != null) {
                    fragment.mAllFragment.getPageData(false, artistId);
                }
                SimpleDateFormat df_day = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                String startTime = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), df_day, true);
                String endTime = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), df_day, false);
                if (fragment.mFootPrintFragment != null) {
                    fragment.mFootPrintFragment.getPageData(startTime, endTime, false, artistId);
                }

                if (fragment.mNewsFragment != null) {
                    fragment.mNewsFragment.loadData(false, artistId);
                }
                if (fragment.mPictureFragment != null) {
                    fragment.mPictureFragment.loadData(false, artistId);
                }
                if (fragment.mVideoFragment != null) {
                    fragment.mVideoFragment.loadData(false, artistId);
                }
            }
            fragment.notifyDataChanged(result.isOperated());
        }
    }
}
