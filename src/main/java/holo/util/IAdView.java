/*
 * Callback whose implementer shows an ad on request.
 */
package holo.util;

public interface IAdView {
   void showInterAd();
}
