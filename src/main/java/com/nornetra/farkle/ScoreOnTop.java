/*
 * Shows a small score label, sometimes with a match image under it, for a column at xpos of width
 * w. setScore picks the text and image from a type and an index, positions both from the given y
 * and shows them; each call removes the previous image first.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScoreOnTop
{
	private ShadowLabel label;
	private Image image;
	private Color scorecolor = new Color(1.0f, 0.972549f, 0.7254902f, 1.0f);
	private int w, space;
	private int xpos;
	private SharedVariables var;
	private Group group;
	
//================================================================================
// 
//================================================================================
	public ScoreOnTop(SharedVariables var, Group group, int xpos, int w, int space)
	{		
		this.var 	= var;
		this.group 	= group;
		this.xpos 	= xpos;
		this.w 		= w;
		this.space 	= space;
		
		// One label is created here and reused by every setScore call; only its text changes.
		label 		= new ShadowLabel(" ", this.var.file.smallscorefontatlas, this.group);
	}
//================================================================================
// 
//================================================================================
	public void setScore(int index, int type, int ypos)
	{
		int score = 0;
		
		// Removing the old image first keeps repeated calls from stacking images in the group.
		if(image != null) image.remove();
		
		// Type 1 shows text only, centred in the column: index 0 gives 100, index 4 gives 50, any
		// other index a dash.
		if(type == 1)
		{
			if(index == 0) label.setText("100", var.file.smallscorefontatlas, group);
			else 
			if(index == 4) label.setText("50", var.file.smallscorefontatlas, group);
			else label.setText("-", var.file.smallscorefontatlas, group);

			label.setX(xpos + (w - label.getWidth())/2);
			label.setY(ypos + label.getHeight()*0.125f);
		}
		
		if(type == 2)
		{	
			// Index 0 scores 1000 and any other index 100 times index+1, so index 4 gives 500.
			if(index == 0) score = 1000;
			else 		   score = 100*(index+1);
			
			image = new Image(var.file.gameatlas.findRegion("match2"));
			group.addActor(image);
			
			
			label.setText(""+score, var.file.smallscorefontatlas, group);
			// The image starts two thirds across the column and the label is centred on it,
			// resting on its top edge.
			image.setX(xpos + (w/3)*2);
			image.setY(ypos + label.getHeight()*0.3f);
			
			label.setX(image.getX() + (image.getWidth() - label.getWidth())/2);
			label.setY(image.getY() + image.getHeight());
		}
		
		if(type == 3)
		{	
			// Same scoring and layout as type 2, but with the match3 image.
			if(index == 0) score = 1000;
			else 		   score = 100*(index+1);
			
			image = new Image(var.file.gameatlas.findRegion("match3"));
			group.addActor(image);
			
			
			label.setText(""+score, var.file.smallscorefontatlas, group);
			image.setX(xpos + (w/3)*2);
			image.setY(ypos + label.getHeight()*0.3f);
			
			label.setX(image.getX() + (image.getWidth() - label.getWidth())/2);
			label.setY(image.getY() + image.getHeight());
		}
		
		if(type == 6)
		{
			// Only indexes 9 and 8 get a value, 750 and 1500; any other index shows 0.
			if(index == 9) score = 750;
			else
			if(index == 8) score = 1500;
			
			image = new Image(var.file.gameatlas.findRegion("match6"));
			group.addActor(image);
		
			label.setText(""+score, var.file.smallscorefontatlas, group);
			image.setX(xpos + (w/3)*2);
			image.setY(ypos + label.getHeight()*0.3f);
			
			label.setX(image.getX() + (image.getWidth() - label.getWidth())/2);
			label.setY(image.getY() + image.getHeight());
		}

		
		// Colour is reapplied after each setText; a type other than 1, 2, 3 or 6 keeps the label's
		// old text and place but still shows it.
		label.setColor(scorecolor.r,scorecolor.g,scorecolor.b,scorecolor.a);
		label.setShadowColor(1f,1f, 1f,0.0f);
		
		setVisible(true);
	}	
//================================================================================
// 
//================================================================================
	public void setVisible(boolean val)
	{
		if(label != null) label.setVisible(val);
		if(image != null) image.setVisible(val);
	}
//================================================================================
// 
//================================================================================
}
