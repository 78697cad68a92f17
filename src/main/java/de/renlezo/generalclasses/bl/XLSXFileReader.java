/*
 * Reads the first worksheet of an XLSX workbook (a zip archive of XML parts) into a list of rows,
 * each a list of cell strings. A reader takes the first sheet element's r:id from xl/workbook.xml
 * and looks it up in xl/_rels/workbook.xml.rels to find the sheet's path under xl/. It then parses
 * the sheet's sheetData. Each part is found by reopening the zip and scanning its entries, then
 * parsed with EasyXMLNode. Rows and cells left out of the file are filled in from their r
 * references, so a value's list position matches its place in the sheet.
 */
package de.renlezo.generalclasses.bl;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class XLSXFileReader {

	/**
	 * Returns the stream positioned at the start of the matching entry, so reads yield only that
	 * entry's bytes. Both names are compared after backslashes become slashes. The caller owns the
	 * returned stream and must close it.
	 */
	private static ZipInputStream getZipEntryInputStream(File file, String entryName) throws Exception{
		if(file == null){
			throw new Exception("Parameter file may not be null");
		}
		if(entryName == null){
			throw new Exception("Parameter path may not be null");
		}
		entryName = entryName.replace("\\", "/");
		ZipInputStream result = new ZipInputStream(new FileInputStream(file));
		
		ZipEntry zipEntry = result.getNextEntry();
		while (zipEntry != null){
			if(zipEntry.getName().replace("\\", "/").equals(entryName)){
				return result;
			}
			zipEntry = result.getNextEntry();
		}
		//entry not found: the caller gets no stream, so close it here
		result.close();
		return null;
	}

	/**
	 * A missing entry becomes an exception naming the entry and the file. The stream is closed in
	 * finally, after the parse succeeds or fails.
	 */
	private static EasyXMLNode getXMLInZip(File file, String entryName) throws Exception{
		ZipInputStream zipInputStream = null;
		try{
			zipInputStream = getZipEntryInputStream(file, entryName);
			if(zipInputStream == null){
				throw new Exception("Could not find entry '"+entryName+"' in file '"+file.getAbsolutePath()+"'");
			}
			return EasyXMLNode.read(zipInputStream);
		}catch(Exception e){
			throw e;
		}finally{
			if(zipInputStream != null){
				zipInputStream.close();
			}
		}
	}
	
	/**
	 * Takes the first matching child at each slash-separated step. So "sheets/sheet" picks the
	 * workbook's first sheet element, which is how "first sheet" is chosen. Any failing step is
	 * rethrown with the whole path.
	 */
	private static EasyXMLNode getNodeAtPathOrException(EasyXMLNode parent, String path) throws Exception{
		try{
			EasyXMLNode result = parent;
			for(String tag: EasyUtil.getAllTokens(path, '/')){
				result = result.getFirstChildOrThrowException(tag);
			}
			return result;
		}catch(Exception e){
			throw new Exception("Could not get node at path '"+path+"'", e);
		}
	}
	
	/**
	 * @throws Exception if the specified path does not contain a valid excel file, or it could not be read
	 */
	public static List<List<String>> readFirstExcelSheet_oldVersion_2012_12_01_whichWorkedForOfficeOnAndroid(File excelFile) throws Exception{
		// Accepts only inline-string cells (is/t). A number or shared-string cell throws, with its
		// cell and row number in the message.
		List<List<String>> result = new ArrayList<List<String>>();
		EasyXMLNode topNode = getXMLInZip(excelFile, "xl/workbook.xml");
		String relIdOfWorksheet = getNodeAtPathOrException(topNode, "sheets/sheet").getAttributeAsStringOrException("r:id");
		String sheetLocation = null;
		EasyXMLNode workbookRels = getXMLInZip(excelFile, "xl/_rels/workbook.xml.rels");
		// Only the first Relationship whose Id matches is used; later matches are skipped.
		for(EasyXMLNode relNode: workbookRels.getChildren("Relationship")){
			if(sheetLocation == null){
				if(relNode.getAttribute("Id", "").equals(relIdOfWorksheet)){
					sheetLocation = relNode.getAttributeAsStringOrException("Target");
				}
			}
		}
		if(sheetLocation == null){
			throw new Exception("Could not get worksheet location for id '"+relIdOfWorksheet+"'");
		}
		
		// The Target is relative to xl/; for example, "worksheets/sheet1.xml" becomes
		// "xl/worksheets/sheet1.xml".
		sheetLocation = "xl/"+sheetLocation;
		EasyXMLNode worksheet = getXMLInZip(excelFile, sheetLocation);
		EasyXMLNode xmlNodeOfRows = worksheet.getFirstChildOrThrowException("sheetData");
		int rowNumber = 1;
		for(EasyXMLNode xmlRow: xmlNodeOfRows.getChildren("row")){
			List<String> row = null;
			try{
				addEmptyRowsBefore(result, xmlRow);
				row = new ArrayList<String>();
				int cellNumber = 1;
				for(EasyXMLNode xmlCol: xmlRow.getChildren("c")){
					try{
						addEmptyCellsBefore(row, xmlCol);
						EasyXMLNode xmlNodeI = xmlCol.getFirstChildOrThrowException("is");
						EasyXMLNode xmlNodeT = xmlNodeI.getFirstChildOrThrowException("t");
						String cellContent = xmlNodeT.getContent();
						row.add(cellContent);
					}catch(Exception e){
						throw new Exception("Error while reading cell #"+cellNumber+" in row #"+rowNumber, e);
					}
					cellNumber++;
				}
				result.add(row);
			}catch(Exception e){
				throw new Exception("Error while reading row #"+rowNumber+"(sheet location: '"+sheetLocation+"')", e);
			}
			rowNumber++;
		}
		
		return result;
	}

	/**
	 * @throws Exception if the specified path does not contain a valid excel file, or it could not be read
	 */
	public static List<List<String>> readFirstExcelSheet(File excelFile) throws Exception{
		// Resolves each cell in one of three ways: inline strings from is/t, shared-string indexes
		// when t is "s", and otherwise the raw text of v. A cell with no v yields "".
		List<List<String>> result = new ArrayList<List<String>>();
		// Read before the sheet. A file without xl/sharedStrings.xml gives an empty list.
		List<String> sharedStrings = readSharedStrings(excelFile);
		EasyXMLNode topNode = getXMLInZip(excelFile, "xl/workbook.xml");
		String relIdOfWorksheet = getNodeAtPathOrException(topNode, "sheets/sheet").getAttributeAsStringOrException("r:id");
		String sheetLocation = null;
		EasyXMLNode workbookRels = getXMLInZip(excelFile, "xl/_rels/workbook.xml.rels");
		for(EasyXMLNode relNode: workbookRels.getChildren("Relationship")){
			if(sheetLocation == null){
				if(relNode.getAttribute("Id", "").equals(relIdOfWorksheet)){
					sheetLocation = relNode.getAttributeAsStringOrException("Target");
				}
			}
		}
		if(sheetLocation == null){
			throw new Exception("Could not get worksheet location for id '"+relIdOfWorksheet+"'");
		}
		
		sheetLocation = "xl/"+sheetLocation;
		EasyXMLNode worksheet = getXMLInZip(excelFile, sheetLocation);
		EasyXMLNode nodeOfRows = worksheet.getFirstChildOrThrowException("sheetData");
		int rowNumber = 1;
		for(EasyXMLNode nodeRow: nodeOfRows.getChildren("row")){
			List<String> row = null;
			try{
				// Padding must happen before the new row is appended, so the row lands at the
				// index its r reference names.
				addEmptyRowsBefore(result, nodeRow);
				row = new ArrayList<String>();
				int cellNumber = 1;
				for(EasyXMLNode cellNode: nodeRow.getChildren("c")){
					try{
						addEmptyCellsBefore(row, cellNode);
						String cellContent = null;
						// Only t="s" marks the v text as an index into the shared strings. Any
						// other or missing type keeps v as it stands.
						boolean sharedString = ("s".equals(cellNode.getAttribute("t", null)));
						EasyXMLNode isNode = cellNode.getFirstChildOrNull("is");
						if(isNode != null){
							cellContent = isNode.getFirstChildOrThrowException("t").getContent();
						}else{
							EasyXMLNode valueNode = cellNode.getFirstChildOrNull("v");
							cellContent = "";
							if(valueNode != null){
								cellContent = valueNode.getContent();
							}
							if(sharedString){
								int cellContentInt = -1;
								try{
									// A non-integer v is reported with its text; the parse's own
									// exception is not kept as the cause.
									cellContentInt = Integer.parseInt(cellContent);
								}catch (Exception e) {
									throw new Exception("Could not read integer value from string '"+cellContent+"'");
								}
								if(cellContentInt < 0){
									throw new Exception("Wrong shared string index: "+cellContentInt);
								}
								// With three shared strings, v "2" gives the third entry and v "3"
								// throws.
								if(cellContentInt >= sharedStrings.size()){
									throw new Exception("Shared string index: "+cellContentInt+", but there are only "+sharedStrings.size()+" shared strings");
								}
								cellContent = sharedStrings.get(cellContentInt);
							}
						}
						row.add(cellContent);
					}catch(Exception e){
						throw new Exception("Error while reading cell #"+cellNumber+" in row #"+rowNumber, e);
					}
					cellNumber++;
				}
				result.add(row);
			}catch(Exception e){
				throw new Exception("Error while reading row #"+rowNumber+"(sheet location: '"+sheetLocation+"')", e);
			}
			rowNumber++;
		}
		
		return result;
	}
	
	/**
	 * Keeps the si elements in document order, so list index i is the string that a cell value of
	 * i refers to.
	 */
	private static List<String> readSharedStrings(File excelFile) throws Exception{
		//example:
		//<si><t>Face Mask</t></si>
		List<String> result = new ArrayList<String>();
		// A workbook with only numbers or inline strings has no shared strings part.
		ZipInputStream sharedStringsInputStream = getZipEntryInputStream(excelFile, "xl/sharedStrings.xml");
		if(sharedStringsInputStream == null){
			return result;
		}
		EasyXMLNode sharedStrings;
		try{
			sharedStrings = EasyXMLNode.read(sharedStringsInputStream);
		}finally{
			sharedStringsInputStream.close();
		}
		for(EasyXMLNode siNode: sharedStrings.getChildren("si")){
			// A text with mixed formatting has no direct t child but one run (r) per format, each
			// with its own t.
			String value = "";
			// Plain text and run text are joined. For example, an si with runs "Face" and " Mask"
			// and no direct t yields "Face Mask".
			EasyXMLNode tNode = siNode.getFirstChildOrNull("t");
			if(tNode != null){
				value = tNode.getContent();
			}
			for(EasyXMLNode runNode: siNode.getChildren("r")){
				value += runNode.getFirstChildOrThrowException("t").getContent();
			}
			result.add(value);
		}
		return result;
	}
	
	/**
	 * Rows without any cell are left out of the file. The row reference r (for example "5") tells
	 * how many empty rows to add before this one.
	 */
	private static void addEmptyRowsBefore(List<List<String>> rows, EasyXMLNode rowNode){
		// With no r, nothing is padded and the row goes at the current end of the list.
		String rowReference = rowNode.getAttribute("r", null);
		if(rowReference == null){
			return;
		}
		// If r is "5" and two rows are stored, two empty rows are added so this row becomes index
		// 4. A non-numeric r throws, and the caller wraps the error with the row number.
		int rowNumber = Integer.parseInt(rowReference);
		while(rows.size() < rowNumber - 1){
			rows.add(new ArrayList<String>());
		}
	}
	
	/**
	 * Empty cells are left out of the file. The letters of the cell reference r (for example "C5"
	 * is the third column) tell how many empty values to add before this one.
	 */
	private static void addEmptyCellsBefore(List<String> row, EasyXMLNode cellNode){
		String cellReference = cellNode.getAttribute("r", null);
		if(cellReference == null){
			return;
		}
		// Reads the letters as a base-26 number with digits 1 to 26 and skips the digits. "C5"
		// gives 3, and "AB12" gives 1*26+2 = 28.
		int columnNumber = 0;
		for(char character: cellReference.toCharArray()){
			if(character >= 'A' && character <= 'Z'){
				columnNumber = columnNumber * 26 + (character - 'A' + 1);
			}
		}
		// Pads to columnNumber-1 entries; "C5" on an empty row adds two "" values. If the row is
		// already that long, nothing is added, so a repeated or out-of-order reference is appended
		// after the existing values.
		while(row.size() < columnNumber - 1){
			row.add("");
		}
	}
	
}
