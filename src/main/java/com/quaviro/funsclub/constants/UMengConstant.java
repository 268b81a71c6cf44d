/*
 * Holds public string constants, one per tracked screen, list or button, and each constant's value
 * is exactly its own field name. Nothing is computed here; callers read a field and pass its
 * string on, so the string, not the Java identifier, is the key that leaves this class. Keys are
 * grouped by app area: most start with an area prefix and end with a kind suffix of _btn, _page or
 * _list.
 */
package com.quaviro.funsclub.constants;

/** UMeng统计常量. */
public class UMengConstant {
	// 首页底部三方导航
	public static final String bottomtab_home = "bottomtab_home"; //首页-底部三方导航
	/**
	 * The bottom tab keys share the bottomtab_ prefix followed by the tab name, so a new tab would
	 * follow as bottomtab_ plus its name.
	 */
	public static final String bottomtab_find = "bottomtab_find"; //发现-底部三方导航
	public static final String bottomtab_chat = "bottomtab_chat"; //聊天-底部三方导航
	public static final String bottomtab_mypage = "bottomtab_mypage"; //我的-底部三方导航
	// 首页-其他
	public static final String home_more_btn = "home_more_btn"; //点击热搜区-更多图标
	public static final String home_changeidol_btn = "home_changeidol_btn"; //点击更换偶像图标
	/**
	 * A key ending in _page marks a whole screen, _btn marks a tap on one control, and _list marks
	 * a list. The suffix is part of the string value, so it is what tells these kinds apart
	 * wherever the key is recorded.
	 */
	public static final String home_news_page = "home_news_page"; //新闻-列表详情页
	public static final String home_picfile_page = "home_picfile_page"; //图片专辑-专区详情页
	public static final String home_videofile_page = "home_videofile_page"; //视频专辑-专区详情页
	public static final String home_videobig_page = "home_videobig_page"; //爆米花小视频-更多页面
	public static final String home_ranking_btn = "home_ranking_btn"; //点击内容-榜单切换按钮
	public static final String home_ranking_page = "home_ranking_page"; //主页榜单列表页面
	/**
	 * This key reuses the home_picfile_ stem of the album screen key above, so both album keys
	 * share one prefix.
	 */
	public static final String home_picfile_alldown_btn = "home_picfile_alldown_btn"; //点击图片专辑-全部下载图标
	// 首页-全部
	public static final String home_all_page = "home_all_page"; //首页-"全部"托盘页
	/**
	 * browse_page has no home_ prefix although it sits in the home group, so a match on the home_
	 * prefix would not include it.
	 */
	public static final String browse_page = "browse_page"; //广场页
	// 首页-新闻频道
	public static final String home_news_list = "home_news_list"; //新闻列表
	/**
	 * Each content channel (news, picture, video, trace) repeats the same keys under its own
	 * prefix: liketab_list, replytab_list, like_btn, reply_btn and share_btn. The picture and
	 * video channels also have a collect_btn, which news and trace lack.
	 */
	public static final String home_news_liketab_list = "home_news_liketab_list"; //新闻-点赞名单列表
	public static final String home_news_replytab_list = "home_news_replytab_list"; //新闻-点评名单列表
	public static final String home_news_like_btn = "home_news_like_btn"; //新闻-点赞按钮
	public static final String home_news_reply_btn = "home_news_reply_btn"; //新闻-点评按钮
	public static final String home_news_share_btn = "home_news_share_btn"; //新闻-分享按钮
	// 首页-图片频道
	public static final String home_pic_list = "home_pic_list"; //图片列表
	public static final String home_pic_page = "home_pic_page"; //图片-大图页面
	public static final String home_pic_liketab_list = "home_pic_liketab_list";//图片-点赞名单列表
	public static final String home_pic_replytab_list = "home_pic_replytab_list";//图片-点评名单列表
	public static final String home_pic_like_btn = "home_pic_like_btn"; //图片-点赞按钮
	public static final String home_pic_reply_btn = "home_pic_reply_btn"; //图片-点评按钮
	public static final String home_pic_collect_btn = "home_pic_collect_btn"; //图片-收藏按钮
	public static final String home_pic_share_btn = "home_pic_share_btn"; //图片-分享图标
	/**
	 * The two bigpic_ keys drop the home_ prefix even though they are grouped with the picture
	 * channel.
	 */
	public static final String bigpic_save_btn = "bigpic_save_btn"; //大图-图片保存按钮
	public static final String bigpic_originalimage_btn = "bigpic_originalimage_btn"; //大图-查看原图按钮
	// 首页-视频频道
	public static final String home_video_list = "home_video_list"; //视频列表
	public static final String home_video_liketab_list = "home_video_liketab_list";//视频-点赞名单列表
	public static final String home_video_replytab_list = "home_video_replytab_list";//视频-点评名单列表
	public static final String home_video_like_btn = "home_video_like_btn"; //视频-点赞按钮
	public static final String home_video_reply_btn = "home_video_reply_btn"; //视频-点评按钮
	public static final String home_video_collect_btn = "home_video_collect_btn"; //视频-收藏按钮
	public static final String home_video_share_btn = "home_video_share_btn"; //视频-分享按钮
	// 首页-足迹频道
	public static final String home_trace_list = "home_trace_list"; //足迹列表
	public static final String home_trace_liketab_list = "home_trace_liketab_list"; //足迹-点赞名单列表
	public static final String home_trace_replytab_list = "home_trace_replytab_list"; //足迹-点评名单列表
	public static final String home_trace_like_btn = "home_trace_like_btn"; //足迹-点赞按钮
	public static final String home_trace_reply_btn = "home_trace_reply_btn"; //足迹-点评按钮
	public static final String home_trace_share_btn = "home_trace_share_btn"; //足迹-分享按钮
	
