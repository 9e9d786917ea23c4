/*
 * Drives the menu's settings, rules, how-to-play and exit panels through a GameRun harness by
 * clicking their touch areas and advancing frames. After each step it checks game state, the
 * analytics screen name and which stage receives input. Each test starts from
 * GameRun.freshMachine() and a new GameRun. Some tests then build a second GameRun to show that a
 * choice lasts past a restart.
 */
package com.nornetra.farkle;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PanelsTest {
	/**
	 * This field is recreated before each test, so panel state from one test never reaches
	 * another.
	 */
	GameRun run;

	@BeforeEach
	void start() {
		GameRun.freshMachine();
		run = new GameRun(0);
	}

	/**
	 * Reads the private "right" arrow of a left/right setting row by reflection and clicks it,
	 * which steps that setting one place forward.
	 */
	private void clickRight(SettingLeftRight setting) {
		run.click(GameRun.<TouchImage>field(setting, "right").touch);
	}

	@Test
	void settingsAreAppliedSavedAndRestoredAtTheNextStart() {
		GameButton settings = GameRun.field(run.var.GameMenu, "settings");
		run.click(settings.touch);
		// Advances 60 frames after the click so the opened panel is in place before its rows are
		// read or clicked.
		run.frames(60);
		SettingsPanel panel = run.var.setpanel;
		assertTrue(panel.active);
		assertEquals("Settings", run.lastScreen());
		// One step right on row 0 sets the dice texture index to 2. The first die's diffuse
		// texture attribute must then hold the world's texture at that index.
		clickRight(panel.setting[0]);
		assertEquals(2, run.var.BasicGame.dicetextureindex);
		TextureAttribute texture = (TextureAttribute) run.var.world.mydice[0].materials.get(0).get(TextureAttribute.Diffuse);
		assertSame(run.var.world.dicetextures[2], texture.textureDescription.texture);
		// Rows 1 to 4 cover the background, the minimum bank score, sound and the farkle penalty.
		// One step right on each gives backindex 1, a minimum of 350, sound off and a penalty of
		// -500.
		clickRight(panel.setting[1]);
		assertEquals(1, run.var.backindex);
		clickRight(panel.setting[2]);
		assertEquals(350, run.var.BasicGame.minbankscore);
		clickRight(panel.setting[3]);
		assertFalse(run.var.enablesound);
		clickRight(panel.setting[4]);
		assertEquals(-500, run.var.BasicGame.farklepenalty);
		ShadowLabel privacy = GameRun.field(panel, "privacylabel");
		// The privacy link is checked against the Mockito mock in run.net, so opening the URL
		// needs no real browser.
		run.click(GameRun.<TouchPad>field(privacy, "touch").touch);
		verify(run.net).openURI(run.var.lang.privurl);
		run.click(panel.xout.touch);
		assertFalse(panel.active);

		// This second run is built without freshMachine and reads back every value chosen above,
		// which shows the panel's choices were stored.
		GameRun again = new GameRun(0);
		assertEquals(2, again.var.BasicGame.dicetextureindex);
		assertEquals(1, again.var.backindex);
		assertEquals(350, again.var.BasicGame.minbankscore);
		assertFalse(again.var.enablesound);
		assertEquals(-500, again.var.BasicGame.farklepenalty);
	}

	@Test
	void rulesOpenFromTheMenuAndTheGameAndLeadToHowToPlay() {
		GameButton rules = GameRun.field(run.var.GameMenu, "rules");
		// Opening how-to-play from inside the rules puts it on the top stage. Closing it must
		// leave the rules active with input still on the top stage. Closing the rules then hands
		// input back to the game stage.
		run.click(rules.touch);
		run.frames(60);
		RulePanel panel = run.var.rpanel;
		assertTrue(panel.active);
		assertEquals("Rules", run.lastScreen());
		run.click(panel.howto.touch);
		assertTrue(run.var.intro.onscreen);
		run.click(run.var.intro.ok.touch);
		assertFalse(run.var.intro.onscreen);
		assertTrue(panel.active, "closing how-to-play leaves the rules open");
		assertSame(run.var.topstage, run.input.processor);
		run.click(panel.xout.touch);
		assertFalse(panel.active);
		assertSame(run.var.gamestage, run.input.processor);

		// During a game, the in-game settings button opens this same rules panel, and the back key
		// closes it.
		run.startGame(0, run.menuItem(0));
		run.click(GameRun.<TouchImage>field(run.var.BasicGame, "settings").touch);
		assertTrue(panel.active);
		run.frames(60);
		run.back();
		assertFalse(panel.active);
	}

	@Test
	void howToPlayShowsBeforeTheFirstGameOnly() {
		// Starting the first game shows how-to-play on the top stage. A roll click meanwhile
		// leaves rollcount at 0 because the game stage is not receiving input.
		run.click(run.menuItem(0).touch);
		run.settleScreen();
		assertTrue(run.var.intro.onscreen);
		assertSame(run.var.topstage, run.input.processor);
		run.click(run.rollButton().touch);
		assertEquals(0, run.var.BasicGame.rollcount, "the game waits behind the page");
		run.click(run.var.intro.ok.touch);
		assertFalse(run.var.intro.onscreen);
		assertFalse(run.var.showintro);
		assertSame(run.var.gamestage, run.input.processor);
		// Back, then 70 frames for the exit prompt, then OK returns to the menu. A second start
		// must not show the page, and showintro stays false in a new GameRun.
		run.back();
		run.frames(70);
		run.click(run.var.exitgame.ok.touch);
		run.settleScreen();
		run.click(run.menuItem(0).touch);
		run.settleScreen();
		assertFalse(run.var.intro.onscreen);
		assertFalse(new GameRun(0).var.showintro, "not shown after a restart");
	}

	@Test
	void leavingAGameAsksFirst() {
		run.startGame(0, run.menuItem(0));
		// Back during a game opens the exit prompt on the top stage instead of leaving the game.
		run.back();
		assertTrue(run.var.exitgame.onscreen);
		assertSame(run.var.topstage, run.input.processor);
		run.frames(70);
		// Calling setVisible(true) on a prompt that is already shown must not hide its OK button.
		run.var.exitgame.setVisible(true);
		assertTrue(run.var.exitgame.ok.touch.isVisible(), "showing it again keeps it shown");
		// Reset cancels the prompt. Input returns to the game stage and the screen name is "Game :
		// 1" again.
		run.click(run.var.exitgame.reset.touch);
		assertFalse(run.var.exitgame.onscreen);
		assertSame(run.var.gamestage, run.input.processor);
		assertEquals("Game : 1", run.lastScreen());
		run.back();
		run.frames(70);
		run.click(run.var.exitgame.ok.touch);
		run.settleScreen();
		assertEquals(SharedVariables.mainmenu, run.var.gamemode);

		run.startGame(0, run.menuItem(0));
		while (run.var.BasicGame.roundcount < 10) run.var.BasicGame.nextPlayer();
		run.back();
		run.settleScreen();
		assertEquals(SharedVariables.mainmenu, run.var.gamemode, "back after game over goes to the menu");
	}

	@Test
	void backInTheMenuConfirmsWhenExitAdsShowElseQuits() {
		// With ads on, back in the menu opens the "Exit Screen" prompt. Reset there keeps the app
		// running, and OK sets exited.
		run.back();
		assertEquals("Exit Screen", run.lastScreen());
		ExitClass exit = GameRun.field(run.var.GameMenu, "exitapp");
		assertTrue(exit.onscreen);
		run.frames(70);
		run.click(exit.reset.touch);
		assertFalse(run.exited);
		run.back();
		run.frames(70);
		run.click(exit.ok.touch);
		assertTrue(run.exited);

		// With showads false, the same back key exits at once with no prompt.
		GameRun noads = new GameRun(0);
		noads.var.showads = false;
		noads.back();
		assertTrue(noads.exited);
	}
}
