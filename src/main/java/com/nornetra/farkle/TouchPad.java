/*
 * Invisible rectangular hit area: a transparent image of the given size added straight to the
 * caller's group, with no group of its own. It uses the same press and release flags as TouchImage
 * but gives no visual feedback. touched() reports a completed click once and clears the flags,
 * checking GameCursor when the listener has none; touching() reports a held press without using up
 * any flags.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TouchPad {
	public boolean touchd=false;
	public boolean touchu=false;
	public boolean dotouch=true;
	
	private GameCursor cursor;
	
	private Group group;
	
	public Group doublegroup; // when set, cursor checks go through isOverDoubleGroup
	
	public Image touch;
	
	/**
	 * Width and height come from the caller, since the image is only a hit area.
	 */
	public TouchPad(TextureRegion secondttex, Group g, GameCursor tcursor, int width, int height) {
		cursor=tcursor;
		
		group=g;
		
		touch=new Image(secondttex);
		touch.setVisible(false);
		touch.setWidth(width);
		touch.setHeight(height);
		touch.setColor(0, 0, 0, 0);
		group.addActor(touch);
		
		SetupTouch();
		
		doublegroup=null;
	}
	
	/**
	 * Disabling drops half-finished presses, so turning input back on cannot deliver an old click.
	 */
	public void changeTouch(boolean touch) {
		dotouch=touch;
		if (!dotouch) {
			touchd=false;
			touchu=false;
		}
	}
	
	public void SetupTouch() {
		touch.addListener(new InputListener() {
			// Returns true even while disabled, so scene2d sends the matching touchUp to this
			// listener.
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (dotouch) { 
					touchd=true;
				}
				else {
					touchd=false;
					touchu=false;
				}
				return true;
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (dotouch) {
					touchu=true;		
					// A release off the area cancels the press.
					if (touch.hit(x,y,true)==null) { touchd=false; touchu=false; }
				}
				else {
					touchd=false;
					touchu=false;
				}
			}
		});
	}
	
	public void setZIndex(int zindex) {
		// The index is offset by two and applied within the caller's group, since the pad has no
		// group of its own.
		touch.setZIndex(zindex+2);
	}
	
	public void setVisible(boolean tvisible) {
		touch.setVisible(tvisible);
	}
	
	public void setX(int x) { touch.setX(x); }
	public void setY(int y) { touch.setY(y); }
	public int getWidth() { return (int)touch.getWidth(); }
	public int getHeight() { return (int)touch.getHeight(); }
	public boolean touching() {
		if (touchd) { return true; }
		return checkCursorDown();
	}
	private boolean checkCursorDown() {
		if (cursor!=null) {
			if (cursor.touchd) {
				if (doublegroup==null) {
					if (cursor.isOver(touch)) {
						if (cursor.touchd) { return true; }
						return false;
					}
				}
				else {
					if (cursor.isOverDoubleGroup(touch, doublegroup)) {
						if (cursor.touchd) { return true; }
						return false;
					}
				}
			}
		}
		return false;
	}
	/**
	 * A listener click is taken first; otherwise the cursor is checked, unless the pad is hidden
	 * or disabled.
	 */
	public boolean touched() {
		if (touchd&&touchu) {
			touchd=false; touchu=false;
			return true;
		}
		// fall back
		if ((!touch.isVisible())||(!dotouch)) return false;
		return checkCursor();
	}
	public int getX() { return (int)touch.getX(); }
	public int getY() { return (int)touch.getY(); }
	
	/**
	 * Reports a click only when the cursor is pressed and released over the area (or the
	 * double-group combination); it then clears both cursor flags so no other control sees the
	 * same click.
	 */
	private boolean checkCursor() {
		if (cursor!=null) {
			if (cursor.touchd) {
				if (doublegroup==null) {
					if (cursor.isOver(touch)) {
						if (cursor.touchu) {
							cursor.touchu=false;
							cursor.touchd=false;
							return true;
						}
						return false;
					}
				}
				else {
					if (cursor.isOverDoubleGroup(touch, doublegroup)) {
						if (cursor.touchu) {
							cursor.touchu=false;
							cursor.touchd=false;
							return true;
						}
						return false;
					}
				}
			}
		}
		return false;
	}
}
