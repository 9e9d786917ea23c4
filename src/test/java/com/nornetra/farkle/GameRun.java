package com.nornetra.farkle;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.nornetra.farkle.desktop.DesktopServices;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the game headless as the launcher joins it: a Farkle with the platform stand-in, frames of
 * render() at 60 a second in a 1280x720 window, GL mocked. Input arrives through the input
 * processor the game set (the pointer) or through the cursor (the keys).
 */
class GameRun {
	static class Services extends DesktopServices {
		final GameLang lang;
		final List<String> screens = new ArrayList<>();
		final List<String> ads = new ArrayList<>();
		boolean paid;

		Services(GameLang lang) {
			super(lang);
			this.lang = lang;
		}

		@Override public void setScreenName(String name) { screens.add(name); super.setScreenName(name); }
		@Override public void showAds(boolean show) { ads.add("interstitial"); super.showAds(show); }
		@Override public void showBanner(boolean show) { ads.add("banner " + show); super.showBanner(show); }
		@Override public boolean hasPurchased(int purchase) { return paid; }
	}

	static class Input extends MockInput {
		InputProcessor processor;
		@Override public void setInputProcessor(InputProcessor p) { processor = p; }
		@Override public InputProcessor getInputProcessor() { return processor; }
	}

	final Services services;
	final Farkle farkle;
	final SharedVariables var;
	final Input input = new Input();
	final Map<String, Sound> sounds = new HashMap<>();
	final Net net = mock(Net.class);
	boolean exited;

	/** Deletes the stored preferences and cloud copy, as on a machine that never ran the game. */
	static void freshMachine() {
		File[] files = new File(System.getProperty("user.home"), ".prefs").listFiles();
		if (files != null) for (File file : files) file.delete();
	}

	GameRun(int buildtype) {
		this(buildtype, new Services(new GameLang()));
	}

	GameRun(int buildtype, Services services) {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override public void exit() { exited = true; }
		};
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 1280; }
			@Override public int getHeight() { return 720; }
			@Override public int getBackBufferWidth() { return 1280; }
			@Override public int getBackBufferHeight() { return 720; }
			@Override public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.gl = Gdx.gl20 = mockGL();
		Gdx.input = input;
		Gdx.net = net;
		// Each sound file gets a mock of its own, so a test can see which sounds played.
		Gdx.audio = mock(com.badlogic.gdx.Audio.class);
		when(Gdx.audio.newSound(any())).thenAnswer(call -> {
			Sound sound = mock(Sound.class);
			sounds.put(((FileHandle) call.getArgument(0)).nameWithoutExtension(), sound);
			return sound;
		});
		when(Gdx.audio.newMusic(any())).thenAnswer(call -> mock(Music.class));
		// The same throws on every run.
		com.badlogic.gdx.math.MathUtils.random.setSeed(1);
		this.services = services;
		farkle = new Farkle(services, services, services, services.lang, buildtype);
		var = farkle.MainLoop.var;
		farkle.create();
		for (int i = 0; i < 100000 && farkle.inSplash < 2; i++) farkle.render();
		frames(1);
	}

	/** Shaders compile and link, buffers are made, 16 texture units; every other GL call does nothing. */
	private static GL20 mockGL() {
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		doAnswer(call -> {
			int pname = call.getArgument(1);
			((IntBuffer) call.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(call -> {
			int pname = call.getArgument(1);
			((IntBuffer) call.getArgument(2)).put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		doAnswer(call -> {
			((IntBuffer) call.getArgument(1)).put(0, 16);
			return null;
		}).when(gl).glGetIntegerv(anyInt(), any());
		return gl;
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) farkle.render();
	}

	String lastScreen() {
		return services.screens.get(services.screens.size() - 1);
	}

	/** A mouse click on the actor's centre, given to whatever input processor the game set. */
	void click(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
				new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		input.processor.touchDown((int) at.x, (int) at.y, 0, 0);
		input.processor.touchUp((int) at.x, (int) at.y, 0, 0);
		frames(1);
	}

	/** Back or Escape, given to the input processor the game set. */
	void back() {
		input.processor.keyDown(com.badlogic.gdx.Input.Keys.ESCAPE);
		input.processor.keyUp(com.badlogic.gdx.Input.Keys.ESCAPE);
		frames(1);
	}

	/** Moves the cursor to stage coordinates and presses Enter there. */
	void enterAt(float x, float y) {
		var.cursor.active = true;
		var.cursor.setCoords((int) x, (int) y);
		input.processor.keyDown(com.badlogic.gdx.Input.Keys.ENTER);
		input.processor.keyUp(com.badlogic.gdx.Input.Keys.ENTER);
		frames(1);
	}

	/** Runs frames through the fade out and in until the game or menu shows. */
	void settleScreen() {
		for (int i = 0; i < 600 && (var.gamemode > 1 || var.leaving); i++) frames(1);
	}

	/** From the menu, starts a game with menu item 0, 1 or 2 and closes the how-to-play page. */
	void startGame(int item, MenuOption option) {
		click(option.touch);
		settleScreen();
		if (var.showintro) {
			frames(1);
			click(var.intro.ok.touch);
		}
	}

	/** Presses Roll and runs frames until the dice have settled and slid into the row. */
	void rollAndSettle() {
		click(rollButton().touch);
		for (int i = 0; i < 60 * 40 && var.world.dicestep != World3D.diceready; i++) frames(1);
	}

	TouchImage rollButton() { return field(var.BasicGame, "roll"); }
	TouchImage bankButton() { return field(var.BasicGame, "bank"); }
	MenuOption menuItem(int i) { return ((MenuOption[]) field(var.GameMenu, "menuitem"))[i]; }

	/** Gives the free dice in the row, left to right, these faces, as if they had been thrown. */
	void setFaces(int... faces) {
		int j = 0;
		for (int i = 0; i < 6 && j < faces.length; i++) {
			if (!var.world.dicepos[i].locked) var.world.dicepos[i].value = faces[j++];
		}
	}

	/** Taps the die in row place i with the cursor, as the game shows it. */
	void keep(int place) {
		Dice3D dice = var.world.dicepos[place];
		Vector3 at = new Vector3(dice.fpos.x, dice.fpos.y + 1, dice.fpos.z);
		at.prj(var.world.camera3d.combined).prj(var.camera.invProjectionView);
		enterAt(at.x, at.y);
	}

	/** Taps a kept die's spot in the current row, giving the die back, once the row shows it. */
	void giveBack(int spot) {
		DiceSpot[][] spots = field(var.BasicGame, "dicespot");
		frames(1);
		click(spots[var.BasicGame.rollcount - 1][spot].touch.touch);
	}

	int activePlayer() {
		return field(var.BasicGame, "activeplayer");
	}

	/** The text of a player's score row, as the score panel shows it. */
	String scoreText(int player, int round) {
		ScoreLine[] lines = field(var.BasicGame.spanel[player], "line");
		return lines[round].score.getText();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
