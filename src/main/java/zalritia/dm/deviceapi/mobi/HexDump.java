package zalritia.dm.deviceapi.mobi;

import java.io.UnsupportedEncodingException;

/**
 * A utility for rendering data as in hex string format, e.g.,
 * "0d0e5a6b".
 */
public class HexDump
{
    /** Table of hex characters. */
    static final byte[] HEX_CHAR_TABLE = 
    {
    	    (byte)'0', (byte)'1', (byte)'2', (byte)'3',
    	    (byte)'4', (byte)'5', (byte)'6', (byte)'7',
    	    (byte)'8', (byte)'9', (byte)'a', (byte)'b',
    	    (byte)'c', (byte)'d', (byte)'e', (byte)'f',
    	  };

    /**
     * Get the hex string representation of this byte array.
     * 
     * @param src The rawbytes that are to be converted to a hex string.
     * @return  The hex string that represents the input parameter.  It will have
     *          two characters for each input byte.
     */
    public static String getHexString(byte src[]) // for example length is 4
    {
        // Each input byte becomes two hex digits, so a 4-byte input needs 8 output bytes. An empty
        // input gives an empty string.
        byte[] pHexChars = new byte[src.length << 1]; // int length = src.length << 1 = 8
        
        // Iterate over every raw byte
        int i = 0;
        
        for (byte b : src)
        {
            // Masking with 0xFF maps the signed byte to 0..255, so both table indexes stay in
            // 0..15. For example, (byte)0xD5 gives 213, which becomes 'd' (13) and '5'.
            int i2 = b & 0xFF;
            pHexChars[i++] = HEX_CHAR_TABLE[i2 >>> 4];  //Get left char
            pHexChars[i++] = HEX_CHAR_TABLE[i2 & 0xF];  //Get right char
        }
        
        String sReturn = "";
        
        try
        {
        	// Every table entry is an ASCII digit or letter, so each output byte becomes exactly
        	// one char.
        	sReturn = new String(pHexChars, "ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
        	sReturn = "-Error encoding hex string-";
        }
        return sReturn;
    }
}
