/*
 * Turns a picture into a button: a background image and a transparent overlay of the same size
 * share a new group, and the overlay's listener records press and release. While pressed, the
 * background is dimmed and shrunk. Callers poll touched(), which reports a finished
 * press-and-release once and then clears the flags; if there is none, it checks a GameCursor and
 * uses up that cursor's flags on a click. touching() reports a press that is still held.
 * changeTouch(false) blocks input and drops pending flags; delayReset turns input back on after a
 * delay. Both images start hidden.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TouchImage {
	/**
	 * touchd is set on a press over the overlay and touchu on release; both true means a click is
	 * waiting for touched().
	 */
	public boolean touchd=false;
	public boolean touchu=false;
	public boolean docoloreffect=true;
	public boolean doscaleeffect=true;
	public boolean dotouch=true;
	
	private GameCursor cursor;
	/**
	 * Press scale and the RGB multiplier used while pressed; the constructor sets defaults of .95
	 * and .8.
	 */
	private float scalex, scaley;
	private float colorfx;
	private Group group;
	
	public Image background;
	/**
	 * Centre of the first background image, used as the pivot for press scaling.
	 */
	public float orix, oriy;
	public Group doublegroup; // when set, cursor checks go through isOverDoubleGroup
	
	public Image touch;
	/**
	 * True while the pressed look is applied, so checkCursor applies it once and can undo it when
	 * the cursor moves off.
	 */
	private boolean showingdown;
	
	public TouchImage(TextureRegion ttex, TextureRegion secondttex, Group g, GameCursor tcursor) {
		cursor=tcursor;
		
		group=new Group();
		g.addActor(group);
		
		background=new Image(ttex);
		background.setVisible(false);
		orix=background.getWidth()/2f;
		oriy=background.getHeight()/2f;
		group.addActor(background);
		
		touch=new Image(secondttex);
		touch.setVisible(false);
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		// Fully transparent, so the overlay draws nothing over the background but its listener
		// still handles input.
		touch.setColor(0, 0, 0, 0);
		group.addActor(touch);
		
		SetupTouch();
		setEffectScale(.95f,.95f);
		setColorEffect(.8f);
		
		showingdown=false;
		doublegroup=null;
	}
	
	public void setDark() {
		background.setColor(.5f,.5f,.5f,1);
	}
	
	public void resetColor() {
		background.setColor(1,1,1,1);
	}
	
	/**
	 * The action runs on the background, so clearActions, or a click taken by touched(), cancels
	 * the pending reset.
	 */
	public void delayReset(float seconds) {
		background.addAction(Actions.sequence(Actions.delay(seconds),Actions.run(new Runnable() {
			@Override
			public void run() {
				changeTouch(true);
				resetColor();
			}
		})));
	}
	
	public void changeImage(TextureRegion tex) {
		// The replacement starts hidden, at the default position, and below the overlay in draw
		// order. orix/oriy are not recomputed, so press scaling keeps the first image's centre.
		if (background!=null) { background.remove(); }
		background=new Image(tex);
		background.setVisible(false);
		
		group.addActorBefore(touch,background);
	}
	
	public void clearActions() {
		background.clearActions();
	}
	
	/**
	 * Number of actions running on the background; 0 means it is idle.
	 */
	public int getActions() {
		return background.getActions().size;
	}
	
	/**
	 * Disabling restores the normal look and drops any half-finished press, so turning input back
	 * on cannot deliver an old click.
	 */
	public void changeTouch(boolean touch) {
		dotouch=touch;
		if (!dotouch) {
			showUp();
			touchd=false;
			touchu=false;
		}
	}
	
	public void SetupTouch() {
		touch.addListener(new InputListener() {
			// Returns true even while disabled, so scene2d sends this listener the matching
			// touchUp. The pressed look is skipped if a release is still waiting.
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (dotouch) { 
					touchd=true;
					if (!touchu) { showDown(); }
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
					if (touchd) { showUp(); }
					// A release off the overlay cancels the press.
					if (touch.hit(x,y,true)==null) { touchd=false; touchu=false; }
				}
				else {
					touchd=false;
					touchu=false;
				}
			}
		});
	}
	
	private void showUp() {
		showingdown=false;
		if (docoloreffect) { background.setColor(1,1,1,1f); }
		if (doscaleeffect) {
			background.setOrigin(orix,oriy);
			background.setScale(1f,1f);
		}
	}
	
	private void showDown() {
		showingdown=true;
		if (docoloreffect) { background.setColor(colorfx,colorfx,colorfx,1); }
		if (doscaleeffect) {
			background.setOrigin(orix,oriy);
			background.setScale(scalex,scaley);
		}
	}
	
	/**
	 * The overlay goes two above the given index so it stays above the background and keeps
	 * receiving hits.
	 */
	public void setZIndex(int zindex) {
		group.setZIndex(zindex);
		background.setZIndex(zindex);
		touch.setZIndex(zindex+2);
	}
	
	public void setVisible(boolean tvisible) {
		background.setVisible(tvisible);
		touch.setVisible(tvisible);
	}
	
	public void setScale(float x, float y) {
		background.setScale(x,y);
		touch.setScale(x,y);
	}
	
	public void setX(int tx) { background.setX(tx); touch.setX(tx); }
	public void setY(int ty) { background.setY(ty); touch.setY(ty); }
	public int getWidth() { return (int)background.getWidth(); }
	public int getHeight() { return (int)background.getHeight(); }
	/**
	 * Reports a press without using up any flags, either from the listener or from the cursor held
	 * over the overlay.
	 */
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
	 * Takes a listener click once. Clearing the background's actions also cancels any delayReset,
	 * scaleCycle or fade that is running, and resets the scale to 1.
	 */
	public boolean touched() {
		if (touchd&&touchu) {
			touchd=false; touchu=false;
			background.clearActions();
			background.setScale(1,1);
			
			return true;
		}
		// fall back
		if ((!touch.isVisible())||(!dotouch)) return false;
		return checkCursor();
	}
	public void setColor(float tr, float tg, float tb, float ta) {
		background.setColor(tr,tg,tb,ta);
	}
	/**
	 * A repeatnum of 0 runs the two-step scale once; n runs it n times.
	 */
	public void scaleCycle(float scale1x, float scale1y, float time1, float scale2x, float scale2y, float time2, int repeatnum) {
		background.setOrigin(background.getWidth()/2f,background.getHeight()/2f);
		if (repeatnum==0) {
			background.addAction(Actions.sequence(Actions.scaleTo(scale1x,scale1y,time1),Actions.scaleTo(scale2x,scale2y,time2)));
		}
		else {
			background.addAction(Actions.repeat(repeatnum,Actions.sequence(Actions.scaleTo(scale1x,scale1y,time1),Actions.scaleTo(scale2x,scale2y,time2))));
		}
	}
	public void setEffectScale(float tscalex, float tscaley) {
		scalex=tscalex;
		scaley=tscaley;
	}
	public void setColorEffect(float tcolorfx) {
		colorfx=tcolorfx;
	}
	public int getX() { return (int)background.getX(); }
	public int getY() { return (int)background.getY(); }
	
	/**
	 * Cursor pressed over the overlay: if it was also released, it shows the normal look, clears
	 * both cursor flags and reports the click; otherwise it applies the pressed look once. Cursor
	 * pressed elsewhere: a visible pressed look is undone. When doublegroup is set, the hit test
	 * goes through isOverDoubleGroup instead.
	 */
	private boolean checkCursor() {
		if (cursor!=null) {
			if (cursor.touchd) {
				if (doublegroup==null) {
					if (cursor.isOver(touch)) {
						if (cursor.touchu) {
							showUp();
							cursor.touchu=false;
							cursor.touchd=false;
							return true;
						}
						else {
							if (!showingdown) showDown();
						}
						return false;
					}
				}
				else {
					if (cursor.isOverDoubleGroup(touch, doublegroup)) {
						if (cursor.touchu) {
							showUp();
							cursor.touchu=false;
							cursor.touchd=false;
							return true;
						}
						else {
							if (!showingdown) showDown();
						}
						return false;
					}
				}
				// its not over anything
				if (showingdown) { if (touch.isVisible()) showUp(); }
			}
		}
		return false;
	}
	
	public void fadeIn(float t) {
		background.addAction(Actions.fadeIn(t));
	}
	
	public void fadeOut(float t) {
		background.addAction(Actions.fadeOut(t));
	}

	/**
	 * Starts only when the group has no actions, so repeated calls do not stack. It scales about
	 * the background's centre from .9 up to 1.1 over 1.6 s, then back to .9 over .8 s, and leaves
	 * the group at .9.
	 */
	public void popUpEffect() {
		if (group.getActions().size==0) {
			group.setScale(.9f, .9f);
			group.setOrigin(background.getX()+background.getWidth()/2f,background.getY()+background.getHeight()/2f);
			group.addAction(Actions.sequence(Actions.scaleTo(1.1f,1.1f,1.6f,Interpolation.elasticOut),Actions.scaleTo(.9f,.9f,.8f,Interpolation.swingIn)));
		}
	}
}
