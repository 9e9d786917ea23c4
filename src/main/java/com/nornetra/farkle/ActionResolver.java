/*
 * Declares the platform services the game calls: GPGS sign-in, scores, leaderboards and
 * achievements; saving and loading SaveVars; purchases and billing; and a focus check.
 */
package com.nornetra.farkle;

public interface ActionResolver 
{
	public void loginGPGS();
	public void logoutGPGS();
	public boolean getSignedInGPGS();
	public void submitScoreGPGS(long score);
	public void unlockAchievementGPGS(String name);
	public void getLeaderboardGPGS();
	public void getAchievementsGPGS();
	public void saveGame(SaveVars vars);
	public SaveVars loadGamedata();
	public void setScreenName(String screenname);
	public void buyItem(String item);
	public boolean hasPurchased(int purchase);
	public boolean isPlusAvailable();
	public boolean isBillingAvailable();
	public boolean haveFocus();
}
