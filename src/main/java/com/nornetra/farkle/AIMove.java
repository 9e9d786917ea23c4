/*
 * Holds one candidate choice: dice kept per face, the points they add, a table rating, and whether
 * to bank or roll.
 */
package com.nornetra.farkle;

public class AIMove
{
	public int[] num;
	public boolean bank,roll;
	public int score,newscore;
	
	public AIMove()
	{
		num = new int[6];
		bank = false;
		roll = false;
	}
	
	public void print()
	{
	}
	
	/**
	 * Overwrites every field with those of move; num is copied element by element, so the two
	 * moves never share an array.
	 */
	public void copy(AIMove move)
	{
		bank = move.bank;
		roll = move.roll;
		score = move.score;
		newscore = move.newscore;
		for (int i=0; i<6; i++)
		{
			num[i] = move.num[i];
		}
	}
}
