package com.nornetra.farkle;

/**
 * The game's English texts and the ad settings. The launcher makes one and shares it with the ad
 * code, which clears showingad when an interstitial closes.
 */
public class GameLang {
	public String leavegame = "Leave this game?";
	public String exitgame = "Quit the game?";
	public String player = "Player";
	public String players = "Players";
	public String computer = "Computer";
	public String singleplayer = "Single Player";
	public String vscomputer = "Vs Computer";
	public String moregames = "More Games";
	public String removeads = "Remove Ads";
	public String settings = "Settings";
	public String rules = "Rules";
	public String howtoplay = "How To Play";
	public String dicecolor = "Dice Color";
	public String white = "White";
	public String blue = "Blue";
	public String red = "Red";
	public String green = "Green";
	public String wood = "Wood";
	public String giraffe = "Giraffe";
	public String tiedye = "Tie Dye";
	public String camouflage = "Camouflage";
	public String backgroundcolor = "Background";
	public String minimumbank = "Minimum Bank";
	public String soundeffects = "Sound Effects";
	public String yes = "Yes";
	public String no = "No";
	public String threefarkle = "Three Farkles";
	public String topscores = "Top Scores";
	public String badroll = "Bad Roll";
	public String url = "https://www.nornetra.com";
	public String privurl = "https://www.nornetra.com/privacy";
	public String howtotext = "Roll the dice and tap the dice that score to keep them.|"
			+ "1 scores 100, 5 scores 50, three of a kind 100 x face.|"
			+ "Three 1s score 1000. Roll the rest, or bank the score.|"
			+ "A roll that scores nothing is a farkle: the turn is lost.|"
			+ "Keep all six dice to roll six again. Ten rounds a game.";

	/** 0 shows the top scores title as an image, any other value as text. */
	public int standard = 1;
	/** Width of the end-game ad rectangle in stage pixels; 0 when there is none. */
	public int rectw = 600;
	public int interstitialdelaysecs = 60;
	public int maxinterstitials = 5;

	public boolean exitad = true;
	public boolean endgameinterstitial = false;
	public boolean tomenuinterstitial = true;
	public boolean togamead = false;
	public boolean showingad = false;
}
