/*
 * Holds the five download URLs returned for one ECG item, one per file.
 */
package cn.nortevex.ldnet.bean;

public class EntityEcgFileDownloadUrl {
    public String ecgDownloadUrl;
    public String rriDownloadUrl;
    public String rriRealDownloadUrl;
    public String rTimestampDownloadUrl;
    public String sportIntensityDownloadUrl;
}
