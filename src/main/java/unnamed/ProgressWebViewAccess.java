package unnamed;

/**
 * The unused marker type of ProgressWebChromeClient's public constructor; callers pass null.
 */
public class ProgressWebViewAccess {
}
