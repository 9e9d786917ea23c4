package com.nornetra.farkle.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.nornetra.farkle.Farkle;
import com.nornetra.farkle.GameLang;

/**
 * Starts the game in a desktop window. The first argument is the build type: 0 the touch build
 * (the default), 1 the TV build.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		int buildtype = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		GameLang lang = new GameLang();
		DesktopServices services = new DesktopServices(lang);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Farkle");
		config.setWindowedMode(1280, 720);
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void focusLost() { services.focus = false; }
			@Override
			public void focusGained() { services.focus = true; }
		});
		new Lwjgl3Application(new Farkle(services, services, services, lang, buildtype), config);
	}
}
