package com.nornetra.farkle;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A message that pops up in the middle of the screen, stays a while and fades away.
 */
public class BounceMessage {
	private SharedVariables var;
	private Group group;
	private ShadowLabel label;

	public BounceMessage(SharedVariables var2, Group parent) {
		var = var2;
		group = new Group();
		parent.addActor(group);
		label = new ShadowLabel(" ", var.file.buttonfontatlas, group);
		hideAll();
	}

	/**
	 * Waits delay seconds, pops the text in, keeps it for time seconds and fades it out over fade
	 * seconds.
	 */
	public void show(String text, float delay, float time, float fade) {
		label.setText(text, var.file.buttonfontatlas, group);
		label.setColor(1f, .89411765f, .69803923f, 1);
		label.setShadowColor(.29803923f, .047058824f, .047058824f, 1);
		label.shadowRight();
		label.setX((var.width - label.getWidth()) / 2);
		label.setY((var.height - label.getHeight()) / 2);
		label.setVisible(true);
		group.clearActions();
		group.setVisible(true);
		group.setColor(1, 1, 1, 0);
		group.setOrigin(var.width / 2, var.height / 2);
		group.setScale(SharedVariables.popupscaleinitial);
		group.addAction(Actions.sequence(Actions.delay(delay),
				Actions.parallel(Actions.fadeIn(fade),
						Actions.scaleTo(1, 1, SharedVariables.popuptime, Interpolation.elasticOut)),
				Actions.delay(time), Actions.fadeOut(fade), Actions.visible(false)));
	}

	public void hideAll() {
		group.clearActions();
		group.setVisible(false);
	}
}
