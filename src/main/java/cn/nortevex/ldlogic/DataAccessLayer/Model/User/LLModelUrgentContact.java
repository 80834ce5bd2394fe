/*
 * Serializable list of user ids, each flagged as an emergency contact or not, consumed by
 * LLModelLogin.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import java.io.Serializable;
import java.util.List;

public class LLModelUrgentContact implements Serializable{

    public List<UrgentContact> contacts;

    public static class UrgentContact implements Serializable{
        public boolean isEmergencyContact;
        public String  userId;
    }
}
