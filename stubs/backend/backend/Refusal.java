/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Thrown by an endpoint to answer {"status":status,"error":message} (HTTP 200 unless given).
 */
package backend;

public final class Refusal extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public final String status;
  public final int httpCode;

  public Refusal(String status, String message) {
    this(200, status, message);
  }

  public Refusal(int httpCode, String status, String message) {
    super(message, null, false, false);
    this.status = status;
    this.httpCode = httpCode;
  }
}
