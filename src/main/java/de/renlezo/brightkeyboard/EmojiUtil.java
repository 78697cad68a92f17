/*
 * Converts emoji text to plain "$emoji{U+...}" markers and back, and sorts emoji into five display
 * categories with localized names. At class load, createAllEmojisSet supplies "U+" code strings
 * and createEmojiToEncodedEmojiMap pairs each code's toChar text with its marker. invert, a
 * TreeSet copy and invertCategoryMap then derive the reverse and grouped views, so these static
 * fields depend on their textual order. encodeEmojis, decodeEmojis and
 * determineContainsOnlyEmojisOrWhiteSpace do substring replacement over those maps. Category
 * tables are keyed by code strings, while encoding and label tables are keyed by emoji text; label
 * maps need a Context, so they are built on first request and cached.
 */
package de.renlezo.brightkeyboard;

import android.content.Context;

import de.renlezo.generalclasses.bl.EasySortedMapXToListOfY;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds emoji code-point constants and static lookup tables between raw emoji, their "$emoji{...}"
 * encoded form and a display category. All tables are built once, during class initialization, in
 * the order they are declared.
 *
 * Named Unicode code points for emoji, each stored as a "U+" hex string, together with the fixed
 * prefix and suffix of the $emoji{...} marker text.
 *
 * Static emoji tables keyed by "U+" code strings. They are a category table, a label map built on
 * demand, and a map from emoji text to its "$emoji{...}" placeholder.
 */
public class EmojiUtil {

	/**
	 * Declaration order fixes each constant's ordinal and therefore its compareTo order, so
	 * reordering or inserting constants changes how categories sort.
	 *
	 * Enum values compare by declaration order. Any sorting keyed by Category, such as the map
	 * built in invertCategoryMap, follows this order, so reordering the constants reorders the
	 * categories.
	 *
	 * Declaration order fixes values() and ordinal(), and the puts in createEmojiToCategoryMap are
	 * grouped in the same order. Reordering the constants changes both.
	 */
	public enum Category {
		/**
		 * A category is stored as an enum value in EMOJI_TO_CATEGORY_MAP and as a key of
		 * CATEGORY_TO_EMOJI_MAP, and getLabel turns it into display text through a CATEGORY_*
		 * string resource. createEmojiToCategoryMap assigns codes in runs that follow this
		 * declaration order: PEOPLE first, then NATURE, OBJECTS, PLACES, and SYMBOLS last.
		 */
		PEOPLE, NATURE, OBJECTS, PLACES, SYMBOLS
	}

    /**
     * Text that opens a marker. createEmojiToEncodedEmojiMap, decodeEmojis and
     * ENCODED_EMOJI_MINIMUM_LENGTH write "$emoji{" as a literal instead of reading this constant.
     * Changing the marker format therefore means editing those places as well, or encoding and
     * decoding would disagree. Text already stored with the old prefix would also stop decoding,
     * because markers are matched as exact substrings.
     */
    private static final String ENCODING_PREFIX = "$emoji{";
    /**
     * Text that closes a marker. The code strings used in this class contain no "}", so the first
     * "}" after "$emoji{" ends a marker, and no marker is a substring of another.
     * ENCODED_EMOJI_MINIMUM_LENGTH counts this one character.
     */
    private static final String ENCODING_SUFFIX = "}";

    /**
     * The code strings here share one format: "U+" followed by at least four upper-case hex
     * digits, with the parts of a sequence separated by single spaces. Lookups compare these
     * strings as text, so "U+1f6a1" or "U+1F6A1 " would not match the entry "U+1F6A1" even though
     * they name the same code point.
     */
    private static final String AERIAL_TRAMWAY = "U+1F6A1";
    private static final String AIRPLANE = "U+2708";
    private static final String ALARM_CLOCK = "U+23F0";
    private static final String ALIEN_MONSTER = "U+1F47E";
    private static final String AMBULANCE = "U+1F691";
    private static final String AMERICAN_FOOTBALL = "U+1F3C8";
    private static final String ANCHOR = "U+2693";
    private static final String ANGER_SYMBOL = "U+1F4A2";
    private static final String ANGRY_FACE = "U+1F620";
    private static final String ANGUISHED_FACE = "U+1F627";
    private static final String ANT = "U+1F41C";
    private static final String ANTENNA_WITH_BARS = "U+1F4F6";
    private static final String ANTICLOCKWISE_DOWNWARDS_AND_UPWARDS_OPEN_CIRCLE_ARROWS = "U+1F504";
    /**
     * The twelve zodiac codes are consecutive, U+2648 for ARIES up to U+2653, which is ARIES plus
     * 11. The constants here give TAURUS U+2649, CANCER U+264B, VIRGO U+264D, SCORPIUS U+264F,
     * SAGITTARIUS U+2650, CAPRICORN U+2651 and AQUARIUS U+2652. createAllEmojisSet adds them in
     * that numeric order, followed by U+26CE.
     */
    private static final String AQUARIUS = "U+2652";
    private static final String ARIES = "U+2648";
    private static final String ARROW_POINTING_RIGHTWARDS_THEN_CURVING_DOWNWARDS = "U+2935";
    private static final String ARROW_POINTING_RIGHTWARDS_THEN_CURVING_UPWARDS = "U+2934";
    private static final String ARTICULATED_LORRY = "U+1F69B";
    private static final String ARTIST_PALETTE = "U+1F3A8";
    private static final String ASTONISHED_FACE = "U+1F632";
    private static final String ATHLETIC_SHOE = "U+1F45F";
    private static final String AUBERGINE = "U+1F346";
    private static final String AUTOMATED_TELLER_MACHINE = "U+1F3E7";
    private static final String AUTOMOBILE = "U+1F697";
    private static final String BABY = "U+1F476";
    private static final String BABY_ANGEL = "U+1F47C";
    private static final String BABY_BOTTLE = "U+1F37C";
    private static final String BABY_CHICK = "U+1F424";
    private static final String BABY_SYMBOL = "U+1F6BC";
    private static final String BACK_WITH_LEFTWARDS_ARROW_ABOVE = "U+1F519";
    private static final String BACTRIAN_CAMEL = "U+1F42B";
    private static final String BAGGAGE_CLAIM = "U+1F6C4";
    private static final String BALLOON = "U+1F388";
    private static final String BALLOT_BOX_WITH_CHECK = "U+2611";
    private static final String BANANA = "U+1F34C";
    private static final String BANK = "U+1F3E6";
    /**
     * The banknote codes sit next to each other: yen U+1F4B4, dollar U+1F4B5, euro U+1F4B6 and
     * pound U+1F4B7. createAllEmojisSet adds them in the order yen, dollar, pound, euro, so their
     * position in that set does not follow the numbers.
     */
    private static final String BANKNOTE_WITH_DOLLAR_SIGN = "U+1F4B5";
    private static final String BANKNOTE_WITH_EURO_SIGN = "U+1F4B6";
    private static final String BANKNOTE_WITH_POUND_SIGN = "U+1F4B7";
    private static final String BANKNOTE_WITH_YEN_SIGN = "U+1F4B4";
    private static final String BARBER_POLE = "U+1F488";
    private static final String BAR_CHART = "U+1F4CA";
    private static final String BASEBALL = "U+26BE";
    private static final String BASKETBALL_AND_HOOP = "U+1F3C0";
    private static final String BATH = "U+1F6C0";
    private static final String BATHTUB = "U+1F6C1";
    private static final String BATTERY = "U+1F50B";
    private static final String BEAR_FACE = "U+1F43B";
    private static final String BEATING_HEART = "U+1F493";
    private static final String BEER_MUG = "U+1F37A";
    private static final String BELL = "U+1F514";
    private static final String BELL_WITH_CANCELLATION_STROKE = "U+1F515";
    private static final String BENTO_BOX_ = "U+1F371";
    private static final String BICYCLE = "U+1F6B2";
    private static final String BIKINI = "U+1F459";
    private static final String BILLIARDS = "U+1F3B1";
    private static final String BIRD = "U+1F426";
    private static final String BIRTHDAY_CAKE = "U+1F382";
    private static final String BLACK_CLUB_SUIT = "U+2663";
    private static final String BLACK_DIAMOND_SUITE = "U+2666";
    /**
     * The four black double triangles are consecutive: right U+23E9, left U+23EA, up U+23EB and
     * down U+23EC, as the constants on the neighbouring lines show. The tables add them in the
     * order left, right, up, down.
     */
    private static final String BLACK_DOWN_POINTING_DOUBLE_TRIANGLE = "U+23EC";
    private static final String BLACK_HEART_SUIT = "U+2665";
    private static final String BLACK_LARGE_SQUARE = "U+2B1B";
    private static final String BLACK_LEFT_POINTING_DOUBLE_TRIANGLE = "U+23EA";
    private static final String BLACK_LEFT_POINTING_TRIANGLE = "U+25C0";
    private static final String BLACK_MEDIUM_SMALL_SQUARE = "U+25FE";
    private static final String BLACK_MEDIUM_SQUARE = "U+25FC";
    private static final String BLACK_NIB = "U+2712";
    private static final String BLACK_QUESTION_MARK_ORNAMENT = "U+2753";
    private static final String BLACK_RIGHTWARDS_ARROW = "U+27A1";
    private static final String BLACK_RIGHT_POINTING_DOUBLE_TRIANGLE = "U+23E9";
    private static final String BLACK_RIGHT_POINTING_TRIANGLE = "U+25B6";
    private static final String BLACK_SCISSORS = "U+2702";
    private static final String BLACK_SMALL_SQUARE = "U+25AA";
    private static final String BLACK_SPADE_SUIT = "U+2660";
    private static final String BLACK_SQUARE_BUTTON = "U+1F532";
    private static final String BLACK_SUN_WITH_RAYS = "U+2600";
    private static final String BLACK_TELEPHONE = "U+260E";
    private static final String BLACK_UNIVERSAL_RECYCLING_SYMBOL = "U+267B";
    private static final String BLACK_UP_POINTING_DOUBLE_TRIANGLE = "U+23EB";
    private static final String BLOSSOM = "U+1F33C";
    private static final String BLOWFISH = "U+1F421";
    private static final String BLUE_BOOK = "U+1F4D8";
    private static final String BLUE_HEART = "U+1F499";
    private static final String BOAR = "U+1F417";
    private static final String BOMB = "U+1F4A3";
    private static final String BOOKMARK = "U+1F516";
    private static final String BOOKMARK_TABS = "U+1F4D1";
    private static final String BOOKS = "U+1F4DA";
    private static final String BOUQET = "U+1F490";
    private static final String BOWLING = "U+1F3B3";
    private static final String BOY = "U+1F466";
    private static final String BREAD = "U+1F35E";
    private static final String BRIDE_WITH_VEIL = "U+1F470";
    private static final String BRIDGE_AT_NIGHT = "U+1F309";
    private static final String BRIEFCASE = "U+1F4BC";
    private static final String BROKEN_HEART = "U+1F494";
    private static final String BUG = "U+1F41B";
    private static final String BUS = "U+1F68C";
    private static final String BUSTS_IN_SILHOUETTE = "U+1F465";
    private static final String BUST_IN_SILHOUETTE = "U+1F464";
    private static final String BUS_STOP = "U+1F68F";
    private static final String BYCICLIST_ = "U+1F6B4";
    private static final String CACTUS = "U+1F335";
    private static final String CALENDAR = "U+1F4C5";
    private static final String CAMERA = "U+1F4F7";
    private static final String CANCER = "U+264B";
    private static final String CANDY = "U+1F36C";
    private static final String CAPRICORN = "U+2651";
    private static final String CARD_INDEX = "U+1F4C7";
    private static final String CAROUSEL_HORSE = "U+1F3A0";
    private static final String CARP_STREAMER = "U+1F38F";
    private static final String CAT = "U+1F408";
    private static final String CAT_FACE = "U+1F431";
    private static final String CAT_FACE_WITH_TEARS_OF_JOY = "U+1F639";
    private static final String CAT_FACE_WITH_WRY_SMILE = "U+1F63C";
    private static final String CHART_WITH_DOWNWARD_TREND = "U+1F4C9";
    private static final String CHART_WITH_UPWARDS_TREND = "U+1F4C8";
    private static final String CHART_WITH_UPWARDS_TREND_AND_YEN_SIGN = "U+1F4B9";
    private static final String CHECKERED_FLAG = "U+1F3C1";
    private static final String CHEERING_MEGAPHONE = "U+1F4E3";
    private static final String CHERRIES = "U+1F352";
    private static final String CHERRY_BLOSSOM = "U+1F338";
    private static final String CHESTNUT = "U+1F330";
    private static final String CHICKEN = "U+1F414";
    private static final String CHILDREN_CROSSING = "U+1F6B8";
    private static final String CHOCOLATE_BAR = "U+1F36B";
    private static final String CHRISTMAS_TREE = "U+1F384";
    private static final String CHURCH = "U+26EA";
    private static final String CINEMA = "U+1F3A6";
    private static final String CIRCLED_IDEOGRAPH_ACCEPT = "U+1F251";
    private static final String CIRCLED_IDEOGRAPH_ADVANTAGE = "U+1F250";
    private static final String CIRCLED_IDEOGRAPH_CONGRATULATIONS = "U+3297";
    private static final String CIRCLED_IDEOGRAPH_SECRET = "U+3299";
    private static final String CIRCLED_LATIN_CAPITAL_LETTER_M = "U+24C2";
    private static final String CIRCUS_TENT = "U+1F3AA";
    private static final String CITYSCAPE_AT_DUSK = "U+1F306";
    private static final String CLAPPER_BOARD = "U+1F3AC";
    private static final String CLAPPING_HANDS_SIGN = "U+1F44F";
    private static final String CLINKING_BEER_MUGS = "U+1F37B";
    private static final String CLIPBOARD = "U+1F4CB";
    private static final String CLOCKWISE_DOWNWARDS_AND_UPWARDS_OPEN_CIRCLE_ARROWS = "U+1F503";
    private static final String CLOCKWISE_RIGHTWARDS_AND_LEFTWARDS_ARTOWS_WITH_CIRCLED_ONE_OVERLAY = "U+1F502";
    private static final String CLOCKWISE_RIGHTWARDS_AND_LEFTWARDS_OPEN_CIRCLE_ARROWS = "U+1F501";
    /**
     * Clock faces follow a fixed step. The face for hour h is U+1F550 plus h minus 1, and the
     * half-hour face is U+1F55C plus h minus 1. For example, eight o'clock is U+1F550 + 7 =
     * U+1F557 and twelve thirty is U+1F55C + 11 = U+1F567, matching the constants here. The tables
     * further down list these faces in a different order, with twelve first.
     */
    private static final String CLOCK_FACE_EIGHT_OCLOCK = "U+1F557";
    private static final String CLOCK_FACE_EIGHT_THIRTY = "U+1F563";
    private static final String CLOCK_FACE_ELEVEN_OCLOCK = "U+1F55A";
    private static final String CLOCK_FACE_ELEVEN_THIRTY = "U+1F566";
    private static final String CLOCK_FACE_FIVE_OCLOCK = "U+1F554";
    private static final String CLOCK_FACE_FIVE_THIRTY = "U+1F560";
    private static final String CLOCK_FACE_FOUR_OCLOCK = "U+1F553";
    private static final String CLOCK_FACE_FOUR_THIRTY = "U+1F55F";
    private static final String CLOCK_FACE_NINE_OCLOCK = "U+1F558";
    private static final String CLOCK_FACE_NINE_THIRTY = "U+1F564";
    private static final String CLOCK_FACE_ONE_OCLOCK = "U+1F550";
    private static final String CLOCK_FACE_ONE_THIRTY = "U+1F55C";
    private static final String CLOCK_FACE_SEVEN_OCLOCK = "U+1F556";
    private static final String CLOCK_FACE_SEVEN_THIRTY = "U+1F562";
    private static final String CLOCK_FACE_SIX_OCLOCK = "U+1F555";
    private static final String CLOCK_FACE_SIX_THIRTY = "U+1F561";
    private static final String CLOCK_FACE_TEN_OCLOCK = "U+1F559";
    private static final String CLOCK_FACE_TEN_THIRTY = "U+1F565";
    private static final String CLOCK_FACE_THREE_OCLOCK = "U+1F552";
    private static final String CLOCK_FACE_THREE_THIRTY = "U+1F55E";
    private static final String CLOCK_FACE_TWELVE_OCLOCK = "U+1F55B";
    private static final String CLOCK_FACE_TWELVE_THIRTY = "U+1F567";
    private static final String CLOCK_FACE_TWO_OCLOCK = "U+1F551";
    private static final String CLOCK_FACE_TWO_THIRTY = "U+1F55D";
    private static final String CLOSED_BOOK = "U+1F4D5";
    private static final String CLOSED_LOCK_WITH_KEY = "U+1F510";
    private static final String CLOSED_MAILBOX_WITH_LOWERED_FLAG = "U+1F4EA";
    private static final String CLOSED_MAILBOX_WITH_RAISED_FLAG = "U+1F4EB";
    private static final String CLOSED_UMBRELLA = "U+1F302";
    private static final String CLOUD = "U+2601";
    private static final String COLLISION_SYMBOL = "U+1F4A5";
    private static final String CONFETTI_BALL = "U+1F38A";
    private static final String CONFOUNDED_FACE = "U+1F616";
    private static final String CONFUSED_FACE = "U+1F615";
    private static final String CONSTRUCTION_SIGN = "U+1F6A7";
    private static final String CONSTRUCTION_WORKER = "U+1F477";
    private static final String CONVINIENCE_STORE = "U+1F3EA";
    private static final String COOKED_RICE = "U+1F35A";
    private static final String COOKIE = "U+1F36A";
    private static final String COOKING = "U+1F373";
    /**
     * Codes below U+1000 are zero-padded to four digits, as "U+00A9" is here. A string such as
     * "U+A9" would be a different key in the code-keyed tables and would produce a different
     * marker, even though it names the same character.
     */
    private static final String COPYRIGHT_SIGN = "U+00A9";
    private static final String COUPLE_WITH_HEART = "U+1F491";
    private static final String COW = "U+1F404";
    private static final String COW_FACE = "U+1F42E";
    private static final String CREDIT_CARD = "U+1F4B3";
    private static final String CRESCENT_MOON = "U+1F319";
    private static final String CROCODILE = "U+1F40A";
    private static final String CROSSED_FLAGS = "U+1F38C";
    private static final String CROSS_MARK = "U+274C";
    private static final String CROWN = "U+1F451";
    private static final String CRYING_CAT_FACE = "U+1F63F";
    private static final String CRYING_FACE = "U+1F622";
    private static final String CRYSTAL_BALL = "U+1F52E";
    private static final String CURLY_LOOP = "U+27B0";
    private static final String CURRENCY_EXCHANGE = "U+1F4B1";
    private static final String CURRY_AND_RICE = "U+1F35B";
    private static final String CUSTARD = "U+1F36E";
    private static final String CUSTOMS = "U+1F6C3";
    private static final String CYCLONE = "U+1F300";
    private static final String DANCER = "U+1F483";
    private static final String DANGO = "U+1F361";
    private static final String DASH_SYMBOL = "U+1F4A8";
    private static final String DECIDUOUS_TREE = "U+1F333";
    private static final String DELIVERY_TRUCK = "U+1F69A";
    private static final String DEPARTMENT_STORE = "U+1F3EC";
    private static final String DIAMOND_SHAPE_WITH_A_DOT_INSIDE = "U+1F4A0";
    private static final String DIRECT_HIT = "U+1F3AF";
    private static final String DISAPPOINTED_BUT_RELIEVED_FACE = "U+1F625";
    private static final String DISAPPOINTED_FACE = "U+1F61E";
    private static final String DIZZY_FACE = "U+1F635";
    private static final String DIZZY_SYMBOL = "U+1F4AB";
    private static final String DOG = "U+1F415";
    private static final String DOG_FACE = "U+1F436";
    private static final String DOLPHIN = "U+1F42C";
    private static final String DOOR = "U+1F6AA";
    private static final String DOUBLE_CURLY_LOOP = "U+27BF";
    private static final String DOUBLE_EXCLAMATION_MARK = "U+203C";
    private static final String DOUGHNUT = "U+1F369";
    private static final String DOWNWARDS_BLACK_ARROW = "U+2B07";
    private static final String DOWN_POINTING_RED_TRIANGLE = "U+1F53B";
    private static final String DOWN_POINTING_SMALL_RED_TRIANGLE = "U+1F53D";
    private static final String DO_NOT_LITTER_SYMBOL = "U+1F6AF";
    private static final String DRAGON = "U+1F409";
    private static final String DRAGON_FACE = "U+1F432";
    private static final String DRESS = "U+1F457";
    private static final String DROMEDARY_CAMEL = "U+1F42A";
    private static final String DROPLET = "U+1F4A7";
    private static final String DVD = "U+1F4C0";
    private static final String EAR = "U+1F442";
    private static final String EARTH_GLOBE_AMERICAS = "U+1F30E";
    private static final String EARTH_GLOBE_ASIA_AUSTRALIA = "U+1F30F";
    private static final String EARTH_GLOBE_EUROPE_AFRICA = "U+1F30D";
    private static final String EAR_OF_MAIZE = "U+1F33D";
    private static final String EAR_OF_RICE = "U+1F33E";
    private static final String EIGHT_POINTED_BLACK_STAR = "U+2734";
    private static final String EIGHT_SPOKED_ASTERISK = "U+2733";
    private static final String ELECTRIC_LIGHT_BULB = "U+1F4A1";
    private static final String ELECTRIC_PLUG = "U+1F50C";
    private static final String ELECTRIC_TORCH = "U+1F526";
    private static final String ELEPHANT = "U+1F418";
    private static final String END_WITH_LEFTWARDS_ARROW_ABOVE = "U+1F51A";
    private static final String ENVELOPE = "U+2709";
    private static final String ENVELOPE_WITH_DOWNWARDS_ARROW_ABOVE = "U+1F4E9";
    private static final String EUROPEAN_CASTLE = "U+1F3F0";
    private static final String EUROPEAN_POST_OFFICE = "U+1F3E4";
    private static final String EVERGREEN_TREE = "U+1F332";
    private static final String EXCLAMATION_QUESTION_MARK = "U+2049";
    private static final String EXPRESSIONLESS_FACE = "U+1F611";
    private static final String EXTRATERRESTRIAL_ALIEN = "U+1F47D";
    private static final String EYEGLASSES = "U+1F453";
    private static final String EYES = "U+1F440";
    private static final String E_MAIL_SYMBOL = "U+1F4E7";
    private static final String FACE_MASSAGE = "U+1F486";
    private static final String FACE_SAVOURING_DELICIOUS_FOOD = "U+1F60B";
    private static final String FACE_SCREAMING_IN_FEAR = "U+1F631";
    private static final String FACE_THROWING_A_KISS = "U+1F618";
    private static final String FACE_WITHOUT_MOUTH = "U+1F636";
    private static final String FACE_WITH_COLD_SWEAT = "U+1F613";
    private static final String FACE_WITH_LOOK_OF_TRIUMPH = "U+1F624";
    private static final String FACE_WITH_MEDICAL_MASK = "U+1F637";
    private static final String FACE_WITH_NO_GOOD_GESTURE = "U+1F645";
    private static final String FACE_WITH_OK_GESTURE = "U+1F646";
    private static final String FACE_WITH_OPEN_MOUTH = "U+1F62E";
    private static final String FACE_WITH_OPEN_MOUTH_AND_COLD_SWEAT = "U+1F630";
    private static final String FACE_WITH_STUCK_OUT_TONGUE = "U+1F61B";
    private static final String FACE_WITH_STUCK_OUT_TONGUE_AND_TIGHTLY_CLOSED_EYES = "U+1F61D";
    private static final String FACE_WITH_STUCK_OUT_TONGUE_AND_WINKING_EYE = "U+1F61C";
    private static final String FACE_WITH_TEARS_OF_JOY = "U+1F602";
    private static final String FACTORY = "U+1F3ED";
    private static final String FALLEN_LEAF = "U+1F342";
    private static final String FAMILY = "U+1F46A";
    private static final String FATHER_CHRISTMAS = "U+1F385";
    private static final String FAX_MACHINE = "U+1F4E0";
    private static final String FEARFUL_FACE = "U+1F628";
    private static final String FERRIS_WHEEL = "U+1F3A1";
    private static final String FILE_FOLDER = "U+1F4C1";
    private static final String FIRE = "U+1F525";
    private static final String FIREWORKS = "U+1F386";
    private static final String FIREWORKS_SPARKLER = "U+1F387";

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
	 * Flag sequences are written as four 16-bit UTF-16 units: two surrogate pairs, each with the
	 * high unit D83C. toChar splits this string at the spaces and passes each of the four parts
	 * separately to getCharHandleUnicode, so the resulting emoji text is the concatenation of
	 * those four conversions.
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
	/**
	 * The speaker codes rise with the number of sound waves: with cancellation stroke U+1F507,
	 * plain U+1F508, one wave U+1F509 and three waves U+1F50A. createAllEmojisSet adds them in the
	 * reverse order, from U+1F50A down to U+1F507.
	 */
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
	/**
	 * The ten squared-word codes are consecutive from U+1F191 to U+1F19A, and their numeric order
	 * matches the alphabetical order of the constant names: CL, COOL, FREE, ID, NEW, NG, OK, SOS,
	 * UP and VS. The tables spread them over the SYMBOLS run instead of keeping them together.
	 */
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
	/**
	 * Moon phases run in numeric order through the cycle. The waxing crescent is U+1F312 and the
	 * waxing gibbous is U+1F314, two steps apart, while the waning gibbous is U+1F316 and the
	 * waning crescent is U+1F318. The odd codes between them are the quarter, full and new moons
	 * that createEmojiToLabelMap names.
	 */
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
	 * Cache for getEmojiToLabelMap, keyed by emoji text and holding localized names. It stays null
	 * until that getter first runs, which fills it from the Context passed at that time. Later
	 * calls reuse it whatever Context they pass, so labels keep the language that was active at
	 * the first call.
	 */
	private static Map<String, String> emojiToLabelMap;
    /**
     * Cache for getLabelToEmojiMap: the inverse of emojiToLabelMap, mapping label text to emoji
     * text in a TreeMap sorted by label. It is built from the cached label map on its first
     * request and then kept, so it has the same first-call language. Where two emoji share a
     * label, only one of them survives here (see invert).
     */
    private static Map<String, String> labelToEmojiMap;

    /**
     * This is declared before the public tables, so it is already built when their factory methods
     * run; moving it below them would leave it null during their initialization. LinkedHashSet
     * keeps insertion order and drops duplicate codes.
     *
     * Static initializers run in textual order when the class is loaded. createAllEmojisSet
     * therefore runs before any method of EmojiUtil is used, while emojiToLabelMap is still null.
     * An exception thrown there surfaces as ExceptionInInitializerError, and EmojiUtil then cannot
     * be used at all. The LinkedHashSet keeps first-insertion order and holds each code at most
     * once.
     */
    private static LinkedHashSet<String> ALL_EMOJI_UNICODE_CODES = createAllEmojisSet();

	/**
	 * Shortest text that can hold an encoded emoji: 7 chars for "$emoji{", 1 for "}" and at least
	 * 1 between them, so 9.
	 */
	// start tag, end tag and at least one character in between
	private static final int ENCODED_EMOJI_MINIMUM_LENGTH = "$emoji{".length() + "}".length() + 1;

	/**
	 * Built right after ALL_EMOJI_UNICODE_CODES, which it iterates. The keys are emoji text from
	 * toChar and the values are the matching markers; for example, the code "U+1F604" yields an
	 * entry from its emoji text to "$emoji{U+1F604}". It is a TreeMap, so encodeEmojis and
	 * decodeEmojis walk it in String order of the emoji text, not in the insertion order of
	 * createAllEmojisSet.
	 */
	public static Map<String, String> EMOJI_TO_ENCODED_EMOJI_MAP = createEmojiToEncodedEmojiMap();
	/**
	 * Keyed by "U+" code strings, not by emoji text, so a lookup with typed emoji text finds
	 * nothing; take the code from the marker instead. For example, the marker "$emoji{U+1F436}"
	 * gives the code "U+1F436", which maps to NATURE. This is a HashMap, so iterating it gives no
	 * particular order.
	 */
	public static Map<String, Category> EMOJI_TO_CATEGORY_MAP = createEmojiToCategoryMap();
	/**
	 * Groups the codes of EMOJI_TO_CATEGORY_MAP under their category. It must stay below that
	 * field, because it reads that field during class initialization. The lists hold "U+" code
	 * strings; to display one, convert it with toChar. The order of codes within a list depends on
	 * the HashMap iteration in invertCategoryMap and on EasySortedMapXToListOfY.
	 */
	public static EasySortedMapXToListOfY<Category, String> CATEGORY_TO_EMOJI_MAP = invertCategoryMap(EMOJI_TO_CATEGORY_MAP);
	/**
	 * Marker-to-emoji lookup used for the whole-string shortcut in decodeEmojis and
	 * determineContainsOnlyEmojisOrWhiteSpace. Each marker embeds a distinct code from the
	 * LinkedHashSet, so no two entries of the source map share a value and inverting loses
	 * nothing. It is a read-only TreeMap sorted by marker text, and it must come after the map it
	 * inverts.
	 */
	public static Map<String, String> ENCODED_EMOJI_TO_EMOJI_MAP = invert(EMOJI_TO_ENCODED_EMOJI_MAP);
	/**
	 * A sorted snapshot of the emoji texts that can be encoded, copied into a new TreeSet and
	 * wrapped so it cannot be changed. Because it is a copy, it would not follow later changes to
	 * EMOJI_TO_ENCODED_EMOJI_MAP. Its order is String order of the emoji text; the category
	 * grouping is kept in CATEGORY_TO_EMOJI_MAP instead.
	 */
	public static Set<String> EMOJIS_SET = Collections.unmodifiableSet(new TreeSet<>(EMOJI_TO_ENCODED_EMOJI_MAP.keySet()));

	/**
	 * Swaps keys and values into a new TreeMap, so the result is sorted by the old values. If two
	 * entries share a value, the one visited later overwrites the earlier one, so the result can
	 * be smaller than the input. For example, a sorted source {A→"x", B→"x"} inverts to {"x"→B}.
	 * The argument itself is left unchanged.
	 */
	private static Map<String, String> invert(Map<String, String> map) {
		Map<String, String> ret = new TreeMap<String, String>();
		for (Entry<String, String> entry: map.entrySet()){
			// A TreeMap with natural String ordering throws NullPointerException on a null key. A
			// source map holding a null value would therefore make this put fail rather than be
			// skipped.
			ret.put(entry.getValue(), entry.getKey());
		}
		// The read-only wrapper makes put and remove throw UnsupportedOperationException for
		// callers. ret is local and is not returned unwrapped, so nothing else can change the
		// result.
		return Collections.unmodifiableMap(ret);
	}
	
