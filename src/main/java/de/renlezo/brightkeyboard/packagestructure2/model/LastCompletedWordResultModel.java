/*
 * Mutable result holder for a finished word: the word, the character typed after it, and whether
 * it began a sentence.
 */
package de.renlezo.brightkeyboard.packagestructure2.model;

public class LastCompletedWordResultModel {
	/**
	 * Boxed, so it reads null until set, and unboxing it then throws.
	 */
	private Boolean sentenceStart;
	private char charAfterWord;
	private String word;
	
	public Boolean isSentenceStart() {
		return sentenceStart;
	}
	public void setSentenceStart(Boolean sentenceStart) {
		this.sentenceStart = sentenceStart;
	}
	public char getCharAfterWord() {
		return charAfterWord;
	}
	public void setCharAfterWord(char charAfterWord) {
		this.charAfterWord = charAfterWord;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	
}
