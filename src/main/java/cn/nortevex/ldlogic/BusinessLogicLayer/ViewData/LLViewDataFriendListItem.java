/*
 * Combines a friend's user record, the nickname to show and the friendship status record for one
 * friend-list row.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

public class LLViewDataFriendListItem {

	public LLModelUser userFriend;
	public String nickNameFriend;
	public LLModelFriend userFriendStatus;
}
