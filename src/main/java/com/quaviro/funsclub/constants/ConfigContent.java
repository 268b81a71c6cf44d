package com.quaviro.funsclub.constants;

/** 页面间startActivityForResult用的请求码. */
public class ConfigContent {
	public static final int RELEASE_STATUS_DETAIL_FLAG = 1001; //发表评论
	public static final int RELEASE_STATUS_TO_FORWARD_FLAG = 1002; //转发状态
}
