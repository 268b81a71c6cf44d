/*
 * Exposes public static wrappers over native methods from the yyt-jni library, which is loaded
 * once when the class initializes. Most wrappers pass their String arguments straight through and
 * return the native String result unchanged. The two byte-producing calls share a pattern: the
 * native side fills a 64-byte buffer and returns a count, the first count bytes are copied out and
 * turned into a String by RSAUtils, and a count of zero or less yields an empty string.
 */
package com.quaviro.utils.jni;

import android.content.Context;

import com.quaviro.funsclub.utils.RSAUtils;

public class YytJni {
	
	//封装认证密钥静态库
	static {
		// Runs on first use of the class; if the library cannot be found, loadLibrary throws
		// UnsatisfiedLinkError and none of the native methods can be called.
		System.loadLibrary("yyt-jni");
	}

    /**
     * The returned int is used by its caller as the number of valid bytes written into code.
     */
    private native static int getUUID(Context context, byte[] code, int numEntries);

    private native static String encryptYytCode(String terminal,String appversion,String phoneNo);
    private native static String encryptStarOrderCode(String columnId,String phoneNo,String terminal);
    private native static String encryptGetUnikey(String activityId);
    private native static String encryptSMSOrder(String columnId,String appVersion,String phoneNo,String spId);
    private native static String encryptPulseOn(String os_type,String phoneNo);
    private native static String encryptInterface(String activityId,String appId,String phoneNo);
    private native static String s2k(String encrypt_s);
    private native static int encryptMore(Context context, String phoneSN, String appVersion, String terminal,String phoneNo, byte[] cipher, int maxSize);

    public static String encryptGetUUID(Context context){
    	byte[] para = new byte[64];
        int ret =  getUUID(context, para, para.length);
        String result = "";
        // A non-positive return leaves result empty, so the caller gets an empty string rather
        // than null.
        if (ret > 0) {
        	// Copies only the first ret bytes, e.g. ret 16 gives a 16-byte array and the unused
        	// tail of the buffer is not encoded; ret must not exceed 64, or reading para throws
        	// ArrayIndexOutOfBoundsException.
        	byte[] uuid = new byte[ret];
        	for (int i=0; i<uuid.length; i++) {
        		uuid[i] = para[i];
        	}
        	result = RSAUtils.bytesToHexString(uuid);
        }
        return result;
    }
    
	public static String encryptYytCodeJni(String terminal, String appversion , String phoneNo) {
		return encryptYytCode(terminal,appversion,phoneNo);
	}
	 
	public static String encryptStarOrderCodeJni(String columnId,String phoneNo,String terminal) {
		return encryptStarOrderCode(columnId,phoneNo,terminal);
	}
	 
	public static String encryptGetUnikeyJni(String activityId) {
		return encryptGetUnikey(activityId);
	}
	 
	public static String encryptSMSOrderJni(String columnId,String appVersion,String phoneNo,String spId) {
		return encryptSMSOrder(columnId,appVersion,phoneNo,spId);
	}
	 
	public static String encryptPulseOnJni(String os_type,String phoneNo) {
		return encryptPulseOn(os_type,phoneNo);
	}
	 
	public static String encryptInterfaceJni(String activityId,String appId,String phoneNo) {
		return encryptInterface(activityId,appId,phoneNo);
	}
	 
	public static String s_2_k(String encrypt_s) {
		return s2k(encrypt_s);
	}
	 
	public static String encryptMoreJni(Context context, String phoneSN, String appVersion, String terminal,String phoneNo) {
        // Same buffer-and-count contract as encryptGetUUID: 64 bytes offered, and the returned
        // count marks how many are valid.
        byte[] para = new byte[64];
        int ret =  encryptMore(context, phoneSN, appVersion, terminal,phoneNo, para, para.length);
        String result = "";
        if (ret > 0) {
        	byte[] more = new byte[ret];
        	for (int i=0; i<more.length; i++) {
        		more[i] = para[i];
        	}
        	// Unlike encryptGetUUID, the copied bytes go through RSAUtils.encryptData with the
        	// context instead of hex encoding.
        	result = RSAUtils.encryptData(context, more);
        }
        	
        return result;
	}
}
