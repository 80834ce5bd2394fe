/*
 * Holds what is needed to show one recorded ECG: its time span and duration, the raw samples with
 * their sample rate and millivolt coefficient, a heart-rate series with timestamps, and its
 * abnormal segments.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.ArrayList;
import java.util.Date;

public class LLViewDataHistoryEcgDetail {

	public Date dateStart;
	public Date dateEnd;
	public int duration;
	public short[] ecgDataInShort;
	public float ecgSampleRate;
	public float ecgCoefficientToMv;
	public short[] hrData;
	public int[] hrTimestampData;
	public ArrayList<LLViewDataRealAbnormalEcg> abnormalEcgArrayList;
}
