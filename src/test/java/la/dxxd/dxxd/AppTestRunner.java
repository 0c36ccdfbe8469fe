/*
 * Robolectric runner that changes only how classes are loaded. For each test method it copies the
 * default instrumentation configuration and marks the Apache HTTP package, one of its classes and
 * the backend package to be loaded outside the sandbox.
 */
package la.dxxd.dxxd;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The runner for every test class (one sandbox for all). Keeps out of Robolectric's sandbox:
 * Apache httpclient (android-all carries older classes of the same names) and the backend
 * replacement (package backend, stubs/backend: one server per JVM on port 443, shared state).
 */
public class AppTestRunner extends RobolectricTestRunner {
  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    // Classes that are not acquired come from the runner's own loader, so the app under test and
    // the test code reach the same static backend instance.
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("org.apache.http.")
        // equals() of the configuration ignores packages not acquired; naming a class makes it differ
        // from a plain runner's, so a plain runner's sandbox is never reused here
        .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
        .doNotAcquirePackage("backend.")
        .build();
  }
}
