/*
 * Shows one image package as a three-column staggered grid and lets the user pick images and
 * download them in a batch. onCreate reads the intent extras and shortens the title, then init
 * builds the views and adapter before the first loadData call, because the load callbacks use the
 * adapter and refresh layout. loadData pages by an id cursor, 18 items per request, and either
 * replaces or appends the adapter's list. Selection mode, the picked items (id to original URL)
 * and the select-all flag are shared between the title button, the grid cells and the select-all
 * box. imageDownload passes the picked URLs to ImageDownLoader, and its callbacks post status
 * codes to myHandler, which turns them into toasts.
 */
package com.quaviro.funsclub.activity.video_pic_folder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.activity_detail.PictureDetailActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.ImageFolderInfromEntity;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.ImageDownLoader;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.NetUtil;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureFolderActivity extends BaseActivity
{
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rc_picture_fra;
    /**
     * Holds the list from the latest first-page load only; select-all copies from it, so items
     * appended by paging are not included.
     */
    private List<StarVideoImageEntity> entities;
    private String imagePackageId;
    private TextView mTvTitle;
    private ImageView iv_title_left;
    private String title;
    private TextView tv_title_right;
    /**
     * Passed in as a string; the value "0" hides the batch-download button in initView.
     */
    private String totleCount;
    /**
     * Target folder for batch downloads, built under the external storage root.
     */
    private String downloadUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/funsclub/Download";
    /**
     * Paging cursor: 0 asks for the first page; otherwise it holds the id of the last item already
     * shown.
     */
    private long maxId = 0;
    private LinearLayout ll_bottom_download;
    /**
     * True while selection mode is on; cells read it on every bind to show or hide their
     * checkboxes.
     */
    boolean showcheck;
    private ImageView iv_pic_download_all;
    CheckBox iv_pic_select_all;
    TextView tv_down_numaber1;
    /**
     * Tracks whether select-all is active; deselecting any single item turns it off.
     */
    boolean isAll;
    /**
     * Selected items keyed by entity id with the original image URL as the value; re-selecting the
     * same id overwrites the entry, and the map's size is the count shown.
     */
    Map<Long, String> imageUrls = new HashMap<>();
    CommonSingleTypeAdapter<StarVideoImageEntity> adapter;

    /**
     * Opens this screen with no title extra, so loadData also fetches the title from the server.
     */
    public static void launch(Context from, String packageId)
    {
        Intent intent = new Intent(from, PictureFolderActivity.class);
        intent.putExtra("packageId", packageId);
        from.startActivity(intent);
    }

    /**
     * The caller picks the target class; the extra keys match the ones onCreate reads.
     */
    public static void launch(Context from, Class clazz, String packageId, String title)
    {
        Intent intent = new Intent(from, clazz);
        intent.putExtra("packageId", packageId);
        intent.putExtra("title", title);
        from.startActivity(intent);
    }

    /**
     * Also passes totleCount, which controls whether the batch-download button is shown.
     */
    public static void launch(Context from, Class clazz, String packageId, String title, String totleCount)
    {
        Intent intent = new Intent(from, clazz);
        intent.putExtra("packageId", packageId);
        intent.putExtra("title", title);
        intent.putExtra("totleCount", totleCount);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_folder);
        mTvTitle = (TextView) findViewById(R.id.yyt_title_middcontent);
        imagePackageId = getIntent().getStringExtra("packageId");
        title = getIntent().getStringExtra("title");
        totleCount = getIntent().getStringExtra("totleCount");
        // Titles longer than 10 characters are cut: a 14-character title shows its first 10
        // characters followed by "...".
        if (title != null)
        {
            if (title.length() > 10)
            {
                mTvTitle.setText(String.format("%s...", title.substring(0, 10)));
            } else
            {
                mTvTitle.setText(title);
            }
        }
        init();
        MobclickAgent.onEvent(this, "home_picfile_page");
    }

    /**
     * initView must run first because loadData uses the adapter in its isMore branch and in every
     * callback.
     */
    private void init()
    {
        initView();
        loadData(false);
    }

    /**
     * 加载图片
     *
     * @param isMore 是否是上拉加载
     */
    private void loadData(final boolean isMore)
    {
        // For load-more the cursor becomes the last shown item's id; if the adapter has no items,
        // maxId keeps its previous value.
        if (isMore)
        {
            if (adapter.getLastData() != null)
            {
                maxId = adapter.getLastData().getId();
            }
        } else
        {
            // A refresh resets the cursor so the server returns the first page.
            maxId = 0;
        }
        //获取标题
        if (title == null || title.isEmpty())
        {
            // With no title from the intent, a second request to the same endpoint is made in
            // parallel and parsed as a single object only to read the title, using the same
            // 10-character cut.
            FansClubHttpClient.getInstance().get(this, "https://fapi.music-site.example/star/image/images.json",
                    new BaseHttpParams("packageId", imagePackageId)
                            .add("maxId", "" + maxId).add("size", "18"), new FansClubJsonHttpCallBack<ImageFolderInfromEntity>(null, ImageFolderInfromEntity.class, false)
                    {
                        @Override
                        public void onGetRightResult(JSONObject object, ImageFolderInfromEntity result)
                        {
                            super.onGetRightResult(object, result);
                            if (result.getTitle().toString().length() > 10)
                            {
                                mTvTitle.setText(String.format("%s...", result.getTitle().substring(0, 10)));
                            } else
                            {
                                mTvTitle.setText(result.getTitle());
                            }
                        }
                    });
        }
        // Main list request; items under the "images" key are parsed into entities.
        FansClubHttpClient.getInstance().get(this, "https://fapi.music-site.example/star/image/images.json",
                new BaseHttpParams("packageId", imagePackageId)
                        .add("maxId", "" + maxId).add("size", "18"),
                new FansClubJsonHttpCallBack<StarVideoImageEntity>("images", StarVideoImageEntity.class, true)
                {
                    @Override
                    public void onGetRightListResult(JSONObject object, List<StarVideoImageEntity> objects)
                    {
                        super.onGetRightListResult(object, objects);
                        // Load-more appends the page; a first load or refresh replaces the list
                        // and keeps it for select-all.
                        if (isMore)
                        {
                            adapter.addmDatas(objects);
                        } else
                        {
                            //保存全部数据，用于全选
                            entities = objects;
                            adapter.setmDatas(objects);
                        }
                    }

                    @Override
                    public void onGetRightResultEmpty()
                    {
                        super.onGetRightResultEmpty();
                        // An empty first page clears the grid; an empty later page leaves the
                        // items already shown.
                        if (maxId == 0)
                        {
                            adapter.setmDatas(new ArrayList<StarVideoImageEntity>());
                        }
                    }

                    @Override
                    public void onAfter()
                    {
                        // Ends the adapter's loading state and stops the swipe spinner.
                        super.onAfter();
                        adapter.onLoadSuccess();
                        refreshLayout.setRefreshing(false);

                    }
                });

    }

    private void initView()
    {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadData(false);
            }
        });

        rc_picture_fra = (RecyclerView) findViewById(R.id.rc_picture_fra);
        // Three columns; the cell size computed in convert assumes this count.
        rc_picture_fra.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        tv_title_right = (TextView) findViewById(R.id.yyt_title_right_text);
        iv_title_left = (ImageView) findViewById(R.id.yyt_title_left_image);
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setImageResource(R.drawable.title_back_selector);
        tv_title_right.setVisibility(View.VISIBLE);
        ll_bottom_download = (LinearLayout) findViewById(R.id.ll_bottom_download);
        tv_down_numaber1 = (TextView) findViewById(R.id.tv_down_numaber1);
        iv_pic_select_all = (CheckBox) findViewById(R.id.iv_pic_select_all);
        iv_pic_download_all = (ImageView) findViewById(R.id.iv_pic_download_all);
        // A null count keeps the button visible; only the exact string "0" hides it.
        if (totleCount != null && totleCount.equals("0"))
        {
            tv_title_right.setVisibility(View.INVISIBLE);
        }
        tv_title_right.setText("批量下载");
        /**
         * 批量下载
         */
        iv_pic_download_all.setOnClickListener((v) ->
        {
            MobclickAgent.onEvent(this, "home_picfile_alldown_btn");
            if (imageUrls.size() == 0)
            {
                ToastUtils.showToast(this, "你还没有选择图片哦!");
            } else
            {
                imageDownload();
            }
        });
        iv_title_left.setOnClickListener((v) -> finish());
        // Entering selection mode keeps any earlier selection, unchecks the select-all box and
        // shows the count; leaving clears the selection and isAll. The full redraw makes every
        // cell show or hide its checkbox.
        tv_title_right.setOnClickListener((v) ->
        {
            showcheck = !showcheck;
            //如果是show就显示选择框
            ll_bottom_download.setVisibility(showcheck ? View.VISIBLE : View.GONE);
            if (showcheck)
            {
                tv_title_right.setText("取消");
                iv_title_left.setVisibility(View.GONE);
                iv_pic_select_all.setChecked(false);
                tv_down_numaber1.setText("" + imageUrls.size());
            } else
            {
                tv_title_right.setText("批量下载");
                iv_title_left.setVisibility(View.VISIBLE);
                imageUrls.clear();
                isAll = false;
            }
            adapter.notifyDataSetChanged();
        });
        // The adapter calls loadData(true) when more items are needed.
        adapter = new CommonSingleTypeAdapter<StarVideoImageEntity>(this, R.layout.activity_picture_folder_item,
                rc_picture_fra, () -> loadData(true))
        {
            @Override
            public void convert(RecyclerViewHolder helper, StarVideoImageEntity item)
            {
                // Cell side in pixels: a 1080-pixel-wide screen gives (1080 - 100) / 3 = 326, used
                // as the decode size for each thumbnail.
                int Size = (int) ((UIUtils.getScreenWidth() - 100) / 3f);
                // Description关于图片的描述 title是标题
                if (item.getType().equals("Image"))
                {
                    helper.setResizeOptions(R.id.iv_pic_image, Size, Size);
                    helper.setImageByUrl(R.id.iv_pic_image, item.getMiddleImage());

                    // The caption is hidden when the description is blank after trimming;
                    // otherwise the title text is shown, processed through TextWatcherUtil, with
                    // link movement so its spans respond to taps.
                    if (item.getDescription().trim().equals("") || item.getDescription().trim().isEmpty())
                    {
                        //如果没有设置就隐藏
                        helper.setViewVisablity(R.id.tv_pic_title, View.GONE);
                    } else
                    {
                        helper.setViewVisablity(R.id.tv_pic_title, View.VISIBLE);
                        TextView tv_pic_title = helper.getView(R.id.tv_pic_title);
                        tv_pic_title.setMovementMethod(LinkMovementMethod.getInstance());
                        tv_pic_title.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(context, item.getTitle(), null, null));
                    }
                }
                // Visibility and checked state are set on every bind so recycled cells match
                // showcheck and imageUrls.
                helper.setViewVisablity(R.id.iv_pic_checked, showcheck ? View.VISIBLE : View.GONE);
                CheckBox iv_pic_checked = helper.getView(R.id.iv_pic_checked);
                iv_pic_checked.setChecked(imageUrls.containsKey(item.getId()));
                //如果选择就添加到集合里，否则就删除
                helper.setOnClickListener(R.id.iv_pic_image, (v) ->
                {
                    // In selection mode a tap toggles membership in imageUrls; removing an item
                    // while select-all is on turns select-all off.
                    if (showcheck)
                    {
                        if (imageUrls.containsKey(item.getId()))
                        {
                            if (isAll)
                            {
                                isAll = false;
                                iv_pic_select_all.setChecked(false);
                            }
                            imageUrls.remove(item.getId());
                        } else
                        {
                            imageUrls.put(item.getId(), item.getOriginalImage());
                        }
                        // Flips this cell's checkbox directly instead of rebinding the whole list.
                        iv_pic_checked.toggle();
                        tv_down_numaber1.setText("" + imageUrls.size());
                    } else
                    {
                        // Outside selection mode, opens the detail screen with the whole loaded
                        // list, the tapped id and its adapter position.
                        PictureDetailActivity.launch(context, (ArrayList<StarVideoImageEntity>) adapter.getmDatas(),
                                "" + item.getId(), helper.getAdapterPosition());
                    }


                });
            }
        };
        rc_picture_fra.setAdapter(adapter);
        /**
         * 全选按钮
         */
        iv_pic_select_all.setOnClickListener((v) ->
        {
            //全选
            if (isAll)
            {
                //清空选中数据
                imageUrls.clear();
            } else
            {
                // If no first page has loaded yet, a toast is shown and nothing is added.
                if (entities != null)
                    //全选中的选中数据
                    for (StarVideoImageEntity entity : entities)
                    {
                        imageUrls.put(entity.getId(), entity.getOriginalImage());
                    }
                else
                {
                    ToastUtils.showToast(this, "网络不可用");
                }
            }
            isAll = !isAll;
            //设置显示选中的个数
            tv_down_numaber1.setText("" + imageUrls.size());
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 图片下载
     */
    private void imageDownload()
    {
        // Without a network connection only a toast is shown and the selection is kept.
        if (NetUtil.isNetAvailable(this))
        {
            // Gathers the selected original URLs; their order follows the HashMap's key iteration,
            // not the grid order.
            List<String> imageList = new ArrayList<>();
            for (Long i : imageUrls.keySet())
            {
                imageList.add(imageUrls.get(i));
            }
            // Posts the in-progress status before the download starts.
            Message message = Message.obtain(myHandler, DOWNLOADING);
            message.sendToTarget();
            // Download callbacks only post codes to myHandler, so the toasts are shown on the
            // thread whose looper the handler was created with.
            new ImageDownLoader(this, downloadUrl, imageList, new ImageDownLoader.DownloadStateListener()
            {
                @Override
                public void onFinish()
                {
                    Message message = Message.obtain(myHandler, DOWNLOAD_SUCCSE);
                    message.sendToTarget();
                }

                @Override
                public void onFailed()
                {
                    Message message = Message.obtain(myHandler, DOWNLOAD_FAILD);
                    message.sendToTarget();
                }
            }).startDownload();
        } else
        {
            ToastUtils.showToast(this, "网络不可用");
        }
    }

    /**
     * Message codes handled by myHandler.
     */
    public static final int DOWNLOAD_SUCCSE = 0;
    public static final int DOWNLOAD_FAILD = 1;
    public static final int DOWNLOADING = 2;
    /**
     * Created while the activity is being built, so it is bound to that thread's looper; each
     * known code shows one status toast.
     */
    private Handler myHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case DOWNLOAD_FAILD:
                    ToastUtils.showToast(PictureFolderActivity.this, "下载失败");
                    break;
                case DOWNLOAD_SUCCSE:
                    ToastUtils.showToast(PictureFolderActivity.this, "下载成功");
                    break;
                case DOWNLOADING:
                    ToastUtils.showToast(PictureFolderActivity.this, "下载中...");
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
