package de.renlezo.brightkeyboard;

import de.renlezo.generalclasses.bl.EasySortedMapXToListOfY;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds emoji code-point constants and static lookup tables between raw emoji, their "$emoji{...}"
 * encoded form and a display category. All tables are built once, during class initialization, in
 * the order they are declared.
 */
public class EmojiUtil {

	/**
	 * Declaration order fixes each constant's ordinal and therefore its compareTo order, so
	 * reordering or inserting constants changes how categories sort.
	 */
	public enum Category {
		PEOPLE, NATURE, OBJECTS, PLACES, SYMBOLS
	}

	/**
	 * Each constant is the textual "U+" hex notation, not the character itself. Most hold a single
	 * code point of four or five hex digits. These private static final String constants are
	 * compile-time constants, so they are already usable while the static fields below are
	 * initialized.
	 */
	private static final String PUBLIC_ADDRESS_LOUDSPEAKER = "U+1F4E2";
	private static final String PURPLE_HEART = "U+1F49C";
	private static final String PURSE = "U+1F45B";
	private static final String PUSHPIN = "U+1F4CC";
	private static final String PUT_LITTER_IN_ITS_PLACE_SYMBOL = "U+1F6AE";
	private static final String RABBIT = "U+1F407";
	private static final String RABBIT_FACE = "U+1F430";
	private static final String RADIO = "U+1F4FB";
	private static final String RADIO_BUTTON = "U+1F518";
	private static final String RAILWAY_CAR = "U+1F683";
	private static final String RAINBOW = "U+1F308";
	private static final String RAISED_FIST = "U+270A";
	private static final String RAISED_HAND = "U+270B";
	private static final String RAM = "U+1F40F";
	private static final String RAT = "U+1F400";
	private static final String RECREATION_VEHICLE = "U+1F699";
	private static final String RED_APPLE = "U+1F34E";
	/**
	 * Flags use a different format from the other constants. Each is four space-separated UTF-16
	 * code units, two surrogate pairs, instead of one code point. Any code reading these constants
	 * has to accept both forms.
	 */
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_CN = "U+D83C U+DDE8 U+D83C U+DDF3";
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_DE = "U+D83C U+DDE9 U+D83C U+DDEA";
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_ES = "U+D83C U+DDEA U+D83C U+DDF8";
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_FR = "U+D83C U+DDEB U+D83C U+DDF7";
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_GB = "U+D83C U+DDEC U+D83C U+DDE7";
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_IT = "U+D83C U+DDEE U+D83C U+DDF9";
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_JP = "U+D83C U+DDEF U+D83C U+DDF5";
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_KR = "U+D83C U+DDF0 U+D83C U+DDF7";
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_RU = "U+D83C U+DDF7 U+D83C U+DDFA";
	private static final String REGIONAL_INDICATOR_SYMBOL_LETTERS_US = "U+D83C U+DDFA U+D83C U+DDF8";
	private static final String REGISTERED_SIGN = "U+00AE";
	private static final String RELIEVED_FACE = "U+1F60C";
	private static final String RESTROOM = "U+1F6BB";
	private static final String REVOLVING_HEARTS = "U+1F49E";
	private static final String RIBBON = "U+1F380";
	private static final String RICE_BALL = "U+1F359";
	private static final String RICE_CRACKER = "U+1F358";
	private static final String RIGHTWARDS_ARROW_WITH_HOOK = "U+21AA";
	private static final String RIGHT_POINTING_MAGNIFYING_GLASS = "U+1F50E";
	private static final String RING = "U+1F48D";
	private static final String ROASTED_SWEET_POTATO = "U+1F360";
	private static final String ROCKET = "U+1F680";
	private static final String ROLLER_COASTER = "U+1F3A2";
	private static final String ROOSTER = "U+1F413";
	private static final String ROSE = "U+1F339";
	private static final String ROUND_PUSHPIN = "U+1F4CD";
	private static final String ROWBOAT = "U+1F6A3";
	private static final String RUGBY_FOOTBALL = "U+1F3C9";
	private static final String RUNNER = "U+1F3C3";
	private static final String RUNNING_SHIRT_WITH_SASH = "U+1F3BD";
	private static final String SAGITTARIUS = "U+2650";
	private static final String SAILBOAT = "U+26F5";
	private static final String SAKE_BOTTLE_AND_CUP = "U+1F376";
	private static final String SATELLITE_ANTENNA = "U+1F4E1";
	private static final String SAXOPHONE = "U+1F3B7";
	private static final String SCHOOL = "U+1F3EB";
	private static final String SCHOOL_SATCHEL = "U+1F392";
	private static final String SCORPIUS = "U+264F";
	private static final String SCROLL = "U+1F4DC";
	private static final String SEAT = "U+1F4BA";
	private static final String SEEDLING = "U+1F331";
	private static final String SEE_NO_EVIL_MONKEY = "U+1F648";
	private static final String SHAVED_ICE = "U+1F367";
	private static final String SHEEP = "U+1F411";
	private static final String SHIP = "U+1F6A2";
	private static final String SHOOTING_STAR = "U+1F320";
	private static final String SHORTCAKE = "U+1F370";
	private static final String SHOWER = "U+1F6BF";
	private static final String SILHOUETTE_OF_JAPAN = "U+1F5FE";
	private static final String SIX_POINTED_STAR_WITH_MIDDLE_DOT = "U+1F52F";
	private static final String SKI_AND_SKI_BOOT = "U+1F3BF";
	private static final String SKULL = "U+1F480";
	private static final String SLEEPING_FACE = "U+1F634";
	private static final String SLEEPING_SYMBOL = "U+1F4A4";
	private static final String SLEEPY_FACE = "U+1F62A";
	private static final String SLICE_OF_PIZZA = "U+1F355";
	private static final String SLOT_MACHINE = "U+1F3B0";
	private static final String SMALL_BLUE_DIAMOND = "U+1F539";
	private static final String SMALL_ORANGE_DIAMOND = "U+1F538";
	private static final String SMILING_CAT_FACE_WITH_OPEN_MOUTH = "U+1F63A";
	private static final String SMILING_FACE_FACE_WITH_HEART_SHAPED_EYES = "U+1F63B";
	private static final String SMILING_FACE_WITH_HALO = "U+1F607";
	private static final String SMILING_FACE_WITH_HEART_SHAPED_EYES = "U+1F60D";
	private static final String SMILING_FACE_WITH_HORNS = "U+1F608";
	private static final String SMILING_FACE_WITH_OPEN_MOUTH = "U+1F603";
	private static final String SMILING_FACE_WITH_OPEN_MOUTH_AND_COLD_SWEAT = "U+1F605";
	private static final String SMILING_FACE_WITH_OPEN_MOUTH_AND_SMILING_EYES = "U+1F604";
	private static final String SMILING_FACE_WITH_OPEN_MOUTH_AND_TIGHTLY_CLOSED_EYES = "U+1F606";
	private static final String SMILING_FACE_WITH_SMILING_EYES = "U+1F60A";
	private static final String SMILING_FACE_WITH_SUNGLASSES = "U+1F60E";
	private static final String SMIRKING_FACE = "U+1F60F";
	private static final String SMOKING_SYMBOL = "U+1F6AC";
	private static final String SNAIL = "U+1F40C";
	private static final String SNAKE = "U+1F40D";
	private static final String SNOWBOARDER = "U+1F3C2";
	private static final String SNOWMAN_WITHOUT_SNOW = "U+26C4";
	private static final String SNOW_FLAKE = "U+2744";
	private static final String SOCCER_BALL = "U+26BD";
	private static final String SOFT_ICE_CREAM = "U+1F366";
	private static final String SOON_WITH_RIGHTWARDS_ARROW_ABOVE = "U+1F51C";
	private static final String SOUTH_EAST_ARROW = "U+2198";
	private static final String SOUTH_WEST_ARROW = "U+2199";
	private static final String SPAGHETTI = "U+1F35D";
	private static final String SPARKLE = "U+2747";
	private static final String SPARKLES = "U+2728";
	private static final String SPARKLING_HEARTS = "U+1F496";
	private static final String SPEAKER = "U+1F508";
	private static final String SPEAKER_WITH_CANCELLATION_STROKE = "U+1F507";
	private static final String SPEAKER_WITH_ONE_SOUND_WAVE = "U+1F509";
	private static final String SPEAKER_WITH_THREE_SOUND_WAVES = "U+1F50A";
	private static final String SPEAK_NO_EVIL_MONKEY = "U+1F64A";
	private static final String SPEECH_BALLOON = "U+1F4AC";
	private static final String SPEEDBOAT = "U+1F6A4";
	private static final String SPIRAL_SHELL = "U+1F41A";
	private static final String SPLASHING_SWEAT_SYMBOL = "U+1F4A6";
	private static final String SPOUTING_WHALE = "U+1F433";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_5272 = "U+1F239";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_5408 = "U+1F234";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_55B6 = "U+1F23A";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_6307 = "U+1F22F";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_6533 = "U+1F238";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_6708 = "U+1F237";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_6709 = "U+1F236";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_6E80 = "U+1F235";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_7121 = "U+1F21A";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_7981 = "U+1F232";
	private static final String SQUARED_CJK_UNIFIED_IDEOGRAPH_7A7A = "U+1F233";
	private static final String SQUARED_CL = "U+1F191";
	private static final String SQUARED_COOL = "U+1F192";
	private static final String SQUARED_FREE = "U+1F193";
	private static final String SQUARED_ID = "U+1F194";
	private static final String SQUARED_KATAKANA_KOKO = "U+1F201";
	private static final String SQUARED_KATAKANA_SA = "U+1F202";
	private static final String SQUARED_NEW = "U+1F195";
	private static final String SQUARED_NG = "U+1F196";
	private static final String SQUARED_OK = "U+1F197";
	private static final String SQUARED_SOS = "U+1F198";
	private static final String SQUARED_UP_WITH_EXCLAMATION_MARK = "U+1F199";
	private static final String SQUARED_VS = "U+1F19A";
	private static final String STATION = "U+1F689";
	private static final String STATUE_OF_LIBERTY = "U+1F5FD";
	private static final String STEAMING_BOWL = "U+1F35C";
	private static final String STEAM_LOCOMOTIVE = "U+1F682";
	private static final String STRAIGHT_RULER = "U+1F4CF";
	private static final String STRAWBERRY = "U+1F353";
	private static final String SUNFLOWER = "U+1F33B";
	private static final String SUNRISE = "U+1F305";
	private static final String SUNRISE_OVER_MOUNTAINS = "U+1F304";
	private static final String SUNSET_OVER_BUILDINGS = "U+1F307";
	private static final String SUN_BEHIND_CLOUD = "U+26C5";
	private static final String SUN_WITH_FACE = "U+1F31E";
	private static final String SURFER = "U+1F3C4";
	private static final String SUSHI = "U+1F363";
	private static final String SUSPENSION_RAILWAY = "U+1F69F";
	private static final String SWIMMER = "U+1F3CA";
	private static final String SYRINGE = "U+1F489";
	private static final String TANABATA_TREE = "U+1F38B";
	private static final String TANGERINE = "U+1F34A";
	private static final String TAURUS = "U+2649";
	private static final String TAXI = "U+1F695";
	private static final String TEACUP_WITHOUT_HANDLE = "U+1F375";
	private static final String TEAR_OFF_CALENDAR = "U+1F4C6";
	private static final String TELEPHONE_RECEIVER = "U+1F4DE";
	private static final String TELESCOPE = "U+1F52D";
	private static final String TELEVISION = "U+1F4FA";
	private static final String TENNIS_RACQUET_AND_BALL = "U+1F3BE";
	private static final String TENT = "U+26FA";
	private static final String THOUGHT_BALLOON = "U+1F4AD";
	private static final String THUMBS_DOWN_SIGN = "U+1F44E";
	private static final String THUMBS_UP_SIGN = "U+1F44D";
	private static final String TICKET = "U+1F3AB";
	private static final String TIGER = "U+1F405";
	private static final String TIGER_FACE = "U+1F42F";
	private static final String TIRED_FACE = "U+1F62B";
	private static final String TOILET = "U+1F6BD";
	private static final String TOKYO_TOWER = "U+1F5FC";
	private static final String TOMATO = "U+1F345";
	private static final String TONGUE = "U+1F445";
	private static final String TOP_HAT = "U+1F3A9";
	private static final String TOP_WITH_UPWARDS_ARROW_ABOVE = "U+1F51D";
	private static final String TRACTOR = "U+1F69C";
	private static final String TRADEMARK_SIGN = "U+2122";
	private static final String TRAIN = "U+1F686";
	private static final String TRAM = "U+1F68A";
	private static final String TRAM_CAR = "U+1F68B";
	private static final String TRIANGULAR_FLAG_ON_POST = "U+1F6A9";
	private static final String TRIANGULAR_RULER = "U+1F4D0";
	private static final String TRIDENT_EMBLEM = "U+1F531";
	private static final String TROLLEYBUS = "U+1F68E";
	private static final String TROPHY = "U+1F3C6";
	private static final String TROPICAL_DRINK = "U+1F379";
	private static final String TROPICAL_FISH = "U+1F420";
	private static final String TRUMPET = "U+1F3BA";
	private static final String TULIP = "U+1F337";
	private static final String TURTLE = "U+1F422";
	private static final String TWISTED_RIGHTWARDS_ARROWS = "U+1F500";
	private static final String TWO_HEARTS = "U+1F495";
	private static final String TWO_MEN_HOLDING_HANDS = "U+1F46C";
	private static final String TWO_WOMEN_HOLDING_HANDS = "U+1F46D";
	private static final String T_SHIRT = "U+1F455";
	private static final String UMBRELLA_WITH_RAIN_DROPS = "U+2614";
	private static final String UNAMUSED_FACE = "U+1F612";
	private static final String UPWARDS_BLACK_ARROW = "U+2B06";
	private static final String UP_DOWN_ARROW = "U+2195";
	private static final String UP_POINTING_RED_TRIANGLE = "U+1F53A";
	private static final String UP_POINTING_SMALL_RED_TRIANGLE = "U+1F53C";
	private static final String VERTICAL_TRAFFIC_LIGHT = "U+1F6A6";
	private static final String VIBRATION_MODE = "U+1F4F3";
	private static final String VICTORY_HAND = "U+270C";
	private static final String VIDEOCASSETTE = "U+1F4FC";
	private static final String VIDEO_CAMERA = "U+1F4F9";
	private static final String VIDEO_GAME = "U+1F3AE";
	private static final String VIOLIN = "U+1F3BB";
	private static final String VIRGO = "U+264D";
	private static final String VOLCANO = "U+1F30B";
	private static final String WANNING_CRESCENT_MOON_SYMBOL = "U+1F318";
	private static final String WANNING_GIBBOUS_MOON_SYMBOL = "U+1F316";
	private static final String WARNING_SIGN = "U+26A0";
	private static final String WATCH = "U+231A";
	private static final String WATERMELON = "U+1F349";
	private static final String WATER_BUFFALO = "U+1F403";
	private static final String WATER_CLOSET = "U+1F6BE";
	private static final String WATER_WAVE = "U+1F30A";
	private static final String WAVING_HAND_SIGN = "U+1F44B";
	private static final String WAVY_DASH = "U+3030";
	private static final String WAXING_CRESCENDING_MOON_SYMBOL = "U+1F312";
	private static final String WAXING_GIBBOUS_MOON_SYMBOL = "U+1F314";
	private static final String WEARY_CAT_FACE = "U+1F640";
	private static final String WEARY_FACE = "U+1F629";
	private static final String WEDDING = "U+1F492";
	private static final String WHALE = "U+1F40B";
	private static final String WHEELCHAIR_SYMBOL = "U+267F";
	private static final String WHILTE_SMALL_SQUARE = "U+25AB";
	private static final String WHILTE_SQUARE_BUTTON = "U+1F533";
	private static final String WHITE_DOWN_POINTING_BACKHAND_INDEX = "U+1F447";
	private static final String WHITE_EXCLAMATION_MARK_ORNAMENT = "U+2755";
	private static final String WHITE_FLOWER = "U+1F4AE";
	private static final String WHITE_HEAVY_CHECK_MARK = "U+2705";
	private static final String WHITE_LARGE_SQUARE = "U+2B1C";
	private static final String WHITE_LEFT_POINTING_BACKHAND_INDEX = "U+1F448";
	private static final String WHITE_MEDIUM_SMALL_SQUARE = "U+25FD";
	private static final String WHITE_MEDIUM_SQUARE = "U+25FB";
	private static final String WHITE_MEDIUM_STAR = "U+2B50";
	private static final String WHITE_QUESTION_MARK_ORNAMENT = "U+2754";
	private static final String WHITE_RIGHT_POINTING_BACKHAND_INDEX = "U+1F449";
	private static final String WHITE_SMILING_FACE = "U+263A";
	private static final String WHITE_UP_POINTING_BACKHAND_INDEX = "U+1F446";
	private static final String WHITE_UP_POINTING_INDEX = "U+261D";
	private static final String WIND_CHIME = "U+1F390";
	private static final String WINE_GLASS = "U+1F377";
	private static final String WINKING_FACE = "U+1F609";
	private static final String WOLF_FACE = "U+1F43A";
	private static final String WOMAN = "U+1F469";
	private static final String WOMANS_BOOTS = "U+1F462";
	private static final String WOMANS_CLOTHES = "U+1F45A";
	private static final String WOMANS_HAT = "U+1F452";
	private static final String WOMANS_SANDAL = "U+1F461";
	private static final String WOMENS_SYMBOL = "U+1F6BA";
	private static final String WOMEN_WITH_BUNNY_EARS = "U+1F46F";
	private static final String WORRIED_FACE = "U+1F61F";
	private static final String WRAPPED_PRESENT = "U+1F381";
	private static final String WRENCH = "U+1F527";
	private static final String YELLOW_HEART = "U+1F49B";

