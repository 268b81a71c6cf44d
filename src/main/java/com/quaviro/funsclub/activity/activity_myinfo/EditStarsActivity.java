/*
 * Shows the logged-in user's followed stars in a four-column grid, below a header that sets who
 * may view them and links to editing the list. onCreate builds the views and adapter first and
 * then fetches the star list, because the network callbacks write into the adapter. Tapping a
 * visibility option highlights it at once and posts the change, and the lookLimit field follows
 * only after the server replies. Leaving by back or by either title button hands the current
 * lookLimit back to the launching screen as a result.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ChooseStarActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EditStarsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private List<Star> mList = new ArrayList<>();

    private CommonSingleTypeAdapter<Star> adapter;
    private LinearLayout header;
    private ImageView iv_all;
    private ImageView iv_ff;
    private ImageView iv_only_me;
    /**
     * Visibility value: 0 for ll_all, 1 for ll_ff, 2 for ll_only_me; this is what onBackPressed
     * returns to the caller.
     */
    int lookLimit;

    /**
     * Starts this screen for a result with request code 104; the caller reads the lookLimit extra
     * from the result Intent built in onBackPressed.
     */
    public static void launch(Activity from, int lookLimit) {
        Intent intent = new Intent(from, EditStarsActivity.class);
        intent.putExtra("lookLimit", lookLimit);
        from.startActivityForResult(intent, 104);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_stars);
        initView();
        initData();
    }

    private void initView() {
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText("口袋里的偶像");
        // Both title buttons go through onBackPressed, so either one delivers the result.
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> onBackPressed());
        title.setRightImageAndClick(R.drawable.title_ok_btn_selecter, v -> onBackPressed());
        // Inflated with no parent and later given to the adapter as its custom header, so its
        // child views are looked up on header rather than on the activity.
        header = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_edit_stars_header, null);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_edit_stars);
        iv_all = (ImageView) header.findViewById(R.id.iv_all);
        iv_ff = (ImageView) header.findViewById(R.id.iv_ff);
        iv_only_me = (ImageView) header.findViewById(R.id.iv_only_me);
        // Read before setLookLimit so the header shows the caller's current choice; a missing
        // extra falls back to 0.
        lookLimit = getIntent().getIntExtra("lookLimit", 0);
        setLookLimit(lookLimit);
        LinearLayout ll_all = (LinearLayout) header.findViewById(R.id.ll_all);
        LinearLayout ll_ff = (LinearLayout) header.findViewById(R.id.ll_ff);
        LinearLayout ll_only_me = (LinearLayout) header.findViewById(R.id.ll_only_me);
        LinearLayout ll_edit = (LinearLayout) header.findViewById(R.id.ll_edit);
        ll_all.setOnClickListener(this);
        ll_ff.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        ll_only_me.setOnClickListener(this);

        // Must run before initData, because that request's callbacks call adapter.
        initStarsData();
    }

    private void initData() {
        // Asks for up to 500 followed stars for the logged-in uid, starting from minId 0, and the
        // parsed "list" array replaces the adapter's data.
        FansClubHttpClient.getInstance().get(this, "https://api.example/star/user/sub/artists.json", new BaseHttpParams("uid", LoginUtils.getInstance().getLoginUserId() + "").add("size", "500").add("minId", "0"), new FansClubJsonHttpCallBack<Star>("list", Star.class, true) {

            @Override
            public void onGetRightListResult(JSONObject object, List<Star> objects) {
                adapter.setmDatas(objects);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                adapter.onLoadSuccess();
            }
        });
    }


    private void initStarsData() {
        GridLayoutManager manager=new GridLayoutManager(this,4);
        mRecyclerView.setLayoutManager(manager);
        adapter = new CommonSingleTypeAdapter<Star>(this, R.layout.personinfo_item_recycler,manager) {
            @Override
            public void convert(RecyclerViewHolder helper, Star item) {
                helper.setText(R.id.tx_persion_info_item, item.getName());
                helper.setRectangleImageByUrl(R.id.iv_persion_info_item, item.getHeadImg());
            }
        };
        adapter.setCustomHeaderView(header);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Each option highlights its icon first and then sends the change; for example, tapping
        // ll_ff shows index 1 as selected while changeLook(1) is still in flight.
        switch (v.getId()) {
            case R.id.ll_all:
                setLookLimit(0);
                changeLook(0);
                break;
            case R.id.ll_ff:
                setLookLimit(1);
                changeLook(1);
                break;
            case R.id.ll_only_me:
                setLookLimit(2);
                changeLook(2);
                break;
            case R.id.ll_edit:
                // Comes back through onActivityResult.
                ChooseStarActivity.launch(this,false);
                break;
        }
    }

    // Only marks the matching option as selected; the field is updated once the server accepts the change
    public void setLookLimit(int lookLimit) {
        // The array order fixes the value mapping, so index 0 is iv_all, 1 is iv_ff and 2 is
        // iv_only_me; a value outside 0 to 2 leaves all three unselected.
        ImageView[] imageViews = {iv_all, iv_ff, iv_only_me};
        for (int i = 0; i < imageViews.length; i++) {
            if (i == lookLimit) {
                imageViews[i].setBackgroundResource(R.drawable.edit_stars_selected);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.edit_stars_unselected);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads the list, which covers the return from
        // ChooseStarActivity.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    void changeLook(int lookLimit) {
        // Sends the new value together with the star id from LoginUtils.
        FansClubHttpClient.getInstance().post(this, "https://api.example/star/user/update.json", new BaseHttpParams("lookLimit", lookLimit + "").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {

            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                // The parameter shadows the field, so the outer instance is named explicitly.
                EditStarsActivity.this.lookLimit = lookLimit;
                ToastUtils.showToast(EditStarsActivity.this, "修改权限成功!");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK and carries the last value the server accepted.
        Intent intent = new Intent();
        intent.putExtra("lookLimit", lookLimit);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