	/**
	 * Converts a code string to text by splitting it at spaces and appending the output of
	 * BrightKeyboardUtil.getCharHandleUnicode for each part. "U+1F604" gives one part; "U+0031
	 * U+20E3" gives two, and the result is the first conversion followed by the second. Both table
	 * builders call this method, so changing it changes the keys of the encoding and label maps
	 * and what encodeEmojis recognizes.
	 */
	public static String toChar(String hexCode) {
		// Flags and keycaps hold several space-separated "U+" parts; each is converted, then joined.
		String ret = "";
		// split(" ") treats its argument as a one-space regular expression. A string without
		// spaces comes back as a single part, and trailing empty parts are dropped, so "U+1F604 "
		// still gives one part.
		for (String part : hexCode.split(" ")) {
			// Concatenation builds a new String for each part. Sequences in the tables have at
			// most four parts, which is the length of a flag.
			ret += BrightKeyboardUtil.getCharHandleUnicode(part);
		}
		return ret;
	}

	/**
	 * Replaces known emoji text in the input with its marker, one table entry at a time. For
	 * example, "hi " followed by the emoji text of U+1F604 becomes "hi $emoji{U+1F604}". Text
	 * without known emoji comes back equal to the input, and null comes back as null.
	 */
	public static String encodeEmojis(String text) {
		if (text == null){
			return null;
		}
		// Iterates the TreeMap in String order of the emoji text. A string sorts before any longer
		// string that begins with it, so if one emoji text were a prefix of another, the shorter
		// one would be replaced first. The replacement order is set by this map's ordering, not by
		// the order of createAllEmojisSet.
		for (Entry<String, String> entry: EMOJI_TO_ENCODED_EMOJI_MAP.entrySet()){
			// String.replace swaps every literal occurrence, giving the key no regular-expression
			// meaning, and returns a new string. The loop makes one full pass over the text for
			// each table entry, which is up to 844 passes.
			text = text.replace(entry.getKey(), entry.getValue());
		}
		return text;
	}
	
	/**
	 * Tells whether text in encoded form holds nothing but known markers and whitespace. Raw emoji
	 * characters count as other content, so the text must go through encodeEmojis first. For
	 * example, "$emoji{U+1F604} $emoji{U+1F603}\n" loses both markers, leaving " \n", which the
	 * whitespace removal empties, so the result is true. "hi $emoji{U+1F604}" leaves "hi" and
	 * gives false.
	 */
	public static boolean determineContainsOnlyEmojisOrWhiteSpace(Context androidContext, String text) {
		// trim drops leading and trailing characters up to U+0020, which includes tab, newline and
		// carriage return. A null text throws NullPointerException here.
		String trimmedText = text.trim();
		// Shortcut: text that is exactly one marker, apart from surrounding whitespace, returns
		// true after a single TreeMap lookup instead of one pass per table entry. A marker absent
		// from the table, such as "$emoji{X}", misses here and is not removed below either, so it
		// makes the result false.
		String value = ENCODED_EMOJI_TO_EMOJI_MAP.get(trimmedText);
		// Only the presence of a mapping matters here; the emoji text it maps to is not looked at.
		if (value != null) {
			return true;
		}
		// The loop works on the untrimmed text. The outer whitespace that trim removed for the
		// lookup is stripped again by the replacements further down.
		String emoji = text;
		// Removes every known marker, one replace pass per entry. Markers are matched as exact
		// text, so a variant with extra spaces, such as "$emoji{ U+1F604}", stays in place and
		// makes the result false.
		for (Entry<String, String> entry: EMOJI_TO_ENCODED_EMOJI_MAP.entrySet()){
			emoji = emoji.replace(entry.getValue(), "");
		}
		
		// These removals must run after the marker loop. Multi-part markers such as "$emoji{U+0031
		// U+20E3}" contain spaces, and stripping spaces first would leave them unmatched, turning
		// a keycap-only text into false.
		emoji = emoji.replace("\t", "");
		// Only tab, space, newline and carriage return are removed. Other whitespace, such as a
		// no-break space (U+00A0) or a form feed inside the text, stays and makes the result
		// false.
		emoji = emoji.replace(" ", "");
		emoji = emoji.replace("\n", "");
		emoji = emoji.replace("\r", "");
		// An empty remainder means the text held only known markers and those four whitespace
		// characters. An empty input leaves the loop with an empty string, so it also gives true.
		boolean isEmpty = emoji.isEmpty();
		return isEmpty;
	}

	/**
	 * Reverses encodeEmojis by replacing markers with the emoji text they map to in
	 * EMOJI_TO_ENCODED_EMOJI_MAP. A marker produced by encodeEmojis turns back into the emoji text
	 * it replaced, because both directions come from the same table. Markers for codes outside the
	 * table, and malformed ones, stay as they are. A null text throws NullPointerException at the
	 * length check.
	 */
	public static String decodeEmojis(String text) {
		// Cheap exit before any map work. ENCODED_EMOJI_MINIMUM_LENGTH is 9, so the 8-character
		// "$emoji{}" and "hello" are both returned unchanged, as is any text without the literal
		// "$emoji{". For example, "see $emoji{U+1F604}" passes both tests and goes on.
		if ((text.length() < ENCODED_EMOJI_MINIMUM_LENGTH) || (!text.contains("$emoji{") )){
			return text;
		}
		// Whole-text shortcut: if the text is exactly one marker, such as the 15-character
		// "$emoji{U+1F604}", the inverse map answers in one lookup. Unlike
		// determineContainsOnlyEmojisOrWhiteSpace, this method does not trim, so "
		// $emoji{U+1F604}" misses here and is handled by the loop instead, with the same result.
		String ret = ENCODED_EMOJI_TO_EMOJI_MAP.get(text);
		if (ret != null){
			return ret;
		}

		// Runs one replace per table entry, matching on the marker values. Each marker starts with
		// "$emoji{" and its only "}" is its last character, so no marker is a substring of another
		// marker. For example, "a $emoji{U+1F604} b" becomes "a ", then the emoji text, then " b".
		for (Entry<String, String> entry: EMOJI_TO_ENCODED_EMOJI_MAP.entrySet()){
			text = text.replace(entry.getValue(), entry.getKey());
		}
		// Text that contained "$emoji{" but no known marker leaves the loop equal to the input.
		return text;
	}

	/**
	 * Maps a category to its display name from the app's string resources, so the name follows the
	 * language of androidContext. Unlike the label maps, nothing is cached here, so each call
	 * reads the resource again.
	 */
	public static String getLabel(Context androidContext, Category category) {
		if (category == Category.NATURE){
			return androidContext.getString(R.string.CATEGORY_NATURE);
		} else if (category == Category.OBJECTS){
			return androidContext.getString(R.string.CATEGORY_OBJECTS);
		} else if (category == Category.PEOPLE){
			return androidContext.getString(R.string.CATEGORY_PEOPLE);
		} else if (category == Category.PLACES){
			return androidContext.getString(R.string.CATEGORY_PLACES);
		} else if (category == Category.SYMBOLS){
			return androidContext.getString(R.string.CATEGORY_SYMBOLS);
		} else {
			// The five constants are all handled above, so only a null category reaches this
			// branch. String concatenation writes null as "null", so the result is "?null?". A
			// constant added to Category without its own branch would also land here and show its
			// name between question marks instead of throwing.
			return "?" + category + "?";
		}
	}

    /**
     * Label-to-emoji lookup, built from getEmojiToLabelMap on the first call and cached in
     * labelToEmojiMap. Later calls ignore the context, so the labels are in the language active at
     * the first call of either getter. The result is read-only and sorted by label; for a label
     * shared by several emoji it holds the emoji whose text sorts last.
     */
    public static Map<String, String> getLabelToEmojiMap(Context context) {
        if (labelToEmojiMap == null){
            // The local variable shadows the field of the same name but holds the same map,
            // because getEmojiToLabelMap returns its cached field. Going through the getter also
            // builds the label map when this inverse is requested first.
            Map<String, String> emojiToLabelMap = getEmojiToLabelMap(context);
            labelToEmojiMap = invert(emojiToLabelMap);
        }
        return labelToEmojiMap;
    }

    /**
     * Turns the code-to-category map into category-to-code lists by adding each entry's code under
     * its category. The HashMap yields entries in no particular order, so the order of codes
     * within one category is not the order of createEmojiToCategoryMap unless
     * EasySortedMapXToListOfY sorts them itself. For an empty map no add calls are made.
     */
    private static EasySortedMapXToListOfY<Category, String> invertCategoryMap(Map<String, Category> map){
        EasySortedMapXToListOfY<Category, String> ret = new EasySortedMapXToListOfY<Category, String>();
        for(Map.Entry<String, Category> entry : map.entrySet()){
            // The category goes in as the key and the code goes into that key's list, the reverse
            // of the source entry.
            ret.add(entry.getValue(), entry.getKey());
        }
        return ret;
    }

    /**
     * Code points of all emojis in insertion order; sequences of several code points are separated by spaces.
     */
    private static LinkedHashSet<String> createAllEmojisSet(){
        // The 844 add calls below follow the same category runs as createEmojiToCategoryMap. The
        // PEOPLE codes come first, NATURE starts at U+1F436, OBJECTS at U+1F38D, PLACES at U+1F3E0
        // (flags included), and SYMBOLS starts at the first keycap. Keeping both lists aligned
        // makes it easier to check that every code has a category.
        LinkedHashSet<String> allEmojis = new LinkedHashSet<String>();

        // First code of the run that createEmojiToCategoryMap files under PEOPLE; the run ends
        // with U+1F4AD, just before the first animal face. Adding a code to this set gives it an
        // encoding, but it also needs a put in createEmojiToCategoryMap to appear in a category
        // and a put in createEmojiToLabelMap to get a label.
        allEmojis.add("U+1F604");
        allEmojis.add("U+1F603");
        allEmojis.add("U+1F600");
        allEmojis.add("U+1F60A");
        allEmojis.add("U+263A");
        allEmojis.add("U+1F609");
        allEmojis.add("U+1F60D");
        allEmojis.add("U+1F618");
        allEmojis.add("U+1F61A");
        allEmojis.add("U+1F617");
        allEmojis.add("U+1F619");
        allEmojis.add("U+1F61C");
        allEmojis.add("U+1F61D");
        allEmojis.add("U+1F61B");
        allEmojis.add("U+1F633");
        allEmojis.add("U+1F601");
        allEmojis.add("U+1F614");
        allEmojis.add("U+1F60C");
        allEmojis.add("U+1F612");
        allEmojis.add("U+1F61E");
        allEmojis.add("U+1F623");
        allEmojis.add("U+1F622");
        allEmojis.add("U+1F602");
        allEmojis.add("U+1F62D");
        allEmojis.add("U+1F62A");
        allEmojis.add("U+1F625");
        allEmojis.add("U+1F630");
        allEmojis.add("U+1F605");
        allEmojis.add("U+1F613");
        allEmojis.add("U+1F629");
        allEmojis.add("U+1F62B");
        allEmojis.add("U+1F628");
        allEmojis.add("U+1F631");
        allEmojis.add("U+1F620");
        allEmojis.add("U+1F621");
        allEmojis.add("U+1F624");
        allEmojis.add("U+1F616");
        allEmojis.add("U+1F606");
        allEmojis.add("U+1F60B");
        allEmojis.add("U+1F637");
        allEmojis.add("U+1F60E");
        allEmojis.add("U+1F634");
        allEmojis.add("U+1F635");
        allEmojis.add("U+1F632");
        allEmojis.add("U+1F61F");
        allEmojis.add("U+1F626");
        allEmojis.add("U+1F627");
        allEmojis.add("U+1F608");
        allEmojis.add("U+1F47F");
        allEmojis.add("U+1F62E");
        allEmojis.add("U+1F62C");
        allEmojis.add("U+1F610");
        allEmojis.add("U+1F615");
        allEmojis.add("U+1F62F");
        allEmojis.add("U+1F636");
        allEmojis.add("U+1F607");
        allEmojis.add("U+1F60F");
        allEmojis.add("U+1F611");
        allEmojis.add("U+1F472");
        allEmojis.add("U+1F473");
        allEmojis.add("U+1F46E");
        allEmojis.add("U+1F477");
        allEmojis.add("U+1F482");
        allEmojis.add("U+1F476");
        allEmojis.add("U+1F466");
        allEmojis.add("U+1F467");
        allEmojis.add("U+1F468");
        allEmojis.add("U+1F469");
        allEmojis.add("U+1F474");
        allEmojis.add("U+1F475");
        allEmojis.add("U+1F471");
        allEmojis.add("U+1F47C");
        allEmojis.add("U+1F478");
        allEmojis.add("U+1F63A");
        allEmojis.add("U+1F638");
        allEmojis.add("U+1F63B");
        allEmojis.add("U+1F63D");
        allEmojis.add("U+1F63C");
        allEmojis.add("U+1F640");
        allEmojis.add("U+1F63F");
        allEmojis.add("U+1F639");
        allEmojis.add("U+1F63E");
        allEmojis.add("U+1F479");
        allEmojis.add("U+1F47A");
        allEmojis.add("U+1F648");
        allEmojis.add("U+1F649");
        allEmojis.add("U+1F64A");
        allEmojis.add("U+1F480");
        allEmojis.add("U+1F47D");
        allEmojis.add("U+1F4A9");
        allEmojis.add("U+1F525");
        allEmojis.add("U+2728");
        allEmojis.add("U+1F31F");
        allEmojis.add("U+1F4AB");
        allEmojis.add("U+1F4A5");
        allEmojis.add("U+1F4A2");
        allEmojis.add("U+1F4A6");
        allEmojis.add("U+1F4A7");
        allEmojis.add("U+1F4A4");
        allEmojis.add("U+1F4A8");
        allEmojis.add("U+1F442");
        allEmojis.add("U+1F440");
        allEmojis.add("U+1F443");
        allEmojis.add("U+1F445");
        allEmojis.add("U+1F444");
        allEmojis.add("U+1F44D");
        allEmojis.add("U+1F44E");
        allEmojis.add("U+1F44C");
        allEmojis.add("U+1F44A");
        allEmojis.add("U+270A");
        allEmojis.add("U+270C");
        allEmojis.add("U+1F44B");
        allEmojis.add("U+270B");
        allEmojis.add("U+1F450");
        allEmojis.add("U+1F446");
        allEmojis.add("U+1F447");
        allEmojis.add("U+1F449");
        allEmojis.add("U+1F448");
        allEmojis.add("U+1F64C");
        allEmojis.add("U+1F64F");
        allEmojis.add("U+261D");
        allEmojis.add("U+1F44F");
        allEmojis.add("U+1F4AA");
        allEmojis.add("U+1F6B6");
        allEmojis.add("U+1F3C3");
        allEmojis.add("U+1F483");
        allEmojis.add("U+1F46B");
        allEmojis.add("U+1F46A");
        allEmojis.add("U+1F46C");
        allEmojis.add("U+1F46D");
        allEmojis.add("U+1F48F");
        allEmojis.add("U+1F491");
        allEmojis.add("U+1F46F");
        allEmojis.add("U+1F646");
        allEmojis.add("U+1F645");
        allEmojis.add("U+1F481");
        allEmojis.add("U+1F64B");
        allEmojis.add("U+1F486");
        allEmojis.add("U+1F487");
        allEmojis.add("U+1F485");
        allEmojis.add("U+1F470");
        allEmojis.add("U+1F64E");
        allEmojis.add("U+1F64D");
        allEmojis.add("U+1F647");
        allEmojis.add("U+1F3A9");
        allEmojis.add("U+1F451");
        allEmojis.add("U+1F452");
        allEmojis.add("U+1F45F");
        allEmojis.add("U+1F45E");
        allEmojis.add("U+1F461");
        allEmojis.add("U+1F460");
        allEmojis.add("U+1F462");
        allEmojis.add("U+1F455");
        allEmojis.add("U+1F454");
        allEmojis.add("U+1F45A");
        allEmojis.add("U+1F457");
        allEmojis.add("U+1F3BD");
        allEmojis.add("U+1F456");
        allEmojis.add("U+1F458");
        allEmojis.add("U+1F459");
        allEmojis.add("U+1F4BC");
        allEmojis.add("U+1F45C");
        allEmojis.add("U+1F45D");
        allEmojis.add("U+1F45B");
        allEmojis.add("U+1F453");
        allEmojis.add("U+1F380");
        allEmojis.add("U+1F302");
        allEmojis.add("U+1F484");
        allEmojis.add("U+1F49B");
        allEmojis.add("U+1F499");
        allEmojis.add("U+1F49C");
        allEmojis.add("U+1F49A");
        allEmojis.add("U+2764");
        allEmojis.add("U+1F494");
        allEmojis.add("U+1F497");
        allEmojis.add("U+1F493");
        allEmojis.add("U+1F495");
        allEmojis.add("U+1F496");
        allEmojis.add("U+1F49E");
        allEmojis.add("U+1F498");
        allEmojis.add("U+1F48C");
        allEmojis.add("U+1F48B");
        allEmojis.add("U+1F48D");
        allEmojis.add("U+1F48E");
        allEmojis.add("U+1F464");
        allEmojis.add("U+1F465");
        allEmojis.add("U+1F4AC");
        allEmojis.add("U+1F463");
        allEmojis.add("U+1F4AD");
        // Start of the run that createEmojiToCategoryMap assigns to NATURE, from U+1F436 to
        // U+1F30A. Insertion order matters only if two codes produce the same emoji text:
        // createEmojiToEncodedEmojiMap walks this set in order, so the later code would own the
        // marker.
        allEmojis.add("U+1F436");
        allEmojis.add("U+1F43A");
        allEmojis.add("U+1F431");
        allEmojis.add("U+1F42D");
        allEmojis.add("U+1F439");
        allEmojis.add("U+1F430");
        allEmojis.add("U+1F438");
        allEmojis.add("U+1F42F");
        allEmojis.add("U+1F428");
        allEmojis.add("U+1F43B");
        allEmojis.add("U+1F437");
        allEmojis.add("U+1F43D");
        allEmojis.add("U+1F42E");
        allEmojis.add("U+1F417");
        allEmojis.add("U+1F435");
        allEmojis.add("U+1F412");
        allEmojis.add("U+1F434");
        allEmojis.add("U+1F411");
        allEmojis.add("U+1F418");
        allEmojis.add("U+1F43C");
        allEmojis.add("U+1F427");
        allEmojis.add("U+1F426");
        allEmojis.add("U+1F424");
        allEmojis.add("U+1F425");
        allEmojis.add("U+1F423");
        allEmojis.add("U+1F414");
        allEmojis.add("U+1F40D");
        allEmojis.add("U+1F422");
        allEmojis.add("U+1F41B");
        allEmojis.add("U+1F41D");
        allEmojis.add("U+1F41C");
        allEmojis.add("U+1F41E");
        allEmojis.add("U+1F40C");
        allEmojis.add("U+1F419");
        allEmojis.add("U+1F41A");
        allEmojis.add("U+1F420");
        allEmojis.add("U+1F41F");
        allEmojis.add("U+1F42C");
        allEmojis.add("U+1F433");
        allEmojis.add("U+1F40B");
        allEmojis.add("U+1F404");
        allEmojis.add("U+1F40F");
        allEmojis.add("U+1F400");
        allEmojis.add("U+1F403");
        allEmojis.add("U+1F405");
        allEmojis.add("U+1F407");
        allEmojis.add("U+1F409");
        allEmojis.add("U+1F40E");
        allEmojis.add("U+1F410");
        allEmojis.add("U+1F413");
        allEmojis.add("U+1F415");
        allEmojis.add("U+1F416");
        allEmojis.add("U+1F401");
        allEmojis.add("U+1F402");
        allEmojis.add("U+1F432");
        allEmojis.add("U+1F421");
        allEmojis.add("U+1F40A");
        allEmojis.add("U+1F42B");
        allEmojis.add("U+1F42A");
        allEmojis.add("U+1F406");
        allEmojis.add("U+1F408");
        allEmojis.add("U+1F429");
        allEmojis.add("U+1F43E");
        allEmojis.add("U+1F490");
        allEmojis.add("U+1F338");
        allEmojis.add("U+1F337");
        allEmojis.add("U+1F340");
        allEmojis.add("U+1F339");
        allEmojis.add("U+1F33B");
        allEmojis.add("U+1F33A");
        allEmojis.add("U+1F341");
        allEmojis.add("U+1F343");
        allEmojis.add("U+1F342");
        allEmojis.add("U+1F33F");
        allEmojis.add("U+1F33E");
        allEmojis.add("U+1F344");
        allEmojis.add("U+1F335");
        allEmojis.add("U+1F334");
        allEmojis.add("U+1F332");
        allEmojis.add("U+1F333");
        allEmojis.add("U+1F330");
        allEmojis.add("U+1F331");
        allEmojis.add("U+1F33C");
        allEmojis.add("U+1F310");
        allEmojis.add("U+1F31E");
        allEmojis.add("U+1F31D");
        allEmojis.add("U+1F31A");
        // The eight moon-phase codes U+1F311 to U+1F318 are added in numeric order. Their
        // positions in this set therefore follow the phase cycle from new moon through full moon
        // and back, matching the labels given to them in createEmojiToLabelMap.
        allEmojis.add("U+1F311");
        allEmojis.add("U+1F312");
        allEmojis.add("U+1F313");
        allEmojis.add("U+1F314");
        allEmojis.add("U+1F315");
        allEmojis.add("U+1F316");
        allEmojis.add("U+1F317");
        allEmojis.add("U+1F318");
        allEmojis.add("U+1F31C");
        allEmojis.add("U+1F31B");
        allEmojis.add("U+1F319");
        allEmojis.add("U+1F30D");
        allEmojis.add("U+1F30E");
        allEmojis.add("U+1F30F");
        allEmojis.add("U+1F30B");
        allEmojis.add("U+1F30C");
        allEmojis.add("U+1F320");
        allEmojis.add("U+2B50");
        allEmojis.add("U+2600");
        allEmojis.add("U+26C5");
        allEmojis.add("U+2601");
        allEmojis.add("U+26A1");
        allEmojis.add("U+2614");
        allEmojis.add("U+2744");
        allEmojis.add("U+26C4");
        allEmojis.add("U+1F300");
        allEmojis.add("U+1F301");
        allEmojis.add("U+1F308");
        allEmojis.add("U+1F30A");
        // Start of the OBJECTS run, which ends at U+1F33D in createEmojiToCategoryMap. A category
        // cannot be read from a numeric range: U+1F47B here is OBJECTS while U+1F47A is PEOPLE,
        // and U+1F33D is OBJECTS while U+1F33C is NATURE. The tables are the only source.
        allEmojis.add("U+1F38D");
        allEmojis.add("U+1F49D");
        allEmojis.add("U+1F38E");
        allEmojis.add("U+1F392");
        allEmojis.add("U+1F393");
        allEmojis.add("U+1F38F");
        allEmojis.add("U+1F386");
        allEmojis.add("U+1F387");
        allEmojis.add("U+1F390");
        allEmojis.add("U+1F391");
        allEmojis.add("U+1F383");
        allEmojis.add("U+1F47B");
        allEmojis.add("U+1F385");
        allEmojis.add("U+1F384");
        allEmojis.add("U+1F381");
        allEmojis.add("U+1F38B");
        allEmojis.add("U+1F389");
        allEmojis.add("U+1F38A");
        allEmojis.add("U+1F388");
        allEmojis.add("U+1F38C");
        allEmojis.add("U+1F52E");
        allEmojis.add("U+1F3A5");
        allEmojis.add("U+1F4F7");
        allEmojis.add("U+1F4F9");
        allEmojis.add("U+1F4FC");
        allEmojis.add("U+1F4BF");
        allEmojis.add("U+1F4C0");
        allEmojis.add("U+1F4BD");
        allEmojis.add("U+1F4BE");
        allEmojis.add("U+1F4BB");
        allEmojis.add("U+1F4F1");
        allEmojis.add("U+260E");
        allEmojis.add("U+1F4DE");
        allEmojis.add("U+1F4DF");
        allEmojis.add("U+1F4E0");
        allEmojis.add("U+1F4E1");
        allEmojis.add("U+1F4FA");
        allEmojis.add("U+1F4FB");
        allEmojis.add("U+1F50A");
        allEmojis.add("U+1F509");
        allEmojis.add("U+1F508");
        allEmojis.add("U+1F507");
        allEmojis.add("U+1F514");
        allEmojis.add("U+1F515");
        allEmojis.add("U+1F4E2");
        allEmojis.add("U+1F4E3");
        allEmojis.add("U+23F3");
        allEmojis.add("U+231B");
        allEmojis.add("U+23F0");
        allEmojis.add("U+231A");
        allEmojis.add("U+1F513");
        allEmojis.add("U+1F512");
        allEmojis.add("U+1F50F");
        allEmojis.add("U+1F510");
        allEmojis.add("U+1F511");
        allEmojis.add("U+1F50E");
        allEmojis.add("U+1F4A1");
        allEmojis.add("U+1F526");
        allEmojis.add("U+1F506");
        allEmojis.add("U+1F505");
        allEmojis.add("U+1F50C");
        allEmojis.add("U+1F50B");
        allEmojis.add("U+1F50D");
        allEmojis.add("U+1F6C1");
        allEmojis.add("U+1F6C0");
        allEmojis.add("U+1F6BF");
        allEmojis.add("U+1F6BD");
        allEmojis.add("U+1F527");
        allEmojis.add("U+1F529");
        allEmojis.add("U+1F528");
        allEmojis.add("U+1F6AA");
        allEmojis.add("U+1F6AC");
        allEmojis.add("U+1F4A3");
        allEmojis.add("U+1F52B");
        allEmojis.add("U+1F52A");
        allEmojis.add("U+1F48A");
        allEmojis.add("U+1F489");
        allEmojis.add("U+1F4B0");
        allEmojis.add("U+1F4B4");
        allEmojis.add("U+1F4B5");
        allEmojis.add("U+1F4B7");
        allEmojis.add("U+1F4B6");
        allEmojis.add("U+1F4B3");
        allEmojis.add("U+1F4B8");
        allEmojis.add("U+1F4F2");
        allEmojis.add("U+1F4E7");
        allEmojis.add("U+1F4E5");
        allEmojis.add("U+1F4E4");
        allEmojis.add("U+2709");
        allEmojis.add("U+1F4E9");
        allEmojis.add("U+1F4E8");
        allEmojis.add("U+1F4EF");
        allEmojis.add("U+1F4EB");
        allEmojis.add("U+1F4EA");
        allEmojis.add("U+1F4EC");
        allEmojis.add("U+1F4ED");
        allEmojis.add("U+1F4EE");
        allEmojis.add("U+1F4E6");
        allEmojis.add("U+1F4DD");
        allEmojis.add("U+1F4C4");
        allEmojis.add("U+1F4C3");
        allEmojis.add("U+1F4D1");
        allEmojis.add("U+1F4CA");
        allEmojis.add("U+1F4C8");
        allEmojis.add("U+1F4C9");
        allEmojis.add("U+1F4DC");
        allEmojis.add("U+1F4CB");
        allEmojis.add("U+1F4C5");
        allEmojis.add("U+1F4C6");
        allEmojis.add("U+1F4C7");
        allEmojis.add("U+1F4C1");
        allEmojis.add("U+1F4C2");
        allEmojis.add("U+2702");
        allEmojis.add("U+1F4CC");
        allEmojis.add("U+1F4CE");
        allEmojis.add("U+2712");
        allEmojis.add("U+270F");
        allEmojis.add("U+1F4CF");
        allEmojis.add("U+1F4D0");
        allEmojis.add("U+1F4D5");
        allEmojis.add("U+1F4D7");
        allEmojis.add("U+1F4D8");
        allEmojis.add("U+1F4D9");
        allEmojis.add("U+1F4D3");
        allEmojis.add("U+1F4D4");
        allEmojis.add("U+1F4D2");
        allEmojis.add("U+1F4DA");
        allEmojis.add("U+1F4D6");
        allEmojis.add("U+1F516");
        allEmojis.add("U+1F4DB");
        allEmojis.add("U+1F52C");
        allEmojis.add("U+1F52D");
        allEmojis.add("U+1F4F0");
        allEmojis.add("U+1F3A8");
        allEmojis.add("U+1F3AC");
        allEmojis.add("U+1F3A4");
        allEmojis.add("U+1F3A7");
        allEmojis.add("U+1F3BC");
        allEmojis.add("U+1F3B5");
        allEmojis.add("U+1F3B6");
        allEmojis.add("U+1F3B9");
        allEmojis.add("U+1F3BB");
        allEmojis.add("U+1F3BA");
        allEmojis.add("U+1F3B7");
        allEmojis.add("U+1F3B8");
        // U+1F47E is added among the OBJECTS codes and filed under OBJECTS, although neighbouring
        // codes from U+1F47x are PEOPLE or OBJECTS depending on their entry in
        // createEmojiToCategoryMap.
        allEmojis.add("U+1F47E");
        allEmojis.add("U+1F3AE");
        allEmojis.add("U+1F0CF");
        allEmojis.add("U+1F3B4");
        allEmojis.add("U+1F004");
        allEmojis.add("U+1F3B2");
        allEmojis.add("U+1F3AF");
        allEmojis.add("U+1F3C8");
        allEmojis.add("U+1F3C0");
        allEmojis.add("U+26BD");
        allEmojis.add("U+26BE");
        allEmojis.add("U+1F3BE");
        allEmojis.add("U+1F3B1");
        allEmojis.add("U+1F3C9");
        allEmojis.add("U+1F3B3");
        allEmojis.add("U+26F3");
        allEmojis.add("U+1F6B5");
        allEmojis.add("U+1F6B4");
        allEmojis.add("U+1F3C1");
        allEmojis.add("U+1F3C7");
        allEmojis.add("U+1F3C6");
        allEmojis.add("U+1F3BF");
        allEmojis.add("U+1F3C2");
        allEmojis.add("U+1F3CA");
        allEmojis.add("U+1F3C4");
        allEmojis.add("U+1F3A3");
        allEmojis.add("U+2615");
        allEmojis.add("U+1F375");
        allEmojis.add("U+1F376");
        allEmojis.add("U+1F37C");
        allEmojis.add("U+1F37A");
        allEmojis.add("U+1F37B");
        allEmojis.add("U+1F379");
        allEmojis.add("U+1F377");
        allEmojis.add("U+1F374");
        allEmojis.add("U+1F355");
        allEmojis.add("U+1F354");
        allEmojis.add("U+1F35F");
        allEmojis.add("U+1F357");
        allEmojis.add("U+1F356");
        allEmojis.add("U+1F35D");
        allEmojis.add("U+1F35B");
        allEmojis.add("U+1F364");
        allEmojis.add("U+1F371");
        allEmojis.add("U+1F363");
        allEmojis.add("U+1F365");
        allEmojis.add("U+1F359");
        allEmojis.add("U+1F358");
        allEmojis.add("U+1F35A");
        allEmojis.add("U+1F35C");
        allEmojis.add("U+1F372");
        allEmojis.add("U+1F362");
        allEmojis.add("U+1F361");
        allEmojis.add("U+1F373");
        allEmojis.add("U+1F35E");
        allEmojis.add("U+1F369");
        allEmojis.add("U+1F36E");
        allEmojis.add("U+1F366");
        allEmojis.add("U+1F368");
        allEmojis.add("U+1F367");
        allEmojis.add("U+1F382");
        allEmojis.add("U+1F370");
        allEmojis.add("U+1F36A");
        allEmojis.add("U+1F36B");
        allEmojis.add("U+1F36C");
        allEmojis.add("U+1F36D");
        allEmojis.add("U+1F36F");
        allEmojis.add("U+1F34E");
        allEmojis.add("U+1F34F");
        allEmojis.add("U+1F34A");
        allEmojis.add("U+1F34B");
        allEmojis.add("U+1F352");
        allEmojis.add("U+1F347");
        allEmojis.add("U+1F349");
        allEmojis.add("U+1F353");
        allEmojis.add("U+1F351");
        allEmojis.add("U+1F348");
        allEmojis.add("U+1F34C");
        allEmojis.add("U+1F350");
        allEmojis.add("U+1F34D");
        allEmojis.add("U+1F360");
        allEmojis.add("U+1F346");
        allEmojis.add("U+1F345");
        allEmojis.add("U+1F33D");
        // Start of the PLACES run: buildings, landscapes, rides, vehicles, signs and then the ten
        // flag sequences. In createEmojiToCategoryMap this run goes from U+1F3E0 to the last flag.
        allEmojis.add("U+1F3E0");
        allEmojis.add("U+1F3E1");
        allEmojis.add("U+1F3EB");
        allEmojis.add("U+1F3E2");
        allEmojis.add("U+1F3E3");
        allEmojis.add("U+1F3E5");
        allEmojis.add("U+1F3E6");
        allEmojis.add("U+1F3EA");
        allEmojis.add("U+1F3E9");
        allEmojis.add("U+1F3E8");
        allEmojis.add("U+1F492");
        allEmojis.add("U+26EA");
        allEmojis.add("U+1F3EC");
        allEmojis.add("U+1F3E4");
        allEmojis.add("U+1F307");
        allEmojis.add("U+1F306");
        allEmojis.add("U+1F3EF");
        allEmojis.add("U+1F3F0");
        allEmojis.add("U+26FA");
        allEmojis.add("U+1F3ED");
        allEmojis.add("U+1F5FC");
        allEmojis.add("U+1F5FE");
        allEmojis.add("U+1F5FB");
        allEmojis.add("U+1F304");
        allEmojis.add("U+1F305");
        allEmojis.add("U+1F303");
        allEmojis.add("U+1F5FD");
        allEmojis.add("U+1F309");
        allEmojis.add("U+1F3A0");
        allEmojis.add("U+1F3A1");
        allEmojis.add("U+26F2");
        allEmojis.add("U+1F3A2");
        allEmojis.add("U+1F6A2");
        allEmojis.add("U+26F5");
        allEmojis.add("U+1F6A4");
        allEmojis.add("U+1F6A3");
        allEmojis.add("U+2693");
        allEmojis.add("U+1F680");
        allEmojis.add("U+2708");
        allEmojis.add("U+1F4BA");
        allEmojis.add("U+1F681");
        allEmojis.add("U+1F682");
        allEmojis.add("U+1F68A");
        allEmojis.add("U+1F689");
        allEmojis.add("U+1F69E");
        allEmojis.add("U+1F686");
        allEmojis.add("U+1F684");
        allEmojis.add("U+1F685");
        allEmojis.add("U+1F688");
        allEmojis.add("U+1F687");
        allEmojis.add("U+1F69D");
        allEmojis.add("U+1F68B");
        allEmojis.add("U+1F683");
        allEmojis.add("U+1F68E");
        allEmojis.add("U+1F68C");
        allEmojis.add("U+1F68D");
        allEmojis.add("U+1F699");
        allEmojis.add("U+1F698");
        allEmojis.add("U+1F697");
        allEmojis.add("U+1F695");
        allEmojis.add("U+1F696");
        allEmojis.add("U+1F69B");
        allEmojis.add("U+1F69A");
        allEmojis.add("U+1F6A8");
        allEmojis.add("U+1F693");
        allEmojis.add("U+1F694");
        allEmojis.add("U+1F692");
        allEmojis.add("U+1F691");
        allEmojis.add("U+1F690");
        allEmojis.add("U+1F6B2");
        allEmojis.add("U+1F6A1");
        allEmojis.add("U+1F69F");
        allEmojis.add("U+1F6A0");
        allEmojis.add("U+1F69C");
        allEmojis.add("U+1F488");
        allEmojis.add("U+1F68F");
        allEmojis.add("U+1F3AB");
        allEmojis.add("U+1F6A6");
        allEmojis.add("U+1F6A5");
        allEmojis.add("U+26A0");
        allEmojis.add("U+1F6A7");
        allEmojis.add("U+1F530");
        allEmojis.add("U+26FD");
        allEmojis.add("U+1F3EE");
        allEmojis.add("U+1F3B0");
        allEmojis.add("U+2668");
        allEmojis.add("U+1F5FF");
        allEmojis.add("U+1F3AA");
        allEmojis.add("U+1F3AD");
        allEmojis.add("U+1F4CD");
        allEmojis.add("U+1F6A9");
        // The ten flag sequences, with four UTF-16 parts each. As strings they enter the
        // LinkedHashSet like a single code. toChar turns each one into one key of
        // EMOJI_TO_ENCODED_EMOJI_MAP, whose marker keeps all four parts, for example
        // "$emoji{U+D83C U+DDEF U+D83C U+DDF5}", spaces included.
        allEmojis.add("U+D83C U+DDEF U+D83C U+DDF5");
        allEmojis.add("U+D83C U+DDF0 U+D83C U+DDF7");
        allEmojis.add("U+D83C U+DDE9 U+D83C U+DDEA");
        allEmojis.add("U+D83C U+DDE8 U+D83C U+DDF3");
        allEmojis.add("U+D83C U+DDFA U+D83C U+DDF8");
        allEmojis.add("U+D83C U+DDEB U+D83C U+DDF7");
        allEmojis.add("U+D83C U+DDEA U+D83C U+DDF8");
        allEmojis.add("U+D83C U+DDEE U+D83C U+DDF9");
        allEmojis.add("U+D83C U+DDF7 U+D83C U+DDFA");
        allEmojis.add("U+D83C U+DDEC U+D83C U+DDE7");
        // Start of the SYMBOLS run. Keycaps are a digit code followed by U+20E3, so they have two
        // parts; they are added from 1 to 9, then 0. Their markers look like "$emoji{U+0031
        // U+20E3}", and the inner space is part of the text that decodeEmojis matches.
        allEmojis.add("U+0031 U+20E3");
        allEmojis.add("U+0032 U+20E3");
        allEmojis.add("U+0033 U+20E3");
        allEmojis.add("U+0034 U+20E3");
        allEmojis.add("U+0035 U+20E3");
        allEmojis.add("U+0036 U+20E3");
        allEmojis.add("U+0037 U+20E3");
        allEmojis.add("U+0038 U+20E3");
        allEmojis.add("U+0039 U+20E3");
        allEmojis.add("U+0030 U+20E3");
        // U+1F51F is a single code, unlike the two-part keycaps around it; createEmojiToLabelMap
        // labels it with EMOJI_KEYCAP_10.
        allEmojis.add("U+1F51F");
        allEmojis.add("U+1F522");
        // The hash keycap follows the same two-part pattern as the digit keycaps, with U+0023 as
        // its first part, but it is added after U+1F522 rather than next to the digits.
        allEmojis.add("U+0023 U+20E3");
        allEmojis.add("U+1F523");
        allEmojis.add("U+2B06");
        allEmojis.add("U+2B07");
        allEmojis.add("U+2B05");
        allEmojis.add("U+27A1");
        allEmojis.add("U+1F520");
        allEmojis.add("U+1F521");
        allEmojis.add("U+1F524");
        allEmojis.add("U+2197");
        allEmojis.add("U+2196");
        allEmojis.add("U+2198");
        allEmojis.add("U+2199");
        allEmojis.add("U+2194");
        allEmojis.add("U+2195");
        allEmojis.add("U+1F504");
        allEmojis.add("U+25C0");
        allEmojis.add("U+25B6");
        allEmojis.add("U+1F53C");
        allEmojis.add("U+1F53D");
        allEmojis.add("U+21A9");
        allEmojis.add("U+21AA");
        allEmojis.add("U+2139");
        allEmojis.add("U+23EA");
        allEmojis.add("U+23E9");
        allEmojis.add("U+23EB");
        allEmojis.add("U+23EC");
        allEmojis.add("U+2935");
        allEmojis.add("U+2934");
        allEmojis.add("U+1F197");
        allEmojis.add("U+1F500");
        allEmojis.add("U+1F501");
        allEmojis.add("U+1F502");
        allEmojis.add("U+1F195");
        allEmojis.add("U+1F199");
        allEmojis.add("U+1F192");
        allEmojis.add("U+1F193");
        allEmojis.add("U+1F196");
        allEmojis.add("U+1F4F6");
        allEmojis.add("U+1F3A6");
        allEmojis.add("U+1F201");
        allEmojis.add("U+1F22F");
        allEmojis.add("U+1F233");
        allEmojis.add("U+1F235");
        allEmojis.add("U+1F234");
        allEmojis.add("U+1F232");
        allEmojis.add("U+1F250");
        allEmojis.add("U+1F239");
        allEmojis.add("U+1F23A");
        allEmojis.add("U+1F236");
        allEmojis.add("U+1F21A");
        allEmojis.add("U+1F6BB");
        allEmojis.add("U+1F6B9");
        allEmojis.add("U+1F6BA");
        allEmojis.add("U+1F6BC");
        allEmojis.add("U+1F6BE");
        allEmojis.add("U+1F6B0");
        allEmojis.add("U+1F6AE");
        allEmojis.add("U+1F17F");
        allEmojis.add("U+267F");
        allEmojis.add("U+1F6AD");
        allEmojis.add("U+1F237");
        allEmojis.add("U+1F238");
        allEmojis.add("U+1F202");
        allEmojis.add("U+24C2");
        allEmojis.add("U+1F6C2");
        allEmojis.add("U+1F6C4");
        allEmojis.add("U+1F6C5");
        allEmojis.add("U+1F6C3");
        allEmojis.add("U+1F251");
        allEmojis.add("U+3299");
        allEmojis.add("U+3297");
        allEmojis.add("U+1F191");
        allEmojis.add("U+1F198");
        allEmojis.add("U+1F194");
        allEmojis.add("U+1F6AB");
        allEmojis.add("U+1F51E");
        allEmojis.add("U+1F4F5");
        allEmojis.add("U+1F6AF");
        allEmojis.add("U+1F6B1");
        allEmojis.add("U+1F6B3");
        allEmojis.add("U+1F6B7");
        allEmojis.add("U+1F6B8");
        allEmojis.add("U+26D4");
        allEmojis.add("U+2733");
        allEmojis.add("U+2747");
        allEmojis.add("U+274E");
        allEmojis.add("U+2705");
        allEmojis.add("U+2734");
        allEmojis.add("U+1F49F");
        allEmojis.add("U+1F19A");
        allEmojis.add("U+1F4F3");
        allEmojis.add("U+1F4F4");
        allEmojis.add("U+1F170");
        allEmojis.add("U+1F171");
        allEmojis.add("U+1F18E");
        allEmojis.add("U+1F17E");
        allEmojis.add("U+1F4A0");
        allEmojis.add("U+27BF");
        allEmojis.add("U+267B");
        // The zodiac run U+2648 to U+2653 is added in numeric order, followed by U+26CE, all
        // inside the SYMBOLS run.
        allEmojis.add("U+2648");
        allEmojis.add("U+2649");
        allEmojis.add("U+264A");
        allEmojis.add("U+264B");
        allEmojis.add("U+264C");
        allEmojis.add("U+264D");
        allEmojis.add("U+264E");
        allEmojis.add("U+264F");
        allEmojis.add("U+2650");
        allEmojis.add("U+2651");
        allEmojis.add("U+2652");
        allEmojis.add("U+2653");
        allEmojis.add("U+26CE");
        allEmojis.add("U+1F52F");
        allEmojis.add("U+1F3E7");
        allEmojis.add("U+1F4B9");
        allEmojis.add("U+1F4B2");
        allEmojis.add("U+1F4B1");
        allEmojis.add("U+00A9");
        allEmojis.add("U+00AE");
        allEmojis.add("U+2122");
        allEmojis.add("U+274C");
        allEmojis.add("U+203C");
        allEmojis.add("U+2049");
        allEmojis.add("U+2757");
        allEmojis.add("U+2753");
        allEmojis.add("U+2755");
        allEmojis.add("U+2754");
        allEmojis.add("U+2B55");
        allEmojis.add("U+1F51D");
        allEmojis.add("U+1F51A");
        allEmojis.add("U+1F519");
        allEmojis.add("U+1F51B");
        allEmojis.add("U+1F51C");
        allEmojis.add("U+1F503");
        // The clock faces start at twelve o'clock and alternate hour and half hour up to five
        // thirty. They continue with six to eleven o'clock, then six thirty to eleven thirty. The
        // set keeps this order, and it is the order in which the faces are walked at class
        // initialization.
        allEmojis.add("U+1F55B");
        allEmojis.add("U+1F567");
        allEmojis.add("U+1F550");
        allEmojis.add("U+1F55C");
        allEmojis.add("U+1F551");
        allEmojis.add("U+1F55D");
        allEmojis.add("U+1F552");
        allEmojis.add("U+1F55E");
        allEmojis.add("U+1F553");
        allEmojis.add("U+1F55F");
        allEmojis.add("U+1F554");
        allEmojis.add("U+1F560");
        allEmojis.add("U+1F555");
        allEmojis.add("U+1F556");
        allEmojis.add("U+1F557");
        allEmojis.add("U+1F558");
        allEmojis.add("U+1F559");
        allEmojis.add("U+1F55A");
        allEmojis.add("U+1F561");
        allEmojis.add("U+1F562");
        allEmojis.add("U+1F563");
        allEmojis.add("U+1F564");
        allEmojis.add("U+1F565");
        allEmojis.add("U+1F566");
        allEmojis.add("U+2716");
        allEmojis.add("U+2795");
        allEmojis.add("U+2796");
        allEmojis.add("U+2797");
        allEmojis.add("U+2660");
        allEmojis.add("U+2665");
        allEmojis.add("U+2663");
        allEmojis.add("U+2666");
        allEmojis.add("U+1F4AE");
        allEmojis.add("U+1F4AF");
        allEmojis.add("U+2714");
        allEmojis.add("U+2611");
        allEmojis.add("U+1F518");
        allEmojis.add("U+1F517");
        allEmojis.add("U+27B0");
        allEmojis.add("U+3030");
        allEmojis.add("U+303D");
        allEmojis.add("U+1F531");
        allEmojis.add("U+25FC");
        allEmojis.add("U+25FB");
        allEmojis.add("U+25FE");
        allEmojis.add("U+25FD");
        allEmojis.add("U+25AA");
        allEmojis.add("U+25AB");
        allEmojis.add("U+1F53A");
        allEmojis.add("U+1F532");
        allEmojis.add("U+1F533");
        allEmojis.add("U+26AB");
        allEmojis.add("U+26AA");
        allEmojis.add("U+1F534");
        allEmojis.add("U+1F535");
        allEmojis.add("U+1F53B");
        allEmojis.add("U+2B1C");
        allEmojis.add("U+2B1B");
        allEmojis.add("U+1F536");
        allEmojis.add("U+1F537");
        allEmojis.add("U+1F538");
        allEmojis.add("U+1F539");

        // The set is returned as a mutable LinkedHashSet but is stored in a private field, and
        // within this class only createEmojiToEncodedEmojiMap reads it.
        return allEmojis;
    }


