package standin.api;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Sets the API stand-in's trust store (ApiServer.sslContext) before the first test, whichever test runs first:
 * the JVM keeps the TLS trust it first sets up, so a test that reaches TLS before any test starts the stand-in
 * would leave every later test unable to trust it.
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
            ApiServer.sslContext();
            set = true;
        }
    }
}
