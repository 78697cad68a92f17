package de.renlezo.brightkeyboard;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The builder shown is private and static. It needs no instance, takes the Context it reads from
 * as a parameter, and can only be called from inside this class.
 */
public class EmojiUtil {

	/**
	 * Builds a sorted, read-only map from emoji code strings to their localized labels.
	 */
	private static Map<String, String> createEmojiToLabelMap(Context context) {
		// A TreeMap orders keys by String.compareTo, which compares UTF-16 chars one at a time by
		// numeric value. Every key here whose first char is a BMP code point starts below 0xD800,
		// so all of them sort before the surrogate-led keys. Among the surrogate-led keys the
		// order equals code-point order. For example, U+263A (0x263A) sorts before U+1F600, whose
		// first UTF-16 unit is 0xD83D. If toChar ever returned null, the put receiving it would
		// throw a NullPointerException, because a TreeMap with natural ordering rejects null keys.
		SortedMap<String, String> resultMap = new TreeMap<String, String>();
		// The order of these put calls has no effect on the map's iteration order, and the
		// grouping by theme only helps reading. If the same code is put twice, the later label
		// replaces the earlier one without any error and the map loses an entry. With 844 put
		// calls the map therefore holds at most 844 entries. Each getString resolves the label
		// once, against the context's configuration at build time, and the map keeps that text
		// rather than the resource id. A locale change afterwards shows only in a map built later.
		// A null context fails with a NullPointerException at this first getString, before any map
		// is returned.
		resultMap.put(toChar("U+1F604"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_OPEN_MOUTH_AND_SMILING_EYES)); //smiling face with open mouth and smiling eyes
		resultMap.put(toChar("U+1F603"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_OPEN_MOUTH)); //smiling face with open mouth
		resultMap.put(toChar("U+1F600"), context.getString(R.string.EMOJI_GRINNING_FACE)); //grinning face
		resultMap.put(toChar("U+1F60A"), context.getString(R.string.EMOJI_SMILING_FACE_WITH_SMILING_EYES)); //smiling face with smiling eyes
		// U+263A is a single BMP char. It is listed among the faces, but its key sorts ahead of
		// every supplementary face, because 0x263A is below the 0xD83D that starts U+1F600 through
		// U+1F637. The key carries no U+FE0F, so only the bare code matches it.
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
		// U+1F47F is listed among the faces but sorts with the people codes from U+1F46x to
		// U+1F48x, next to the alien entries, not beside U+1F608.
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
		// U+2728 is a one-char key placed among supplementary symbols. It sorts with the U+27xx
		// dingbats, well before the fire and star entries around it.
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
		// U+270A, U+270C and U+270B are single BMP chars. They sit among two-unit hand codes in
		// this listing, but they sort with the other U+27xx symbols. Once sorted, U+270B comes
		// between the fist and the victory hand, not after them.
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
		// This key is the bare U+2764 with no U+FE0F after it, so text carrying that selector will
		// not find this label. It is a separate key from U+2665, the black heart suit near the
		// card suits, even though both are hearts.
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
		// U+2B50 is a one-char key. It sorts after the U+2B05 to U+2B07 arrows and the U+2B1B and
		// U+2B1C squares, and before U+2B55, regardless of where the weather entries sit in this
		// listing.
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
		resultMap.put(toChar("U+1F38D"), context.getString(R.string.EMOJI_PINE_DECORATION)); //pine decoration
		// U+1F49D sorts inside the run of heart codes from U+1F493 to U+1F49F, not among the
		// festival items listed here.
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
		// These four are listed from U+1F50A down to U+1F507, so iteration yields them in the
		// reverse of this listing, starting with the speaker with cancellation stroke.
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
		// U+1F47E sorts directly after U+1F47D, the extraterrestrial alien in the symbols group,
		// not next to the game codes around it.
		resultMap.put(toChar("U+1F47E"), context.getString(R.string.EMOJI_ALIEN_MONSTER)); //alien monster
		resultMap.put(toChar("U+1F3AE"), context.getString(R.string.EMOJI_VIDEO_GAME)); //video game
		// U+1F0CF is written D83C DCCF and is the second-lowest supplementary key. Only the
		// mahjong tile two entries further down sorts before it. 0x1F0CF minus 0x10000 is 0xF0CF.
		// Its low ten bits are 0x0CF, which gives the low half 0xDC00 + 0xCF = 0xDCCF.
		resultMap.put(toChar("U+1F0CF"), context.getString(R.string.EMOJI_PLAYING_CARD_BLACK_JOKER)); //playing card black joker
		resultMap.put(toChar("U+1F3B4"), context.getString(R.string.EMOJI_FLOWER_PLAYING_CARDS)); //flower playing cards
		// U+1F004 is written D83C DC04 and is the lowest supplementary code here, so it is the
		// first surrogate-led key in iteration. It comes right after the circled ideograph secret
		// entry, the highest single-char key.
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
		// Flag keys are written as UTF-16 surrogate halves, two tokens per regional-indicator
		// letter, while almost every other key names its code point directly. For example, the
		// letter J indicator U+1F1EF becomes D83C DDEF. 0x1F1EF minus 0x10000 is 0xF1EF. 0xD800
		// plus (0xF1EF >> 10, which is 0x3C) gives 0xD83C, and 0xDC00 plus (0xF1EF & 0x3FF, which
		// is 0x1EF) gives 0xDDEF. Each flag key therefore holds two regional indicators, and text
		// holding only one of them cannot match. A new flag needs the same four-token form to be
		// keyed like these.
		resultMap.put(toChar("U+D83C U+DDEF U+D83C U+DDF5"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_JP)); //regional indicator symbol letters jp
		resultMap.put(toChar("U+D83C U+DDF0 U+D83C U+DDF7"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_KR)); //regional indicator symbol letters kr
		resultMap.put(toChar("U+D83C U+DDE9 U+D83C U+DDEA"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_DE)); //regional indicator symbol letters de
		// The ten flags sort by their first regional indicator and then their second. This one,
		// whose first letter is C (U+1F1E8, low half 0xDDE8), comes first of the ten, and the one
		// starting with U (U+1F1FA) comes last. As a block they fall just after squared vs
		// (U+1F19A, D83C DD9A) and just before squared katakana koko (U+1F201, D83C DE01).
		resultMap.put(toChar("U+D83C U+DDE8 U+D83C U+DDF3"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_CN)); //regional indicator symbol letters cn
		resultMap.put(toChar("U+D83C U+DDFA U+D83C U+DDF8"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_US)); //regional indicator symbol letters us
		resultMap.put(toChar("U+D83C U+DDEB U+D83C U+DDF7"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_FR)); //regional indicator symbol letters fr
		resultMap.put(toChar("U+D83C U+DDEA U+D83C U+DDF8"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_ES)); //regional indicator symbol letters es
		resultMap.put(toChar("U+D83C U+DDEE U+D83C U+DDF9"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_IT)); //regional indicator symbol letters it
		resultMap.put(toChar("U+D83C U+DDF7 U+D83C U+DDFA"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_RU)); //regional indicator symbol letters ru
		resultMap.put(toChar("U+D83C U+DDEC U+D83C U+DDE7"), context.getString(R.string.EMOJI_REGIONAL_INDICATOR_SYMBOL_LETTERS_GB)); //regional indicator symbol letters gb
		// Keycap keys are two-code-point sequences: the digit itself (U+0031 is '1'), then U+20E3,
		// the combining enclosing keycap. A bare digit never equals one of these keys. No U+FE0F
		// variation selector sits between the two parts, so text that has one there will not match
		// exactly either.
		resultMap.put(toChar("U+0031 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_1)); //keycap 1
		resultMap.put(toChar("U+0032 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_2)); //keycap 2
		resultMap.put(toChar("U+0033 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_3)); //keycap 3
		resultMap.put(toChar("U+0034 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_4)); //keycap 4
		resultMap.put(toChar("U+0035 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_5)); //keycap 5
		resultMap.put(toChar("U+0036 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_6)); //keycap 6
		resultMap.put(toChar("U+0037 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_7)); //keycap 7
		resultMap.put(toChar("U+0038 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_8)); //keycap 8
		resultMap.put(toChar("U+0039 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_9)); //keycap 9
		// Zero is listed after nine, but its key sorts first among the digit keycaps because 0x30
		// is the smallest digit value.
		resultMap.put(toChar("U+0030 U+20E3"), context.getString(R.string.EMOJI_KEYCAP_0)); //keycap 0
		// Unlike its neighbours, this keycap is a single supplementary code point, not a digit
		// followed by U+20E3. Its key therefore sorts among the other surrogate-led keys, far from
		// the digit keycaps.
		resultMap.put(toChar("U+1F51F"), context.getString(R.string.EMOJI_KEYCAP_10)); //keycap 10
		resultMap.put(toChar("U+1F522"), context.getString(R.string.EMOJI_INPUT_SYMBOL_FOR_NUMBERS)); //input symbol for numbers
		// This key has the same two-part form as the digit keycaps, with '#' (U+0023) as the base.
		// At 0x23 it is the lowest first char of any key in the table, so this entry is the map's
		// first key, ahead of the digit keycaps at 0x30 to 0x39.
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
		// The squared word codes from U+1F191 to U+1F19A, split across several groups in this
		// listing, end up next to each other in the map, right before the flag keys.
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
		// The hex digits in this resource name are not part of the key. The key is the single code
		// U+1F22F, and the same holds for the other squared ideograph entries below.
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
		// U+1F6C5 is written D83D DEC5 in UTF-16 and is the highest code in the table. This entry
		// is therefore the map's last key, even though many entries follow it in the listing.
		// 0x1F6C5 minus 0x10000 is 0xF6C5. Shifting that right by 10 gives 0x3D, so the high half
		// is 0xD83D. Masking it with 0x3FF gives 0x2C5, so the low half is 0xDEC5.
		resultMap.put(toChar("U+1F6C5"), context.getString(R.string.EMOJI_LEFT_LUGGAGE)); //left luggage
		resultMap.put(toChar("U+1F6C3"), context.getString(R.string.EMOJI_CUSTOMS)); //customs
		resultMap.put(toChar("U+1F251"), context.getString(R.string.EMOJI_CIRCLED_IDEOGRAPH_ACCEPT)); //circled ideograph accept
		// U+3299 is the highest BMP code in the table, so this is the last key before the
		// surrogate-led keys begin. U+3297 on the next line sorts directly before it, because no
		// key falls between the two.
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
		// The zodiac signs occupy the unbroken run U+2648 to U+2653 and are listed in code order,
		// so they iterate exactly as listed. Ophiuchus at U+26CE is outside this run. It sorts
		// between sun behind cloud (U+26C5) and no entry (U+26D4).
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
		// The clock faces are listed by time of day, but the map orders them by code. U+1F550 (one
		// o'clock) comes first, and twelve o'clock (U+1F55B) follows eleven (U+1F55A). All
		// half-hours (U+1F55C to U+1F567) come after every full hour, with twelve-thirty (U+1F567)
		// last.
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
		// Callers receive a read-only view: put, remove and clear on it throw
		// UnsupportedOperationException. Iteration through the view keeps the TreeMap's sorted key
		// order. The declared type is Map, so SortedMap methods such as firstKey are not available
		// without a cast. resultMap is a local that never escapes this method, so nothing can
		// change the entries behind the view.
		return Collections.unmodifiableMap(resultMap);
	}

}
