/*
 * Gathers in-app billing constants: a purchase request code, eight product identifiers listed by
 * ascending amount, euro display labels keyed by those identifiers, and a reader that loads the
 * Play license public key from a raw resource.
 */
package de.renlezo.brightkeyboard.iab;

import android.content.res.Resources;

import de.renlezo.brightkeyboard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrightKeyboardIABUtil {
	
	public static final int BUY_SUBSCRIPTION_REQUEST_CODE = 1001;
			
	public static final String SKU_001 = "bright_keyboard.one";
	public static final String SKU_002 = "bright_keyboard.two";
	public static final String SKU_003 = "bright_keyboard.five";
	public static final String SKU_004 = "bright_keyboard.ten";
	public static final String SKU_005 = "bright_keyboard.twenty";
	public static final String SKU_006 = "bright_keyboard.fifty";
	public static final String SKU_007 = "bright_keyboard.hundred";
	public static final String SKU_008 = "bright_keyboard.twohundred";

	/**
	 * Built with Arrays.asList, so the list is fixed-size: add or remove throws
	 * UnsupportedOperationException, while set is allowed.
	 */
	public static List<String> ACTIVE_SKUS = Arrays.asList(SKU_001, SKU_002, SKU_003, SKU_004, SKU_005, SKU_006, SKU_007, SKU_008);
	/**
	 * Every identifier in ACTIVE_SKUS has a label here; looking up any other string returns null.
	 */
	public static Map<String, String> SKU_LABELS = createSKULabels();

	private static Map<String, String> createSKULabels() {
		Map<String, String> result = new HashMap<String, String>();
		result.put(SKU_001, "1 €");
		result.put(SKU_002, "2 €");
		result.put(SKU_003, "5 €");
		result.put(SKU_004, "10 €");
		result.put(SKU_005, "20 €");
		result.put(SKU_006, "50 €");
		result.put(SKU_007, "100 €");
		result.put(SKU_008, "200 €");
		return result;
	}
	

	/**
	 * Returns the public key from resources
	 */
	public static String readPublicKey(Resources resources) throws IOException {
		StringBuilder contents = new StringBuilder();
		InputStream is = null;
		try {
			is = resources.openRawResource(R.raw.google_play_license_key);
			// No charset is given, so the platform default decodes the key file.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			// Each line is rejoined with '\n', so a one-line file "ABC" returns "ABC\n" and CRLF
			// endings become LF.
			while ((line = reader.readLine()) != null) {
				contents.append(line);
				contents.append('\n');
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
		
		return contents.toString(); 
	}

}
