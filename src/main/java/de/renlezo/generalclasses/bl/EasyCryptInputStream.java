/*
 * Decrypts a byte stream with password-based PBEWithMD5AndDES, or passes it through unchanged when
 * the password is null. The constructor derives the key from the password's offset hex form with a
 * salt and iteration count that must equal those in EasyCryptOutputStream, so data decrypts
 * correctly only with that writer and the same password. Read, skip, mark and reset calls forward
 * to the CipherInputStream when one was built and to the base stream otherwise. Two static helpers
 * open a file this way and read either all lines or the first line through a BufferedReader.
 */
package de.renlezo.generalclasses.bl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EasyCryptInputStream extends InputStream {

    /**
     * Stream given by the caller or opened from the file; close() closes it in both modes.
     */
    private InputStream baseInputStream;
    /**
     * Stays null when no password was given, which sends every call to baseInputStream.
     */
    private CipherInputStream cipherInputStream;
    
    /**
     * read text file (line-wise)
     * @param password used for en-/decryption 
     * @param file file to be read
     */
    public static List<String> readLineFileToStringList(byte[] password, File file)throws Exception{
    	if(password == null){
    		return EasyFile.readLineFileToStringList(file.getAbsolutePath());
    	}
        EasyCryptInputStream isr;
        try{
        	isr = new EasyCryptInputStream(password, file);
        }catch(Exception e){
        	throw new Exception("Could not open crypted input stream for file '"+file.getAbsolutePath()+"'", e);
        }
        // Without a charset, InputStreamReader decodes with the platform default, so the text must
        // have been written in that encoding.
        BufferedReader br = new BufferedReader(new InputStreamReader(isr));
        boolean done = false;
        List<String> ret = new ArrayList<String>();
        try{
		do {
			String line = br.readLine();
			if (line != null) {
				ret.add(line);
			} else {
				//end of file reached
				br.close();
				// Clearing br after the normal close keeps the finally block from closing it
				// again. If readLine throws, the finally block still closes the reader and,
				// through it, the decrypting stream.
				br = null;
				done = true;
			}
		} while (!done);
        }finally{
		if(br != null){
			br.close();
		}
        }
        return ret;
    }

    public EasyCryptInputStream(byte[] password, File file) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException
    , FileNotFoundException{
    	this(password, new FileInputStream(file));
    }
    
    public EasyCryptInputStream(byte[] password, InputStream baseInputStream)throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException
    {
        this.baseInputStream = baseInputStream;
    	if(password == null){
    		cipherInputStream = null;
    		return;
    	}
        // 8 byte salt, must match the one of EasyCryptOutputStream
        byte[] salted = { (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00 };

        int iterations = 12;

        PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salted, iterations);

        // The key material is the password in DataConversion's +128 offset hex form, not the raw
        // bytes, so the writer must use the same conversion.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(DataConversion.convertToHexString(password).toCharArray()); 

        SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

        // Algorithm, salt and iteration count must match EasyCryptOutputStream exactly; otherwise
        // decryption does not reproduce the written bytes.
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);

        cipherInputStream = new CipherInputStream(baseInputStream, cipher);

    }

    @Override
    public int read() throws IOException {
        if(cipherInputStream!=null){
            return cipherInputStream.read();
        }else{
            return baseInputStream.read();
        }
    }

    @Override
    public int available() throws IOException {
        if(cipherInputStream!=null){
            return cipherInputStream.available();
        }else{
            return baseInputStream.available();
        }
    }

    @Override
    public void close() throws IOException {
    	// Both streams are closed even when the first close fails, and the cipher stream's
    	// exception is rethrown in preference to the base stream's. CipherInputStream.close also
    	// closes the stream it wraps, so in encrypted mode the base stream is closed twice.
    	IOException exToThrow1 = null;
    	IOException exToThrow2 = null;
    	
		try{

	        if(cipherInputStream!=null){
	            cipherInputStream.close();
	        }
		}catch(IOException e){
			exToThrow1 = e;
		}
		try{
			baseInputStream.close();
		}catch(IOException e){
			exToThrow2 = e;
		}
		
		if(exToThrow1 != null){
			throw exToThrow1;
		}else if(exToThrow2 != null){
			throw exToThrow2;
		}
    }

    @Override
    public synchronized void mark(int readlimit) {
        if(cipherInputStream!=null){
            cipherInputStream.mark(readlimit);
        }else{
            baseInputStream.mark(readlimit);
        }
    }

    @Override
    public boolean markSupported() {
        if(cipherInputStream!=null){
            return cipherInputStream.markSupported();
        }else{
            return baseInputStream.markSupported();
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        if(cipherInputStream!=null){
            return cipherInputStream.read(b);
        }else{
            return baseInputStream.read(b);
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if(cipherInputStream!=null){
            return cipherInputStream.read(b, off, len);
        }else{
            return baseInputStream.read(b, off, len);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        if(cipherInputStream!=null){
            cipherInputStream.reset();
        }else{
            baseInputStream.reset();
        }
    }

    @Override
    public long skip(long n) throws IOException {
        if(cipherInputStream!=null){
            return cipherInputStream.skip(n);
        }else{
            return baseInputStream.skip(n);
        }
    }

    /**
     * Returns the first line of the file, or "" for an empty file. Closing br in the finally block
     * already closes the chain down to ips, so the later close of ips repeats it and ignores
     * errors.
     */
    public static String readFirstLineFromFileToString(byte[] password, File file)throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException{
        InputStream ips = new EasyCryptInputStream(password, file);
        BufferedReader br = new BufferedReader
                (new InputStreamReader(new BufferedInputStream(ips)));
        String ret;
        try{
            ret = br.readLine();
        }finally{
            br.close();
        }
        if(ret == null){
            return "";
        }
        try{
        	ips.close();
        }catch(Exception e){}
        return ret;
    }
    
}
