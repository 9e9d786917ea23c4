/*
 * Drives the game headless through GameRun to check its ads. The tests cover three paths: the
 * remove-ads menu item asking billing, interstitials shown on leaving a game within their delay
 * and count caps, and the cloud copy of the save being read when the screen changes. Each test
 * first deletes stored preferences, so nothing carries over between runs.
 */
package com.nornetra.farkle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AdsTest {
	@BeforeEach
	void fresh() { GameRun.freshMachine(); }

	/**
	 * Back opens the leave-game question, and its ok is clicked after 70 frames. settleScreen then
	 * runs the fade back to the menu.
	 */
	private static void leaveGame(GameRun run) {
		run.back();
		run.frames(70);
		run.click(run.var.exitgame.ok.touch);
		run.settleScreen();
	}

	@Test
	void removeAdsAsksBillingAndOnlyAPurchaseTurnsAdsOff() {
		GameRun run = new GameRun(0);
		assertTrue(run.menuItem(4).touch.isVisible());
		run.click(run.menuItem(4).touch);
		assertEquals("Remove Ads", run.lastScreen());
		run.frames(5);
		// Billing is asked but answers unpaid, so ads stay on until paid turns true on a later
		// frame.
		assertTrue(run.var.showads, "billing answered unpaid");
		run.services.paid = true;
		run.frames(2);
		assertFalse(run.var.showads);
		assertFalse(run.menuItem(4).touch.isVisible());
		assertFalse(run.services.loadGamedata().showads, "saved to the cloud copy");
	}

	@Test
	void interstitialsShowBetweenScreensWithinTheirCaps() {
		GameRun.Services services = new GameRun.Services(new GameLang());
		// A delay of 0 lets the first leave show an ad at once, and a cap of 1 means the second
		// leave must not show one.
		services.lang.interstitialdelaysecs = 0;
		services.lang.maxinterstitials = 1;
		GameRun run = new GameRun(0, services);
		// Clears the first-run exemption so the first leave is not spared an ad.
		run.var.firsttimenoads = false;
		run.startGame(0, run.menuItem(0));
		assertTrue(services.ads.isEmpty(), "none on the way into a game");
		leaveGame(run);
		assertEquals(1, services.ads.stream().filter(ad -> ad.equals("interstitial")).count());
		assertFalse(services.lang.showingad);
		assertEquals("Main Menu", run.lastScreen(), "the fade out went on after the ad closed");
		run.startGame(0, run.menuItem(0));
		leaveGame(run);
		assertEquals(1, services.ads.stream().filter(ad -> ad.equals("interstitial")).count(), "the cap holds");
		run.back();
		run.frames(1);
		assertEquals("banner true", services.ads.get(services.ads.size() - 1), "the exit screen shows a banner");
	}

	@Test
	void theCloudCopyIsReadAtScreenChangesAndCanTurnAdsOff() {
		GameRun run = new GameRun(0);
		assertNull(run.services.loadGamedata());
		run.var.savePrefs(true);
		assertTrue(run.services.loadGamedata().showads);
		SaveVars noads = new SaveVars();
		noads.showads = false;
		// Only the cloud copy changes here; var.showads stays true until the next screen change
		// reads that copy.
		run.services.saveGame(noads);
		assertTrue(run.var.showads);
		run.startGame(0, run.menuItem(0));
		assertFalse(run.var.showads);
	}
}
