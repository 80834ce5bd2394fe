/*
 * Payload of getFriendList: one entry per friend, bundling the friend's user record, one device
 * and a friendStatus record that joins userIdMine to userIdFriend. Gson fills everything by field
 * name, and nested objects the reply omits stay null.
 */
package cn.nortevex.ldnet.bean;

import java.util.Date;
import java.util.List;

public class EntityFriendList {
    public List<EntityFriendInfo> friendsInfo;

    public class EntityFriendInfo {
        public EntityFriendUser user;
        public EntityFriendDevice device;
        public EntityFriendStatus friendStatus;
    }

    public class EntityFriendUser {
        public String userId;
        public String name;
        public int gender;
        /**
         * Unlike the String birthday in EntityWeChatLoginResponse, this one is a Date, so the
         * reply value must be in a format Gson's default Date adapter parses, or decoding the
         * whole list fails.
         */
        public Date birthday;
        public String phone;
        public int height;
        public int weight;
        public String phoneCountryCode;
        public String portraitImagePath;
        public String accessToken;
        public boolean isInfoComplete;
    }

    public class EntityFriendDevice {
        public String deviceId;
        public String type;
        public String name;
        public String userId;
        public String serialnum;
        public String mac;
        public int hdVersionMajor;
        public int hdVersionMinor;
        public int fwVersionMajor;
        public int fwVersionMinor;
        public int fwVersionTest;
        public boolean isDefault;
        public long chargeTime;
        public long standbyTime;
        public boolean isCharging;
        public int electricQuantity;
    }

    public class EntityFriendStatus {
        public String userIdMine;
        public String userIdFriend;
        public String nickNameFriend;
        public int type;
    }
}
