package com.nornetra.farkle;

/**
 * Asks the platform to show an interstitial ad.
 */
public interface IActivityRequestHandler {
	public void showAds(boolean show);
}
