/*
 * Plays the game headless to check keyboard and cursor input, window focus, sound and the screen
 * fade. The TV build's cursor is moved with the arrow keys and Enter starts a game. Losing focus
 * pauses and saves, and focus back resumes. Sounds play only while sound is on. Leaving the menu
 * passes through the transition modes in order. Each test starts with no stored preferences.
 */
package com.nornetra.farkle;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InputSoundTest {
	@BeforeEach
	void fresh() { GameRun.freshMachine(); }

	@Test
	void theTvCursorMovesWithTheArrowsAndEnterStartsTheItemUnderIt() {
		GameRun run = new GameRun(1);
		Image cursor = GameRun.field(run.var.cursor, "image");
		assertTrue(cursor.isVisible());
		int x = run.var.cursor.x;
		run.input.processor.keyDown(Keys.LEFT);
		run.frames(30);
		run.input.processor.keyUp(Keys.LEFT);
		// 30 frames at 1/60 s is half a second, so at a speed of 0.65 screen heights a second the
		// cursor moves 720 × 0.65 / 2 = 234 pixels. The 2-pixel tolerance absorbs the rounding
		// down to whole pixels.
		assertEquals(x - run.var.height * 0.65f / 2, run.var.cursor.x, 2f);
		MenuOption item = run.menuItem(2);
		run.enterAt(item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
		run.settleScreen();
		assertEquals(SharedVariables.maingame, run.var.gamemode);
		assertTrue(run.var.BasicGame.aigame);

		GameRun touch = new GameRun(0);
		// The touch build does not force the cursor, so its image stays hidden.
		assertFalse(GameRun.<Image>field(touch.var.cursor, "image").isVisible());
	}

	@Test
	void losingFocusPausesAndSavesAndFocusBackResumes() {
		GameRun run = new GameRun(0);
		run.var.GameMenu.multiplayers = 3;
		// Stands in for the launcher's window listener, which sets focus when the window loses or
		// gains focus.
		run.services.focus = false;
		run.frames(1);
		assertTrue(run.var.paused);
		assertEquals(3, run.var.prefs.getInteger("multiplayers"));
		assertNotNull(run.services.loadGamedata(), "saved to the cloud copy too");
		run.services.focus = true;
		run.frames(1);
		assertFalse(run.var.paused);
	}

	@Test
	void soundsPlayOnlyWithSoundOn() {
		GameRun run = new GameRun(0);
		TouchImage right = GameRun.field(run.var.GameMenu, "right");
		run.click(right.touch);
		verify(run.sounds.get("right")).play(anyFloat());
		run.var.enablesound = false;
		TouchImage left = GameRun.field(run.var.GameMenu, "left");
		run.click(left.touch);
		verify(run.sounds.get("left"), never()).play(anyFloat());
		run.var.enablesound = true;
		run.startGame(0, run.menuItem(0));
		run.rollAndSettle();
		verify(run.sounds.get("dicetotable"), atLeastOnce()).setPan(anyLong(), anyFloat(), anyFloat());
		verify(run.sounds.get("movedice")).play(anyFloat());
		while (run.var.BasicGame.roundcount < 10) run.var.BasicGame.nextPlayer();
		verify(run.var.BasicGame.winfx.soundfx).play();
	}

	@Test
	void leavingTheMenuFadesOutAndInToTheGame() {
		GameRun run = new GameRun(0);
		run.click(run.menuItem(0).touch);
		List<Integer> modes = new ArrayList<>();
		for (int i = 0; i < 120; i++) {
			// A mode is recorded only when it differs from the last one, so the list holds each
			// distinct mode in the order it appeared.
			if (modes.isEmpty() || modes.get(modes.size() - 1) != run.var.gamemode) modes.add(run.var.gamemode);
			run.frames(1);
		}
		assertEquals(List.of(SharedVariables.transitionin, SharedVariables.transitionout, SharedVariables.maingame), modes);
		Image dark = GameRun.field(GameRun.field(run.var.master, "GameTransition"), "dark");
		assertFalse(dark.isVisible());
	}
}
