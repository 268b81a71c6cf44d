/*
 * Shows a screen of seven notification checkboxes, one master box and six category boxes; it loads
 * their state from a settings endpoint and writes changes back. On open, initView binds the boxes
 * and their listeners, and loadData posts the access token and device token, then copies each
 * "1"/"0" field into a box and its matching messageChecked flag. A tap on a category box stores
 * its server key in requestKey and calls settingInfrom with the inverse of that box's flag. A tap
 * on the master box calls settingInfromAll, which writes every key at once. After a successful
 * write both methods call loadData again, so the boxes and flags are re-read from the server's
 * reply rather than taken from the tap.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.os.Bundle;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.MessageInfromEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;

/**
 * @说明 消息通知界面
 */
public class MessageInfromActivity extends BaseActivity {
    /**
     * The first box is the master switch. Each of the other six maps to one server key, which its
     * listener assigns to requestKey.
     */
    private CheckBox cb_message_all;
    private CheckBox cb_message_system_notify;
    private CheckBox cb_message_new_friend;
    private CheckBox cb_message_comment;
    private CheckBox cb_message_self_mesg;
    private CheckBox cb_message_at_me;
    private CheckBox cb_message_like;
    /**
     * Flags 1 to 7 follow the box order above and hold the last state loaded from the server. They
     * start true and change only in loadData's callback, never on a tap.
     */
    private boolean messageChecked_1=true;
    private boolean messageChecked_2=true;
    private boolean messageChecked_3=true;
    private boolean messageChecked_4=true;
    private boolean messageChecked_5=true;
    private boolean messageChecked_6=true;
    private boolean messageChecked_7=true;
    /**
     * Holds the target value of the latest category tap, which is the inverse of that box's flag,
     * before it is passed to settingInfrom.
     */
    private boolean messageChecked_8;
    /**
     * These are the on and off values the server uses, both in requests and in the loaded
     * settings.
     */
    private String allow="1";
    private String noAllow="0";
    /**
     * Each category listener sets this just before calling settingInfrom, which reads it to name
     * the one field to send. It stays empty until the first such tap.
     */
    private String requestKey = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_inform);
        // initView must run first, because loadData's callback writes to the checkbox fields that
        // initView assigns.
        initView();
        loadData();
    }
    private void initView(){
        FansClubTitle fansClubTitle = getTitleBar(R.id.message_titlt_top);
        fansClubTitle.setTitleText("消息通知");
        // The left title image closes the screen without sending anything.
        fansClubTitle.setLeftImageAndClick(R.drawable.title_back_selector,v -> finish());

        cb_message_all=(CheckBox)findViewById(R.id.cb_message_all);
        cb_message_system_notify=(CheckBox)findViewById(R.id.cb_message_system_notify);
        cb_message_new_friend=(CheckBox)findViewById(R.id.cb_message_new_friend);
        cb_message_comment=(CheckBox)findViewById(R.id.cb_message_comment);
        cb_message_self_mesg=(CheckBox)findViewById(R.id.cb_message_self_mesg);
        cb_message_at_me=(CheckBox)findViewById(R.id.cb_message_at_me);
        cb_message_like=(CheckBox)findViewById(R.id.cb_message_like);

        // Both branches call settingInfromAll with the inverse of messageChecked_1. The new value
        // therefore comes from the last loaded master state, not from the box's own checked state.
        // For example, if the master was loaded as on, a tap sends "0" for all seven keys.
        cb_message_all.setOnClickListener(v -> {
            if (messageChecked_1==true){
                settingInfromAll(messageChecked_1 == true ? false : true);
            }
            else {
                settingInfromAll(messageChecked_1 == true ? false : true);
            }

        });
        cb_message_system_notify.setOnClickListener(v -> {
            // Sets the box to the inverse of its stored flag, so the shown state matches the value
            // about to be sent. messageChecked_2 itself changes only when loadData's reply
            // arrives, so a second tap before then sends the same value again.
            cb_message_system_notify.setChecked(messageChecked_2 == true ? false : true);
            // This must be assigned before settingInfrom runs, because that method reads the field
            // rather than taking the key as a parameter.
            requestKey = "allow_notify";
            messageChecked_8 = messageChecked_2 == true ? false : true;
            settingInfrom(messageChecked_8);
        });

        // Follows the same pattern as the system box, using messageChecked_3 and the allow_friend
        // key.
        cb_message_new_friend.setOnClickListener(v -> {
            cb_message_new_friend.setChecked(messageChecked_3== true ? false : true);
            requestKey = "allow_friend";
            messageChecked_8 = messageChecked_3 == true ? false : true;
            settingInfrom(messageChecked_8);
        });

        // Same pattern, using messageChecked_4 and allow_comment.
        cb_message_comment.setOnClickListener(v -> {
            cb_message_comment.setChecked(messageChecked_4 == true ? false : true);
            requestKey = "allow_comment";
            messageChecked_8 = messageChecked_4 == true ? false : true;
            settingInfrom(messageChecked_8);
        });

        // Same pattern, using messageChecked_5 and allow_message.
        cb_message_self_mesg.setOnClickListener(v -> {
            cb_message_self_mesg.setChecked(messageChecked_5 == true ? false : true);
            requestKey = "allow_message";
            messageChecked_8 = messageChecked_5 == true ? false : true;
            settingInfrom(messageChecked_8);
        });
        // Same pattern, using messageChecked_6 and allow_atme.
        cb_message_at_me.setOnClickListener(v -> {
            cb_message_at_me.setChecked(messageChecked_6 == true ? false : true);
            requestKey = "allow_atme";
            messageChecked_8= messageChecked_6== true ? false : true;
            settingInfrom(messageChecked_8);
        });
        // Same pattern, using messageChecked_7 and allow_like.
        cb_message_like.setOnClickListener(v -> {
            cb_message_like.setChecked(messageChecked_7 == true ? false : true);
            requestKey = "allow_like";
            messageChecked_8 = messageChecked_7 == true ? false : true;
            settingInfrom(messageChecked_8);
        });

    }

    /**
     * 加载数据
     */
    private void loadData() {
        String url = "https://fapi.music-app.example/apns/getsetting.json";
        // Posts the session token and a device token built from "gt-" plus the client_id stored in
        // default shared preferences. With no stored id, the device token is just "gt-".
        FansClubHttpClient.getInstance().post(this, url,
                new BaseHttpParams("access_token", LoginUtils.getInstance().getSSoTk())
                        .add("device_token", "gt-"+ SharedPreferencesHelper.getDefaultSharedPreferences().getString("client_id", "")),
                //1用户ssotoken.device_token 消息推送
                new FansClubJsonHttpCallBack<MessageInfromEntity>(null,
                        MessageInfromEntity.class, false) {

                    @Override
                    public void onGetRightResult(JSONObject response, MessageInfromEntity data) {
                        super.onGetRightResult(response, data);
                        // When the result is null, the per-key copy is skipped, but the master
                        // recompute below still runs on the boxes' current states.
                        if (data != null) {
                            // Each key is compared with "1" and "0" only. Any other value leaves
                            // that box and its flag as they were.
                            if (data.getAllow_notification().equals("1")){
                                cb_message_all.setChecked(true);
                                messageChecked_1=true;
                            }else if (data.getAllow_notification().equals("0")){
                                cb_message_all.setChecked(false);
                                messageChecked_1=false;
                            }
                            if (data.getAllow_notify().equals("1")){
                                cb_message_system_notify.setChecked(true);
                                messageChecked_2=true;
                            }else if (data.getAllow_notify().equals("0")){
                                cb_message_system_notify.setChecked(false);
                                messageChecked_2=false;
                            }
                            if (data.getAllow_friend().equals("1")){
                                cb_message_new_friend.setChecked(true);
                                messageChecked_3=true;
                            }else if (data.getAllow_friend().equals("0")){
                                cb_message_new_friend.setChecked(false);
                                messageChecked_3=false;
                            }
                            if (data.getAllow_comment().equals("1")){
                                cb_message_comment.setChecked(true);
                                messageChecked_4=true;
                            }else if (data.getAllow_comment().equals("0")){
                                cb_message_comment.setChecked(false);
                                messageChecked_4=false;
                            }
                            if (data.getAllow_message().equals("1")){
                                cb_message_self_mesg.setChecked(true);
                                messageChecked_5=true;
                            }else if (data.getAllow_message().equals("0")){
                                cb_message_self_mesg.setChecked(false);
                                messageChecked_5=false;
                            }
                            if (data.getAllow_atme().equals("1")){
                                cb_message_at_me.setChecked(true);
                                messageChecked_6=true;
                            }else if (data.getAllow_atme().equals("0")){
                                cb_message_at_me.setChecked(false);
                                messageChecked_6=false;
                            }
                            if (data.getAllow_like().equals("1")){
                                cb_message_like.setChecked(true);
                                messageChecked_7=true;
                            }else if (data.getAllow_like().equals("0")){
                                cb_message_like.setChecked(false);
                                messageChecked_7=false;
                            }
                        }
                        // The master box is derived here rather than taken from
                        // allow_notification: it ends checked if at least one of the six category
                        // boxes is checked. For example, allow_notification "1" with all six
                        // categories "0" leaves the master unchecked and messageChecked_1 false,
                        // so the next master tap sends "1" to every key.
                        if (cb_message_system_notify.isChecked()||cb_message_new_friend.isChecked()||cb_message_comment.isChecked()
                                ||cb_message_self_mesg.isChecked()||cb_message_at_me.isChecked()||cb_message_like.isChecked()){
                            cb_message_all.setChecked(true);
                            messageChecked_1=true;
                        }else {
                            cb_message_all.setChecked(false);
                            messageChecked_1=false;
                        }
                    }
                });
    }