	/**
	 * Assigns a Category to each code string with 844 puts, written in five runs in Category's
	 * declaration order. A code that is put twice keeps the later category, because HashMap.put
	 * replaces the value. A code added to createAllEmojisSet without a put here has an encoding
	 * but no category: it appears in no list of CATEGORY_TO_EMOJI_MAP, and a lookup for it returns
	 * null.
	 */
	private static Map<String, Category> createEmojiToCategoryMap() {
		// A HashMap is enough because lookups use the exact code string. It keeps no iteration
		// order, so invertCategoryMap cannot rely on the order of these puts.
		Map<String, Category> result = new HashMap<String, EmojiUtil.Category>();
		// PEOPLE run from U+1F604 to U+1F4AD: faces, persons, hands, clothing and hearts, plus
		// some symbols such as U+1F525 and U+2728. It is the same run that opens
		// createAllEmojisSet.
		result.put("U+1F604", Category.PEOPLE);
		result.put("U+1F603", Category.PEOPLE);
		result.put("U+1F600", Category.PEOPLE);
		result.put("U+1F60A", Category.PEOPLE);
		result.put("U+263A", Category.PEOPLE);
		result.put("U+1F609", Category.PEOPLE);
		result.put("U+1F60D", Category.PEOPLE);
		result.put("U+1F618", Category.PEOPLE);
		result.put("U+1F61A", Category.PEOPLE);
		result.put("U+1F617", Category.PEOPLE);
		result.put("U+1F619", Category.PEOPLE);
		result.put("U+1F61C", Category.PEOPLE);
		result.put("U+1F61D", Category.PEOPLE);
		result.put("U+1F61B", Category.PEOPLE);
		result.put("U+1F633", Category.PEOPLE);
		result.put("U+1F601", Category.PEOPLE);
		result.put("U+1F614", Category.PEOPLE);
		result.put("U+1F60C", Category.PEOPLE);
		result.put("U+1F612", Category.PEOPLE);
		result.put("U+1F61E", Category.PEOPLE);
		result.put("U+1F623", Category.PEOPLE);
		result.put("U+1F622", Category.PEOPLE);
		result.put("U+1F602", Category.PEOPLE);
		result.put("U+1F62D", Category.PEOPLE);
		result.put("U+1F62A", Category.PEOPLE);
		result.put("U+1F625", Category.PEOPLE);
		result.put("U+1F630", Category.PEOPLE);
		result.put("U+1F605", Category.PEOPLE);
		result.put("U+1F613", Category.PEOPLE);
		result.put("U+1F629", Category.PEOPLE);
		result.put("U+1F62B", Category.PEOPLE);
		result.put("U+1F628", Category.PEOPLE);
		result.put("U+1F631", Category.PEOPLE);
		result.put("U+1F620", Category.PEOPLE);
		result.put("U+1F621", Category.PEOPLE);
		result.put("U+1F624", Category.PEOPLE);
		result.put("U+1F616", Category.PEOPLE);
		result.put("U+1F606", Category.PEOPLE);
		result.put("U+1F60B", Category.PEOPLE);
		result.put("U+1F637", Category.PEOPLE);
		result.put("U+1F60E", Category.PEOPLE);
		result.put("U+1F634", Category.PEOPLE);
		result.put("U+1F635", Category.PEOPLE);
		result.put("U+1F632", Category.PEOPLE);
		result.put("U+1F61F", Category.PEOPLE);
		result.put("U+1F626", Category.PEOPLE);
		result.put("U+1F627", Category.PEOPLE);
		result.put("U+1F608", Category.PEOPLE);
		result.put("U+1F47F", Category.PEOPLE);
		result.put("U+1F62E", Category.PEOPLE);
		result.put("U+1F62C", Category.PEOPLE);
		result.put("U+1F610", Category.PEOPLE);
		result.put("U+1F615", Category.PEOPLE);
		result.put("U+1F62F", Category.PEOPLE);
		result.put("U+1F636", Category.PEOPLE);
		result.put("U+1F607", Category.PEOPLE);
		result.put("U+1F60F", Category.PEOPLE);
		result.put("U+1F611", Category.PEOPLE);
		result.put("U+1F472", Category.PEOPLE);
		result.put("U+1F473", Category.PEOPLE);
		result.put("U+1F46E", Category.PEOPLE);
		result.put("U+1F477", Category.PEOPLE);
		result.put("U+1F482", Category.PEOPLE);
		result.put("U+1F476", Category.PEOPLE);
		result.put("U+1F466", Category.PEOPLE);
		result.put("U+1F467", Category.PEOPLE);
		result.put("U+1F468", Category.PEOPLE);
		result.put("U+1F469", Category.PEOPLE);
		result.put("U+1F474", Category.PEOPLE);
		result.put("U+1F475", Category.PEOPLE);
		result.put("U+1F471", Category.PEOPLE);
		result.put("U+1F47C", Category.PEOPLE);
		result.put("U+1F478", Category.PEOPLE);
		result.put("U+1F63A", Category.PEOPLE);
		result.put("U+1F638", Category.PEOPLE);
		result.put("U+1F63B", Category.PEOPLE);
		result.put("U+1F63D", Category.PEOPLE);
		result.put("U+1F63C", Category.PEOPLE);
		result.put("U+1F640", Category.PEOPLE);
		result.put("U+1F63F", Category.PEOPLE);
		result.put("U+1F639", Category.PEOPLE);
		result.put("U+1F63E", Category.PEOPLE);
		result.put("U+1F479", Category.PEOPLE);
		result.put("U+1F47A", Category.PEOPLE);
		result.put("U+1F648", Category.PEOPLE);
		result.put("U+1F649", Category.PEOPLE);
		result.put("U+1F64A", Category.PEOPLE);
		result.put("U+1F480", Category.PEOPLE);
		result.put("U+1F47D", Category.PEOPLE);
		result.put("U+1F4A9", Category.PEOPLE);
		// U+1F525 and the symbol codes after it up to U+1F4A8 are filed as PEOPLE here. Moving one
		// to another category needs only this put changed, since its encoding and label do not
		// depend on the category.
		result.put("U+1F525", Category.PEOPLE);
		result.put("U+2728", Category.PEOPLE);
		result.put("U+1F31F", Category.PEOPLE);
		result.put("U+1F4AB", Category.PEOPLE);
		result.put("U+1F4A5", Category.PEOPLE);
		result.put("U+1F4A2", Category.PEOPLE);
		result.put("U+1F4A6", Category.PEOPLE);
		result.put("U+1F4A7", Category.PEOPLE);
		result.put("U+1F4A4", Category.PEOPLE);
		result.put("U+1F4A8", Category.PEOPLE);
		result.put("U+1F442", Category.PEOPLE);
		result.put("U+1F440", Category.PEOPLE);
		result.put("U+1F443", Category.PEOPLE);
		result.put("U+1F445", Category.PEOPLE);
		result.put("U+1F444", Category.PEOPLE);
		result.put("U+1F44D", Category.PEOPLE);
		result.put("U+1F44E", Category.PEOPLE);
		result.put("U+1F44C", Category.PEOPLE);
		result.put("U+1F44A", Category.PEOPLE);
		result.put("U+270A", Category.PEOPLE);
		result.put("U+270C", Category.PEOPLE);
		result.put("U+1F44B", Category.PEOPLE);
		result.put("U+270B", Category.PEOPLE);
		result.put("U+1F450", Category.PEOPLE);
		result.put("U+1F446", Category.PEOPLE);
		result.put("U+1F447", Category.PEOPLE);
		result.put("U+1F449", Category.PEOPLE);
		result.put("U+1F448", Category.PEOPLE);
		result.put("U+1F64C", Category.PEOPLE);
		result.put("U+1F64F", Category.PEOPLE);
		result.put("U+261D", Category.PEOPLE);
		result.put("U+1F44F", Category.PEOPLE);
		result.put("U+1F4AA", Category.PEOPLE);
		result.put("U+1F6B6", Category.PEOPLE);
		result.put("U+1F3C3", Category.PEOPLE);
		result.put("U+1F483", Category.PEOPLE);
		result.put("U+1F46B", Category.PEOPLE);
		result.put("U+1F46A", Category.PEOPLE);
		result.put("U+1F46C", Category.PEOPLE);
		result.put("U+1F46D", Category.PEOPLE);
		result.put("U+1F48F", Category.PEOPLE);
		result.put("U+1F491", Category.PEOPLE);
		result.put("U+1F46F", Category.PEOPLE);
		result.put("U+1F646", Category.PEOPLE);
		result.put("U+1F645", Category.PEOPLE);
		result.put("U+1F481", Category.PEOPLE);
		result.put("U+1F64B", Category.PEOPLE);
		result.put("U+1F486", Category.PEOPLE);
		result.put("U+1F487", Category.PEOPLE);
		result.put("U+1F485", Category.PEOPLE);
		result.put("U+1F470", Category.PEOPLE);
		result.put("U+1F64E", Category.PEOPLE);
		result.put("U+1F64D", Category.PEOPLE);
		result.put("U+1F647", Category.PEOPLE);
		result.put("U+1F3A9", Category.PEOPLE);
		result.put("U+1F451", Category.PEOPLE);
		result.put("U+1F452", Category.PEOPLE);
		result.put("U+1F45F", Category.PEOPLE);
		result.put("U+1F45E", Category.PEOPLE);
		result.put("U+1F461", Category.PEOPLE);
		result.put("U+1F460", Category.PEOPLE);
		result.put("U+1F462", Category.PEOPLE);
		result.put("U+1F455", Category.PEOPLE);
		result.put("U+1F454", Category.PEOPLE);
		result.put("U+1F45A", Category.PEOPLE);
		result.put("U+1F457", Category.PEOPLE);
		result.put("U+1F3BD", Category.PEOPLE);
		result.put("U+1F456", Category.PEOPLE);
		result.put("U+1F458", Category.PEOPLE);
		result.put("U+1F459", Category.PEOPLE);
		result.put("U+1F4BC", Category.PEOPLE);
		result.put("U+1F45C", Category.PEOPLE);
		result.put("U+1F45D", Category.PEOPLE);
		result.put("U+1F45B", Category.PEOPLE);
		result.put("U+1F453", Category.PEOPLE);
		result.put("U+1F380", Category.PEOPLE);
		result.put("U+1F302", Category.PEOPLE);
		result.put("U+1F484", Category.PEOPLE);
		result.put("U+1F49B", Category.PEOPLE);
		result.put("U+1F499", Category.PEOPLE);
		result.put("U+1F49C", Category.PEOPLE);
		result.put("U+1F49A", Category.PEOPLE);
		result.put("U+2764", Category.PEOPLE);
		result.put("U+1F494", Category.PEOPLE);
		result.put("U+1F497", Category.PEOPLE);
		result.put("U+1F493", Category.PEOPLE);
		result.put("U+1F495", Category.PEOPLE);
		result.put("U+1F496", Category.PEOPLE);
		result.put("U+1F49E", Category.PEOPLE);
		result.put("U+1F498", Category.PEOPLE);
		result.put("U+1F48C", Category.PEOPLE);
		result.put("U+1F48B", Category.PEOPLE);
		result.put("U+1F48D", Category.PEOPLE);
		result.put("U+1F48E", Category.PEOPLE);
		result.put("U+1F464", Category.PEOPLE);
		result.put("U+1F465", Category.PEOPLE);
		result.put("U+1F4AC", Category.PEOPLE);
		result.put("U+1F463", Category.PEOPLE);
		result.put("U+1F4AD", Category.PEOPLE);
		// NATURE run, from U+1F436 to U+1F30A: animals, plants, celestial bodies and weather.
		result.put("U+1F436", Category.NATURE);
		result.put("U+1F43A", Category.NATURE);
		result.put("U+1F431", Category.NATURE);
		result.put("U+1F42D", Category.NATURE);
		result.put("U+1F439", Category.NATURE);
		result.put("U+1F430", Category.NATURE);
		result.put("U+1F438", Category.NATURE);
		result.put("U+1F42F", Category.NATURE);
		result.put("U+1F428", Category.NATURE);
		result.put("U+1F43B", Category.NATURE);
		result.put("U+1F437", Category.NATURE);
		result.put("U+1F43D", Category.NATURE);
		result.put("U+1F42E", Category.NATURE);
		result.put("U+1F417", Category.NATURE);
		result.put("U+1F435", Category.NATURE);
		result.put("U+1F412", Category.NATURE);
		result.put("U+1F434", Category.NATURE);
		result.put("U+1F411", Category.NATURE);
		result.put("U+1F418", Category.NATURE);
		result.put("U+1F43C", Category.NATURE);
		result.put("U+1F427", Category.NATURE);
		result.put("U+1F426", Category.NATURE);
		result.put("U+1F424", Category.NATURE);
		result.put("U+1F425", Category.NATURE);
		result.put("U+1F423", Category.NATURE);
		result.put("U+1F414", Category.NATURE);
		result.put("U+1F40D", Category.NATURE);
		result.put("U+1F422", Category.NATURE);
		result.put("U+1F41B", Category.NATURE);
		result.put("U+1F41D", Category.NATURE);
		result.put("U+1F41C", Category.NATURE);
		result.put("U+1F41E", Category.NATURE);
		result.put("U+1F40C", Category.NATURE);
		result.put("U+1F419", Category.NATURE);
		result.put("U+1F41A", Category.NATURE);
		result.put("U+1F420", Category.NATURE);
		result.put("U+1F41F", Category.NATURE);
		result.put("U+1F42C", Category.NATURE);
		result.put("U+1F433", Category.NATURE);
		result.put("U+1F40B", Category.NATURE);
		result.put("U+1F404", Category.NATURE);
		result.put("U+1F40F", Category.NATURE);
		result.put("U+1F400", Category.NATURE);
		result.put("U+1F403", Category.NATURE);
		result.put("U+1F405", Category.NATURE);
		result.put("U+1F407", Category.NATURE);
		result.put("U+1F409", Category.NATURE);
		result.put("U+1F40E", Category.NATURE);
		result.put("U+1F410", Category.NATURE);
		result.put("U+1F413", Category.NATURE);
		result.put("U+1F415", Category.NATURE);
		result.put("U+1F416", Category.NATURE);
		result.put("U+1F401", Category.NATURE);
		result.put("U+1F402", Category.NATURE);
		result.put("U+1F432", Category.NATURE);
		result.put("U+1F421", Category.NATURE);
		result.put("U+1F40A", Category.NATURE);
		result.put("U+1F42B", Category.NATURE);
		result.put("U+1F42A", Category.NATURE);
		result.put("U+1F406", Category.NATURE);
		result.put("U+1F408", Category.NATURE);
		result.put("U+1F429", Category.NATURE);
		result.put("U+1F43E", Category.NATURE);
		result.put("U+1F490", Category.NATURE);
		result.put("U+1F338", Category.NATURE);
		result.put("U+1F337", Category.NATURE);
		result.put("U+1F340", Category.NATURE);
		result.put("U+1F339", Category.NATURE);
		result.put("U+1F33B", Category.NATURE);
		result.put("U+1F33A", Category.NATURE);
		result.put("U+1F341", Category.NATURE);
		result.put("U+1F343", Category.NATURE);
		result.put("U+1F342", Category.NATURE);
		result.put("U+1F33F", Category.NATURE);
		result.put("U+1F33E", Category.NATURE);
		result.put("U+1F344", Category.NATURE);
		result.put("U+1F335", Category.NATURE);
		result.put("U+1F334", Category.NATURE);
		result.put("U+1F332", Category.NATURE);
		result.put("U+1F333", Category.NATURE);
		result.put("U+1F330", Category.NATURE);
		result.put("U+1F331", Category.NATURE);
		result.put("U+1F33C", Category.NATURE);
		result.put("U+1F310", Category.NATURE);
		result.put("U+1F31E", Category.NATURE);
		result.put("U+1F31D", Category.NATURE);
		result.put("U+1F31A", Category.NATURE);
		result.put("U+1F311", Category.NATURE);
		result.put("U+1F312", Category.NATURE);
		result.put("U+1F313", Category.NATURE);
		result.put("U+1F314", Category.NATURE);
		result.put("U+1F315", Category.NATURE);
		result.put("U+1F316", Category.NATURE);
		result.put("U+1F317", Category.NATURE);
		result.put("U+1F318", Category.NATURE);
		result.put("U+1F31C", Category.NATURE);
		result.put("U+1F31B", Category.NATURE);
		result.put("U+1F319", Category.NATURE);
		result.put("U+1F30D", Category.NATURE);
		result.put("U+1F30E", Category.NATURE);
		result.put("U+1F30F", Category.NATURE);
		result.put("U+1F30B", Category.NATURE);
		result.put("U+1F30C", Category.NATURE);
		result.put("U+1F320", Category.NATURE);
		result.put("U+2B50", Category.NATURE);
		result.put("U+2600", Category.NATURE);
		result.put("U+26C5", Category.NATURE);
		result.put("U+2601", Category.NATURE);
		result.put("U+26A1", Category.NATURE);
		result.put("U+2614", Category.NATURE);
		result.put("U+2744", Category.NATURE);
		result.put("U+26C4", Category.NATURE);
		result.put("U+1F300", Category.NATURE);
		result.put("U+1F301", Category.NATURE);
		result.put("U+1F308", Category.NATURE);
		result.put("U+1F30A", Category.NATURE);
		// OBJECTS run, ending with U+1F33D. For example, U+1F33D is OBJECTS here although U+1F33C
		// is NATURE, so the table, not the code range, decides.
		result.put("U+1F38D", Category.OBJECTS);
		result.put("U+1F49D", Category.OBJECTS);
		result.put("U+1F38E", Category.OBJECTS);
		result.put("U+1F392", Category.OBJECTS);
		result.put("U+1F393", Category.OBJECTS);
		result.put("U+1F38F", Category.OBJECTS);
		result.put("U+1F386", Category.OBJECTS);
		result.put("U+1F387", Category.OBJECTS);
		result.put("U+1F390", Category.OBJECTS);
		result.put("U+1F391", Category.OBJECTS);
		result.put("U+1F383", Category.OBJECTS);
		// U+1F47B is filed under OBJECTS while U+1F479 and U+1F47A are PEOPLE. A lookup with the
		// code decides the category, so callers should not group by numeric neighbourhood.
		result.put("U+1F47B", Category.OBJECTS);
		result.put("U+1F385", Category.OBJECTS);
		result.put("U+1F384", Category.OBJECTS);
		result.put("U+1F381", Category.OBJECTS);
		result.put("U+1F38B", Category.OBJECTS);
		result.put("U+1F389", Category.OBJECTS);
		result.put("U+1F38A", Category.OBJECTS);
		result.put("U+1F388", Category.OBJECTS);
		result.put("U+1F38C", Category.OBJECTS);
		result.put("U+1F52E", Category.OBJECTS);
		result.put("U+1F3A5", Category.OBJECTS);
		result.put("U+1F4F7", Category.OBJECTS);
		result.put("U+1F4F9", Category.OBJECTS);
		result.put("U+1F4FC", Category.OBJECTS);
		result.put("U+1F4BF", Category.OBJECTS);
		result.put("U+1F4C0", Category.OBJECTS);
		result.put("U+1F4BD", Category.OBJECTS);
		result.put("U+1F4BE", Category.OBJECTS);
		result.put("U+1F4BB", Category.OBJECTS);
		result.put("U+1F4F1", Category.OBJECTS);
		result.put("U+260E", Category.OBJECTS);
		result.put("U+1F4DE", Category.OBJECTS);
		result.put("U+1F4DF", Category.OBJECTS);
		result.put("U+1F4E0", Category.OBJECTS);
		result.put("U+1F4E1", Category.OBJECTS);
		result.put("U+1F4FA", Category.OBJECTS);
		result.put("U+1F4FB", Category.OBJECTS);
		result.put("U+1F50A", Category.OBJECTS);
		result.put("U+1F509", Category.OBJECTS);
		result.put("U+1F508", Category.OBJECTS);
		result.put("U+1F507", Category.OBJECTS);
		result.put("U+1F514", Category.OBJECTS);
		result.put("U+1F515", Category.OBJECTS);
		result.put("U+1F4E2", Category.OBJECTS);
		result.put("U+1F4E3", Category.OBJECTS);
		result.put("U+23F3", Category.OBJECTS);
		result.put("U+231B", Category.OBJECTS);
		result.put("U+23F0", Category.OBJECTS);
		result.put("U+231A", Category.OBJECTS);
		result.put("U+1F513", Category.OBJECTS);
		result.put("U+1F512", Category.OBJECTS);
		result.put("U+1F50F", Category.OBJECTS);
		result.put("U+1F510", Category.OBJECTS);
		result.put("U+1F511", Category.OBJECTS);
		result.put("U+1F50E", Category.OBJECTS);
		result.put("U+1F4A1", Category.OBJECTS);
		result.put("U+1F526", Category.OBJECTS);
		result.put("U+1F506", Category.OBJECTS);
		result.put("U+1F505", Category.OBJECTS);
		result.put("U+1F50C", Category.OBJECTS);
		result.put("U+1F50B", Category.OBJECTS);
		result.put("U+1F50D", Category.OBJECTS);
		result.put("U+1F6C1", Category.OBJECTS);
		result.put("U+1F6C0", Category.OBJECTS);
		result.put("U+1F6BF", Category.OBJECTS);
		result.put("U+1F6BD", Category.OBJECTS);
		result.put("U+1F527", Category.OBJECTS);
		result.put("U+1F529", Category.OBJECTS);
		result.put("U+1F528", Category.OBJECTS);
		result.put("U+1F6AA", Category.OBJECTS);
		result.put("U+1F6AC", Category.OBJECTS);
		result.put("U+1F4A3", Category.OBJECTS);
		result.put("U+1F52B", Category.OBJECTS);
		result.put("U+1F52A", Category.OBJECTS);
		result.put("U+1F48A", Category.OBJECTS);
		result.put("U+1F489", Category.OBJECTS);
		result.put("U+1F4B0", Category.OBJECTS);
		result.put("U+1F4B4", Category.OBJECTS);
		result.put("U+1F4B5", Category.OBJECTS);
		result.put("U+1F4B7", Category.OBJECTS);
		result.put("U+1F4B6", Category.OBJECTS);
		result.put("U+1F4B3", Category.OBJECTS);
		result.put("U+1F4B8", Category.OBJECTS);
		result.put("U+1F4F2", Category.OBJECTS);
		result.put("U+1F4E7", Category.OBJECTS);
		result.put("U+1F4E5", Category.OBJECTS);
		result.put("U+1F4E4", Category.OBJECTS);
		result.put("U+2709", Category.OBJECTS);
		result.put("U+1F4E9", Category.OBJECTS);
		result.put("U+1F4E8", Category.OBJECTS);
		result.put("U+1F4EF", Category.OBJECTS);
		result.put("U+1F4EB", Category.OBJECTS);
		result.put("U+1F4EA", Category.OBJECTS);
		result.put("U+1F4EC", Category.OBJECTS);
		result.put("U+1F4ED", Category.OBJECTS);
		result.put("U+1F4EE", Category.OBJECTS);
		result.put("U+1F4E6", Category.OBJECTS);
		result.put("U+1F4DD", Category.OBJECTS);
		result.put("U+1F4C4", Category.OBJECTS);
		result.put("U+1F4C3", Category.OBJECTS);
		result.put("U+1F4D1", Category.OBJECTS);
		result.put("U+1F4CA", Category.OBJECTS);
		result.put("U+1F4C8", Category.OBJECTS);
		result.put("U+1F4C9", Category.OBJECTS);
		result.put("U+1F4DC", Category.OBJECTS);
		result.put("U+1F4CB", Category.OBJECTS);
		result.put("U+1F4C5", Category.OBJECTS);
		result.put("U+1F4C6", Category.OBJECTS);
		result.put("U+1F4C7", Category.OBJECTS);
		result.put("U+1F4C1", Category.OBJECTS);
		result.put("U+1F4C2", Category.OBJECTS);
		result.put("U+2702", Category.OBJECTS);
		result.put("U+1F4CC", Category.OBJECTS);
		result.put("U+1F4CE", Category.OBJECTS);
		result.put("U+2712", Category.OBJECTS);
		result.put("U+270F", Category.OBJECTS);
		result.put("U+1F4CF", Category.OBJECTS);
		result.put("U+1F4D0", Category.OBJECTS);
		result.put("U+1F4D5", Category.OBJECTS);
		result.put("U+1F4D7", Category.OBJECTS);
		result.put("U+1F4D8", Category.OBJECTS);
		result.put("U+1F4D9", Category.OBJECTS);
		result.put("U+1F4D3", Category.OBJECTS);
		result.put("U+1F4D4", Category.OBJECTS);
		result.put("U+1F4D2", Category.OBJECTS);
		result.put("U+1F4DA", Category.OBJECTS);
		result.put("U+1F4D6", Category.OBJECTS);
		result.put("U+1F516", Category.OBJECTS);
		result.put("U+1F4DB", Category.OBJECTS);
		result.put("U+1F52C", Category.OBJECTS);
		result.put("U+1F52D", Category.OBJECTS);
		result.put("U+1F4F0", Category.OBJECTS);
		result.put("U+1F3A8", Category.OBJECTS);
		result.put("U+1F3AC", Category.OBJECTS);
		result.put("U+1F3A4", Category.OBJECTS);
		result.put("U+1F3A7", Category.OBJECTS);
		result.put("U+1F3BC", Category.OBJECTS);
		result.put("U+1F3B5", Category.OBJECTS);
		result.put("U+1F3B6", Category.OBJECTS);
		result.put("U+1F3B9", Category.OBJECTS);
		result.put("U+1F3BB", Category.OBJECTS);
		result.put("U+1F3BA", Category.OBJECTS);
		result.put("U+1F3B7", Category.OBJECTS);
		result.put("U+1F3B8", Category.OBJECTS);
		result.put("U+1F47E", Category.OBJECTS);
		result.put("U+1F3AE", Category.OBJECTS);
		result.put("U+1F0CF", Category.OBJECTS);
		result.put("U+1F3B4", Category.OBJECTS);
		result.put("U+1F004", Category.OBJECTS);
		result.put("U+1F3B2", Category.OBJECTS);
		result.put("U+1F3AF", Category.OBJECTS);
		result.put("U+1F3C8", Category.OBJECTS);
		result.put("U+1F3C0", Category.OBJECTS);
		result.put("U+26BD", Category.OBJECTS);
		result.put("U+26BE", Category.OBJECTS);
		result.put("U+1F3BE", Category.OBJECTS);
		result.put("U+1F3B1", Category.OBJECTS);
		result.put("U+1F3C9", Category.OBJECTS);
		result.put("U+1F3B3", Category.OBJECTS);
		result.put("U+26F3", Category.OBJECTS);
		result.put("U+1F6B5", Category.OBJECTS);
		// U+1F6B4 and U+1F6B5 are OBJECTS here, next to the sports codes, while other U+1F6Bx
		// codes such as U+1F6B6 are PEOPLE and U+1F6B9 is SYMBOLS.
		result.put("U+1F6B4", Category.OBJECTS);
		result.put("U+1F3C1", Category.OBJECTS);
		result.put("U+1F3C7", Category.OBJECTS);
		result.put("U+1F3C6", Category.OBJECTS);
		result.put("U+1F3BF", Category.OBJECTS);
		result.put("U+1F3C2", Category.OBJECTS);
		result.put("U+1F3CA", Category.OBJECTS);
		result.put("U+1F3C4", Category.OBJECTS);
		result.put("U+1F3A3", Category.OBJECTS);
		result.put("U+2615", Category.OBJECTS);
		result.put("U+1F375", Category.OBJECTS);
		result.put("U+1F376", Category.OBJECTS);
		result.put("U+1F37C", Category.OBJECTS);
		result.put("U+1F37A", Category.OBJECTS);
		result.put("U+1F37B", Category.OBJECTS);
		result.put("U+1F379", Category.OBJECTS);
		result.put("U+1F377", Category.OBJECTS);
		result.put("U+1F374", Category.OBJECTS);
		result.put("U+1F355", Category.OBJECTS);
		result.put("U+1F354", Category.OBJECTS);
		result.put("U+1F35F", Category.OBJECTS);
		result.put("U+1F357", Category.OBJECTS);
		result.put("U+1F356", Category.OBJECTS);
		result.put("U+1F35D", Category.OBJECTS);
		result.put("U+1F35B", Category.OBJECTS);
		result.put("U+1F364", Category.OBJECTS);
		result.put("U+1F371", Category.OBJECTS);
		result.put("U+1F363", Category.OBJECTS);
		result.put("U+1F365", Category.OBJECTS);
		result.put("U+1F359", Category.OBJECTS);
		result.put("U+1F358", Category.OBJECTS);
		result.put("U+1F35A", Category.OBJECTS);
		result.put("U+1F35C", Category.OBJECTS);
		result.put("U+1F372", Category.OBJECTS);
		result.put("U+1F362", Category.OBJECTS);
		result.put("U+1F361", Category.OBJECTS);
		result.put("U+1F373", Category.OBJECTS);
		result.put("U+1F35E", Category.OBJECTS);
		result.put("U+1F369", Category.OBJECTS);
		result.put("U+1F36E", Category.OBJECTS);
		result.put("U+1F366", Category.OBJECTS);
		result.put("U+1F368", Category.OBJECTS);
		result.put("U+1F367", Category.OBJECTS);
		result.put("U+1F382", Category.OBJECTS);
		result.put("U+1F370", Category.OBJECTS);
		result.put("U+1F36A", Category.OBJECTS);
		result.put("U+1F36B", Category.OBJECTS);
		result.put("U+1F36C", Category.OBJECTS);
		result.put("U+1F36D", Category.OBJECTS);
		result.put("U+1F36F", Category.OBJECTS);
		result.put("U+1F34E", Category.OBJECTS);
		result.put("U+1F34F", Category.OBJECTS);
		result.put("U+1F34A", Category.OBJECTS);
		result.put("U+1F34B", Category.OBJECTS);
		result.put("U+1F352", Category.OBJECTS);
		result.put("U+1F347", Category.OBJECTS);
		result.put("U+1F349", Category.OBJECTS);
		result.put("U+1F353", Category.OBJECTS);
		result.put("U+1F351", Category.OBJECTS);
		result.put("U+1F348", Category.OBJECTS);
		result.put("U+1F34C", Category.OBJECTS);
		result.put("U+1F350", Category.OBJECTS);
		result.put("U+1F34D", Category.OBJECTS);
		result.put("U+1F360", Category.OBJECTS);
		result.put("U+1F346", Category.OBJECTS);
		result.put("U+1F345", Category.OBJECTS);
		result.put("U+1F33D", Category.OBJECTS);
		// PLACES run from U+1F3E0, covering buildings, landscapes, rides, vehicles, signs and the
		// ten flags.
		result.put("U+1F3E0", Category.PLACES);
		result.put("U+1F3E1", Category.PLACES);
		result.put("U+1F3EB", Category.PLACES);
		result.put("U+1F3E2", Category.PLACES);
		result.put("U+1F3E3", Category.PLACES);
		result.put("U+1F3E5", Category.PLACES);
		result.put("U+1F3E6", Category.PLACES);
		result.put("U+1F3EA", Category.PLACES);
		result.put("U+1F3E9", Category.PLACES);
		result.put("U+1F3E8", Category.PLACES);
		// U+1F492 is filed under PLACES, while U+1F491 just before it is PEOPLE; only this table
		// links the two codes to their categories.
		result.put("U+1F492", Category.PLACES);
		result.put("U+26EA", Category.PLACES);
		result.put("U+1F3EC", Category.PLACES);
		result.put("U+1F3E4", Category.PLACES);
		result.put("U+1F307", Category.PLACES);
		result.put("U+1F306", Category.PLACES);
		result.put("U+1F3EF", Category.PLACES);
		result.put("U+1F3F0", Category.PLACES);
		result.put("U+26FA", Category.PLACES);
		result.put("U+1F3ED", Category.PLACES);
		result.put("U+1F5FC", Category.PLACES);
		result.put("U+1F5FE", Category.PLACES);
		result.put("U+1F5FB", Category.PLACES);
		result.put("U+1F304", Category.PLACES);
		result.put("U+1F305", Category.PLACES);
		result.put("U+1F303", Category.PLACES);
		result.put("U+1F5FD", Category.PLACES);
		result.put("U+1F309", Category.PLACES);
		result.put("U+1F3A0", Category.PLACES);
		result.put("U+1F3A1", Category.PLACES);
		result.put("U+26F2", Category.PLACES);
		result.put("U+1F3A2", Category.PLACES);
		result.put("U+1F6A2", Category.PLACES);
		result.put("U+26F5", Category.PLACES);
		result.put("U+1F6A4", Category.PLACES);
		result.put("U+1F6A3", Category.PLACES);
		result.put("U+2693", Category.PLACES);
		result.put("U+1F680", Category.PLACES);
		result.put("U+2708", Category.PLACES);
		result.put("U+1F4BA", Category.PLACES);
		result.put("U+1F681", Category.PLACES);
		result.put("U+1F682", Category.PLACES);
		result.put("U+1F68A", Category.PLACES);
		result.put("U+1F689", Category.PLACES);
		result.put("U+1F69E", Category.PLACES);
		result.put("U+1F686", Category.PLACES);
		result.put("U+1F684", Category.PLACES);
		result.put("U+1F685", Category.PLACES);
		result.put("U+1F688", Category.PLACES);
		result.put("U+1F687", Category.PLACES);
		result.put("U+1F69D", Category.PLACES);
		result.put("U+1F68B", Category.PLACES);
		result.put("U+1F683", Category.PLACES);
		result.put("U+1F68E", Category.PLACES);
		result.put("U+1F68C", Category.PLACES);
		result.put("U+1F68D", Category.PLACES);
		result.put("U+1F699", Category.PLACES);
		result.put("U+1F698", Category.PLACES);
		result.put("U+1F697", Category.PLACES);
		result.put("U+1F695", Category.PLACES);
		result.put("U+1F696", Category.PLACES);
		result.put("U+1F69B", Category.PLACES);
		result.put("U+1F69A", Category.PLACES);
		result.put("U+1F6A8", Category.PLACES);
		result.put("U+1F693", Category.PLACES);
		result.put("U+1F694", Category.PLACES);
		result.put("U+1F692", Category.PLACES);
		result.put("U+1F691", Category.PLACES);
		result.put("U+1F690", Category.PLACES);
		result.put("U+1F6B2", Category.PLACES);
		result.put("U+1F6A1", Category.PLACES);
		result.put("U+1F69F", Category.PLACES);
		result.put("U+1F6A0", Category.PLACES);
		result.put("U+1F69C", Category.PLACES);
		result.put("U+1F488", Category.PLACES);
		result.put("U+1F68F", Category.PLACES);
		result.put("U+1F3AB", Category.PLACES);
		result.put("U+1F6A6", Category.PLACES);
		result.put("U+1F6A5", Category.PLACES);
		// U+26A0 is filed under PLACES with the traffic codes, not under SYMBOLS; only this table
		// records that.
		result.put("U+26A0", Category.PLACES);
		result.put("U+1F6A7", Category.PLACES);
		result.put("U+1F530", Category.PLACES);
		result.put("U+26FD", Category.PLACES);
		result.put("U+1F3EE", Category.PLACES);
		result.put("U+1F3B0", Category.PLACES);
		result.put("U+2668", Category.PLACES);
		result.put("U+1F5FF", Category.PLACES);
		result.put("U+1F3AA", Category.PLACES);
		result.put("U+1F3AD", Category.PLACES);
		result.put("U+1F4CD", Category.PLACES);
		result.put("U+1F6A9", Category.PLACES);
		// Flag keys are written exactly as in createAllEmojisSet, four parts with single spaces. A
		// lookup must use the same spacing, so "U+D83C U+DDEF U+D83C U+DDF5" matches, while the
		// same parts separated by two spaces would not.
		result.put("U+D83C U+DDEF U+D83C U+DDF5", Category.PLACES);
		result.put("U+D83C U+DDF0 U+D83C U+DDF7", Category.PLACES);
		result.put("U+D83C U+DDE9 U+D83C U+DDEA", Category.PLACES);
		result.put("U+D83C U+DDE8 U+D83C U+DDF3", Category.PLACES);
		result.put("U+D83C U+DDFA U+D83C U+DDF8", Category.PLACES);
		result.put("U+D83C U+DDEB U+D83C U+DDF7", Category.PLACES);
		result.put("U+D83C U+DDEA U+D83C U+DDF8", Category.PLACES);
		result.put("U+D83C U+DDEE U+D83C U+DDF9", Category.PLACES);
		result.put("U+D83C U+DDF7 U+D83C U+DDFA", Category.PLACES);
		result.put("U+D83C U+DDEC U+D83C U+DDE7", Category.PLACES);
		// SYMBOLS run to the end: keycaps, arrows, squared letters and signs, zodiac, clock faces
		// and geometric shapes.
		result.put("U+0031 U+20E3", Category.SYMBOLS);
		result.put("U+0032 U+20E3", Category.SYMBOLS);
		result.put("U+0033 U+20E3", Category.SYMBOLS);
		result.put("U+0034 U+20E3", Category.SYMBOLS);
		result.put("U+0035 U+20E3", Category.SYMBOLS);
		result.put("U+0036 U+20E3", Category.SYMBOLS);
		result.put("U+0037 U+20E3", Category.SYMBOLS);
		result.put("U+0038 U+20E3", Category.SYMBOLS);
		result.put("U+0039 U+20E3", Category.SYMBOLS);
		result.put("U+0030 U+20E3", Category.SYMBOLS);
		result.put("U+1F51F", Category.SYMBOLS);
		result.put("U+1F522", Category.SYMBOLS);
		result.put("U+0023 U+20E3", Category.SYMBOLS);
		result.put("U+1F523", Category.SYMBOLS);
		result.put("U+2B06", Category.SYMBOLS);
		result.put("U+2B07", Category.SYMBOLS);
		result.put("U+2B05", Category.SYMBOLS);
		result.put("U+27A1", Category.SYMBOLS);
		result.put("U+1F520", Category.SYMBOLS);
		result.put("U+1F521", Category.SYMBOLS);
		result.put("U+1F524", Category.SYMBOLS);
		result.put("U+2197", Category.SYMBOLS);
		result.put("U+2196", Category.SYMBOLS);
		result.put("U+2198", Category.SYMBOLS);
		result.put("U+2199", Category.SYMBOLS);
		result.put("U+2194", Category.SYMBOLS);
		result.put("U+2195", Category.SYMBOLS);
		result.put("U+1F504", Category.SYMBOLS);
		result.put("U+25C0", Category.SYMBOLS);
		result.put("U+25B6", Category.SYMBOLS);
		result.put("U+1F53C", Category.SYMBOLS);
		result.put("U+1F53D", Category.SYMBOLS);
		result.put("U+21A9", Category.SYMBOLS);
		result.put("U+21AA", Category.SYMBOLS);
		result.put("U+2139", Category.SYMBOLS);
		result.put("U+23EA", Category.SYMBOLS);
		result.put("U+23E9", Category.SYMBOLS);
		result.put("U+23EB", Category.SYMBOLS);
		result.put("U+23EC", Category.SYMBOLS);
		result.put("U+2935", Category.SYMBOLS);
		result.put("U+2934", Category.SYMBOLS);
		result.put("U+1F197", Category.SYMBOLS);
		result.put("U+1F500", Category.SYMBOLS);
		result.put("U+1F501", Category.SYMBOLS);
		result.put("U+1F502", Category.SYMBOLS);
		result.put("U+1F195", Category.SYMBOLS);
		result.put("U+1F199", Category.SYMBOLS);
		result.put("U+1F192", Category.SYMBOLS);
		result.put("U+1F193", Category.SYMBOLS);
		result.put("U+1F196", Category.SYMBOLS);
		result.put("U+1F4F6", Category.SYMBOLS);
		result.put("U+1F3A6", Category.SYMBOLS);
		result.put("U+1F201", Category.SYMBOLS);
		result.put("U+1F22F", Category.SYMBOLS);
		result.put("U+1F233", Category.SYMBOLS);
		result.put("U+1F235", Category.SYMBOLS);
		result.put("U+1F234", Category.SYMBOLS);
		result.put("U+1F232", Category.SYMBOLS);
		result.put("U+1F250", Category.SYMBOLS);
		result.put("U+1F239", Category.SYMBOLS);
		result.put("U+1F23A", Category.SYMBOLS);
		result.put("U+1F236", Category.SYMBOLS);
		result.put("U+1F21A", Category.SYMBOLS);
		result.put("U+1F6BB", Category.SYMBOLS);
		result.put("U+1F6B9", Category.SYMBOLS);
		result.put("U+1F6BA", Category.SYMBOLS);
		result.put("U+1F6BC", Category.SYMBOLS);
		result.put("U+1F6BE", Category.SYMBOLS);
		result.put("U+1F6B0", Category.SYMBOLS);
		result.put("U+1F6AE", Category.SYMBOLS);
		result.put("U+1F17F", Category.SYMBOLS);
		result.put("U+267F", Category.SYMBOLS);
		result.put("U+1F6AD", Category.SYMBOLS);
		result.put("U+1F237", Category.SYMBOLS);
		result.put("U+1F238", Category.SYMBOLS);
		result.put("U+1F202", Category.SYMBOLS);
		result.put("U+24C2", Category.SYMBOLS);
		result.put("U+1F6C2", Category.SYMBOLS);
		result.put("U+1F6C4", Category.SYMBOLS);
		result.put("U+1F6C5", Category.SYMBOLS);
		result.put("U+1F6C3", Category.SYMBOLS);
		result.put("U+1F251", Category.SYMBOLS);
		result.put("U+3299", Category.SYMBOLS);
		result.put("U+3297", Category.SYMBOLS);
		result.put("U+1F191", Category.SYMBOLS);
		result.put("U+1F198", Category.SYMBOLS);
		result.put("U+1F194", Category.SYMBOLS);
		result.put("U+1F6AB", Category.SYMBOLS);
		result.put("U+1F51E", Category.SYMBOLS);
		result.put("U+1F4F5", Category.SYMBOLS);
		result.put("U+1F6AF", Category.SYMBOLS);
		result.put("U+1F6B1", Category.SYMBOLS);
		result.put("U+1F6B3", Category.SYMBOLS);
		result.put("U+1F6B7", Category.SYMBOLS);
		result.put("U+1F6B8", Category.SYMBOLS);
		result.put("U+26D4", Category.SYMBOLS);
		result.put("U+2733", Category.SYMBOLS);
		result.put("U+2747", Category.SYMBOLS);
		result.put("U+274E", Category.SYMBOLS);
		result.put("U+2705", Category.SYMBOLS);
		result.put("U+2734", Category.SYMBOLS);
		result.put("U+1F49F", Category.SYMBOLS);
		result.put("U+1F19A", Category.SYMBOLS);
		result.put("U+1F4F3", Category.SYMBOLS);
		result.put("U+1F4F4", Category.SYMBOLS);
		result.put("U+1F170", Category.SYMBOLS);
		result.put("U+1F171", Category.SYMBOLS);
		result.put("U+1F18E", Category.SYMBOLS);
		result.put("U+1F17E", Category.SYMBOLS);
		result.put("U+1F4A0", Category.SYMBOLS);
		result.put("U+27BF", Category.SYMBOLS);
		result.put("U+267B", Category.SYMBOLS);
		result.put("U+2648", Category.SYMBOLS);
		result.put("U+2649", Category.SYMBOLS);
		result.put("U+264A", Category.SYMBOLS);
		result.put("U+264B", Category.SYMBOLS);
		result.put("U+264C", Category.SYMBOLS);
		result.put("U+264D", Category.SYMBOLS);
		result.put("U+264E", Category.SYMBOLS);
		result.put("U+264F", Category.SYMBOLS);
		result.put("U+2650", Category.SYMBOLS);
		result.put("U+2651", Category.SYMBOLS);
		result.put("U+2652", Category.SYMBOLS);
		result.put("U+2653", Category.SYMBOLS);
		result.put("U+26CE", Category.SYMBOLS);
		result.put("U+1F52F", Category.SYMBOLS);
		// U+1F3E7 is filed under SYMBOLS although the other U+1F3Ex building codes nearby are
		// PLACES.
		result.put("U+1F3E7", Category.SYMBOLS);
		result.put("U+1F4B9", Category.SYMBOLS);
		result.put("U+1F4B2", Category.SYMBOLS);
		result.put("U+1F4B1", Category.SYMBOLS);
		result.put("U+00A9", Category.SYMBOLS);
		result.put("U+00AE", Category.SYMBOLS);
		result.put("U+2122", Category.SYMBOLS);
		result.put("U+274C", Category.SYMBOLS);
		result.put("U+203C", Category.SYMBOLS);
		result.put("U+2049", Category.SYMBOLS);
		result.put("U+2757", Category.SYMBOLS);
		result.put("U+2753", Category.SYMBOLS);
		result.put("U+2755", Category.SYMBOLS);
		result.put("U+2754", Category.SYMBOLS);
		result.put("U+2B55", Category.SYMBOLS);
		result.put("U+1F51D", Category.SYMBOLS);
		result.put("U+1F51A", Category.SYMBOLS);
		result.put("U+1F519", Category.SYMBOLS);
		result.put("U+1F51B", Category.SYMBOLS);
		result.put("U+1F51C", Category.SYMBOLS);
		result.put("U+1F503", Category.SYMBOLS);
		// The clock faces repeat the order of createAllEmojisSet. This HashMap does not keep that
		// order, so the PEOPLE-to-SYMBOLS sequence of the puts does not show in
		// CATEGORY_TO_EMOJI_MAP unless EasySortedMapXToListOfY restores an order itself.
		result.put("U+1F55B", Category.SYMBOLS);
		result.put("U+1F567", Category.SYMBOLS);
		result.put("U+1F550", Category.SYMBOLS);
		result.put("U+1F55C", Category.SYMBOLS);
		result.put("U+1F551", Category.SYMBOLS);
		result.put("U+1F55D", Category.SYMBOLS);
		result.put("U+1F552", Category.SYMBOLS);
		result.put("U+1F55E", Category.SYMBOLS);
		result.put("U+1F553", Category.SYMBOLS);
		result.put("U+1F55F", Category.SYMBOLS);
		result.put("U+1F554", Category.SYMBOLS);
		result.put("U+1F560", Category.SYMBOLS);
		result.put("U+1F555", Category.SYMBOLS);
		result.put("U+1F556", Category.SYMBOLS);
		result.put("U+1F557", Category.SYMBOLS);
		result.put("U+1F558", Category.SYMBOLS);
		result.put("U+1F559", Category.SYMBOLS);
		result.put("U+1F55A", Category.SYMBOLS);
		result.put("U+1F561", Category.SYMBOLS);
		result.put("U+1F562", Category.SYMBOLS);
		result.put("U+1F563", Category.SYMBOLS);
		result.put("U+1F564", Category.SYMBOLS);
		result.put("U+1F565", Category.SYMBOLS);
		result.put("U+1F566", Category.SYMBOLS);
		result.put("U+2716", Category.SYMBOLS);
		result.put("U+2795", Category.SYMBOLS);
		result.put("U+2796", Category.SYMBOLS);
		result.put("U+2797", Category.SYMBOLS);
		result.put("U+2660", Category.SYMBOLS);
		result.put("U+2665", Category.SYMBOLS);
		result.put("U+2663", Category.SYMBOLS);
		result.put("U+2666", Category.SYMBOLS);
		result.put("U+1F4AE", Category.SYMBOLS);
		result.put("U+1F4AF", Category.SYMBOLS);
		result.put("U+2714", Category.SYMBOLS);
		result.put("U+2611", Category.SYMBOLS);
		result.put("U+1F518", Category.SYMBOLS);
		result.put("U+1F517", Category.SYMBOLS);
		result.put("U+27B0", Category.SYMBOLS);
		result.put("U+3030", Category.SYMBOLS);
		result.put("U+303D", Category.SYMBOLS);
		result.put("U+1F531", Category.SYMBOLS);
		result.put("U+25FC", Category.SYMBOLS);
		result.put("U+25FB", Category.SYMBOLS);
		result.put("U+25FE", Category.SYMBOLS);
		result.put("U+25FD", Category.SYMBOLS);
		result.put("U+25AA", Category.SYMBOLS);
		result.put("U+25AB", Category.SYMBOLS);
		result.put("U+1F53A", Category.SYMBOLS);
		result.put("U+1F532", Category.SYMBOLS);
		result.put("U+1F533", Category.SYMBOLS);
		result.put("U+26AB", Category.SYMBOLS);
		result.put("U+26AA", Category.SYMBOLS);
		result.put("U+1F534", Category.SYMBOLS);
		result.put("U+1F535", Category.SYMBOLS);
		result.put("U+1F53B", Category.SYMBOLS);
		result.put("U+2B1C", Category.SYMBOLS);
		result.put("U+2B1B", Category.SYMBOLS);
		result.put("U+1F536", Category.SYMBOLS);
		result.put("U+1F537", Category.SYMBOLS);
		result.put("U+1F538", Category.SYMBOLS);
		result.put("U+1F539", Category.SYMBOLS);

		// Unlike the results of invert and createEmojiToLabelMap, this HashMap is returned without
		// a read-only wrapper, and the public EMOJI_TO_CATEGORY_MAP field holds it directly.
		return result;
	}

