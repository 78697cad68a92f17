/*
 * Turns keyboard keys into spoken feedback through Android's TextToSpeech engine. The caller
 * configures an instance through its setters, starting with the UserTestingLogLogic that every
 * logging path uses. It then calls localize to turn a key's text or code into a speakable phrase,
 * and sayText to speak that phrase. The engine is created lazily on the first sayText and binds
 * asynchronously, so initDone, engineReady and pendingText bridge the gap until onInit arrives and
 * speaks the most recent text. destroy shuts the engine down and resets that state, so a later
 * sayText builds a fresh engine and callbacks from the old one are ignored.
 */
package de.renlezo.brightkeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import de.renlezo.brightkeyboard.BrightKeyboardView.KeyCode;
import de.renlezo.brightkeyboard.util.UserTestingLogLogic;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Holds at most one engine at a time in textToSpeech; sayText creates it through initIfNecessary
 * before touching it, and destroy releases it.
 */
public class AccessibilityUtil {
    /**
     * Current engine, or null before the first initialization and after destroy; onInit compares
     * its own engine against this field to detect callbacks from a replaced engine.
     */
    private TextToSpeech textToSpeech;
    /**
     * When true, sayText picks the pitch from the uppercase flag, 1.3 or 1.0, and ignores
     * speechPitch.
     */
    private boolean differentVoiceForUpperAndLowerCase;
    /**
     * When true, localize first maps single letters of either case to phonetic-alphabet phrases,
     * before any other lookup.
     */
    private boolean phoneticFeedback;
    /**
     * Set as soon as the engine object is constructed, so later sayText calls skip creation;
     * cleared only by destroy.
     */
    private boolean initDone = false;
    /**
     * Set only in onInit for the current engine; until then sayText parks text in pendingText
     * instead of calling speak.
     */
    private boolean engineReady = false;
    /**
     * Holds only the most recent text requested before the engine was ready; each new request
     * overwrites it, and onInit clears it.
     */
    private String pendingText;
    /**
     * Rate and pitch are stored here and pushed to the engine on every sayText call.
     */
    private float speechRate;
    private float speechPitch;
    /**
     * Locale captured when the object is created; initIfNecessary may replace it with
     * Locale.GERMAN, and onInit hands it to setLanguage.
     */
    private Locale locale = Locale.getDefault();
    /**
     * When false, sayText returns at once, without creating the engine.
     */
    private boolean enableSpeech = true;
    private UserTestingLogLogic userTestingLogLogic;
    /**
     * Read from BrightKeyboardOptions during each initialization; decides whether speak goes
     * through the reflective API 21 call or the older three-argument overload.
     */
    private boolean experimentalSettingsActivated = false;
    
