/*
 * Stand-in for the native library "yyt-jni" (libyyt-jni.so) that
 * com.quaviro.utils.jni.YytJni loads with System.loadLibrary. The real library holds the maker's
 * keys and encodes request values with them; this one holds no key and encodes or decodes nothing,
 * so that YytJni's callers run on the host:
 *   - getUUID and encryptMore fill nothing and return 0, so encryptGetUUID and encryptMoreJni
 *     return "" (the Device-uuid and pp report headers go out empty);
 *   - s2k returns its input unchanged (VideoDetailsActivity passes the result on as the key of a
 *     statistics report);
 *   - the other encrypt* functions return "".
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libyyt-jni.so yyt-jni.c
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_quaviro_utils_jni_YytJni_getUUID(JNIEnv *env, jclass clazz, jobject context,
                                          jbyteArray code, jint numEntries)
{
    return 0;
}

JNIEXPORT jstring JNICALL
Java_com_quaviro_utils_jni_YytJni_encryptYytCode(JNIEnv *env, jclass clazz, jstring terminal,
                                                 jstring appversion, jstring phoneNo)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quaviro_utils_jni_YytJni_encryptStarOrderCode(JNIEnv *env, jclass clazz, jstring columnId,
                                                       jstring phoneNo, jstring terminal)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quaviro_utils_jni_YytJni_encryptGetUnikey(JNIEnv *env, jclass clazz, jstring activityId)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quaviro_utils_jni_YytJni_encryptSMSOrder(JNIEnv *env, jclass clazz, jstring columnId,
                                                  jstring appVersion, jstring phoneNo, jstring spId)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quaviro_utils_jni_YytJni_encryptPulseOn(JNIEnv *env, jclass clazz, jstring os_type,
                                                 jstring phoneNo)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quaviro_utils_jni_YytJni_encryptInterface(JNIEnv *env, jclass clazz, jstring activityId,
                                                   jstring appId, jstring phoneNo)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quaviro_utils_jni_YytJni_s2k(JNIEnv *env, jclass clazz, jstring encrypt_s)
{
    return encrypt_s;
}

JNIEXPORT jint JNICALL
Java_com_quaviro_utils_jni_YytJni_encryptMore(JNIEnv *env, jclass clazz, jobject context,
                                              jstring phoneSN, jstring appVersion, jstring terminal,
                                              jstring phoneNo, jbyteArray cipher, jint maxSize)
{
    return 0;
}
