package com.nornetra.farkle;

/**
 * Asks the platform to show or hide the banner ad.
 */
public interface IBannerRequestHandler {
	public void showBanner(boolean show);
}
