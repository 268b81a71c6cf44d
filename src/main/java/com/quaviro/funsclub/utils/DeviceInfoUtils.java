/*
 * Collects device and network details and builds the encoded or signed strings that identify this
 * client. initDeviceInfo must run first: its constructor fills deviceV (Base64 of an
 * os_version_screen_channel string) and reportDeviceV (the same fields unencoded), and stores a
 * hashed device id in the "app_data" preferences, which getDeviceId and getPp later read. A static
 * Handler keeps a server-supplied clock ticking once setTime is called, and getNewPP passes that
 * clock to a native routine. Other helpers derive operator and network-type labels, hashed
 * identifiers from the telephony id or Wi-Fi MAC address, and an emulator check.
 */
package com.quaviro.funsclub.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclublib.base.BaseApplication;
import com.quaviro.funsclublib.utils.EncodeUtils;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;
import com.quaviro.funsclublib.utils.StringUtiles;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.utils.jni.YytJni;

public class DeviceInfoUtils {


    /**
     * Set only by initDeviceInfo, so getInstance returns null before that call.
     */
    private static DeviceInfoUtils mDeviceInfoUtils;


    /**
     * Codes held in mNetWorkType; getNetWorkType turns each code into a text label.
     */
    public static final int NETWORKTYPE_WAP = 0x01;
    public static final int NETWORKTYPE_2G = 0x02;
    public static final int NETWORKTYPE_3G = 0x03;
    public static final int NETWORKTYPE_WIFI = 0x04;
    public static final int NETWORKTYPE_INVALID = 0x00;
    /**
     * Shared statics overwritten by every getNetWorkType call.
     */
    public static int mNetWorkType = 0;
    public static String mNetWorkTypeString = "";

    /**
     * Filled once by the constructor and empty strings until then.
     */
    private static String deviceV = "";
    private static String reportDeviceV = "";
    public static final String SECRETKEY = "YOUR_SECRET_KEY";
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Becomes true after the first setTime call.
     */
    public static boolean hasServerTime = false;


    private DeviceInfoUtils(String channelId) {
        deviceV = generateDevice_V(channelId);
        reportDeviceV = getReportDevice_V(channelId);
        generateDevice_Id();
    }


    public static void initDeviceInfo(String channelId) {
        // Only the first call's channelId takes effect; later calls leave the existing values in
        // place.
        if (mDeviceInfoUtils == null)
            mDeviceInfoUtils = new DeviceInfoUtils(channelId);


    }

    public static DeviceInfoUtils getInstance() {
        return mDeviceInfoUtils;
    }


    public static String getDeviceV() {
        return deviceV;
    }

    /**
     * @return 上报用的V值（未编码）
     */
    public static String getReportDeviceV() {
        return reportDeviceV;
    }

    public static String generateAuthorizationLogin() {
        return "Bearer " + LoginUtils.getInstance().getSSoTk();
    }

    /**
     * 运营商信息
     *
     * @return
     */
    private String generateOperators() {
        TelephonyManager telManager = (TelephonyManager) FansClubApplacation.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String Operator = telManager.getSimOperator();
        String operatorString = null;
        // Codes missing from the switch, and a null operator, leave the result null; concatenating
        // that in getDecice_NString gives the text "null".
        if (Operator != null) {
            switch (Operator) {
                case "46000":
                case "46002":
                case "46007":
                    operatorString = "ChinaUnicom";
                    break;

                case "46001":
                    operatorString = "CMCC";
                    break;
                case "46003":
                    operatorString = "ChinaTelecom";

            }
        }
        // 获取运营商编号
        return operatorString;
    }

    /**
     * @param times uts3s
     * @return
     * @summary UTS3s编码
     */
    public String getTime(long times) {
        // The time is converted to its decimal string before encoding.
        return EncodeUtils.encoder("" + times);
    }

    /**
     * @summary 获取N未参加编码
     */
    public String getDecice_NString() {
        String stringOperator = generateOperators();// 运行商
        // Joins operator label and network label with an underscore, for example "label_WIFI";
        // with no connection the network part is empty, giving "label_".
        String operatorString = stringOperator + "_" + getNetWorkType();
        return operatorString;

    }

    /**
     * @return
     * @summary 获取N编码
     */
    public String generateDevice_N() {
        String markOperator = StringUtiles.getUTF8(getDecice_NString());
        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
        String stringValue = android.util.Base64.encodeToString(
                markOperator.getBytes(), android.util.Base64.NO_WRAP);
        return stringValue;

    }

