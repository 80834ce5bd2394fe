/*
 * Payload of both WeChat calls, login and phone binding. It carries session meta, the user record
 * with its accessToken, health answers, an emergency contact, WeChat info and the user's devices.
 * Unlike the other payload classes, its nested types are static. Its date-like values stay raw
 * strings rather than being parsed.
 */
package cn.nortevex.ldnet.bean;

import java.util.List;

public class EntityWeChatLoginResponse {

    public MetaBean meta;
    public UserBean user;
    public HealthStateBean healthState;
    public EmergencyContactBean emergencyContact;
    public WxInfoBean wxInfo;
    public List<DevicesBean> devices;

    public static class MetaBean {


        /**
         * If the reply lacks meta altogether, meta is null and reading isNewUser throws; if only
         * this key is missing, it reads as false.
         */
        public boolean isNewUser;
    }

    public static class UserBean {
        public String userId;
        public String name;
        public int gender;
        /**
         * birthday, createAt and updateAt are kept exactly as the reply sends them; nothing here
         * parses them.
         */
        public String birthday;
        public String phone;
        public int height;
        public int weight;
        public String phoneCountryCode;
        public String portraitImagePath;
        public String accessToken;
        public boolean isInfoComplete;
        public String createAt;
        public String updateAt;
    }

    public static class HealthStateBean {
        public boolean isProfessionalAthletes;
        public boolean isExerciseRegularly;
        public boolean isNoExercise;
        public boolean isExercisePerformanceDeclined;
        public boolean isSlightPain;
        public boolean isInRecoveryFromSurgery;
        public boolean isInRecoveryFromDrug;
        public boolean isInRecoveryFromHospital;
        public boolean isColdTwiceAYear;
        public boolean isAllergiesOrAsthmaEver;
        public boolean isInfoComplete;
    }

    public static class EmergencyContactBean {
        public String phone;
        public String phoneCountryCode;
    }

    public static class WxInfoBean {
        public String openIdWX;
    }

    public static class DevicesBean {
        public String userId;
        public String mac;
        public String name;
        public String type;
        public int fwVersionMajor;
        public int fwVersionMinor;
        public int fwVersionTest;
        public int hdVersionMajor;
        public int hdVersionMinor;
        public boolean isDefault;
    }
}
