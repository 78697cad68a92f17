/*
 * Round-trips XML through EasyXMLNode: reading it from a stream, a file and a string, changing
 * attributes and children, then writing it and reading it back. The tests fix the lookup rules
 * that callers depend on. The two fallback arguments of getAttribute tell a missing attribute from
 * an empty one, and the OrException getters throw on an empty value. Comments are skipped both
 * among the children and before the root element.
 */
package de.renlezo.generalclasses.bl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The XML layer under layouts, looks, settings exports, templates and user keys, used through
 * EasyXMLNode the way the keyboard uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyXMLNodeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A comment among the children, an attribute that is a single space and non-ASCII key labels
     * let the round trip check whitespace, comments and UTF-8 encoding.
     */
    private static final String LAYOUT_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<BrightKeyboardLayout gridSizeX=\"1.0\" gridSizeY=\"2\" defaultKeyWidth=\"10\">\n"
            + "    <!-- letters -->\n"
            + "    <layout name=\"main\" nextLayout=\"numbers\">\n"
            + "        <key left=\"0\" top=\"0\" plain=\"\u00fc\" shift=\"\u00dc\"/>\n"
            + "        <key left=\"1\" top=\"0\" plain=\" \" keyType=\"space\"/>\n"
            + "    </layout>\n"
            + "    <layout name=\"numbers\">\n"
            + "        <key left=\"0\" top=\"0\" plain=\"1\"/>\n"
            + "    </layout>\n"
            + "</BrightKeyboardLayout>\n";

    @Test
    public void layoutIsReadChangedWrittenAndReadAgain() throws Exception {
        // Read as BrightKeyboardKeyboard.getXMLRootNode reads a raw resource.
        EasyXMLNode root = EasyXMLNode.read(new ByteArrayInputStream(LAYOUT_XML.getBytes(StandardCharsets.UTF_8)));
        assertEquals("BrightKeyboardLayout", root.getName());
        // The text "2" is parsed as the double 2.0.
        assertEquals(2.0, root.getAttributeAsDouble("gridSizeY"), 0);
        List<EasyXMLNode> layouts = root.getChildren("layout");
        assertEquals(2, layouts.size());
        // The first child named layout in document order is "main".
        EasyXMLNode main = root.getFirstChildOrThrowException("layout");
        assertEquals("main", main.getAttributeAsStringOrException("name"));
        List<EasyXMLNode> keys = main.getChildren("key");
        assertEquals(2, keys.size());
        // With null passed for both the missing and the empty case, the raw value comes back.
        assertEquals("\u00fc", keys.get(0).getAttribute("plain", null, null));
        // A value of a single space is kept and not trimmed to empty.
        assertEquals(" ", keys.get(1).getAttribute("plain", null, null));

        // Changed as the editor changes a layout, with text that needs escaping.
        root.setAttribute("gridSizeX", 0.5);
        keys.get(0).setAttribute("plain", "<&\"'>");
        // addNode takes a name, the text content (null for none) and then pairs of attribute name
        // and value.
        main.addNode("key", null, "left", "2", "top", "0");
        // Content with a line break and indentation must survive exactly.
        root.addNode("template", "Viele Gr\u00fc\u00dfe!\n    Alex", "key", "vgp");

        File file = folder.newFile("layout.xml");
        root.write(file);
        EasyXMLNode reread = EasyXMLNode.read(file);

        assertEquals(0.5, reread.getAttributeAsDouble("gridSizeX"), 0);
        assertEquals("10", reread.getAttribute("defaultKeyWidth", null, null));
        // The three children are the two layouts and the added template; the comment does not
        // count as a child.
        assertEquals(3, reread.getChildren().size());
        EasyXMLNode rereadMain = reread.getChildren("layout").get(0);
        assertEquals("numbers", rereadMain.getAttribute("nextLayout", null, null));
        List<EasyXMLNode> rereadKeys = rereadMain.getChildren("key");
        assertEquals(3, rereadKeys.size());
        assertEquals("<&\"'>", rereadKeys.get(0).getAttribute("plain", null, null));
        assertEquals("\u00dc", rereadKeys.get(0).getAttribute("shift", null, null));
        assertEquals(" ", rereadKeys.get(1).getAttribute("plain", null, null));
        // The attribute written as the text "2" is read back with getAttributeAsInt.
        assertEquals(2, rereadKeys.get(2).getAttributeAsInt("left"));
        assertEquals("1", reread.getChildren("layout").get(1).getChildren("key").get(0).getAttribute("plain", null, null));
        assertEquals("Viele Gr\u00fc\u00dfe!\n    Alex", reread.getFirstChildOrNull("template").getContent());

        // Writing a read document again gives the same file, so files do not change with each save.
        File secondFile = folder.newFile("layout2.xml");
        reread.write(secondFile);
        // Comparing the two files byte for byte shows that writing is stable.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(secondFile.toPath()));

        // Template and user key lists are kept as strings in the preferences.
        EasyXMLNode fromString = EasyXMLNode.read(reread.createString());
        assertEquals("Viele Gr\u00fc\u00dfe!\n    Alex", fromString.getFirstChildOrThrowException("template").getContent());
        assertEquals("<&\"'>", fromString.getChildren("layout").get(0).getChildren("key").get(0).getAttribute("plain", null, null));
    }

    @Test
    public void missingAttributeIsNullAndEmptyAttributeIsEmpty() throws Exception {
        EasyXMLNode written = new EasyXMLNode("key");
        written.setAttribute("nextLayout", "");
        EasyXMLNode key = EasyXMLNode.read(written.createString());

        // The third argument answers for an empty attribute, the second for a missing one.
        assertEquals("empty", key.getAttribute("nextLayout", "missing", "empty"));
        assertEquals("missing", key.getAttribute("label", "missing", "empty"));
        // Look reads with (null, ""): "" for an empty attribute, null for a missing one.
        assertEquals("", key.getAttribute("nextLayout", null, ""));
        assertNull(key.getAttribute("label", null, ""));
        // The numeric getter follows the same rule: a missing attribute gives 3.0, an empty one
        // gives 4.0.
        assertEquals(3.0, key.getAttributeAsDouble("width", 3.0, 4.0), 0);
        assertEquals(4.0, key.getAttributeAsDouble("nextLayout", 3.0, 4.0), 0);
        try {
            key.getAttributeAsStringOrException("nextLayout");
            fail("an empty attribute must not pass as a value");
        } catch (Exception e) {
            // The message is compared exactly, including its trailing space.
            assertEquals("Attribute 'nextLayout' is an empty string ('') ", e.getMessage());
        }
    }

    @Test
    public void commentBeforeRootIsNotTheRoot() throws Exception {
        File file = folder.newFile("look.xml");
        // The comment placed before the root element must be skipped when the root is found.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- BrightKeyboard look -->\n"
                + "<BrightKeyboardLook><look name=\"normal\" textColor=\"#ffffff\"/></BrightKeyboardLook>\n").getBytes(StandardCharsets.UTF_8));

        EasyXMLNode root = EasyXMLNode.read(file);

        assertEquals("BrightKeyboardLook", root.getName());
        assertEquals("normal", root.getChildren("look").get(0).getAttribute("name", null, null));
    }
}
