/*
 * Tests that the keyboard's data files in res/raw load through its own parsers and that damaged
 * copies of them are rejected or warned about. The built-in layouts and looks are loaded by
 * resource ID, the auto-correction data through AutoCorrectionDAO, and the companion layout names
 * and app settings through their readers. For the failure cases, rawText reads a layout or look as
 * a string and the test edits that text. build then parses the edited text with EasyXMLNode.read,
 * and assertRejected expects the keyboard constructor to throw a message containing a given
 * phrase. Every keyboard here is built at the same fixed size and font scale.
 */
package de.renlezo.brightkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.renlezo.brightkeyboard.packagestructure2.dao.AutoCorrectionDAO;
import de.renlezo.brightkeyboard.packagestructure2.logic.AutoCorrectLogic;
import de.renlezo.brightkeyboard.packagestructure2.model.AutoCorrectModel;
import de.renlezo.brightkeyboard.util.AppSettingsLogic;
import de.renlezo.brightkeyboard.util.CompanionLayoutNames;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXMLNode;

/**
 * The data files in res/raw, read through the keyboard's own parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardDataTest {
    /**
     * Keyboard size in pixels; every keyboard built here and scaleFactor use this same pair.
     */
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 600;

    /**
     * Robolectric's application context; JUnit makes a new instance for each test, so each test
     * gets these fields afresh.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyBuiltInLayoutLoadsWithEveryLookWithoutWarnings() throws Exception {
        // Names the expected built-in layouts and looks explicitly, because the nested loop below
        // would still pass if the name lists lost entries.
        assertTrue(BrightKeyboardKeyboard.getInternalLayoutNames().containsAll(Arrays.asList(BrightKeyboardOptions.DEFAULT_LAYOUT_NAME,
                "us_no_margin", BrightKeyboardOptions.DEFAULT_LAYOUT_NAME_DE, BrightKeyboardOptions.DEFAULT_LAYOUT_NAME_PT,
                BrightKeyboardOptions.DEFAULT_LAYOUT_NAME_ES, BrightKeyboardOptions.DEFAULT_LAYOUT_NAME_FR, BrightKeyboardOptions.DEFAULT_LAYOUT_NAME_CZ,
                BrightKeyboardOptions.DEFAULT_LAYOUT_NAME_KO, BrightKeyboardOptions.DEFAULT_LAYOUT_NAME_RU)));
        assertTrue(BrightKeyboardKeyboard.getAllLookNames().containsAll(Arrays.asList(BrightKeyboardOptions.DEFAULT_LOOK_NAME,
                BrightKeyboardOptions.DEFAULT_LOOK_NAME_CUSTOM_COLOR, BrightKeyboardOptions.DEFAULT_HACKING_AND_DEVELOPING_LOOK_NAME)));
        // Every layout is combined with every look. The constructor adds non-fatal problems to the
        // warnings list, which must stay empty, and each keyboard must start on the main sub
        // layout.
        for (String layout : BrightKeyboardKeyboard.getInternalLayoutNames()) {
            for (String look : BrightKeyboardKeyboard.getAllLookNames()) {
                List<String> warnings = new ArrayList<>();
                BrightKeyboardKeyboard keyboard = new BrightKeyboardKeyboard(context, resources, BrightKeyboardKeyboard.getLookResourceID(look),
                        BrightKeyboardKeyboard.getLayoutResourceID(context, layout), null, resources.getDisplayMetrics(), false, WIDTH, 0, HEIGHT,
                        scaleFactor(), null, 0.0, null, new UserDefinedKeysCollection(), true, layout, false, null, warnings);
                // The message names the failing pair, for example "us_margin with" followed by the
                // look name.
                assertEquals(layout + " with " + look, Collections.emptyList(), warnings);
                assertEquals("$text{main}", keyboard.getFirstSubLayoutName());
            }
        }
    }

    @Test
    public void noMarginLayoutInheritsTheSubLayoutsOfTheDefault() throws Exception {
        // The two US layouts must list the same sub layouts in the same order. They differ in the
        // horizontal key margin, which is positive in one and exactly zero in the other.
        BrightKeyboardKeyboard margin = load("us_margin");
        BrightKeyboardKeyboard noMargin = load("us_no_margin");
        assertEquals(margin.getOrderedSubLayoutNames(), noMargin.getOrderedSubLayoutNames());
        assertTrue(margin.getConfigKeyMarginX() > 0);
        assertEquals(0.0, noMargin.getConfigKeyMarginX(), 0.0);
    }

    @Test
    public void autoCorrectionLoadsEveryLanguage() throws Exception {
        AutoCorrectModel model = new AutoCorrectModel();
        // Asks for every language the DAO knows; each must then have both corrections and kept
        // texts in the shared model.
        List<String> languages = new ArrayList<>(AutoCorrectionDAO.POSSIBLE_LANGUAGES);
        new AutoCorrectionDAO(resources).loadLanguageCorrections(model, languages);
        for (String language : languages) {
            assertFalse(language, model.getLanguageCorrections().get(language).isEmpty());
            assertFalse(language, model.getLanguageKeptTexts().get(language).isEmpty());
        }
        // An end-to-end check: with en-US, "teh " becomes "the ", read from the first element of
        // the returned pair.
        assertEquals("the ", new AutoCorrectLogic().process(model, "teh ", Arrays.asList("en-US")).first);
    }

    @Test
    public void companionLayoutsAndAppSettingsAreRead() throws Exception {
        // Each layout is mapped to its companion; the two US layouts must name each other, and
        // every name in any pair must be a built-in layout.
        Map<String, String> companions = new CompanionLayoutNames(resources).readCompanionLayoutNames();
        assertEquals("us_no_margin", companions.get("us_margin"));
        assertEquals("us_margin", companions.get("us_no_margin"));
        for (Map.Entry<String, String> entry : companions.entrySet()) {
            assertTrue(BrightKeyboardKeyboard.getInternalLayoutNames().containsAll(Arrays.asList(entry.getKey(), entry.getValue())));
        }
        assertFalse(new AppSettingsLogic(resources).readAppSettings().isEmpty());
    }

    @Test
    public void missingRequiredAttributeIsRejected() throws Exception {
        // replace drops every gridSizeX="0.1" attribute, while replaceFirst drops only the first
        // splitMode. Either removal alone must make the constructor throw with the quoted
        // attribute name.
        assertRejected(rawText(R.raw.look_black), rawText(R.raw.layout_us_margin).replace(" gridSizeX=\"0.1\"", ""), "'gridSizeX'");
        assertRejected(rawText(R.raw.look_black), rawText(R.raw.layout_us_margin).replaceFirst("splitMode=\"left\" ", ""), "'splitMode'");
    }

    @Test
    public void unknownKeyCodeIsRejected() throws Exception {
        // "return" replaces the first "enter" key code, and the parser must refuse it.
        assertRejected(rawText(R.raw.look_black), rawText(R.raw.layout_us_margin).replaceFirst("keyCode=\"enter\"", "keyCode=\"return\""), "Unknown key code");
    }

    @Test
    public void missingKeyLookIsRejected() throws Exception {
        // The regex removes the opening tag of the look named label, so the layout refers to a
        // look that is no longer defined.
        String look = rawText(R.raw.look_black).replaceFirst("<look name=\"label\"[^>]*>", "");
        assertRejected(look, rawText(R.raw.layout_us_margin), "Missing defintions for look(s): [label]");
    }

    @Test
    public void missingSubLayoutIsWarned() throws Exception {
        // A change-layout key that points to an undefined sub layout is not fatal; it only adds a
        // warning naming the target.
        String layout = rawText(R.raw.layout_us_margin).replace("targetLayout=\"$text{diacritics}\"", "targetLayout=\"$text{accents}\"");
        List<String> warnings = new ArrayList<>();
        build(rawText(R.raw.look_black), layout, warnings);
        assertTrue(warnings.toString(), warnings.contains("missing sub layout '$text{accents}'"));
    }

    @Test
    public void combinedSpaceKeyOfDefaultWidthSplitsOffTheSwitchKey() throws Exception {
        // Without width="4", the combined space key takes the default width, and the current sub
        // layout must then hold a key with the switch-keyboard code.
        String layout = rawText(R.raw.layout_us_margin).replace("width=\"4\" keyType=\"plainLetter\" keyCode=\"spaceAndOptionalSwitchKeyboard\"",
                "keyType=\"plainLetter\" keyCode=\"spaceAndOptionalSwitchKeyboard\"");
        List<String> warnings = new ArrayList<>();
        boolean switchKeyFound = false;
        for (BrightKeyboardKey key : build(rawText(R.raw.look_black), layout, warnings).getKeysOfCurrentSubLayout()) {
            // The OR keeps the flag set once any key has the code, so a single match is enough.
            switchKeyFound |= key.getKeyCode() == BrightKeyboardView.KeyCode.SWITCH_KEYBOARD;
        }
        assertTrue(switchKeyFound);
    }

    /**
     * Loads a built-in layout with the default look by resource ID; its warnings are collected but
     * not checked.
     */
    private BrightKeyboardKeyboard load(String layout) throws Exception {
        List<String> warnings = new ArrayList<>();
        return new BrightKeyboardKeyboard(context, resources, BrightKeyboardKeyboard.getLookResourceID(BrightKeyboardOptions.DEFAULT_LOOK_NAME),
                BrightKeyboardKeyboard.getLayoutResourceID(context, layout), null, resources.getDisplayMetrics(), false, WIDTH, 0, HEIGHT,
                scaleFactor(), null, 0.0, null, new UserDefinedKeysCollection(), true, layout, false, null, warnings);
    }

    /**
     * Takes look and layout as XML text, so the tests can pass edited copies; this constructor
     * takes its arguments in a different order from the one in load.
     */
    private BrightKeyboardKeyboard build(String look, String layout, List<String> warnings) throws Exception {
        return new BrightKeyboardKeyboard(context, resources, EasyXMLNode.read(look), EasyXMLNode.read(layout), resources.getDisplayMetrics(), WIDTH, 0, HEIGHT,
                scaleFactor(), null, 0.0, null, null, true, new UserDefinedKeysCollection(), true, "us_margin", false, warnings);
    }

    /**
     * Only an Exception counts as a rejection; the AssertionError thrown by fail is an Error, so
     * it is not caught and fails the test.
     */
    private void assertRejected(String look, String layout, String expectedInMessage) throws Exception {
        try {
            build(look, layout, new ArrayList<String>());
            fail("accepted a file without " + expectedInMessage);
        } catch (Exception e) {
            assertTrue(EasyUtil.toString(e), EasyUtil.toString(e).contains(expectedInMessage));
        }
    }

    /**
     * Font size factor for the fixed WIDTH and HEIGHT, with a null first argument and a base
     * factor of 1.0.
     */
    private static double scaleFactor() {
        return BrightKeyboardView.getFontSizeFactor(null, WIDTH, HEIGHT, 1.0);
    }

    /**
     * Reads the whole raw resource into bytes and decodes them once at the end, so a UTF-8
     * character split across two buffer reads stays intact; read returns -1 at the end, which ends
     * the loop.
     */
    private String rawText(int id) throws Exception {
        try (InputStream in = resources.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
