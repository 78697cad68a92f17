/*
 * Finds the word just completed at the end of the typed text and looks it up in the loaded
 * per-language autocorrect tables. process first extracts the last word, its trailing separator
 * and whether it starts a sentence. It then builds lookup candidates, which include a lowercased
 * form for capitalized words at a sentence start. A match in any kept-texts set vetoes correction;
 * otherwise the first correction found is returned as a pair of (replacement, original).
 * getLengthToRead tells callers how many trailing characters to pass in, using the longest-key
 * lengths stored by AutoCorrectionDAO.
 */
package de.renlezo.brightkeyboard.packagestructure2.logic;

import android.util.Pair;

import de.renlezo.brightkeyboard.packagestructure2.model.AutoCorrectModel;
import de.renlezo.brightkeyboard.packagestructure2.model.LastCompletedWordResultModel;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoCorrectLogic {


	/**
	 * Any character in this set ends a word. The last typed character must be one of these before
	 * a correction is attempted.
	 */
	private static final Set<Character> WORD_SEPARATORS = new HashSet<Character>(Arrays.asList(' ', '\r', '\n', '\t', '!', '"', '%', '&', '/', '(', ')', '[', ']', '{', '}', '=', '?', '\\', '\'', '?', '+', '*', ',', ';', '.', ':', '-', '<', '>',
			'§', '¿', '¡'));

	private static final Set<Character> SENTENCE_START_CHARS = new HashSet<Character>(Arrays.asList('.', '!', '?', '¿', '¡'));

	/**
	 * When one of these characters precedes a word, the sentence-start state is left as null
	 * (undetermined) rather than true or false.
	 */
	private static final Set<Character> SENTENCE_START_INDETERMINED_CHARS = new HashSet<Character>(Arrays.asList(':', '(', '[', '{', ';', '\"'));

	private static final int LENGTH_OF_CHARACTERS_TO_FIX_UPPER_CASE = 4;

	/**
	 * Returns how many trailing characters are enough to see the longest key plus the separators
	 * around it. For each language it takes max(4, longest key) + 3. For example, a longest key of
	 * 10 gives 13, and an unknown language gives 0, so 4 + 3 = 7. The result is the maximum over
	 * all languages, and it is 0 if the model has no longest-key map.
	 */
	public int getLengthToRead(AutoCorrectModel autoCorrectModel, Collection<String> languages) {
		if ((languages == null) || (languages.isEmpty())) {
			return 0;
		}

		int result = 0;
		for (String nextLanguage : languages) {
			Map<String, Integer> map = autoCorrectModel.getLongestKeyMap();
			if (map == null) {
				continue;
			}

			int maxLengthOfKey = EasyUtil.nullValue(map.get(nextLanguage), 0);
			maxLengthOfKey = Math.max(LENGTH_OF_CHARACTERS_TO_FIX_UPPER_CASE, maxLengthOfKey);
			result = Math.max(maxLengthOfKey + 3, result);
		}
		return result;
	}

	public int determineLongestKey(Map<String, String> languageMap) {
		int result = 0;
		for (String key : languageMap.keySet()) {
			result = Math.max(result, key.length());
		}
		return result;
	}

	public Pair<String, String> process(AutoCorrectModel autoCorrectModel, String textToProcess, Collection<String> languages) {
		if ((languages == null) || (languages.isEmpty())) {
			return null;
		}

		LastCompletedWordResultModel resultModel = getLastCompletedWord(textToProcess);
		if (resultModel == null) {
			return null;
		}

		List<WordWithInfo> correctionTextsToSearch = new ArrayList<AutoCorrectLogic.WordWithInfo>();
		String originalWord = resultModel.getWord();
		correctionTextsToSearch.add(new WordWithInfo(originalWord, originalWord, false));
		// The lowercased candidate is added only when the word starts with a capital and the
		// sentence start is true or undetermined. A capitalized word in mid-sentence is searched
		// only as typed.
		if (startsWithUpperCase(originalWord) && ((resultModel.isSentenceStart() == null) || (resultModel.isSentenceStart()))) {
			correctionTextsToSearch.add(new WordWithInfo(toStartWithLowercase(originalWord), originalWord, true));
		}

		// A kept match in any language, for either candidate, suppresses correction entirely, even
		// if another language has a replacement.
		if (isKeptWord(autoCorrectModel, languages, correctionTextsToSearch)) {
			return null;
		}

		return processCorrection(autoCorrectModel, languages, resultModel, correctionTextsToSearch);
	}

	/**
	 * Languages are tried in collection order, and within a language the as-typed word comes
	 * before the lowercased form. The first hit wins. For example, "Teh " with a sentence-start
	 * entry "teh" mapped to "the" returns ("The ", "Teh "). This method expects a correction map
	 * for every language, which AutoCorrectionDAO provides even for languages without a resource.
	 */
	private Pair<String, String> processCorrection(AutoCorrectModel autoCorrectModel, Collection<String> languages, LastCompletedWordResultModel resultModel, List<WordWithInfo> correctionTextsToSearch) {
		for (String nextLanguage : languages) {
			Map<String, String> correctionMap = autoCorrectModel.getLanguageCorrections().get(nextLanguage);
			for (WordWithInfo nextWordWithInfo : correctionTextsToSearch) {
				String correction = correctionMap.get(nextWordWithInfo.word);
				if (correction != null) {
					char charAfterWord = resultModel.getCharAfterWord();
					String replace = nextWordWithInfo.convertedToLowercaseStart ? toStartWithUppercase(correction) : correction;
					// The trailing separator is appended to both sides, so the caller can replace
					// exactly the original word plus that separator.
					return new Pair<String, String>(replace + charAfterWord, nextWordWithInfo.originalWord + charAfterWord);
				}
			}
		}
		return null;
	}

	private boolean isKeptWord(AutoCorrectModel autoCorrectModel, Collection<String> languages, List<WordWithInfo> correctionTextsToSearch) {
		for (String nextLanguage : languages) {
			Set<String> keptTexts = autoCorrectModel.getLanguageKeptTexts().get(nextLanguage);
			if (keptTexts == null) {
				continue;
			}

			for (WordWithInfo nextWordWithInfo : correctionTextsToSearch) {
				if (keptTexts.contains(nextWordWithInfo.word)) {
					return true;
				}
			}
		}

		return false;
	}

	private Pair<String, String> processCorrectionMap(AutoCorrectModel autoCorrectModel, String languageCode, String textToProcess) {
		Map<String, String> map = autoCorrectModel.getLanguageCorrections().get(languageCode);
		for (Map.Entry<String, String> nextEntry : map.entrySet()) {
			return new Pair<String, String>(nextEntry.getValue(), nextEntry.getKey());
		}
		return null;
	}

	private boolean startsWithUpperCase(String str) {
		// The word is never empty here, because getLastCompletedWord returns no word of length 0.
		return Character.isUpperCase(str.charAt(0));
	}

	private String toStartWithLowercase(String str) {
		return Character.toLowerCase(str.charAt(0)) + str.substring(1);
	}

	private String toStartWithUppercase(String str) {
		return Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}

	private Pair<String, String> processCorrectionMap_old(AutoCorrectModel autoCorrectModel, String textToProcess, String languageCode) {
		Map<String, String> map = autoCorrectModel.getLanguageCorrections().get(languageCode);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (matches(textToProcess, entry.getKey())) {
				return new Pair<String, String>(entry.getValue(), entry.getKey());
			}
		}

		return null;
	}

	private boolean matches(String textToProcess, String key) {
		if (textToProcess.length() - key.length() < 0) {
			return false;
		}
		String lastPartOfTheString = textToProcess.substring(textToProcess.length() - key.length());
		return lastPartOfTheString.equals(key);
	}

	/**
	 * returns: null if the text does not end with a completed word. Else the word, the character after it and whether the word is at the beginning of the sentence.
	 * This can also be undetermined, e.g. when the word is preceded by a colon, bracket or quotation mark, or by no further word separator
	 */
	protected LastCompletedWordResultModel getLastCompletedWord(String textToProcess) {
		if (textToProcess == null) {
			return null;
		}

		// At least one word character plus the separator are needed.
		if (textToProcess.length() < 2) {
			return null;
		}

		char lastChar = textToProcess.charAt(textToProcess.length() - 1);
		if (!WORD_SEPARATORS.contains(lastChar)) {
			return null;
		}

		LastCompletedWordResultModel result = new LastCompletedWordResultModel();
		result.setCharAfterWord(lastChar);

		// Scans backwards from the character before the separator until the previous separator.
		// For example, in "Hello. Teh " the scan stops at the space before "Teh".
		for (int i = textToProcess.length() - 2; i >= 0; i--) {
			char nextChar = textToProcess.charAt(i);
			if (WORD_SEPARATORS.contains(nextChar)) {
				String word = textToProcess.substring(i + 1, textToProcess.length() - 1);
				// Two separators in a row, such as "a  ", leave no word, so nothing is corrected.
				if (word.length() == 0) {
					return null;
				}
				result.setWord(word);
				result.setSentenceStart(null);
				// Skips spaces backwards to classify the first non-space character. In "Hello. Teh
				// " that character is '.', so sentenceStart is true, while in "x Teh " it is 'x',
				// so sentenceStart is false.
				while (i >= 0) {
					if (nextChar == ' ') {
						// space: continue with the previous character
						if (i - 1 >= 0) {
							nextChar = textToProcess.charAt(i - 1);
						}
						i--;
						continue;
					}
					if (SENTENCE_START_CHARS.contains(nextChar)) {
						result.setSentenceStart(true);
						return result;
					}

					if (SENTENCE_START_INDETERMINED_CHARS.contains(nextChar)) {
						result.setSentenceStart(null);
						return result;
					}

					result.setSentenceStart(false);
					return result;
				}
				return result;
			}
		}

		// no further word separators found
		result.setSentenceStart(null);
		// The whole text before the separator is the word. For example, "Teh " gives "Teh" with an
		// undetermined sentence start.
		result.setWord(textToProcess.substring(0, textToProcess.length() - 1));
		return result;
	}

	/**
	 * Pairs a lookup key with the word as typed. The flag records that the key was lowercased, so
	 * a matched correction is capitalized again.
	 */
	private class WordWithInfo {
		public String word;
		public String originalWord;
		public boolean convertedToLowercaseStart;

		public WordWithInfo(String word, String originalWord, boolean convertedToLowercaseStart) {
			super();
			this.word = word;
			this.originalWord = originalWord;
			this.convertedToLowercaseStart = convertedToLowercaseStart;
		}
	}
}
