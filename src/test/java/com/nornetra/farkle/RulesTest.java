/*
 * Tests rule-level pieces without playing a turn: the saved-game string and how two copies merge,
 * the computer's table and move choice, and splitting label text into lines. A single GameRun
 * built once for the class supplies shared variables and a font atlas.
 */
package com.nornetra.farkle;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RulesTest {
	static GameRun run;

	@BeforeAll
	static void start() {
		GameRun.freshMachine();
		run = new GameRun(0);
	}

	@Test
	void savedGameStringsRoundTripAndMergeKeepingAdsOff() {
		SaveVars vars = new SaveVars();
		vars.totalmoney = 500;
		vars.level = 3;
		vars.experience = 1200;
		vars.showads = false;
		// Fields are joined with bars, and ads off is written as 1. The "0" read further down
		// therefore comes back as ads on.
		assertEquals("500|3|1200|1|", vars.toGString());
		SaveVars back = new SaveVars();
		back.fromGString(vars.toGString());
		assertEquals(500, back.totalmoney);
		assertEquals(3, back.level);
		assertFalse(back.showads);
		SaveVars other = new SaveVars();
		other.fromGString("900|1|0|0|");
		assertTrue(other.showads);
		// Here the merge keeps 900 money from this copy and level 3 from the other copy.
		other.resolveConflict(vars);
		assertEquals(900, other.totalmoney);
		assertEquals(3, other.level);
		assertFalse(other.showads, "ads stay off once either copy has them off");
	}

	@Test
	void theComputerWeighsItsPicksByTheTable() {
		AITable table = new AITable();
		assertEquals(401, table.lookup(3, 400));
		assertEquals(548, table.lookup(0, 0), "no dice left reads the six dice column");
		assertEquals(1528, table.lookup(6, 5000), "points past 1100 read the last row");

		AIPlayer player = new AIPlayer(run.var);
		// The array counts dice per face from 1 to 6, so here six dice include one 1 and one 5.
		AIMove move = player.getMove(new int[] { 1, 1, 0, 2, 1, 1 }, 0, 0);
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0 }, move.num, "keeps the 1, not the 1 and the 5");
		assertTrue(move.roll);
		// Three 5s score 500 and use every die left.
		move = player.getMove(new int[] { 0, 0, 0, 0, 3, 0 }, 0, 0);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 3, 0 }, move.num);
		assertEquals(500, move.newscore);
		assertTrue(move.roll, "all dice scored, so it rolls six again");
		// With 300 on the turn and a third argument of 0 it banks, but with 500 there it keeps
		// rolling.
		move = player.getMove(new int[] { 1, 0, 0, 0, 0, 1 }, 300, 0);
		assertTrue(move.bank);
		move = player.getMove(new int[] { 1, 0, 0, 0, 0, 1 }, 300, 500);
		assertTrue(move.roll, "below the minimum bank it rolls on");
		assertFalse(move.bank);
	}

	@Test
	void longTextIsSplitIntoLinesThatFit() {
		Group group = new Group();
		// At a width of 200 the three words land on three lines.
		MultiShadowLabel label = new MultiShadowLabel("aaaa bbbb cccc", run.var.file.smallscorefontatlas, group, 200);
		assertEquals(3, label.numLines());
		assertTrue(label.getWidth() <= 200);
		label.setText("ab|cd", run.var.file.smallscorefontatlas, group, 2000);
		assertEquals(2, label.numLines(), "a bar breaks the line");
	}
}
