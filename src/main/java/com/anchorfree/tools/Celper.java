/*
 * Loads three native libraries through ReLinker, either blocking or with a listener, and declares
 * two native methods backed by them. One of the initialise methods must run first, or calling a
 * native method fails to link.
 */
package com.anchorfree.tools;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.getkeepsafe.relinker.ReLinker;

public class Celper {
    private static final String TAG = "Celper";
    @NonNull
    private static final String LIB_NAME_OPEN_SSL_CRYPTO = "crypto";
    @NonNull
    private static final String LIB_NAME_OPEN_SSL = "ssl";
    @NonNull
    private static final String LIB_NAME_CELPER = "celper";

    /**
     * Loads the libraries one after another in this fixed order, each call returning before the
     * next begins.
     */
    public static void initialise(Context context) {
        ReLinker.log(message -> Log.v(TAG, message)).loadLibrary(context, LIB_NAME_OPEN_SSL_CRYPTO);
        ReLinker.log(message -> Log.v(TAG, message)).loadLibrary(context, LIB_NAME_OPEN_SSL);
        ReLinker.log(message -> Log.v(TAG, message)).loadLibrary(context, LIB_NAME_CELPER);
    }

    /**
     * Starts the three loads without waiting for each other, so the shared listener hears once per
     * library and needs three successes before all are ready.
     */
    public static void initialiseAsync(Context context, ReLinker.LoadListener loadListener) {
        loadAsync(context, LIB_NAME_OPEN_SSL_CRYPTO, loadListener);
        loadAsync(context, LIB_NAME_OPEN_SSL, loadListener);
        loadAsync(context, LIB_NAME_CELPER, loadListener);
    }

    private static void loadAsync(Context context, String lib, ReLinker.LoadListener loadListener) {
        ReLinker.log(message -> Log.v(TAG, message)).loadLibrary(context, lib, new ReLinker.LoadListener() {
            @Override
            public void success() {
                Log.i(TAG, lib + " is loaded");
                loadListener.success();
            }

            @Override
            public void failure(Throwable t) {
                Log.e(TAG, lib + " is NOT loaded", t);
                loadListener.failure(t);
            }
        });
    }

    @Nullable
    public static native String NativeDusk(@NonNull Context context);

    /**
     * Being static synchronized, calls lock the Celper class and run one at a time.
     */
    @Nullable
    public static synchronized native byte[] NativeThereAndBackA(
            @NonNull byte[] input, @NonNull byte[] key, int mode, @NonNull byte[] extra, boolean forward);

}
