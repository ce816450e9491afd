/*
 * Test helper that polls a condition while pumping the main looper, with a 15 s wall-clock limit.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the main looper while network threads answer, until a condition holds. */
public final class Wait {
    private Wait() {
    }

    /** Starts the stand-in server (once per JVM). */
    public static void server() {
        StubServer.start();
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling each round runs callbacks other threads posted to the main looper before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A 20 ms real sleep gives other threads time; an interrupt restores the flag and
                // returns without failing.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
