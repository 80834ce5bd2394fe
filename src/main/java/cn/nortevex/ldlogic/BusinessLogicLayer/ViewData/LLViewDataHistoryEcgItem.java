/*
 * A Serializable summary of one ECG history entry. It links a data item id to its times, a
 * description, a result object and, for a friend's entry, that friend's user id.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.io.Serializable;
import java.util.Date;

public class LLViewDataHistoryEcgItem implements Serializable {

	public Date dateStart;
	public Date dateEnd;
	public String dataItemId;
	public boolean isComplete;
	public String des;
	public boolean isFriendItem;
	public String userIdFriend;

	public LLViewDataHistoryEcgItemResult historyEcgItemResult;

	/**
	 * Marks the entry as complete and the user's own, with an empty friend id and a fresh result
	 * object, so historyEcgItemResult is never null after construction.
	 */
	public LLViewDataHistoryEcgItem() {
		isComplete = true;
		isFriendItem = false;
		userIdFriend = "";
		historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
	}
	/**
	 * dateStart is not set by the constructor, so it must be assigned before calling this method,
	 * or dateStart.toString() throws NullPointerException.
	 */
	public String toString(){
		StringBuilder msg=new StringBuilder();
		msg.append("\ndateStart ").append(dateStart.toString())
		.append("\ndes ").append(des)
		.append("\nhistoryEcgItemResult ").append(historyEcgItemResult.toString());
		return msg.toString();
	}
}
