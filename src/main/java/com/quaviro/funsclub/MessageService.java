/*
 * Relays a broadcast into the app's event bus. A receiver registered in onCreate turns each
 * RECIVE_MESSAGE broadcast into a MAIN_MESSAGE_NUM event for as long as the service exists, and
 * onDestroy unregisters it. The service supports starting only, not binding, so onBind returns
 * null.
 */
package com.quaviro.funsclub;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.event.EventBusConstant;

/**
 * 消息未读数：收到RECIVE_MESSAGE广播（私信未读数变化）后通知主菜单刷新消息提醒
 */
public class MessageService extends Service {

    public static final String RECIVE_MESSAGE = "com.quaviro.funsclub.RECIVE_MESSAGE";

    /**
     * 未读通知数，"我的"页面的消息提醒 = 它 + 私信未读数
     */
    public static int NotificationTotalCount = 0;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not read, so every broadcast posts the same event carrying
            // only the MAIN_MESSAGE_NUM key.
            EventBus.getDefault().post(new CommonEvents<>(EventBusConstant.MAIN_MESSAGE_NUM));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mReceiver, new IntentFilter(RECIVE_MESSAGE));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
