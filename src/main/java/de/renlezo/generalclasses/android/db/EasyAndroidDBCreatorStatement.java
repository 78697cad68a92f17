package de.renlezo.generalclasses.android.db;

import de.renlezo.generalclasses.bl.EasyParser;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXML;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Node;

/**
 * Simple entity for one XML Node which represents one create statement.
 *
 */
public class EasyAndroidDBCreatorStatement implements Comparable<EasyAndroidDBCreatorStatement>{
	public static final String FORMAT_VERSION_ATTRIBUTE_NAME = "formatVersion";
	public static final String NAME_ATTRIBUTE_NAME = "name";
	public static final String DEPENDENCIES_ATTRIBUTE_NAME = "depends";
	public static final String XML_ELEMENT_NAME = "statement";
	
	private String name;
	private List<String> dependencies;
	//Each entry of this List is a complete SQL statement (e.g. CREATE, INSERT)
	private List<String> statements;
	
	@Override
	public int compareTo(EasyAndroidDBCreatorStatement easyAndroidDBCreatorStatement) {
        // A null argument sorts before any statement. Only the name is compared, so two statements
        // with the same name compare as equal.
        if (easyAndroidDBCreatorStatement == null){
            return 1;
        }

        return name.compareTo(easyAndroidDBCreatorStatement.name);
    }

	private static List<String> parseStatements(String readContent){
		EasyParser parser = new EasyParser(readContent);
		List<String> endTags = new ArrayList<String>();
		endTags.add("'");
		endTags.add(";");
		List<String> result = new ArrayList<String>();
		
		String currentStat = "";
		while (true){
			EasyParser.ReadUntilItem newItem = parser.readUntilOrEnd(endTags, false);
			if (newItem.getTag() == null){
				//end of StringReader reached  - add last detection from this read
				currentStat += newItem.getText().trim();
				currentStat = currentStat.replace("\n", " ");
				currentStat = currentStat.trim();
				result.add(currentStat);
				return result;
			}
			if (newItem.getText().length() == 0 && currentStat.length() == 0 && newItem.getTag().equals(";")){
				//empty statement between terminating end tags - nothing to add
				continue;
			}
			// Text between quotes is copied verbatim, so a ";" inside it does not end the
			// statement. For example, INSERT INTO t VALUES('a;b'); stays one statement.
			if (newItem.getTag().equals("'")){
				//starting quotation - all text detections until the next (ending) quotation need to be ignored
				currentStat += newItem.getText() + "'";
				
				//read all until the next "'" and add the closing "'"
				currentStat += parser.readUntilOrEnd("'", false) + "'";
			} else {
				//now the terminating character is ";" - this ends a statement
				currentStat += newItem.getText().trim();
				// Newlines become spaces, so a statement spread over several lines is stored on
				// one line.
				currentStat = currentStat.replace("\n", " ");
				currentStat = currentStat.trim();
				result.add(currentStat);
				currentStat = new String("");
			}
		}
		
	}


	/**
	 * Create an instance from an XML DOM Node.
	 * @param node An Element Node which needs to have the Element Name "statement"
	 */
	protected static EasyAndroidDBCreatorStatement createFromXMLNode(Node node) throws Exception{
		EasyAndroidDBCreatorStatement newStatement = new EasyAndroidDBCreatorStatement();
		String version = EasyXML.getAttribute(node, FORMAT_VERSION_ATTRIBUTE_NAME);
		// Only format version "1" is accepted. A missing attribute also fails, because
		// "1".equals(null) is false.
		if (!"1".equals(version)){
			throw new Exception("Unknown version: " + EasyXML.getAttribute(node, FORMAT_VERSION_ATTRIBUTE_NAME));
		}

		newStatement.name = EasyXML.getAttribute(node, NAME_ATTRIBUTE_NAME);
		if (newStatement.name == null || newStatement.name.length() == 0){
			throw new Exception("Missing node name!");
		}

		final String commentWantedTagPrefix = "-- ";
		final String commentWantedTagSuffix = "\n";
		
		final String commentUnwantedTagPrefix = "/*";
		final String commentUnwantedTagSuffix = "*/";
		
		String readContent = node.getTextContent();
		if (readContent == null){
			readContent = "";
		}
			
		Map<String, List<String>> mapAllSearchTags_WantedSuffix = new TreeMap<String, List<String>>();
		mapAllSearchTags_WantedSuffix.put(commentWantedTagPrefix, Collections.singletonList(commentWantedTagSuffix));
		mapAllSearchTags_WantedSuffix.put(commentUnwantedTagPrefix, Collections.singletonList(commentUnwantedTagSuffix));
		
		//first delete all comments (sub-)strings from the contentString
		String tempStr = EasyParser.removeTextBetweenTags(readContent, mapAllSearchTags_WantedSuffix, false);
		List<String> statementsList = parseStatements(tempStr);
		newStatement.statements = new ArrayList<String>();
		for (String currentStat : statementsList){
			currentStat = currentStat.trim();
			// Blank fragments are dropped, such as whitespace after the last ";".
			if (currentStat.length() > 0){
				newStatement.statements.add(currentStat);
			}
		}
		

		String depends = EasyXML.getAttribute(node, DEPENDENCIES_ATTRIBUTE_NAME);
		// A missing depends attribute is parsed as an empty string.
		depends = EasyUtil.nullValue(depends, "");
		List<String> allTokens = EasyUtil.getAllTokens(depends, ',');
		newStatement.dependencies = new ArrayList<String>();
		for (String currentTok : allTokens){
			newStatement.dependencies.add(currentTok.trim());
		}
		
		return newStatement;
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("DBCreatorStatement{");
		result.append("name = '" + name + "'");
		result.append("dependencies = >>" + EasyUtil.toString(dependencies, "'", "'", ",") + "<<");
		result.append("statements = >>" + EasyUtil.toString(statements, "'", "'", ",") + "<<");
		result.append("}");
		return result.toString();
	}

	protected String getName() {
		return name;
	}


	/**
	 * Returns true when every dependency name is in existingNodes. The check works on a copy, so
	 * the dependencies list is not changed.
	 */
	protected boolean dependenciesOk(Set<String> existingNodes) {
		Set<String> subSet = new TreeSet<String>();
		subSet.addAll(dependencies);
		subSet.removeAll(existingNodes);
		return subSet.isEmpty();
	}

	protected List<String> getStatements() {
		return statements;
	}
	

}
