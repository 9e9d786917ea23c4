/*
 * Builds a GameRun and checks that loading ends in the main menu, with inSplash at 2 and the first
 * menu item visible. It also checks that the first directional light of the dice world's
 * environment has the colour 0.95, 0.95, 0.95. The colour is read through a private field.
 */
package com.nornetra.farkle;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.DirectionalLightsAttribute;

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
		Environment environment = GameRun.field(run.var.world, "environment");
		DirectionalLightsAttribute lights = environment.get(DirectionalLightsAttribute.class, DirectionalLightsAttribute.Type);
		assertEquals(new Color(0.95f, 0.95f, 0.95f, 1), lights.lights.first().color, "the dice tray is lit white");
	}
}
