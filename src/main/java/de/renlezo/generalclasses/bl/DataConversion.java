/*
 * Static helpers convert ints, longs and chars to big-endian byte arrays and back, render bytes as
 * bit strings or hex strings, set and read single bits, encode and decode Base64 with a locally
 * built alphabet, and zip or unzip a byte array as a single-entry archive. The class holds no
 * state, and every method works only on its arguments. The default hex format stores each byte
 * offset by 128, and convertHexStringToByteArray undoes exactly that offset, so the two belong
 * together. The three-argument convertToHexString with false produces ordinary unsigned hex
 * instead. EasyCryptInputStream and EasyCryptOutputStream use the offset hex form of a password as
 * their key material.
 */
package de.renlezo.generalclasses.bl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DataConversion {
    
    /**
     * Reads bytes 0 to 3 as a big-endian int, so {0x12,0x34,0x56,0x78} gives 0x12345678. Bytes 1
     * to 3 are masked with 0xFF because a negative byte would otherwise sign-extend and set all
     * higher bits. Byte 0 needs no mask, since its sign bits are shifted past bit 31. Extra
     * elements are ignored, and fewer than four throw ArrayIndexOutOfBoundsException.
     */
    public static final int convert4ByteArrayToInt(byte[] bytes){
        int ret = 0;
        ret = (bytes[0] << 24) | //
                ((bytes[1] & 0xFF) << 16) | //
                ((bytes[2] & 0xFF) << 8)| //
                (bytes[3] & 0xFF);
        return ret;
    }
    
    /**
     * Inverse of convert4ByteArrayToInt: the most significant byte goes first, and each cast keeps
     * only the low 8 bits of the shifted value, so 0x12345678 becomes {0x12,0x34,0x56,0x78}.
     */
    public static final byte[] convertTo4ByteArray(int value){
        byte[] ret = new byte[4];
        ret[0] = (byte) (value >> 24);
        ret[1] = (byte) (value >> 16);
        ret[2] = (byte) (value >> 8);
        ret[3] = (byte) (value);
        return ret;
    }
    
    /**
     * Reads the array as a big-endian two's-complement number via BigInteger and keeps its low 64
     * bits, which reverses convertTo8ByteArray. A shorter array is sign-extended, so {(byte)0xFF}
     * gives -1, and a longer one loses its leading bytes.
     */
    public static final long convert8ByteArrayToLong(byte[] bytes){
        BigInteger bi = new BigInteger(bytes);
        return bi.longValue();
    }
    
    /**
     * Pass i puts bits 8*i to 8*i+7 into ret[7-i], so i=0 fills the last byte and the result is
     * big-endian.
     */
    public static final byte[] convertTo8ByteArray(long value){
        byte[] ret = new byte[8];
        for(int i=0;i<8;i++){
            ret[7-i] = (byte) (value>>>(8*i));
        }
        
        return ret;
    }
    
    /**
     * Lists bits 7 down to 0, most significant first, so 5 gives "00000101". Because getBit works
     * on the sign-extended int, -1 gives "11111111", the two's-complement pattern.
     */
    public static String convertToBitsString(byte value){
        StringBuffer ret = new StringBuffer();
        for(int i=7;i>=0;i--){
            byte bit = getBit(value, i);
            ret.append(bit);
        }
        return ret.toString();
    }

    /**
     * Concatenates the 8-character pattern of each byte in array order, giving 8 * value.length
     * characters with no gaps.
     */
    public static String convertToBitsString(byte[] value){
        StringBuffer ret = new StringBuffer();
        for(byte oneByte: value){
            ret.append(convertToBitsString(oneByte));
        }
        return ret.toString();
    }
    
    public static String convertToBitsString(byte[] value, String separator){
        StringBuffer ret = new StringBuffer();
        for(byte oneByte: value){
            ret.append(convertToBitsString(oneByte));
            // The separator follows every byte, including the last, so {1,2} with "-" gives
            // "00000001-00000010-". The hex formatters below place it only between bytes.
            ret.append(separator);
        }
        return ret.toString();
    }

    /**
     * 
     * @param bit possible values: 0, 1
     */
    public static byte setBit(byte oldValue, int position, int bit){
        // Any value of bit other than 1 clears the bit. Position 7 still sets correctly:
        // (byte)(1<<7) is -128, and OR on the promoted ints sets bit 7 of the result.
        if(bit==1){
            return (byte) (oldValue | (byte)(1<<position));
        }else{
            // The bit is checked first because XOR toggles and would set a bit that is already 0.
            // For example, 6 (0110) at position 1 becomes 6 ^ 2 = 4.
            if(getBit(oldValue, position)==0){
                return oldValue;
            }else{
                return (byte) (oldValue ^ (1<<position));
            }
        }
    }
    
    /**
     * Parses two characters per byte and undoes the +128 offset written by
     * convertToHexString(byte[], String). decodeHexValue returns the pair's low 8 bits as a signed
     * byte, and adding -128 wraps back. For example, "80" parses to 128, byteValue gives -128, and
     * -128 + -128 = -256 casts to 0. Likewise "ff" gives -1 - 128 = -129, which casts to 127. The
     * integer division drops an odd trailing character, so "80f" yields one byte.
     */
    public static byte[] convertHexStringToByteArray(String value)throws Exception{
            int valuesSize = value.length() / 2;
            byte[] ret = new byte[valuesSize];
            for(int i=0;i<valuesSize ;i++){
                int posFrom = i*2;
                int posTo = posFrom +2;
                try{
                    ret[i] = (byte) (-128 +decodeHexValue(value.substring(posFrom, posTo)));
                }catch(Exception e){
                    // The message carries the whole input, while the cause carries the failing
                    // two-character pair.
                    throw new Exception("Could not convert hex string '"+value+"' to byte array", e);
                }
            }
            return ret;
    }
    
    /**
     * Integer.decode treats a leading "#" as a hex prefix, so "7f" parses as 127. byteValue then
     * keeps only the low 8 bits, mapping "80" to -128 and "1ff" to -1. Non-hex characters make
     * decode throw, and that is rethrown with the input in the message.
     */
    public static byte decodeHexValue(String value)throws Exception{
        try{
            return Integer.decode("#"+value).byteValue();
        }catch(Exception e){
            throw new Exception("Could not decode string '"+value+"'", e);
        }
    }
    
    /**
     * gets the bit at the given position (0 or 1)
     */
    public static byte getBit(byte value, int position){
        // Shifts the promoted int arithmetically, then masks with 1. Position 0 is the least
        // significant bit, and for a negative byte positions 8 and above read as 1 because of sign
        // extension.
        return (byte) ((value>>position) &1); 
    }
    
    /**
     * A null separator joins the bytes without gaps.
     */
    public static String convertToHexString(byte[] value){
    	return convertToHexString(value, null);
    }

    /**
     * Each byte is shifted by +128 before formatting, so -128 becomes "00", 0 becomes "80" and 127
     * becomes "ff". This is not the ordinary hex of the byte, and only convertHexStringToByteArray
     * reads it back. Letters are lowercase, and the separator goes only between bytes.
     */
    public static String convertToHexString(byte[] value, String separator){
        StringBuffer ret = new StringBuffer();
        for(int i=0;i<value.length;i++){
            byte oneByte = value[i];
            String hexValue = Integer.toHexString(oneByte+128);
            // oneByte+128 lies in 0..255, so the result has one or two digits and needs at most
            // one leading zero.
            if(hexValue.length() >=2){
            	ret.append(hexValue);
            }else{
            	ret.append("0"+hexValue);
            }
            if(separator != null){
            	if(i<value.length-1){
            		ret.append(separator);
            	}
            }
        }
        return ret.toString();
    }

    /**
     * Copies byteCount bytes starting at source[start] into a new array. A range past the end of
     * source throws ArrayIndexOutOfBoundsException, and byteCount 0 gives an empty array.
     */
    public static byte[] getByteArrayPart(byte[] source, int start, int byteCount){
    	byte[] ret = new byte[byteCount];
    	for(int i=0;i<ret.length;i++){
    		ret[i] = source[i+start];
    	}
    	return ret;
    }

    public static String encodeToBase64(byte[] data){
    	return encodeToBase64(data, data.length);
    }
    
    /**
     * Standard Base64 with the alphabet A-Z, a-z, 0-9, '+', '/' and '=' padding, applied to the
     * first number_of_bytes_to_use bytes only. A count of 0 gives an empty string.
     */
    public static String encodeToBase64(byte[] data, int number_of_bytes_to_use){
    	  char[] base64EncodingTable = new char[64];
    	  int countOfBase64EncodingTableElements = 0;
	      for(char c='A';c<='Z'; c++){
	    	  base64EncodingTable[countOfBase64EncodingTableElements] = c;
	    	  countOfBase64EncodingTableElements++;
	      }
	      for(char c='a';c<='z'; c++){
	    	  base64EncodingTable[countOfBase64EncodingTableElements] = c;
	    	  countOfBase64EncodingTableElements++;
	      }
	      for(char c='0';c<='9'; c++){
	    	  base64EncodingTable[countOfBase64EncodingTableElements] = c;
	    	  countOfBase64EncodingTableElements++;
	      }
	      base64EncodingTable[countOfBase64EncodingTableElements] = '+';
	      countOfBase64EncodingTableElements++;
	      base64EncodingTable[countOfBase64EncodingTableElements] = '/';
	      countOfBase64EncodingTableElements++;
		  
	      char PADDING_SYMBOL = '=';
	      char[] base64EncodedData; 
		  int aPos, bPos;
		  int a,b,c,k,l,m,n;
		  // This is the number of real, non-padding symbols, ceil(4n/3). For n=4 it is 6 while the
		  // output length below is 8, so the last two symbols become '='. For n=5 it is 7, and one
		  // '=' follows.
		  int countOfEncodedSymbols = (number_of_bytes_to_use*4 + 2 )/3 ;
		  
		  base64EncodedData = new char[ ( (number_of_bytes_to_use + 2) / 3 ) * 4 ];
		  aPos = 0;
		  bPos = 0;
		  // Each pass takes up to three input bytes, using 0 for any past the end, and always
		  // writes four symbols. The third and fourth become padding once bPos reaches
		  // countOfEncodedSymbols.
		  while( aPos < number_of_bytes_to_use){
		    a = data[aPos++] & 0xff;  // convert to INT
		    if( aPos < number_of_bytes_to_use){
		      b = data[aPos++] & 0xff;
		    }else{
		      b = 0;
		    }
		    if( aPos < number_of_bytes_to_use){
		      c = data[aPos++] & 0xff;
		    }else{
		      c = 0;
		    }
		    // Splits the 24 bits of a, b and c into four 6-bit indices. k is the top 6 bits of a,
		    // and l is the low 2 bits of a plus the top 4 of b. m is the low 4 bits of b plus the
		    // top 2 of c, and n is the low 6 bits of c.
		    k = a >>> 2;
		    l = ((a & 3) << 4) | (b >>> 4);
		    m = ((b & 15) << 2) | (c >>> 6);
		    n = c & 63;
		    base64EncodedData[bPos++] = base64EncodingTable[k];
		    base64EncodedData[bPos++] = base64EncodingTable[l];
		    if( bPos < countOfEncodedSymbols){
		      base64EncodedData[bPos++] = base64EncodingTable[m];
		    }else{
		      base64EncodedData[bPos++] = PADDING_SYMBOL;
		    }
		    if( bPos < countOfEncodedSymbols){
		    	base64EncodedData[bPos++] = base64EncodingTable[n];
		    }else{
		    	base64EncodedData[bPos++] = PADDING_SYMBOL;
		    }
		  }
		  return new String(base64EncodedData);
    }
    
    /**
     * Decodes standard Base64 with the same alphabet as encodeToBase64 and returns exactly the
     * byte count implied by the unpadded length.
     */
    public static byte[] decodeBase64(String encodedData) throws Exception{
        char[] BASE64_ALPHABET = new char[64];
        int countOfAlphabetElements = 0;
	      for(char c='A';c<='Z'; c++){
	    	  BASE64_ALPHABET[countOfAlphabetElements] = c;
	    	  countOfAlphabetElements++;
	      }
	      for(char c='a';c<='z'; c++){
	    	  BASE64_ALPHABET[countOfAlphabetElements] = c;
	    	  countOfAlphabetElements++;
	      }
	      for(char c='0';c<='9'; c++){
	    	  BASE64_ALPHABET[countOfAlphabetElements] = c;
	    	  countOfAlphabetElements++;
	      }
	      BASE64_ALPHABET[countOfAlphabetElements] = '+';
	      countOfAlphabetElements++;
	      BASE64_ALPHABET[countOfAlphabetElements] = '/';
	      countOfAlphabetElements++;

	      // Maps each ASCII code to its 6-bit value. '=' stays -1, so padding is accepted only at
	      // the end, where it is stripped before lookup.
	      byte[] alphabet_lookup_table = new byte [128];
	      //Alle Werte mit "ungültig" vorinitialisieren
	      for (int alph = 0; alph < alphabet_lookup_table.length; alph++) {
	    	  alphabet_lookup_table[alph] = -1;
	      }
	      //Nun die Zeichen, die gültig sind, mit ihrem jeweiligen Index vorbelegen
	      for (int i = 0; i < 64; i++) {
	         alphabet_lookup_table[BASE64_ALPHABET[i]] = (byte) i;
	      }

		  final char padCharacter = '=';
		  int length = encodedData.length();
		  byte[] decodedBytes;
		  int outIndex = 0;
		  int i = 0;
		  // The length check runs on the padded input, before the trailing '=' characters are
		  // removed below.
		  if( length % 4 != 0 ){  // nicht glatt durch 4 teilbar
			  throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
		  }
		  while( length > 0 && encodedData.charAt(length-1) == padCharacter ){
			 length--;
		  }
		  // Four symbols carry three bytes, so an unpadded length L gives 3L/4 bytes. "TWE="
		  // strips to 3 symbols and yields 2 bytes, and "TQ==" strips to 2 and yields 1.
		  decodedBytes = new byte[ (length * 3) / 4 ];
		  char base64Char1,base64Char2,base64Char3,base64Char4;
		  byte alphaByte1,alphaByte2,alphaByte3,alphaByte4;
		  int a,b;
		  while( i < length ){
		    	  base64Char1 = encodedData.charAt(i++);
		    	  base64Char2 = encodedData.charAt(i++);
		        // In a short last group the missing third and fourth symbols are taken as 'A',
		        // value 0. They add only zero bits, which the size checks below never write out.
		        if( i < length ){
		        	base64Char3 = encodedData.charAt(i++);
		        }else{
		        	base64Char3 = 'A';
		        }
		        if( i < length ){
		        	base64Char4 = encodedData.charAt(i++);
		        }else{
		        	base64Char4 = 'A';
		        }
		        // Characters above 127 are rejected first because the lookup table has only 128
		        // entries.
		        if( base64Char1 > 127 || base64Char2 > 127 || base64Char3 > 127 || base64Char4 > 127 ){
		             throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
		        }
		        alphaByte1 = alphabet_lookup_table[base64Char1];
		        alphaByte2 = alphabet_lookup_table[base64Char2];
		        alphaByte3 = alphabet_lookup_table[base64Char3];
		        alphaByte4 = alphabet_lookup_table[base64Char4];
		        if( alphaByte1 < 0 || alphaByte2 < 0 || alphaByte3 < 0 || alphaByte4 < 0 ){
		            throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
		        }
		        // Rebuilds three bytes from four 6-bit values. The first byte is symbol 1 plus the
		        // top 2 bits of symbol 2. a is the low 4 bits of symbol 2 plus the top 4 of symbol
		        // 3, and b is the low 2 bits of symbol 3 plus symbol 4.
		        a=((alphaByte2 & 15) << 4) | (alphaByte3 >>> 2);
		        b=((alphaByte3 & 3) << 6) | alphaByte4;
		        decodedBytes[outIndex++] = (byte) ((alphaByte1 << 2) | (alphaByte2 >>> 4)); 
		        // Only the first byte of a group is written unconditionally. The second and third
		        // stop at the array end, which drops the zero bits of a padded group.
		        if( outIndex < decodedBytes.length ){
		        	decodedBytes[outIndex++] = (byte) a;
		        }
		        if( outIndex < decodedBytes.length ){
		        	decodedBytes[outIndex++] = (byte) b;
		        }
		   }
		   return decodedBytes;
    }
    
    /**
     * Parses hex through the "#" prefix of Integer.decode, so "ff" gives 255. Values above
     * 7fffffff do not fit an int, and the resulting error is rethrown as an Exception naming the
     * input.
     */
    public static int convertHexStringToInt(String hex) throws Exception{
        try{
        	return Integer.decode("#" + hex);
        }catch(Exception e){
        	throw new Exception("Could not decode string '"+hex+"' to int", e);
        }
    }
    
    /**
     * Builds a ZIP archive holding one entry named "d" with the bytes, at Deflater's highest level
     * 9, and convertZippedBytesToBytes reads it back. bos is complete only after zos.close() has
     * written the archive's closing records, which is why toByteArray comes last. Failures in
     * putNextEntry pass through unwrapped.
     */
    public static byte[] convertToZippedBytes(byte[] plainBytes) throws Exception{
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        zos.setLevel(9);
        String zippedFileName = "d";

        ZipEntry entry = new ZipEntry(zippedFileName);
        zos.putNextEntry(entry);
        try{
        	zos.write(plainBytes);
        }catch(IOException e){
        	throw new Exception("Could not write bytes to zip-strem", e);
        }
        try{
        	zos.closeEntry();
        }catch(Exception e){
        	throw new Exception("Could not close zip-entry", e);
        }
        try{
        	zos.close();
        }catch(Exception e){
        	throw new Exception("Could not close zip-stream", e);
        }

        return bos.toByteArray();
    }

    /**
     * Returns the contents of the first entry only, read one byte at a time until read reports -1.
     * Later entries are ignored, and an entry with no content gives an empty array.
     */
    public static byte[] convertZippedBytesToBytes(byte[] zippedBytes) throws Exception{ 
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(zippedBytes);
        ZipInputStream zis = new ZipInputStream(byteArrayInputStream);
        ByteArrayOutputStream foundContentByteArrayOutputStream = new ByteArrayOutputStream();

        try{
        	zis.getNextEntry();	
        } catch(Exception e){
        	throw new Exception("Could not move to first zip entry", e);
        }
        int next;
        try{
        	next = zis.read();
        	if(next<0){
        		zis.close();
        		return new byte[0];
        	}
			while(next!=-1){
			  foundContentByteArrayOutputStream.write((byte)next);
			  next = zis.read();
			}
        } catch(Exception e){
        	// Closing is attempted before rethrowing, and a close failure is dropped so the read
        	// error stays the reported cause.
        	try{ zis.close(); }catch(IOException closeException){ }
        	throw new Exception("Could not read from zip-stream", e);
        }


        try{
        	zis.close();
        }catch(Exception e){
        	throw new Exception("Could not close zip-stream", e);
        }
        return foundContentByteArrayOutputStream.toByteArray();
    }

    /**
     * Expects four hex digits in the +128 offset form, such as the output of convertToHexString(c,
     * null, true). The two decoded bytes are joined big-endian into the char.
     */
    public static char convertHexStringToChar(String hexString) throws Exception{
    	byte[] twoBytes = convertHexStringToByteArray(hexString);
    	return convert2ByteArrayToChar(twoBytes);
    }
    
    /**
     * Splits the char into high and low byte, then formats them with the offset format when
     * signedUnsigned is true and plain hex when false. So 'A' gives "80c1" or "0041".
     */
    public static String convertToHexString(char value, String separator,  boolean signedUnsigned){
    	return convertToHexString(convertTo2ByteArray(value), separator, signedUnsigned);
    }

    /**
     * bytes[0] is the high byte. Both bytes are masked so a negative byte does not sign-extend
     * into the other, and {0x01,(byte)0xFF} gives 0x01FF.
     */
    public static final char convert2ByteArrayToChar(byte[] bytes){
    	char ret = 0;
        ret = (char) (((bytes[0] & 0xFF) << 8)|//
                (bytes[1] & 0xFF));
        return ret;
    }
    
    /**
     * Puts the high byte first; each cast keeps the low 8 bits of the shifted value, which
     * reverses convert2ByteArrayToChar.
     */
    public static final byte[] convertTo2ByteArray(char value){
        byte[] ret = new byte[2];
        ret[0] = (byte) (value >> 8);
        ret[1] = (byte) (value);
        return ret;
    }
    
    
    /**
     * true selects the +128 offset format of convertToHexString(byte[], String). false gives
     * ordinary unsigned hex, where a negative byte is formatted as 256 plus its value, so -1 gives
     * "ff" and 10 gives "0a". Zero padding and separator placement are the same in both branches.
     */
    public static String convertToHexString(byte[] value, String separator, boolean signedUnsigned){
    	if(signedUnsigned){
    		return convertToHexString(value, separator);
    	}else{
	        StringBuffer ret = new StringBuffer();
	        for(int i=0;i<value.length;i++){
	            byte oneByte = value[i];
	            
	            String hexValue;
	            if(oneByte >= 0){
	                hexValue = Integer.toHexString(oneByte);
	            }else{
	                hexValue = Integer.toHexString(256+oneByte);
	            }
	            if(hexValue.length() >=2){
	            	ret.append(hexValue);
	            }else{
	            	ret.append("0"+hexValue);
	            }
	            if(separator != null){
	            	if(i<value.length-1){
	            		ret.append(separator);
	            	}
	            }
	        }
	        return ret.toString();
    	}
    }
    
    /**
     * Uses the same big-endian assembly as convert4ByteArrayToInt, with the four bytes passed
     * separately and byte0 most significant.
     */
    public static final int convertToInt(byte byte0, byte byte1, byte byte2, byte byte3){
        int ret = 0;
        ret = (byte0 << 24) | //
                ((byte1 & 0xFF) << 16) | //
                ((byte2 & 0xFF) << 8)| //
                (byte3 & 0xFF);
        return ret;
    }
    
}
