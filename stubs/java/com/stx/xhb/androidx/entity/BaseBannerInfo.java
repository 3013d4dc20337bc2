// A stand-in for the XBanner library (com.stx.xhb.androidx), written for this project: it covers
// only the members the app calls. What a banner item gives: its image and its title.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
