/*
 * Computes MD5 digests of a byte array, as lowercase hex text or as raw bytes; every call creates
 * its own MessageDigest.
 */
package cn.nortevex.ldlogic.Util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {
    /**
     * Length of an MD5 digest in bytes; it sizes the fallback array.
     */
    public static final int md5Len = 16;

    public static String md5Str(byte[] data) {
        String ret = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            // 32 hex characters, leading zeros kept. It is "" if the digest cannot be made.
            ret = String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static byte[] md5Bytes(byte[] data) {
        // If hashing throws, this zero-filled 16-byte array is returned instead.
        byte[] ret = new byte[md5Len];

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            ret = md.digest();
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }
}
