/*
 * Holds the state that the game's screens share, plus the setup that fills it. screenSetUp picks a
 * virtual resolution and an asset size from the display. setupKeys builds two stages whose key
 * handlers drive the on-screen cursor and raise the back flag, and continueSetupCommon adds
 * overlay groups to the top stage. Settings, the sound switch, the ad flag, the player count and
 * five high scores persist through libGDX Preferences, with the ad flag optionally sent to a cloud
 * save through gameservices. Touch queries merge real touches with the keyboard cursor.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;
import java.util.Random;

public class SharedVariables {
	public final static int mainmenu = 0;
	public final static int maingame = 1; 
	public final static int transitionin = 2;
	public final static int transitionout = 3;
	public int gamemode;
	public int sourcemode;
	public int destinationmode;
	public final static float leftsound =  -1.0f;
	public final static float rightsound =  1.0f;
	
	public final static float popuptime = 0.8f;
	public final static float popupscaleinitial = 0.55f;
	
	public OrthographicCamera camera;
	public OrthographicCamera topcamera;
	public World3D world;
	public Stage gamestage;
	public Stage topstage;
	public Group cursorlayer;
	public Group exitapplayer;
	public Group farklegroup;
	public Group rulegroup;
	public Group exitgamegroup;
	
	public SettingsPanel setpanel;
	public RulePanel rpanel;
	public SharedFiles file;
	public GameLang lang;
	
	public boolean leaving = false;
	public boolean paused = false;
	public boolean skipad = false;
	
	public boolean backbutton;
	private Image ttop[] = new Image[2];
	
	public MainGame BasicGame;
	public Menu GameMenu;
	public ActionResolver gameservices; 
	public ExitClass exitgame;

	public Random fixedrandom = new Random();
	public Random truerandom = new Random();
	
	public boolean showads;
	public boolean ingamead;
	public int adcount;
	public boolean forcesignin = true;
	public boolean firsttimenoads;
	public boolean showintro;
	public int width, height;
	public float wratio;
	public boolean landscape;
	public int screensize;
	public boolean firstscreen = true;
	public boolean showbanner = false;
	public Boolean screenresize;
	public int overscanx;
	public int backindex = 0;
	public int [] highscores = new int [5];
	public IntroPage intro;
	public GameBuild build;
	public GameCursor cursor;
	public MasterClass master;
	public Preferences prefs;
	/**
	 * Private and never reassigned here, so screenSetUp always scales to resizevalue.
	 */
	private Boolean alwaysresize = true;
	/**
	 * Target short-edge length of the virtual view; it also becomes screensize, which picks the
	 * asset folder.
	 */
	private int resizevalue = 1200;
	private String prefName;
	private SaveVars savedata;
	public boolean enablesound; 
	

	/**
	 * Writes and flushes every persisted value, but does nothing until loadPrefs has obtained
	 * prefs; GameMenu and setpanel must exist. firsttimenoads and forcesignin are stored as false,
	 * so every later loadPrefs reads them as false.
	 */
	public void savePrefs (boolean sendcloud) {
		if (prefs != null) {
			prefs.putBoolean("showads", showads);
			prefs.putBoolean("enablesound", enablesound);
			prefs.putBoolean("firsttimenoads", false);
			prefs.putBoolean("forcesignin", false);
			prefs.putBoolean("showintro", showintro);
			prefs.putInteger("multiplayers", GameMenu.multiplayers);
			
			for (int count = 0; count < SettingsPanel.maxsettings; count++) {
				String tag = "settings"+count;
				prefs.putInteger(tag, setpanel.setting[count].index);
			}
			
			for (int count = 0; count < 5; count++) {
				String tag = "top"+count;
				prefs.putInteger(tag, highscores[count]);
			}
			prefs.flush();
			
			if (sendcloud) {
				sendToCloud ();
			}
		}
	}
	
	private void sendToCloud () {
		savedata = new SaveVars ();
		savedata.showads = showads;
		gameservices.saveGame (savedata);
	}
	
	/**
	 * Applies defaults where nothing is stored and pushes the values into the menu, settings
	 * panel, game, 3D world and rule panel, so all must exist first. Setting 0 defaults to 1 and
	 * selects the dice texture; setting 1 sets backindex for the backgrounds; the rest default to
	 * 0.
	 */
	public void loadPrefs () {
		if (prefs == null) {
			prefs =  Gdx.app.getPreferences(prefName);
		}
		
		firsttimenoads = prefs.getBoolean("firsttimenoads", true);
		forcesignin = prefs.getBoolean("forcesignin", true);
		enablesound = prefs.getBoolean("enablesound", true);
		showads = prefs.getBoolean("showads", build.ads);
		showintro = prefs.getBoolean("showintro", true);
		GameMenu.multiplayers = prefs.getInteger("multiplayers", 2);
		GameMenu.setMultiPlayerText ();
		for (int count = 0; count < SettingsPanel.maxsettings; count++) {
			String tag = "settings"+count;
			if (count ==0) {
				setpanel.setting[count].index = prefs.getInteger(tag, 1);
			} else {
				setpanel.setting[count].index = prefs.getInteger(tag, 0);
			}
			
			
			setpanel.setting[count].Init(setpanel.setting[count].index);
			setpanel.setting[count].setVisible(false);
		}
		
		backindex = setpanel.setting[1].index;
		BasicGame.setBackGround();
		GameMenu.setBackGround ();
		
		
		BasicGame.dicetextureindex = setpanel.setting[0].index;
		world.changeTexture (BasicGame.dicetextureindex);
		rpanel.changeDice ();
		
		for (int count = 0; count < 5; count++) {
			String tag = "top"+count;
			highscores[count] = prefs.getInteger(tag, 0);
		}
		
		BasicGame.topscore.loadScores();
		BasicGame.topscore.setVisible(false);
		GameMenu.topscore.loadScores();
		BasicGame.setMinBankScore ();
		BasicGame.setFarklePenalty ();
	}
	
	/**
	 * Keeps the best five of the stored scores plus the new one, highest first, then saves locally
	 * without a cloud push. Example: {500,400,300,200,100} plus 250 sorts to
	 * {100,200,250,300,400,500}, and copying indices 5 down to 1 gives {500,400,300,250,200}.
	 */
	public void insertHighScore (int score) {
		int scores[] = new int [6];
		System.out.println("Insert high score");
		for (int count = 0; count < 5; count++) {
			scores[count] = highscores [count];
		}
		
		scores[5] = score;
		
		Arrays.sort(scores);
		
		// take the five largest, highest first
		for (int count = 0; count < 5; count++) {
			highscores[count] = scores[5-count]; 
		}
		
		savePrefs(false);
		BasicGame.topscore.loadScores();
		GameMenu.topscore.loadScores();
	}
	
	public SharedVariables (int gametype) {
		// Seed 0 makes fixedrandom repeat the same sequence each run, while truerandom is seeded
		// from the clock.
		fixedrandom = new Random(0);
		truerandom = new Random(System.currentTimeMillis());
		build = new GameBuild(gametype);
		cursor = new GameCursor (build.forcecursor);
		ingamead = false;
		prefName = build.preferencesname;
	}
	
	/**
	 * Picks an asset size band from the display's short edge, then a virtual size that keeps the
	 * aspect ratio with the short edge at resizevalue.
	 */
	public void screenSetUp () {
		float check;
		
		check = Gdx.graphics.getWidth();
		if (Gdx.graphics.getHeight() > check) {
			landscape = false;
			
			// Bands climb with the short edge: a 1080-wide portrait display passes 924 but not
			// 1084, giving 1024.
			screensize = 240;
			if (check > 240 * 1.2) screensize = 320;
			if (check > 320 * 1.375) screensize = 480;
			if (check > 550) screensize = 600;
			if (check > 600 * 1.1) screensize = 720;
			if (check > 740) screensize = 800;
			if (check > 800 * 1.155) screensize = 1024;
			if (check > 1084) screensize = 1200;
		
			// Example: 1080x1920 becomes 1200 wide and (int)(1920 * 1200 / 1080) = 2133 high, and
			// screensize becomes 1200 whatever band was picked.
			if ((check > (resizevalue * 1.25f)) || (alwaysresize)) {
				screenresize = true;
				screensize = resizevalue;
				height = (int) (Gdx.graphics.getHeight() * ((float) screensize / Gdx.graphics.getWidth()));
				width = screensize;
			} else {
				screenresize = false;
				width = Gdx.graphics.getWidth();
				height = Gdx.graphics.getHeight();
			}
		} else {
			check = Gdx.graphics.getHeight();
			
			landscape = true;
			
			screensize = 240;
			if (check > 240 * 1.2) screensize = 320;
			if (check > 320 * 1.375) screensize = 480;
			if (check > 550) screensize = 600;
			if (check > 600 * 1.1) screensize = 720;
			if (check > 740) screensize = 800;
			if (check > 800 * 1.155) screensize = 1024;
			if (check > 1084) screensize = 1200;
			
			if ((check > (resizevalue * 1.25f)) || (alwaysresize)) {
				screenresize = true;
				screensize = resizevalue;
				// Mirrors the portrait case with height fixed, e.g. 1920x1080 becomes 2133x1200.
				width = (int) (Gdx.graphics.getWidth() * ((float) screensize / Gdx.graphics.getHeight()));
				height = screensize;
			} else {
				screenresize = false;
				width = Gdx.graphics.getWidth();
				height = Gdx.graphics.getHeight();
			}
			
		}
		
		cursor.setMax (width, height);
		
		// Starts the cursor about three-quarters across and a third down, e.g. (945, 711) for
		// 1200x2133.
		cursor.setCoords((int) (width / 4.0f * 3.15f), (int) (height / 3.0f));
		
		if (build.overscan) {
			overscanx = (int) (width * 0.035f);
		} else {
			overscanx = 0;
		}
	}
		
	/**
	 * True when width/height is under 1.44: a 4:3 landscape view (1.33) and any portrait view
	 * count as narrow, a 16:9 one (1.78) does not.
	 */
	public boolean isNarrow () {
		float ratio = (float) width / height;
		if (ratio < 1.44f) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs topstage from setupKeys, plus BasicGame and lang. Groups added later draw above
	 * earlier ones, so the layer shared by the exit dialog and intro page sits over the rules and
	 * farkle layers.
	 */
	void continueSetupCommon () {
		farklegroup = new Group ();
		topstage.addActor(farklegroup);
		BasicGame.farklefx = new FarkleEffect (this, farklegroup);
		
		rulegroup = new Group ();
		topstage.addActor(rulegroup);
		
		exitgamegroup = new Group ();
		topstage.addActor(exitgamegroup);
		
		exitgame = new ExitClass (this, exitgamegroup, lang.leavegame, (int)(height * 0.6f));
		
		intro = new IntroPage (this, exitgamegroup);
	}
	
	public void showTableTop(boolean state) {
		ttop[0].setVisible(state);
		ttop[1].setVisible(state);
	}
	
	/**
	 * Purchase 0 removes ads and is saved both locally and to the cloud.
	 */
	public void checkPurchases (){
		if (gameservices.hasPurchased(0)) {
			showads = false;
			savePrefs (true);
		}
	}
	
	/**
	 * Both stages get the same key handling: Back or Escape raise backbutton, arrows set a cursor
	 * direction flag and make it active, Enter or Center press its button.
	 */
	public void setupKeys () {	
		gamestage = new Stage () {
			public boolean keyDown (int keycode) {
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
					handleBackButton ();
				} 
				
				switch (keycode) {
				case Keys.RIGHT:
					cursor.active = true;
					cursor.right  = true;
					break;
					
				case Keys.LEFT:
					cursor.active = true;
					cursor.left  = true;
					break;
					
				case Keys.UP:
					cursor.active = true;
					cursor.up  = true;
					break;
					
				case Keys.DOWN:
					cursor.active = true;
					cursor.down  = true;
					break;
				
				case Keys.ENTER:
				case Keys.CENTER:
					cursor.centerDown ();
					break;
	
				}
				
				return super.keyDown (keycode);
			}
			
			// Releasing a key clears only its flag; cursor.active stays set, so touch coordinates
			// keep coming from the cursor.
			public boolean keyUp (int keycode) {
				switch (keycode) {
				case Keys.RIGHT:
					cursor.right  = false;
					break;
					
				case Keys.LEFT:
					cursor.left  = false;
					break;
					
				case Keys.UP:
					cursor.up  = false;
					break;
					
				case Keys.DOWN:
					cursor.down  = false;
					break;
				
				case Keys.ENTER:
				case Keys.CENTER:
					cursor.centerUp ();
					break;
	
				}
				return false;
			}
		};
		
		topstage = new Stage () {
			public boolean keyUp (int keycode) {
				switch (keycode) {
				case Keys.RIGHT:
					cursor.right  = false;
					break;
					
				case Keys.LEFT:
					cursor.left  = false;
					break;
					
				case Keys.UP:
					cursor.up  = false;
					break;
					
				case Keys.DOWN:
					cursor.down  = false;
					break;
				
				case Keys.ENTER:
				case Keys.CENTER:
					cursor.centerUp ();
					break;
	
				}
				
				return false;
			}
			
			public boolean keyDown (int keycode) {
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
					handleBackButton ();
				} 
				
				switch (keycode) {
				case Keys.RIGHT:
					cursor.active = true;
					cursor.right  = true;
					break;
					
				case Keys.LEFT:
					cursor.active = true;
					cursor.left  = true;
					break;
					
				case Keys.UP:
					cursor.active = true;
					cursor.up  = true;
					break;
					
				case Keys.DOWN:
					cursor.active = true;
					cursor.down  = true;
					break;
				
				case Keys.ENTER:
				case Keys.CENTER:
					cursor.centerDown ();
					break;
	
				}
				
				return super.keyDown (keycode); 
			}

		};
	}
	
	/**
	 * True while the screen is touched or cursor.touchd is set.
	 */
	public boolean isTouched (){
		if (Gdx.input.isTouched()) {
			return true;
		} else {
			if (cursor.touchd) {
				return true;
			} else {
				return false;
			}
		}
		
	}
	
	/**
	 * Cursor coordinates are returned as they are, while a real touch is converted from screen
	 * pixels into gamestage coordinates.
	 */
	public int getTouchX () {
		if (cursor.active) {
			return cursor.x;
		} else {
			return (int) gamestage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY())).x;
		}
	}
	
	public int getTouchY () {
		if (cursor.active) {
			return cursor.y;
		} else {
			return (int) gamestage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY())).y;
		}
	}
	
	/**
	 * A cursor press counts only once both touchd and touchu are set; clearing them consumes the
	 * press-release pair, so the next call returns false.
	 */
	public boolean justTouched () {
		if (Gdx.input.justTouched() == true) {
			return true;
		} else {
			if ((cursor.touchd) && (cursor.touchu)) {
				cursor.touchd = false;
				cursor.touchu = false;
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Only records the press; nothing here acts on backbutton or clears it.
	 */
	public void handleBackButton () {
		backbutton = true;
	}
	
	/**
	 * Cloud data can only switch ads off, never on; the result is saved locally without being sent
	 * back.
	 */
	public void checkLoadData () {
		SaveVars clouddata = gameservices.loadGamedata();
		
		
		if ((clouddata != null)) {
			if (clouddata.showads == false) {
				showads = false;
			}
			savePrefs(false); 
		}
	}
	
	
	
	public void setupCommon () {
		
	}
}
