/*
 * Callback that signals avatar setup has finished, passing one boolean flag.
 */
package com.quaviro.funsclub.editpic.inface;

/**
 * 设置头像完成监听
 * 
 */
public interface AvatarCreateInterface {

	void avatarFinish(boolean iseffect);

}
