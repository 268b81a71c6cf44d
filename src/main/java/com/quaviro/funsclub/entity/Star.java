/*
 * Star entry with an id, a name, a head image, subscribe and black flags, and several counts.
 * changeSubStatus sends an HTTP post through the shared FansClubHttpClient instance. It chooses a
 * delete or a create endpoint from the current subscribe flag and passes the id as the parameter
 * aid. getLayoutRes supplies an item layout when the adapter is a FindSearchAdapter.
 */
package com.quaviro.funsclub.entity;

import android.content.Context;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.FindSearchAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;

public class Star extends BaseHasTypeBean {

    private long    id;
    private String  name;
    private String  headImg;
    // 订阅
    private boolean subStatus;
    // true拉黑，false取消拉黑
    private boolean black;
    private int     subNum;
    private int     topicCount;
    private int     fansCount;

    /**
     * Example: with subStatus true and id 42, this posts aid "42" to the delete endpoint; with
     * subStatus false, the same aid goes to the create endpoint. The flag is left unchanged here,
     * so it must be set elsewhere once the request result is known. Until then, a second call
     * sends the same request again.
     */
    public void changeSubStatus(Context context, FansClubJsonHttpCallBack httpCallBack) {
        FansClubHttpClient.getInstance().post(context,
                isSubStatus() ? "https://api.service.example/star/user/sub/delete.json"
                        : "https://api.service.example/star/user/sub/create.json",
                new BaseHttpParams("aid", "" + getId()), httpCallBack);
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    /**
     * These two fields are declared below their accessors; tab and picNum are plain ints that
     * default to zero.
     */
    private int tab;
    private int picNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isSubStatus() {
        return subStatus;
    }

    public void setSubStatus(boolean subStatus) {
        this.subStatus = subStatus;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getSubNum() {
        return subNum;
    }

    public void setSubNum(int subNum) {
        this.subNum = subNum;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    /**
     * Returns the name, which is null until it is set.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Only FindSearchAdapter gets a layout, item_find_star; any other adapter gets 0.
     */
    @Override
    public int getLayoutRes(CommonMultipleTypeAdapter adapter) {
        if (adapter instanceof FindSearchAdapter) {
            return R.layout.item_find_star;
        }

        return 0;
    }
}
