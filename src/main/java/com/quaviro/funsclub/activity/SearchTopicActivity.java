/*
 * Lets the user pick a topic and hands it back to the caller: each path that selects one puts
 * "#name#" into the "name" extra, sets RESULT_OK and finishes. On start it loads recent topics
 * into a list shown as the header of the hot-topic RecyclerView, and the first hot-topic page;
 * scrolling to the end asks for further pages. Typing asks the server for keyword suggestions, and
 * choosing one or pressing the search key runs a keyword search that hides the hot list and shows
 * a results list, or a row that offers the typed text itself as a new topic. nowPage carries the
 * hot-topic paging across requests, and nowText holds the latest input for the suggestion callback
 * and that row.
 */
package com.quaviro.funsclub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.CommonAdapter;
import com.quaviro.funsclub.adapter.MyArrayAdapter;
import com.quaviro.funsclub.adapter.ViewHolder;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.FindAllEntity;
import com.quaviro.funsclub.entity.Topic;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.CustomeAutoCompleteTextView;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.widget.CustomListView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.List;

import okhttp3.Request;

public class SearchTopicActivity extends BaseActivity {
  private CustomListView mCommonHeaderListView;
  private CommonAdapter mCommonHeaderAdapter;
  private RecyclerView mBodyListView;
  private CommonSingleTypeAdapter mAdapter;
  private CommonSingleTypeAdapter mSearchResultAdapter;
  private RecyclerView mSearchResultRv;
  private View mNoSearchLayout;

  /**
   * Index of the last requested hot-topic page; the request offset is nowPage * 20. It is reset to
   * 0 on a fresh load, raised on load-more, and lowered again when a load-more brings no page.
   */
  private int nowPage = 0;

