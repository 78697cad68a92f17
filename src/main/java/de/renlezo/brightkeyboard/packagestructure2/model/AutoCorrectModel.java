/*
 * Holds three string-keyed maps: per-key correction maps from one string to another, a per-key
 * integer, and per-key sets of kept strings. The constructor starts each as an empty TreeMap, so
 * iteration is key-sorted until a setter swaps in another map. Getters hand out the held map
 * itself, so callers who fill it change this model's state directly.
 */
package de.renlezo.brightkeyboard.packagestructure2.model;

import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AutoCorrectModel {
	private Map<String, Map<String, String>> languageCorrections;
	private Map<String, Integer> longestKeyMap;
	private Map<String, Set<String>> languageKeptTexts;

	public AutoCorrectModel() {
		languageCorrections = new TreeMap<String, Map<String,String>>();
		languageKeptTexts = new TreeMap<String, Set<String>>();
		longestKeyMap = new TreeMap<String, Integer>();
	}

	public Map<String, Integer> getLongestKeyMap() {
		return longestKeyMap;
	}

	public Map<String, Map<String, String>> getLanguageCorrections() {
		return languageCorrections;
	}

	public void setLanguageCorrections(
			Map<String, Map<String, String>> languageCorrections) {
		this.languageCorrections = languageCorrections;
	}

	public void setLongestKeyMap(Map<String, Integer> longestKeyMap) {
		this.longestKeyMap = longestKeyMap;
	}

	public Map<String, Set<String>> getLanguageKeptTexts() {
		return languageKeptTexts;
	}

	public void setLanguageKeptTexts(Map<String, Set<String>> languageKeptTexts) {
		this.languageKeptTexts = languageKeptTexts;
	}


	@Override
	public String toString() {
		// Renders each map through EasyUtil, with quotes around entries and an arrow between key
		// and value.
		return "AutoCorrectModel [languageCorrections="
				+ EasyUtil.toString(languageCorrections,"'","' -> '","'")
				+ ", longestKeyMap=" + EasyUtil.toString(longestKeyMap,"'","' -> '","'")
				+ ", languageKeptTexts = " + EasyUtil.toString(languageKeptTexts,"'","' -> '","'")
				+ "]";
	}

	
}
