/*
 * Builds a ten-row score table for one player inside its own group: a heading at the top, ten
 * ScoreLine rows and a total row at the bottom. setScore writes into the row for the game's
 * current round and recomputes the total by summing every row's numeric score, while farkled
 * counts farkles and can write a penalty instead. The position setters lay everything out from the
 * bottom-left corner, and text changes re-run them so right-aligned labels stay aligned. moveIn
 * and moveOut fade the whole group, and hideInActive hides it once those fades have finished.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScorePanel
{
	/**
	 * Extra vertical gap between rows; 0 stacks them edge to edge.
	 */
	private static final int yspace = 0;
	/**
	 * Row count; setScore indexes the rows with the game's round count, which must stay below
	 * this.
	 */
	public static final int numlines = 10;
	
	private ScoreLine[] line;
	
	private Group group;
	private SharedVariables var;
	private Image labelbg;
	private ShadowLabel label;
	private Color labelcolor;
	private Image totalbg;
	private ShadowLabel totallabel;
	private Color totallabelcolor;
	
	public int totalscore, activescore;
	private int x,y;
	
	/**
	 * Farkles counted since the last reset, which happens in clearScores or when the penalty is
	 * written.
	 */
	private int farklecount = 0;
	
//================================================================================
// 
//================================================================================
	public ScorePanel(SharedVariables var, Group group)
	{		
		line 		= new ScoreLine[numlines];	
		
		this.var = var;
		this.group = new Group();
		group.addActor(this.group);
		
		labelbg = new Image(var.file.gameatlas.findRegion("scorelabel"));
		this.group.addActor(labelbg);
		
		// The z-index calls keep each background under its label within the group.
		labelbg.setZIndex(0);
			
		label = new ShadowLabel(" ",var.file.smallscorefontatlas, this.group);	
		label.setZIndex(1);
		
		labelcolor = new Color(1f, 0.827450980f, 0.533333333f, 1f);
		
		for(int index = 0; index < numlines; index++)
		{
			// Rows are numbered from 1 while the array starts at 0.
			line[index] = new ScoreLine(this.var, this.group, index+1);
			line[index].setScore("0", 0);
		}	
		
		totalbg = new Image(var.file.gameatlas.findRegion("totalscore"));
		this.group.addActor(totalbg);
		totalbg.setZIndex(0);
	
		totallabelcolor = new Color(0.7254902f, 0.95686275f, 0.9882353f, 1f);
		
		totallabel = new ShadowLabel("0",var.file.smallscorefontatlas, this.group);
		totallabel.setZIndex(1);
		
		totallabel.setColor(totallabelcolor.r,totallabelcolor.g,totallabelcolor.b,totallabelcolor.a);
		totallabel.setShadowColor(1f,1f, 1f,0.0f);

		// The panel starts hidden until setVisible(true) is called.
		setVisible(false);
	}
//================================================================================
// 
//================================================================================
	public void clearScores()
	{
		// Resets every row and the total, makes row 0 active and restores full opacity in case
		// moveOut left the group faded.
		for(int index = 0; index < numlines; index++) line[index].setScore("0", 0);
		setTotalScore("0");
		
		// setActiveLine also shows every row, so after clearScores the rows are visible.
		setActiveLine(0);
		farklecount = 0;

		group.setColor(1,1,1,1);
		
		totalscore = 0;
		activescore= 0;
	}
//================================================================================
// 
//================================================================================
	public void noActiveLine()
	{
		// Only clears the flags; rows keep their colours until setVisible is called on them again.
		for(int index = 0; index < numlines; index++ ) line[index].active = false;		
	}
//================================================================================
// 
//================================================================================
	public void setActiveLine(int val)
	{
		for(int index = 0; index < numlines; index++ )
		{
		 	// Exactly one row is active when val is 0 to 9, and none for any other value; each row
		 	// is re-shown so its colours and background match the new flag.
		 	if(index == val) line[index].active = true;
		 	else line[index].active = false;
		 	line[index].setVisible(true);
		}
	}
//================================================================================
// 
//================================================================================
	public void moveOut()
	{
		// Alpha is reset first so the fade always starts from fully opaque; the group stays
		// visible at alpha 0 afterwards, and hideInActive can hide it once the action ends.
		group.setColor(1,1,1,1);
		group.addAction(Actions.sequence(
				Actions.delay(0.05f),
				Actions.fadeOut(0.25f)
			));
	}	
//================================================================================
// 
//================================================================================
	public void moveIn()
	{
		// Starts at alpha 0 and fades to 1 over 0.35 seconds; parts hidden by setVisible(false)
		// stay hidden, because only the group is made visible here.
		group.setVisible(true);		
		group.setColor(1,1,1,0);
		group.addAction(Actions.fadeIn(0.35f));		
	}
//================================================================================
// 
//================================================================================
	public void farkled()
	{
		// Every third farkle since the last reset writes the penalty as the round's score when the
		// penalty is nonzero: counts 1 and 2 show FARKLE with 0, count 3 shows the penalty and
		// resets to 0. With a penalty of 0 the count is never reset here.
		farklecount++;
		if(farklecount == 3 && var.BasicGame.farklepenalty != 0)
		{					
			setScore(""+var.BasicGame.farklepenalty, var.BasicGame.farklepenalty);
			farklecount = 0;
		}
		else setScore("FARKLE", 0);
	}