	// 发现-话题板块
	public static final String find_create_btn = "find_create_btn"; //创建话题按钮
	/**
	 * The value is spelled exactly like the field, find_resour_btn. Changing the string creates a
	 * new key rather than renaming the old one, while renaming only the field leaves the value
	 * unchanged.
	 */
	public static final String find_resour_btn = "find_resour_btn"; //找资源按钮
	public static final String find_page = "find_page"; //"发现"托盘页
	public static final String find_banner_btn = "find_banner_btn"; //"发现"托盘页-banner
	public static final String find_topic_btn = "find_topic_btn"; //"发现"托盘页-话题
	public static final String find_topidol_btn = "find_topidol_btn"; //"发现"托盘页-偶像
	public static final String find_topic_page = "find_topic_page"; //话题详情页
	public static final String find_topic_news_btn = "find_topic_news_btn"; //话题-新闻切换按钮
	public static final String find_topic_pic_btn = "find_topic_pic_btn"; //话题-图片切换按钮
	public static final String find_topic_video_btn = "find_topic_video_btn"; //话题-视频切换按钮
	// 发现-粉丝墙板块
	public static final String find_follow_btn = "find_follow_btn"; //"发现"托盘页-我的关注
	public static final String find_join_btn = "find_join_btn"; //"发现"托盘页-一起加入
	/**
	 * These search_ keys sit in the fan wall group but start with search_, matching search_page
	 * further down rather than the find_ prefix around them.
	 */
	public static final String search_idol_btn = "search_idol_btn"; //搜索-请改偶像按钮
	public static final String search_fwall_btn = "search_fwall_btn"; //搜索-粉丝墙标签按钮
	public static final String search_topic_btn = "search_topic_btn"; //搜索-话题标签按钮
	public static final String search_user_btn = "search_user_btn"; //搜索-用户标签按钮
	// 发现-聊天板块
	public static final String find_chat_page = "find_chat_page"; //"发现"托盘页-聊天关注
	public static final String chat_detail_more_btn = "chat_detail_more_btn"; //聊天详情页-右上角更多
	public static final String chat_allchat_list = "chat_allchat_list"; //聊天列表-所有聊天列表
	public static final String chat_mychat_list = "chat_mychat_list"; //聊天列表-我参与的聊天列表
	/**
	 * chat_allchat_btn and chat_allchat_list differ only in their suffix, so the entry tap and the
	 * list it opens are separate keys.
	 */
	public static final String chat_allchat_btn = "chat_allchat_btn"; //发现-(所有)聊天名单入口
	public static final String chat_creat_btn = "chat_creat_btn"; //聊天名单列表-创建聊天按钮
	public static final String chat_creatfinish_btn = "chat_creatfinish_btn";//创建聊天-创建按钮
	public static final String chat_overview_wallpaper_btn = "chat_overview_wallpaper_btn"; //聊天概览-聊天壁纸切换按钮
	public static final String chat_overview_member_btn = "chat_overview_member_btn"; //聊天概览-讨论组成员
	public static final String chat_overview_quit_btn = "chat_overview_quit_btn"; //聊天概览-退出讨论部按钮
	public static final String chat_more_btn = "chat_more_btn"; //聊天内容-右上角更多的按钮
	// 爆米花小视频页面
	public static final String ranvideo_btn = "ranvideo_btn"; //首页-左上角爆米花小视频
	/**
	 * These are compile-time constant strings, so Java copies their values into every class that
	 * reads them. A changed value here reaches those classes only after they are recompiled too.
	 */
	public static final String ranvideo_page = "ranvideo_page"; //爆米花视频托盘
	public static final String ranvideo_play_btn = "ranvideo_play_btn"; //爆米花顶部-播放记录
	public static final String ranvideo_like_btn = "ranvideo_like_btn"; //爆米花顶部-点赞
	public static final String ranvideo_reply_btn = "ranvideo_reply_btn"; //爆米花底部-评论量
	public static final String ranvideo_share_btn = "ranvideo_share_btn"; //爆米花底部-分享
	public static final String cached_play_btn = "cached_play_btn"; //播放视频-播放
	/**
	 * my_viedocache_btn sits with the popcorn video keys but uses the my_ prefix of the personal
	 * page group, and its value keeps this exact spelling.
	 */
	public static final String my_viedocache_btn = "my_viedocache_btn"; //我-视频缓存
	
