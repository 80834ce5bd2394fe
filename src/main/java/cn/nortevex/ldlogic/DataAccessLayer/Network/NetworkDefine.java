/*
 * Shared network constants: the success error code 0 and the JSON keys data, errorCode and
 * errorMsg.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Network;

public class NetworkDefine {
    public static final int ERROR_SUCCESS = 0;

    public static final String kData = "data";
    public static final String kErrorCode = "errorCode";
    public static final String kErrorMsg = "errorMsg";
}