//================================================================================
// 
//================================================================================
	public void setScore(String text, int val)
	{
		int tot = 0;
		
		activescore = val;
		// Writes to the row for the current round count, so that value must be 0 to 9; lastscore
		// keeps the value too.
		line[var.BasicGame.roundcount].lastscore = activescore;
		line[var.BasicGame.roundcount].setScore(text, val);
				
		// The total is summed from all rows on every call rather than added to, so overwriting a
		// row cannot count it twice; rows of 300, 0 and 450 give 750.
		for(int index = 0; index < numlines; index++) tot += line[index].scoreint;				
		
		totalscore = tot;
		
		setTotalScore(""+tot);
		
	}
//================================================================================
// 
//================================================================================ 
	public void setTotalScore(String val)
	{			
		// Re-running setX and setY re-aligns the total, whose right edge sits at 90% of its
		// background width.
		totallabel.setText(val,var.file.smallscorefontatlas, group);
		totallabel.setColor(totallabelcolor.r,totallabelcolor.g,totallabelcolor.b,totallabelcolor.a);
		totallabel.setShadowColor(1f,1f, 1f,0.0f);
		
		totalbg.setZIndex(0);
		totallabel.setZIndex(1);
		
		setX(x);
		setY(y);
	}
//================================================================================
// 
//================================================================================
	public void setWinner()
	{
		// Switches the total to the heading colour; the next setTotalScore call, including the one
		// in clearScores, restores the usual colour.
		totallabel.setColor(labelcolor.r,labelcolor.g,labelcolor.b,labelcolor.a);
		totallabel.setShadowColor(1f,1f, 1f,0.0f);
		
		totalbg.setZIndex(0);
		totallabel.setZIndex(1);
	}
//================================================================================
// 
//================================================================================
	public void setLabel(String val)
	{
		label.setText(val,var.file.smallscorefontatlas, group);
		label.setColor(labelcolor.r,labelcolor.g,labelcolor.b,labelcolor.a);
		label.setShadowColor(1f,1f, 1f,0.0f);
		
		labelbg.setZIndex(0);	
		label.setZIndex(1);
		// The heading text is set but kept hidden here; setVisible(true) shows it.
		label.setVisible(false);
		
		setX(x);
		setY(y);
	}
//================================================================================
// 
//================================================================================	
	public void hideInActive()
	{
		// Hides only when no fade is pending, so calling this repeatedly after moveOut hides the
		// panel once the fade completes.
		if(group.getActions().size == 0 )
		{
			setVisible(false);
		}
	}
//================================================================================
// 
//================================================================================
	public boolean hasActions()
	{
		return group.getActions().size != 0;
	}
//================================================================================
// 
//================================================================================
	public void setX(int val)
	{
		x = val;
		labelbg.setX(x);
		
		// The heading is centred over its background; rows and total share the same left edge.
		label.setX(x + (labelbg.getWidth() - label.getWidth())/2);
		
		for(int index = 0; index < numlines; index++) line[index].setX(x);
		
		totalbg.setX(x);
		totallabel.setX(x + totalbg.getWidth()*0.9f - totallabel.getWidth());
	}
//================================================================================
// 
//================================================================================
	public void setY(int val)
	{
		y = val;

		totalbg.setY(y);
		totallabel.setY(y + totalbg.getHeight()*0.2f);
		
		for(int index = 0; index < numlines; index++)
		{
			// Rows stack upward from the total row: each row sits numlines-index row heights above
			// y, so with 30-pixel rows row 9 is at y+30 and row 0 at y+300.
			line[index].setY(y + (line[index].getHeight() + yspace)*(numlines-index));
		}
		
		// The heading goes one row above row 0, at y plus 11 row heights, which is y+330 in that
		// example.
		labelbg.setY(y + (line[0].getHeight() + yspace)*(numlines + 1));
		label.setY(labelbg.getY() + labelbg.getHeight()*0.205f);
		
	}
//================================================================================
// 
//================================================================================
	public int getLineHeight()
	{
		// Row 0 stands for every row, since all rows use the same background region.
		return line[0].getHeight();
	}
//================================================================================
// 
//================================================================================
	public int getWidth()
	{
		return line[0].getWidth();
	}
//================================================================================
// 
//================================================================================
	public void setVisible(boolean val)
	{
		label.setVisible(val);
		labelbg.setVisible(val);
		
		for(int index = 0; index < numlines; index++)
		{
			line[index].setVisible(val);
		}	
	
		totalbg.setVisible(val);
		totallabel.setVisible(val);
			
		if(!val)
		{
			// Hiding cancels pending fades, so hasActions then reports false.
			group.clearActions();
		}
	}
//================================================================================
// 
//================================================================================
	public int getY()
	{
		return y;
	}
//================================================================================
// 
//================================================================================
	public int getX()
	{
		return x;
	}
//================================================================================
// 
//================================================================================
}
