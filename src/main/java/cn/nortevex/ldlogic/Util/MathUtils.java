/*
 * Packs and unpacks 16-, 32- and 64-bit integers to and from a byte array at a given offset, in
 * either byte order. Each method touches only the bytes of its own width, starting at arrayIndex.
 * An index exception is thrown if those bytes run past the end of the array.
 */
package cn.nortevex.ldlogic.Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MathUtils {

    //data byte array
    //arrayIndex start index of data array
    //from byte array to int
    //isLittleEndian true if it is the Little-Endian mode
    public static int bytes2int(byte[] data, int arrayIndex, boolean isLittleEndian) {
        if(isLittleEndian) {
            // Masking each byte with 0xff stops sign extension. For example, bytes 01 02 03 04
            // read as 0x04030201 here and as 0x01020304 in the big-endian branch.
            return ((data[arrayIndex + 0] & 0xff) | ((data[arrayIndex + 1] & 0xff) << 8) | ((data[arrayIndex + 2] & 0xff) << 16) | ((data[arrayIndex + 3] & 0xff) << 24));
        }
        else{
            return ((data[arrayIndex+3]&0xff) | ((data[arrayIndex+2]&0xff)<<8) | ((data[arrayIndex+1]&0xff)<<16) | ((data[arrayIndex]&0xff)<<24));
        }
    }

    //from int to bytes array
    public static void int2bytes(int value, byte[] data, int arrayIndex, boolean isLittleEndian) {
        if(isLittleEndian){
            data[arrayIndex+0] = (byte) (value & 0xFF);
            data[arrayIndex+1] = (byte) ((value & 0xFF00)>>8);
            data[arrayIndex+2] = (byte) ((value & 0xFF0000)>>16);
            // The arithmetic shift can leave sign bits above the low byte, but the cast to byte
            // drops them, so 0x80000000 still writes 0x80.
            data[arrayIndex+3] = (byte) ((value & 0xFF000000)>>24);
        }
        else{
            data[arrayIndex+3] = (byte) (value & 0xFF);
            data[arrayIndex+2] = (byte) ((value & 0xFF00)>>8);
            data[arrayIndex+1] = (byte) ((value & 0xFF0000)>>16);
            data[arrayIndex+0] = (byte) ((value & 0xFF000000)>>24);
        }
    }

    //from long to bytes array
    public static void long2bytes(long value, byte[] data, int arrayIndex, boolean isLittleEndian) {
        // A fresh 8-byte buffer in the chosen byte order produces the bytes, and they are then
        // copied into data starting at arrayIndex.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        if(isLittleEndian) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        else{
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
        buffer.putLong(value);
        System.arraycopy(buffer.array(), 0, data, arrayIndex, 8);
    }


    //from short to bytes array
    public static void short2bytes(short value, byte[] data, int arrayIndex, boolean isLittleEndian) {
        if(isLittleEndian) {
            data[arrayIndex + 0] = (byte) (value & 0xff);
            data[arrayIndex + 1] = (byte) ((value >> 8) & 0xff);
        }
        else{
            data[arrayIndex + 1] = (byte) (value & 0xff);
            data[arrayIndex + 0] = (byte) ((value >> 8) & 0xff);
        }
    }

    //from bytes array to short
    public static short bytes2short(byte[] data, int arrayIndex, boolean isLittleEndian) {
        // In the big-endian branch the byte named low is actually the high byte. For example, 12
        // 34 gives 0x3412 little-endian and 0x1234 big-endian.
        short low = (short) (data[arrayIndex+0]&0xFF);
        short high = (short) (data[arrayIndex+1]&0xFF);
        if(isLittleEndian) {
            return (short) ((short) ((high << 8)) | low);
        }
        else{
            return (short) ((short) ((low << 8)) | high);
        }
    }
}
