/*
 * Checks multiplayer turn order and tied winners, the computer's own turn, and the high-score
 * table through the GameRun harness. Totals are set directly on the score panels, and rounds are
 * ended by calling nextPlayer. Only the computer test lets dice actually roll.
 */
package com.nornetra.farkle;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayersTest {
	GameRun run;
	MainGame game;

	@BeforeEach
	void start() {
		GameRun.freshMachine();
		run = new GameRun(0);
		game = run.var.BasicGame;
	}

	/**
	 * Returns the colour of the first glyph of a player's total label, reached through two private
	 * fields; winners' totals are coloured differently.
	 */
	private Color totalColor(int player) {
		Image[] glyphs = GameRun.field(GameRun.field(game.spanel[player], "totallabel"), "glyph");
		return glyphs[0].getColor();
	}

	@Test
	void turnsPassAroundThePlayersAndTiedLeadersAllWin() {
		TouchImage right = GameRun.field(run.var.GameMenu, "right");
		TouchImage left = GameRun.field(run.var.GameMenu, "left");
		// The menu's player count steps right from 2 to 3 to 4 and wraps back to 2. Left from 2
		// wraps to 4, and one more left leaves 3 for the game started below.
		run.click(right.touch);
		assertEquals(3, run.var.GameMenu.multiplayers);
		run.click(right.touch);
		run.click(right.touch);
		assertEquals(2, run.var.GameMenu.multiplayers, "the count wraps from 4 to 2");
		run.click(left.touch);
		assertEquals(4, run.var.GameMenu.multiplayers);
		run.click(left.touch);
		run.startGame(1, run.menuItem(1));
		assertEquals(3, game.numplayers);
		assertEquals("Game : 3", run.lastScreen());
		int[] order = new int[4];
		// With three players, four nextPlayer calls give the order 0, 1, 2, 0 and one finished
		// round. Players 0 and 2 are given 500 and player 1 is given 200.
		for (int i = 0; i < 4; i++) {
			order[i] = run.activePlayer();
			if (i < 3) game.spanel[i].setScore("" + (i == 1 ? 200 : 500), i == 1 ? 200 : 500);
			game.nextPlayer();
		}
		assertArrayEquals(new int[] { 0, 1, 2, 0 }, order);
		assertEquals(1, game.roundcount);
		while (game.roundcount < 10) game.nextPlayer();
		run.frames(60);
		Color winner = totalColor(0);
		assertEquals(winner, totalColor(2), "players tied on the top total both win");
		assertNotEquals(winner, totalColor(1));
	}

	@Test
	void theComputerPlaysItsOwnTurn() {
		run.startGame(2, run.menuItem(2));
		assertTrue(game.aigame);
		assertEquals("Game : AI", run.lastScreen());
		game.nextPlayer();
		assertEquals(1, run.activePlayer());
		boolean kept = false;
		// Runs at most 7200 single frames while the computer is active, noting whether any die
		// gets locked. This bound makes a stuck turn fail the test instead of looping forever.
		for (int i = 0; i < 60 * 120 && run.activePlayer() == 1; i++) {
			run.frames(1);
			for (Dice3D dice : run.var.world.mydice) kept |= dice.locked;
		}
		assertEquals(0, run.activePlayer(), "the computer ended its turn");
		String score = run.scoreText(1, 0);
		assertTrue(kept || score.equals("FARKLE"), "it kept dice or farkled");
		assertTrue(score.equals("FARKLE") || Integer.parseInt(score) > 0, score);
	}

	@Test
	void topScoresKeepHumansNeverTheComputer() {
		run.startGame(2, run.menuItem(2));
		// The human is given 300 and the computer 900, yet after ten rounds only 300 enters the
		// high scores.
		game.spanel[0].setScore("300", 300);
		game.nextPlayer();
		game.spanel[1].setScore("900", 900);
		while (game.roundcount < 10) game.nextPlayer();
		assertArrayEquals(new int[] { 300, 0, 0, 0, 0 }, run.var.highscores);
		ScoreLine[] shown = GameRun.field(run.var.GameMenu.topscore, "line");
		assertEquals("300", shown[0].score.getText());
		GameRun.freshMachine();
		run.var.highscores = new int[] { 500, 400, 300, 0, 0 };
		// Inserting 350 into 500, 400, 300, 0, 0 places it after 400 and shifts the lower entries
		// down, dropping the last 0.
		run.var.insertHighScore(350);
		assertArrayEquals(new int[] { 500, 400, 350, 300, 0 }, run.var.highscores);
		GameRun again = new GameRun(0);
		assertArrayEquals(new int[] { 500, 400, 350, 300, 0 }, again.var.highscores, "kept in preferences");
	}
}
