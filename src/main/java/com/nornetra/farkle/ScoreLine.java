/*
 * Draws one row of a score table in its own group: a round number on the left, a score on the
 * right and two interchangeable backgrounds. The active flag, set from outside, decides on each
 * setVisible(true) which background shows and which colours the text takes; the active row's score
 * takes one colour once it reaches the game's minimum banking score and another below it. setScore
 * and the position setters keep both labels aligned to the background after the text changes.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScoreLine
{
	public ShadowLabel score;
	public int lastscore;
	public int scoreint;
	private int x, y;
	public boolean active = false;
	
	private SharedVariables var;
	private Group group;
	private Image background, activebackground;

	private ShadowLabel counter;
	private Color scorecolor, ascorecolor, mincolor;
//================================================================================
// 
//================================================================================
	public ScoreLine(SharedVariables var, Group group, int round)
	{
		this.var = var;
		// A private child group lets the whole row be added to the parent as one actor.
		this.group = new Group();
		group.addActor(this.group);
		background = new Image(this.var.file.gameatlas.findRegion("scorebackground"));
		this.group.addActor(background);

		activebackground  = new Image(this.var.file.gameatlas.findRegion("activescoreback"));
		this.group.addActor(activebackground); 

		// The counter shows the round number passed in and is not changed by any later call here.
		counter = new ShadowLabel(""+round, this.var.file.smallscorefontatlas, this.group);
		counter.setColor(0.7254902f, 0.95686275f, 0.9882353f, 1f);
		counter.setShadowColor(1f,1f, 1f,0.0f); 
		
		scorecolor = new Color(0.72156864f,0.82352945f,0.8901961f, 1.0f);
		ascorecolor= new Color(1.0f, 0.972549f, 0.7254902f, 1.0f);
		mincolor = new Color(1f, 0.4862745098f, 0.360784314f, 1f);
		
		score 		= new ShadowLabel(" ", this.var.file.smallscorefontatlas, this.group);
		score.setColor(scorecolor.r,scorecolor.g,scorecolor.b,scorecolor.a);
		score.setShadowColor(1f,1f, 1f,0.0f);

		// Rows start hidden; the owner shows them through setVisible.
		setVisible(false);
	}
//================================================================================
// 
//================================================================================
	public void setX(int value)
	{
		x = value;
		background.setX(x);
		activebackground.setX(x);
		// Both labels are right-aligned: the counter's right edge sits at 20% of the background
		// width and the score's at 90%, so a width of 200 puts the score's right edge at x + 180.
		counter.setX(x + background.getWidth()*0.2f - counter.getWidth());
		score.setX(x + background.getWidth()*0.9f - score.getWidth());
		
	}
//================================================================================
// 
//================================================================================
	public void setY(int value)
	{
		y = value;
		background.setY(y);
		activebackground.setY(y);
		// Both labels sit 20% of the background height above its bottom edge.
		counter.setY(y + background.getHeight()*0.2f);
		
		score.setY(y + background.getHeight()*0.2f);
	}
//================================================================================
// 
//================================================================================
	public void setScore(String text, int val)
	{
		// scoreint is the number other code sums and compares; the shown text can differ from it,
		// such as a word shown with 0.
		scoreint = val;
		score.setText(text,var.file.smallscorefontatlas, group);
		// The score returns to the inactive colour even on the active row until setVisible(true)
		// runs again.
		score.setColor(scorecolor.r,scorecolor.g,scorecolor.b,scorecolor.a);
		score.setShadowColor(1f,1f, 1f,0.0f);
		
		// Re-running the position setters re-aligns the label to its new width.
		setX(x);
		setY(y);
	}
//================================================================================
// 
//================================================================================
	public int getWidth()
	{
		return (int)background.getWidth();
	}
//================================================================================
// 
//================================================================================
	public int getHeight()
	{
		return (int)background.getHeight();
	}
//================================================================================
// 
//================================================================================
	public void setVisible(boolean value)
	{
		score.setVisible(value);
		counter.setVisible(value);

		// Hiding turns everything off; showing picks one of the two backgrounds according to
		// active.
		if(!value)
		{
			background.setVisible(value);
			activebackground.setVisible(value);	
		}
		else if(!active)
		{				
			counter.setColor(0.7254902f, 0.95686275f, 0.9882353f, 1f);
			score.setColor(scorecolor.r,scorecolor.g,scorecolor.b,scorecolor.a);
		
			background.setVisible(true);
			activebackground.setVisible(false);			
		}
		else
		{			
			counter.setColor(1.0f, 0.827450980f, 0.533333333f, 1f);
			// With a minimum of 500, scoreint 450 takes mincolor and 500 takes ascorecolor.
			if(scoreint >= var.BasicGame.minbankscore) score.setColor(ascorecolor.r,ascorecolor.g,ascorecolor.b,ascorecolor.a);
			else score.setColor(mincolor.r,mincolor.g,mincolor.b,mincolor.a);

			background.setVisible(false);
			activebackground.setVisible(true);
		}
	}
//================================================================================
// 
//================================================================================
}
