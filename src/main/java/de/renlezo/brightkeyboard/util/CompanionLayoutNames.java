/*
 * Reads the raw XML resource companion_layout_names into a sorted map that pairs each item's name
 * attribute with its companion attribute, after checking that the root element is named
 * CompanionLayoutNames.
 */
package de.renlezo.brightkeyboard.util;

import android.content.res.Resources;

import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.util.Map;
import java.util.TreeMap;

public class CompanionLayoutNames {
    private static final String XML_ROOT_NODE_NAME = "CompanionLayoutNames";
    private static final String XML_ITEM_NODE_NAME = "item";

    private static final String XML_NAME_ATTRIBUTE_NAME = "name";
    private static final String XML_COMPANION_ATTRIBUTE_NAME = "companion";

    private final Resources resources;

    public CompanionLayoutNames(Resources resources) {
        this.resources = resources;
    }

    /**
     * The resource is parsed fresh on each call. Exceptions from parsing or attribute lookup go to
     * the caller.
     */
    public Map<String, String> readCompanionLayoutNames() throws Exception{
        Map<String, String> result = new TreeMap<>();
        EasyXMLNode rootNode = BrightKeyboardUtil.getXMLRootNode(resources, R.raw.companion_layout_names);
        rootNode.assertName(XML_ROOT_NODE_NAME);
        for(EasyXMLNode itemNode : rootNode.getChildren(XML_ITEM_NODE_NAME)){
            // Each item adds one pairing. A later item with the same name replaces the earlier
            // one, because TreeMap.put overwrites.
            result.put(itemNode.getAttributeAsStringOrException(XML_NAME_ATTRIBUTE_NAME), itemNode.getAttributeAsStringOrException(XML_COMPANION_ATTRIBUTE_NAME));
        }
        return result;
    }

}
