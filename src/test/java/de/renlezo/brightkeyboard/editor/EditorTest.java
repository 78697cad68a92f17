package de.renlezo.brightkeyboard.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import de.renlezo.brightkeyboard.BrightKeyboardKey;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.BrightKeyboardView;
import de.renlezo.brightkeyboard.KeyboardHost;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.menu.SettingsActivity;

/**
 * The layout editor and its property screens (key, sub layout, keyboard), started as
 * SettingsFragment and EditKeyboardActivity start them and driven through their menus, key views,
 * list rows and dialogs. Results are read from the edited file, the saved keyboard and the options.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static final String MAIN = "$text{main}";
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetCachedOptions() {
        KeyboardHost.forgetStaticState();
    }

    // the key menu, opened by a long click on a key or by a key row's menu button
    @Test
    public void keyMenuCutsPastesDeletesAndAddsKeys() throws Exception {
        EditKeyboardActivity editor = startEditor();
        longClick(editor, "q");
        choose("Cut key");
        assertEquals("0", xpath("count(//layout[@name='" + MAIN + "']/key[@plain='q'])"));

        longClick(editor, "w");
        choose("Paste key on the left");
        assertEquals("0", xpath("//layout[@name='" + MAIN + "']/key[@plain='q']/@left"));

        clickKeyRow(editor, "w", R.id.list_view_row_key_menu_button);
        choose("Delete key");
        ok();
        assertEquals("0", xpath("count(//layout[@name='" + MAIN + "']/key[@plain='w'])"));

        clickKeyRow(editor, "q", R.id.list_view_row_key_menu_button);
        choose("Add key on the right");
        // a new key types "1" and takes the place of "w"
        assertEquals("1", xpath("//layout[@name='" + MAIN + "']/key[@plain='1' and @top='0']/@left"));

        // the last column, freed: a key fits right of "o" exactly
        longClick(editor, "p");
        choose("Cut key");
        clickKeyRow(editor, "o", R.id.list_view_row_key_menu_button);
        choose("Add key on the right");
        assertEquals("1", xpath("count(//layout[@name='" + MAIN + "']/key[@left='9' and @top='0'])"));
    }

    // sub layouts through the options menu
    @Test
    public void subLayoutsAreCopiedPastedDeletedAndAdded() throws Exception {
        EditKeyboardActivity editor = startEditor();
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_copy_sub_layout);
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_paste_sub_layout);
        enter("copy");
        assertEquals(xpath("count(//layout[@name='" + MAIN + "']/key)"), xpath("count(//layout[@name='copy']/key)"));
        assertEquals("9", xpath("//layout[@name='copy']/key[@plain='p']/@left"));

        // the pasted sub layout is the one shown, so delete removes it
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_delete_sub_layout);
        ok();
        assertEquals("0", xpath("count(//layout[@name='copy'])"));

        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_add_sub_layout);
        enter("mine");
        assertEquals("1", xpath("count(//layout[@name='mine']/key)"));
        assertEquals("mine", ((Spinner) editor.findViewById(R.id.editor_layout_spinner)).getSelectedItem());
    }

    // save and activate, then the keyboard uses the saved layout
    @Test
    public void saveAndActivateMakesTheSavedLayoutTheKeyboards() throws Exception {
        KeyboardHost host = new KeyboardHost();
        EditKeyboardActivity editor = startEditor();
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_save_and_activate_keyboard);
        clickSaveListEntry("<New name>");
        enter("mine");

        File saved = new File(BrightKeyboardUtil.getCustomKeyboardsDir(), "user_mine.xml");
        assertEquals(xpath("count(//layout)"), xpath(saved, "count(//layout)"));
        assertEquals(SettingsActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        host.startInput();
        assertEquals("user_mine", BrightKeyboardOptions.getCurrentLayoutName(context));

        // saved again over the layout the keyboard shows: the keyboard shows the change
        longClick(editor, "q");
        choose("Cut key");
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_save_and_activate_keyboard);
        clickSaveListEntry("<New name>");
        enter("user_mine");
        ok();
        host.startInput();
        assertTrue(host.keyboard().getKeysOfCurrentSubLayout().stream().noneMatch(key -> "q".equals(key.getConfigPlainCharString())));

        // the change-layout keys keep their targets: "?123" switches to the symbols and "abc" back
        assertEquals("44", xpath(saved, "count(//key[@targetLayout])"));
        host.tap(host.key(BrightKeyboardView.KeyCode.CHANGE_LAYOUT));
        assertEquals("$text{symbols}", host.keyboard().getCurrentSubLayout());
        host.tap(host.key(BrightKeyboardView.KeyCode.CHANGE_LAYOUT));
        assertEquals(MAIN, host.keyboard().getCurrentSubLayout());
    }

    // share the edited keyboard by mail
    @Test
    public void shareMailsTheEditedKeyboardThroughTheFileProvider() throws Exception {
        EditKeyboardActivity editor = startEditor();
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_share_keyboard_with_community);

        Intent mail = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"share@keyboards.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", attachment.getScheme());
        // read from the descriptor the provider opens (closing a ParcelFileDescriptor needs
        // reflective access to java.io that this JVM does not open)
        ParcelFileDescriptor served = context.getContentResolver().openFileDescriptor(attachment, "r");
        try (InputStream in = new FileInputStream(served.getFileDescriptor())) {
            assertArrayEquals(Files.readAllBytes(editedFile().toPath()), in.readAllBytes());
        }
    }

    // key properties, opened by a key row's edit button
    @Test
    public void keyPropertiesStoreTheEnteredCharacter() throws Exception {
        EditKeyboardActivity editor = startEditor();
        clickKeyRow(editor, "q", R.id.list_view_row_key_edit_button);
        EditKeyPropertiesActivity properties = Robolectric.buildActivity(EditKeyPropertiesActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ListView list = properties.findViewById(R.id.edit_key_property_properties_list_view);

        clickRow(list, "plain char");
        choose("Letter");
        enter("U+00E9");
        assertEquals("é", xpath("//layout[@name='" + MAIN + "']/key[@left='0' and @top='0']/@plain"));
        assertEquals("plain char = 'é'", rowText(list, row(list, "plain char")));
    }

    // sub layout properties, opened from the editor's menu
    @Test
    public void subLayoutPropertiesRenameTheSubLayoutAndItsReferences() throws Exception {
        EditKeyboardActivity editor = startEditor();
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_edit_sub_layout_properties);
        EditSubLayoutPropertiesActivity properties = Robolectric.buildActivity(EditSubLayoutPropertiesActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ListView list = properties.findViewById(R.id.edit_sublayout_property_properties_list_view);

        clickRow(list, "sub layout name");
        enter("letters");
        assertEquals("1", xpath("count(//layout[@name='letters'])"));
        // the keys and the sub layout that led to the main sub layout now lead to the renamed one
        assertEquals("0", xpath("count(//@*[.='" + MAIN + "'])"));
        assertEquals("letters", BrightKeyboardOptions.getEditorCurrentSubLayoutName(context));
    }

    // keyboard properties, opened from the editor's menu
    @Test
    public void keyboardPropertiesSetTheDefaultLanguage() throws Exception {
        EditKeyboardActivity editor = startEditor();
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_edit_keyboard_properties);
        EditKeyboardPropertiesActivity properties = Robolectric.buildActivity(EditKeyboardPropertiesActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ListView list = properties.findViewById(R.id.edit_keyboard_property_properties_list_view);

        clickRow(list, "default sub layout language");
        choose("German");
        choose("Austria");
        // the form auto-correction reads the language in
        assertEquals("de-AT", xpath("/BrightKeyboardLayout/@defaultSubLayoutLanguage"));
    }

    // a sub layout that keys still switch to is kept; a taken name is not added again
    @Test
    public void subLayoutInUseIsKeptAndTakenNamesAreRefused() throws Exception {
        EditKeyboardActivity editor = startEditor();
        Spinner spinner = editor.findViewById(R.id.editor_layout_spinner);
        spinner.setSelection(keyboardView(editor).getKeyboard().getOrderedSubLayoutNames().indexOf("$text{symbols}"));
        idle();
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_delete_sub_layout);
        assertEquals("Sub layout still in use", shadowOf(dialog()).getTitle());
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("in sub layout '" + MAIN + "'"));
        assertEquals("1", xpath("count(//layout[@name='$text{symbols}'])"));

        String subLayouts = xpath("count(//layout)");
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_add_sub_layout);
        enter(MAIN);
        assertEquals("There already is a sub layout with the name '" + MAIN + "'", toastText());
        assertEquals(subLayouts, xpath("count(//layout)"));
    }

    // load replaces the edited keyboard; a name already saved is only overwritten when confirmed
    @Test
    public void loadedKeyboardSavedUnderATakenNameAsksToOverwrite() throws Exception {
        EditKeyboardActivity editor = startEditor();
        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_save_keyboard);
        clickSaveListEntry("<New name>");
        enter("mine");
        File saved = new File(BrightKeyboardUtil.getCustomKeyboardsDir(), "user_mine.xml");
        assertTrue(saved.exists());

        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_load_keyboard);
        choose("us_no_margin");
        assertEquals("0", xpath("/BrightKeyboardLayout/@keyMargin"));

        shadowOf(editor).clickMenuItem(R.id.action_edit_keyboard_save_keyboard);
        clickSaveListEntry("<New name>");
        enter("user_mine");
        assertEquals("Overwrite keyboard", shadowOf(dialog()).getTitle());
        ok();
        assertEquals("0.0", xpath(saved, "/BrightKeyboardLayout/@keyMarginX"));
    }

    // a key is not moved out of the keyboard
    @Test
    public void keyPositionOutsideTheKeyboardIsRefused() throws Exception {
        EditKeyboardActivity editor = startEditor();
        clickKeyRow(editor, "q", R.id.list_view_row_key_edit_button);
        EditKeyPropertiesActivity properties = Robolectric.buildActivity(EditKeyPropertiesActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ListView list = properties.findViewById(R.id.edit_key_property_properties_list_view);

        clickRow(list, "left");
        enter("10");
        assertEquals("Wrong value", shadowOf(dialog()).getTitle());
        assertEquals("0", xpath("//layout[@name='" + MAIN + "']/key[@plain='q']/@left"));
    }

    private EditKeyboardActivity startEditor() {
        EditKeyboardActivity editor = Robolectric.buildActivity(EditKeyboardActivity.class, new Intent(context, EditKeyboardActivity.class)).setup().get();
        idle();
        return editor;
    }

    private static EditorKeyboardView keyboardView(Activity editor) {
        return editor.findViewById(R.id.editor_keyboard_view);
    }

    private static BrightKeyboardKey key(Activity editor, String plainChar) {
        for (BrightKeyboardKey key : keyboardView(editor).getKeyboard().getKeysOfCurrentSubLayout()) {
            if (plainChar.equals(key.getConfigPlainCharString())) {
                return key;
            }
        }
        throw new AssertionError("no key " + plainChar);
    }

    /** A finger held on the key until the view's long click fires. */
    private static void longClick(Activity editor, String plainChar) {
        EditorKeyboardView view = keyboardView(editor);
        BrightKeyboardKey key = key(editor, plainChar);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, key.getDrawRect().centerX(), key.getDrawRect().centerY(), 0);
        view.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, key.getDrawRect().centerX(), key.getDrawRect().centerY(), 0);
        view.dispatchTouchEvent(up);
        idle();
    }

    /** Taps a button of the key list row that shows the key. */
    private static void clickKeyRow(Activity editor, String plainChar, int buttonId) {
        ListView list = editor.findViewById(R.id.editor_key_list);
        int pos = ((KeyListViewAdapter) list.getAdapter()).getKeyPos(key(editor, plainChar));
        list.getAdapter().getView(pos, null, list).findViewById(buttonId).performClick();
        idle();
    }

    private static String rowText(ListView list, int pos) {
        return ((TextView) list.getAdapter().getView(pos, null, list)).getText().toString();
    }

    /** The position of the property row whose text starts with the prefix. */
    private static int row(ListView list, String prefix) {
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            if (rowText(list, pos).startsWith(prefix)) {
                return pos;
            }
        }
        throw new AssertionError("no row " + prefix);
    }

    private static void clickRow(ListView list, String prefix) {
        shadowOf(list).performItemClick(row(list, prefix));
        idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the entry of the latest list dialog. */
    private static void choose(String item) {
        CharSequence[] items = shadowOf(dialog()).getItems();
        int index = Arrays.asList(items).indexOf(item);
        assertTrue(item + " not in " + Arrays.toString(items), index >= 0);
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    /** Types into the latest input dialog and confirms. */
    private static void enter(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        ok();
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps an entry of the save dialog's name list. */
    private static void clickSaveListEntry(String entry) {
        ListView names = (ListView) shadowOf(dialog()).getView();
        for (int pos = 0; pos < names.getAdapter().getCount(); pos++) {
            if (entry.equals(names.getAdapter().getItem(pos))) {
                shadowOf(names).performItemClick(pos);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The text beside the app icon in the latest toast. */
    private static String toastText() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString();
    }

    private File editedFile() throws Exception {
        return BrightKeyboardUtil.getInternalStorageEditedKeyboardFile(context);
    }

    /** Reads from the edited keyboard file (files/editedKeyboards/edited_keyboard.xml). */
    private String xpath(String expression) throws Exception {
        return xpath(editedFile(), expression);
    }

    private static String xpath(File file, String expression) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(expression, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
