/*
 * Loads per-language autocorrect tables from raw XML resources into a shared AutoCorrectModel. The
 * public loader first creates any missing top-level maps, then fills each requested language once:
 * a replace map, a set of kept texts, and the length of the longest replace key. A language that
 * is already loaded is skipped, so repeated calls don't re-read the resources.
 */
package de.renlezo.brightkeyboard.packagestructure2.dao;

import android.content.res.Resources;

import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.packagestructure2.logic.AutoCorrectLogic;
import de.renlezo.brightkeyboard.packagestructure2.model.AutoCorrectModel;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class AutoCorrectionDAO {

	/**
	 * These are the same 16 codes that getResourceIDForLangauge maps to resources.
	 */
	public final static Set<String> POSSIBLE_LANGUAGES = Collections.unmodifiableSortedSet(EasyUtil.createSortedSet("de-DE", "en-US", "fr-FR", "it-IT", "cs-CZ", "da-DK", "es-ES", "fa-IR", "hr-HR", "pl-PL", "pt-PT", "ro-RO", "ru-RU", "sv-SE",
			"tr-TR", "en-GB"));
	private final Resources resources;

	private static final String XML_ROOT_NODE_NAME = "autocorrect";
	private static final String XML_ITEM_NODE_NAME = "item";
	private static final String XML_TYPE_ATTRIBUTE_NAME = "type";
	private static final String XML_KEY_ATTRIBUTE_NAME = "key";
	private static final String XML_VALUE_ATTRIBUTE_NAME = "value";
	private static final String TYPE_KEEP_ATTRIBUTE_VALUE = "keep";
	private static final String TYPE_REPLACE_ATTRIBUTE_VALUE = "replace";

	public AutoCorrectionDAO(Resources resources) {
		this.resources = resources;
	}

	/**
	 * The three model maps are created lazily here, before the per-language loop. The private
	 * overload depends on them being non-null.
	 */
	public void loadLanguageCorrections(AutoCorrectModel existingModel, List<String> languages) throws Exception {
		if (existingModel.getLongestKeyMap() == null) {
			existingModel.setLongestKeyMap(new TreeMap<String, Integer>());
		}
		if (existingModel.getLanguageCorrections() == null) {
			existingModel.setLanguageCorrections(new TreeMap<String, Map<String, String>>());
		}
		if (existingModel.getLanguageKeptTexts() == null) {
			existingModel.setLanguageKeptTexts(new TreeMap<String, Set<String>>());
		}
		// Languages are processed in list order. An exception from one language stops the loop, so
		// later languages stay unloaded.
		for (String language : languages) {
			loadLanguageCorrections(existingModel, language);
		}
	}

	private void loadLanguageCorrections(AutoCorrectModel existingModel, String language) throws Exception {
		if (language == null) {
			return;
		}

		// Presence of a correction map marks a language as loaded, even if that map is empty.
		if (existingModel.getLanguageCorrections().get(language) != null) {
			return;
		}

		// For a code with no resource, such as "nl-NL", the language gets an empty correction map
		// and a longest key of 0 but no kept-texts set. AutoCorrectLogic.isKeptWord tolerates that
		// missing set.
		Integer resourceID = getResourceIDForLangauge(language);
		if (resourceID == null) {
			existingModel.getLanguageCorrections().put(language, new TreeMap<String, String>());
			existingModel.getLongestKeyMap().put(language, 0);
			return;
		}

		readLanguageCorrectionFromResources(resourceID, existingModel, language);
	}

	/**
	 * The lookup map is rebuilt on every call. Any code not listed here yields null.
	 */
	private Integer getResourceIDForLangauge(String language) {
		Map<String, Integer> map = new TreeMap<String, Integer>();
		map.put("de-DE", R.raw.autocorrect_de_de);
		map.put("en-US", R.raw.autocorrect_en_us);
		map.put("fr-FR", R.raw.autocorrect_fr_fr);
		map.put("it-IT", R.raw.autocorrect_it_it);
		map.put("cs-CZ", R.raw.autocorrect_cs_cz);
		map.put("da-DK", R.raw.autocorrect_da_dk);
		map.put("es-ES", R.raw.autocorrect_es_es);
		map.put("fa-IR", R.raw.autocorrect_fa_ir);
		map.put("hr-HR", R.raw.autocorrect_hr_hr);
		map.put("pl-PL", R.raw.autocorrect_pl_pl);
		map.put("pt-PT", R.raw.autocorrect_pt_pt);
		map.put("ro-RO", R.raw.autocorrect_ro_ro);
		map.put("ru-RU", R.raw.autocorrect_ru_ru);
		map.put("sv-SE", R.raw.autocorrect_sv_se);
		map.put("tr-TR", R.raw.autocorrect_tr_tr);
		map.put("en-GB", R.raw.autocorrect_en_gb);

		return map.get(language);
	}

	/**
	 * Parses the XML into local collections and stores them in the model only after every item has
	 * been read. A failed parse therefore leaves no correction map for the language, and a later
	 * call tries the load again.
	 */
	private void readLanguageCorrectionFromResources(Integer languageResourceID, AutoCorrectModel existingModel, String language) throws Exception {
		Map<String, String> languageMap = new TreeMap<String, String>();
		Set<String> keptTexts = new TreeSet<String>();

		EasyXMLNode root = BrightKeyboardUtil.getXMLRootNode(resources, languageResourceID);
		root.assertName(XML_ROOT_NODE_NAME);

		List<EasyXMLNode> allItems = root.getChildren(XML_ITEM_NODE_NAME);

		for (EasyXMLNode item : allItems) {
			// Items without a type attribute are treated as replacements.
			String type = item.getAttribute(XML_TYPE_ATTRIBUTE_NAME, TYPE_REPLACE_ATTRIBUTE_VALUE);
			if (type.equals(TYPE_REPLACE_ATTRIBUTE_VALUE)) {
				String key = item.getAttributeAsStringOrException(XML_KEY_ATTRIBUTE_NAME);
				String value = item.getAttributeAsStringOrException(XML_VALUE_ATTRIBUTE_NAME);
				// If a key appears twice, the later item's value overwrites the earlier one.
				languageMap.put(key, value);
			} else if (type.equals(TYPE_KEEP_ATTRIBUTE_VALUE)) {
				// Kept items only need a key. Any value attribute on them is ignored.
				String key = item.getAttributeAsStringOrException(XML_KEY_ATTRIBUTE_NAME);
				keptTexts.add(key);
			} else {
				// Any type other than replace or keep aborts the load for this language.
				throw new Exception("Unknown type: '" + type + "'");
			}
		}

		existingModel.getLanguageCorrections().put(language, languageMap);
		existingModel.getLanguageKeptTexts().put(language, keptTexts);

		AutoCorrectLogic logic = new AutoCorrectLogic();
		// The longest key length is computed from the replace map only. Kept texts don't count
		// toward it.
		existingModel.getLongestKeyMap().put(language, logic.determineLongestKey(languageMap));
	}

	private class XMLItem {
		public String key;
		public String value;
		public boolean keep;
	}
}
