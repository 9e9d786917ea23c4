/*
 * Maps a turn total and dice left to a rating through a fixed grid.
 */
package com.nornetra.farkle;

public class AITable
{
	public int[][] table;
	public AITable()
	{
		// rows: points / 50, columns: dice left to roll (1 to 6)
		table = new int[][]
				{
					{0,0,0,0,0,548},
					{0,0,0,0,364,0},
					{0,0,0,275,400,0},
					{0,0,228,308,0,0},
					{0,222,258,344,0,0},
					{275,250,294,0,0,0},
					{300,300,330,0,0,802},
					{350,350,0,0,597,846},
					{400,400,401,499,639,890},
					{450,450,450,541,681,934},
					{500,500,500,583,723,978},
					{550,550,550,625,765,1023},
					{600,600,600,666,807,1067},
					{650,650,650,708,850,1113},
					{700,700,700,750,894,1159},
					{750,750,750,792,938,1204},
					{800,800,800,834,982,1249},
					{850,850,850,877,1026,1292},
					{900,900,900,918,1070,1341},
					{950,950,950,960,1115,1388},
					{1000,1000,1000,1002,1160,1435},
					{1050,1050,1050,1050,1206,1481},
					{1100,1100,1100,1100,1252,1528}
				};
	}

	public int lookup(int dice,int score)
	{
		// No dice left means all six are rolled again.
		if (dice == 0)
			dice = 6;
		// Totals above 1100 use the last row, 22.
		if (score>1100)
			score = 1100;
		
		// Row is score/50, column dice−1: 375 points with two dice gives row 7, column 1, which is
		// 350.
		return table[score / 50][dice - 1];
		
	}
}
