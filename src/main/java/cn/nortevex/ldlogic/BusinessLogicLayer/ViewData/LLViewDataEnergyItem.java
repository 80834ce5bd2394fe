/*
 * Holds one time span's energy split into three oxidation kinds, plus a summary text.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

public class LLViewDataEnergyItem {
	public Date dateStart;
	public Date dateEnd;
	public float f_o;// 脂肪氧化
	public float g_o;// 糖原氧化
	public float g_no;// 糖原无氧
	public String sumup;
}