	// 粉丝墙板块
	public static final String fwall_move_btn = "fwall_move_btn"; //粉丝墙-吐槽
	public static final String fwall_edit_btn = "fwall_edit_btn"; //粉丝墙-编辑
	public static final String fwall_reply_btn = "fwall_reply_btn"; //粉丝墙-点评
	public static final String fwall_like_btn = "fwall_like_btn"; //粉丝墙-点赞
	public static final String fwall_collect_btn = "fwall_collect_btn"; //粉丝墙-收藏
	// 粉丝墙板块-最新的吐槽
	public static final String fwall_all_list = "fwall_all_list"; //粉丝墙-全部
	/**
	 * fwall_recom_btn and fwall_recomcare_btn are tab taps, while the surrounding _list keys name
	 * the fan wall lists that those tabs show.
	 */
	public static final String fwall_recom_btn = "fwall_recom_btn"; //粉丝墙-点击"推荐"标签
	public static final String fwall_recomcare_btn = "fwall_recomcare_btn"; //粉丝墙-点击"推荐关注"标签
	public static final String fwall_hot_list = "fwall_hot_list"; //粉丝墙-热门
	public static final String fwall_gem_list = "fwall_gem_list"; //粉丝墙-精华
	public static final String fwall_care_list = "fwall_care_list"; //粉丝墙-关注
	public static final String fwall_state_page = "fwall_state_page"; //粉丝墙-列表页主体详情
	public static final String fwall_state_reply_btn = "fwall_state_reply_btn"; //粉丝墙-列表页点评按钮
	public static final String fwall_state_like_btn = "fwall_state_like_btn"; //粉丝墙-列表页点赞按钮
	public static final String fwall_state_collect_btn = "fwall_state_collect_btn"; //粉丝墙-列表页收藏按钮
	public static final String fwall_state_move_btn = "fwall_state_move_btn"; //粉丝墙-列表页吐槽按钮
	public static final String fwall_state_replytab_list = "fwall_state_replytab_list"; //粉丝墙-状态点评名单
	public static final String fwall_state_liketab_list = "fwall_state_liketab_list"; //粉丝墙-状态点赞名单
	public static final String fwall_state_movetab_list = "fwall_state_movetab_list"; //粉丝墙-状态吐槽名单
	/**
	 * The fwall_state_ keys follow the channel pattern above, with reply, like, collect and share,
	 * and add a move_btn and a movetab_list that the channels do not have.
	 */
	public static final String fwall_state_share_btn = "fwall_state_share_btn"; //粉丝墙-蘑菇墙状态分享
	// 粉丝墙-偶像排行榜
	public static final String idol_ranking_page = "idol_ranking_page"; //粉丝墙-偶像排行榜样页
	/**
	 * idol_ranking_page and idol_ranking_btn differ only in suffix, so opening the ranking screen
	 * and tapping the list button count separately.
	 */
	public static final String idol_ranking_btn = "idol_ranking_btn";  //粉丝墙-偶像列表按钮
	// 粉丝墙-请改偶像
	public static final String stateedit_topic_btn = "stateedit_topic_btn"; //请改-点击#号按钮
	/**
	 * stateedit_ keys cover the editor toolbar, and the reply_ keys below repeat the topic, aite
	 * and emoji set for the reply text box without a location key.
	 */
	public static final String stateedit_aite_btn = "stateedit_aite_btn"; //请改-点击@按钮
	public static final String stateedit_emoji_btn = "stateedit_emoji_btn"; //请改-点击表情按钮
	public static final String stateedit_local_btn = "stateedit_local_btn"; //请改-点击发布地点图标
	// 聊天-聊天详情
	public static final String reply_topic_btn = "reply_topic_btn"; //点击吐槽文本021按钮
	public static final String reply_aite_btn = "reply_aite_btn"; //点击吐槽文本@按钮
	public static final String reply_emoji_btn = "reply_emoji_btn"; //点击吐槽文本表情按钮
	
	
	public static final String search_page = "search_page"; //"发现"托盘页-搜索框
	
