/*
 * Initialises Celper synchronously, checks two native calls, then starts asynchronous
 * initialisation and blocks until its listener reports success three times.
 */
package com.anchorfree.tools;

import static org.junit.Assert.*;

import android.content.Context;
import com.getkeepsafe.relinker.ReLinker;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CelperTest {
    @Test(timeout = 60000)
    public void loadsLibrariesAndCallsNatives() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Celper.initialise(context);
        // Robolectric's default application has this package name, so the native call is expected
        // to return the context's package.
        assertEquals("org.robolectric.default", Celper.NativeDusk(context));
        byte[] input = "there and back".getBytes(), key = new byte[16];
        byte[] there = Celper.NativeThereAndBackA(input, key, 419, key, true);
        // The last argument selects direction, so decoding the first result with false must
        // restore the original bytes.
        assertArrayEquals(input, Celper.NativeThereAndBackA(there, key, 419, key, false));
        // failure() never counts down, so a failed load leaves await() blocked until the 60-second
        // test timeout fails the test.
        CountDownLatch loaded = new CountDownLatch(3);
        Celper.initialiseAsync(context, new ReLinker.LoadListener() {
            public void success() {
                loaded.countDown();
            }

            public void failure(Throwable t) {
            }
        });
        loaded.await();
    }
}
