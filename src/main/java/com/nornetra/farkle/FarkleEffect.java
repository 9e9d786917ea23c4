/*
 * Plays the full-screen effect for a scoreless roll: a cracked-glass image over the screen plus a
 * two-part label. setVisible(true) resets both and starts timed actions. The glass fades in while
 * swelling, holds, then fades out. The label drops in from the top, pulses twice with a sound each
 * time, then slides off the bottom. check is meant to be called each frame while active, and it
 * dismisses the effect on a touch or after maxtime seconds.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class FarkleEffect 
{
	private SharedVariables var;
	private Group group;
	private Image glass;
	private Group farkle;
	private Image farkledl,farkledr;
	private float timer=0;
	public boolean active;
	
	/**
	 * This matches the length of both action sequences: the glass takes 0.5+3+0.5 and the label
	 * 1+0.5+1+1+0.5, which is 4 seconds each.
	 */
	public static final float maxtime = 4;

	public FarkleEffect(SharedVariables var2, Group spotgroup) {
		var = var2;
		group = spotgroup;
		active = false;

		glass = new Image(var.file.gameatlas.findRegion("cracked"));
		group.addActor(glass);
		glass.setWidth(var.width);
		glass.setHeight(var.height);
		glass.setZIndex(0);
		glass.setX(0); 
		glass.setY(0);
		glass.setOrigin(glass.getWidth()/2,glass.getHeight()/2);

		farkle = new Group();
		group.addActor(farkle);
		// The origin is at the screen centre, so the label pulses grow around the middle of the
		// screen.
		farkle.setOrigin(var.width/2, var.height/2);
		
		farkledl = new Image(var.file.gameatlas.findRegion("farkledl"));
		farkle.addActor(farkledl);
		// The left half ends exactly at the screen centre and the right half starts there, so the
		// pair is centred horizontally.
		farkledl.setX(var.width/2-farkledl.getWidth());
		farkledl.setY(var.height/2-farkledl.getHeight()/2);
		farkledl.setZIndex(5);
		
		farkledr = new Image(var.file.gameatlas.findRegion("farkledr"));
		farkle.addActor(farkledr);
		farkledr.setX(farkledl.getX()+farkledl.getWidth());
		farkledr.setY(farkledl.getY());
		farkledr.setZIndex(5);
		
		setVisible(false);
	}

	public void check() {
		// The timer adds up frame time from the moment the effect was shown, since showing resets
		// it to 0.
		timer += Gdx.graphics.getDeltaTime();
		if (var.justTouched() || (timer>maxtime)) setVisible(false);
	}

	public void setVisible(boolean b) 
	{
		glass.setVisible(b);
		farkle.setVisible(b);
		if (b)
		{
			timer = 0;
			active = true;
			
			// Alpha and scale are reset so every showing starts from the same state, whatever a
			// previous run left behind.
			glass.setColor(1,1,1,0);
			glass.setScale(1,1);
			
			var.file.playSound("glass"); 
			glass.addAction(Actions.sequence(
					Actions.parallel(
							Actions.fadeIn(0.5f),
							Actions.scaleTo(1.125f,1.125f,0.5f,Interpolation.elasticOut)),
					Actions.delay(3),
					Actions.fadeOut(0.5f,Interpolation.pow3Out)
					));
			// The label starts one screen height up and drops to 0, then leaves by moving to minus
			// one screen height.
			farkle.setY(var.height);
			farkle.addAction(Actions.sequence(
					Actions.moveTo(0, 0, 1,Interpolation.elasticOut),
					Actions.delay(0.5f),Actions.run(new Runnable() { @Override public void run() 
					{ 
						var.file.playSound("farkle"); 
					}}),
					Actions.scaleTo(1.125f,1.125f,1,Interpolation.elasticOut),

					Actions.run(new Runnable() { @Override public void run() 
					{ 
						var.file.playSound("farkle"); 
					}}),
					Actions.scaleTo(1,1,1,Interpolation.elasticOut),					
					Actions.moveTo(0, -var.height,0.5f,Interpolation.pow3Out)
					));
		}
		else
		{
			// Clearing the actions also cancels any sounds still queued. Alpha and position are
			// left as they are, since the next showing resets them.
			active = false;
			glass.clearActions();	
			farkle.clearActions();
		}
	}
}
