/*
 * Shows and manages one chat group's settings screen: its avatar, name, notice, member count, a
 * row of up to six member avatars, a message-sound toggle, a chat background choice and a quit or
 * dissolve button. On create, the group id and name are read from the launching intent, the views
 * are bound, and then a chain runs: an SDK login wait, a group detail fetch, a member id lookup,
 * and a server request for the member profiles. Only after that chain succeeds is the content
 * shown and the owner/member wording set. Owner-only edits open other screens, and their results
 * come back through onActivityResult by request code.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.GroupMemberActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.activity_myinfo.ScreenshotSelectePicActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.entity.GroupMemberListEntity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.AdaptiveGridLayoutManager;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.popuwindow.FansClubPopwindow;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.upload.UploadItem;
import com.quaviro.funsclub.upload.UploadManager;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.quaviro.funsclub.utils.letter.emoj.UserInfoManagerNew;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Owner checks throughout compare the group's owner string with the logged-in user id formatted as
 * a decimal string, so owner-only actions do nothing until the group details have loaded.
 */
public class GroupManageActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout id_group_manage_ll;
	private CustomDraweeView id_group_manage_iv;
	private TextView id_group_user_count_tv;
	private TextView id_group_notification_tv;
	private TextView id_group_name_tv;
	private AccountManageAdapter mAdapter;
	private GridLayoutManager mGridLayoutManager;
	private TIMGroupDetailInfo mTIMGroupDetailInfo;
	private String name;
	private String groupId;
	private CheckBox cb_message_group_mute;
	private Button bt_delete_chat;
	/**
	 * Holds at most one picked image, because onActivityResult clears it before adding the new
	 * file; setHeadImg uploads its contents.
	 */
	private ArrayList<FileItem> mFileItem = new ArrayList<FileItem>();
	/**
	 * Request codes 2001, 2002 and 2004 decide which branch of onActivityResult handles a
	 * returning screen.
	 */
	public static int GRUOP_MANAGE_UPDATE_NAME = 2001;
	public static int GRUOP_MANAGE_UPDATE_NOTIFICATION = 2002;
	public static final int FOR_QUITE = 2003;
	final int SELECT_PIC_GROUPMANANGE_FLAG=2004;

	/**
	 * Starts this screen for a result under FOR_QUITE; both extras must be set, because groupId
	 * drives every SDK and server call here.
	 */
	public static void launch(BaseActivity from, String groupId,String name) {
		Intent intent = new Intent(from, GroupManageActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("name", name);
		from.startActivityForResult(intent, FOR_QUITE);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The order matters: setTitleBar assigns groupId and name from the intent, and
		// loadGroupDetailInfo needs groupId to already be set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_group_manage);
		setTitleBar();
		initView();
		loadGroupDetailInfo();
	}

	private void setTitleBar() {
        groupId = getIntent().getStringExtra("groupId");
        name = getIntent().getStringExtra("name");
		FansClubTitle title =getTitleBar(R.id.title_layout);
		title.setTitleText(name);
		title.setLeftImageAndClick(R.drawable.title_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		id_group_manage_ll = (LinearLayout) findViewById(R.id.id_group_manage_ll);
		id_group_manage_iv = (CustomDraweeView) findViewById(R.id.id_group_manage_iv);
		RelativeLayout id_group_name_rl = (RelativeLayout) findViewById(R.id.id_group_name_rl);
		RelativeLayout id_group_user_count_rl = (RelativeLayout) findViewById(R.id.id_group_user_count_rl);
		RelativeLayout id_group_notification_rl = (RelativeLayout) findViewById(R.id.id_group_notification_rl);
		id_group_notification_tv = (TextView) findViewById(R.id.id_group_notification_tv);
		id_group_name_tv = (TextView) findViewById(R.id.id_group_name_tv);
		id_group_user_count_tv = (TextView) findViewById(R.id.id_group_user_count_tv);
		cb_message_group_mute = (CheckBox) findViewById(R.id.cb_message_group_mute);
		RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.id_account_manage_recyclerview);
		bt_delete_chat = (Button) findViewById(R.id.bt_delete_chat);
		mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mAdapter = new AccountManageAdapter(R.layout.item_group_apply);
		// Six columns match the member preview, which loadTypeUser caps at six users.
		mGridLayoutManager = new AdaptiveGridLayoutManager(this, 6);
		mRecyclerView.setLayoutManager(mGridLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		// The sound toggle reads one global preference key with no group id in it, so it is shared
		// by all chats and starts checked when the key is unset.
		cb_message_group_mute.setChecked(SharedPreferencesHelper.getDefaultSharedPreferences().getBoolean("message_sound", true));
		id_group_name_rl.setOnClickListener(this);
		id_group_user_count_rl.setOnClickListener(this);
		id_group_notification_rl.setOnClickListener(this);
		bt_delete_chat.setOnClickListener(this);
		cb_message_group_mute.setOnClickListener(this);
		id_group_manage_iv.setOnClickListener(this);

		findViewById(R.id.id_setting_char_bg).setOnClickListener(this);
	}

	/**
	 * The detail request runs only after SDKHelper reports a successful login; on error nothing
	 * happens and the content container is never made visible.
	 */
	private void loadGroupDetailInfo() {
		final ArrayList<String> groupList = new ArrayList<String>();
		groupList.add(groupId);
		SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(this) {
			@Override
			public void onLoginSuccess() {
				TIMGroupManager.getInstance().getGroupDetailInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
					@Override
					public void onError(int code, String desc) {
						ToastUtils.showToast(GroupManageActivity.this, desc);
					}

					@Override
					public void onSuccess(List<TIMGroupDetailInfo> infoList) {
						loadTypeUser(infoList);
					}
				});
			}
		});
	}

	/**
	 * Maximum group size from the last loaded detail entry; it stays 0 until loading finishes and
	 * is passed to the member list screen.
	 */
	long maxMember;

	/**
	 * Asks the server for the group's owner and member ids, then requests their profiles; the map
	 * must hold a non-empty "owner" list and a "member" list, or the get(0) or toString() calls
	 * throw.
	 */
	private void loadTypeUser(final List<TIMGroupDetailInfo> infoList) {
		UserInfoManagerNew.getInstance().getMemberFromServer(this, groupId, new UserInfoManagerNew.GetMemberFromServerListener() {
			// Worked example: an owner list [7] and a member list [101, 102] send ownerId=7 and
			// memberIds "101,102", because "[101, 102]" loses its brackets and its spaces.
			@Override
			public void onGetMemberFromServer(HashMap<String, ArrayList<String>> memberList) {
				// memberIds: the member list's toString() without brackets and spaces
				FansClubHttpClient.getInstance().get(GroupManageActivity.this, "https://api.fanclub.example/star/chatroom/group/member_list.json",
						new BaseHttpParams("ownerId", memberList.get("owner").get(0)).add("memberIds", memberList.get("member").toString().substring(1, memberList.get("member").toString().length() - 1).replace(" ", "")),
						new FansClubJsonHttpCallBack<GroupMemberListEntity>("", GroupMemberListEntity.class, false) {
							@Override
							public void onGetRightResult(com.alibaba.fastjson.JSONObject object, GroupMemberListEntity result) {
								super.onGetRightResult(object, result);
								id_group_manage_ll.setVisibility(View.VISIBLE);
								// Only one group id was requested, so the list normally has one
								// entry; if it has more, each entry overwrites the views and
								// maxMember, and the last one wins.
								for (TIMGroupDetailInfo info : infoList) {
									Log.d("PicBigFragment", "groupId: " + info.getGroupId() + " group name: " + info.getGroupName()
											+ " group owner: " + info.getGroupOwner() + " group create time: " + info.getCreateTime()
											+ " group last info time: " + info.getLastInfoTime() + " group last msg time: " + info.getLastMsgTime()
											+ " group getFaceUrl: " + info.getFaceUrl() + " group getGroupAddOpt: " + info.getGroupAddOpt()
											+ " group getGroupIntroduction: " + info.getGroupNotification() + " group getMaxMemberNum: " + info.getMaxMemberNum()
											+ " group member num: " + info.getMemberNum());
									maxMember = info.getMaxMemberNum();
									setDataGroup(info);
									//判断是否是群主,群主弹出解鞥群，否则退群
									if (!TextUtils.isEmpty(info.getGroupOwner()) && info.getGroupOwner().equals(Long.toString(LoginUtils.getInstance().getLoginUserId()))) {
										bt_delete_chat.setText("解散该聊天");
									} else {
										bt_delete_chat.setText("退出聊天");
									}
								}
								// The owner is always placed at index 0, and the adapter marks
								// position 0 with an extra icon.
								ArrayList<User> users = new ArrayList<User>();
								users.add(0, result.getOwnerInfo());
								if (result.getUsers() != null) {
									users.addAll(result.getUsers());
								}
								// Example: an owner plus nine members makes ten users, and
								// subList(0, 6) shows the owner and the first five members,
								// filling exactly one grid row.
								if(users.size()>6){
									mAdapter.setmDatas(users.subList(0,6));
								}else {
									mAdapter.setmDatas(users);
								}
							}
						});
			}
		});
	}

	/**
	 * Stores the detail for later owner checks and fills the texts; the count reads as
	 * memberNum/maxMemberNum, for example "12/200".
	 */
	private void setDataGroup(TIMGroupDetailInfo info) {
		mTIMGroupDetailInfo = info;
		id_group_name_tv.setText(info.getGroupName());
		id_group_notification_tv.setText(info.getGroupNotification());
		id_group_user_count_tv.setText(info.getMemberNum() + "/" + info.getMaxMemberNum());
		// Non-owners lose the arrow icons on the name and notice rows, which matches onClick
		// ignoring taps on those rows for them.
		if (mTIMGroupDetailInfo != null && !TextUtils.isEmpty(mTIMGroupDetailInfo.getGroupOwner()) && !mTIMGroupDetailInfo.getGroupOwner().equals(Long.toString(LoginUtils.getInstance().getLoginUserId()))) {
			findViewById(R.id.id_chat_group_manage_name_iv).setVisibility(View.GONE);
			findViewById(R.id.id_group_notification_iv).setVisibility(View.GONE);
		}
		// An empty face URL falls back to the bundled default group icon.
		if (!TextUtils.isEmpty(info.getFaceUrl())) {
			id_group_manage_iv.loadPicByUrl(info.getFaceUrl());
		} else {
			id_group_manage_iv.loadPicByResId(R.drawable.group_icon_nomal);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_group_manage_iv:
				// Only the owner can change the avatar; anyone else tapping it gets no response.
				if (mTIMGroupDetailInfo != null && !TextUtils.isEmpty(mTIMGroupDetailInfo.getGroupOwner()) && mTIMGroupDetailInfo.getGroupOwner().equals(Long.toString(LoginUtils.getInstance().getLoginUserId()))) {
					onGetEXTERNALPermissions();//上传头像
				}
				break;
			case R.id.id_group_name_rl:

				if (mTIMGroupDetailInfo != null && !TextUtils.isEmpty(mTIMGroupDetailInfo.getGroupOwner()) && mTIMGroupDetailInfo.getGroupOwner().equals(Long.toString(LoginUtils.getInstance().getLoginUserId()))) {
					// The name editor returns its new text under "group_value" with this request
					// code, and onActivityResult shows it without reloading.
					UpdateGroupInfoActivity.launch(this, UpdateGroupInfoActivity.class, GRUOP_MANAGE_UPDATE_NAME, groupId, id_group_name_tv.getText().toString(), 1);
				}
				break;
			case R.id.id_group_user_count_rl:
				MobclickAgent.onEvent(this,"chat_overview_member_btn");
				// Member count is open to everyone; maxMember is 0 if the details have not loaded
				// yet.
				GroupMemberActivity.launch(this, groupId, maxMember);
				break;
			case R.id.id_group_notification_rl:
				if (mTIMGroupDetailInfo != null && !TextUtils.isEmpty(mTIMGroupDetailInfo.getGroupOwner()) && mTIMGroupDetailInfo.getGroupOwner().equals(Long.toString(LoginUtils.getInstance().getLoginUserId()))) {
					UpdateGroupInfoActivity.launch(this, UpdateGroupInfoActivity.class, GRUOP_MANAGE_UPDATE_NOTIFICATION, groupId, id_group_notification_tv.getText().toString(), 2);
				}
				break;
			case R.id.cb_message_group_mute:
				// The checkbox has already toggled when the click arrives, so its new state is
				// saved directly.
				if (cb_message_group_mute.isChecked()) {
					SharedPreferencesHelper.getDefaultEditor().putBoolean("message_sound", true).commit();
				} else {
					SharedPreferencesHelper.getDefaultEditor().putBoolean("message_sound", false).commit();
				}
				break;
			case R.id.id_setting_char_bg:
				MobclickAgent.onEvent(GroupManageActivity.this,"chat_overview_wallpaper_btn");
				settintCharBg();
				break;
			case R.id.bt_delete_chat: //解散该聊天
				MobclickAgent.onEvent(GroupManageActivity.this,"chat_overview_quit_btn");
				// A non-owner leaves at once without a confirmation dialog; the early return keeps
				// the owner branch from running.
				if (mTIMGroupDetailInfo != null && !TextUtils.isEmpty(mTIMGroupDetailInfo.getGroupOwner()) && !mTIMGroupDetailInfo.getGroupOwner().equals(Long.toString(LoginUtils.getInstance().getLoginUserId()))) {
					quitGroup();
					return;
				}
				// The owner must confirm first. If the details are missing or the owner is empty,
				// neither branch runs and the button does nothing.
				if (mTIMGroupDetailInfo != null && !TextUtils.isEmpty(mTIMGroupDetailInfo.getGroupOwner()) && mTIMGroupDetailInfo.getGroupOwner().equals(Long.toString(LoginUtils.getInstance().getLoginUserId()))) {
					new FansClubDialog.Builder(GroupManageActivity.this).setMessage(R.string.summary_group_delete_chat).setTitle("提示")
							.setLeftBtn("取消", (dialog, which) -> dialog.dismiss())
							.setRightBtn("确定", (dialog, which) -> {
								deleteGroup();
								dialog.dismiss();
								// finish() runs right after deleteGroup() starts, without waiting
								// for its callbacks.
								finish();
							}).createOkBtnDialog().show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 设置头像
	 */
	@Override
	public void onGetEXTERNALPermissions() {
		// The picker is started with SELECT_PIC_GROUPMANANGE_FLAG, and its returned "select_file"
		// triggers the upload in onActivityResult.
		ScreenshotSelectePicActivity.launch(this, ScreenshotSelectePicActivity.class,SELECT_PIC_GROUPMANANGE_FLAG);
	}

	private void setHeadImg() {
		// With no picked file, nothing is uploaded.
		if (mFileItem.size() > 0) {
			final UploadManager myManager = UploadManager.getInstance(this);
			myManager.setUploadFileItems(mFileItem).setOneListener(new UploadManager.UploadOneCompleteListener() {
				@Override
				public void onUploadComplete(Object obj, int index) {
					UploadItem item = (UploadItem) obj;
					// Each finished upload is stored at its index, so that setHeadImgFromUpload
					// can read index 0 once all uploads are complete.
					myManager.getUploadList().put(index, item);
				}

				@Override
				public void onUploadError(UploadManager myManager) {
					// A failed upload clears stored results and cancels remaining jobs before
					// showing the failure toast.
					myManager.getUploadList().clear();
					myManager.deleteAllJob();
					ToastUtils.showToast(GroupManageActivity.this, "创建失败");
				}
			}).setListener(manager -> setHeadImgFromUpload(manager));
			myManager.uploadStarted();
		}
	}

	/**
	 * Called by the all-complete listener; only the first uploaded item's path is used as the new
	 * group face URL.
	 */
	final void setHeadImgFromUpload(UploadManager manager) {
		UploadItem item = manager.getUploadList().get(0);
		setHeadImgTim(item.getPath());
	}


	private void setHeadImgTim(String url) {
		TIMCallBack cb = new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				//错误码code和错误描述desc，可用于定位请求失败原因
				Log.e("PicBigFragment", "Modify group info failed: " + code + " desc" + desc);
				ToastUtils.showToast(GroupManageActivity.this, desc);
			}

			@Override
			public void onSuccess() {
				Log.e("PicBigFragment", "Modify group info succ");
				// On success the view shows the local file that was picked, not the uploaded URL.
				id_group_manage_iv.loadPicByUrl(mFileItem.get(0).getFilePath());
			}
		};
		TIMGroupManager.getInstance().modifyGroupFaceUrl(groupId, url, cb);
	}

	private void settintCharBg() {
		// Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so the menu spans the screen
		// width and sits at the bottom of fl_main.
		FansClubPopwindow popwindow = new FansClubPopwindow.Builder(this).setLayoutRes(R.layout.menu_bottom_popuwindow).setLayoutWH(-1, -2).createPopwin();
		TextView bt_defalut_bg = (TextView) popwindow.getView(R.id.bt_defalut_bg);
		TextView bt_custom_bg = (TextView) popwindow.getView(R.id.bt_custom_bg);
		TextView cancelBtn = (TextView) popwindow.getView(R.id.bt_cancel);

		bt_defalut_bg.setVisibility(View.VISIBLE);
		bt_custom_bg.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.VISIBLE);

		// Each option dismisses the popup itself before acting.
		popwindow.setViewClick(R.id.bt_defalut_bg, (v) -> resetCharBg(popwindow, v));
		popwindow.setViewClick(R.id.bt_custom_bg, (v) -> chooseCustomCharBg(popwindow, v));
		popwindow.setViewClick(R.id.bt_cancel, (v) -> dismissPopwindow(popwindow, v));
		popwindow.showAtLocation((View) findViewById(R.id.fl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	final void resetCharBg(FansClubPopwindow popwindow, View v) {
		popwindow.dismiss();
		// The background preference is keyed by the group id from the intent; writing an empty
		// string there restores the default for this group only.
		SharedPreferencesHelper.getDefaultEditor().putString(getIntent().getStringExtra("groupId"), "").commit();
	}

	final void chooseCustomCharBg(FansClubPopwindow popwindow, View v) {
		popwindow.dismiss();
		// Unlike the avatar picker, this passes groupManageFlag and the group id, and this screen
		// handles no result for it.
		ScreenshotSelectePicActivity.launch(this, ScreenshotSelectePicActivity.class, ScreenshotSelectePicActivity.groupManageFlag, groupId);
	}

	static void dismissPopwindow(FansClubPopwindow popwindow, View v) {
		popwindow.dismiss();
	}

	/**
	 * Waits for SDK login before quitting; a failure shows the SDK's description as a toast, and
	 * success closes the screen.
	 */
	private void quitGroup() {
		SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(this) {
			@Override
			public void onLoginSuccess() {
				TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
					@Override
					public void onError(int code, String desc) {
						ToastUtils.showToast(GroupManageActivity.this, desc);
					}

					@Override
					public void onSuccess() {
						ToastUtils.showToast(GroupManageActivity.this, "退群成功");
						finish();
					}
				});
			}
		});
	}

	/**
	 * Reached only from the confirmed owner branch, so mTIMGroupDetailInfo is non-null here. The
	 * SDK deletion comes first, and the server is told through the deduct request only after it
	 * succeeds.
	 */
	private void deleteGroup() {
		SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(this) {
			@Override
			public void onLoginSuccess() {
				TIMGroupManager.getInstance().deleteGroup(mTIMGroupDetailInfo.getGroupId(), new TIMCallBack() {
					@Override
					public void onError(int code, String desc) {
					}

					@Override
					public void onSuccess() {
						FansClubHttpClient.getInstance().post(GroupManageActivity.this, "https://api.fanclub.example/star/chatroom/group/deduct.json",
								new BaseHttpParams("GroupId", mTIMGroupDetailInfo.getGroupId()), new FansClubJsonHttpCallBack(null, null) {
									@Override
									public void onGetRightResult(com.alibaba.fastjson.JSONObject object, Object result) {
										// The success toast and finish() depend on the server
										// reply, not only on the SDK deletion.
										ToastUtils.showToast(GroupManageActivity.this, "解散群成功!");
										finish();
									}
								});
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, such as from a screen closed with no result, leaves everything unchanged.
		if (data != null) {
			String value = data.getStringExtra("group_value");
			if (requestCode == GRUOP_MANAGE_UPDATE_NAME) {
				id_group_name_tv.setText(value);
			} else if (requestCode == GRUOP_MANAGE_UPDATE_NOTIFICATION) {
				id_group_notification_tv.setText(value);
			}else if(requestCode==SELECT_PIC_GROUPMANANGE_FLAG){
				// Replacing rather than appending keeps exactly one file, so index 0 in
				// setHeadImgTim always refers to this pick.
				mFileItem.clear();
				mFileItem.add((FileItem) data.getSerializableExtra("select_file"));
				setHeadImg();
			}
		}
	}

	/**
	 * Binds each User to a grid cell; position 0 is the owner, because loadTypeUser inserts the
	 * owner first.
	 */
	class AccountManageAdapter extends CommonSingleTypeAdapter<User> {
		public AccountManageAdapter(int layoutId) {
			super(GroupManageActivity.this, layoutId, mGridLayoutManager);
		}

		@Override
		public void convert(final RecyclerViewHolder helper, final User item) {
			if (helper.getAdapterPosition() == 0) {
				helper.setViewVisablity(R.id.id_item_group_apply_iv, View.VISIBLE);
			} else {
				helper.setViewVisablity(R.id.id_item_group_apply_iv, View.GONE);
			}
			// Users with no small avatar get the default round icon; otherwise the large avatar
			// URL is loaded.
			if (TextUtils.isEmpty(item.getSmallAvatar())) {
				helper.setRoundImageByResId(R.id.item_horizontal_group_apply, R.drawable.round_default_icon);
			} else {
				helper.setRoundImageByUrl(R.id.item_horizontal_group_apply, item.getLargeAvatar());
			}
			((CustomDraweeView) helper.getView(R.id.item_horizontal_group_apply)).setResizeOptions(new ResizeOptions(45, 45));
			helper.setDraweeViewBorder(R.id.item_horizontal_group_apply, 4.0F, R.color.f1f1f1);
			// The verified badge needs both the verified flag and a non-empty badge URL; otherwise
			// it is hidden, so recycled cells do not keep an old badge.
			if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
				helper.setViewVisablity(R.id.item_horizontal_group_apply_verified, View.VISIBLE);
				helper.setImageByUrl(R.id.item_horizontal_group_apply_verified, item.getVerifiedImg());
			} else {
				helper.setViewVisablity(R.id.item_horizontal_group_apply_verified, View.GONE);
			}
			helper.setOnClickListener(R.id.item_horizontal_group_apply, (v) -> onAvatarClick(item, v));
		}

		final void onAvatarClick(final User item, View v) {
			// Tapping your own avatar does nothing; any other user opens their profile page.
			if (LoginUtils.getInstance().getLoginUserId() != item.getUid()) {
				PersonInfoActivity.launch(GroupManageActivity.this, item.getUid());
			}
		}
	}

}
