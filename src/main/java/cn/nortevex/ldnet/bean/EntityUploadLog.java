/*
 * Payload of a log upload reply, holding one filename string.
 */
package cn.nortevex.ldnet.bean;

public class EntityUploadLog {
    public String filename;
}
