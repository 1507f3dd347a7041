/*
 * Implemented by activities that AdSettings.setBannerAd casts to and asks for a banner.
 */
package base.ad;

public interface IAd {
    void setBannerAd();
}
