/*
 * Base callback; override onUserLogout to receive the logout message text.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Heartbeat;

public abstract class LDServerHeartbeatHandler {
    public void onUserLogout(String msg) {}
}
