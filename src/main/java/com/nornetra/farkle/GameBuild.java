package com.nornetra.farkle;

/**
 * What differs between builds: 0 is the touch build, 1 the TV build, which always shows the cursor
 * and keeps an overscan margin.
 */
public class GameBuild {
	public boolean ads;
	public boolean forcecursor;
	public boolean overscan;
	public String preferencesname;

	public GameBuild(int gametype) {
		ads = true;
		forcecursor = (gametype == 1);
		overscan = (gametype == 1);
		preferencesname = "com.nornetra.farkle";
	}
}
