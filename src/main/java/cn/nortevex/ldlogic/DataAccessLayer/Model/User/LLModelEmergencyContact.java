/*
 * Serializable emergency contact phone number whose country code starts as +86.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import java.io.Serializable;

public class LLModelEmergencyContact implements Serializable {

    public String phone;
    public String phoneCountryCode = "+86";
}
