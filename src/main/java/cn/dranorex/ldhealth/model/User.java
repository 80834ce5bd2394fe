package cn.dranorex.ldhealth.model;

/**
 * Current user, as held by UserDTO and handed to ILoginCallback.
 */
public class User {
}
