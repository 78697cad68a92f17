package de.renlezo.brightkeyboard;

/**
 * Named Unicode code points for emoji, each stored as a "U+" hex string, together with the fixed
 * prefix and suffix of the $emoji{...} marker text.
 */
public class EmojiUtil {
    /**
     * Together with ENCODING_SUFFIX it brackets a value as $emoji{...}. The prefix is 7 characters
     * long and the suffix 1, which is how much to strip from each end to get the inner text back.
     */
    private static final String ENCODING_PREFIX = "$emoji{";
    private static final String ENCODING_SUFFIX = "}";

    /**
     * Each value is in Unicode notation: "U+" followed by the code point in hex, four or five
     * digits. Code points above U+FFFF, like this one, take two Java chars (a surrogate pair).
     * Here 0x1F6A1 - 0x10000 = 0xF6A1, which gives high 0xD83D and low 0xDEA1. The character
     * therefore has length() 2 but is one code point.
     */
    private static final String AERIAL_TRAMWAY = "U+1F6A1";
    /**
     * Code points at or below U+FFFF, like 0x2708, fit in a single Java char. The string holds
     * only the base code point, with no U+FE0F variation selector, so some fonts may draw such
     * symbols in text style rather than as colored emoji.
     */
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
    /**
     * Hex letters are uppercase throughout, and new entries should follow that. "U+1F504" and
     * "U+1f504" name the same code point but are not equal as strings.
     */
    private static final String ANTICLOCKWISE_DOWNWARDS_AND_UPWARDS_OPEN_CIRCLE_ARROWS = "U+1F504";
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
     * The four banknotes are consecutive code points from 0x1F4B4 to 0x1F4B7. Name order puts yen
     * (0x1F4B4) last, although it is numerically first.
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
    /**
     * Constants are sorted by name in plain character order, where the underscore sorts after
     * letters. BUSTS_IN_SILHOUETTE comes before BUST_IN_SILHOUETTE because 'S' is below '_'. Keep
     * new entries in this order.
     */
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
    /**
     * U+1F501 to U+1F504 form one run of circle arrows. The anticlockwise one, 0x1F504, sits far
     * earlier in the file because its name sorts first.
     */
    private static final String CLOCKWISE_RIGHTWARDS_AND_LEFTWARDS_OPEN_CIRCLE_ARROWS = "U+1F501";
    /**
     * Clock faces are consecutive code points. For h from 1 to 12, the full hour is 0x1F54F + h
     * and the half hour is 0x1F55B + h. For example, eight o'clock is 0x1F54F + 8 = 0x1F557 and
     * eight thirty is 0x1F55B + 8 = 0x1F563.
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
     * Code points below 0x1000 are zero-padded to four hex digits, so this reads "U+00A9" and not
     * "U+A9". Reading the text after the two-character "U+" as hex still yields 0xA9.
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
    /**
     * The three globes run 0x1F30D to 0x1F30F in Europe-Africa, Americas, Asia-Australia order,
     * which differs from the order of their names here.
     */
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

}