  CustomeAutoCompleteTextView findSearchEdit;
  MyArrayAdapter<String> keyWordAdapter;
  /**
   * Set only in afterTextChanged; read by the no-result row's click and by the suggestion
   * callback.
   */
  String nowText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_topic);
    initControlls();
    // Runs after initControlls because the request callbacks write into adapters that initPage
    // creates.
    initData();
  }

  private void initData() {
    doSearchRecentTopic();
    doSearchHotTopic(false);
  }

  private void initControlls() {
    initTitleBar();
    initPage();
  }

  private void initPage() {
    mSearchResultRv = (RecyclerView) findViewById(R.id.search_topic_recycle);
    mNoSearchLayout = findViewById(R.id.nosearch_layout);
    // Returns the typed text as a topic, so typing cats and tapping this row gives "#cats#".
    mNoSearchLayout.setOnClickListener((v) -> {
      String text = "#" + nowText + "#";
      Intent intent = new Intent();
      intent.putExtra("name", text);
      setResult(RESULT_OK, intent);
      finish();
    });
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    mSearchResultAdapter = new CommonSingleTypeAdapter<Topic>(this, R.layout.item_topic_text, manager) {
      @Override
      public void convert(RecyclerViewHolder helper, Topic item) {
        helper.setText(R.id.item_tv, "#" + item.getName() + "#");
      }
    };
    mSearchResultRv.setLayoutManager(manager);
    mSearchResultAdapter.setOnItemClickListener((holder, position) -> {
      Intent intent = new Intent();
      intent.putExtra("name", "#" + ((Topic) mSearchResultAdapter.getItem(position)).getName() + "#");
      setResult(RESULT_OK, intent);
      finish();
    });
    mSearchResultRv.setAdapter(mSearchResultAdapter);

    // Inflated without a parent and attached to mAdapter as its header, so the recent-topic list
    // scrolls together with the hot topics.
    View view = View.inflate(this, R.layout.header_search_topic_listview, null);
    mCommonHeaderListView = (CustomListView) view.findViewById(R.id.header_topic_listview);
    mCommonHeaderAdapter = new MyAdapter(this, R.layout.item_topic_text);
    mCommonHeaderListView.setOnItemClickListener((parent, itemView, position, id) -> {
      Intent intent = new Intent();
      intent.putExtra("name", "#" + ((Topic) mCommonHeaderAdapter.getItem(position)).getName() + "#");
      setResult(RESULT_OK, intent);
      finish();
    });

    mCommonHeaderListView.setAdapter(mCommonHeaderAdapter);

    mBodyListView = (RecyclerView) findViewById(R.id.listView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mBodyListView.setLayoutManager(layoutManager);
    mBodyListView.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.f1f1f1)).size(
            UIUtils.dip2px(1)).build());
    mBodyListView.setItemAnimator(new DefaultItemAnimator());
    // The lambda is the adapter's load-more callback, which asks for the next hot-topic page.
    mAdapter = new CommonSingleTypeAdapter<Topic>(this, R.layout.item_topic_text, mBodyListView, () -> {
      doSearchHotTopic(true);
    }) {
      @Override
      public void convert(RecyclerViewHolder helper, Topic item) {
        helper.setText(R.id.item_tv, "#" + item.getName() + "#");
      }
    };
    mAdapter.setCustomHeaderView(view);
    // position 0 is the header view
    mAdapter.setOnItemClickListener((holder, position) -> {
      Intent intent = new Intent();
      // Tapping position 3 therefore reads data item 2.
      intent.putExtra("name", "#" + ((Topic) mAdapter.getItem(position - 1)).getName() + "#");
      setResult(RESULT_OK, intent);
      finish();
    });
    mBodyListView.setAdapter(mAdapter);

    findSearchEdit = (CustomeAutoCompleteTextView) findViewById(R.id.search_edit);
    keyWordAdapter = new MyArrayAdapter<String>(this, R.layout.item_choose_star_name);
    findSearchEdit.setAdapter(keyWordAdapter);
    findSearchEdit.addTextChangedListener(new TextWatcherUtil() {
      @Override public void afterTextChanged(Editable s) {
        nowText = s.toString();
        // Non-empty text shows the delete icon, asks for suggestions and relabels the no-result
        // row, but leaves list visibility alone until a search answers; empty text brings the hot
        // list back and hides the results and the no-result row.
        if (nowText.length() > 0) {
          findViewById(R.id.del_icon).setVisibility(View.VISIBLE);
          searchAuto(nowText);
          ((TextView) findViewById(R.id.nosearch_text)).setText("#" + nowText + "#");
        } else {
          findViewById(R.id.del_icon).setVisibility(View.GONE);
          mBodyListView.setVisibility(View.VISIBLE);
          mSearchResultRv.setVisibility(View.GONE);
          mNoSearchLayout.setVisibility(View.GONE);
        }
      }
    });
    findSearchEdit.setOnItemClickListener((parent, v, position, id) -> {
      doSearchContentByKeyWord(keyWordAdapter.getItem(position));
    });
    // The search key searches the raw typed text and closes the suggestion drop-down so it does
    // not cover the results; returning true consumes the action, any other action returns false
    // and is left to the view.
    findSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        doSearchContentByKeyWord(findSearchEdit.getText().toString());
        findSearchEdit.dismissDropDown();
        return true;
      }
      return false;
    });
    findViewById(R.id.del_icon).setOnClickListener((v) -> findSearchEdit.setText(""));
    // Stays hidden until the text watcher sees non-empty text.
    findViewById(R.id.del_icon).setVisibility(View.GONE);
  }

  /**
   * 初始化标题栏
   */
  private void initTitleBar() {
    FansClubTitle mTitleBar = (FansClubTitle) findViewById(R.id.search_topic_title);
    mTitleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> SearchTopicActivity.this.finish());
    mTitleBar.setTitleText(getResources().getString(R.string.search_topic_title));
  }

  /**
   * 搜索热门话题
   */
  private void doSearchHotTopic(boolean isMore) {
    if (isMore) {
      nowPage++;
    } else {
      nowPage = 0;
    }
    // Captured so onAfter can tell whether another call moved nowPage while this request was
    // running.
    final int requestPage = nowPage;
    // Page 3 sends offset 60 with size 20; aid is the star id from LoginUtils.
    FansClubHttpClient.getInstance()
        .get(this, "https://api.fanhub.example/star/topic/hot.json",
            new BaseHttpParams("offset", nowPage * 20 + "").add("size", "20")
                .add("aid", LoginUtils.getInstance().getStarId() + ""),
            new FansClubJsonHttpCallBack<Topic>("topicList", Topic.class, true) {
              // Becomes true only when the list-result callback runs for this request.
              boolean pageLoaded = false;

              @Override
              public void onGetRightListResult(JSONObject object, List<Topic> objects) {
                pageLoaded = true;
                if (isMore) {
                  mAdapter.addmDatas(objects);
                } else {
                  mAdapter.setmDatas(objects);
                }
              }

              @Override public void onAfter() {
                super.onAfter();
                // A load-more that brought no page gives the page back so it is asked for again.
                if (isMore && !pageLoaded && nowPage == requestPage) {
                  nowPage--;
                }
                // Runs whether or not a page arrived.
                mAdapter.onLoadSuccess();
              }
            });
  }

  /**
   * Uses its own page index, independent of the hot-topic paging, so a keyword search always
   * starts at the first page and replaces earlier results.
   */
  private void doSearchContentByKeyWord(String keyword) {
    int searchPage = 0;
    FansClubHttpClient.getInstance()
        .get(this, "https://api.fanhub.example/star/search/all.json",
            new BaseHttpParams("offset", searchPage * 20 + "").add("size", "20")
                .add("topicByArtist", "1")
                .add("aid", LoginUtils.getInstance().getStarId() + "")
                .add("keyword", keyword),
            new FansClubJsonHttpCallBack<FindAllEntity.TopicsEntity>("topics", FindAllEntity.TopicsEntity.class) {
              @Override
              public void onGetRightResult(JSONObject object, FindAllEntity.TopicsEntity result) {
                // Any answer switches the view to the results list, even an empty one.
                mBodyListView.setVisibility(View.GONE);
                mSearchResultRv.setVisibility(View.VISIBLE);
                if (result != null && result.getTopicList() != null) {
                  if (searchPage == 0) {
                    mSearchResultAdapter.setmDatas(result.getTopicList());
                  } else {
                    mSearchResultAdapter.addmDatas(result.getTopicList());
                  }
                }
                // An absent or empty topic list on the first page shows the no-result row labelled
                // with the typed text; otherwise that row is hidden.
                if (searchPage == 0 && (result == null
                    || result.getTopicList() == null
                    || result.getTopicList().size() == 0)) {
                  mNoSearchLayout.setVisibility(View.VISIBLE);
                } else {
                  mNoSearchLayout.setVisibility(View.GONE);
                }
              }
            });
  }

  /**
   * 搜索近期话题
   */
  private void doSearchRecentTopic() {
    // Sends no parameters; the recent topics fill the header list, and a null list leaves the
    // previous header content in place.
    FansClubHttpClient.getInstance()
        .get(this, "https://api.fanhub.example/star/topic/recent.json", null,
            new FansClubJsonHttpCallBack<Topic>("topicList", Topic.class, true) {
              @Override
              public void onGetRightListResult(JSONObject object, List<Topic> objects) {
                if (objects != null) {
                  mCommonHeaderAdapter.setmDatas(objects);
                }
              }
            });
  }

  /**
   * 搜索自动提示
   *
   * @param key keyWord
   */
  private void searchAuto(String key) {
    // Type 3 with size 10 asks for at most ten suggestions for the current key.
    FansClubHttpClient.getInstance()
        .get(this, "https://api.fanhub.example/star/search/auto_completed.json",
            new BaseHttpParams("type", "3").add("size", "10").add("keyword", key),
            new FansClubJsonHttpCallBack<String>("list", String.class, true) {
              // The empty body means the base class's pre-request step does not run for suggestion
              // requests.
              @Override public void onBefore(Request request) {
              }

              @Override public void onGetRightListResult(JSONObject object, List<String> objects) {
                // The suggestion list is replaced, not merged, on each answer.
                keyWordAdapter.clear();
                keyWordAdapter.addAll(objects);
                // Puts the current text back into the field once the adapter has been refilled.
                findSearchEdit.replaceText(nowText);
              }
            });
  }

  /**
   * Row adapter for the recent-topic header list, showing each topic as "#name#" like the
   * RecyclerView rows.
   */
  class MyAdapter extends CommonAdapter<Topic> {

    public MyAdapter(Context context, int itemLayoutId) {
      super(context, itemLayoutId);
    }

    @Override public void convert(ViewHolder helper, Topic item) {
      helper.setText(R.id.item_tv, "#" + item.getName() + "#");
    }
  }
}
