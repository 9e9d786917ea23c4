/*
 * Picks the computer's next Farkle choice from a roll given as counts per face. getMove must run
 * first: it resets the shared fields each, totaldice, score and move that the other methods read.
 * checkOption then walks every mix of scoring dice to keep, movePoints values each mix and rates
 * it through AITable, and the best so far is held in move. Finally getMove may turn a bank into a
 * roll to meet a points floor or a late-round deficit.
 */
package com.nornetra.farkle;

public class AIPlayer
{
	private int each[];
	private int reach[];
	private int score,totaldice;
	private SharedVariables var;
	private AITable aitable;
	private AIMove move;
	
	public AIPlayer(SharedVariables sharedvars)
	{	
		each = new int[6];
		reach = new int[6];
		var = sharedvars;
		aitable = new AITable();
	}
   
    public AIMove getMove(int dice[], int iscore, int continuepoint)
    {
    	totaldice = 0;
    	score = iscore;
    	
		move = new AIMove();
		for (int i=0; i<6; i++)
		{
			totaldice = totaldice + dice[i];
			each[i] = 0;
			// Faces 1 and 5 score as single dice, so all of them count; other faces only count as
			// triples or more.
			if ((i==0)||(i==4))
				each[i] = dice[i];
			else if (dice[i] > 2)
				each[i] = dice[i];
			reach[i] = each[i];
		}	
		// reach is the working keep pattern that checkOption fills in place, one face at a time.
		checkOption(move,reach,score,0);
		
		// Below continuepoint the turn keeps going whatever the table advised.
		if (score + move.newscore < continuepoint)
		{
			move.roll = true;
			move.bank = false;
		} 
		// In round 9, if spanel[0]'s total is more than spanel[1]'s total plus these points,
		// banking is replaced by rolling.
		if ((move.bank)&&(var.BasicGame.roundcount==9)&&(var.BasicGame.spanel[0].totalscore > var.BasicGame.spanel[1].totalscore + move.newscore))
		{
			move.roll = true;
			move.bank = false;
		}
    	
		return move;
    }
    
    public void checkOption(AIMove checkscore,int option[],int score, int index)
    {
      boolean found = false;
      // Skips faces that have no scoring dice.
      while ((index < 6)&&(!found))
	  {
		  if (each[index] == 0)
			  index++;
		  else
			  found = true;
	  }
      if (index < 6)
	  {
		  // the counter is advanced inside the body: ones and fives step by one, other faces jump to triples
		  for (int i1 = 0; i1 < each[index]+1; )
		  {
			option[index] = i1;
			if ((index == 0)||(index == 4))
				i1 = i1 + 1;
			else if (i1 < 3)
				i1 = 3;
			else 
				i1++;
          
			boolean zero = true;
			for (int i2=0; i2<6; i2++)
              if (option[i2] != 0)
            	  zero = false;
          
			// Keeping nothing is not a legal move, so the all-zero pattern is not scored.
			if (!zero)
			{
				AIMove test = movePoints(option);
				// A higher rating wins, and an empty move takes the first test; on equal rating
				// and equal bank flag, more points wins.
				if ((move.score < test.score)||(move.score == 0))
					move.copy(test);
				if ((move.score == test.score)&&(move.bank == test.bank)&&(move.newscore < test.newscore))
					move.copy(test);
			}
			index++;
			if (index < 6)
				checkOption(checkscore,option,score,index);

			// Restores index so the next count is written to the same face.
			index--;	
		  	}
	  }
	}
    
    public AIMove movePoints(int option[])
    {    
    	AIMove current = new AIMove();
    	int newscore = 0;
    	int optionsum = 0;
    	
    	for (int i=0; i<6; i++)
        {
          current.num[i] = option[i];
          optionsum = optionsum + option[i];
          if (option[i] != 0)
          {
        	  if (option[i] > 2)
        	  {
                // A triple is worth face×100, or 1000 for ones, and each die past three adds that
                // amount again: four 2s give 200+200=400.
                int dsc = (i + 1) * 100;
                if (i == 0)
                	dsc = 1000;
                newscore += dsc + (option[i] - 3) * dsc;
        	  }
            	else
        	  {
            		// Only ones and fives reach here, since other faces are only kept in threes or
            		// more; ones score 100 each, fives 50.
            		if (i == 0)
            			newscore += option[i] * 100;
            		else
            			newscore += option[i] * 50;
        	  }
          }
        }
    	// A negative turn total is rated as if it were zero.
    	if (score < 0)
			current.score = aitable.lookup(totaldice - optionsum,newscore);
		else
			current.score = aitable.lookup(totaldice - optionsum,score + newscore);

		current.newscore = newscore;
		
		int roundscore = score;
		if (roundscore < 0)
			roundscore = 0;
        // Bank threshold depends on dice left: with two left, 150 held plus 100 new is 250, over
        // 200, so bank; with none left the player always rolls again.
        switch (totaldice - optionsum)
        {
          case 0:
              current.roll = true;
                break;
            case 1:
                if (roundscore + current.newscore > 250)
                    current.bank = true;
                else
                    current.roll = true;
                break;
            case 2:
                if (roundscore + current.newscore > 200)
                    current.bank = true;
                else
                    current.roll = true;
                break;
            case 3:
                if (roundscore + current.newscore > 400)
                    current.bank = true;
                else
                    current.roll = true;
                break;
            case 4:
                if (roundscore + current.newscore > 1000)
                    current.bank = true;
                else
                    current.roll = true;
                break;
            case 5:
                if (roundscore + current.newscore > 3000)
                    current.bank = true;
                else
                    current.roll = true;
                break;
        }
        return current;
    }
}