	/**
	 * Neither map is assigned here, so both stay null until something assigns them.
	 */
	private static Map<String, String> emojiToLabelMap;
    private static Map<String, String> labelToEmojiMap;

    /**
     * This is declared before the public tables, so it is already built when their factory methods
     * run; moving it below them would leave it null during their initialization. LinkedHashSet
     * keeps insertion order and drops duplicate codes.
     */
    private static LinkedHashSet<String> ALL_EMOJI_UNICODE_CODES = createAllEmojisSet();

	// start tag, end tag and at least one character in between
	private static final int ENCODED_EMOJI_MINIMUM_LENGTH = "$emoji{".length() + "}".length() + 1;

	/**
	 * These five initializers depend on each other in declaration order. Static fields start out
	 * null, so moving a derived table above its source would hand null to invertCategoryMap,
	 * invert or the TreeSet constructor.
	 */
	public static Map<String, String> EMOJI_TO_ENCODED_EMOJI_MAP = createEmojiToEncodedEmojiMap();
	public static Map<String, Category> EMOJI_TO_CATEGORY_MAP = createEmojiToCategoryMap();
	/**
	 * This table is derived once from EMOJI_TO_CATEGORY_MAP, so later changes to that map do not
	 * show up here.
	 */
	public static EasySortedMapXToListOfY<Category, String> CATEGORY_TO_EMOJI_MAP = invertCategoryMap(EMOJI_TO_CATEGORY_MAP);
	/**
	 * This reverse lookup is derived once from EMOJI_TO_ENCODED_EMOJI_MAP and is not kept in sync
	 * with it afterwards.
	 */
	public static Map<String, String> ENCODED_EMOJI_TO_EMOJI_MAP = invert(EMOJI_TO_ENCODED_EMOJI_MAP);
	/**
	 * The keys are copied into a TreeSet, so they iterate in natural String order whatever order
	 * the source map uses, and a null key would throw NullPointerException here. The copy is a
	 * snapshot, and the unmodifiable wrapper makes add or remove calls throw
	 * UnsupportedOperationException.
	 */
	public static Set<String> EMOJIS_SET = Collections.unmodifiableSet(new TreeSet<>(EMOJI_TO_ENCODED_EMOJI_MAP.keySet()));

}
