/*
 * Lets the user pick stars across four region tabs, with a search field that opens a separate
 * search screen. The screen is started for a result, and the isToMain extra decides what the
 * confirm button does once the server returns the logged-in user's subscribed artists. In one case
 * it stores the first artist id and opens the main screen. In the other it simply goes back.
 * Whenever another screen returns RESULT_OK, the pager is rebuilt. Leaving through back always
 * reports RESULT_OK and posts a GET_ARTIST_LIST event.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.fragment.ChooseStarFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.CustomeAutoCompleteTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;

import java.util.List;

public class ChooseStarActivity extends BaseActivity {
    View chooseStarViewPagerlayout;
    MyViewPagerAdapter adapter;
    /**
     * Array order defines the tab order and the position handed to each ChooseStarFragment. Its
     * length must stay equal to getCount, or getPageTitle will index out of bounds.
     */
    String[] titles = new String[]{"华语", "韩流", "欧美", "日本"};
    ViewPager pager;
    CustomeAutoCompleteTextView searchEdit;
    TabLayout chooseTab;
    boolean isToMain;

    public static void launch(Activity from,boolean isToMain){
        Intent intent=new Intent(from,ChooseStarActivity.class);
        intent.putExtra("isToMain", isToMain);
        // The result comes back to the caller's onActivityResult under request code 10000.
        from.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_star);
        // Without the extra, the flag defaults to true, so a plain launch confirms into the main
        // screen.
        isToMain=getIntent().getBooleanExtra("isToMain", true);
        chooseStarViewPagerlayout = findViewById(R.id.choose_star_pager_layout);
        findViewById(R.id.del_icon).setVisibility(View.GONE);
        FansClubTitle title=getTitleBar(R.id.title_layout);
        title.setTitleText(R.string.choose_star_title);
        // Confirm: requires at least one subscribed artist before leaving
        title.setRightImageAndClick(R.drawable.title_ok_btn_selecter, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The uid is sent as a decimal string. The callback reads the response's "list"
                // array as JSONObjects.
                FansClubHttpClient.getInstance().get(ChooseStarActivity.this,
                        "https://fapi.fanclub.example/star/user/sub/artists.json", new BaseHttpParams("uid",
                                LoginUtils.getInstance().getLoginUserId() + ""), new FansClubJsonHttpCallBack<JSONObject>("list",
                                JSONObject.class, true) {

                            @Override
                            public void onGetRightListResult(
                                    JSONObject object, List<JSONObject> objects) {
                                if (isToMain) {
                                    // Only the first returned artist becomes the current star. For
                                    // example, a list with ids 5 and 9 stores 5.
                                    LoginUtils.getInstance().setStarId(objects.get(0).getLong("id"));
                                    MainActivity.launch(ChooseStarActivity.this, MainActivity.class);
                                } else {
                                    // Goes through onBackPressed so the RESULT_OK result and the
                                    // event are still sent.
                                    onBackPressed();
                                }
                            }

                            @Override
                            public void onGetRightResultEmpty() {
                                ToastUtils.showToast(ChooseStarActivity.this, "请至少选择一个艺人");
                            }
                        });
            }
        });
        pager = (ViewPager) findViewById(R.id.star_pager);
        // With four pages, a limit of 4 keeps every neighbouring page alive, so switching tabs
        // does not recreate fragments.
        pager.setOffscreenPageLimit(4);
        chooseTab = (TabLayout) findViewById(R.id.choose_tab);
        setPagerAndTab();
        searchEdit = (CustomeAutoCompleteTextView) findViewById(R.id.search_star_edit);
        searchEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChooseStarEditActivity.launch(ChooseStarActivity.this);
            }
        });
    }


    /**
     * Each call installs a new adapter and rebinds the tabs. It runs from onCreate and again on
     * every RESULT_OK returned to this screen.
     */
    public void setPagerAndTab() {
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        chooseTab.setupWithViewPager(pager);
    }

    class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
            // Drop previously attached fragments so the pager is rebuilt fresh
            if (fm != null && fm.getFragments() != null && fm.getFragments().size() > 0) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : fm.getFragments()) {
                    if (f != null) {
                        ft.remove(f);
                    }
                }
                ft.commit();
                fm.executePendingTransactions();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 to 3 selects the region matching titles[position].
            return ChooseStarFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Hard-coded to match the four entries in titles.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any screen returning RESULT_OK, such as the search
        // screen, triggers a rebuild.
        if(resultCode == Activity.RESULT_OK){
            setPagerAndTab();
        }
    }


    @Override
    public void onBackPressed() {
        // Set unconditionally, so the caller sees success however this screen is left.
        setResult(RESULT_OK);
        EventBus.getDefault().post(new CommonEvents<String>("GET_ARTIST_LIST"));
        super.onBackPressed();
    }
}