    /**
     * @return
     * @summary 得到网络类型
     */
    public String getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) FansClubApplacation.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Only a connected active network counts; with none, the type becomes INVALID and the
        // label empty.
        if (ni != null && ni.isConnected()) {
            final String strNetworkType = ni.getTypeName();
            if (strNetworkType.equalsIgnoreCase("WIFI")) {
                mNetWorkType = NETWORKTYPE_WIFI;
            } else if (strNetworkType.equalsIgnoreCase("MOBILE")) {
                // On mobile, a default proxy host means WAP; otherwise the radio type picks 3G or
                // 2G. Example: LTE with no proxy gives NETWORKTYPE_3G and the label "3GNET".
                final String proxyHost = android.net.Proxy.getDefaultHost();
                mNetWorkType = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork(FansClubApplacation.getInstance()) ? NETWORKTYPE_3G : NETWORKTYPE_2G) : NETWORKTYPE_WAP;
            }
        } else {
            mNetWorkType = NETWORKTYPE_INVALID;
        }
        switch (mNetWorkType) {
            case NETWORKTYPE_WIFI:
                mNetWorkTypeString = "WIFI";
                break;
            case NETWORKTYPE_2G:
                mNetWorkTypeString = "2G";
                break;
            case NETWORKTYPE_3G:
                mNetWorkTypeString = "3GNET";
                break;
            case NETWORKTYPE_WAP:
                mNetWorkTypeString = "3GWAP";
                break;
            default:
                mNetWorkTypeString = "";
                break;
        }
        return mNetWorkTypeString;

    }


    /**
     * 判断是否为高速移动网络
     *
     * @param context
     * @return
     */
    private boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Older radio types (1xRTT, CDMA, EDGE, GPRS, iDEN), unknown and unlisted types count as
        // slow; EVDO, HSPA variants, UMTS, eHRPD and LTE count as fast.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return false;
        }
    }

    /**
     * @param times
     * @return
     * @summary 获取PP值
     */
    public String getPp(long times) {
        String pp = "";
        // Hashes the device id, APP_ID, SECRETKEY and times joined with no separators; the device
        // id part is empty if none has been stored yet.
        String pp_a = getDeviceId() + APP_ID + SECRETKEY + times;
        pp = StringUtiles.getMD5(pp_a);
        return pp;
    }


    private void generateDevice_Id() {
        WifiManager wifi = (WifiManager) FansClubApplacation.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String uid = info.getMacAddress();
        // When the MAC address is empty, a fixed string is hashed instead, so a value is always
        // stored.
        if (TextUtils.isEmpty(uid)) {
            uid = StringUtiles.getMD5("123456789123456");
        } else {
            uid = StringUtiles.getMD5(uid);
        }
        // Replaces any stored id each time the constructor runs.
        putDeviceId(uid);
    }

    /**
     * @return Base64编码后的V值
     * @summary 生成V值
     */
    private String generateDevice_V(String channelId) {
        // Screen size as width*height, for example "1080*1920".
        String p_rn = UIUtils.getScreenWidth() + "*"
                + UIUtils.getScreenHeight();
        // Unlike getReportDevice_V, each part goes through markStr before joining, and the result
        // is then UTF-8 converted and Base64 encoded.
        String os = StringUtiles.markStr("Android");
        String ov = StringUtiles.markStr(android.os.Build.VERSION.RELEASE);
        // 获取渠道号
        String c = channelId;
        String stringV = os + "_" + ov + "_" + p_rn + "_" + c;
        String markV = StringUtiles.getUTF8(stringV);
        String stringValue = android.util.Base64.encodeToString(markV.getBytes(),
                android.util.Base64.NO_WRAP);
        return stringValue;
    }

    /**
     * 生成上报用的V值（未编码）
     *
     * @return
     */
    private String getReportDevice_V(String channelId) {
        String p_rn = UIUtils.getScreenWidth() + "*" + UIUtils.getScreenHeight();
        String os = "Android";
        String ov = android.os.Build.VERSION.RELEASE;
        String c = channelId;
        // Example: version "9", screen 1080*1920, channel "abc" give "Android_9_1080*1920_abc".
        String stringV = os + "_" + ov + "_" + p_rn + "_" + c;
        return stringV;
    }

    public void putDeviceId(String deviceId) {
        Editor editor = SharedPreferencesHelper.getEditorByName("app_data");

        // commit() writes synchronously, so getDeviceId sees the new value right after this
        // returns.
        editor.putString("device_id", deviceId).commit();
    }

    public static String getDeviceId() {
        SharedPreferences sp = SharedPreferencesHelper
                .getSharedPreferencesByName("app_data");
        // Returns an empty string if no id has been stored.
        return sp.getString("device_id", "");
    }


    // advances the server time by one second every second
    private static Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time += 1000;
            // Clearing pending ticks before rescheduling keeps exactly one tick queued, so the
            // clock advances 1000 ms per second.
            mTimerHandler.removeMessages(0);
            mTimerHandler.sendEmptyMessageDelayed(0, 1000);

        }
    };

    private static long time = 0;

    public static void setTime(long timeServer) {
        time = timeServer;
        // Restarts the tick chain from the new value; removing the pending tick stops repeated
        // calls from stacking extra ticks.
        mTimerHandler.removeMessages(0);
        mTimerHandler.sendEmptyMessageDelayed(0, 1000);
        hasServerTime = true;
    }


    private static TelephonyManager tm;

    public static String getOrigTime() {
        // Milliseconds as text, for example 12000 gives "12000"; it stays "0" until setTime is
        // called.
        return time + "";
    }


    private static final String sk = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCdyVpzZ6BcdIXPLdKOyP"
            + "//atrvCOHglDCZM0et\nurQd5mmjMsUjra+dJRIzvALhQ8mkqezjJEW87zwXsMQPNgkaZFx4xaahq/gBlqtr"
            + "oNJJI/FOjPNe\nq5e8j992LsGn2v9r3ovGt4VARaA8fcJY6hKgnbw4URyvhU1NHWr74wu+hwIDAQAB\n";

    public static String getRSA(String str) {
        // The string's bytes come from the platform default charset.
        return RSAUtils.encryptData(
                BaseApplication.getInstance(), (str).getBytes());
    }

    public static String getRSAString(String str) {
        return RSAUtils.encryptString(
                BaseApplication.getInstance(), str);
    }

    public static String getNewPP() {

        // Uses the ticking clock, so before setTime the time argument is "0".
        final String encryptMoreJni = YytJni.encryptMoreJni(
                BaseApplication.getInstance(), sk, getOrigTime(),
                APP_ID, "YOUR_SECRET_KEY_NEW");


        return encryptMoreJni;
    }

    public static String getIMEI() {
        // Lazily cached and shared with getUuid.
        if (tm == null) {
            tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        }

        return tm.getDeviceId();
    }

    public static String getUUID() {
        return YytJni.encryptGetUUID(BaseApplication.getInstance());
    }

    /**
     * @return w
     * @summary w编码
     */
    public static String getUuid() {
        if (tm == null) {
            tm = (TelephonyManager) FansClubApplacation.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

        }
        String uid = tm.getDeviceId();
        // Falls back to hashing the Wi-Fi MAC address when the telephony id is empty.
        if (TextUtils.isEmpty(uid)) {
            final WifiManager wifiMgr = (WifiManager) FansClubApplacation.getInstance().getSystemService(
                    Context.WIFI_SERVICE);
            final WifiInfo info = wifiMgr.getConnectionInfo();
            uid = StringUtiles.getMD5(info.getMacAddress());
        } else {
            uid = StringUtiles.getMD5(uid);
        }
        return uid;
    }

    public static String getReportDeviceId() {
        String uid;


        // A local manager shadows the cached field, so it is looked up on each call.
        TelephonyManager tm = (TelephonyManager) FansClubApplacation
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        uid = tm.getDeviceId();
        if (TextUtils.isEmpty(uid)) {
            final WifiManager wifiMgr = (WifiManager) FansClubApplacation
                    .getInstance().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo info = wifiMgr.getConnectionInfo();
            uid = StringUtiles.getMD5(info.getMacAddress());
        } else {
            // An all-zero id is replaced by the same fixed string generateDevice_Id uses before
            // hashing.
            if (uid.equals("000000000000000")) {
                uid = "123456789123456";
            }
            uid = StringUtiles.getMD5(uid);
        }


        return uid;
    }


    public static boolean isEmulator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();

            // An all-zero telephony id or the model "sdk" or "google_sdk" counts as an emulator;
            // if the telephony lookup throws, only the model check decides.
            if (imei != null && imei.equals("000000000000000")) {
                return true;
            }
            return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
        } catch (Exception ie) {
        }
        return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
    }

}
