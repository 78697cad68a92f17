/*
 * Puts diacritics onto single characters and converts between a Diacritic constant, the label
 * shown on its key, and a "$diacritic{...}" tag string. The lookup tables are built once, during
 * static initialisation, as TreeMaps and exposed wrapped as unmodifiable maps; one field is
 * derived from another, so declaration order matters. readDiacriticFromTag parses a tag into a
 * constant, createTag writes the constant back, and getKeyLabel supplies its key text.
 * applyDiacritic swaps a base char for its marked form through that constant's add map and returns
 * the input unchanged whenever no mapping applies.
 */
package de.renlezo.brightkeyboard;

import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class DiacriticUtil {
    /**
     * A tag is this prefix, then a camelCase label from DIACRITIC_LABEL_IN_TAG, then the suffix,
     * e.g. "$diacritic{circumflex}"; readDiacriticFromTag and createTag both depend on these two
     * constants.
     */
    private final static String DIACRITC_TAG_PREFIX = "$diacritic{";
    /**
     * Must stay one char long, because readDiacriticFromTag strips the suffix by dropping exactly
     * one trailing char rather than using this constant's length.
     */
    private final static String DIACRITC_TAG_SUFFIX = "}";

    /**
     * A new constant needs entries in the key-label map, the tag-label map and the add map;
     * without them getKeyLabel and createTag return null for it and applyDiacritic leaves every
     * char unchanged.
     */
    public enum Diacritic{
        ACCENT_ACUTE,
        ACCENT_GRAVE,
        CIRCUMFLEX,
        UMLAUT,
        TILDE,
        CEDILLA,
        CARON,
        RING,
        INVERTED_BREVE,
        DOT_ABOVE,
        DOT_BELOW,
        BREVE,
        HORN,
        OGONEK,
        DOUBLE_ACUTE,
        BAR,
    }

    //Maps the single char that represents a diacritic to its enum
    public static final Map<Character, Diacritic> CHAR_TO_DIACRITIC_MAP = Collections.unmodifiableMap(createCharToDiacriticMap());

    //Maps a diacritic to the label that should be printed on the key
    public static final Map<Diacritic, String> DIACRITIC_TO_KEY_LABEL_MAP = Collections.unmodifiableMap(createDiacriticToKeyLabelMap());

    //Maps a diacritic to another map that maps a char to the char with the added diacritic
    public static final Map<Diacritic, Map<Character, Character>> DIACITIC_TO_ADD_MAP_MAP = Collections.unmodifiableMap(createDiacriticToAddMap());

    //Stores all chars as set that represent a diacritic
    public static final Set<Character> DIACRITIC_CHARS_SET = Collections.unmodifiableSortedSet(new TreeSet<Character>(CHAR_TO_DIACRITIC_MAP.keySet()));

    //Actually the same as CHAR_TO_DIACRITIC_MAP but instead of the char, a string is used that is more verbose and intended to be used in a tag
    private final static Map<String, Diacritic> DIACRITIC_LABEL_IN_TAG = Collections.unmodifiableMap(createDiacriticLabelInTagMap());

    /**
     * Entries iterate in enum declaration order, because enum keys in a TreeMap compare by
     * ordinal. Only the first char of each label is used for the reverse lookup in
     * CHAR_TO_DIACRITIC_MAP, so labels must start with distinct chars.
     */
    private static Map<Diacritic, String> createDiacriticToKeyLabelMap(){
        TreeMap<Diacritic, String> result = new TreeMap<>();
        result.put(Diacritic.ACCENT_ACUTE, "´");
        result.put(Diacritic.ACCENT_GRAVE, "`");
        result.put(Diacritic.CIRCUMFLEX, "^");
        result.put(Diacritic.UMLAUT, "¨");
        result.put(Diacritic.TILDE, "~");
        result.put(Diacritic.CEDILLA, "¸");
        result.put(Diacritic.CARON, "ˇ");
        result.put(Diacritic.RING, "°");
        result.put(Diacritic.INVERTED_BREVE, "̑");
        result.put(Diacritic.DOT_ABOVE, "·");
        result.put(Diacritic.DOT_BELOW, ".");
        result.put(Diacritic.BREVE, "˘");
        result.put(Diacritic.HORN, "̛");
        result.put(Diacritic.OGONEK, "˛");
        result.put(Diacritic.DOUBLE_ACUTE, "˝");
        result.put(Diacritic.BAR, "̸");
        return Collections.unmodifiableMap(result);
    }

    /**
     * Runs while CHAR_TO_DIACRITIC_MAP is initialised, and that field is declared before
     * DIACRITIC_CHARS_SET, which copies its key set. Static fields initialise in textual order, so
     * swapping the two declarations would hand the set a null map during class initialisation. A
     * fresh label map is built here because DIACRITIC_TO_KEY_LABEL_MAP is declared later and is
     * still null at this point.
     */
    private static Map<Character, Diacritic> createCharToDiacriticMap(){
        TreeMap<Character, Diacritic> result = new TreeMap<>();
        for(Map.Entry<Diacritic, String> next: createDiacriticToKeyLabelMap().entrySet()){
            // If two labels began with the same char, the diacritic later in enum order would
            // overwrite the earlier one, and checkValidDiacritic would still accept that char.
            result.put(next.getValue().charAt(0), next.getKey());
        }
        return result;
    }

    /**
     * TreeMap.get matches these labels case-sensitively, so a tag containing "Umlaut" yields null.
     * Each diacritic must appear here: createTag returns null for a missing one, and if a
     * diacritic were listed twice it would pick the alphabetically first label.
     */
    private static Map<String, Diacritic> createDiacriticLabelInTagMap(){
        TreeMap<String, Diacritic> result = new TreeMap<>();
        result.put("accentAcute", Diacritic.ACCENT_ACUTE);
        result.put("accentGrave", Diacritic.ACCENT_GRAVE);
        result.put("circumflex", Diacritic.CIRCUMFLEX);
        result.put("umlaut", Diacritic.UMLAUT);
        result.put("tilde", Diacritic.TILDE);
        result.put("cedilla", Diacritic.CEDILLA);
        result.put("caron", Diacritic.CARON);
        result.put("ring", Diacritic.RING);
        result.put("invertedBreve", Diacritic.INVERTED_BREVE);
        result.put("dotAbove", Diacritic.DOT_ABOVE);
        result.put("dotBelow", Diacritic.DOT_BELOW);
        result.put("breve", Diacritic.BREVE);
        result.put("horn", Diacritic.HORN);
        result.put("ogonek", Diacritic.OGONEK);
        result.put("doubleAcute", Diacritic.DOUBLE_ACUTE);
        result.put("bar", Diacritic.BAR);
        return Collections.unmodifiableMap(result);
    }

    /**
     * Every Diacritic constant gets an add map here, so applyDiacritic's null check on the add map
     * only matters if an entry is removed.
     */
    private static Map<Diacritic, Map<Character, Character>> createDiacriticToAddMap(){
        TreeMap<Diacritic, Map<Character, Character>> result = new TreeMap<>();
        result.put(Diacritic.ACCENT_ACUTE, createAddAccentAcuteMap());
        result.put(Diacritic.ACCENT_GRAVE, createAddAccentGraveMap());
        result.put(Diacritic.UMLAUT, createAddUmlautMap());
        result.put(Diacritic.CIRCUMFLEX, createAddCircumflexMap());
        result.put(Diacritic.TILDE, createAddTildeMap());
        result.put(Diacritic.CEDILLA, createAddCedillaMap());
        result.put(Diacritic.CARON, createAddCaronMap());
        result.put(Diacritic.RING, createAddRingMap());
        result.put(Diacritic.INVERTED_BREVE, createAddInvertedBreveMap());
        result.put(Diacritic.DOT_ABOVE, createAddDotAboveMap());
        result.put(Diacritic.DOT_BELOW, createAddDotBelowMap());
        result.put(Diacritic.BREVE, createAddBreveMap());
        result.put(Diacritic.HORN, createAddHornMap());
        result.put(Diacritic.OGONEK, createAddOgonekMap());
        result.put(Diacritic.DOUBLE_ACUTE, createAddDoubleAcuteMap());
        result.put(Diacritic.BAR, createAddBarMap());
        return Collections.unmodifiableMap(result);
    }

    /**
     * applyDiacritic looks up the exact char typed, so case matters and any char not listed is
     * left as is. The space entry makes applying the diacritic to ' ' produce a single mark char,
     * here the same as the key label.
     */
    private static Map<Character, Character> createAddAccentAcuteMap(){
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '´');
        result.put('A', 'Á');
        result.put('a', 'á');
        result.put('C', 'Ć');
        result.put('c', 'ć');
        result.put('E', 'É');
        result.put('e', 'é');
        result.put('I', 'Í');
        result.put('i', 'í');
        result.put('L', 'Ĺ');
        result.put('l', 'ĺ');
        result.put('M', 'Ḿ');
        result.put('m', 'ḿ');
        result.put('N', 'Ń');
        result.put('n', 'ń');
        result.put('O', 'Ó');
        result.put('o', 'ó');
        result.put('R', 'Ŕ');
        result.put('r', 'ŕ');
        result.put('S', 'Ś');
        result.put('s', 'ś');
        result.put('U', 'Ú');
        result.put('u', 'ú');
        result.put('W', 'Ẃ');
        result.put('w', 'ẃ');
        result.put('Y', 'Ý');
        result.put('y', 'ý');
        result.put('Z', 'Ź');
        result.put('z', 'ź');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Only the letters listed take a cedilla; for example 'a' has no entry and stays 'a'.
     */
    private static Map<Character, Character> createAddCedillaMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '¸');
        result.put('C', 'Ç');
        result.put('c', 'ç');
        result.put('D', 'Ḑ');
        result.put('d', 'ḑ');
        result.put('E', 'Ȩ');
        result.put('e', 'ȩ');
        result.put('G', 'Ģ');
        result.put('g', 'ģ');
        result.put('H', 'Ḩ');
        result.put('h', 'ḩ');
        result.put('K', 'Ķ');
        result.put('k', 'ķ');
        result.put('L', 'Ļ');
        result.put('l', 'ļ');
        result.put('N', 'Ņ');
        result.put('n', 'ņ');
        result.put('R', 'Ŗ');
        result.put('r', 'ŗ');
        result.put('S', 'Ş');
        result.put('s', 'ş');
        result.put('T', 'Ţ');
        result.put('t', 'ţ');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Only A/a and U/u take a ring; every other letter falls through unchanged.
     */
    private static Map<Character, Character> createAddRingMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '°');
        result.put('A', 'Å');
        result.put('a', 'å');
        result.put('U', 'Ů');
        result.put('u', 'ů');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Only O/o and U/u change; the space maps to the same char used as the HORN key label.
     */
    private static Map<Character, Character> createAddHornMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '̛');
        result.put('O', 'Ơ');
        result.put('o', 'ơ');
        result.put('U', 'Ư');
        result.put('u', 'ư');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Only the uppercase 'I' is listed; a lowercase 'i' has no entry and comes back unchanged.
     */
    private static Map<Character, Character> createAddDotAboveMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '·');
        result.put('A', 'Ȧ');
        result.put('a', 'ȧ');
        result.put('B', 'Ḃ');
        result.put('b', 'ḃ');
        result.put('C', 'Ċ');
        result.put('c', 'ċ');
        result.put('D', 'Ḋ');
        result.put('d', 'ḋ');
        result.put('E', 'Ė');
        result.put('e', 'ė');
        result.put('G', 'Ġ');
        result.put('g', 'ġ');
        result.put('H', 'Ḣ');
        result.put('h', 'ḣ');
        result.put('I', 'İ');
        result.put('M', 'Ṁ');
        result.put('m', 'ṁ');
        result.put('N', 'Ṅ');
        result.put('n', 'ṅ');
        result.put('O', 'Ȯ');
        result.put('o', 'ȯ');
        result.put('P', 'Ṗ');
        result.put('p', 'ṗ');
        result.put('R', 'Ṙ');
        result.put('r', 'ṙ');
        result.put('S', 'Ṡ');
        result.put('s', 'ṡ');
        result.put('T', 'Ṫ');
        result.put('t', 'ṫ');
        result.put('W', 'Ẇ');
        result.put('w', 'ẇ');
        result.put('X', 'Ẋ');
        result.put('x', 'ẋ');
        result.put('Y', 'Ẏ');
        result.put('y', 'ẏ');
        result.put('Z', 'Ż');
        result.put('z', 'ż');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Unlike most tables, the space here maps to a char different from the DOT_BELOW key label
     * ".".
     */
    private static Map<Character, Character> createAddDotBelowMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '̣');
        result.put('A', 'Ạ');
        result.put('a', 'ạ');
        result.put('B', 'Ḅ');
        result.put('b', 'ḅ');
        result.put('D', 'Ḍ');
        result.put('d', 'ḍ');
        result.put('E', 'Ẹ');
        result.put('e', 'ẹ');
        result.put('H', 'Ḥ');
        result.put('h', 'ḥ');
        result.put('I', 'Ị');
        result.put('i', 'ị');
        result.put('K', 'Ḳ');
        result.put('k', 'ḳ');
        result.put('L', 'Ḷ');
        result.put('l', 'ḷ');
        result.put('M', 'Ṃ');
        result.put('m', 'ṃ');
        result.put('N', 'Ṇ');
        result.put('n', 'ṇ');
        result.put('O', 'Ọ');
        result.put('o', 'ọ');
        result.put('R', 'Ṛ');
        result.put('r', 'ṛ');
        result.put('S', 'Ṣ');
        result.put('s', 'ṣ');
        result.put('T', 'Ṭ');
        result.put('t', 'ṭ');
        result.put('U', 'Ụ');
        result.put('u', 'ụ');
        result.put('V', 'Ṿ');
        result.put('v', 'ṿ');
        result.put('W', 'Ẉ');
        result.put('w', 'ẉ');
        result.put('w', 'ẉ');
        result.put('Y', 'Ỵ');
        result.put('y', 'ỵ');
        result.put('Z', 'Ẓ');
        result.put('z', 'ẓ');
        return Collections.unmodifiableMap(result);
    }

    /**
     * The keys are the five vowels in both cases plus R/r.
     */
    private static Map<Character, Character> createAddInvertedBreveMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '̑');
        result.put('A', 'Ȃ');
        result.put('a', 'ȃ');
        result.put('E', 'Ȇ');
        result.put('e', 'ȇ');
        result.put('I', 'Ȋ');
        result.put('i', 'ȋ');
        result.put('O', 'Ȏ');
        result.put('o', 'ȏ');
        result.put('U', 'Ȗ');
        result.put('u', 'ȗ');
        result.put('R', 'Ȓ');
        result.put('r', 'ȓ');
        return Collections.unmodifiableMap(result);
    }

    private static Map<Character, Character> createAddBreveMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '˘');
        result.put('A', 'Ă');
        result.put('a', 'ă');
        result.put('E', 'Ĕ');
        result.put('e', 'ĕ');
        result.put('G', 'Ğ');
        result.put('g', 'ğ');
        result.put('H', 'Ḫ');
        result.put('h', 'ḫ');
        result.put('I', 'Ĭ');
        result.put('i', 'ĭ');
        result.put('O', 'Ŏ');
        result.put('o', 'ŏ');
        result.put('U', 'Ŭ');
        result.put('u', 'ŭ');
        return Collections.unmodifiableMap(result);
    }

    private static Map<Character, Character> createAddOgonekMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '˛');
        result.put('A', 'Ą');
        result.put('a', 'ą');
        result.put('E', 'Ę');
        result.put('e', 'ę');
        result.put('I', 'Į');
        result.put('i', 'į');
        result.put('O', 'Ǫ');
        result.put('o', 'ǫ');
        result.put('U', 'Ų');
        result.put('u', 'ų');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Keys O/o, U/u and Y/y each map to a double-acute form; other letters are left as is.
     */
    private static Map<Character, Character> createAddDoubleAcuteMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '˝');
        result.put('o', 'ő');
        result.put('O', 'Ő');
        result.put('U', 'Ű');
        result.put('u', 'ű');
        result.put('Y', 'Ӳ');
        result.put('y', 'ӳ');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Values are written as escapes. Besides letters, this table maps the digit '2' and two
     * escaped keys. The space maps to '/', which differs from the BAR key label.
     */
    private static Map<Character, Character> createAddBarMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '/');
        result.put('A', '\u023A');
        result.put('a', '\u2C65');
        result.put('B', '\u0243');
        result.put('b', '\u0180');
        result.put('C', '\u023B');
        result.put('c', '\u023C');
        result.put('D', '\u0110');
        result.put('d', '\u0111');
        result.put('E', '\u0246');
        result.put('e', '\u0247');
        result.put('G', '\u01E4');
        result.put('g', '\u01E5');
        result.put('H', '\u0126');
        result.put('h', '\u0127');
        result.put('I', '\u0197');
        result.put('i', '\u0268');
        result.put('J', '\u0248');
        result.put('j', '\u0249');
        result.put('K', '\uA740');
        result.put('k', '\uA741');
        result.put('L', '\u0141');
        result.put('l', '\u0142');
        result.put('N', '\uA7A4');
        result.put('n', '\uA7A5');
        result.put('O', '\u00D8');
        result.put('o', '\u00F8');
        result.put('P', '\u2C63');
        result.put('p', '\u1D7D');
        result.put('Q', '\uA756');
        result.put('q', '\uA757');
        result.put('R', '\u024C');
        result.put('r', '\u024D');
        result.put('S', '\uA7A8');
        result.put('s', '\uA7A9');
        result.put('T', '\u0166');
        result.put('t', '\u0167');
        result.put('U', '\u0244');
        result.put('u', '\u0289');
        result.put('V', '\uA75E');
        result.put('Y', '\u024E');
        result.put('y', '\u024F');
        result.put('Z', '\u01B5');
        result.put('z', '\u01B6');
        result.put('2', '\u01BB');
        result.put('\u00DE', '\uA764');
        result.put('\u2713', '\u237B');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Letters missing here, such as 'D', come back unchanged from applyDiacritic.
     */
    private static Map<Character, Character> createAddCaronMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', 'ˇ');
        result.put('A', 'Ǎ');
        result.put('a', 'ǎ');
        result.put('C', 'Č');
        result.put('c', 'č');
        result.put('E', 'Ě');
        result.put('e', 'ě');
        result.put('G', 'Ǧ');
        result.put('g', 'ǧ');
        result.put('H', 'Ȟ');
        result.put('h', 'ȟ');
        result.put('I', 'Ǐ');
        result.put('i', 'ǐ');
        result.put('K', 'Ǩ');
        result.put('k', 'ǩ');
        result.put('N', 'Ň');
        result.put('n', 'ň');
        result.put('O', 'Ǒ');
        result.put('o', 'ǒ');
        result.put('R', 'Ř');
        result.put('r', 'ř');
        result.put('S', 'Š');
        result.put('s', 'š');
        result.put('U', 'Ǔ');
        result.put('u', 'ǔ');
        result.put('Z', 'Ž');
        result.put('z', 'ž');
        return Collections.unmodifiableMap(result);
    }

    /**
     * The space maps to '`', matching the ACCENT_GRAVE key label.
     */
    private static Map<Character, Character> createAddAccentGraveMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '`');
        result.put('A', 'À');
        result.put('a', 'à');
        result.put('E', 'È');
        result.put('e', 'è');
        result.put('I', 'Ì');
        result.put('i', 'ì');
        result.put('N', 'Ǹ');
        result.put('n', 'ǹ');
        result.put('O', 'Ò');
        result.put('o', 'ò');
        result.put('U', 'Ù');
        result.put('u', 'ù');
        result.put('W', 'Ẁ');
        result.put('w', 'ẁ');
        result.put('Y', 'Ỳ');
        result.put('y', 'ỳ');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Also covers consonants such as D/d, L/l, N/n and T/t, not only vowels.
     */
    private static Map<Character, Character> createAddCircumflexMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '^');
        result.put('A', 'Â');
        result.put('a', 'â');
        result.put('C', 'Ĉ');
        result.put('c', 'ĉ');
        result.put('D', 'Ḓ');
        result.put('d', 'ḓ');
        result.put('E', 'Ê');
        result.put('e', 'ê');
        result.put('G', 'Ĝ');
        result.put('g', 'ĝ');
        result.put('H', 'Ĥ');
        result.put('h', 'ĥ');
        result.put('I', 'Î');
        result.put('i', 'î');
        result.put('J', 'Ĵ');
        result.put('j', 'ĵ');
        result.put('L', 'Ḽ');
        result.put('l', 'ḽ');
        result.put('N', 'Ṋ');
        result.put('n', 'ṋ');
        result.put('O', 'Ô');
        result.put('o', 'ô');
        result.put('S', 'Ŝ');
        result.put('s', 'ŝ');
        result.put('T', 'Ṱ');
        result.put('t', 'ṱ');
        result.put('U', 'Û');
        result.put('u', 'û');
        result.put('W', 'Ŵ');
        result.put('w', 'ŵ');
        result.put('Y', 'Ŷ');
        result.put('y', 'ŷ');
        result.put('Z', 'Ẑ');
        result.put('z', 'ẑ');
        return Collections.unmodifiableMap(result);
    }

    /**
     * Only A/a, E/e, O/o and N/n take a tilde.
     */
    private static Map<Character, Character> createAddTildeMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '~');
        result.put('A', 'Ã');
        result.put('a', 'ã');
        result.put('E', 'Ẽ');
        result.put('e', 'ẽ');
        result.put('O', 'Õ');
        result.put('o', 'õ');
        result.put('N', 'Ñ');
        result.put('n', 'ñ');
        return Collections.unmodifiableMap(result);
    }

    /**
     * The space maps to '¨', matching the UMLAUT key label.
     */
    private static Map<Character, Character> createAddUmlautMap() {
        TreeMap<Character, Character> result = new TreeMap<>();
        result.put(' ', '¨');
        result.put('A', 'Ä');
        result.put('a', 'ä');
        result.put('E', 'Ë');
        result.put('e', 'ë');
        result.put('I', 'Ï');
        result.put('i', 'ï');
        result.put('O', 'Ö');
        result.put('o', 'ö');
        result.put('U', 'Ü');
        result.put('u', 'ü');
        result.put('W', 'Ẅ');
        result.put('w', 'ẅ');
        result.put('Y', 'Ÿ');
        result.put('y', 'ÿ');
        return Collections.unmodifiableMap(result);
    }

    //throws exception if a diacritic is given but invalid
    public static void checkValidDiacritic(String pendingDiacriticAsStringOrNull, BrightKeyboardView.ModifierMode modifierMode) throws Exception{
        // Null means no diacritic is pending and is accepted without a check.
        if(pendingDiacriticAsStringOrNull == null){
            return;
        }

        // The length test runs first, so "" throws this Exception rather than an index error.
        // Example: "^" passes because it begins the CIRCUMFLEX label; "^^" fails on length and "a"
        // fails on membership. modifierMode is used only in the message.
        if((pendingDiacriticAsStringOrNull.length() != 1) || !DIACRITIC_CHARS_SET.contains(pendingDiacriticAsStringOrNull.charAt(0))){
            throw new Exception("Expected diacritic for char in modifier mode " + modifierMode + ", but found char '" + pendingDiacriticAsStringOrNull + "'. Possible values: " + EasyUtil.toString(DIACRITIC_CHARS_SET, "'", "'", ", "));
        }

    }

    /**
     * Each check below returns the input unchanged instead of failing, so callers can pass any
     * string and get either the marked char or the original back.
     */
    public static String applyDiacritic(String charWithoutDiacriticOrNull, Diacritic diacritic){
        if(charWithoutDiacriticOrNull == null){
            return charWithoutDiacriticOrNull;
        }
        if(diacritic == null){
            return charWithoutDiacriticOrNull;
        }
        // Only a single UTF-16 char can be mapped; "ab", or a character stored as a surrogate
        // pair, comes back as is.
        if(charWithoutDiacriticOrNull.length() != 1){
            return charWithoutDiacriticOrNull;
        }

        Map<Character, Character> addMap = DIACITIC_TO_ADD_MAP_MAP.get(diacritic);
        if(addMap == null){
            return charWithoutDiacriticOrNull;
        }

        // Example: "e" with ACCENT_ACUTE finds 'é'; "q" with ACCENT_ACUTE has no entry and stays
        // "q".
        Character addedDiacriticOrNull = addMap.get(charWithoutDiacriticOrNull.charAt(0));
        if(addedDiacriticOrNull == null){
            return charWithoutDiacriticOrNull;
        }

        // Concatenating the Character with "" turns it into a one-char String.
        return addedDiacriticOrNull + "";
    }

    /**
     * Returns null for null, for a string without the prefix or suffix, and for an unknown label,
     * so callers can feed it arbitrary tags.
     */
    public static Diacritic readDiacriticFromTag(String tagOrNull){
        if(tagOrNull == null){
            return null;
        }
        if(!tagOrNull.startsWith(DIACRITC_TAG_PREFIX)){
            return null;
        }
        if(!tagOrNull.endsWith(DIACRITC_TAG_SUFFIX)){
            return null;
        }
        // Trace for "$diacritic{umlaut}": cutting the 11-char prefix leaves "umlaut}", and the
        // next line drops the "}" to get "umlaut".
        String diacriticLabelInTag = tagOrNull.substring(DIACRITC_TAG_PREFIX.length());
        diacriticLabelInTag = diacriticLabelInTag.substring(0, diacriticLabelInTag.length() - 1);
        // "$diacritic{}" leaves an empty label and gives null, as does any unknown or wrongly
        // cased label.
        return DIACRITIC_LABEL_IN_TAG.get(diacriticLabelInTag);
    }

    /**
     * All 16 constants have a key label, so the result is null only for null input.
     */
    public static String getKeyLabel(Diacritic diacriticOrNull) {
        if(diacriticOrNull == null){
            return null;
        }
        return DIACRITIC_TO_KEY_LABEL_MAP.get(diacriticOrNull);
    }

    /**
     * Searches the 16 tag labels linearly for the matching value. The output round-trips:
     * createTag(UMLAUT) gives "$diacritic{umlaut}", which readDiacriticFromTag maps back to
     * UMLAUT.
     */
    public static String createTag(Diacritic diacriticOrNull) {
        if(diacriticOrNull == null){
            return null;
        }
        for(Map.Entry<String, Diacritic> next: DIACRITIC_LABEL_IN_TAG.entrySet()){
            if(next.getValue().equals(diacriticOrNull)){
                return DIACRITC_TAG_PREFIX + next.getKey() + DIACRITC_TAG_SUFFIX;
            }
        }
        // Reached only when the given constant is missing from the tag-label map.
        return null;
    }
}
