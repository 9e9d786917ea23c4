package com.nornetra.farkle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * An icon button with its label centred on the icon. getWidth is the wider of icon and label,
 * getBackWidth the icon's alone.
 */
public class GameButton extends MenuOption {

	public GameButton(TextureRegion icon, String text, TextureAtlas font, TextureRegion touch,
			Group group, GameCursor cursor) {
		super(icon, text, font, touch, group, cursor);
	}

	public int getBackWidth() {
		return (int) background.getWidth();
	}

	@Override
	public int getWidth() {
		return Math.max(getBackWidth(), (int) label.getWidth());
	}
}