	/**
	 * Returns the emoji-text-to-label map, creating it on the first call from that call's Context.
	 * Later calls return the same object without reading the context. The map is read-only, and
	 * nothing in this class resets emojiToLabelMap, so after a language change the first language
	 * is still returned.
	 */
	public static Map<String, String> getEmojiToLabelMap(Context context) {
		if (emojiToLabelMap == null) {
			emojiToLabelMap = createEmojiToLabelMap(context);
		}

		return emojiToLabelMap;
	}
	
	/**
	 * Builds the table that encodeEmojis and decodeEmojis share. For each code of
	 * ALL_EMOJI_UNICODE_CODES, the emoji text from toChar becomes a key and "$emoji{" + code + "}"
	 * becomes its value. It runs during class initialization and must run after
	 * ALL_EMOJI_UNICODE_CODES is set, because it reads that field.
	 */
	private static Map<String, String> createEmojiToEncodedEmojiMap() {
		// maps each emoji character to its encoded form, e.g. $emoji{U+1F604}
		Map<String, String> result = new TreeMap<String, String>();
		
		// Walks the LinkedHashSet in insertion order; with 844 add calls this is at most 844
		// iterations, each calling toChar once.
		for (String unicodeCode : ALL_EMOJI_UNICODE_CODES) {
			// For example, "U+0031 U+20E3" goes through toChar as two parts and yields one key,
			// while the marker keeps the original code string, space included.
			String emoji = toChar(unicodeCode);
			// TreeMap.put replaces an existing value. If two codes gave identical emoji text, the
			// code added later in createAllEmojisSet would own the marker and the earlier code
			// would get no entry. The literals "$emoji{" and "}" here must match the test in
			// decodeEmojis and ENCODED_EMOJI_MINIMUM_LENGTH.
			result.put(emoji, "$emoji{" + unicodeCode + "}");
		}
		
		// Returned as a TreeMap without a read-only wrapper. ENCODED_EMOJI_TO_EMOJI_MAP and
		// EMOJIS_SET are derived from it once at class load, so they would not follow later
		// changes to it.
		return result;
	}