    /**
     * Creates the engine once per lifetime between destroy calls and returns immediately while
     * initDone is true. userTestingLogLogic must already be set, because it is logged through
     * without a null check.
     */
    public void initIfNecessary(Context context, String keyCodeStr) {
        if (initDone) {
            return;
        }
        // Read afresh on each initialization, so a changed option takes effect only after destroy
        // and the next sayText.
        experimentalSettingsActivated = BrightKeyboardOptions.getExperimentalSettingsActivated(context);
        userTestingLogLogic.log("AccessibilityUtil: initializing...");
        if (experimentalSettingsActivated) {
            BrightKeyboardUtil.toast(context, context.getString(R.string.settings_experimental_settings) + context.getString(R.string.general_activated), 1000);
        }
        
        // Compares the default locale's three-letter ISO language code. Any German default, such
        // as de_AT or de_CH, becomes plain Locale.GERMAN without a country; every other default
        // keeps the locale captured in the field.
        if (Locale.getDefault().getISO3Language().equalsIgnoreCase("deu")) {
            locale = Locale.GERMAN;
        }
        
        // The one-element array lets the anonymous listener see the engine it belongs to. A
        // captured local must be effectively final, and the listener is built before the
        // constructor returns, so the reference is written into the array slot afterwards.
        final TextToSpeech[] engine = new TextToSpeech[1];
        // The engine binds asynchronously: this constructor returns before onInit runs, which is
        // why readiness is tracked apart from initDone.
        textToSpeech = engine[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                userTestingLogLogic.log("AccessibilityUtil: init complete. Status = {}, (Success = {}, Error = {})", status, TextToSpeech.SUCCESS, TextToSpeech.ERROR);
                // Engine details are logged before the stale check, so they are written even for a
                // replaced engine. The catch in logTextToSpeechInfos absorbs failures such as a
                // null textToSpeech after destroy.
                logTextToSpeechInfos();
                // Callbacks from an engine that was destroyed or replaced in the meantime are ignored.
                if (engine[0] == null || engine[0] != textToSpeech) {
                    return;
                }
                // Readiness is marked even when status is ERROR, so later sayText calls go
                // straight to speak instead of parking text.
                engineReady = true;
                // The pending text is taken and cleared before speaking, so it is spoken at most
                // once.
                String text = pendingText;
                pendingText = null;
                // On error the language is not set and the pending text is not spoken; that text
                // is lost, because pendingText was already cleared.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(locale);
                    if (text != null) {
                        speak(text);
                    }
                }
            }
        });
        // Set synchronously here rather than in onInit, so key presses arriving while the engine
        // binds don't construct further engines.
        initDone = true;
        userTestingLogLogic.log("AccessibilityUtil: finished initializing");
    }
    
    /**
     * Writes engine facts to the user-testing log. getDefaultLanguage is queried only on API 18
     * and above, and any Throwable is swallowed so a logging failure does not propagate out of
     * onInit.
     */
    private void logTextToSpeechInfos() {
        try {
            userTestingLogLogic.log("AccessibilityUtil: default engine = {}", textToSpeech.getDefaultEngine());
            if (Build.VERSION.SDK_INT >= 18) {
                userTestingLogLogic.log("AccessibilityUtil: default language = {}", "" + textToSpeech.getDefaultLanguage());
            }
            userTestingLogLogic.log("AccessibilityUtil: TTS: isSpeaking = {}", "" + textToSpeech.isSpeaking());
            userTestingLogLogic.log("AccessibilityUtil: TTS: defaultsEnforced= {}", textToSpeech.areDefaultsEnforced());
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Returns true for a single character that Character.isUpperCase accepts, and for the three
     * German capital umlauts; null, empty and multi-character strings give false. Example: "A"
     * gives true, "a" false, "Shift" false.
     */
    public boolean isUpperCase(Context context, String keyCodeStr) {
        if (keyCodeStr == null) {
            return false;
        }
        boolean isUpperCase = false;
        if (keyCodeStr.length() == 1) {
            isUpperCase = Character.isUpperCase(keyCodeStr.charAt(0));
        }
        if ("Ä".equals(keyCodeStr)) {
            isUpperCase = true;
        }
        if ("Ö".equals(keyCodeStr)) {
            isUpperCase = true;
        }
        if ("Ü".equals(keyCodeStr)) {
            isUpperCase = true;
        }
        return isUpperCase;
    }

    /**
     * Speaks with an empty key code and the lowercase flag, so with the uppercase-voice option on
     * the pitch is 1.0.
     */
    public void sayText(Context context, String textToBeSpoken) {
        sayText(context, textToBeSpoken, "", false);
    }
    
    /**
     * The order of steps matters. The enable check comes first, then the engine is created if
     * needed, then rate and pitch are applied, and only then is the text spoken or parked.
     */
    public void sayText(Context context, String textToBeSpoken, String keyCodeStr, boolean isUpperCase) {
        if (!enableSpeech) {
            userTestingLogLogic.log("AccessibilityUtil: speech disabled");
            return;
        }
        // Ensures textToSpeech is non-null for the setter calls below, even on the very first
        // call.
        initIfNecessary(context, keyCodeStr);
        textToSpeech.setSpeechRate(speechRate);
        // Example: with the option on, isUpperCase true sets pitch 1.3 and false sets 1.0; with it
        // off, speechPitch is used whatever the case.
        if (differentVoiceForUpperAndLowerCase) {
            if (isUpperCase) {
                textToSpeech.setPitch(1.3F);
            } else {
                textToSpeech.setPitch(1.0F);
            }
        } else {
            textToSpeech.setPitch(speechPitch);
        }
        // Null or empty text still triggers initialization and the rate and pitch changes, but
        // nothing is spoken. Example of the waiting path: typing "a" then "b" before onInit keeps
        // only "b", which onInit then speaks.
        if (textToBeSpoken != null && textToBeSpoken.length() > 0) {
            // Until the engine is bound, the latest text is kept and spoken from onInit.
            if (!engineReady) {
                pendingText = textToBeSpoken;
                userTestingLogLogic.log("AccessibilityUtil: engine not ready, keeping '{}' until init", textToBeSpoken);
                return;
            }
            // stop() ends the current utterance and speak uses QUEUE_FLUSH, so each new key press
            // replaces whatever was still being read aloud.
            int stopResult = textToSpeech.stop();
            int speakResult = speak(textToBeSpoken);
            
            // Both result codes are logged next to the engine's ERROR and SUCCESS constants so
            // they can be read without a lookup.
            userTestingLogLogic.log("AccessibilityUtil speak '{}'. Is speaking: {}, stop result = {}, speakResult = {}, experimentalSettings = {} (Error = {}, Success = {})", 
                    textToBeSpoken, textToSpeech.isSpeaking(), stopResult, speakResult, experimentalSettingsActivated, TextToSpeech.ERROR, TextToSpeech.SUCCESS);
        }
    }
    
    /**
     * Speaks through the API 21 overload when the experimental settings are on, otherwise through
     * the older one, and returns the engine's result code.
     */
    private int speak(String text) {
        if (experimentalSettingsActivated) {
            return speakWithAPI21IfAvailable(textToSpeech, text);
        }
        return textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * On API 21 and above, calls the four-argument speak through reflection with a fixed utterance
     * id. Any reflective failure, including an exception thrown by the engine and wrapped in
     * InvocationTargetException, is logged and reported as TextToSpeech.ERROR rather than thrown.
     * Below API 21 it uses the same three-argument overload as speak.
     */
    private int speakWithAPI21IfAvailable(TextToSpeech textToSpeech, String textToBeSpoken) {
        if (Build.VERSION.SDK_INT >= 21) {
            //call textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) via reflection
            userTestingLogLogic.log("AccessibilityUtil using API 21 speak start");
            try {
                // Looks up speak(CharSequence, int, Bundle, String) by its signature; the boxed
                // Integer it returns is the engine's status code.
                Integer result = (Integer) TextToSpeech.class.getMethod("speak", CharSequence.class, int.class, Bundle.class, String.class).invoke(textToSpeech, textToBeSpoken, TextToSpeech.QUEUE_FLUSH, null, "BAK");
                userTestingLogLogic.log("AccessibilityUtil using API 21 speak done");
                return result;
            } catch (SecurityException e) {
                userTestingLogLogic.log("AccessibilityUtil using API 21 speak error: SecurityException: " + e);
            } catch (NoSuchMethodException e) {
                userTestingLogLogic.log("AccessibilityUtil using API 21 speak error: NoSuchMethodException: " + e);
            } catch (IllegalArgumentException e) {
                userTestingLogLogic.log("AccessibilityUtil using API 21 speak error: IllegalArgumentException: " + e);
            } catch (InvocationTargetException e) {
                userTestingLogLogic.log("AccessibilityUtil using API 21 speak error: InvocationTargetException: " + e);
            } catch (IllegalAccessException e) {
                userTestingLogLogic.log("AccessibilityUtil using API 21 speak error: IllegalAccessException: " + e);
            }
            return TextToSpeech.ERROR;
        } else {
            return textToSpeech.speak(textToBeSpoken, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Does nothing to the engine when none exists. Otherwise it stops and shuts the engine down,
     * then clears the field and all readiness state. The next sayText then runs a full
     * initialization, and any onInit still arriving for the old engine fails the identity check.
     */
    public void destroy() {
        userTestingLogLogic.log("AccessibilityUtil: called destroy");
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
            initDone = false;
            engineReady = false;
            pendingText = null;
            userTestingLogLogic.log("AccessibilityUtil: called textToSpeech.shutdown");
        }
    }
    
    
    /**
     * Maps a key's text or code to the phrase to be spoken, taking the first match in a fixed
     * order. Phonetic letters come first, but only when phoneticFeedback is on. Then come
     * punctuation and symbols, KeyCode constants compared as strings, the literal labels "Esc" and
     * "Ctrl", further symbols and umlauts, and finally emoji labels. Anything else comes back
     * unchanged, and null gives null.
     */
    @SuppressLint("DefaultLocale")
    public String localize(Context context, String inputTextToLocalize, boolean showUmlautAsTwoLetters) {
        if (inputTextToLocalize == null) {
            return null;
        }
        if (phoneticFeedback) {
            // toLowerCase() without an argument uses the default locale, which the DefaultLocale
            // lint suppression on the method covers. Example: "B" becomes "b" and yields the
            // phonetic phrase for b. Under a Turkish default locale, "I" lowercases to "ı" and
            // yields the dotless-i phrase.
            String textToLocalize = inputTextToLocalize.toLowerCase().replace("Ä", "ä").replace("Ö", "ö").replace("Ü", "ü");
            if (textToLocalize.equals("a")) {
                return context.getString(R.string.pronounce_phonetic_letter_a);
            }
            if (textToLocalize.equals("b")) {
                return context.getString(R.string.pronounce_phonetic_letter_b);
            }
            if (textToLocalize.equals("c")) {
                return context.getString(R.string.pronounce_phonetic_letter_c);
            }
            if (textToLocalize.equals("d")) {
                return context.getString(R.string.pronounce_phonetic_letter_d);
            }
            if (textToLocalize.equals("e")) {
                return context.getString(R.string.pronounce_phonetic_letter_e);
            }
            if (textToLocalize.equals("f")) {
                return context.getString(R.string.pronounce_phonetic_letter_f);
            }
            if (textToLocalize.equals("g")) {
                return context.getString(R.string.pronounce_phonetic_letter_g);
            }
            if (textToLocalize.equals("h")) {
                return context.getString(R.string.pronounce_phonetic_letter_h);
            }
            if (textToLocalize.equals("i")) {
                return context.getString(R.string.pronounce_phonetic_letter_i);
            }
            if (textToLocalize.equals("j")) {
                return context.getString(R.string.pronounce_phonetic_letter_j);
            }
            if (textToLocalize.equals("k")) {
                return context.getString(R.string.pronounce_phonetic_letter_k);
            }
            if (textToLocalize.equals("l")) {
                return context.getString(R.string.pronounce_phonetic_letter_l);
            }
            if (textToLocalize.equals("m")) {
                return context.getString(R.string.pronounce_phonetic_letter_m);
            }
            if (textToLocalize.equals("n")) {
                return context.getString(R.string.pronounce_phonetic_letter_n);
            }
            if (textToLocalize.equals("o")) {
                return context.getString(R.string.pronounce_phonetic_letter_o);
            }
            if (textToLocalize.equals("p")) {
                return context.getString(R.string.pronounce_phonetic_letter_p);
            }
            if (textToLocalize.equals("q")) {
                return context.getString(R.string.pronounce_phonetic_letter_q);
            }
            if (textToLocalize.equals("r")) {
                return context.getString(R.string.pronounce_phonetic_letter_r);
            }
            if (textToLocalize.equals("s")) {
                return context.getString(R.string.pronounce_phonetic_letter_s);
            }
            if (textToLocalize.equals("t")) {
                return context.getString(R.string.pronounce_phonetic_letter_t);
            }
            if (textToLocalize.equals("u")) {
                return context.getString(R.string.pronounce_phonetic_letter_u);
            }
            if (textToLocalize.equals("v")) {
                return context.getString(R.string.pronounce_phonetic_letter_v);
            }
            if (textToLocalize.equals("w")) {
                return context.getString(R.string.pronounce_phonetic_letter_w);
            }
            if (textToLocalize.equals("x")) {
                return context.getString(R.string.pronounce_phonetic_letter_x);
            }
            if (textToLocalize.equals("y")) {
                return context.getString(R.string.pronounce_phonetic_letter_y);
            }
            if (textToLocalize.equals("z")) {
                return context.getString(R.string.pronounce_phonetic_letter_z);
            }
            
            // Umlauts, cedilla letters and the dotless i are matched after lowercasing, so their
            // capitals get the same phonetic phrase.
            if (textToLocalize.equals("ä")) {
                return context.getString(R.string.pronounce_phonetic_letter_a_umlaut);
            }
            if (textToLocalize.equals("ö")) {
                return context.getString(R.string.pronounce_phonetic_letter_o_umlaut);
            }
            if (textToLocalize.equals("ü")) {
                return context.getString(R.string.pronounce_phonetic_letter_u_umlaut);
            }
            if (textToLocalize.equals("ç")) {
                return context.getString(R.string.pronounce_phonetic_letter_c_cedilla);
            }
            if (textToLocalize.equals("ş")) {
                return context.getString(R.string.pronounce_phonetic_letter_s_cedilla);
            }
            if (textToLocalize.equals("ı")) {
                return context.getString(R.string.pronounce_phonetic_letter_i_no_dot);
            }
        }
        // Reached when phoneticFeedback is off or the input is not a single phonetic letter; from
        // here on every match is exact and case-sensitive.
        if (inputTextToLocalize.equals("!")) {
            return context.getString(R.string.pronounce_exclamation_mark);
        }
        if (inputTextToLocalize.equals("?")) {
            return context.getString(R.string.pronounce_question_mark);
        }
        if (inputTextToLocalize.equals(" ")) {
            return context.getString(R.string.pronounce_space);
        }
        if (inputTextToLocalize.equals("(")) {
            return context.getString(R.string.pronounce_open_bracket);
        }
        if (inputTextToLocalize.equals(")")) {
            return context.getString(R.string.pronounce_close_bracket);
        }
        if (inputTextToLocalize.equals("/")) {
            return context.getString(R.string.pronounce_slash);
        }
        if (inputTextToLocalize.equals("\\")) {
            return context.getString(R.string.pronounce_backslash);
        }
        if (inputTextToLocalize.equals(".")) {
            return context.getString(R.string.pronounce_period);
        }
        if (inputTextToLocalize.equals(",")) {
            return context.getString(R.string.pronounce_comma);
        }
        if (inputTextToLocalize.equals(";")) {
            return context.getString(R.string.pronounce_semicolon);
        }
        if (inputTextToLocalize.equals(":")) {
            return context.getString(R.string.pronounce_colon);
        }
        if (inputTextToLocalize.equals("'")) {
            return context.getString(R.string.pronounce_single_quote);
        }
        if (inputTextToLocalize.equals("-")) {
            return context.getString(R.string.pronounce_minus);
        }
        if (inputTextToLocalize.equals("§")) {
            return context.getString(R.string.pronounce_paragraph);
        }
        if (inputTextToLocalize.equals("&")) {
            return context.getString(R.string.pronounce_ampersand);
        }
        if (inputTextToLocalize.equals("³")) {
            return context.getString(R.string.pronounce_cubic);
        }

        // Key codes arrive as the string form of a KeyCode constant, so each one is compared
        // against that constant after conversion by string concatenation.
        if (inputTextToLocalize.equals(KeyCode.BACKSPACE + "")) {
            return context.getString(R.string.pronounce_backspace);
        }
        if (inputTextToLocalize.equals(KeyCode.SHIFT + "")) {
            return context.getString(R.string.pronounce_shift);
        }
        if (inputTextToLocalize.equals(KeyCode.CONTROL + "")) {
            return context.getString(R.string.pronounce_control);
        }
        if (inputTextToLocalize.equals(KeyCode.SYSTEM_SYMBOL + "")) {
            return context.getString(R.string.pronounce_system_symbol);
        }
        if (inputTextToLocalize.equals(KeyCode.ENTER + "")) {
            return context.getString(R.string.pronounce_enter);
        }
        if (inputTextToLocalize.equals(KeyCode.HIDE + "")) {
            return context.getString(R.string.pronounce_hide);
        }
        
        if (inputTextToLocalize.equals(KeyCode.DELETE + "")) {
            return context.getString(R.string.pronounce_delete);
        }
        if (inputTextToLocalize.equals(KeyCode.CHANGE_LAYOUT + "")) {
            return context.getString(R.string.pronounce_change_layout);
        }
        if (inputTextToLocalize.equals(KeyCode.OPTIONS + "")) {
            return context.getString(R.string.pronounce_options);
        }
        if (inputTextToLocalize.equals(KeyCode.SPEECH_INPUT + "")) {
            return context.getString(R.string.pronounce_speech_input);
        }
        if (inputTextToLocalize.equals(KeyCode.SWITCH_KEYBOARD + "")) {
            return context.getString(R.string.pronounce_switch_keyboard);
        }
        if (inputTextToLocalize.equals(KeyCode.UNDO + "")) {
            return context.getString(R.string.pronounce_undo);
        }
        if (inputTextToLocalize.equals(KeyCode.REDO + "")) {
            return context.getString(R.string.pronounce_redo);
        }
        if (inputTextToLocalize.equals(KeyCode.CAPS_LOCK + "")) {
            return context.getString(R.string.pronounce_caps_lock);
        }
        
        if (inputTextToLocalize.equals(KeyCode.PAGE_UP + "")) {
            return context.getString(R.string.pronounce_page_up);
        }
        if (inputTextToLocalize.equals(KeyCode.PAGE_DOWN + "")) {
            return context.getString(R.string.pronounce_page_down);
        }
        
        if (inputTextToLocalize.equals(KeyCode.PASTE + "")) {
            return context.getString(R.string.pronounce_paste);
        }
        if (inputTextToLocalize.equals(KeyCode.CUT + "")) {
            return context.getString(R.string.pronounce_cut);
        }
        if (inputTextToLocalize.equals(KeyCode.COPY + "")) {
            return context.getString(R.string.pronounce_copy);
        }
        if (inputTextToLocalize.equals(KeyCode.SELECT_ALL + "")) {
            return context.getString(R.string.pronounce_select_all);
        }
        if (inputTextToLocalize.equals(KeyCode.TIMESTAMP + "")) {
            return context.getString(R.string.pronounce_timestamp);
        }

        if (inputTextToLocalize.equals(KeyCode.INSERT + "")) {
            return context.getString(R.string.pronounce_insert);
        }
        if (inputTextToLocalize.equals(KeyCode.PRINT + "")) {
            return context.getString(R.string.pronounce_print);
        }
        if (inputTextToLocalize.equals(KeyCode.CLEAR_CLIPBOARD_HISTORY + "")) {
            return context.getString(R.string.pronounce_clear_clipboard_history);
        }
        

        // Literal key labels are checked as well as codes; "Esc" and KeyCode.ESCAPE both yield the
        // same escape phrase.
        if (inputTextToLocalize.equals("Esc")) {
            return context.getString(R.string.pronounce_escape);
        }
        if (inputTextToLocalize.equals("Ctrl")) {
            return context.getString(R.string.pronounce_control_abbreviated_text);
        }

        if (inputTextToLocalize.equals(KeyCode.ESCAPE + "")) {
            return context.getString(R.string.pronounce_escape);
        }
        if (inputTextToLocalize.equals(KeyCode.CURSOR_UP + "")) {
            return context.getString(R.string.pronounce_cursor_up);
        }
        if (inputTextToLocalize.equals(KeyCode.CURSOR_DOWN + "")) {
            return context.getString(R.string.pronounce_cursor_down);
        }
        if (inputTextToLocalize.equals(KeyCode.CURSOR_LEFT + "")) {
            return context.getString(R.string.pronounce_cursor_left);
        }
        if (inputTextToLocalize.equals(KeyCode.CURSOR_RIGHT + "")) {
            return context.getString(R.string.pronounce_cursor_right);
        }
        

        if (inputTextToLocalize.equals("\"")) {
            return context.getString(R.string.pronounce_double_quote);
        }
        if (inputTextToLocalize.equals("|")) {
            return context.getString(R.string.pronounce_pipe);
        }
        if (inputTextToLocalize.equals("¢")) {
            return context.getString(R.string.pronounce_cent);
        }
        if (inputTextToLocalize.equals("¦")) {
            return context.getString(R.string.pronounce_interrupted_line);
        }
        if (inputTextToLocalize.equals("•")) {
        return context.getString(R.string.pronounce_bulletpoint);
        }
        if (inputTextToLocalize.equals("{")) {
            return context.getString(R.string.pronounce_open_curly_bracket);
        }
        if (inputTextToLocalize.equals("}")) {
            return context.getString(R.string.pronounce_closed_curly_bracket);
        }
        if (inputTextToLocalize.equals("[")) {
            return context.getString(R.string.pronounce_open_square_bracket);
        }
        if (inputTextToLocalize.equals("]")) {
            return context.getString(R.string.pronounce_closed_square_bracket);
        }
        if (inputTextToLocalize.equals("´")) {
            return context.getString(R.string.pronounce_appostroph);
        }
        // Reached for "x" and "X" only when phoneticFeedback is off, because the phonetic block
        // above returns first for either case.
        if (inputTextToLocalize.equals("x")) {
            return context.getString(R.string.pronounce_lowercase_x);
        }
        if (inputTextToLocalize.equals("X")) {
            return context.getString(R.string.pronounce_capital_x);
        }
        if (inputTextToLocalize.equals("®")) {
            return context.getString(R.string.pronounce_registered_trademark);
        }
        if (inputTextToLocalize.equals("¶")) {
            return context.getString(R.string.pronounce_line_break);
        }
        if (inputTextToLocalize.equals("¬")) {
            return context.getString(R.string.pronounce_not_symbol);
        }
        if (inputTextToLocalize.equals("«")) {
            return context.getString(R.string.pronounce_quote_left);
        }
        if (inputTextToLocalize.equals("»")) {
            return context.getString(R.string.pronounce_quote_right);
        }
        if (inputTextToLocalize.equals("‰")) {
            return context.getString(R.string.pronounce_per_mile);
        }
        if (inputTextToLocalize.equals("´")) {
            return context.getString(R.string.pronounce_accent);
        }
        if (inputTextToLocalize.equals("¨")) {
            return context.getString(R.string.pronounce_diaeresis);
        }
        if (inputTextToLocalize.equals("±")) {
            return context.getString(R.string.pronounce_plus_minus);
        }
        // These umlaut phrases likewise apply only without phonetic feedback; unlike the phonetic
        // block, they tell lower and upper case apart.
        if (inputTextToLocalize.equals("ä")) {
            return context.getString(R.string.pronounce_lowercase_a_umlaut);
        }
        if (inputTextToLocalize.equals("ö")) {
            return context.getString(R.string.pronounce_lowercase_o_umlaut);
        }
        if (inputTextToLocalize.equals("ü")) {
            return context.getString(R.string.pronounce_lowercase_u_umlaut);
        }
        if (inputTextToLocalize.equals("Ä")) {
            return context.getString(R.string.pronounce_capital_a_umlaut);
        }
        if (inputTextToLocalize.equals("Ö")) {
            return context.getString(R.string.pronounce_capital_o_umlaut);
        }
        if (inputTextToLocalize.equals("Ü")) {
            return context.getString(R.string.pronounce_capital_u_umlaut);
        }
        if (inputTextToLocalize.equals("´")) {
            return context.getString(R.string.pronounce_accent);
        }
        if (inputTextToLocalize.equals("γ")) {
            return context.getString(R.string.pronounce_gamma);
        }
        if (inputTextToLocalize.equals("^")) {
            return context.getString(R.string.pronounce_gravis);
        }
        if (inputTextToLocalize.equals("#")) {
            return context.getString(R.string.pronounce_hash);
        }
        if (inputTextToLocalize.equals("$")) {
            return context.getString(R.string.pronounce_dollar);
        }
        if (inputTextToLocalize.equals("%")) {
            return context.getString(R.string.pronounce_percent);
        }
        if (inputTextToLocalize.equals("*")) {
            return context.getString(R.string.pronounce_star);
        }
        if (inputTextToLocalize.equals("_")) {
            return context.getString(R.string.pronounce_underscore);
        }
        if (inputTextToLocalize.equals("@")) {
            return context.getString(R.string.pronounce_at);
        }
        if (inputTextToLocalize.equals("=")) {
            return context.getString(R.string.pronounce_equals);
        }
        if (inputTextToLocalize.equals("~")) {
            return context.getString(R.string.pronounce_tilde);
        }
        
        // Emoji text found in EmojiUtil.EMOJIS_SET is spoken by its label from the map EmojiUtil
        // builds for the context, passed through EasyUtil.nullValue with an empty string as its
        // second argument.
        if (EmojiUtil.EMOJIS_SET.contains(inputTextToLocalize)) {
            return EasyUtil.nullValue(EmojiUtil.getEmojiToLabelMap(context).get(inputTextToLocalize), "");
        }
        
        // Unmatched input, such as a word or any other multi-character string, is returned as is,
        // so the engine reads it directly.
        return inputTextToLocalize;
    }


    /**
     * Setters only store values; rate, pitch and voice choice reach the engine on the next
     * sayText, not immediately.
     */
    public void setDifferentVoiceForUpperAndLowerCase(boolean differentVoiceForUpperAndLowerCase) {
        this.differentVoiceForUpperAndLowerCase = differentVoiceForUpperAndLowerCase;
    }
    public void setPhoneticFeedback(boolean phoneticFeedback) {
        this.phoneticFeedback = phoneticFeedback;
    }

    public void setSpeechRate(float speechRate) {
        this.speechRate = speechRate;
    }
    public void setSpeechPitch(float speechPitch) {
        this.speechPitch = speechPitch;
    }

    /**
     * Turning speech off blocks new speech in sayText but neither stops an utterance in progress
     * nor destroys the engine.
     */
    public void setEnableSpeech(boolean enableSpeech) {
        this.enableSpeech = enableSpeech;
    }

    public boolean isEnableSpeech() {
        return enableSpeech;
    }

    /**
     * Must be called before initIfNecessary, sayText or destroy, since each of them logs through
     * this field without a null check.
     */
    public void setUserTestingLogLogic(UserTestingLogLogic userTestingLogLogic) {
        this.userTestingLogLogic = userTestingLogLogic;
    }
    
    
}
