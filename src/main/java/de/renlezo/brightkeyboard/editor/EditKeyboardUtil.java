/*
 * Static helpers behind the keyboard editor screens, all working on one edited-keyboard XML file
 * in internal storage. loadEditedKeyboard first makes sure that file exists, seeding it from a
 * named layout or a fallback layout. It then builds a keyboard object with no layout resource or
 * file of its own. Editor screens save the object back to the same file. Keys and sub-layouts are
 * copied to and read from separate clipboard files as XML. The edited file can also be copied out
 * and sent by e-mail as an attachment.
 */
package de.renlezo.brightkeyboard.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import de.renlezo.brightkeyboard.BrightKeyboardKey;
import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.BrightKeyboardView;
import de.renlezo.brightkeyboard.UserDefinedKeysCollection;
import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;
import de.renlezo.generalclasses.bl.EasyFile;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditKeyboardUtil {
	private static final String XML_CLIPBOARD_NODE_NAME = "clipboard";
	public static final String USER_KEYBOARD_NAME_PREFIX = "user_";
	/**
	 * Not final, so other code can reassign it at runtime. Fully opaque, with red and green at
	 * half intensity and no blue.
	 */
	public static int KEY_HIGHLIGHT_COLOR = Color.argb(255, 128, 128, 0);
	
	/**
	 * The file check and creation happen before the keyboard is constructed, so the edited file
	 * always exists when the object is built. Any warnings collected during construction are shown
	 * together in one 5-second toast rather than thrown.
	 */
	public static BrightKeyboardKeyboard loadEditedKeyboard(Activity activity, int keyboardWidth, int keyboardHeight) throws Exception {
		UserDefinedKeysCollection userDefinedKeys = createUserDefinedKeys();
		int mKeyboardLookResourceID = BrightKeyboardKeyboard.getLookResourceID("black");
		double mKeyboardHeightScale = BrightKeyboardView.getKeyboardHeightScale(activity);
		double mKeyboardFontSizeFactor = BrightKeyboardView.getFontSizeFactor(activity.getWindowManager().getDefaultDisplay(), keyboardWidth, keyboardHeight, mKeyboardHeightScale);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
		// On the first use the edited file is missing, so it is seeded from the currently selected
		// layout.
		boolean createNewFile = !doesEditedKeyboardExist(activity);
		if (createNewFile) {
			createEditedKeyboard(activity);
		}
		List<String> messages = new ArrayList<String>();
		BrightKeyboardKeyboard keyboard = new BrightKeyboardKeyboard(
				activity, //context
				activity.getResources(), 
				mKeyboardLookResourceID, 
				null, //keyboardLayoutResourceID (=null since we use the one from the user)
				null, //keyboardLayoutFile (=null since we use the one from the user)
				metrics, //metrics
				true, //topRow
				keyboardWidth, //widthParam
				0, //leftKeyDimension
				keyboardHeight, //heightParam
				mKeyboardFontSizeFactor, //fontSizeFactor
				null, //transformFactorToWidthOfKeyFilePropertiesXMLNode="transformFactorToWidth"
				0.5, //transformFactorToHeight="0.5" 
				null, //transformReferenceKeyFilePropertiesXMLNode="transformReferenceKey"
				userDefinedKeys, //userDefinedKeys
				false, //keyPreviewEnabled
				"", //clipBoardText
				true, //optimal resolution alignment
				null, //onMessageListener (=null since we use the message list of this method)				
				messages //List of messages for the caller
				); 
		if (!messages.isEmpty()) {
			// Messages are joined with a newline and " - " between them, so two warnings a and b
			// display as a, then b on a new line prefixed by " - ".
			BrightKeyboardUtil.toast(activity, "Warnings: " + EasyUtil.toString(messages, "\n" + " - ", "", ""), 5000);
		}
		return keyboard;
	}
	
	/**
	 * Builds 20 placeholder user keys. The labels are 1-based and the values 0-based, so i = 0
	 * gives label "user key 1" with value "0", and i = 19 gives "user key 20" with "19".
	 */
	private static UserDefinedKeysCollection createUserDefinedKeys() throws Exception {
		UserDefinedKeysCollection result = new UserDefinedKeysCollection();
		for (int i = 0; i < 20; i++) {
			result.add("user key " + (i + 1), "" + i);
		}
		return result;
	}

	private static boolean doesEditedKeyboardExist(Context context) throws Exception {
		File editedFile = BrightKeyboardUtil.getInternalStorageEditedKeyboardFile(context);
		return editedFile.exists();
	}
	
	private static void createEditedKeyboard(Context context) throws Exception {
		loadEditedKeyboard(context, BrightKeyboardOptions.getCurrentLayoutName(context));
	}
	
	/**
	 * Overwrites the edited file with the named layout. A bundled layout resource with that name
	 * is tried first; otherwise a custom layout file in external storage is tried. Any exception
	 * from either lookup is swallowed. If neither yields XML, the "us_margin" resource is used
	 * instead, so the file is always written.
	 */
	public static void loadEditedKeyboard(Context context, String fileName) throws Exception{
		File editorEditedKeyboardFile = BrightKeyboardUtil.getInternalStorageEditedKeyboardFile(context);
		EasyXMLNode rootNode = null;
		try {
			Integer layoutFileID = BrightKeyboardKeyboard.getLayoutResourceIDIfItExists(context, fileName);
			if (layoutFileID != null) {
				rootNode = BrightKeyboardKeyboard.getXMLRootNode(context.getResources(), layoutFileID);
			} else {
				File externalFile = BrightKeyboardKeyboard.getExternalStorageCustomLayoutFile(context, fileName, true);
				if ((externalFile != null) && externalFile.exists()) {
					rootNode = EasyXMLNode.read(externalFile);
				}
			}
		} catch (Exception e) {
			//may not exist
		}
		if (rootNode == null) {
			Integer defaultLayoutFileID = BrightKeyboardKeyboard.getLayoutResourceID(context, "us_margin");
			rootNode = BrightKeyboardKeyboard.getXMLRootNode(context.getResources(), defaultLayoutFileID);
		}
		// Writing replaces any previous edited file, discarding unsaved editor changes.
		rootNode.write(editorEditedKeyboardFile);
	}


	public static void saveEditedKeyboardInternally(Context context, BrightKeyboardKeyboard keyboard) throws Exception {
		File editorEditedKeyboardFile = BrightKeyboardUtil.getInternalStorageEditedKeyboardFile(context);
		// The copy is made after the save so that copyOfEditedFile.xml in the application
		// directory matches what was just written.
		keyboard.save(editorEditedKeyboardFile);
		File debugFile = new File(BrightKeyboardUtil.getApplicationDir(), "copyOfEditedFile.xml");
		EasyFile.copy(editorEditedKeyboardFile, debugFile);
	}

	public static void saveEditedKeyboard(Context context, BrightKeyboardKeyboard keyboard, String fileName) throws Exception {
		// Saves to the custom keyboards directory, appending ".xml" to the given name, e.g. "mine"
		// becomes mine.xml.
		File file = new File(BrightKeyboardUtil.getCustomKeyboardsDir(), fileName + ".xml");
		keyboard.save(file);
	}
	
	public static void copyKeyToClipboard(Context context, BrightKeyboardKey key) throws Exception {
		EasyXMLNode rootNode = new EasyXMLNode(XML_CLIPBOARD_NODE_NAME);
		// The key is nested under a child named like the root, which is the node
		// getKeyFromClipboard looks up when reading.
		key.addKeyXMLNode(rootNode, XML_CLIPBOARD_NODE_NAME);
		File clipboardFile = BrightKeyboardUtil.getEditorKeyClipboardFile();
		rootNode.write(clipboardFile);
	}
	
	public static BrightKeyboardKey getKeyFromClipboard(EditKeyboardActivity context) throws Exception {
		File clipboardFile = BrightKeyboardUtil.getEditorKeyClipboardFile();
		EasyXMLNode rootNode = EasyXMLNode.read(clipboardFile);
    	// Throws when the expected child is absent. An empty key list yields null, and only the
    	// first key is returned when several are parsed.
    	EasyXMLNode refNode = rootNode.getFirstChildOrThrowException(XML_CLIPBOARD_NODE_NAME);
    	List<BrightKeyboardKey> keyList = BrightKeyboardKey.readConfig(context, refNode, false, true, 0, null);
    	if (keyList.isEmpty()) return null;
    	return keyList.get(0);    	
	}

	public static boolean clipboardContainsKey() throws Exception {
		File clipboardFile = BrightKeyboardUtil.getEditorKeyClipboardFile();
		// Only checks that the clipboard file exists; getKeyFromClipboard can still fail or return
		// null on its content.
		return clipboardFile.exists();
	}

	public static void copySubLayoutToClipboard(Context context,
			BrightKeyboardKeyboard keyboard, String subLayoutName) throws Exception{
		List<BrightKeyboardKey> keyList = keyboard.copySubLayoutWithGridSize1(subLayoutName);
		EasyXMLNode rootNode = new EasyXMLNode(XML_CLIPBOARD_NODE_NAME);
		// Serialises the sub-layout keys under the clipboard root; getSubLayoutFromClipboard
		// expects a "layout" child with "key" children beneath it.
		keyboard.addSubLayoutXMLNode(rootNode, subLayoutName, keyList);
		File clipboardFile = BrightKeyboardUtil.getEditorSubLayoutClipboardFile();
		rootNode.write(clipboardFile);
	}
	
	public static List<BrightKeyboardKey> getSubLayoutFromClipboard(Context context, BrightKeyboardKeyboard keyboard) throws Exception{
		File clipboardFile = BrightKeyboardUtil.getEditorSubLayoutClipboardFile();
		EasyXMLNode rootNode = EasyXMLNode.read(clipboardFile);
    	EasyXMLNode refNode = rootNode.getFirstChildOrThrowException("layout");
    	// Every key node is parsed separately and the results concatenated in file order; no key
    	// nodes gives an empty list.
    	List<EasyXMLNode> keysNodes = refNode.getChildren("key");
    	List<BrightKeyboardKey> result = new ArrayList<BrightKeyboardKey>();
    	for (EasyXMLNode nextKeyNode : keysNodes) {
    		List<BrightKeyboardKey> nextResult = BrightKeyboardKey.readConfig(context, nextKeyNode, false, true, 0, null);
    		result.addAll(nextResult);
    	}
    	return result;  	
	}

	
	public static void sendKeyboardViaMail(Activity context, boolean uploadToCommunity) throws Exception{
		File keyboardToMailFile = BrightKeyboardUtil.getKeyboardToMailFile();
		File editedKeyboardFile = BrightKeyboardUtil.getInternalStorageEditedKeyboardFile(context);
		// The edited file is copied to a separate mail file first, and that copy is what gets
		// attached through a content provider URI.
		EasyFile.copy(editedKeyboardFile, keyboardToMailFile);		
		String message;
		String recipients;
		// Sharing with the community sets a fixed recipient and message. Otherwise recipients stay
		// null and the user picks them in the mail app.
		if (uploadToCommunity) {
			message = "Hello,\nI would like to share my keyboard with the community.\n";
			recipients = "share@keyboards.example";
		} else {
			message = "Hi,\ncheck out my keyboard!\n";
			recipients = null;
		}
		EasyAndroidUtil.sendEMail(context, 
				recipients, 
				"Share Keyboard: " + BrightKeyboardUtil.getAppName(context), 
				message, 
				BrightKeyboardUtil.createUriWithContentProvider(keyboardToMailFile));
	}
}
