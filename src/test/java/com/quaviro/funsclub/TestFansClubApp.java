package com.quaviro.funsclub;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * Host-side setup only (robolectric.properties: application=...): under Robolectric SoLoader.init has no
 * native library dir (test mode makes it a no-op), and Fresco's native memory chunks need an Android .so,
 * so Fresco is started again with native code disabled and decodes images in Java.
 */
public class TestFansClubApp extends FansClubApplacation {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