	/**
	 * Builds a sorted, read-only map from emoji code strings to their localized labels.
	 */
	private static Map<String, String> createEmojiToLabelMap(Context context) {
		// Keys are emoji text produced by toChar, the same form as the keys of
		// EMOJI_TO_ENCODED_EMOJI_MAP, not "U+" code strings; convert a code with toChar before
		// looking it up. Values come from context.getString, so they follow that context's locale.
		// The 844 puts follow the same category runs as createAllEmojisSet.
		SortedMap<String, String> resultMap = new TreeMap<String, String>();
		// Each put reads one string resource and runs toChar on its code. If two puts produce
		// equal emoji text, the later label stays, because TreeMap.put replaces the value.
		resultMap.put(toChar("U+1F604"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_OPEN_MOUTH_AND_SMILING_EYES)); //smiling face with open mouth and smiling eyes
		resultMap.put(toChar("U+1F603"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_OPEN_MOUTH)); //smiling face with open mouth
		resultMap.put(toChar("U+1F600"), context.getString(R.string.EMOJI_GRINNING_FACE)); //grinning face
		resultMap.put(toChar("U+1F60A"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_SMILING_EYES)); //smiling face with smiling eyes
		resultMap.put(toChar("U+263A"), context.getString(R.string.EMOJI_WHITE_SMILING_FACE)); //white smiling face
		resultMap.put(toChar("U+1F609"), context.getString(R.string.EMOJI_WINKING_FACE)); //winking face
		resultMap.put(toChar("U+1F60D"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_HEART_SHAPED_EYES)); //smiling face with heart-shaped eyes
		resultMap.put(toChar("U+1F618"), context.getString(R.string.EMOJI_FACE_THROWING_A_KISS)); //face throwing a kiss
		resultMap.put(toChar("U+1F61A"), context.getString(R.string.EMOJI_KISSING_FACE_WITH_CLOSED_EYES)); //kissing face with closed eyes
		resultMap.put(toChar("U+1F617"), context.getString(R.string.EMOJI_KISSING_FACE)); //kissing face
		resultMap.put(toChar("U+1F619"), context.getString(R.string.EMOJI_KISSING_FACE_WITH_SMILING_EYES)); //kissing face with smiling eyes
		resultMap.put(toChar("U+1F61C"), context.getString(R.string.EMOJI_FACE_WITH_STUCK_OUT_TONGUE_AND_WINKING_EYE)); //face with stuck-out tongue and winking eye
		resultMap.put(toChar("U+1F61D"), context.getString(R.string.EMOJI_FACE_WITH_STUCK_OUT_TONGUE_AND_TIGHTLY_CLOSED_EYES)); //face with stuck-out tongue and tightly closed eyes
		resultMap.put(toChar("U+1F61B"), context.getString(R.string.EMOJI_FACE_WITH_STUCK_OUT_TONGUE)); //face with stuck-out tongue
		resultMap.put(toChar("U+1F633"), context.getString(R.string.EMOJI_FLUSHED_FACE)); //flushed face
		resultMap.put(toChar("U+1F601"), context.getString(R.string.EMOJI_GRINNING_FACE_WITH_SMILING_EYES)); //grinning face with smiling eyes
		resultMap.put(toChar("U+1F614"), context.getString(R.string.EMOJI_PENSIVE_FACE)); //pensive face
		resultMap.put(toChar("U+1F60C"), context.getString(R.string.EMOJI_RELIEVED_FACE)); //relieved face
		resultMap.put(toChar("U+1F612"), context.getString(R.string.EMOJI_UNAMUSED_FACE)); //unamused face
		resultMap.put(toChar("U+1F61E"), context.getString(R.string.EMOJI_DISAPPOINTED_FACE)); //disappointed face
		resultMap.put(toChar("U+1F623"), context.getString(R.string.EMOJI_PERSEVERING_FACE)); //persevering face
		resultMap.put(toChar("U+1F622"), context.getString(R.string.EMOJI_CRYING_FACE)); //crying face
		resultMap.put(toChar("U+1F602"), context.getString(R.string.EMOJI_FACE_WITH_TEARS_OF_JOY)); //face with tears of joy
		resultMap.put(toChar("U+1F62D"), context.getString(R.string.EMOJI_LOUDLY_CRYING_FACE)); //loudly crying face
		resultMap.put(toChar("U+1F62A"), context.getString(R.string.EMOJI_SLEEPY_FACE)); //sleepy face
		resultMap.put(toChar("U+1F625"), context.getString(R.string.EMOJI_DISAPPOINTED_BUT_RELIEVED_FACE)); //disappointed but relieved face
		resultMap.put(toChar("U+1F630"), context.getString(R.string.EMOJI_FACE_WITH_OPEN_MOUTH_AND_COLD_SWEAT)); //face with open mouth and cold sweat
		resultMap.put(toChar("U+1F605"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_OPEN_MOUTH_AND_COLD_SWEAT)); //smiling face with open mouth and cold sweat
		resultMap.put(toChar("U+1F613"), context.getString(R.string.EMOJI_FACE_WITH_COLD_SWEAT)); //face with cold sweat
		resultMap.put(toChar("U+1F629"), context.getString(R.string.EMOJI_WEARY_FACE)); //weary face
		resultMap.put(toChar("U+1F62B"), context.getString(R.string.EMOJI_TIRED_FACE)); //tired face
		resultMap.put(toChar("U+1F628"), context.getString(R.string.EMOJI_FEARFUL_FACE)); //fearful face
		resultMap.put(toChar("U+1F631"), context.getString(R.string.EMOJI_FACE_SCREAMING_IN_FEAR)); //face screaming in fear
		resultMap.put(toChar("U+1F620"), context.getString(R.string.EMOJI_ANGRY_FACE)); //angry face
		resultMap.put(toChar("U+1F621"), context.getString(R.string.EMOJI_POUTING_FACE)); //pouting face
		resultMap.put(toChar("U+1F624"), context.getString(R.string.EMOJI_FACE_WITH_LOOK_OF_TRIUMPH)); //face with look of triumph
		resultMap.put(toChar("U+1F616"), context.getString(R.string.EMOJI_CONFOUNDED_FACE)); //confounded face
		resultMap.put(toChar("U+1F606"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_OPEN_MOUTH_AND_TIGHTLY_CLOSED_EYES)); //smiling face with open mouth and tightly-closed eyes
		resultMap.put(toChar("U+1F60B"), context.getString(R.string.EMOJI_FACE_SAVOURING_DELICIOUS_FOOD)); //face savouring delicious food
		resultMap.put(toChar("U+1F637"), context.getString(R.string.EMOJI_FACE_WITH_MEDICAL_MASK)); //face with medical mask
		resultMap.put(toChar("U+1F60E"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_SUNGLASSES)); //smiling face with sunglasses
		resultMap.put(toChar("U+1F634"), context.getString(R.string.EMOJI_SLEEPING_FACE)); //sleeping face
		resultMap.put(toChar("U+1F635"), context.getString(R.string.EMOJI_DIZZY_FACE)); //dizzy face
		resultMap.put(toChar("U+1F632"), context.getString(R.string.EMOJI_ASTONISHED_FACE)); //astonished face
		resultMap.put(toChar("U+1F61F"), context.getString(R.string.EMOJI_WORRIED_FACE)); //worried face
		resultMap.put(toChar("U+1F626"), context.getString(R.string.EMOJI_FROWNING_FACE_WITH_OPEN_MOUTH)); //frowning face with open mouth
		resultMap.put(toChar("U+1F627"), context.getString(R.string.EMOJI_ANGUISHED_FACE)); //anguished face
		resultMap.put(toChar("U+1F608"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_HORNS)); //smiling face with horns
		resultMap.put(toChar("U+1F47F"), context.getString(R.string.EMOJI_IMP)); //imp
		resultMap.put(toChar("U+1F62E"), context.getString(R.string.EMOJI_FACE_WITH_OPEN_MOUTH)); //face with open mouth
		resultMap.put(toChar("U+1F62C"), context.getString(R.string.EMOJI_GRIMACING_FACE)); //grimacing face
		resultMap.put(toChar("U+1F610"), context.getString(R.string.EMOJI_NEUTRAL_FACE)); //neutral face
		resultMap.put(toChar("U+1F615"), context.getString(R.string.EMOJI_CONFUSED_FACE)); //confused face
		resultMap.put(toChar("U+1F62F"), context.getString(R.string.EMOJI_HUSHED_FACE)); //hushed face
		resultMap.put(toChar("U+1F636"), context.getString(R.string.EMOJI_FACE_WITHOUT_MOUTH)); //face without mouth
		resultMap.put(toChar("U+1F607"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_HALO)); //smiling face with halo
		resultMap.put(toChar("U+1F60F"), context.getString(R.string.EMOJI_SMIRKING_FACE)); //smirking face
		resultMap.put(toChar("U+1F611"), context.getString(R.string.EMOJI_EXPRESSIONLESS_FACE)); //expressionless face
		resultMap.put(toChar("U+1F472"), context.getString(R.string.EMOJI_MAN_WITH_GUA_PI_MAO)); //man with gua pi mao
		resultMap.put(toChar("U+1F473"), context.getString(R.string.EMOJI_MAN_WITH_TURBAN)); //man with turban
		resultMap.put(toChar("U+1F46E"), context.getString(R.string.EMOJI_POLICE_OFFICER)); //police officer
		resultMap.put(toChar("U+1F477"), context.getString(R.string.EMOJI_CONSTRUCTION_WORKER)); //construction worker
		resultMap.put(toChar("U+1F482"), context.getString(R.string.EMOJI_GUARDSMAN)); //guardsman
		resultMap.put(toChar("U+1F476"), context.getString(R.string.EMOJI_BABY)); //baby
		resultMap.put(toChar("U+1F466"), context.getString(R.string.EMOJI_BOY)); //boy
		resultMap.put(toChar("U+1F467"), context.getString(R.string.EMOJI_GIRL)); //girl
		resultMap.put(toChar("U+1F468"), context.getString(R.string.EMOJI_MAN)); //man
		resultMap.put(toChar("U+1F469"), context.getString(R.string.EMOJI_WOMAN)); //woman
		resultMap.put(toChar("U+1F474"), context.getString(R.string.EMOJI_OLDER_MAN)); //older man
		resultMap.put(toChar("U+1F475"), context.getString(R.string.EMOJI_OLDER_WOMAN)); //older woman
		resultMap.put(toChar("U+1F471"), context.getString(R.string.EMOJI_PERSON_WITH_BLONDE_HAIR)); //person with blond hair
		resultMap.put(toChar("U+1F47C"), context.getString(R.string.EMOJI_BABY_ANGEL)); //baby angel
		resultMap.put(toChar("U+1F478"), context.getString(R.string.EMOJI_PRINCESS)); //princess
		resultMap.put(toChar("U+1F63A"), context.getString(R.string.EMOJI_SMILING_CAT_FACE_WITH_OPEN_MOUTH)); //smiling cat face with open mouth
		resultMap.put(toChar("U+1F638"), context.getString(R.string.EMOJI_GRINNING_CAT_FACE_WITH_SMILING_EYES)); //grinning cat face with smiling eyes
		resultMap.put(toChar("U+1F63B"), context.getString(R.string.EMOJI_SMILING_FACE_FACE_WITH_HEART_SHAPED_EYES)); //smiling face face with heart-shaped eyes
		resultMap.put(toChar("U+1F63D"), context.getString(R.string.EMOJI_KISSING_CAT_FACE_WITH_CLOSED_EYES)); //kissing cat face with closed eyes
		resultMap.put(toChar("U+1F63C"), context.getString(R.string.EMOJI_CAT_FACE_WITH_WRY_SMILE)); //cat face with wry smile
		resultMap.put(toChar("U+1F640"), context.getString(R.string.EMOJI_WEARY_CAT_FACE)); //weary cat face
		resultMap.put(toChar("U+1F63F"), context.getString(R.string.EMOJI_CRYING_CAT_FACE)); //crying cat face
		resultMap.put(toChar("U+1F639"), context.getString(R.string.EMOJI_CAT_FACE_WITH_TEARS_OF_JOY)); //cat face with tears of joy
		resultMap.put(toChar("U+1F63E"), context.getString(R.string.EMOJI_POUTING_CAT_FACE)); //pouting cat face
		resultMap.put(toChar("U+1F479"), context.getString(R.string.EMOJI_JAPANESE_OGRE)); //japanese ogre
		resultMap.put(toChar("U+1F47A"), context.getString(R.string.EMOJI_JAPANESE_GOBLIN)); //japanese goblin
		resultMap.put(toChar("U+1F648"), context.getString(R.string.EMOJI_SEE_NO_EVIL_MONKEY)); //see-no-evil monkey
		resultMap.put(toChar("U+1F649"), context.getString(R.string.EMOJI_HEAR_NO_EVIL_MONKEY)); //hear-no-evil monkey
		resultMap.put(toChar("U+1F64A"), context.getString(R.string.EMOJI_SPEAK_NO_EVIL_MONKEY)); //speak-no-evil monkey
		resultMap.put(toChar("U+1F480"), context.getString(R.string.EMOJI_SKULL)); //skull
		resultMap.put(toChar("U+1F47D"), context.getString(R.string.EMOJI_EXTRATERRESTRIAL_ALIEN)); //extraterrestrial alien
		resultMap.put(toChar("U+1F4A9"), context.getString(R.string.EMOJI_PILE_OF_POO)); //pile of poo
		resultMap.put(toChar("U+1F525"), context.getString(R.string.EMOJI_FIRE)); //fire
		resultMap.put(toChar("U+2728"), context.getString(R.string.EMOJI_SPARKLES)); //sparkles
		resultMap.put(toChar("U+1F31F"), context.getString(R.string.EMOJI_GLOWING_STAR)); //glowing star
		resultMap.put(toChar("U+1F4AB"), context.getString(R.string.EMOJI_DIZZY_SYMBOL)); //dizzy symbol
		resultMap.put(toChar("U+1F4A5"), context.getString(R.string.EMOJI_COLLISION_SYMBOL)); //collision symbol
		resultMap.put(toChar("U+1F4A2"), context.getString(R.string.EMOJI_ANGER_SYMBOL)); //anger symbol
		resultMap.put(toChar("U+1F4A6"), context.getString(R.string.EMOJI_SPLASHING_SWEAT_SYMBOL)); //splashing sweat symbol
		resultMap.put(toChar("U+1F4A7"), context.getString(R.string.EMOJI_DROPLET)); //droplet
		resultMap.put(toChar("U+1F4A4"), context.getString(R.string.EMOJI_SLEEPING_SYMBOL)); //sleeping symbol
		resultMap.put(toChar("U+1F4A8"), context.getString(R.string.EMOJI_DASH_SYMBOL)); //dash symbol
		resultMap.put(toChar("U+1F442"), context.getString(R.string.EMOJI_EAR)); //ear
		resultMap.put(toChar("U+1F440"), context.getString(R.string.EMOJI_EYES)); //eyes
		resultMap.put(toChar("U+1F443"), context.getString(R.string.EMOJI_NOSE)); //nose
		resultMap.put(toChar("U+1F445"), context.getString(R.string.EMOJI_TONGUE)); //tongue
		resultMap.put(toChar("U+1F444"), context.getString(R.string.EMOJI_MOUTH)); //mouth
		resultMap.put(toChar("U+1F44D"), context.getString(R.string.EMOJI_THUMBS_UP_SIGN)); //thumbs up sign
		resultMap.put(toChar("U+1F44E"), context.getString(R.string.EMOJI_THUMBS_DOWN_SIGN)); //thumbs down sign
		resultMap.put(toChar("U+1F44C"), context.getString(R.string.EMOJI_OK_HAND_SIGN)); //ok hand sign
		resultMap.put(toChar("U+1F44A"), context.getString(R.string.EMOJI_FISTED_HAND_SIGN)); //fisted hand sign
		resultMap.put(toChar("U+270A"), context.getString(R.string.EMOJI_RAISED_FIST)); //raised fist
		resultMap.put(toChar("U+270C"), context.getString(R.string.EMOJI_VICTORY_HAND)); //victory hand
		resultMap.put(toChar("U+1F44B"), context.getString(R.string.EMOJI_WAVING_HAND_SIGN)); //waving hand sign
		resultMap.put(toChar("U+270B"), context.getString(R.string.EMOJI_RAISED_HAND)); //raised hand
		resultMap.put(toChar("U+1F450"), context.getString(R.string.EMOJI_OPEN_HANDS_SIGN)); //open hands sign
		resultMap.put(toChar("U+1F446"), context.getString(R.string.EMOJI_WHITE_UP_POINTING_BACKHAND_INDEX)); //white up pointing backhand index
		resultMap.put(toChar("U+1F447"), context.getString(R.string.EMOJI_WHITE_DOWN_POINTING_BACKHAND_INDEX)); //white down pointing backhand index
		resultMap.put(toChar("U+1F449"), context.getString(R.string.EMOJI_WHITE_RIGHT_POINTING_BACKHAND_INDEX)); //white right pointing backhand index
		resultMap.put(toChar("U+1F448"), context.getString(R.string.EMOJI_WHITE_LEFT_POINTING_BACKHAND_INDEX)); //white left pointing backhand index
		resultMap.put(toChar("U+1F64C"), context.getString(R.string.EMOJI_PERSON_RAISING_BOTH_HANDS_IN_CELEBRATION)); //person raising both hands in celebration
		resultMap.put(toChar("U+1F64F"), context.getString(R.string.EMOJI_PERSON_WITH_FOLDED_HANDS)); //person with folded hands
		resultMap.put(toChar("U+261D"), context.getString(R.string.EMOJI_WHITE_UP_POINTING_INDEX)); //white up pointing index
		resultMap.put(toChar("U+1F44F"), context.getString(R.string.EMOJI_CLAPPING_HANDS_SIGN)); //clapping hands sign
		resultMap.put(toChar("U+1F4AA"), context.getString(R.string.EMOJI_FLEXED_BICEPS)); //flexed biceps
		resultMap.put(toChar("U+1F6B6"), context.getString(R.string.EMOJI_PEDESTRIAN)); //pedestrian
		resultMap.put(toChar("U+1F3C3"), context.getString(R.string.EMOJI_RUNNER)); //runner
		resultMap.put(toChar("U+1F483"), context.getString(R.string.EMOJI_DANCER)); //dancer
		resultMap.put(toChar("U+1F46B"), context.getString(R.string.EMOJI_MAN_AND_WOMAN_HOLDING_HANDS)); //man and woman holding hands
		resultMap.put(toChar("U+1F46A"), context.getString(R.string.EMOJI_FAMILY)); //family
		resultMap.put(toChar("U+1F46C"), context.getString(R.string.EMOJI_TWO_MEN_HOLDING_HANDS)); //two men holding hands
		resultMap.put(toChar("U+1F46D"), context.getString(R.string.EMOJI_TWO_WOMEN_HOLDING_HANDS)); //two women holding hands
		resultMap.put(toChar("U+1F48F"), context.getString(R.string.EMOJI_KISS)); //kiss
		resultMap.put(toChar("U+1F491"), context.getString(R.string.EMOJI_COUPLE_WITH_HEART)); //couple with heart
		resultMap.put(toChar("U+1F46F"), context.getString(R.string.EMOJI_WOMEN_WITH_BUNNY_EARS)); //women with bunny ears
		resultMap.put(toChar("U+1F646"), context.getString(R.string.EMOJI_FACE_WITH_OK_GESTURE)); //face with ok gesture
		resultMap.put(toChar("U+1F645"), context.getString(R.string.EMOJI_FACE_WITH_NO_GOOD_GESTURE)); //face with no good gesture
		resultMap.put(toChar("U+1F481"), context.getString(R.string.EMOJI_INFORMATION_DESK_PERSON)); //information desk person
		resultMap.put(toChar("U+1F64B"), context.getString(R.string.EMOJI_HAPPY_PERSON_RAISING_ONE_HAND)); //happy person raising one hand
		resultMap.put(toChar("U+1F486"), context.getString(R.string.EMOJI_FACE_MASSAGE)); //face massage
		resultMap.put(toChar("U+1F487"), context.getString(R.string.EMOJI_HAIRCUT)); //haircut
		resultMap.put(toChar("U+1F485"), context.getString(R.string.EMOJI_NAIL_POLISH)); //nail polish
		resultMap.put(toChar("U+1F470"), context.getString(R.string.EMOJI_BRIDE_WITH_VEIL)); //bride with veil
		resultMap.put(toChar("U+1F64E"), context.getString(R.string.EMOJI_PERSON_WITH_POUTING_FACE)); //person with pouting face
		resultMap.put(toChar("U+1F64D"), context.getString(R.string.EMOJI_PERSON_FROWNING)); //person frowning
		resultMap.put(toChar("U+1F647"), context.getString(R.string.EMOJI_PERSON_BOWING_DEEPLY)); //person bowing deeply
		resultMap.put(toChar("U+1F3A9"), context.getString(R.string.EMOJI_TOP_HAT)); //top hat
		resultMap.put(toChar("U+1F451"), context.getString(R.string.EMOJI_CROWN)); //crown
		resultMap.put(toChar("U+1F452"), context.getString(R.string.EMOJI_WOMANS_HAT)); //womans hat
		resultMap.put(toChar("U+1F45F"), context.getString(R.string.EMOJI_ATHLETIC_SHOE)); //athletic shoe
		resultMap.put(toChar("U+1F45E"), context.getString(R.string.EMOJI_MENS_SHOE)); //mans shoe
		resultMap.put(toChar("U+1F461"), context.getString(R.string.EMOJI_WOMANS_SANDAL)); //womans sandal
		resultMap.put(toChar("U+1F460"), context.getString(R.string.EMOJI_HIGH_HEELED_SHOE)); //high-heeled shoe
		resultMap.put(toChar("U+1F462"), context.getString(R.string.EMOJI_WOMANS_BOOTS)); //womans boots
		resultMap.put(toChar("U+1F455"), context.getString(R.string.EMOJI_T_SHIRT)); //t-shirt
		resultMap.put(toChar("U+1F454"), context.getString(R.string.EMOJI_NECKTIE)); //necktie
		resultMap.put(toChar("U+1F45A"), context.getString(R.string.EMOJI_WOMANS_CLOTHES)); //womans clothes
		resultMap.put(toChar("U+1F457"), context.getString(R.string.EMOJI_DRESS)); //dress
		resultMap.put(toChar("U+1F3BD"), context.getString(R.string.EMOJI_RUNNING_SHIRT_WITH_SASH)); //running shirt with sash
		resultMap.put(toChar("U+1F456"), context.getString(R.string.EMOJI_JEANS)); //jeans
		resultMap.put(toChar("U+1F458"), context.getString(R.string.EMOJI_KIMONO)); //kimono
		resultMap.put(toChar("U+1F459"), context.getString(R.string.EMOJI_BIKINI)); //bikini
		resultMap.put(toChar("U+1F4BC"), context.getString(R.string.EMOJI_BRIEFCASE)); //briefcase
		resultMap.put(toChar("U+1F45C"), context.getString(R.string.EMOJI_HANDBAG)); //handbag
		resultMap.put(toChar("U+1F45D"), context.getString(R.string.EMOJI_POUCH)); //pouch
		resultMap.put(toChar("U+1F45B"), context.getString(R.string.EMOJI_PURSE)); //purse
		resultMap.put(toChar("U+1F453"), context.getString(R.string.EMOJI_EYEGLASSES)); //eyeglasses
		resultMap.put(toChar("U+1F380"), context.getString(R.string.EMOJI_RIBBON)); //ribbon
		resultMap.put(toChar("U+1F302"), context.getString(R.string.EMOJI_CLOSED_UMBRELLA)); //closed umbrella
		resultMap.put(toChar("U+1F484"), context.getString(R.string.EMOJI_LIPSTICK)); //lipstick
		resultMap.put(toChar("U+1F49B"), context.getString(R.string.EMOJI_YELLOW_HEART)); //yellow heart
		resultMap.put(toChar("U+1F499"), context.getString(R.string.EMOJI_BLUE_HEART)); //blue heart
		resultMap.put(toChar("U+1F49C"), context.getString(R.string.EMOJI_PURPLE_HEART)); //purple heart
		resultMap.put(toChar("U+1F49A"), context.getString(R.string.EMOJI_GREEN_HEART)); //green heart
		resultMap.put(toChar("U+2764"), context.getString(R.string.EMOJI_HEAVY_BLACK_HEART)); //heavy black heart
		resultMap.put(toChar("U+1F494"), context.getString(R.string.EMOJI_BROKEN_HEART)); //broken heart
		resultMap.put(toChar("U+1F497"), context.getString(R.string.EMOJI_GROWING_HEART)); //growing heart
		resultMap.put(toChar("U+1F493"), context.getString(R.string.EMOJI_BEATING_HEART)); //beating heart
		resultMap.put(toChar("U+1F495"), context.getString(R.string.EMOJI_TWO_HEARTS)); //two hearts
		resultMap.put(toChar("U+1F496"), context.getString(R.string.EMOJI_SPARKLING_HEARTS)); //sparkling hearts
		resultMap.put(toChar("U+1F49E"), context.getString(R.string.EMOJI_REVOLVING_HEARTS)); //revolving hearts
		resultMap.put(toChar("U+1F498"), context.getString(R.string.EMOJI_HEART_WITH_ARROW)); //heart with arrow
		resultMap.put(toChar("U+1F48C"), context.getString(R.string.EMOJI_LOVE_LETTER)); //love letter
		resultMap.put(toChar("U+1F48B"), context.getString(R.string.EMOJI_KISS_MARK)); //kiss mark
		resultMap.put(toChar("U+1F48D"), context.getString(R.string.EMOJI_RING)); //ring
		resultMap.put(toChar("U+1F48E"), context.getString(R.string.EMOJI_GEM_STONE)); //gem stone
		resultMap.put(toChar("U+1F464"), context.getString(R.string.EMOJI_BUST_IN_SILHOUETTE)); //bust in silhouette
		resultMap.put(toChar("U+1F465"), context.getString(R.string.EMOJI_BUSTS_IN_SILHOUETTE)); //busts in silhouette
		resultMap.put(toChar("U+1F4AC"), context.getString(R.string.EMOJI_SPEECH_BALLOON)); //speech balloon
		resultMap.put(toChar("U+1F463"), context.getString(R.string.EMOJI_FOOTPRINTS)); //footprints
		resultMap.put(toChar("U+1F4AD"), context.getString(R.string.EMOJI_THOUGHT_BALLOON)); //thought balloon
		// NATURE labels begin here with U+1F436. Once built, the labels are kept in
		// emojiToLabelMap, so an edited resource string shows up only when the class is loaded
		// again.
		resultMap.put(toChar("U+1F436"), context.getString(R.string.EMOJI_DOG_FACE)); //dog face
		resultMap.put(toChar("U+1F43A"), context.getString(R.string.EMOJI_WOLF_FACE)); //wolf face
		resultMap.put(toChar("U+1F431"), context.getString(R.string.EMOJI_CAT_FACE)); //cat face
		resultMap.put(toChar("U+1F42D"), context.getString(R.string.EMOJI_MOUSE_FACE)); //mouse face
		resultMap.put(toChar("U+1F439"), context.getString(R.string.EMOJI_HAMSTER_FACE)); //hamster face
		resultMap.put(toChar("U+1F430"), context.getString(R.string.EMOJI_RABBIT_FACE)); //rabbit face
		resultMap.put(toChar("U+1F438"), context.getString(R.string.EMOJI_FROG_FACE)); //frog face
		resultMap.put(toChar("U+1F42F"), context.getString(R.string.EMOJI_TIGER_FACE)); //tiger face
		resultMap.put(toChar("U+1F428"), context.getString(R.string.EMOJI_KOALA)); //koala
		resultMap.put(toChar("U+1F43B"), context.getString(R.string.EMOJI_BEAR_FACE)); //bear face
		resultMap.put(toChar("U+1F437"), context.getString(R.string.EMOJI_PIG_FACE)); //pig face
		resultMap.put(toChar("U+1F43D"), context.getString(R.string.EMOJI_PIG_NOSE)); //pig nose
		resultMap.put(toChar("U+1F42E"), context.getString(R.string.EMOJI_COW_FACE)); //cow face
		resultMap.put(toChar("U+1F417"), context.getString(R.string.EMOJI_BOAR)); //boar
		resultMap.put(toChar("U+1F435"), context.getString(R.string.EMOJI_MONKEY_FACE)); //monkey face
		resultMap.put(toChar("U+1F412"), context.getString(R.string.EMOJI_MONKEY)); //monkey
		resultMap.put(toChar("U+1F434"), context.getString(R.string.EMOJI_HORSE_FACE)); //horse face
		resultMap.put(toChar("U+1F411"), context.getString(R.string.EMOJI_SHEEP)); //sheep
		resultMap.put(toChar("U+1F418"), context.getString(R.string.EMOJI_ELEPHANT)); //elephant
		resultMap.put(toChar("U+1F43C"), context.getString(R.string.EMOJI_PANDA_FACE)); //panda face
		resultMap.put(toChar("U+1F427"), context.getString(R.string.EMOJI_PENGUIN)); //penguin
		resultMap.put(toChar("U+1F426"), context.getString(R.string.EMOJI_BIRD)); //bird
		resultMap.put(toChar("U+1F424"), context.getString(R.string.EMOJI_BABY_CHICK)); //baby chick
		resultMap.put(toChar("U+1F425"), context.getString(R.string.EMOJI_FRONT_FACING_BABY_CHICK)); //front-facing baby chick
		resultMap.put(toChar("U+1F423"), context.getString(R.string.EMOJI_HATCHING_CHICK)); //hatching chick
		resultMap.put(toChar("U+1F414"), context.getString(R.string.EMOJI_CHICKEN)); //chicken
		resultMap.put(toChar("U+1F40D"), context.getString(R.string.EMOJI_SNAKE)); //snake
		resultMap.put(toChar("U+1F422"), context.getString(R.string.EMOJI_TURTLE)); //turtle
		resultMap.put(toChar("U+1F41B"), context.getString(R.string.EMOJI_BUG)); //bug
		resultMap.put(toChar("U+1F41D"), context.getString(R.string.EMOJI_HONEYBEE)); //honeybee
		resultMap.put(toChar("U+1F41C"), context.getString(R.string.EMOJI_ANT)); //ant
		resultMap.put(toChar("U+1F41E"), context.getString(R.string.EMOJI_LADY_BEETLE)); //lady beetle
		resultMap.put(toChar("U+1F40C"), context.getString(R.string.EMOJI_SNAIL)); //snail
		resultMap.put(toChar("U+1F419"), context.getString(R.string.EMOJI_OCTOPUS)); //octopus
		resultMap.put(toChar("U+1F41A"), context.getString(R.string.EMOJI_SPIRAL_SHELL)); //spiral shell
		resultMap.put(toChar("U+1F420"), context.getString(R.string.EMOJI_TROPICAL_FISH)); //tropical fish
		resultMap.put(toChar("U+1F41F"), context.getString(R.string.EMOJI_FISH)); //fish
		resultMap.put(toChar("U+1F42C"), context.getString(R.string.EMOJI_DOLPHIN)); //dolphin
		resultMap.put(toChar("U+1F433"), context.getString(R.string.EMOJI_SPOUTING_WHALE)); //spouting whale
		resultMap.put(toChar("U+1F40B"), context.getString(R.string.EMOJI_WHALE)); //whale
		resultMap.put(toChar("U+1F404"), context.getString(R.string.EMOJI_COW)); //cow
		resultMap.put(toChar("U+1F40F"), context.getString(R.string.EMOJI_RAM)); //ram
		resultMap.put(toChar("U+1F400"), context.getString(R.string.EMOJI_RAT)); //rat
		resultMap.put(toChar("U+1F403"), context.getString(R.string.EMOJI_WATER_BUFFALO)); //water buffalo
		resultMap.put(toChar("U+1F405"), context.getString(R.string.EMOJI_TIGER)); //tiger
		resultMap.put(toChar("U+1F407"), context.getString(R.string.EMOJI_RABBIT)); //rabbit
		resultMap.put(toChar("U+1F409"), context.getString(R.string.EMOJI_DRAGON)); //dragon
		resultMap.put(toChar("U+1F40E"), context.getString(R.string.EMOJI_HORSE)); //horse
		resultMap.put(toChar("U+1F410"), context.getString(R.string.EMOJI_GOAT)); //goat
		resultMap.put(toChar("U+1F413"), context.getString(R.string.EMOJI_ROOSTER)); //rooster
		resultMap.put(toChar("U+1F415"), context.getString(R.string.EMOJI_DOG)); //dog
		resultMap.put(toChar("U+1F416"), context.getString(R.string.EMOJI_PIG)); //pig
		resultMap.put(toChar("U+1F401"), context.getString(R.string.EMOJI_MOUSE)); //mouse
		resultMap.put(toChar("U+1F402"), context.getString(R.string.EMOJI_OX)); //ox
		resultMap.put(toChar("U+1F432"), context.getString(R.string.EMOJI_DRAGON_FACE)); //dragon face
		resultMap.put(toChar("U+1F421"), context.getString(R.string.EMOJI_BLOWFISH)); //blowfish
		resultMap.put(toChar("U+1F40A"), context.getString(R.string.EMOJI_CROCODILE)); //crocodile
		resultMap.put(toChar("U+1F42B"), context.getString(R.string.EMOJI_BACTRIAN_CAMEL)); //bactrian camel
		resultMap.put(toChar("U+1F42A"), context.getString(R.string.EMOJI_DROMEDARY_CAMEL)); //dromedary camel
		resultMap.put(toChar("U+1F406"), context.getString(R.string.EMOJI_LEOPARD)); //leopard
		resultMap.put(toChar("U+1F408"), context.getString(R.string.EMOJI_CAT)); //cat
		resultMap.put(toChar("U+1F429"), context.getString(R.string.EMOJI_POODLE)); //poodle
		resultMap.put(toChar("U+1F43E"), context.getString(R.string.EMOJI_PAW_PRINTS)); //paw prints
		resultMap.put(toChar("U+1F490"), context.getString(R.string.EMOJI_BOUQET)); //bouquet
		resultMap.put(toChar("U+1F338"), context.getString(R.string.EMOJI_CHERRY_BLOSSOM)); //cherry blossom
		resultMap.put(toChar("U+1F337"), context.getString(R.string.EMOJI_TULIP)); //tulip
		resultMap.put(toChar("U+1F340"), context.getString(R.string.EMOJI_FOUR_LEAF_CLOVER)); //four leaf clover
		resultMap.put(toChar("U+1F339"), context.getString(R.string.EMOJI_ROSE)); //rose
		resultMap.put(toChar("U+1F33B"), context.getString(R.string.EMOJI_SUNFLOWER)); //sunflower
		resultMap.put(toChar("U+1F33A"), context.getString(R.string.EMOJI_HIBISCUS)); //hibiscus
		resultMap.put(toChar("U+1F341"), context.getString(R.string.EMOJI_MAPLE_LEAF)); //maple leaf
		resultMap.put(toChar("U+1F343"), context.getString(R.string.EMOJI_LEAF_FLUTTERING_IN_WIND)); //leaf fluttering in wind
		resultMap.put(toChar("U+1F342"), context.getString(R.string.EMOJI_FALLEN_LEAF)); //fallen leaf
		resultMap.put(toChar("U+1F33F"), context.getString(R.string.EMOJI_HERB)); //herb
		resultMap.put(toChar("U+1F33E"), context.getString(R.string.EMOJI_EAR_OF_RICE)); //ear of rice
		resultMap.put(toChar("U+1F344"), context.getString(R.string.EMOJI_MUSHROOM)); //mushroom
		resultMap.put(toChar("U+1F335"), context.getString(R.string.EMOJI_CACTUS)); //cactus
		resultMap.put(toChar("U+1F334"), context.getString(R.string.EMOJI_PALM_TREE)); //palm tree
		resultMap.put(toChar("U+1F332"), context.getString(R.string.EMOJI_EVERGREEN_TREE)); //evergreen tree
		resultMap.put(toChar("U+1F333"), context.getString(R.string.EMOJI_DECIDUOUS_TREE)); //deciduous tree
		resultMap.put(toChar("U+1F330"), context.getString(R.string.EMOJI_CHESTNUT)); //chestnut
		resultMap.put(toChar("U+1F331"), context.getString(R.string.EMOJI_SEEDLING)); //seedling
		resultMap.put(toChar("U+1F33C"), context.getString(R.string.EMOJI_BLOSSOM)); //blossom
		resultMap.put(toChar("U+1F310"), context.getString(R.string.EMOJI_GLOBE_WITH_MERIDIANS)); //globe with meridians
		resultMap.put(toChar("U+1F31E"), context.getString(R.string.EMOJI_SUN_WITH_FACE)); //sun with face
		resultMap.put(toChar("U+1F31D"), context.getString(R.string.EMOJI_FULL_MOON_WITH_FACE)); //full moon with face
		resultMap.put(toChar("U+1F31A"), context.getString(R.string.EMOJI_NEW_MOON_WITH_FACE)); //new moon with face
		resultMap.put(toChar("U+1F311"), context.getString(R.string.EMOJI_NEW_MOON_SYMBOL)); //new moon symbol
		resultMap.put(toChar("U+1F312"), context.getString(R.string.EMOJI_WAXING_CRESCENDING_MOON_SYMBOL)); //waxing crescending moon symbol
		resultMap.put(toChar("U+1F313"), context.getString(R.string.EMOJI_FIRST_QUARTER_MOON_SYMBOL)); //first quarter moon symbol
		resultMap.put(toChar("U+1F314"), context.getString(R.string.EMOJI_WAXING_GIBBOUS_MOON_SYMBOL)); //waxing gibbous moon symbol
		resultMap.put(toChar("U+1F315"), context.getString(R.string.EMOJI_FULL_MOON_SYMBOL)); //full moon symbol
		resultMap.put(toChar("U+1F316"), context.getString(R.string.EMOJI_WANNING_GIBBOUS_MOON_SYMBOL)); //wanning gibbous moon symbol
		resultMap.put(toChar("U+1F317"), context.getString(R.string.EMOJI_LAST_QUARTER_MOON_SYMBOL)); //last quarter moon symbol
		resultMap.put(toChar("U+1F318"), context.getString(R.string.EMOJI_WANNING_CRESCENT_MOON_SYMBOL)); //wanning crescent moon symbol
		resultMap.put(toChar("U+1F31C"), context.getString(R.string.EMOJI_LAST_QUARTER_MOON_WITH_FACE)); //last quarter moon with face
		resultMap.put(toChar("U+1F31B"), context.getString(R.string.EMOJI_FIRST_QUARTER_MOON_WITH_FACE)); //first quarter moon with face
		resultMap.put(toChar("U+1F319"), context.getString(R.string.EMOJI_CRESCENT_MOON)); //crescent moon
		resultMap.put(toChar("U+1F30D"), context.getString(R.string.EMOJI_EARTH_GLOBE_EUROPE_AFRICA)); //Earth globe: Europe-Africa
		resultMap.put(toChar("U+1F30E"), context.getString(R.string.EMOJI_EARTH_GLOBE_AMERICAS)); //Earth globe: Americas
		resultMap.put(toChar("U+1F30F"), context.getString(R.string.EMOJI_EARTH_GLOBE_ASIA_AUSTRALIA)); //Earth globe: Asia-Australia
		resultMap.put(toChar("U+1F30B"), context.getString(R.string.EMOJI_VOLCANO)); //volcano
		resultMap.put(toChar("U+1F30C"), context.getString(R.string.EMOJI_MILKY_WAY)); //milky way
		resultMap.put(toChar("U+1F320"), context.getString(R.string.EMOJI_SHOOTING_STAR)); //shooting star
		resultMap.put(toChar("U+2B50"), context.getString(R.string.EMOJI_WHITE_MEDIUM_STAR)); //white medium star
		resultMap.put(toChar("U+2600"), context.getString(R.string.EMOJI_BLACK_SUN_WITH_RAYS)); //black sun with rays
		resultMap.put(toChar("U+26C5"), context.getString(R.string.EMOJI_SUN_BEHIND_CLOUD)); //sun behind cloud
		resultMap.put(toChar("U+2601"), context.getString(R.string.EMOJI_CLOUD)); //cloud
		resultMap.put(toChar("U+26A1"), context.getString(R.string.EMOJI_HIGH_VOLTAGE_SIGN)); //high voltage sign
		resultMap.put(toChar("U+2614"), context.getString(R.string.EMOJI_UMBRELLA_WITH_RAIN_DROPS)); //umbrella with rain drops
		resultMap.put(toChar("U+2744"), context.getString(R.string.EMOJI_SNOW_FLAKE)); //snow flake
		resultMap.put(toChar("U+26C4"), context.getString(R.string.EMOJI_SNOWMAN_WITHOUT_SNOW)); //snowman without snow
		resultMap.put(toChar("U+1F300"), context.getString(R.string.EMOJI_CYCLONE)); //cyclone
		resultMap.put(toChar("U+1F301"), context.getString(R.string.EMOJI_FOGGY)); //foggy
		resultMap.put(toChar("U+1F308"), context.getString(R.string.EMOJI_RAINBOW)); //rainbow
		resultMap.put(toChar("U+1F30A"), context.getString(R.string.EMOJI_WATER_WAVE)); //water wave
		// OBJECTS labels begin here with U+1F38D, matching the start of the OBJECTS run in the
		// other two tables.
		resultMap.put(toChar("U+1F38D"), context.getString(R.string.EMOJI_PINE_DECORATION)); //pine decoration
		resultMap.put(toChar("U+1F49D"), context.getString(R.string.EMOJI_HEART_WITH_RIBBON)); //heart with ribbon
		resultMap.put(toChar("U+1F38E"), context.getString(R.string.EMOJI_JAPANESE_DOLLS)); //japanese dolls
		resultMap.put(toChar("U+1F392"), context.getString(R.string.EMOJI_SCHOOL_SATCHEL)); //school satchel
		resultMap.put(toChar("U+1F393"), context.getString(R.string.EMOJI_GRADUATION_CAP)); //graduation cap
		resultMap.put(toChar("U+1F38F"), context.getString(R.string.EMOJI_CARP_STREAMER)); //carp streamer
		resultMap.put(toChar("U+1F386"), context.getString(R.string.EMOJI_FIREWORKS)); //fireworks
		resultMap.put(toChar("U+1F387"), context.getString(R.string.EMOJI_FIREWORKS_SPARKLER)); //fireworks sparkler
		resultMap.put(toChar("U+1F390"), context.getString(R.string.EMOJI_WIND_CHIME)); //wind chime
		resultMap.put(toChar("U+1F391"), context.getString(R.string.EMOJI_MOON_VIEWING_CEREMONY)); //moon viewing ceremony
		resultMap.put(toChar("U+1F383"), context.getString(R.string.EMOJI_JACK_O_LANTERN)); //jack-o-lantern
		resultMap.put(toChar("U+1F47B"), context.getString(R.string.EMOJI_GHOST)); //ghost
		resultMap.put(toChar("U+1F385"), context.getString(R.string.EMOJI_FATHER_CHRISTMAS)); //father christmas
		resultMap.put(toChar("U+1F384"), context.getString(R.string.EMOJI_CHRISTMAS_TREE)); //christmas tree
		resultMap.put(toChar("U+1F381"), context.getString(R.string.EMOJI_WRAPPED_PRESENT)); //wrapped present
		resultMap.put(toChar("U+1F38B"), context.getString(R.string.EMOJI_TANABATA_TREE)); //tanabata tree
		resultMap.put(toChar("U+1F389"), context.getString(R.string.EMOJI_PARTY_POPPER)); //party popper
		resultMap.put(toChar("U+1F38A"), context.getString(R.string.EMOJI_CONFETTI_BALL)); //confetti ball
		resultMap.put(toChar("U+1F388"), context.getString(R.string.EMOJI_BALLOON)); //balloon
		resultMap.put(toChar("U+1F38C"), context.getString(R.string.EMOJI_CROSSED_FLAGS)); //crossed flags
		resultMap.put(toChar("U+1F52E"), context.getString(R.string.EMOJI_CRYSTAL_BALL)); //crystal ball
		resultMap.put(toChar("U+1F3A5"), context.getString(R.string.EMOJI_MOVIE_CAMERA)); //movie camera
		resultMap.put(toChar("U+1F4F7"), context.getString(R.string.EMOJI_CAMERA)); //camera
		resultMap.put(toChar("U+1F4F9"), context.getString(R.string.EMOJI_VIDEO_CAMERA)); //video camera
		resultMap.put(toChar("U+1F4FC"), context.getString(R.string.EMOJI_VIDEOCASSETTE)); //videocassette
		resultMap.put(toChar("U+1F4BF"), context.getString(R.string.EMOJI_OPTICAL_DISC)); //optical disc
		resultMap.put(toChar("U+1F4C0"), context.getString(R.string.EMOJI_DVD)); //dvd
		resultMap.put(toChar("U+1F4BD"), context.getString(R.string.EMOJI_MINIDISC)); //minidisc
		resultMap.put(toChar("U+1F4BE"), context.getString(R.string.EMOJI_FLOPPY_DISK)); //floppy disk
		resultMap.put(toChar("U+1F4BB"), context.getString(R.string.EMOJI_PERSONAL_COMPUTER)); //personal computer
		resultMap.put(toChar("U+1F4F1"), context.getString(R.string.EMOJI_MOBILE_PHONE)); //mobile phone
		resultMap.put(toChar("U+260E"), context.getString(R.string.EMOJI_BLACK_TELEPHONE)); //black telephone
		resultMap.put(toChar("U+1F4DE"), context.getString(R.string.EMOJI_TELEPHONE_RECEIVER)); //telephone receiver
		resultMap.put(toChar("U+1F4DF"), context.getString(R.string.EMOJI_PAGER)); //pager
		resultMap.put(toChar("U+1F4E0"), context.getString(R.string.EMOJI_FAX_MACHINE)); //fax machine
		resultMap.put(toChar("U+1F4E1"), context.getString(R.string.EMOJI_SATELLITE_ANTENNA)); //satellite antenna
		resultMap.put(toChar("U+1F4FA"), context.getString(R.string.EMOJI_TELEVISION)); //television
		resultMap.put(toChar("U+1F4FB"), context.getString(R.string.EMOJI_RADIO)); //radio
		resultMap.put(toChar("U+1F50A"), context.getString(R.string.EMOJI_SPEAKER_WITH_THREE_SOUND_WAVES)); //speaker with three sound waves
		resultMap.put(toChar("U+1F509"), context.getString(R.string.EMOJI_SPEAKER_WITH_ONE_SOUND_WAVE)); //speaker with one sound wave
		resultMap.put(toChar("U+1F508"), context.getString(R.string.EMOJI_SPEAKER)); //speaker
		resultMap.put(toChar("U+1F507"), context.getString(R.string.EMOJI_SPEAKER_WITH_CANCELLATION_STROKE)); //speaker with cancellation stroke
		resultMap.put(toChar("U+1F514"), context.getString(R.string.EMOJI_BELL)); //bell
		resultMap.put(toChar("U+1F515"), context.getString(R.string.EMOJI_BELL_WITH_CANCELLATION_STROKE)); //bell with cancellation stroke
		resultMap.put(toChar("U+1F4E2"), context.getString(R.string.EMOJI_PUBLIC_ADDRESS_LOUDSPEAKER)); //public address loudspeaker
		resultMap.put(toChar("U+1F4E3"), context.getString(R.string.EMOJI_CHEERING_MEGAPHONE)); //cheering megaphone
		resultMap.put(toChar("U+23F3"), context.getString(R.string.EMOJI_HOURGLASS_WITH_FLOWING_SAND)); //hourglass with flowing sand
		resultMap.put(toChar("U+231B"), context.getString(R.string.EMOJI_HOURGLASS)); //hourglass
		resultMap.put(toChar("U+23F0"), context.getString(R.string.EMOJI_ALARM_CLOCK)); //alarm clock
		resultMap.put(toChar("U+231A"), context.getString(R.string.EMOJI_WATCH)); //watch
		resultMap.put(toChar("U+1F513"), context.getString(R.string.EMOJI_OPEN_LOCK)); //open lock
		resultMap.put(toChar("U+1F512"), context.getString(R.string.EMOJI_LOCK)); //lock
		resultMap.put(toChar("U+1F50F"), context.getString(R.string.EMOJI_LOCK_WITH_INK_PEN)); //lock with ink pen
		resultMap.put(toChar("U+1F510"), context.getString(R.string.EMOJI_CLOSED_LOCK_WITH_KEY)); //closed lock with key
		resultMap.put(toChar("U+1F511"), context.getString(R.string.EMOJI_KEY)); //key
		resultMap.put(toChar("U+1F50E"), context.getString(R.string.EMOJI_RIGHT_POINTING_MAGNIFYING_GLASS)); //right-pointing magnifying glass
		resultMap.put(toChar("U+1F4A1"), context.getString(R.string.EMOJI_ELECTRIC_LIGHT_BULB)); //electric light bulb
		resultMap.put(toChar("U+1F526"), context.getString(R.string.EMOJI_ELECTRIC_TORCH)); //electric torch
		resultMap.put(toChar("U+1F506"), context.getString(R.string.EMOJI_HIGH_BRIGHTNESS_SYMBOL)); //high brightness symbol
		resultMap.put(toChar("U+1F505"), context.getString(R.string.EMOJI_LOW_BRIGHTNESS_SYMBOL)); //low brightness symbol
		resultMap.put(toChar("U+1F50C"), context.getString(R.string.EMOJI_ELECTRIC_PLUG)); //electric plug
		resultMap.put(toChar("U+1F50B"), context.getString(R.string.EMOJI_BATTERY)); //battery
		resultMap.put(toChar("U+1F50D"), context.getString(R.string.EMOJI_LEFT_POINTING_MAGNIFYING_GLASS)); //left-pointing magnifying glass
		resultMap.put(toChar("U+1F6C1"), context.getString(R.string.EMOJI_BATHTUB)); //bathtub
		resultMap.put(toChar("U+1F6C0"), context.getString(R.string.EMOJI_BATH)); //bath
		resultMap.put(toChar("U+1F6BF"), context.getString(R.string.EMOJI_SHOWER)); //shower
		resultMap.put(toChar("U+1F6BD"), context.getString(R.string.EMOJI_TOILET)); //toilet
		resultMap.put(toChar("U+1F527"), context.getString(R.string.EMOJI_WRENCH)); //wrench
		resultMap.put(toChar("U+1F529"), context.getString(R.string.EMOJI_NUT_AND_BOLT)); //nut and bolt
		resultMap.put(toChar("U+1F528"), context.getString(R.string.EMOJI_HAMMER)); //hammer
		resultMap.put(toChar("U+1F6AA"), context.getString(R.string.EMOJI_DOOR)); //door
		resultMap.put(toChar("U+1F6AC"), context.getString(R.string.EMOJI_SMOKING_SYMBOL)); //smoking symbol
		resultMap.put(toChar("U+1F4A3"), context.getString(R.string.EMOJI_BOMB)); //bomb
		resultMap.put(toChar("U+1F52B"), context.getString(R.string.EMOJI_PISTOL)); //pistol
		resultMap.put(toChar("U+1F52A"), context.getString(R.string.EMOJI_HOCHO)); //hocho
		resultMap.put(toChar("U+1F48A"), context.getString(R.string.EMOJI_PILL)); //pill
		resultMap.put(toChar("U+1F489"), context.getString(R.string.EMOJI_SYRINGE)); //syringe
		resultMap.put(toChar("U+1F4B0"), context.getString(R.string.EMOJI_MONEY_BAG)); //money bag
		resultMap.put(toChar("U+1F4B4"), context.getString(R.string.EMOJI_BANKNOTE_WITH_YEN_SIGN)); //banknote with yen sign
		resultMap.put(toChar("U+1F4B5"), context.getString(R.string.EMOJI_BANKNOTE_WITH_DOLLAR_SIGN)); //banknote with dollar sign
		resultMap.put(toChar("U+1F4B7"), context.getString(R.string.EMOJI_BANKNOTE_WITH_POUND_SIGN)); //banknote with pound sign
		resultMap.put(toChar("U+1F4B6"), context.getString(R.string.EMOJI_BANKNOTE_WITH_EURO_SIGN)); //banknote with euro sign
		resultMap.put(toChar("U+1F4B3"), context.getString(R.string.EMOJI_CREDIT_CARD)); //credit card
		resultMap.put(toChar("U+1F4B8"), context.getString(R.string.EMOJI_MONEY_WITH_WINGS)); //money with wings
		resultMap.put(toChar("U+1F4F2"), context.getString(R.string.EMOJI_MOBILE_PHONE_WITH_RIGHTWARDS_ARROW)); //mobile phone with rightwards arrow
		resultMap.put(toChar("U+1F4E7"), context.getString(R.string.EMOJI_E_MAIL_SYMBOL)); //e-mail symbol
		resultMap.put(toChar("U+1F4E5"), context.getString(R.string.EMOJI_INBOX_TRAY)); //inbox tray
		resultMap.put(toChar("U+1F4E4"), context.getString(R.string.EMOJI_OUTBOX_TRAY)); //outbox tray
		resultMap.put(toChar("U+2709"), context.getString(R.string.EMOJI_ENVELOPE)); //envelope
		resultMap.put(toChar("U+1F4E9"), context.getString(R.string.EMOJI_ENVELOPE_WITH_DOWNWARDS_ARROW_ABOVE)); //envelope with downwards arrow above
		resultMap.put(toChar("U+1F4E8"), context.getString(R.string.EMOJI_INCOMING_ENVELOPE)); //incoming envelope
		resultMap.put(toChar("U+1F4EF"), context.getString(R.string.EMOJI_POSTAL_HORN)); //postal horn
		resultMap.put(toChar("U+1F4EB"), context.getString(R.string.EMOJI_CLOSED_MAILBOX_WITH_RAISED_FLAG)); //closed mailbox with raised flag
		resultMap.put(toChar("U+1F4EA"), context.getString(R.string.EMOJI_CLOSED_MAILBOX_WITH_LOWERED_FLAG)); //closed mailbox with lowered flag
		resultMap.put(toChar("U+1F4EC"), context.getString(R.string.EMOJI_OPEN_MAILBOX_WITH_RAISED_FLAG)); //open mailbox with raised flag
		resultMap.put(toChar("U+1F4ED"), context.getString(R.string.EMOJI_OPEN_MAILBOX_WITH_LOWERED_FLAG)); //open mailbox with lowered flag
		resultMap.put(toChar("U+1F4EE"), context.getString(R.string.EMOJI_POSTBOX)); //postbox
		resultMap.put(toChar("U+1F4E6"), context.getString(R.string.EMOJI_PACKAGE)); //package
		resultMap.put(toChar("U+1F4DD"), context.getString(R.string.EMOJI_MEMO)); //memo
		resultMap.put(toChar("U+1F4C4"), context.getString(R.string.EMOJI_PAGE_FACING_UP)); //page facing up
		resultMap.put(toChar("U+1F4C3"), context.getString(R.string.EMOJI_PAGE_WITH_CURL)); //page with curl
		resultMap.put(toChar("U+1F4D1"), context.getString(R.string.EMOJI_BOOKMARK_TABS)); //bookmark tabs
		resultMap.put(toChar("U+1F4CA"), context.getString(R.string.EMOJI_BAR_CHART)); //bar chart
		resultMap.put(toChar("U+1F4C8"), context.getString(R.string.EMOJI_CHART_WITH_UPWARDS_TREND)); //chart with upwards trend
		resultMap.put(toChar("U+1F4C9"), context.getString(R.string.EMOJI_CHART_WITH_DOWNWARD_TREND)); //chart with downward trend
		resultMap.put(toChar("U+1F4DC"), context.getString(R.string.EMOJI_SCROLL)); //scroll
		resultMap.put(toChar("U+1F4CB"), context.getString(R.string.EMOJI_CLIPBOARD)); //clipboard
		resultMap.put(toChar("U+1F4C5"), context.getString(R.string.EMOJI_CALENDAR)); //calendar
		resultMap.put(toChar("U+1F4C6"), context.getString(R.string.EMOJI_TEAR_OFF_CALENDAR)); //tear-off calendar
		resultMap.put(toChar("U+1F4C7"), context.getString(R.string.EMOJI_CARD_INDEX)); //card index
		resultMap.put(toChar("U+1F4C1"), context.getString(R.string.EMOJI_FILE_FOLDER)); //file folder
		resultMap.put(toChar("U+1F4C2"), context.getString(R.string.EMOJI_OPEN_FILE_FOLDER)); //open file folder
		resultMap.put(toChar("U+2702"), context.getString(R.string.EMOJI_BLACK_SCISSORS)); //black scissors
		resultMap.put(toChar("U+1F4CC"), context.getString(R.string.EMOJI_PUSHPIN)); //pushpin
		resultMap.put(toChar("U+1F4CE"), context.getString(R.string.EMOJI_PAPERCLIP)); //paperclip
		resultMap.put(toChar("U+2712"), context.getString(R.string.EMOJI_BLACK_NIB)); //black nib
		resultMap.put(toChar("U+270F"), context.getString(R.string.EMOJI_PENCIL)); //pencil
		resultMap.put(toChar("U+1F4CF"), context.getString(R.string.EMOJI_STRAIGHT_RULER)); //straight ruler
		resultMap.put(toChar("U+1F4D0"), context.getString(R.string.EMOJI_TRIANGULAR_RULER)); //triangular ruler
		resultMap.put(toChar("U+1F4D5"), context.getString(R.string.EMOJI_CLOSED_BOOK)); //closed book
		resultMap.put(toChar("U+1F4D7"), context.getString(R.string.EMOJI_GREEN_BOOK)); //green book
		resultMap.put(toChar("U+1F4D8"), context.getString(R.string.EMOJI_BLUE_BOOK)); //blue book
		resultMap.put(toChar("U+1F4D9"), context.getString(R.string.EMOJI_ORANGE_BOOK)); //orange book
		resultMap.put(toChar("U+1F4D3"), context.getString(R.string.EMOJI_NOTEBOOK)); //notebook
		resultMap.put(toChar("U+1F4D4"), context.getString(R.string.EMOJI_NOTEBOOK_WITH_DECORATIVE_COVER)); //notebook with decorative cover
		resultMap.put(toChar("U+1F4D2"), context.getString(R.string.EMOJI_LEDGER)); //ledger
		resultMap.put(toChar("U+1F4DA"), context.getString(R.string.EMOJI_BOOKS)); //books
		resultMap.put(toChar("U+1F4D6"), context.getString(R.string.EMOJI_OPEN_BOOK)); //open book
		resultMap.put(toChar("U+1F516"), context.getString(R.string.EMOJI_BOOKMARK)); //bookmark
		resultMap.put(toChar("U+1F4DB"), context.getString(R.string.EMOJI_NAME_BADGE)); //name badge
		resultMap.put(toChar("U+1F52C"), context.getString(R.string.EMOJI_MICROSCOPE)); //microscope
		resultMap.put(toChar("U+1F52D"), context.getString(R.string.EMOJI_TELESCOPE)); //telescope
		resultMap.put(toChar("U+1F4F0"), context.getString(R.string.EMOJI_NEWSPAPER)); //newspaper
		resultMap.put(toChar("U+1F3A8"), context.getString(R.string.EMOJI_ARTIST_PALETTE)); //artist palette
		resultMap.put(toChar("U+1F3AC"), context.getString(R.string.EMOJI_CLAPPER_BOARD)); //clapper board
		resultMap.put(toChar("U+1F3A4"), context.getString(R.string.EMOJI_MICROPHONE)); //microphone
		resultMap.put(toChar("U+1F3A7"), context.getString(R.string.EMOJI_HEADPHONE)); //headphone
		resultMap.put(toChar("U+1F3BC"), context.getString(R.string.EMOJI_MUSICAL_SCORE)); //musical score
		resultMap.put(toChar("U+1F3B5"), context.getString(R.string.EMOJI_MUSICAL_NOTE)); //musical note
		resultMap.put(toChar("U+1F3B6"), context.getString(R.string.EMOJI_MULTIPLE_MUSICAL_NOTES)); //multiple musical notes
		resultMap.put(toChar("U+1F3B9"), context.getString(R.string.EMOJI_MUSICAL_KEYBOARD)); //musical keyboard
		resultMap.put(toChar("U+1F3BB"), context.getString(R.string.EMOJI_VIOLIN)); //violin
		resultMap.put(toChar("U+1F3BA"), context.getString(R.string.EMOJI_TRUMPET)); //trumpet
		resultMap.put(toChar("U+1F3B7"), context.getString(R.string.EMOJI_SAXOPHONE)); //saxophone
		resultMap.put(toChar("U+1F3B8"), context.getString(R.string.EMOJI_GUITAR)); //guitar
		resultMap.put(toChar("U+1F47E"), context.getString(R.string.EMOJI_ALIEN_MONSTER)); //alien monster
		resultMap.put(toChar("U+1F3AE"), context.getString(R.string.EMOJI_VIDEO_GAME)); //video game
		resultMap.put(toChar("U+1F0CF"), context.getString(R.string.EMOJI_PLAYING_CARD_BLACK_JOKER)); //playing card black joker
		resultMap.put(toChar("U+1F3B4"), context.getString(R.string.EMOJI_FLOWER_PLAYING_CARDS)); //flower playing cards
		resultMap.put(toChar("U+1F004"), context.getString(R.string.EMOJI_MAHJONG_TILE_RED_DRAGON)); //mahjong tile red dragon
		resultMap.put(toChar("U+1F3B2"), context.getString(R.string.EMOJI_GAME_DIE)); //game die
		resultMap.put(toChar("U+1F3AF"), context.getString(R.string.EMOJI_DIRECT_HIT)); //direct hit
		resultMap.put(toChar("U+1F3C8"), context.getString(R.string.EMOJI_AMERICAN_FOOTBALL)); //american football
		resultMap.put(toChar("U+1F3C0"), context.getString(R.string.EMOJI_BASKETBALL_AND_HOOP)); //basketball and hoop
		resultMap.put(toChar("U+26BD"), context.getString(R.string.EMOJI_SOCCER_BALL)); //soccer ball
		resultMap.put(toChar("U+26BE"), context.getString(R.string.EMOJI_BASEBALL)); //baseball
		resultMap.put(toChar("U+1F3BE"), context.getString(R.string.EMOJI_TENNIS_RACQUET_AND_BALL)); //tennis racquet and ball
		resultMap.put(toChar("U+1F3B1"), context.getString(R.string.EMOJI_BILLIARDS)); //billiards
		resultMap.put(toChar("U+1F3C9"), context.getString(R.string.EMOJI_RUGBY_FOOTBALL)); //rugby football
		resultMap.put(toChar("U+1F3B3"), context.getString(R.string.EMOJI_BOWLING)); //bowling
		resultMap.put(toChar("U+26F3"), context.getString(R.string.EMOJI_FLAG_IN_HOLE)); //flag in hole
		resultMap.put(toChar("U+1F6B5"), context.getString(R.string.EMOJI_MOUNTAIN_BYCICLIST)); //mountain bicyclist
		resultMap.put(toChar("U+1F6B4"), context.getString(R.string.EMOJI_BYCICLIST)); //bicyclist
		resultMap.put(toChar("U+1F3C1"), context.getString(R.string.EMOJI_CHECKERED_FLAG)); //checkered flag
		resultMap.put(toChar("U+1F3C7"), context.getString(R.string.EMOJI_HORSE_RACING)); //horse racing
		resultMap.put(toChar("U+1F3C6"), context.getString(R.string.EMOJI_TROPHY)); //trophy
		resultMap.put(toChar("U+1F3BF"), context.getString(R.string.EMOJI_SKI_AND_SKI_BOOT)); //ski and ski boot
		resultMap.put(toChar("U+1F3C2"), context.getString(R.string.EMOJI_SNOWBOARDER)); //snowboarder
		resultMap.put(toChar("U+1F3CA"), context.getString(R.string.EMOJI_SWIMMER)); //swimmer
		resultMap.put(toChar("U+1F3C4"), context.getString(R.string.EMOJI_SURFER)); //surfer
		resultMap.put(toChar("U+1F3A3"), context.getString(R.string.EMOJI_FISHING_POLE_AND_FISH)); //fishing pole and fish
		resultMap.put(toChar("U+2615"), context.getString(R.string.EMOJI_HOT_BEVERAGE)); //hot beverage
		resultMap.put(toChar("U+1F375"), context.getString(R.string.EMOJI_TEACUP_WITHOUT_HANDLE)); //teacup without handle
		resultMap.put(toChar("U+1F376"), context.getString(R.string.EMOJI_SAKE_BOTTLE_AND_CUP)); //sake bottle and cup
		resultMap.put(toChar("U+1F37C"), context.getString(R.string.EMOJI_BABY_BOTTLE)); //baby bottle
		resultMap.put(toChar("U+1F37A"), context.getString(R.string.EMOJI_BEER_MUG)); //beer mug
		resultMap.put(toChar("U+1F37B"), context.getString(R.string.EMOJI_CLINKING_BEER_MUGS)); //clinking beer mugs
		resultMap.put(toChar("U+1F379"), context.getString(R.string.EMOJI_TROPICAL_DRINK)); //tropical drink
		resultMap.put(toChar("U+1F377"), context.getString(R.string.EMOJI_WINE_GLASS)); //wine glass
		resultMap.put(toChar("U+1F374"), context.getString(R.string.EMOJI_FORK_AND_KNIFE)); //fork and knife
		resultMap.put(toChar("U+1F355"), context.getString(R.string.EMOJI_SLICE_OF_PIZZA)); //slice of pizza
		resultMap.put(toChar("U+1F354"), context.getString(R.string.EMOJI_HAMBURGER)); //hamburger
		resultMap.put(toChar("U+1F35F"), context.getString(R.string.EMOJI_FRENCH_FRIES)); //french fries
		resultMap.put(toChar("U+1F357"), context.getString(R.string.EMOJI_POULTRY_LEG)); //poultry leg
		resultMap.put(toChar("U+1F356"), context.getString(R.string.EMOJI_MEAT_ON_BONE)); //meat on bone
		resultMap.put(toChar("U+1F35D"), context.getString(R.string.EMOJI_SPAGHETTI)); //spaghetti
		resultMap.put(toChar("U+1F35B"), context.getString(R.string.EMOJI_CURRY_AND_RICE)); //curry and rice
		resultMap.put(toChar("U+1F364"), context.getString(R.string.EMOJI_FRIED_SHRIMP)); //fried shrimp
		resultMap.put(toChar("U+1F371"), context.getString(R.string.EMOJI_BENTO_BOX)); //bento box
		resultMap.put(toChar("U+1F363"), context.getString(R.string.EMOJI_SUSHI)); //sushi
		resultMap.put(toChar("U+1F365"), context.getString(R.string.EMOJI_FISH_CAKE_WITH_SWIRL_DESIGN)); //fish cake with swirl design
		resultMap.put(toChar("U+1F359"), context.getString(R.string.EMOJI_RICE_BALL)); //rice ball
		resultMap.put(toChar("U+1F358"), context.getString(R.string.EMOJI_RICE_CRACKER)); //rice cracker
		resultMap.put(toChar("U+1F35A"), context.getString(R.string.EMOJI_COOKED_RICE)); //cooked rice
		resultMap.put(toChar("U+1F35C"), context.getString(R.string.EMOJI_STEAMING_BOWL)); //steaming bowl
		resultMap.put(toChar("U+1F372"), context.getString(R.string.EMOJI_POT_OF_FOOD)); //pot of food
		resultMap.put(toChar("U+1F362"), context.getString(R.string.EMOJI_ODEN)); //oden
		resultMap.put(toChar("U+1F361"), context.getString(R.string.EMOJI_DANGO)); //dango
		resultMap.put(toChar("U+1F373"), context.getString(R.string.EMOJI_COOKING)); //cooking
		resultMap.put(toChar("U+1F35E"), context.getString(R.string.EMOJI_BREAD)); //bread
		resultMap.put(toChar("U+1F369"), context.getString(R.string.EMOJI_DOUGHNUT)); //doughnut
		resultMap.put(toChar("U+1F36E"), context.getString(R.string.EMOJI_CUSTARD)); //custard
		resultMap.put(toChar("U+1F366"), context.getString(R.string.EMOJI_SOFT_ICE_CREAM)); //soft ice cream
		resultMap.put(toChar("U+1F368"), context.getString(R.string.EMOJI_ICE_CREAM)); //ice cream
		resultMap.put(toChar("U+1F367"), context.getString(R.string.EMOJI_SHAVED_ICE)); //shaved ice
		resultMap.put(toChar("U+1F382"), context.getString(R.string.EMOJI_BIRTHDAY_CAKE)); //birthday cake
		resultMap.put(toChar("U+1F370"), context.getString(R.string.EMOJI_SHORTCAKE)); //shortcake
		resultMap.put(toChar("U+1F36A"), context.getString(R.string.EMOJI_COOKIE)); //cookie
		resultMap.put(toChar("U+1F36B"), context.getString(R.string.EMOJI_CHOCOLATE_BAR)); //chocolate bar
		resultMap.put(toChar("U+1F36C"), context.getString(R.string.EMOJI_CANDY)); //candy
		resultMap.put(toChar("U+1F36D"), context.getString(R.string.EMOJI_LOLLIPOP)); //lollipop
		resultMap.put(toChar("U+1F36F"), context.getString(R.string.EMOJI_HONEY_POT)); //honey pot
		resultMap.put(toChar("U+1F34E"), context.getString(R.string.EMOJI_RED_APPLE)); //red apple
		resultMap.put(toChar("U+1F34F"), context.getString(R.string.EMOJI_GREEN_APPLE)); //green apple
		resultMap.put(toChar("U+1F34A"), context.getString(R.string.EMOJI_TANGERINE)); //tangerine
		resultMap.put(toChar("U+1F34B"), context.getString(R.string.EMOJI_LEMON)); //lemon
		resultMap.put(toChar("U+1F352"), context.getString(R.string.EMOJI_CHERRIES)); //cherries
		resultMap.put(toChar("U+1F347"), context.getString(R.string.EMOJI_GRAPES)); //grapes
		resultMap.put(toChar("U+1F349"), context.getString(R.string.EMOJI_WATERMELON)); //watermelon
		resultMap.put(toChar("U+1F353"), context.getString(R.string.EMOJI_STRAWBERRY)); //strawberry
		resultMap.put(toChar("U+1F351"), context.getString(R.string.EMOJI_PEACH)); //peach
		resultMap.put(toChar("U+1F348"), context.getString(R.string.EMOJI_MELON)); //melon
		resultMap.put(toChar("U+1F34C"), context.getString(R.string.EMOJI_BANANA)); //banana
		resultMap.put(toChar("U+1F350"), context.getString(R.string.EMOJI_PEAR)); //pear
		resultMap.put(toChar("U+1F34D"), context.getString(R.string.EMOJI_PINEAPPLE)); //pineapple
		resultMap.put(toChar("U+1F360"), context.getString(R.string.EMOJI_ROASTED_SWEET_POTATO)); //roasted sweet potato
		resultMap.put(toChar("U+1F346"), context.getString(R.string.EMOJI_AUBERGINE)); //aubergine
		resultMap.put(toChar("U+1F345"), context.getString(R.string.EMOJI_TOMATO)); //tomato
		resultMap.put(toChar("U+1F33D"), context.getString(R.string.EMOJI_EAR_OF_MAIZE)); //ear of maize
		// PLACES labels begin here with U+1F3E0.
		resultMap.put(toChar("U+1F3E0"), context.getString(R.string.EMOJI_HOUSE_BUILDING)); //house building
		resultMap.put(toChar("U+1F3E1"), context.getString(R.string.EMOJI_HOUSE_WITH_GARDEN)); //house with garden
		resultMap.put(toChar("U+1F3EB"), context.getString(R.string.EMOJI_SCHOOL)); //school
		resultMap.put(toChar("U+1F3E2"), context.getString(R.string.EMOJI_OFFICE_BUILDING)); //office building
		resultMap.put(toChar("U+1F3E3"), context.getString(R.string.EMOJI_JAPANESE_POST_OFFICE)); //japanese post office
		resultMap.put(toChar("U+1F3E5"), context.getString(R.string.EMOJI_HOSPITAL)); //hospital
		resultMap.put(toChar("U+1F3E6"), context.getString(R.string.EMOJI_BANK)); //bank
		resultMap.put(toChar("U+1F3EA"), context.getString(R.string.EMOJI_CONVINIENCE_STORE)); //convenience store
		resultMap.put(toChar("U+1F3E9"), context.getString(R.string.EMOJI_LOVE_HOTEL)); //love hotel
		resultMap.put(toChar("U+1F3E8"), context.getString(R.string.EMOJI_HOTEL)); //hotel
		resultMap.put(toChar("U+1F492"), context.getString(R.string.EMOJI_WEDDING)); //wedding
		resultMap.put(toChar("U+26EA"), context.getString(R.string.EMOJI_CHURCH)); //church
		resultMap.put(toChar("U+1F3EC"), context.getString(R.string.EMOJI_DEPARTMENT_STORE)); //department store
		resultMap.put(toChar("U+1F3E4"), context.getString(R.string.EMOJI_EUROPEAN_POST_OFFICE)); //european post office
		resultMap.put(toChar("U+1F307"), context.getString(R.string.EMOJI_SUNSET_OVER_BUILDINGS)); //sunset over buildings
		resultMap.put(toChar("U+1F306"), context.getString(R.string.EMOJI_CITYSCAPE_AT_DUSK)); //cityscape at dusk
		resultMap.put(toChar("U+1F3EF"), context.getString(R.string.EMOJI_JAPANESE_CASTLE)); //japanese castle
		resultMap.put(toChar("U+1F3F0"), context.getString(R.string.EMOJI_EUROPEAN_CASTLE)); //european castle
		resultMap.put(toChar("U+26FA"), context.getString(R.string.EMOJI_TENT)); //tent
		resultMap.put(toChar("U+1F3ED"), context.getString(R.string.EMOJI_FACTORY)); //factory
		resultMap.put(toChar("U+1F5FC"), context.getString(R.string.EMOJI_TOKYO_TOWER)); //tokyo tower
		resultMap.put(toChar("U+1F5FE"), context.getString(R.string.EMOJI_SILHOUETTE_OF_JAPAN)); //silhouette of japan
		resultMap.put(toChar("U+1F5FB"), context.getString(R.string.EMOJI_MOUNT_FUJI)); //mount fuji
		resultMap.put(toChar("U+1F304"), context.getString(R.string.EMOJI_SUNRISE_OVER_MOUNTAINS)); //sunrise over mountains
		resultMap.put(toChar("U+1F305"), context.getString(R.string.EMOJI_SUNRISE)); //sunrise
		resultMap.put(toChar("U+1F303"), context.getString(R.string.EMOJI_NIGHT_WITH_STARS)); //night with stars
		resultMap.put(toChar("U+1F5FD"), context.getString(R.string.EMOJI_STATUE_OF_LIBERTY)); //statue of liberty
		resultMap.put(toChar("U+1F309"), context.getString(R.string.EMOJI_BRIDGE_AT_NIGHT)); //bridge at night
		resultMap.put(toChar("U+1F3A0"), context.getString(R.string.EMOJI_CAROUSEL_HORSE)); //carousel horse
		resultMap.put(toChar("U+1F3A1"), context.getString(R.string.EMOJI_FERRIS_WHEEL)); //ferris wheel
		resultMap.put(toChar("U+26F2"), context.getString(R.string.EMOJI_FOUNTAIN)); //fountain
		resultMap.put(toChar("U+1F3A2"), context.getString(R.string.EMOJI_ROLLER_COASTER)); //roller coaster
		resultMap.put(toChar("U+1F6A2"), context.getString(R.string.EMOJI_SHIP)); //ship
		resultMap.put(toChar("U+26F5"), context.getString(R.string.EMOJI_SAILBOAT)); //sailboat
		resultMap.put(toChar("U+1F6A4"), context.getString(R.string.EMOJI_SPEEDBOAT)); //speedboat
		resultMap.put(toChar("U+1F6A3"), context.getString(R.string.EMOJI_ROWBOAT)); //rowboat
		resultMap.put(toChar("U+2693"), context.getString(R.string.EMOJI_ANCHOR)); //anchor
		resultMap.put(toChar("U+1F680"), context.getString(R.string.EMOJI_ROCKET)); //rocket
		resultMap.put(toChar("U+2708"), context.getString(R.string.EMOJI_AIRPLANE)); //airplane
		resultMap.put(toChar("U+1F4BA"), context.getString(R.string.EMOJI_SEAT)); //seat
		resultMap.put(toChar("U+1F681"), context.getString(R.string.EMOJI_HELICOPTER)); //helicopter
		resultMap.put(toChar("U+1F682"), context.getString(R.string.EMOJI_STEAM_LOCOMOTIVE)); //steam locomotive
		resultMap.put(toChar("U+1F68A"), context.getString(R.string.EMOJI_TRAM)); //tram
		resultMap.put(toChar("U+1F689"), context.getString(R.string.EMOJI_STATION)); //station
		resultMap.put(toChar("U+1F69E"), context.getString(R.string.EMOJI_MOUNTAIN_RAILWAY)); //mountain railway
		resultMap.put(toChar("U+1F686"), context.getString(R.string.EMOJI_TRAIN)); //train
		resultMap.put(toChar("U+1F684"), context.getString(R.string.EMOJI_HIGH_SPEED_TRAIN)); //high-speed train
		resultMap.put(toChar("U+1F685"), context.getString(R.string.EMOJI_HIGH_SPEED_TRAIN_WITH_BULLET_NOSE)); //high-speed train with bullet nose
		resultMap.put(toChar("U+1F688"), context.getString(R.string.EMOJI_LIGHT_RAIL)); //light rail
		resultMap.put(toChar("U+1F687"), context.getString(R.string.EMOJI_METRO)); //metro
		resultMap.put(toChar("U+1F69D"), context.getString(R.string.EMOJI_MONO_RAIL)); //mono rail
		resultMap.put(toChar("U+1F68B"), context.getString(R.string.EMOJI_TRAM_CAR)); //tram car
		resultMap.put(toChar("U+1F683"), context.getString(R.string.EMOJI_RAILWAY_CAR)); //railway car
		resultMap.put(toChar("U+1F68E"), context.getString(R.string.EMOJI_TROLLEYBUS)); //trolleybus
		resultMap.put(toChar("U+1F68C"), context.getString(R.string.EMOJI_BUS)); //bus
		resultMap.put(toChar("U+1F68D"), context.getString(R.string.EMOJI_ONCOMING_BUS)); //oncoming bus
		resultMap.put(toChar("U+1F699"), context.getString(R.string.EMOJI_RECREATION_VEHICLE)); //recreation vehicle
		resultMap.put(toChar("U+1F698"), context.getString(R.string.EMOJI_ONCOMING_AUTOMOBILE)); //oncoming automobile
		resultMap.put(toChar("U+1F697"), context.getString(R.string.EMOJI_AUTOMOBILE)); //automobile
		resultMap.put(toChar("U+1F695"), context.getString(R.string.EMOJI_TAXI)); //taxi
		resultMap.put(toChar("U+1F696"), context.getString(R.string.EMOJI_ONCOMING_TAXI)); //oncoming taxi
		resultMap.put(toChar("U+1F69B"), context.getString(R.string.EMOJI_ARTICULATED_LORRY)); //articulated lorry
		resultMap.put(toChar("U+1F69A"), context.getString(R.string.EMOJI_DELIVERY_TRUCK)); //delivery truck
		resultMap.put(toChar("U+1F6A8"), context.getString(R.string.EMOJI_POLICE_CARS_REVOLVING_LIGHT)); //police cars revolving light
		resultMap.put(toChar("U+1F693"), context.getString(R.string.EMOJI_POLICE_CAR)); //police car
		resultMap.put(toChar("U+1F694"), context.getString(R.string.EMOJI_ONCOMING_POLICE_CAR)); //oncoming police car
		resultMap.put(toChar("U+1F692"), context.getString(R.string.EMOJI_FIRE_ENGINE)); //fire engine
		resultMap.put(toChar("U+1F691"), context.getString(R.string.EMOJI_AMBULANCE)); //ambulance
		resultMap.put(toChar("U+1F690"), context.getString(R.string.EMOJI_MINBUS)); //minibus
		resultMap.put(toChar("U+1F6B2"), context.getString(R.string.EMOJI_BICYCLE)); //bicycle
		resultMap.put(toChar("U+1F6A1"), context.getString(R.string.EMOJI_AERIAL_TRAMWAY)); //aerial tramway
		resultMap.put(toChar("U+1F69F"), context.getString(R.string.EMOJI_SUSPENSION_RAILWAY)); //suspension railway
		resultMap.put(toChar("U+1F6A0"), context.getString(R.string.EMOJI_MOUNTAIN_CABLEWAY)); //mountain cableway
		resultMap.put(toChar("U+1F69C"), context.getString(R.string.EMOJI_TRACTOR)); //tractor
		resultMap.put(toChar("U+1F488"), context.getString(R.string.EMOJI_BARBER_POLE)); //barber pole
		resultMap.put(toChar("U+1F68F"), context.getString(R.string.EMOJI_BUS_STOP)); //bus stop
		resultMap.put(toChar("U+1F3AB"), context.getString(R.string.EMOJI_TICKET)); //ticket
		resultMap.put(toChar("U+1F6A6"), context.getString(R.string.EMOJI_VERTICAL_TRAFFIC_LIGHT)); //vertical traffic light
		resultMap.put(toChar("U+1F6A5"), context.getString(R.string.EMOJI_HORIZONTAL_TRAFFIC_LIGHT)); //horizontal traffic light
		resultMap.put(toChar("U+26A0"), context.getString(R.string.EMOJI_WARNING_SIGN)); //warning sign
		resultMap.put(toChar("U+1F6A7"), context.getString(R.string.EMOJI_CONSTRUCTION_SIGN)); //construction sign
		resultMap.put(toChar("U+1F530"), context.getString(R.string.EMOJI_JAPANESE_SYMBOL_FOR_BEGINNER)); //japanese symbol for beginner
		resultMap.put(toChar("U+26FD"), context.getString(R.string.EMOJI_FUEL_PUMP)); //fuel pump
		resultMap.put(toChar("U+1F3EE"), context.getString(R.string.EMOJI_IZAKAYA_LANTERN)); //izakaya lantern
		resultMap.put(toChar("U+1F3B0"), context.getString(R.string.EMOJI_SLOT_MACHINE)); //slot machine
		resultMap.put(toChar("U+2668"), context.getString(R.string.EMOJI_HOT_SPRINGS)); //hot springs
		resultMap.put(toChar("U+1F5FF"), context.getString(R.string.EMOJI_MOYAI)); //moyai
		resultMap.put(toChar("U+1F3AA"), context.getString(R.string.EMOJI_CIRCUS_TENT)); //circus tent
		resultMap.put(toChar("U+1F3AD"), context.getString(R.string.EMOJI_PERFORMING_ARTS)); //performing arts
		resultMap.put(toChar("U+1F4CD"), context.getString(R.string.EMOJI_ROUND_PUSHPIN)); //round pushpin
		resultMap.put(toChar("U+1F6A9"), context.getString(R.string.EMOJI_TRIANGULAR_FLAG_ON_POST)); //triangular flag on post
		// Flag labels: the key is toChar's four-part concatenation, so a label is found only for
		// text that matches that concatenation exactly.
		resultMap.put(toChar("U+D83C U+DDEF U+D83C U+DDF5"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_JP)); //regional indicator symbol letters jp
		resultMap.put(toChar("U+D83C U+DDF0 U+D83C U+DDF7"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_KR)); //regional indicator symbol letters kr
		resultMap.put(toChar("U+D83C U+DDE9 U+D83C U+DDEA"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_DE)); //regional indicator symbol letters de
		resultMap.put(toChar("U+D83C U+DDE8 U+D83C U+DDF3"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_CN)); //regional indicator symbol letters cn
		resultMap.put(toChar("U+D83C U+DDFA U+D83C U+DDF8"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_US)); //regional indicator symbol letters us
		resultMap.put(toChar("U+D83C U+DDEB U+D83C U+DDF7"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_FR)); //regional indicator symbol letters fr
		resultMap.put(toChar("U+D83C U+DDEA U+D83C U+DDF8"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_ES)); //regional indicator symbol letters es
		resultMap.put(toChar("U+D83C U+DDEE U+D83C U+DDF9"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_IT)); //regional indicator symbol letters it
		resultMap.put(toChar("U+D83C U+DDF7 U+D83C U+DDFA"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_RU)); //regional indicator symbol letters ru
		resultMap.put(toChar("U+D83C U+DDEC U+D83C U+DDE7"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_GB)); //regional indicator symbol letters gb
		// Keycap labels use the two-part keys from toChar. The key for "U+0031 U+20E3" is the
		// conversion of "U+0031" followed by the conversion of "U+20E3".
		resultMap.put(toChar("U+0031 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_1)); //keycap 1
		resultMap.put(toChar("U+0032 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_2)); //keycap 2
		resultMap.put(toChar("U+0033 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_3)); //keycap 3
		resultMap.put(toChar("U+0034 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_4)); //keycap 4
		resultMap.put(toChar("U+0035 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_5)); //keycap 5
		resultMap.put(toChar("U+0036 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_6)); //keycap 6
		resultMap.put(toChar("U+0037 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_7)); //keycap 7
		resultMap.put(toChar("U+0038 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_8)); //keycap 8
		resultMap.put(toChar("U+0039 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_9)); //keycap 9
		resultMap.put(toChar("U+0030 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_0)); //keycap 0
		resultMap.put(toChar("U+1F51F"), context.getString(R.string.EMOJI_KEYCAP_10)); //keycap 10
		resultMap.put(toChar("U+1F522"), context.getString(R.string.EMOJI_INPUT_SYMBOL_FOR_NUMBERS)); //input symbol for numbers
		resultMap.put(toChar("U+0023 U+20E3"), context.getString(R.string.EMOJI_HASH_KEY)); //hash key
		resultMap.put(toChar("U+1F523"), context.getString(R.string.EMOJI_INPUT_SYMBOL_FOR_SYMBOLS)); //input symbol for symbols
		resultMap.put(toChar("U+2B06"), context.getString(R.string.EMOJI_UPWARDS_BLACK_ARROW)); //upwards black arrow
		resultMap.put(toChar("U+2B07"), context.getString(R.string.EMOJI_DOWNWARDS_BLACK_ARROW)); //downwards black arrow
		resultMap.put(toChar("U+2B05"), context.getString(R.string.EMOJI_LEFTWARDS_BLACK_ARROW)); //leftwards black arrow
		resultMap.put(toChar("U+27A1"), context.getString(R.string.EMOJI_BLACK_RIGHTWARDS_ARROW)); //black rightwards arrow
		resultMap.put(toChar("U+1F520"), context.getString(R.string.EMOJI_INPUT_SYMBOL_FOR_LATIN_CAPITAL_LETTERS)); //input symbol for latin capital letters
		resultMap.put(toChar("U+1F521"), context.getString(R.string.EMOJI_INPUT_SYMBOL_FOR_LATIN_SMALL_LETTERS)); //input symbol for latin small letters
		resultMap.put(toChar("U+1F524"), context.getString(R.string.EMOJI_INPUT_SYMBOL_FOR_LATIN_LETTERS)); //input symbol for latin letters
		resultMap.put(toChar("U+2197"), context.getString(R.string.EMOJI_NORTH_EAST_ARROW)); //north east arrow
		resultMap.put(toChar("U+2196"), context.getString(R.string.EMOJI_NORTH_WEST_ARROW)); //north west arrow
		resultMap.put(toChar("U+2198"), context.getString(R.string.EMOJI_SOUTH_EAST_ARROW)); //south east arrow
		resultMap.put(toChar("U+2199"), context.getString(R.string.EMOJI_SOUTH_WEST_ARROW)); //south west arrow
		resultMap.put(toChar("U+2194"), context.getString(R.string.EMOJI_LEFT_RIGHT_ARROW)); //left right arrow
		resultMap.put(toChar("U+2195"), context.getString(R.string.EMOJI_UP_DOWN_ARROW)); //up down arrow
		resultMap.put(toChar("U+1F504"), context.getString(R.string.EMOJI_ANTICLOCKWISE_DOWNWARDS_AND_UPWARDS_OPEN_CIRCLE_ARROWS)); //anticlockwise downwards and upwards open circle arrows
		resultMap.put(toChar("U+25C0"), context.getString(R.string.EMOJI_BLACK_LEFT_POINTING_TRIANGLE)); //black left-pointing triangle
		resultMap.put(toChar("U+25B6"), context.getString(R.string.EMOJI_BLACK_RIGHT_POINTING_TRIANGLE)); //black right-pointing triangle
		resultMap.put(toChar("U+1F53C"), context.getString(R.string.EMOJI_UP_POINTING_SMALL_RED_TRIANGLE)); //up-pointing small red triangle
		resultMap.put(toChar("U+1F53D"), context.getString(R.string.EMOJI_DOWN_POINTING_SMALL_RED_TRIANGLE)); //down-pointing small red triangle
		resultMap.put(toChar("U+21A9"), context.getString(R.string.EMOJI_LEFTWARDS_ARROW_WITH_HOOK)); //leftwards arrow with hook
		resultMap.put(toChar("U+21AA"), context.getString(R.string.EMOJI_RIGHTWARDS_ARROW_WITH_HOOK)); //rightwards arrow with hook
		resultMap.put(toChar("U+2139"), context.getString(R.string.EMOJI_INFORMATION_SOURCE)); //information source
		resultMap.put(toChar("U+23EA"), context.getString(R.string.EMOJI_BLACK_LEFT_POINTING_DOUBLE_TRIANGLE)); //black left-pointing double triangle
		resultMap.put(toChar("U+23E9"), context.getString(R.string.EMOJI_BLACK_RIGHT_POINTING_DOUBLE_TRIANGLE)); //black right-pointing double triangle
		resultMap.put(toChar("U+23EB"), context.getString(R.string.EMOJI_BLACK_UP_POINTING_DOUBLE_TRIANGLE)); //black up-pointing double triangle
		resultMap.put(toChar("U+23EC"), context.getString(R.string.EMOJI_BLACK_DOWN_POINTING_DOUBLE_TRIANGLE)); //black down-pointing double triangle
		resultMap.put(toChar("U+2935"), context.getString(R.string.EMOJI_ARROW_POINTING_RIGHTWARDS_THEN_CURVING_DOWNWARDS)); //arrow pointing rightwards then curving downwards
		resultMap.put(toChar("U+2934"), context.getString(R.string.EMOJI_ARROW_POINTING_RIGHTWARDS_THEN_CURVING_UPWARDS)); //arrow pointing rightwards then curving upwards
		resultMap.put(toChar("U+1F197"), context.getString(R.string.EMOJI_SQUARED_OK)); //squared ok
		resultMap.put(toChar("U+1F500"), context.getString(R.string.EMOJI_TWISTED_RIGHTWARDS_ARROWS)); //twisted rightwards arrows
		resultMap.put(toChar("U+1F501"), context.getString(R.string.EMOJI_CLOCKWISE_RIGHTWARDS_AND_LEFTWARDS_OPEN_CIRCLE_ARROWS)); //clockwise rightwards and leftwards open circle arrows
		resultMap.put(toChar("U+1F502"), context.getString(R.string.EMOJI_CLOCKWISE_RIGHTWARDS_AND_LEFTWARDS_ARTOWS_WITH_CIRCLED_ONE_OVERLAY)); //clockwise rightwards and leftwards arrows with circled one overlay
		resultMap.put(toChar("U+1F195"), context.getString(R.string.EMOJI_SQUARED_NEW)); //squared new
		resultMap.put(toChar("U+1F199"), context.getString(R.string.EMOJI_SQUARED_UP_WITH_EXCLAMATION_MARK)); //squared up with exclamation mark
		resultMap.put(toChar("U+1F192"), context.getString(R.string.EMOJI_SQUARED_COOL)); //squared cool
		resultMap.put(toChar("U+1F193"), context.getString(R.string.EMOJI_SQUARED_FREE)); //squared free
		resultMap.put(toChar("U+1F196"), context.getString(R.string.EMOJI_SQUARED_NG)); //squared ng
		resultMap.put(toChar("U+1F4F6"), context.getString(R.string.EMOJI_ANTENNA_WITH_BARS)); //antenna with bars
		resultMap.put(toChar("U+1F3A6"), context.getString(R.string.EMOJI_CINEMA)); //cinema
		resultMap.put(toChar("U+1F201"), context.getString(R.string.EMOJI_SQUARED_KATAKANA_KOKO)); //squared katakana koko
		resultMap.put(toChar("U+1F22F"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_6307)); //Squared cjk unified ideograph-6307
		resultMap.put(toChar("U+1F233"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_7A7A)); //Squared cjk unified ideograph-7a7a
		resultMap.put(toChar("U+1F235"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_6E80)); //Squared cjk unified ideograph-6e80
		resultMap.put(toChar("U+1F234"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_5408)); //Squared cjk unified ideograph-5408
		resultMap.put(toChar("U+1F232"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_7981)); //Squared cjk unified ideograph-7981
		resultMap.put(toChar("U+1F250"), context.getString(R.string.EMOJI_CIRCLED_IDEOGRAPH_ADVANTAGE)); //circled ideograph advantage
		resultMap.put(toChar("U+1F239"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_5272)); //Squared cjk unified ideograph-5272
		resultMap.put(toChar("U+1F23A"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_55B6)); //Squared cjk unified ideograph-55b6
		resultMap.put(toChar("U+1F236"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_6709)); //Squared cjk unified ideograph-6709
		resultMap.put(toChar("U+1F21A"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_7121)); //Squared cjk unified ideograph-7121
		resultMap.put(toChar("U+1F6BB"), context.getString(R.string.EMOJI_RESTROOM)); //restroom
		resultMap.put(toChar("U+1F6B9"), context.getString(R.string.EMOJI_MENS_SYMBOL)); //mens symbol
		resultMap.put(toChar("U+1F6BA"), context.getString(R.string.EMOJI_WOMENS_SYMBOL)); //womens symbol
		resultMap.put(toChar("U+1F6BC"), context.getString(R.string.EMOJI_BABY_SYMBOL)); //baby symbol
		resultMap.put(toChar("U+1F6BE"), context.getString(R.string.EMOJI_WATER_CLOSET)); //water closet
		resultMap.put(toChar("U+1F6B0"), context.getString(R.string.EMOJI_POTABLE_WATER_SYMBOL)); //potable water symbol
		resultMap.put(toChar("U+1F6AE"), context.getString(R.string.EMOJI_PUT_LITTER_IN_ITS_PLACE_SYMBOL)); //put litter in its place symbol
		resultMap.put(toChar("U+1F17F"), context.getString(R.string.EMOJI_NEGATIVE_SQUARED_LATIN_CAPITAL_LETTER_P)); //negative squared latin capital letter p
		resultMap.put(toChar("U+267F"), context.getString(R.string.EMOJI_WHEELCHAIR_SYMBOL)); //wheelchair symbol
		resultMap.put(toChar("U+1F6AD"), context.getString(R.string.EMOJI_NO_SMOKING_SYMBOL)); //no smoking symbol
		resultMap.put(toChar("U+1F237"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_6708)); //Squared cjk unified ideograph-6708
		resultMap.put(toChar("U+1F238"), context.getString(R.string.EMOJI_SQUARED_CJK_UNIFIED_IDEOGRAPH_6533)); //Squared cjk unified ideograph-6533
		resultMap.put(toChar("U+1F202"), context.getString(R.string.EMOJI_SQUARED_KATAKANA_SA)); //squared katakana sa
		resultMap.put(toChar("U+24C2"), context.getString(R.string.EMOJI_CIRCLED_LATIN_CAPITAL_LETTER_M)); //circled latin capital letter m
		resultMap.put(toChar("U+1F6C2"), context.getString(R.string.EMOJI_PASSPORT_CONTROL)); //passport control
		resultMap.put(toChar("U+1F6C4"), context.getString(R.string.EMOJI_BAGGAGE_CLAIM)); //baggage claim
		resultMap.put(toChar("U+1F6C5"), context.getString(R.string.EMOJI_LEFT_LUGGAGE)); //left luggage
		resultMap.put(toChar("U+1F6C3"), context.getString(R.string.EMOJI_CUSTOMS)); //customs
		resultMap.put(toChar("U+1F251"), context.getString(R.string.EMOJI_CIRCLED_IDEOGRAPH_ACCEPT)); //circled ideograph accept
		resultMap.put(toChar("U+3299"), context.getString(R.string.EMOJI_CIRCLED_IDEOGRAPH_SECRET)); //circled ideograph secret
		resultMap.put(toChar("U+3297"), context.getString(R.string.EMOJI_CIRCLED_IDEOGRAPH_CONGRATULATIONS)); //circled ideograph congratulations
		resultMap.put(toChar("U+1F191"), context.getString(R.string.EMOJI_SQUARED_CL)); //squared cl
		resultMap.put(toChar("U+1F198"), context.getString(R.string.EMOJI_SQUARED_SOS)); //squared sos
		resultMap.put(toChar("U+1F194"), context.getString(R.string.EMOJI_SQUARED_ID)); //squared id
		resultMap.put(toChar("U+1F6AB"), context.getString(R.string.EMOJI_NO_ENTRY_SIGN)); //no entry sign
		resultMap.put(toChar("U+1F51E"), context.getString(R.string.EMOJI_NO_ONE_UNDER_EIGHTEEN_SYMBOL)); //no one under eighteen symbol
		resultMap.put(toChar("U+1F4F5"), context.getString(R.string.EMOJI_NO_MOBILE_PHONES)); //no mobile phones
		resultMap.put(toChar("U+1F6AF"), context.getString(R.string.EMOJI_DO_NOT_LITTER_SYMBOL)); //do not litter symbol
		resultMap.put(toChar("U+1F6B1"), context.getString(R.string.EMOJI_NON_POTABLE_WATER_SYMBOL)); //non-potable water symbol
		resultMap.put(toChar("U+1F6B3"), context.getString(R.string.EMOJI_NO_BICYCLES)); //no bicycles
		resultMap.put(toChar("U+1F6B7"), context.getString(R.string.EMOJI_NO_PEDESTRIANS)); //no pedestrians
		resultMap.put(toChar("U+1F6B8"), context.getString(R.string.EMOJI_CHILDREN_CROSSING)); //children crossing
		resultMap.put(toChar("U+26D4"), context.getString(R.string.EMOJI_NO_ENTRY)); //no entry
		resultMap.put(toChar("U+2733"), context.getString(R.string.EMOJI_EIGHT_SPOKED_ASTERISK)); //eight spoked asterisk
		resultMap.put(toChar("U+2747"), context.getString(R.string.EMOJI_SPARKLE)); //sparkle
		resultMap.put(toChar("U+274E"), context.getString(R.string.EMOJI_NEGATIVE_SQUARED_CROSS_MARK)); //negative squared cross mark
		resultMap.put(toChar("U+2705"), context.getString(R.string.EMOJI_WHITE_HEAVY_CHECK_MARK)); //white heavy check mark
		resultMap.put(toChar("U+2734"), context.getString(R.string.EMOJI_EIGHT_POINTED_BLACK_STAR)); //eight pointed black star
		resultMap.put(toChar("U+1F49F"), context.getString(R.string.EMOJI_HEART_DECORATION)); //heart decoration
		resultMap.put(toChar("U+1F19A"), context.getString(R.string.EMOJI_SQUARED_VS)); //squared vs
		resultMap.put(toChar("U+1F4F3"), context.getString(R.string.EMOJI_VIBRATION_MODE)); //vibration mode
		resultMap.put(toChar("U+1F4F4"), context.getString(R.string.EMOJI_MOBILE_PHONE_OFF)); //mobile phone off
		resultMap.put(toChar("U+1F170"), context.getString(R.string.EMOJI_NEGATIVE_SQUARED_LATIN_CAPITAL_LETTER_A)); //negative squared latin capital letter a
		resultMap.put(toChar("U+1F171"), context.getString(R.string.EMOJI_NEGATIVE_SQUARED_LATIN_CAPITAL_LETTER_B)); //negative squared latin capital letter b
		resultMap.put(toChar("U+1F18E"), context.getString(R.string.EMOJI_NEGATIVE_SQUARED_AB)); //negative squared ab
		resultMap.put(toChar("U+1F17E"), context.getString(R.string.EMOJI_NEGATIVE_SQUARED_LATIN_CAPITAL_LETTER_O)); //negative squared latin capital letter o
		resultMap.put(toChar("U+1F4A0"), context.getString(R.string.EMOJI_DIAMOND_SHAPE_WITH_A_DOT_INSIDE)); //diamond shape with a dot inside
		resultMap.put(toChar("U+27BF"), context.getString(R.string.EMOJI_DOUBLE_CURLY_LOOP)); //double curly loop
		resultMap.put(toChar("U+267B"), context.getString(R.string.EMOJI_BLACK_UNIVERSAL_RECYCLING_SYMBOL)); //black universal recycling symbol
		resultMap.put(toChar("U+2648"), context.getString(R.string.EMOJI_ARIES)); //aries
		resultMap.put(toChar("U+2649"), context.getString(R.string.EMOJI_TAURUS)); //taurus
		resultMap.put(toChar("U+264A"), context.getString(R.string.EMOJI_GEMINI)); //gemini
		resultMap.put(toChar("U+264B"), context.getString(R.string.EMOJI_CANCER)); //cancer
		resultMap.put(toChar("U+264C"), context.getString(R.string.EMOJI_LEO)); //leo
		resultMap.put(toChar("U+264D"), context.getString(R.string.EMOJI_VIRGO)); //virgo
		resultMap.put(toChar("U+264E"), context.getString(R.string.EMOJI_LIBRA)); //libra
		resultMap.put(toChar("U+264F"), context.getString(R.string.EMOJI_SCORPIUS)); //scorpius
		resultMap.put(toChar("U+2650"), context.getString(R.string.EMOJI_SAGITTARIUS)); //sagittarius
		resultMap.put(toChar("U+2651"), context.getString(R.string.EMOJI_CAPRICORN)); //capricorn
		resultMap.put(toChar("U+2652"), context.getString(R.string.EMOJI_AQUARIUS)); //aquarius
		resultMap.put(toChar("U+2653"), context.getString(R.string.EMOJI_PISCES)); //pisces
		resultMap.put(toChar("U+26CE"), context.getString(R.string.EMOJI_OPHIUCHUS)); //ophiuchus
		resultMap.put(toChar("U+1F52F"), context.getString(R.string.EMOJI_SIX_POINTED_STAR_WITH_MIDDLE_DOT)); //six pointed star with middle dot
		resultMap.put(toChar("U+1F3E7"), context.getString(R.string.EMOJI_AUTOMATED_TELLER_MACHINE)); //automated teller machine
		resultMap.put(toChar("U+1F4B9"), context.getString(R.string.EMOJI_CHART_WITH_UPWARDS_TREND_AND_YEN_SIGN)); //chart with upwards trend and yen sign
		resultMap.put(toChar("U+1F4B2"), context.getString(R.string.EMOJI_HEAVY_DOLLAR_SIGN)); //heavy dollar sign
		resultMap.put(toChar("U+1F4B1"), context.getString(R.string.EMOJI_CURRENCY_EXCHANGE)); //currency exchange
		resultMap.put(toChar("U+00A9"), context.getString(R.string.EMOJI_COPYRIGHT_SIGN)); //copyright sign
		resultMap.put(toChar("U+00AE"), context.getString(R.string.EMOJI_REGISTERED_SIGN)); //registered sign
		resultMap.put(toChar("U+2122"), context.getString(R.string.EMOJI_TRADEMARK_SIGN)); //trademark sign
		resultMap.put(toChar("U+274C"), context.getString(R.string.EMOJI_CROSS_MARK)); //cross mark
		resultMap.put(toChar("U+203C"), context.getString(R.string.EMOJI_DOUBLE_EXCLAMATION_MARK)); //double exclamation mark
		resultMap.put(toChar("U+2049"), context.getString(R.string.EMOJI_EXCLAMATION_QUESTION_MARK)); //exclamation question mark
		resultMap.put(toChar("U+2757"), context.getString(R.string.EMOJI_HEAVY_EXCLAMATION_MARK_SYMBOL)); //heavy exclamation mark symbol
		resultMap.put(toChar("U+2753"), context.getString(R.string.EMOJI_BLACK_QUESTION_MARK_ORNAMENT)); //black question mark ornament
		resultMap.put(toChar("U+2755"), context.getString(R.string.EMOJI_WHITE_EXCLAMATION_MARK_ORNAMENT)); //white exclamation mark ornament
		resultMap.put(toChar("U+2754"), context.getString(R.string.EMOJI_WHITE_QUESTION_MARK_ORNAMENT)); //white question mark ornament
		resultMap.put(toChar("U+2B55"), context.getString(R.string.EMOJI_HEAVY_LARGE_CIRCLE)); //heavy large circle
		resultMap.put(toChar("U+1F51D"), context.getString(R.string.EMOJI_TOP_WITH_UPWARDS_ARROW_ABOVE)); //top with upwards arrow above
		resultMap.put(toChar("U+1F51A"), context.getString(R.string.EMOJI_END_WITH_LEFTWARDS_ARROW_ABOVE)); //end with leftwards arrow above
		resultMap.put(toChar("U+1F519"), context.getString(R.string.EMOJI_BACK_WITH_LEFTWARDS_ARROW_ABOVE)); //back with leftwards arrow above
		resultMap.put(toChar("U+1F51B"), context.getString(R.string.EMOJI_ON_WITH_EXCLAMATION_MARK_WITH_LEFT_RIGHT_ARROW_ABOVE)); //on with exclamation mark with left right arrow above
		resultMap.put(toChar("U+1F51C"), context.getString(R.string.EMOJI_SOON_WITH_RIGHTWARDS_ARROW_ABOVE)); //soon with rightwards arrow above
		resultMap.put(toChar("U+1F503"), context.getString(R.string.EMOJI_CLOCKWISE_DOWNWARDS_AND_UPWARDS_OPEN_CIRCLE_ARROWS)); //clockwise downwards and upwards open circle arrows
		// Clock labels follow the same order as in the other tables, twelve first. The sorted
		// TreeMap ignores this order, since it orders keys by emoji text.
		resultMap.put(toChar("U+1F55B"), context.getString(R.string.EMOJI_CLOCK_FACE_TWELVE_OCLOCK)); //clock face twelve oclock
		resultMap.put(toChar("U+1F567"), context.getString(R.string.EMOJI_CLOCK_FACE_TWELVE_THIRTY)); //clock face twelve thirty
		resultMap.put(toChar("U+1F550"), context.getString(R.string.EMOJI_CLOCK_FACE_ONE_OCLOCK)); //clock face one oclock
		resultMap.put(toChar("U+1F55C"), context.getString(R.string.EMOJI_CLOCK_FACE_ONE_THIRTY)); //clock face one thirty
		resultMap.put(toChar("U+1F551"), context.getString(R.string.EMOJI_CLOCK_FACE_TWO_OCLOCK)); //clock face two oclock
		resultMap.put(toChar("U+1F55D"), context.getString(R.string.EMOJI_CLOCK_FACE_TWO_THIRTY)); //clock face two thirty
		resultMap.put(toChar("U+1F552"), context.getString(R.string.EMOJI_CLOCK_FACE_THREE_OCLOCK)); //clock face three oclock
		resultMap.put(toChar("U+1F55E"), context.getString(R.string.EMOJI_CLOCK_FACE_THREE_THIRTY)); //clock face three thirty
		resultMap.put(toChar("U+1F553"), context.getString(R.string.EMOJI_CLOCK_FACE_FOUR_OCLOCK)); //clock face four oclock
		resultMap.put(toChar("U+1F55F"), context.getString(R.string.EMOJI_CLOCK_FACE_FOUR_THIRTY)); //clock face four thirty
		resultMap.put(toChar("U+1F554"), context.getString(R.string.EMOJI_CLOCK_FACE_FIVE_OCLOCK)); //clock face five oclock
		resultMap.put(toChar("U+1F560"), context.getString(R.string.EMOJI_CLOCK_FACE_FIVE_THIRTY)); //clock face five thirty
		resultMap.put(toChar("U+1F555"), context.getString(R.string.EMOJI_CLOCK_FACE_SIX_OCLOCK)); //clock face six oclock
		resultMap.put(toChar("U+1F556"), context.getString(R.string.EMOJI_CLOCK_FACE_SEVEN_OCLOCK)); //clock face seven oclock
		resultMap.put(toChar("U+1F557"), context.getString(R.string.EMOJI_CLOCK_FACE_EIGHT_OCLOCK)); //clock face eight oclock
		resultMap.put(toChar("U+1F558"), context.getString(R.string.EMOJI_CLOCK_FACE_NINE_OCLOCK)); //clock face nine oclock
		resultMap.put(toChar("U+1F559"), context.getString(R.string.EMOJI_CLOCK_FACE_TEN_OCLOCK)); //clock face ten oclock
		resultMap.put(toChar("U+1F55A"), context.getString(R.string.EMOJI_CLOCK_FACE_ELEVEN_OCLOCK)); //clock face eleven oclock
		resultMap.put(toChar("U+1F561"), context.getString(R.string.EMOJI_CLOCK_FACE_SIX_THIRTY)); //clock face six thirty
		resultMap.put(toChar("U+1F562"), context.getString(R.string.EMOJI_CLOCK_FACE_SEVEN_THIRTY)); //clock face seven thirty
		resultMap.put(toChar("U+1F563"), context.getString(R.string.EMOJI_CLOCK_FACE_EIGHT_THIRTY)); //clock face eight thirty
		resultMap.put(toChar("U+1F564"), context.getString(R.string.EMOJI_CLOCK_FACE_NINE_THIRTY)); //clock face nine thirty
		resultMap.put(toChar("U+1F565"), context.getString(R.string.EMOJI_CLOCK_FACE_TEN_THIRTY)); //clock face ten thirty
		resultMap.put(toChar("U+1F566"), context.getString(R.string.EMOJI_CLOCK_FACE_ELEVEN_THIRTY)); //clock face eleven thirty
		resultMap.put(toChar("U+2716"), context.getString(R.string.EMOJI_HEAVY_MULTIPLICATION_SIGN)); //heavy multiplication sign
		resultMap.put(toChar("U+2795"), context.getString(R.string.EMOJI_HEAVY_PLUS_SIGN)); //heavy plus sign
		resultMap.put(toChar("U+2796"), context.getString(R.string.EMOJI_HEAVY_MINUS_SIGN)); //heavy minus sign
		resultMap.put(toChar("U+2797"), context.getString(R.string.EMOJI_HEAVY_DIVISION_SIGN)); //heavy division sign
		resultMap.put(toChar("U+2660"), context.getString(R.string.EMOJI_BLACK_SPADE_SUIT)); //black spade suit
		resultMap.put(toChar("U+2665"), context.getString(R.string.EMOJI_BLACK_HEART_SUIT)); //black heart suit
		resultMap.put(toChar("U+2663"), context.getString(R.string.EMOJI_BLACK_CLUB_SUIT)); //black club suit
		resultMap.put(toChar("U+2666"), context.getString(R.string.EMOJI_BLACK_DIAMOND_SUITE)); //black diamond suit
		resultMap.put(toChar("U+1F4AE"), context.getString(R.string.EMOJI_WHITE_FLOWER)); //white flower
		resultMap.put(toChar("U+1F4AF"), context.getString(R.string.EMOJI_HUNDRED_POINTS_SYMBOL)); //hundred points symbol
		resultMap.put(toChar("U+2714"), context.getString(R.string.EMOJI_HEAVY_CHECK_MARK)); //heavy check mark
		resultMap.put(toChar("U+2611"), context.getString(R.string.EMOJI_BALLOT_BOX_WITH_CHECK)); //ballot box with check
		resultMap.put(toChar("U+1F518"), context.getString(R.string.EMOJI_RADIO_BUTTON)); //radio button
		resultMap.put(toChar("U+1F517"), context.getString(R.string.EMOJI_LINK_SYMBOL)); //link symbol
		resultMap.put(toChar("U+27B0"), context.getString(R.string.EMOJI_CURLY_LOOP)); //curly loop
		resultMap.put(toChar("U+3030"), context.getString(R.string.EMOJI_WAVY_DASH)); //wavy dash
		resultMap.put(toChar("U+303D"), context.getString(R.string.EMOJI_PART_ALTERNATION_MARK)); //part alternation mark
		resultMap.put(toChar("U+1F531"), context.getString(R.string.EMOJI_TRIDENT_EMBLEM)); //trident emblem
		resultMap.put(toChar("U+25FC"), context.getString(R.string.EMOJI_BLACK_MEDIUM_SQUARE)); //black medium square
		resultMap.put(toChar("U+25FB"), context.getString(R.string.EMOJI_WHITE_MEDIUM_SQUARE)); //white medium square
		resultMap.put(toChar("U+25FE"), context.getString(R.string.EMOJI_BLACK_MEDIUM_SMALL_SQUARE)); //black medium small square
		resultMap.put(toChar("U+25FD"), context.getString(R.string.EMOJI_WHITE_MEDIUM_SMALL_SQUARE)); //white medium small square
		resultMap.put(toChar("U+25AA"), context.getString(R.string.EMOJI_BLACK_SMALL_SQUARE)); //black small square
		resultMap.put(toChar("U+25AB"), context.getString(R.string.EMOJI_WHILTE_SMALL_SQUARE)); //white small square
		resultMap.put(toChar("U+1F53A"), context.getString(R.string.EMOJI_UP_POINTING_RED_TRIANGLE)); //up-pointing red triangle
		resultMap.put(toChar("U+1F532"), context.getString(R.string.EMOJI_BLACK_SQUARE_BUTTON)); //black square button
		resultMap.put(toChar("U+1F533"), context.getString(R.string.EMOJI_WHILTE_SQUARE_BUTTON)); //white square button
		resultMap.put(toChar("U+26AB"), context.getString(R.string.EMOJI_MEDIUM_BLACK_CIRCLE)); //medium black circle
		resultMap.put(toChar("U+26AA"), context.getString(R.string.EMOJI_MEDIUM_WHITE_CIRCLE)); //medium white circle
		resultMap.put(toChar("U+1F534"), context.getString(R.string.EMOJI_LARGE_RED_CIRCLE)); //large red circle
		resultMap.put(toChar("U+1F535"), context.getString(R.string.EMOJI_LARGE_BLUE_CIRCLE)); //large blue circle
		resultMap.put(toChar("U+1F53B"), context.getString(R.string.EMOJI_DOWN_POINTING_RED_TRIANGLE)); //down-pointing red triangle
		resultMap.put(toChar("U+2B1C"), context.getString(R.string.EMOJI_WHITE_LARGE_SQUARE)); //white large square
		resultMap.put(toChar("U+2B1B"), context.getString(R.string.EMOJI_BLACK_LARGE_SQUARE)); //black large square
		resultMap.put(toChar("U+1F536"), context.getString(R.string.EMOJI_LARGE_ORANGE_DIAMOND)); //large orange diamond
		resultMap.put(toChar("U+1F537"), context.getString(R.string.EMOJI_LARGE_BLUE_DIAMOND)); //large blue diamond
		resultMap.put(toChar("U+1F538"), context.getString(R.string.EMOJI_SMALL_ORANGE_DIAMOND)); //small orange diamond
		resultMap.put(toChar("U+1F539"), context.getString(R.string.EMOJI_SMALL_BLUE_DIAMOND)); //small blue diamond
		// The read-only wrapper means getLabelToEmojiMap inverts exactly the map that
		// getEmojiToLabelMap hands out, and neither cached map can be changed through this
		// reference.
		return Collections.unmodifiableMap(resultMap);
	}

}
