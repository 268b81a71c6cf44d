/*
 * Collects string names for events as public constants, and no two of the values are the same.
 * Several values differ from their constant names in case or spelling, so anything that matches on
 * the string must use the value itself.
 */
package com.quaviro.funsclublib.event;

public class EventBusConstant {
    public static final String TOPICCONTENT_STATUS_LIST = "topiccontent_status_list";
    public static final String STATUSDETAILCOMMENTFRAGMENT = "statusDetailCommentFragment";
    public static final String MAIN_MESSAGE_NUM = "main_message_num"; // 主菜单消息提醒。
    public static final String REFRESH_FANS_LIST_4_LIKE = "REFRESH_FANS_LIST_4_LIKE";
    public static final String STATUSDETAILREFRESHTITLE = "statusDetailRefreshTitle";
    public static final String FRIENDSWALLREFRESH = "friendsWallRefresh";
    public static final String FRIENDSWALLALLREFRESH = "friendsWallAllRefresh";
    public static final String MYSTATUSREFRESH = "myStatusRefresh";
    public static final String MYPAGESTATUSLIST = "myPageStatusList";
    /**
     * The _NO value and the next one differ only by their suffix, and each is a separate name.
     */
    public static final String HIT_VIEWPAGER_SCROLL_NO = "hit_viewpager_scroll_no";
    public static final String HIT_VIEWPAGER_SCROLL = "hit_viewpager_scroll";
    public static final String CLEAR_MAIN_CONTAINER_FRAGMENT = "CLEAR_MAIN_CONTAINER_FRAGMENT";
    /**
     * The value is "personNikeName", not the constant's name, so matching on the string needs this
     * exact spelling.
     */
    public static final String PERSON_NICK_NAME = "personNikeName";//通知个人资料我的页面刷新
    public static final String PERSON_SIGN = "personSign"; //我的页面刷新签名
    public static final String CLEAR_STARPIC_FRAGMENT = "CLEAR_STARPIC_FRAGMENT";//清除明星美照列表
    public static final String PERSON_FOLLOWS = "personFollows";  //刷新关注我的喜欢关注列表等
    public static final String DOWNLOAD_STATUS = "download_status";
    public static final String PERSON_INFO_REFRESH = "personInfoRefresh";  //刷新页面数据
    public static final String ARTIST_INFO_REFRESH = "artistInfoRefresh"; //刷新艺人本页数据

    /**
     * A new key needs a value unlike every existing one, or two events would share a name.
     */
    public static final String GET_ARTIST_LIST = "GET_ARTIST_LIST"; //通知主本地明星列表从服务器上拉取艺人列表
    public static final String UPLOAD_TYPE_HEAD="UPLOAD_TYPE_HEAD";//头像上传
    public static final String UPLOAD_TYPE_BG="UPLOAD_TYPE_BG";//背景上传
}
