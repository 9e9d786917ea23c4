package com.nornetra.farkle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A line of text built from the glyph images of a font atlas, each glyph drawn over a shadow copy
 * of itself. A glyph region is named by its character code, e.g. "65" for 'A'; a character with no
 * glyph still advances by a third of the line height.
 */
public class ShadowLabel {
	private Group group;
	private String text;
	private float width, height;
	private boolean shadowright = false;
	private float r = 1, g = 1, b = 1, a = 1;
	private float sr = 0, sg = 0, sb = 0, sa = 1;
	private Image[] glyph = new Image[0];
	private Image[] shadow = new Image[0];
	private TouchPad touch;

	public ShadowLabel(String newtext, TextureAtlas font, Group parent) {
		group = new Group();
		// Touches go to the controls around the label, never to its glyphs.
		group.setTouchable(Touchable.disabled);
		parent.addActor(group);
		setText(newtext, font, parent);
	}

	public void setText(String newtext, TextureAtlas font, Group parent) {
		text = newtext;
		group.clearChildren();
		height = font.getRegions().first().getRegionHeight();
		glyph = new Image[text.length()];
		shadow = new Image[text.length()];
		float x = 0;
		for (int i = 0; i < text.length(); i++) {
			TextureRegion region = font.findRegion(Integer.toString(text.charAt(i)));
			if (region == null) {
				x += height / 3f;
				continue;
			}
			shadow[i] = new Image(region);
			group.addActor(shadow[i]);
			glyph[i] = new Image(region);
			glyph[i].setX(x);
			x += region.getRegionWidth();
		}
		// Glyphs are added after every shadow so no shadow covers a neighbouring glyph.
		for (int i = 0; i < glyph.length; i++) {
			if (glyph[i] != null) group.addActor(glyph[i]);
		}
		width = x;
		setColor(r, g, b, a);
		setShadowColor(sr, sg, sb, sa);
		placeShadow();
	}

	private void placeShadow() {
		// The shadow sits 6% of the line height below the glyph, to its left unless shadowRight.
		float offset = height * 0.06f;
		for (int i = 0; i < glyph.length; i++) {
			if (glyph[i] != null) {
				shadow[i].setX(glyph[i].getX() + (shadowright ? offset : -offset));
				shadow[i].setY(-offset);
			}
		}
	}

	public void shadowRight() {
		shadowright = true;
		placeShadow();
	}

	public String getText() { return text; }

	public void setX(float x) {
		group.setX(x);
		if (touch != null) touch.setX((int) x);
	}

	public void setY(float y) {
		group.setY(y);
		if (touch != null) touch.setY((int) y);
	}

	public float getX() { return group.getX(); }
	public float getY() { return group.getY(); }
	public float getWidth() { return width; }
	public float getHeight() { return height; }

	public void setColor(float tr, float tg, float tb, float ta) {
		r = tr; g = tg; b = tb; a = ta;
		for (Image image : glyph) {
			if (image != null) image.setColor(r, g, b, a);
		}
	}

	public void setShadowColor(float tr, float tg, float tb, float ta) {
		sr = tr; sg = tg; sb = tb; sa = ta;
		for (Image image : shadow) {
			if (image != null) image.setColor(sr, sg, sb, sa);
		}
	}

	public void setVisible(boolean visible) {
		group.setVisible(visible);
		if (touch != null) touch.setVisible(visible);
	}

	public void setZIndex(int zindex) {
		group.setZIndex(zindex);
		if (touch != null) touch.setZIndex(zindex);
	}

	/**
	 * Makes the label a link: an invisible touch area of the label's size in the given group.
	 */
	public void setUpTouch(TextureRegion region, Group parent, GameCursor cursor) {
		touch = new TouchPad(region, parent, cursor, (int) width, (int) height);
		touch.setX((int) getX());
		touch.setY((int) getY());
		touch.setVisible(group.isVisible());
	}

	public boolean touched() {
		return touch != null && touch.touched();
	}
}
