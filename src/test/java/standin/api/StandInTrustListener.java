package standin.api;

import com.elbevio.meta.MetaApplicationTest;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Sets up the JDK's TLS (MetaApplicationTest.warmJdkTls) and the API stand-in's trust store (ApiServer.sslContext)
 * before the first test, whichever test runs first: the JVM keeps the TLS set-up and trust it first makes.
 * Conscrypt's Platform too (outside the sandboxes, as is the Kotlin library): the first to probe the class path's
 * uninstrumented android.os.Build$VERSION leaves it unloadable, and Conscrypt fails on it unless it probes first
 * (kotlin.random.Random probes it in the first activity of a test that runs with Conscrypt off).
 */
public class StandInTrustListener extends RunListener {
    private static boolean set;

    @Override
    public void testRunStarted(Description description) throws Exception {
        trust();
    }

    @Override
    public void testStarted(Description description) throws Exception {
        trust();
    }

    private static synchronized void trust() throws Exception {
        if (!set) {
            Class.forName("org.conscrypt.Platform");
            MetaApplicationTest.warmJdkTls();
            ApiServer.sslContext();
            set = true;
        }
    }
}
