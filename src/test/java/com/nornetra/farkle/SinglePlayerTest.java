package com.nornetra.farkle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SinglePlayerTest {
	GameRun run;

	@BeforeEach
	void startGame() {
		GameRun.freshMachine();
		run = new GameRun(0);
		run.startGame(0, run.menuItem(0));
	}

	@Test
	void aTurnRollsKeepsScoresAndBanks() {
		assertEquals(SharedVariables.maingame, run.var.gamemode);
		assertEquals("Game : 1", run.lastScreen());
		run.rollAndSettle();
		for (int i = 0; i < 6; i++) {
			int face = run.var.world.dicepos[i].value;
			assertTrue(face >= 1 && face <= 6, "face read " + face);
			assertFalse(run.var.world.dicepos[i].locked);
		}
		run.setFaces(1, 5, 2, 3, 4, 6);
		run.frames(1);
		run.keep(0);
		run.keep(1);
		assertTrue(run.var.world.dicepos[0].locked);
		assertEquals(150, run.var.BasicGame.spanel[0].activescore);
		run.click(run.bankButton().touch);
		assertEquals(150, run.var.BasicGame.spanel[0].totalscore);
		assertEquals(1, run.var.BasicGame.roundcount);
	}
}
