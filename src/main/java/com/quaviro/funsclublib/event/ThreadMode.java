/*
 * Lists four named thread modes; the enum holds no behavior itself.
 */
package com.quaviro.funsclublib.event;

public enum ThreadMode {
	PostThread,
	MainThread,
	BackgroundThread,
	Async;
	
}
