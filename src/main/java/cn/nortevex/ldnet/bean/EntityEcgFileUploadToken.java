/*
 * Holds five key/token pairs for uploading the files of one ECG item. Every field starts as an
 * empty string, so a key the reply leaves out stays "" rather than null.
 */
package cn.nortevex.ldnet.bean;

public class EntityEcgFileUploadToken {
    public String ecgUploadKey = "";
    public String ecgUploadToken = "";
    public String rriUploadKey = "";
    public String rriUploadToken = "";
    public String rriRealUploadKey = "";
    public String rriRealUploadToken = "";
    public String rTimestampUploadKey = "";
    public String rTimestampUploadToken = "";
    public String sportIntensityUploadKey = "";
    public String sportIntensityUploadToken = "";
}
