/*
 * Plain record that links the owner's user id to a friend's user id, nickname, emergency-contact
 * flag and type.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

/**
 * 亲友模型
 */
public class ModelFriend
{
    public String userIdMine;//我的
    public String userIdFriend;//其他人的
    public String nickNameFriend;
    public boolean isEmergencyContact;
    public int type;
}
