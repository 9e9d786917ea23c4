/*
 * Builds a slide-in prompt panel: a translucent strip bordered above and below by pairs of line
 * images, a title label and reset and ok buttons. A full-screen shade lives in its own group,
 * added before the panel group so it draws beneath it. The panel rests just above the screen at
 * y=height. setVisible slides it down to the given y offset with an elastic ease while the shade
 * fades in, and slides it back up on hide. onscreen records the requested state while the slide is
 * running, and setVis switches every panel actor at once.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ExitClass
{
	private SharedVariables var;
	private Group group,shadegroup;
	private MultiShadowLabel text;
	private Image background,shade;
	private Image top[]=new Image[2];
	private Image bottom[]=new Image[2];
	public TouchImage reset,ok;

	/**
	 * This is the y the panel group settles at when shown.
	 */
	private int targeth;
	public boolean onscreen;

	public ExitClass(SharedVariables var2,Group basegroup,String title,int yoffset)
	{
		var = var2;
		shadegroup = new Group();
		basegroup.addActor(shadegroup);
		
		group = new Group();
		basegroup.addActor(group);
		targeth = yoffset;
		
		background = new Image(var.file.gameatlas.findRegion("white"));
		background.setVisible(false);
		group.addActor(background);
		background.setColor(0,0,0,0.5f);
		// The strip height is 20% of the screen height.
		background.setHeight((int)(var.height*0.2f));
		background.setWidth(var.width);
		background.setX(0);
		
		shade = new Image(var.file.gameatlas.findRegion("shade"));
		shade.setZIndex(1);
		shadegroup.addActor(shade);
		// The shade is a square twice the longer screen side, so it covers the screen in either
		// orientation.
		if (var.width>var.height)
		{
			shade.setWidth(var.width*2);
			shade.setHeight(var.width*2);
		}
		else 
		{
			shade.setWidth(var.height*2);
			shade.setHeight(var.height*2);
		}
		shade.setX(0);
		shade.setY(0);
		shade.setVisible(false);
		
		bottom[0] = new Image(var.file.gameatlas.findRegion("line"));
		bottom[0].setWidth(var.width/2);
		bottom[0].setX(0);
		bottom[0].setVisible(false);
		group.addActor(bottom[0]);

		bottom[1] = new Image(var.file.gameatlas.findRegion("line"));
		bottom[1].setWidth(var.width/2);
		// With the origin at the centre, scale -1 mirrors the right half in place, so the two
		// halves meet symmetrically at the screen centre.
		bottom[1].setOrigin(bottom[1].getWidth()/2, bottom[1].getHeight()/2);
		bottom[1].setX(var.width/2);
		bottom[1].setScale(-1, 1);
		bottom[1].setVisible(false);
		group.addActor(bottom[1]);
		
		reset = new TouchImage(
				var.file.gameatlas.findRegion("reset"),
				var.file.gameatlas.findRegion("white"),
				group,var.cursor);
		
		// The bottom lines sit half a button height above the group origin, so buttons centred on
		// them are not cut off below the group.
		bottom[0].setY(reset.getHeight()/2);
		bottom[1].setY(reset.getHeight()/2);

		// The strip starts right above the bottom lines, and the top lines sit right above the
		// strip.
		background.setY(bottom[0].getY()+bottom[0].getHeight());

		top[0] = new Image(var.file.gameatlas.findRegion("line"));
		top[0].setWidth(var.width/2);
		top[0].setX(0);
		top[0].setY(bottom[0].getY()+bottom[0].getHeight()+background.getHeight());
		top[0].setVisible(false);
		group.addActor(top[0]);

		top[1] = new Image(var.file.gameatlas.findRegion("line"));
		top[1].setWidth(var.width/2);
		top[1].setOrigin(top[1].getWidth()/2, top[1].getHeight()/2);
		top[1].setX(var.width/2);
		top[1].setScale(-1, 1);
		top[1].setY(bottom[0].getY()+bottom[0].getHeight()+background.getHeight());
		top[1].setVisible(false);
		group.addActor(top[1]);
		
		// Reset sits three button widths left of centre and ok two widths right of it, both
		// vertically centred on the bottom line.
		reset.setX(var.width/2-reset.getWidth()*3);
		reset.setY((int)(bottom[0].getY()+bottom[0].getHeight()/2-reset.getHeight()/2));
		reset.setVisible(false);

		ok = new TouchImage(
				var.file.gameatlas.findRegion("ok"),
				var.file.gameatlas.findRegion("white"),
				group,var.cursor);

		ok.setX(var.width/2+ok.getWidth()*2);
		ok.setY((int)(bottom[0].getY()+bottom[0].getHeight()/2-ok.getHeight()/2));
		ok.setVisible(false);
		
		text = new MultiShadowLabel(
				title,var.file.buttonfontatlas,group,(int)(var.width*0.85f));
		text.setX(var.width/2-text.getWidth()/2);
		// The title sits inside the strip, 35% of the strip height below the top lines.
		text.setY((int)(top[0].getY()-background.getHeight()*0.35f));
		
		text.setColor(1,244f/255f,74f/255f,1);
		text.setShadowColor(2f/255f,2f/255f,2f/255f,1);
		text.setVisible(false);

		background.setZIndex(0);
		
		top[0].setZIndex(5);
		top[1].setZIndex(5);
		bottom[0].setZIndex(5);
		bottom[1].setZIndex(5);
		
		reset.setZIndex(500);
		ok.setZIndex(500);
		
		text.setZIndex(50);
		
		group.setX(0);
		// The panel starts just above the visible area, ready to slide down.
		group.setY(var.height);

		onscreen = false;
	}

	public void setVisible(boolean visible)
	{
		// Hiding while shown starts the upward slide, and the shade fades and then hides itself.
		// When already marked off screen, later calls hide the actors only once no slide is still
		// running.
		if (!visible)
		{ // move off screen
			if (onscreen)
			{
				// The actors must stay visible while they slide away, otherwise the exit animation
				// would not be seen.
				setVis(true);
				group.clearActions();
				group.addAction(Actions.moveTo(0,var.height,1,Interpolation.swingOut));
				shade.clearActions();
				shade.addAction(Actions.sequence(
						Actions.fadeOut(0.75f),
						Actions.visible(false)));
				onscreen = false;
			}
			else if (group.getActions().size==0) setVis(false);				
		}
		else
		{ // move back on screen
			// When already on screen, later calls only force the actors visible once the slide has
			// finished.
			if (!onscreen)
			{
				var.file.playSound("exitclass"); 
				setVis(true);
				onscreen = true;
				// The panel is reset to the top so the drop always starts from above the screen,
				// even if a hide slide was cut short.
				group.setY(var.height);
				group.clearActions();
				group.addAction(Actions.moveTo(0,targeth,1f,Interpolation.elasticOut));
				
				shade.setVisible(true);
				shade.clearActions();
				
				// Alpha is zeroed first so the fade-in always starts from fully transparent.
				shade.setColor(1,1,1,0);
				shade.addAction(Actions.fadeIn(0.4f));
			}
			else if (group.getActions().size==0) setVis(true);
		}
	}

	/**
	 * This hides the panel immediately without animation and clears the on-screen state.
	 */
	public void hideAll() {
		onscreen = false;
		setVis(false);
	}

	public void setVis(boolean visible) {
		group.setVisible(visible);
		background.setVisible(visible);
		bottom[0].setVisible(visible);
		bottom[1].setVisible(visible);
		top[0].setVisible(visible);
		top[1].setVisible(visible);
		reset.setVisible(visible);
		ok.setVisible(visible);
		text.setVisible(visible);
		// Hiding also snaps the panel back above the screen and hides the shade, so the next show
		// starts from a known position.
		if (!visible)
		{
			shade.setVisible(false);
			group.setY(var.height);
		}
	}
}
