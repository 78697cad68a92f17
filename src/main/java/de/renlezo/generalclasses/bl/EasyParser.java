package de.renlezo.generalclasses.bl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reads a text piece by piece from a position that starts at 0 and moves forward with each read.
 */
public class EasyParser {
	private String text;
	private int pos = 0;

	public EasyParser(String text) {
		this.text = text;
	}

	/**
	 * Result of a read: the text read and the end tag that stopped it (<code>null</code> if the
	 * end of the text was reached; the text is then the rest).
	 */
	public static class ReadUntilItem {
		private String text;
		private String tag;

		private ReadUntilItem(String text, String tag) {
			this.text = text;
			this.tag = tag;
		}

		public String getText() {
			return text;
		}

		public String getTag() {
			return tag;
		}
	}

	/**
	 * Reads up to the end tag that comes first and moves behind it. With the text "a'b;c" and the
	 * tags ' and ; the first read gives "a" with tag ', the second "b" with tag ;, the third "c"
	 * with tag <code>null</code> and every further one "" with tag <code>null</code>.
	 * @param includeEndTag whether the found end tag is put at the end of the returned text
	 */
	public ReadUntilItem readUntilOrEnd(List<String> endTags, boolean includeEndTag) {
		int foundIndex = -1;
		String foundTag = null;
		for (String endTag : endTags) {
			int index = text.indexOf(endTag, pos);
			if ((index >= 0) && ((foundIndex < 0) || (index < foundIndex))) {
				foundIndex = index;
				foundTag = endTag;
			}
		}
		if (foundTag == null) {
			String rest = text.substring(pos);
			pos = text.length();
			return new ReadUntilItem(rest, null);
		}
		int endPos = foundIndex + foundTag.length();
		String result = text.substring(pos, includeEndTag ? endPos : foundIndex);
		pos = endPos;
		return new ReadUntilItem(result, foundTag);
	}

	/**
	 * Same as {@link #readUntilOrEnd(List, boolean)} with one end tag; returns only the text.
	 */
	public String readUntilOrEnd(String endTag, boolean includeEndTag) {
		return readUntilOrEnd(Collections.singletonList(endTag), includeEndTag).getText();
	}

	/**
	 * Removes every region from a start tag to the first of its end tags that follows, e.g. comments
	 * with {"/*" to ["*&#47;"]}. A region without end tag reaches to the end of the text.
	 * @param keepTags <code>false</code> removes the start and end tag together with the text between them, <code>true</code> keeps the tags
	 */
	public static String removeTextBetweenTags(String text, Map<String, List<String>> startTagToEndTags, boolean keepTags) {
		EasyParser parser = new EasyParser(text);
		List<String> startTags = new ArrayList<String>(startTagToEndTags.keySet());
		StringBuilder result = new StringBuilder();
		while (true) {
			ReadUntilItem outside = parser.readUntilOrEnd(startTags, false);
			result.append(outside.getText());
			if (outside.getTag() == null) {
				return result.toString();
			}
			ReadUntilItem inside = parser.readUntilOrEnd(startTagToEndTags.get(outside.getTag()), false);
			if (keepTags) {
				result.append(outside.getTag());
				if (inside.getTag() != null) {
					result.append(inside.getTag());
				}
			}
			if (inside.getTag() == null) {
				return result.toString();
			}
		}
	}
}
