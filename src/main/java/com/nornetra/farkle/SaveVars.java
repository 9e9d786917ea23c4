/*
 * Holds saved money, level, experience and an ad flag, and converts them to and from a
 * pipe-separated string such as 1500|3|200|0|, where the last field is 0 when ads are shown.
 * resolveConflict merges two saved copies.
 */
package com.nornetra.farkle;

public class SaveVars
{
	public long totalmoney;
	public int level;
	public long experience;
	public boolean showads;
//================================================================================
// 
//================================================================================
	public void fromGString(String str)
	{
		// split drops the trailing empty field, so a string from toGString gives exactly four
		// tokens; fewer tokens or non-numeric text throw.
		String[] tokens = str.split("\\|");
		System.out.println(str);
		totalmoney 	= Long.parseLong(tokens[0]);
		level 		= Integer.parseInt(tokens[1]);
		experience 	= Long.parseLong(tokens[2]);
		// Only the first character of the flag counts; anything other than '0' turns ads off.
		if(tokens[3].charAt(0) == '0') showads = true;
		else showads=false;
	}
//================================================================================
// 
//================================================================================
	public String toGString()
	{
		String str;
		str =  totalmoney+"|";
		str += level+"|";
		str += experience+"|";
		if(showads) str += 0+"|";
		else str += 1+"|";
		return str;
	}
//================================================================================
// 
//================================================================================
	public void resolveConflict(SaveVars other)
	{
		// Each number keeps the larger of the two copies, and ads stay off if either copy has them
		// off.
		if(other.totalmoney > totalmoney) totalmoney = other.totalmoney;
		if(other.level > level) level = other.level;
		if(other.experience > experience) experience = other.experience;
		if(other.showads == false) showads = false;
	}
//================================================================================
// 
//================================================================================
	public void printData()
	{
		System.out.println("totalmoney : " + totalmoney);
		System.out.println("level : " + level);
		System.out.println("experience : " + experience);
		System.out.println("showads : " + showads);
	}
//================================================================================
// 
//================================================================================
}