/**
 * Sends one setting: the key held in requestKey, with "1" when allow is true and "0" otherwise.
 * The parameter shadows the field of the same name, so the field values are read through this.
 */
private void settingInfrom(boolean allow){
  if (allow==true){
      String url = "https://fapi.music-app.example/apns/setting.json";
      // Only the named key is sent alongside the two tokens. The other settings are left out of
      // this request.
      FansClubHttpClient.getInstance().post(this, url,
              new BaseHttpParams("access_token", LoginUtils.getInstance().getSSoTk())
                      .add("device_token", "gt-"+ SharedPreferencesHelper.getDefaultSharedPreferences().getString("client_id", ""))
                      .add(requestKey, this.allow),
              //1用户ssotoken.device_token 消息推送
              new FansClubJsonHttpCallBack<MessageInfromEntity>(null,
                      MessageInfromEntity.class, false) {

                  @Override
                  public void onGetRightResult(JSONObject response, MessageInfromEntity data) {
                      super.onGetRightResult(response, data);
                      // Reloads every setting after the write. This reload is the only path by
                      // which the flags and boxes pick up the new value.
                      loadData();
                  }
              });
  }else {
      // Same request as the branch above, except that it sends noAllow for the key.
      String url = "https://fapi.music-app.example/apns/setting.json";
      FansClubHttpClient.getInstance().post(this, url,
              new BaseHttpParams("access_token", LoginUtils.getInstance().getSSoTk())
                      .add("device_token", "gt-"+ SharedPreferencesHelper.getDefaultSharedPreferences().getString("client_id", ""))
                      .add(requestKey, this.noAllow),
              //1用户ssotoken.device_token 消息推送
              new FansClubJsonHttpCallBack<MessageInfromEntity>(null,
                      MessageInfromEntity.class, false) {

                  @Override
                  public void onGetRightResult(JSONObject response, MessageInfromEntity data) {
                      super.onGetRightResult(response, data);
                          // Reloads after the write, as in the branch above.
                          loadData();
                  }
              });
  }

}
    /**
     * Sends all seven keys, the master allow_notification and the six category keys, with one
     * shared value: "1" when allow is true and "0" otherwise.
     */
    private void settingInfromAll(boolean allow){
        if (allow==true){
            String url = "https://fapi.music-app.example/apns/setting.json";
            FansClubHttpClient.getInstance().post(this, url,
                    new BaseHttpParams("access_token", LoginUtils.getInstance().getSSoTk())
                            .add("device_token", "gt-"+ SharedPreferencesHelper.getDefaultSharedPreferences().getString("client_id", ""))
                            .add("allow_notification", this.allow)
                            .add("allow_notify", this.allow)
                            .add("allow_friend", this.allow)
                            .add("allow_comment", this.allow)
                            .add("allow_atme", this.allow)
                            .add("allow_like", this.allow)
                            .add("allow_message",this.allow),
                    new FansClubJsonHttpCallBack<MessageInfromEntity>(null,
                            MessageInfromEntity.class, false) {

                        @Override
                        public void onGetRightResult(JSONObject response, MessageInfromEntity data) {
                            super.onGetRightResult(response, data);
                            // The reload recomputes the master box from the category values just
                            // written, so it ends checked after this branch.
                            loadData();
                        }
                    });
        }else {
            String url = "https://fapi.music-app.example/apns/setting.json";
            FansClubHttpClient.getInstance().post(this, url,
                    new BaseHttpParams("access_token", LoginUtils.getInstance().getSSoTk())
                            .add("device_token", "gt-"+ SharedPreferencesHelper.getDefaultSharedPreferences().getString("client_id", ""))
                            .add("allow_notification", this.noAllow)
                            .add("allow_notify", this.noAllow)
                            .add("allow_friend", this.noAllow)
                            .add("allow_comment", this.noAllow)
                            .add("allow_atme", this.noAllow)
                            .add("allow_like", this.noAllow)
                            .add("allow_message", this.noAllow),
                    //1用户ssotoken.device_token 消息推送
                    new FansClubJsonHttpCallBack<MessageInfromEntity>(null,
                            MessageInfromEntity.class, false) {

                        @Override
                        public void onGetRightResult(JSONObject response, MessageInfromEntity data) {
                            super.onGetRightResult(response, data);
                            // With every category now "0", the reload's recompute leaves the
                            // master unchecked and messageChecked_1 false.
                            loadData();
                        }
                    });

        }
    }
}
