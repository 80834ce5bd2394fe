/*
 * Describes one friend-related message: its id, the other user, and a type code.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

public class LLViewDataMessageFriend {

    /**
     * Type codes run from 1 to 8 in Mine/Friend pairs; nothing in this class checks that type
     * holds one of them.
     */
    public static final int TypeRequestMine = 1;
    public static final int TypeRequestFriend = 2;
    public static final int TypeCancelMine = 3;
    public static final int TypeCancelFriend = 4;
    public static final int TypeAcceptMine = 5;
    public static final int TypeAcceptFriend = 6;
    public static final int TypeDenyMine = 7;
    public static final int TypeDenyFriend = 8;

    public int messageFriendId;
    public int type;
    public LLModelUser userFriend;


}