	/**
	 * Each login key names one sign-in provider, so adding a provider means adding another login_
	 * constant with its own value.
	 */
	public static final String login_qq_btn = "login_qq_btn"; //QQ登录
	public static final String login_weibo_btn = "login_weibo_btn"; //WIEBO登录
	public static final String login_weixin_btn = "login_weixin_btn"; //微信登录
	// 我的个人主页
	public static final String my_page = "my_page"; //我的页面
	public static final String mypage_homepage_list = "mypage_homepage_list"; //粉丝墙-我的个人主页
	public static final String my_sign_btn = "my_sign_btn"; //我的-签到
	public static final String my_level_btn = "my_level_btn"; //我的-T豆
	public static final String my_fans_btn = "my_fans_btn"; //我的-粉丝
	public static final String my_care_btn = "my_care_btn"; //我的-关注
	/**
	 * my_fans_btn and mypage_fans_btn have different values, so the fans entry on the my page
	 * screen and the one on the personal home page count as separate keys. The care pair works the
	 * same way.
	 */
	public static final String mypage_fans_btn = "mypage_fans_btn"; //我的个人主页-粉丝
	public static final String mypage_care_btn = "mypage_care_btn"; //我的个人主页-关注
	public static final String mypage_state_list = "mypage_state_list"; //我的个人主页-状态列表
	// 他人的个人主页
	public static final String others_homepage_list = "others_homepage_list"; //粉丝墙-他人的个人主页
	/**
	 * The others_ keys match only part of the mypage_ set: there is a care key and a state list
	 * key, but no fans key.
	 */
	public static final String others_care_btn = "others_care_btn"; //他人-关注
	public static final String others_state_list = "others_state_list"; //他人-状态列表
	// 我的收藏
	public static final String my_collect_btn = "my_collect_btn"; //我的-收藏
	public static final String my_state_btn = "my_state_btn"; //我的-状态
	/**
	 * Each value equals its field name, and Java does not allow two fields with the same name in
	 * one class. So no two constants here share a value, and a new constant whose value equals its
	 * name keeps that true.
	 */
	public static final String my_set_btn = "my_set_btn"; //我的-设置
}
