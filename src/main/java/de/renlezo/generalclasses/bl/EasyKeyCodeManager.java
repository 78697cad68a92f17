package de.renlezo.generalclasses.bl;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Class to verify if a key code is correct for the user code of this device.
 */
public class EasyKeyCodeManager {
	private static final String KEY_FILE_NAME = "key.txt";
	private static final String USER_CODE_FILE_NAME = "userCode.txt";
	private final EasyKeyCodeManagerListener listener;
	private final File applicationDir;
	private final String deviceCode;
	private final int applicationCode;
	
	public EasyKeyCodeManager(File applicationDir, String deviceCode, int applicationCode, EasyKeyCodeManagerListener listener){
		this.applicationDir = applicationDir;
		this.deviceCode = deviceCode;
		this.applicationCode = applicationCode;
		this.listener = listener;
	}
	
	/**
	 * Verifies the user code and the key for the user code.
	 * If the user code file is not there, then a new user code is created and written to the file, else it is used. The generated code (and nothing else!!)
	 * can be used to create a key. @see getKeyForUserCode(userCode).
	 * 
	 * @return true if a valid key already exists for the user code, false if the key is missing or wrong or the user code is not okay.
	 */
	public boolean processAndVerifyKeyCode() throws Exception{
		try{
			listener.logDebug("processAndVerifyKeyCode: start");
			String userCode = readUserCodeFromFile();
			listener.logDebug("read user code: >>" + userCode + "<<");
			if (userCode == null){
				//couldn't find user code - generate and write back
				userCode = createUserCode();
				writeUserCodeToFile(userCode);
				listener.logDebug("user code written");
			}
			if (!verifyIsUserCodeConsistent(userCode)){
				//user code was not created for this device
				listener.logDebug("User code is not consistent");
				return false;
			}
			listener.logDebug("user code consistent");
			
			String key = readKeyFromFile();
			listener.logDebug("read key = >>" + key + "<<");
			return checkCorrectKeyExists(userCode, key);
		}catch(Exception e){
			listener.logDebug("Error: " + EasyUtil.toString(e) + "\n\n");
			throw e;
		}
	}

	private String createDeviceHashCode() {
		return "" + (deviceCode.hashCode());
	}

	protected String createUserCode() {
		StringBuffer result = new StringBuffer();
		result.append(createDeviceHashCode());
		result.append('u');
		result.append(UUID.randomUUID());
		return result.toString();
	}

	protected boolean verifyIsUserCodeConsistent(String userCode) {
		List<String> tokens = EasyUtil.getAllTokens(userCode, 'u');
		if (tokens.size() != 2){
			return false;
		}
		String hashCode = createDeviceHashCode();
		if (!tokens.get(0).equals(hashCode)){
			return false;
		}
		return true;
	}

	private void writeUserCodeToFile(String userCode) throws Exception {
		listener.logDebug("writeUserCodeToFile");
		File userCodeFile = createUserCodeFile();
		listener.logDebug("writeUserCodeToFile: userCodeFile = '" + userCodeFile.getAbsolutePath() + "'");
		EasyFile.writeStringToFile(userCodeFile.getAbsolutePath(), userCode);
		if (!userCodeFile.exists()){
			throw new Exception("Could not write user code file to location '" + userCodeFile.getAbsolutePath() + "'");
		}
	}

	private File createUserCodeFile() {
		return new File(applicationDir, USER_CODE_FILE_NAME);
	}

	private String readUserCodeFromFile() throws Exception {
		File userCodeFile = createUserCodeFile();
		if (!userCodeFile.exists()){
			return null;
		}
		return EasyFile.readLineFileToString(userCodeFile.getAbsolutePath());
	}
	
	private String readKeyFromFile() throws Exception {
		File keyFile = new File(applicationDir, KEY_FILE_NAME);
		if (!keyFile.exists()){
			return null;
		}
		return EasyFile.readLineFileToString(keyFile.getAbsolutePath());
	}

	protected boolean checkCorrectKeyExists(String userCode, String key) {
		listener.logDebug("userCode = >>" + userCode + "<<");
		listener.logDebug("key = >>" + key + "<<");
		String problem = null;
		if (userCode == null){
			problem = "user code is missing";
		}else if (key == null){
			problem = "key is missing";
		}else if (!getKeyForUserCode(userCode).equals(key)){
			problem = "key does not match user code";
		}
		if (problem != null){
			listener.logDebug("problem = >>" + problem + "<<");
			return false;
		}
		listener.logDebug("correct key exists");
		return true;
	}

	public String getKeyForUserCode(String userCode){
		int m1 = userCode.hashCode();
		int len = userCode.length();
		int indexMiddle = len / 2;
		int m2 = userCode.substring(indexMiddle - len/4, indexMiddle).hashCode();
		int m3 = userCode.substring(indexMiddle).hashCode();
		//combine the hashes of the whole code and two parts of it with the application code
		return (m1 | applicationCode) + "f" + (m2 | applicationCode) + "f" + (m3 | applicationCode);
	}
}
