/*
 * Encrypts written bytes with password-based PBEWithMD5AndDES, or writes them unchanged when the
 * password is null, producing the data EasyCryptInputStream decrypts. Key derivation, salt and
 * iteration count mirror the reader and must stay identical to it. Each write goes to the
 * CipherOutputStream if one exists and to the base stream otherwise. close() is required, because
 * the cipher emits its final padded block only then. writeFile wraps this into one call for a byte
 * array and a file.
 */
package de.renlezo.generalclasses.bl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EasyCryptOutputStream extends OutputStream {

    private OutputStream baseOutputStream;
    private CipherOutputStream cipherOutputStream;

    /**
     * Writes a byte array to a file, encrypted with the password if one is given.
     * @param password used for encryption, null for plain writing
     * @param file file to be written
     * @param content bytes to be written
     */
    public static void writeFile(byte[] password, File file, byte[] content) throws Exception{
    	if(password == null){
        	// Create file 
        	EasyFile.writeFile(file.getAbsolutePath(), content);
    	}
        EasyCryptOutputStream ecos = new EasyCryptOutputStream(password, file);
        // If writing fails, the stream is still closed, errors from that close are dropped, and
        // the original exception is rethrown.
        try{
        	ecos.write(content);
        }catch(Exception e){
        	try{
        		ecos.close();
        	}catch(Exception eClose){}
        	throw e;
        }
        // The normal close writes the cipher's last block; without it the file ends early and
        // EasyCryptInputStream cannot read it back.
        ecos.close();
    }
    
    public EasyCryptOutputStream(byte[] password, File file) throws Exception{
        this(password, new FileOutputStream(file));
    }

    public EasyCryptOutputStream(byte[] password, OutputStream baseOutputStream)
    throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
    InvalidAlgorithmParameterException
    {
        this.baseOutputStream = baseOutputStream;
    	if(password == null){
    		cipherOutputStream = null;
    		return;
    	}

        // 8 byte salt, must match the one of EasyCryptInputStream
        byte[] salted = { (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00 };

        int iterations = 12;

        PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salted, iterations);

        // The key material is the same as in the reader: the password bytes in +128 offset hex
        // form.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(DataConversion.convertToHexString(password).toCharArray()); 

        SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");

        SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);

        cipherOutputStream = new CipherOutputStream(baseOutputStream, cipher);

    }

    @Override
    public void write(int i) throws IOException {
        if(cipherOutputStream!=null){
            cipherOutputStream.write(i);
        }else{
            baseOutputStream.write(i);
        }
    }

    @Override
    public void close() throws IOException {
    	IOException exToThrow1 = null;
    	IOException exToThrow2 = null;
        // The cipher stream is closed first so its final block reaches the base stream before that
        // stream closes. The base stream is still closed if this fails, and the cipher's exception
        // takes precedence.
        if(cipherOutputStream!=null){
        	try{
        		cipherOutputStream.flush();
        		cipherOutputStream.close();
        	}catch(IOException e){
        		exToThrow1 = e;
        	}
        }
        try{
        	baseOutputStream.flush();
        	baseOutputStream.close();
        }catch(IOException e){
        	exToThrow2 = e;
        }
		if(exToThrow1 != null){
			throw exToThrow1;
		}
		if(exToThrow2 != null){
			throw exToThrow2;
		}
    }

    @Override
    public void flush() throws IOException {
        // CipherOutputStream.flush writes only bytes the cipher has already processed; an
        // incomplete block stays buffered until close.
        if(cipherOutputStream!=null){
            cipherOutputStream.flush();
        }
        baseOutputStream.flush();
    }

    @Override
    public void write(byte[] b) throws IOException {
        if(cipherOutputStream!=null){
            cipherOutputStream.write(b);
        }else{
            baseOutputStream.write(b);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if(cipherOutputStream!=null){
            cipherOutputStream.write(b, off, len);
        }else{
            baseOutputStream.write(b, off, len);
        }
    }

}
