package cn.dranorex.ldhealth.map.util;

/**
 * The app side's name for the logic layer's store: same file, same values, so what
 * LocationService saves is what LDServerFriendAlertEcg reads.
 */
public class SPUtil extends cn.nortevex.ldlogic.Util.SPUtil {
}
