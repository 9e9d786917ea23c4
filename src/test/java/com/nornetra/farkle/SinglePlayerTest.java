/*
 * Plays one-player turns with dice faces forced by setFaces, checking kept-dice scoring, hot dice,
 * farkles and the end after ten rounds. Each test starts a new one-player game. Most forced faces
 * are followed by one frame before any die is kept.
 */
package com.nornetra.farkle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SinglePlayerTest {
	GameRun run;
	MainGame game;

	@BeforeEach
	void startGame() {
		GameRun.freshMachine();
		run = new GameRun(0);
		run.startGame(0, run.menuItem(0));
		game = run.var.BasicGame;
	}

	@Test
	void aTurnRollsKeepsScoresAndBanks() {
		assertEquals(SharedVariables.maingame, run.var.gamemode);
		assertEquals("Game : 1", run.lastScreen());
		// After a real roll settles, each die reads a face from 1 to 6 and none is locked yet.
		run.rollAndSettle();
		for (int i = 0; i < 6; i++) {
			int face = run.var.world.dicepos[i].value;
			assertTrue(face >= 1 && face <= 6, "face read " + face);
			assertFalse(run.var.world.dicepos[i].locked);
		}
		run.setFaces(1, 5, 2, 3, 4, 6);
		run.frames(1);
		// Keeping the 1 and the 5 gives 100 plus 50, which is 150. Giving back the 1 leaves 50,
		// and re-keeping it then banking adds 150 to the total and ends round one.
		run.keep(0);
		run.keep(1);
		assertTrue(run.var.world.dicepos[0].locked);
		assertEquals(150, game.spanel[0].activescore);
		run.giveBack(0);
		assertEquals(50, game.spanel[0].activescore);
		run.keep(0);
		run.click(run.bankButton().touch);
		assertEquals(150, game.spanel[0].totalscore);
		assertEquals(1, game.roundcount);
	}

	@Test
	void keptDiceScoreByTheRules() {
		run.rollAndSettle();
		run.setFaces(2, 2, 2, 2, 5, 1);
		run.frames(1);
		for (int i = 0; i < 3; i++) run.keep(i);
		assertEquals(200, game.spanel[0].activescore);
		// Three 2s score 200 and a fourth doubles that to 400. The 5 and the 1 add 150 for 550,
		// and with all six kept the turn has hot dice.
		run.keep(3);
		assertEquals(400, game.spanel[0].activescore, "four 2s double the triple");
		run.keep(4);
		run.keep(5);
		assertEquals(550, game.spanel[0].activescore);
		assertTrue(game.hotDice());
		for (int s = 5; s >= 0; s--) run.giveBack(s);
		// All kept dice are scored together: three pairs give 750 and six different faces give
		// 1500. Giving back the 6 leaves a 2 that scored only as part of the run, so the keep
		// becomes invalid.
		run.setFaces(2, 2, 3, 3, 4, 4);
		for (int i = 0; i < 6; i++) run.keep(i);
		assertEquals(750, game.spanel[0].activescore, "three pairs");
		for (int s = 5; s >= 0; s--) run.giveBack(s);
		run.setFaces(1, 2, 3, 4, 5, 6);
		for (int i = 0; i < 6; i++) run.keep(i);
		assertEquals(1500, game.spanel[0].activescore, "six different faces");
		run.giveBack(5);
		assertTrue(game.invalidDice(), "a kept 2 that is not in a set does not score");
		assertFalse(game.hotDice());
	}

	@Test
	void hotDiceRollAllSixAgainAndCarryTheScore() {
		run.rollAndSettle();
		run.setFaces(1, 1, 1, 5, 5, 5);
		run.frames(1);
		for (int i = 0; i < 6; i++) run.keep(i);
		assertEquals(1500, game.spanel[0].activescore);
		// Rolling after hot dice unlocks all six dice but keeps the 1500, so one kept 5 brings it
		// to 1550.
		run.rollAndSettle();
		assertEquals(1, game.rollcount);
		for (int i = 0; i < 6; i++) assertFalse(run.var.world.mydice[i].locked);
		run.setFaces(5, 2, 3, 4, 6, 6);
		run.frames(1);
		run.keep(0);
		assertEquals(1550, game.spanel[0].activescore);
	}

	@Test
	void aFarklePassesTheTurnAfterItsEffect() {
		run.rollAndSettle();
		run.setFaces(2, 2, 3, 4, 6, 6);
		run.frames(1);
		assertTrue(game.farklefx.active);
		assertEquals("FARKLE", run.scoreText(0, 0));
		// Waits maxtime counted as 60 frames per second, plus 5 frames. After that the turn has
		// passed, roundcount is 1 and rollcount is back to 0.
		run.frames((int) (FarkleEffect.maxtime * 60) + 5);
		assertFalse(game.farklefx.active);
		assertEquals(1, game.roundcount);
		assertEquals(0, game.rollcount);
	}

	@Test
	void farkleIsNotCalledOnAnyScoringRoll() {
		run.rollAndSettle();
		// Three pairs, a straight, three 3s and a lone 5 each score, so none of them is a farkle.
		// Two pairs with no 1, 5 or set is a farkle.
		int[][] scoring = { { 2, 2, 3, 3, 4, 4 }, { 1, 2, 3, 4, 5, 6 }, { 2, 3, 3, 3, 4, 6 }, { 2, 3, 4, 6, 6, 5 } };
		for (int[] faces : scoring) {
			run.setFaces(faces);
			assertFalse(game.checkFarkle(), java.util.Arrays.toString(faces));
		}
		run.setFaces(2, 2, 3, 3, 4, 6);
		assertTrue(game.checkFarkle());
	}

	@Test
	void scoresAreCountedPerRoll() {
		run.rollAndSettle();
		run.setFaces(1, 1, 2, 3, 4, 6);
		run.frames(1);
		run.keep(0);
		run.keep(1);
		run.rollAndSettle();
		assertEquals(2, game.rollcount);
		// Four faces are set for the four dice still free. Keeping one 1 adds 100 to the earlier
		// 200, because a triple counts only dice kept from the same roll.
		run.setFaces(1, 2, 3, 4);
		run.frames(1);
		run.keep(0);
		assertEquals(300, game.spanel[0].activescore, "three 1s over two rolls are not a triple");
	}

	@Test
	void tenRoundsEndInTheStarEffect() {
		// Ten nextPlayer calls finish ten one-player rounds. Two frames later the win effect is
		// active and the dice world is hidden.
		for (int round = 0; round < 10; round++) game.nextPlayer();
		run.frames(2);
		assertTrue(game.winfx.active);
		assertEquals("Game Over : 1", run.lastScreen());
		assertFalse(run.var.world.visible);
	}
}
