package com.nornetra.farkle.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.nornetra.farkle.ActionResolver;
import com.nornetra.farkle.GameLang;
import com.nornetra.farkle.IActivityRequestHandler;
import com.nornetra.farkle.IBannerRequestHandler;
import com.nornetra.farkle.SaveVars;

/**
 * Stand-in for the mobile platform's services on the desktop: games services (never signed in;
 * saved games kept in a local preferences file in place of the cloud), billing (available, never
 * paid), ads (printed; an interstitial closes at once) and analytics (screen names printed).
 * Window focus is set by the launcher.
 */
public class DesktopServices implements ActionResolver, IActivityRequestHandler, IBannerRequestHandler {
	public static final String cloudname = "com.nornetra.farkle.cloud";
	public boolean focus = true;
	private GameLang lang;

	public DesktopServices(GameLang lang) {
		this.lang = lang;
	}

	public void loginGPGS() {}
	public void logoutGPGS() {}
	public boolean getSignedInGPGS() { return false; }
	public void submitScoreGPGS(long score) {}
	public void unlockAchievementGPGS(String name) {}
	public void getLeaderboardGPGS() {}
	public void getAchievementsGPGS() {}

	public void saveGame(SaveVars vars) {
		SaveVars stored = loadGamedata();
		if (stored != null) vars.resolveConflict(stored);
		Preferences cloud = Gdx.app.getPreferences(cloudname);
		cloud.putString("save", vars.toGString());
		cloud.flush();
	}

	public SaveVars loadGamedata() {
		String saved = Gdx.app.getPreferences(cloudname).getString("save", null);
		if (saved == null) return null;
		SaveVars vars = new SaveVars();
		vars.fromGString(saved);
		return vars;
	}

	public void setScreenName(String screenname) {
		System.out.println("Screen: " + screenname);
	}

	public void buyItem(String item) {
		System.out.println("Billing: asked for " + item);
	}

	public boolean hasPurchased(int purchase) { return false; }
	public boolean isPlusAvailable() { return false; }
	public boolean isBillingAvailable() { return true; }
	public boolean haveFocus() { return focus; }

	public void showAds(boolean show) {
		if (show) {
			System.out.println("Ad: interstitial shown and closed");
			lang.showingad = false;
		}
	}

	public void showBanner(boolean show) {
		System.out.println("Ad: banner " + (show ? "shown" : "hidden"));
	}
}
