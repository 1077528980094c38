package callbacks;

/** What MainActivity hands to the interstitial loads; it declares nothing to call. */
public interface AdCallback {
}
