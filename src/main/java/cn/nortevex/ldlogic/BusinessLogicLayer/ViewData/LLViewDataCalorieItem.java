/*
 * Holds a calorie total counted from a start time, with R timestamps, RR intervals and intensity
 * samples.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

public class LLViewDataCalorieItem {
	public Date dateStart;
	public float calorie;
	public int[] rTimestamps;
	public short[] rris;
	public byte[] sis;

	/**
	 * The three arrays are left null; only the start time and a zero calorie are set.
	 */
	public LLViewDataCalorieItem(Date dateStart) {
		this.dateStart = dateStart;
		calorie = 0;
	}
}
