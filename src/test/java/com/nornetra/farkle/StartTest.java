package com.nornetra.farkle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StartTest {
	@BeforeEach
	void fresh() { GameRun.freshMachine(); }

	@Test
	void loadingEndsInTheMainMenu() {
		GameRun run = new GameRun(0);
		assertEquals(2, run.farkle.inSplash);
		assertEquals(SharedVariables.mainmenu, run.var.gamemode);
		assertEquals("Main Menu", run.lastScreen());
		assertTrue(run.menuItem(0).touch.isVisible());
	}
}
