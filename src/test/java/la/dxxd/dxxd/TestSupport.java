/*
 * Shared steps for the app's tests. freshBackend, called from @Before, clears the shared request
 * queue and the backend state. signIn creates a backend user and writes its credentials to the
 * preferences the app reads. idleMainUntil drives the main looper until an asynchronous reply has
 * landed.
 */
package la.dxxd.dxxd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import backend.Backend;
import backend.Row;
import java.util.function.BooleanSupplier;
import la.dxxd.dxxd.utils.VolleySingleton;
import org.robolectric.RuntimeEnvironment;

/** Helpers for tests run with {@link AppTestRunner}. */
public final class TestSupport {
  private TestSupport() {}

  /**
   * Starts the backend replacement (once per JVM) and empties its state; call from @Before. The
   * app's queue outlives a test, so requests an earlier test left in flight are cancelled: their
   * replies would reach screens that test already destroyed.
   */
  public static Backend freshBackend() {
    // The predicate r -> true matches every request in the queue, whatever its tag.
    VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(r -> true);
    Backend b = Backend.get();
    Backend.reset();
    return b;
  }

  /**
   * Runs the main looper until cond holds (replies from Volley and other threads arrive there),
   * sleeping a little between turns; fails if it does not hold within timeoutMs.
   */
  public static void idleMainUntil(BooleanSupplier cond, long timeoutMs) {
    long deadline = System.currentTimeMillis() + timeoutMs;
    // A condition that is already true returns at once, without idling the looper.
    while (!cond.getAsBoolean()) {
      // The deadline is checked only at the top of each turn, so the wait can run slightly past
      // timeoutMs; with 2000 it gives up on the first check after 2 s have passed.
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("condition not met within " + timeoutMs + " ms");
      }
      shadowOf(Looper.getMainLooper()).idle();
      // Checking again after idling skips the sleep when that turn already met the condition.
      if (!cond.getAsBoolean()) {
        try {
          // The short pause gives worker threads time to post their replies to the main looper.
          Thread.sleep(5);
        } catch (InterruptedException e) {
          throw new AssertionError(e);
        }
      }
    }
  }

  /**
   * Makes a signed-in user in the backend replacement and signs the app in as it: prefs "user"
   * get token, userid and phone. Returns the user's row (id, phone, nickname, token, ...).
   */
  public static Row signIn(String phone, String nickname) {
    String token = Backend.signedInUser(phone, nickname);
    Row user = Backend.user(token);
    // commit writes synchronously, so the app sees the values as soon as this method returns.
    RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
        .putString("token", token)
        .putLong("userid", user.num("id"))
        .putString("phone", phone)
        .commit();
    return user;
  }
}
