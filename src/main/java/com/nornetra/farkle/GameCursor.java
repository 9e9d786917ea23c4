package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The cursor for keyboard and D-pad play. The direction flags are held by the keys, show() moves
 * the cursor by them every frame, and a centre press sets touchd then touchu for the controls to
 * read. x and y are in stage coordinates.
 */
public class GameCursor {
	public int x, y;
	public boolean active;
	public boolean left, right, up, down;
	public boolean touchd, touchu;

	private boolean forcecursor;
	private Image image;
	private float speed;
	private float fx, fy;
	private int maxw, maxh;
	private int upframes;

	public GameCursor(boolean force) {
		forcecursor = force;
		active = force;
	}

	public void setImage(TextureRegion region, Group group) {
		image = new Image(region);
		image.setTouchable(Touchable.disabled);
		image.setVisible(false);
		group.addActor(image);
	}

	public void setSpeed(float pixelspersecond) {
		speed = pixelspersecond;
	}

	public void setMax(int w, int h) {
		maxw = w;
		maxh = h;
	}

	public void setCoords(int tx, int ty) {
		x = tx; y = ty;
		fx = tx; fy = ty;
	}

	/**
	 * Called every frame. A pointer touch hands control back to the pointer unless the build forces
	 * the cursor, and a press that no control took within a frame is dropped.
	 */
	public void show() {
		if (!forcecursor && Gdx.input.justTouched()) active = false;
		if (touchd && touchu && ++upframes > 1) {
			touchd = false;
			touchu = false;
		}
		float step = speed * Gdx.graphics.getDeltaTime();
		if (left) fx -= step;
		if (right) fx += step;
		if (up) fy += step;
		if (down) fy -= step;
		fx = Math.max(0, Math.min(maxw, fx));
		fy = Math.max(0, Math.min(maxh, fy));
		x = (int) fx;
		y = (int) fy;
		if (image != null) {
			// The tip of the cursor is its top left corner.
			image.setPosition(x, y - image.getHeight());
			image.setVisible(active || forcecursor);
			image.toFront();
		}
	}

	public void centerDown() {
		active = true;
		touchd = true;
		touchu = false;
	}

	public void centerUp() {
		if (touchd) {
			touchu = true;
			upframes = 0;
		}
	}

	public boolean isOver(Actor actor) {
		Vector2 corner = actor.localToStageCoordinates(new Vector2(0, 0));
		return inside(corner.x, corner.y, actor);
	}

	/**
	 * For an actor placed relative to a group of its own, the group's offset is added to the
	 * actor's position.
	 */
	public boolean isOverDoubleGroup(Actor actor, Group group) {
		return inside(group.getX() + actor.getX(), group.getY() + actor.getY(), actor);
	}

	private boolean inside(float ax, float ay, Actor actor) {
		return x >= ax && x <= ax + actor.getWidth() && y >= ay && y <= ay + actor.getHeight();
	}
}
