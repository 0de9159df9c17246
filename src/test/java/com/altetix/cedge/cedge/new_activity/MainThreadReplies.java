package com.altetix.cedge.cedge.new_activity;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Test host: on a device Retrofit hands each reply to the main thread, where the screens update
 * their views; on the JVM it finds no Android and calls back on OkHttp's threads. This shadow gives
 * Retrofit the device's main-thread executor (used with instrumentedPackages = "retrofit2").
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class MainThreadReplies {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
