package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The how-to-play page. It is shown before the first game and from the rules panel, and closed by
 * its ok button or back. While it shows, input goes to topstage, where it sits, and afterwards back
 * to where it was.
 */
public class IntroPage {
	public boolean onscreen;
	public TouchImage ok;
	private SharedVariables var;
	private Group group;
	private Image shade, backl, backr;
	private MultiShadowLabel text;
	private InputProcessor previous;

	public IntroPage(SharedVariables var2, Group parent) {
		var = var2;
		group = new Group();
		parent.addActor(group);
		shade = new Image(var.file.gameatlas.findRegion("shade"));
		shade.setWidth(Math.max(var.width, var.height) * 2);
		shade.setHeight(Math.max(var.width, var.height) * 2);
		group.addActor(shade);
		backl = new Image(var.file.gameatlas.findRegion("largeback1l"));
		group.addActor(backl);
		backl.setX(var.width / 2 - backl.getWidth());
		backl.setY((var.height - backl.getHeight()) / 2);
		backr = new Image(var.file.gameatlas.findRegion("largeback1r"));
		group.addActor(backr);
		backr.setX(backl.getX() + backl.getWidth());
		backr.setY(backl.getY());
		int panelwidth = (int) (backl.getWidth() + backr.getWidth());
		text = new MultiShadowLabel(var.lang.howtotext, var.file.smallscorefontatlas, group,
				(int) (panelwidth * 0.85f));
		text.setColor(1f, 217 / 255f, 103 / 255f, 1f);
		text.setShadowColor(12 / 255f, 12 / 255f, 12 / 255f, 1f);
		text.setX(backl.getX() + panelwidth * 0.075f);
		text.setY(backl.getY() + backl.getHeight() * 0.8f);
		ok = new TouchImage(var.file.gameatlas.findRegion("ok"), var.file.gameatlas.findRegion("white"),
				group, var.cursor);
		ok.setX((var.width - ok.getWidth()) / 2);
		ok.setY((int) (backl.getY() + ok.getHeight() * 0.25f));
		show(false);
	}

	/**
	 * Called every frame while the page is wanted. Closed from the game, it is not shown again.
	 */
	public void check(boolean fromrules) {
		if (!onscreen) setVisible(true);
		if (ok.touched() || var.backbutton) {
			var.backbutton = false;
			setVisible(false);
			var.file.playSound("ok");
			if (!fromrules) var.showintro = false;
		}
	}

	public void setVisible(boolean visible) {
		if (visible && !onscreen) {
			previous = Gdx.input.getInputProcessor();
			Gdx.input.setInputProcessor(var.topstage);
		}
		if (!visible && onscreen) Gdx.input.setInputProcessor(previous);
		show(visible);
	}

	private void show(boolean visible) {
		onscreen = visible;
		group.setVisible(visible);
		shade.setVisible(visible);
		backl.setVisible(visible);
		backr.setVisible(visible);
		text.setVisible(visible);
		ok.setVisible(visible);
	}

	public void hideAll() {
		setVisible(false);
	}
}
