package de.renlezo.generalclasses.bl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Read date data (incl. time) according CSV conventions of MS Excel 
 * (fields separated by comma (or other separator) and qualified with " (or other qualifier) 
 * <br>Supports zip files
 * 
 * */
public class EasyCSVFileReader {
	private List<String> columnNames = new ArrayList<String>(); //list of column names read from the header line
	private Map<String, Integer> columnNamesMap = new HashMap<String, Integer>(); //mapping of the column names to the index
	private List<String> warnings = new ArrayList<String>(); //warnings found while reading lines
	private String valueQualifier = "\""; //what the values will be enclosed in, if they have to be enclosed
	private String separator = ","; //char that separates the values
	private boolean valueQualifierUsedInColumnNames = false; //if true, the column names are enclosed in the value qualifier
	private BufferedReader inputStreamReader = null; //the file that is currently read
	private String currentLine = ""; //the current line as string
	private int currentLineNumber = 0; //the current line number
	private List<String> currentLineData; //the data of the current line
	private File filePath = null; //the file that is being read; may be the path to the zip file if a zip file is being read
	private String zipFileZipEntryPath; //if a zip file is being read, this is the path to the zip file entry being read; otherwise null
	private int firstLineOfDataAndColumnNames = 0; //#first line starting with '1'
	private boolean lineBreaksInDataEnclosedWithValueQualifierAllowed=true; //if true, line breaks inside data enclosed with the value qualifier are allowed
	private Long maximumLineNumber=null;  //#see last parameter constructor
	private SimpleDateFormat dateFormat; //#date format for dates
	private SimpleDateFormat timeFormat; //#date format for times
	private SimpleDateFormat dateAndTimeFormat; //#date format for date and time data
	private String decimalSeparator;
	
	/**
	* 
	* @param filePath path of the file to read
	* @param zipFileZipEntryPath if the file that is to be read is inside a zip file, this param is the path in the zip file. Otherwise this must be null. 
	* @param firstLineWithData first line that contains data starting counting with 1
	* @param dateFormat date format for date values
	* @param timeFormat date format for time values
	* @param dateAndTimeFormat date format for date and time values
	* @param decimalSeparator for values with decimals.
	* @param numberOfLastLinesToSkip if > 0 the file will be read 2 times, once to get the number of lines (used by getNumberOfLines()) then only this number of lines will be read. The following lines will be ignored
	*
	* */
	private EasyCSVFileReader(File filePath,  String zipFileZipEntryPath, String fieldSeparator, String fieldQualifier, boolean fieldQualifiersUsedInColumnNames, int firstLineWithData, String dateFormat, String timeFormat, String dateAndTimeFormat, boolean lineBreaksInDataEnclosedWithValueQualifierAllowed, String decimalSeparator, int numberOfLastLinesToSkip) throws Exception {
		// Line numbers are 1-based; 0 or negative would make the header read below misplaced.
		if (firstLineWithData <= 0)
			throw new Exception("firstLineOfDataAndColumnNames must be 1 or higher!");
		
		// SimpleDateFormat keeps parse state, so one reader instance must not be used from several
		// threads at once.
		this.dateFormat = new SimpleDateFormat(dateFormat);
		this.timeFormat = new SimpleDateFormat(timeFormat);
		this.dateAndTimeFormat = new SimpleDateFormat(dateAndTimeFormat);
		
		this.filePath = filePath;
		this.zipFileZipEntryPath = zipFileZipEntryPath;
		this.separator = fieldSeparator;
		// A null qualifier turns into "". From here on valueQualifier is never null and only its
		// length decides whether values are treated as enclosed.
		if (fieldQualifier != null)
			this.valueQualifier = fieldQualifier;
		else
			this.valueQualifier = "";
		this.valueQualifierUsedInColumnNames = fieldQualifiersUsedInColumnNames;
		this.firstLineOfDataAndColumnNames = firstLineWithData;
		this.lineBreaksInDataEnclosedWithValueQualifierAllowed = lineBreaksInDataEnclosedWithValueQualifierAllowed;
		
		this.decimalSeparator = decimalSeparator;
		// A positive skip count reads the whole file once here, before the stream for the data is
		// opened.
		if (numberOfLastLinesToSkip > 0){
			int numberOfLines;
			if (zipFileZipEntryPath == null){
				try{
					numberOfLines = EasyFile.getNumberOfLines(this.filePath.getAbsolutePath());					
				} catch(Exception e){
					throw new Exception("Could not get number of lines from file '" + this.filePath + "'", e);
				}
			} else {
				try{
					numberOfLines = EasyZipFile.getNumberOfLines(this.filePath, zipFileZipEntryPath);					
				}catch(Exception e){
					throw new Exception("Could not get number of lines from zip file '" + this.filePath.getAbsolutePath() + "'", e);
				}
			}

			this.maximumLineNumber = new Long(numberOfLines-firstLineWithData-numberOfLastLinesToSkip);
		} else {			
			this.maximumLineNumber = null;
		}
		
		//open either the plain file or the entry inside the zip file
		if (zipFileZipEntryPath == null){
			try{
				// InputStreamReader without a charset decodes with the platform default charset,
				// so the same file can read differently on another system.
				inputStreamReader = new BufferedReader(
						new InputStreamReader(new BufferedInputStream(
						 new FileInputStream(filePath))));
				
			} catch(Exception e){
				throw new Exception("Could not open file '" + filePath.getAbsolutePath(), e);
			}
		} else {
			try{

				InputStream zipEntryInputStream = EasyZipFile.getZipEntryInputStream(this.filePath, zipFileZipEntryPath);
				inputStreamReader = new BufferedReader(
						new InputStreamReader(new BufferedInputStream(zipEntryInputStream)));
				
			}catch(Exception e){
				throw new Exception("Could not get number of lines from zip file '" + this.filePath.getAbsolutePath() + "'", e);
			}
		}
		
		//*** Read lines up to the one but last  line before the data 
		for (int i = 0; i < firstLineOfDataAndColumnNames-1; i++){
			inputStreamReader.readLine();
		}
		
		String lineWithHeadings = inputStreamReader.readLine();
		if (lineWithHeadings == null){
			inputStreamReader.close();
			throw new Exception("The file '" + filePath.getAbsolutePath() + "' contains no heading line");
		}
		
		readColumnNames(lineWithHeadings);
		
		buildColumnNamesMap();
	}

	public EasyCSVFileReader(File filePath) throws Exception{
		this(filePath, ",", "\"", true, 1);
	}
	
	public EasyCSVFileReader(File filePath, String separator, String valueQualifier, boolean valueQualifierUsedInColumnNames, int firstLineOfDataAndColumnNames, String dateFormat, String timeFormat, String dateAndTimeFormat) throws Exception {
		this(filePath, separator, valueQualifier, valueQualifierUsedInColumnNames, firstLineOfDataAndColumnNames, dateFormat, timeFormat, dateAndTimeFormat, true);
	}
	
	public EasyCSVFileReader(File filePath,  String zipFileZipEntryPath, String separator, String valueQualifier, boolean valueQualifierUsedInColumnNames, int firstLineOfDataAndColumnNames, String dateFormat, String timeFormat, String dateAndTimeFormat) throws Exception {
		this(filePath, zipFileZipEntryPath, separator, valueQualifier, valueQualifierUsedInColumnNames, firstLineOfDataAndColumnNames, dateFormat, timeFormat, dateAndTimeFormat, true);
	}
	
	public EasyCSVFileReader(File filePath, String separator, String valueQualifier, boolean valueQualifierUsedInColumnNames, int firstLineOfDataAndColumnNames, String dateFormat, String timeFormat, String dateAndTimeFormat, boolean lineBreaksInDataEnclosedWithValueQualifierAllowed) throws Exception {
		// Defaults: "." as decimal separator and no trailing lines skipped, so no line count is
		// taken up front.
		this(filePath, separator, valueQualifier, valueQualifierUsedInColumnNames, firstLineOfDataAndColumnNames, dateFormat, timeFormat, dateAndTimeFormat, lineBreaksInDataEnclosedWithValueQualifierAllowed, ".", 0);
	}
	
	public EasyCSVFileReader(File filePath,  String zipFileZipEntryPath, String separator, String valueQualifier, boolean valueQualifierUsedInColumnNames, int firstLineOfDataAndColumnNames, String dateFormat, String timeFormat, String dateAndTimeFormat, boolean lineBreaksInDataEnclosedWithValueQualifierAllowed) throws Exception {
		this(filePath, zipFileZipEntryPath, separator, valueQualifier, valueQualifierUsedInColumnNames, firstLineOfDataAndColumnNames, dateFormat, timeFormat, dateAndTimeFormat, lineBreaksInDataEnclosedWithValueQualifierAllowed, ".", 0);
	}

	public EasyCSVFileReader(File filePath,  String separator, String valueQualifier, boolean valueQualifierUsedInColumnNames, int firstLineOfDataAndColumnNames, String dateFormat, String timeFormat, String dateAndTimeFormat, boolean lineBreaksInDataEnclosedWithValueQualifierAllowed, String decimalSeparator, int numberOfLastLinesToSkip) throws Exception {
		this(filePath, null, separator, valueQualifier, valueQualifierUsedInColumnNames, firstLineOfDataAndColumnNames, dateFormat, timeFormat, dateAndTimeFormat, lineBreaksInDataEnclosedWithValueQualifierAllowed, decimalSeparator, numberOfLastLinesToSkip);
	}

	public EasyCSVFileReader(File filePath, String separator, String valueQualifier, boolean valueQualifierUsedInColumnNames, int firstLineOfDataAndColumnNames) throws Exception {
		this(filePath, separator, valueQualifier, valueQualifierUsedInColumnNames, firstLineOfDataAndColumnNames, "dd.MM.yyyy", "HH:mm:ss", "dd.MM.yyyy HH:mm:ss");
	}
	
	public EasyCSVFileReader(File filePath,  String zipFileZipEntryPath, String separator, String valueQualifier, boolean valueQualifierUsedInColumnNames, int firstLineOfDataAndColumnNames) throws Exception {
		this(filePath, zipFileZipEntryPath, separator, valueQualifier, valueQualifierUsedInColumnNames, firstLineOfDataAndColumnNames, "dd.MM.yyyy", "HH:mm:ss", "dd.MM.yyyy HH:mm:ss");
	}

	
	/**
	 * WARNING: The whole file will be read! (Up to last line)
	 * If there are lines at the end that do not conain the field separator but need to be ignored, use a the last 
	 * parameter constructor
	 * 
	 * @return the number of data lines. This is the total number of lines minus the lines up to and including the header line
	 * 
	 * @throws Exception
	 */
	public int getNumberOfDataLines() throws Exception{
		int numberOfLines;
		if (zipFileZipEntryPath == null) {
			try {
				numberOfLines = EasyFile.getNumberOfLines(filePath.getAbsolutePath());
			} catch (Exception e) {
				throw new Exception("Could not get number of lines from file '" + filePath + "'", e);
			}
		} else {
			try {
				numberOfLines = EasyZipFile.getNumberOfLines(filePath, zipFileZipEntryPath);
			} catch (Exception e) {
				throw new Exception("Could not get number of lines from zip file '" + filePath.getAbsolutePath() + "'", e);
			}
		}
		return numberOfLines - firstLineOfDataAndColumnNames;
	}
	
	private void buildColumnNamesMap(){
		// With duplicate column names the later index overwrites the earlier one, so lookup by
		// name returns the last column of that name.
		for (int i = 0; i < columnNames.size(); i++){
			columnNamesMap.put(columnNames.get(i), new Integer(i));
		}
	}
	
	/**
	 * Physical lines consumed by next() after the header; a value spanning several lines advances
	 * it by more than 1.
	 */
	public int getCurrentRow(){
		return currentLineNumber;
	}
	 
	
	
	public void close() throws Exception{
		if (inputStreamReader != null){
			try{
				inputStreamReader.close();
			} catch (Exception e){
				throw new Exception("Could not close input stream", e);
			}
		}
	}
	
	@Override
	public void finalize(){
		try {
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void readColumnNames(String headerLine){
		if (headerLine.length() == 0){
			return;
		}
		int fromIndex = 0;
		
		//if some of the column names are wrapped in value qualifiers
		if (valueQualifierUsedInColumnNames && valueQualifier.length() > 0){
			while(true){
				int firstQualifier = headerLine.indexOf(valueQualifier, fromIndex);
				int nextSeparator = headerLine.indexOf(separator, fromIndex);
				// A name without qualifiers runs to the next separator and is trimmed. A blank last
				// name adds no column, as with names that are never enclosed.
				if (firstQualifier < 0 || (nextSeparator >= 0 && nextSeparator < firstQualifier)){
					String columnName = headerLine.substring(fromIndex, nextSeparator < 0 ? headerLine.length() : nextSeparator).trim();
					if (nextSeparator < 0){
						if (columnName.length() > 0){
							columnNames.add(columnName);
						}
						break;
					}
					columnNames.add(columnName);
					fromIndex = nextSeparator + 1;
					continue;
				}
				int secondQualifier = headerLine.indexOf(valueQualifier, firstQualifier + 1);
				if (secondQualifier < 0){
					break;
				}
				columnNames.add(headerLine.substring(firstQualifier + 1, secondQualifier));
				fromIndex = headerLine.indexOf(separator, secondQualifier + 1);
				if (fromIndex < 0){
					break;
				}
				fromIndex++;
			}
		} else {
			// Names are split at each separator and trimmed. An empty name in the middle (a,,b) is
			// kept, but a trailing separator (a,b,) or a blank last name adds no column.
			while(true){
				int firstSeparatorIndex = headerLine.indexOf(separator, fromIndex);
				if (firstSeparatorIndex < 0){
					//** last column name -> takeover and stop
					int lastSeparatorIndex = firstSeparatorIndex;
					// firstSeparatorIndex is negative here, so this always takes the line length:
					// the last name runs to the end of the line.
					lastSeparatorIndex = Math.max(lastSeparatorIndex, headerLine.length());
					if (lastSeparatorIndex > fromIndex){
						String columnName = headerLine.substring(fromIndex, lastSeparatorIndex).trim();
						if (columnName.length() > 0){
							columnNames.add(columnName);
						}
					}
					break;
				}
				columnNames.add(headerLine.substring(fromIndex, firstSeparatorIndex).trim());
				fromIndex = firstSeparatorIndex + 1;
				if (fromIndex >= headerLine.length()){
					break;
				}
			}
		}
	}
	
	public List<String> getColumnNames(){
		// Returns a copy, so callers cannot change the names used for index lookup.
		return new ArrayList<String>(columnNames);
	}
	
	public String getColumnName(int columnIndex) throws IndexOutOfBoundsException{
		if (columnIndex < 0)
			throw new IndexOutOfBoundsException("Index < 0: " + columnIndex);
		if (columnIndex >= columnNames.size())
			throw new IndexOutOfBoundsException("Index < maximum (" + columnNames.size() + "), index = " + columnIndex);
		
		return columnNames.get(columnIndex);
	}
	
	/**
	*
	* @param columnName a case sensitive column name (same as at the header of the column)
	* @return the index 
	* @throws Exception if there is no column with the given name
	* 
	* */
	public int getColumnIndex(String columnName) throws Exception{
		Integer result = columnNamesMap.get(columnName);
		if (result == null){
			throw new Exception("There is not such column name: '" + columnName + "' (Possible columns: " +  EasyUtil.toString(columnNamesMap.keySet(), "'", "'", ",") );
		}
		return result;
	}
	
	public boolean next() throws Exception{
		// Reset before reading, so values from the previous row can never leak into the current
		// one, even when this returns false.
		currentLineData = new ArrayList<String>();
		
		//*** Read next line
		try{
			currentLine = inputStreamReader.readLine();
			if (maximumLineNumber != null){
				// The line has already been read at this point, so hitting the limit still
				// consumes one more physical line from the stream. currentLineNumber counts the
				// lines consumed so far, starting at 0 before the first data line.
				if (currentLineNumber >= maximumLineNumber){
					currentLine = null;
				}
			}
			
			currentLineNumber ++;
			
			//** get the number of value enclosers in the line
			if (lineBreaksInDataEnclosedWithValueQualifierAllowed && valueQualifier != null && valueQualifier.length() > 0){
				int valueQualifierCounts = EasyUtil.countOccurences(currentLine, valueQualifier);
				if (valueQualifierCounts % 2 == 1){
System.out.println("<DB>EasyCSVFileReader.java.next>Line break in item found at line #" + (currentLineNumber-1) + "(>>" + currentLine + "<<)" );
					String nextLine;
					do{
						nextLine = inputStreamReader.readLine();
						if (nextLine == null){
							break;
						}
						currentLine += "\n" + nextLine;
						currentLineNumber ++;
System.out.println("<DB>EasyCSVFileReader.java.next>read next line until no more line breaks at line #" + (currentLineNumber-1) + "(>>" + nextLine + "<<)" );
					}while (EasyUtil.countOccurences(nextLine, valueQualifier) % 2 == 0);
					
				}
			}
			
			
		}catch(Exception e){
			throw new Exception("Could not read line", e);
		}
		if (currentLine == null)
			return false;
		// An empty line is still a row. It has no values, so every getter throws for it and isNull
		// returns true.
		if (currentLine.length() == 0){
			return true; //**empty line -> no values
		}
		// Values are stored trimmed but still enclosed in their qualifiers; the getters strip
		// them. A field such as "a,b" in qualifiers stays one value because the separator search
		// starts after the closing qualifier.
		if (valueQualifier.length() > 0){
									
				int currentIndex = 0;
				boolean endReached = false;
				
				while(!endReached){
					int closingQualifierIndex;
					int nextSeparatorIndex;
					int nextSeparator = currentLine.indexOf(separator, currentIndex);
					int valueQualifierIndex = currentLine.indexOf(valueQualifier, currentIndex);
					
					// A trailing separator, as in a,b, does not add an empty last value. Getters
					// then throw for that column and isNull reports true.
					if (currentIndex >= currentLine.length()){
						return true;
					} else if ((nextSeparator < 0) && (valueQualifierIndex < 0)){
						nextSeparatorIndex = currentLine.length();
					}else if (currentIndex == nextSeparator){
						nextSeparatorIndex = currentIndex; //** empty value
					}else{

						// A qualifier appears before the next separator, or no separator is left.
						// In either case the value runs to the first separator after the matching
						// closing qualifier.
						if (((nextSeparator >= 0) && (nextSeparator > valueQualifierIndex) && (valueQualifierIndex >= 0)) || (nextSeparator < 0)){
							//** value does contain a value qualifier before the next separator
							closingQualifierIndex = currentLine.indexOf(valueQualifier, valueQualifierIndex + 1); 
							
							// An unclosed qualifier adds a warning and ends the row with only the
							// values parsed so far.
							if (closingQualifierIndex < 0){
								warnings.add("String ended on line #" + currentLineNumber); //** Closeing value qualifier was not found
								return true;
							}
							nextSeparatorIndex = currentLine.indexOf(separator, closingQualifierIndex + 1);
						} else {
							//** value with separator inside, but no value qualifier (In this case we asume: Only this axeption is allowed, or data will be wrong), e.g. ,#:5
							nextSeparatorIndex = currentLine.indexOf(separator, currentIndex + 1);
						}
					}
					if (nextSeparatorIndex < 0){
						//** last value
						nextSeparatorIndex = currentLine.length();
						endReached = true;
					}
					
					String dataString = currentLine.substring(currentIndex, nextSeparatorIndex).trim();

					currentLineData.add(dataString);
					
					// Values beyond the number of header columns are ignored. A short row leaves
					// currentLineData shorter than columnNames.
					if (currentLineData.size() >= columnNames.size()){
						return true;
					}
					
					currentIndex = nextSeparatorIndex + 1;
				}
				return true;
				
		} else{
			//** no value qualifier inside the CSV file
			int currentIndex = 0;
			
			while(true){
				if (currentIndex >= currentLine.length()){
					break;
				}
				int nextIndex = currentLine.indexOf(separator, currentIndex);
				if (nextIndex < 0){
					nextIndex = currentLine.length(); //if there is no more separator -> take rest of line
					String dataString = currentLine.substring(currentIndex, nextIndex).trim();
					currentLineData.add(dataString);
					return true;
				}
				String dataString = currentLine.substring(currentIndex, nextIndex).trim();
				currentLineData.add(dataString);
				currentIndex = nextIndex + 1;
				if (currentLineData.size() >= columnNames.size()){
				return true;
				}
			}
		}
		return true;
	}
	
	public String getString(String columnName) throws Exception{
		try{
			return getString(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get string for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}

	public Boolean getBoolean(String columnName) throws Exception{
		try{
			return getBoolean(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get boolean for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}

	/**
	 * Case-insensitive true, t, yes and y, and exactly 1, are true. Every other text, including an
	 * empty value, gives false and never throws.
	 */
	public boolean getBoolean(int columnIndex) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index " + columnIndex + " exceeds number of columns " + columnNames.size());
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index " + columnIndex + " exeeds number of columns (" + currentLineData.size() + ") in line " + currentLineNumber);
		}
		
		String boolString = removeQulifierIfItExists(currentLineData.get(columnIndex));
		
		if (boolString.equalsIgnoreCase("true")){
			return true;
		} else if (boolString.equalsIgnoreCase("t")){
			return true;
		} else if (boolString.equalsIgnoreCase("yes")){
			return true;
		} else if (boolString.equalsIgnoreCase("y")){
			return true;
		} else if (boolString.equals("1")){
			return true;
		}
		//in all other cases false
		return false;
	}

	public long getLong(int columnIndex) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns");
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index > exeeds number of columns in line " + currentLineNumber);
		}
		
		String longString = removeQulifierIfItExists(currentLineData.get(columnIndex));
		
		// Long.parseLong does not trim, so spaces kept inside qualifiers, as in " 5", make the
		// value fail.
		try{
			return Long.parseLong(longString);					
		} catch (NumberFormatException e){
			throw new Exception("Wrong long number format: '" + longString + "'", e);
		}
	}
	
	public double getDouble(int columnIndex) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns");
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index > exeeds number of columns in line " + currentLineNumber);
		}
		
		String doubleString = removeQulifierIfItExists(currentLineData.get(columnIndex));
		// The configured decimal separator becomes "." before parsing. Example: with "," the value
		// 3,5 gives 3.5. Grouping characters are not removed, so 1.234,5 becomes 1.234.5 and
		// fails. An empty value throws.
		doubleString = doubleString.replace(decimalSeparator, ".");
		
		try{
			return Double.parseDouble(doubleString);
		} catch (NumberFormatException e){
			throw new Exception("Wrong double number format: '" + doubleString + "'", e);
		}
	}

	/**
	 * 
	 * @return a double value or null if the value in the column is an empty string
	 * @throws Exception
	 */
	public Double getDoubleOrNull(int columnIndex) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns");
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index > exeeds number of columns in line " + currentLineNumber);
		}
		
		String doubleString = removeQulifierIfItExists(currentLineData.get(columnIndex));
		// Trimming happens after qualifier removal, so a quoted blank value also yields null
		// instead of an exception.
		doubleString = doubleString.replace(decimalSeparator, ".");
		doubleString = doubleString.trim();
		if (doubleString.length() == 0){
			return null;
		}
		try{
			return Double.parseDouble(doubleString);
		} catch (NumberFormatException e){
			throw new Exception("Wrong double number format: '" + doubleString + "'", e);
		}
	}

	public float getFloat(int columnIndex) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns");
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index > exeeds number of columns in line " + currentLineNumber);
		}
		
		String floatString = removeQulifierIfItExists(currentLineData.get(columnIndex));
		floatString = floatString.replace(decimalSeparator, ".");
		
		try{
			return Float.parseFloat(floatString);					
		} catch (NumberFormatException e){
			throw new Exception("Wrong float number format: '" + floatString + "'", e);
		}
	}
	
	public int getInt(int columnIndex) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns");
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index exeeds number of columns in line " + currentLineNumber);
		}
		
		String intString = removeQulifierIfItExists(currentLineData.get(columnIndex));
		
		try{
			return Integer.parseInt(intString);
		} catch (NumberFormatException e){
			throw new Exception("Wrong int number format: '" + intString + "'", e);
		}
	}
	
	public int getInt(String columnName) throws Exception{
		try{
			return getInt(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get int for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}

	public long getLong(String columnName) throws Exception{
		try{
			return getLong(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get long for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}

	public float getFloat(String columnName) throws Exception{
		try{
			return getFloat(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get float for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}

	public double getDouble(String columnName) throws Exception{
		try{
			return getDouble(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get double for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}

	public boolean isNull(String columnName) throws Exception{
		try{
			return isNull(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get isNull for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}

	public boolean isNull(int columnIndex, boolean stringsDenclosed) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns of the csv file (There are " + columnNames.size() + " columns in the file and column " + columnIndex + "(index from 0 to number of columns) was requested");
		}
		// A value missing because the row is short counts as null. An index past the header
		// columns still throws.
		if (columnIndex >= currentLineData.size()){
			return true;
		}
		String returnValue = currentLineData.get(columnIndex);
		if (stringsDenclosed){
			returnValue = removeQulifierIfItExists(returnValue);
		}
		return returnValue.length() == 0;
	}
	
	
	public boolean isNull(int columnIndex) throws Exception{
		return isNull(columnIndex, true);
	}
	
	public String getString(int columnIndex) throws Exception{
		if (currentLineData == null){
			throw new Exception("There is no data for the current line (line data = null)");
		}
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns");
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index > exeeds number of columns in line " + currentLineNumber);
		}
		
		String result = currentLineData.get(columnIndex);
		// Unlike the typed getters, a string must be enclosed when a qualifier is set. An empty
		// field or an unquoted value throws. Example: "abc" in qualifiers returns abc.
		if (valueQualifier.length() > 0){
			//** Remove value qualifiers
			if (result.length() < valueQualifier.length() * 2){
				throw new Exception("Data does contain string qualifier: '" + result + "' (Line # " + currentLineNumber + ", coulmn # " + columnIndex + ")");
			}
			if (!result.startsWith(valueQualifier)){
				throw new Exception("Data does not start with string qualifier: '" + result + "' (Line # " + currentLineNumber + ", column # " + columnIndex + ")");
			}
			if (!result.endsWith(valueQualifier)){
				throw new Exception("Data does not end with string qualifier: '" + result + "' (Line # " + currentLineNumber + ", column # " + columnIndex + ")");
			}
			return result.substring(valueQualifier.length(), result.length() - valueQualifier.length());
		}
		return result;
	}
	
	/**
	 * @param columnIndex if the column index < 0
	 * @return key: day - <br>{@link DateData#DAY}, <br>{@link DateData#MONTH} or<br>
	 * {@link DateData#YEAR}
	 * */
	public EnumMap<DateData, Integer> getDate(int columnIndex) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns");
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index > exeeds number of columns in line " + currentLineNumber);
		}
		
		String dateString = removeQulifierIfItExists(currentLineData.get(columnIndex));
		
		Date date;
		try{
			// SimpleDateFormat is lenient by default, so a day out of range rolls over into the
			// next month instead of failing. Unparseable text surfaces as the ParseException from
			// parse, because this catch only covers NumberFormatException.
			date = dateFormat.parse(dateString);
		} catch(NumberFormatException e){
			throw new Exception("Wrong date format: '" + dateString + "'", e);
		}
		
		// Calendar.getInstance and the formatter both use the default time zone, so the fields
		// read back match the text.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		EnumMap<DateData, Integer> returnValue = new EnumMap<DateData, Integer>(DateData.class); 
		returnValue.put(DateData.DAY, cal.get(Calendar.DAY_OF_MONTH));
		// Calendar months start at 0; +1 gives 1 for January.
		returnValue.put(DateData.MONTH, cal.get(Calendar.MONTH)+1);
		returnValue.put(DateData.YEAR, cal.get(Calendar.YEAR));
		return returnValue;
	}
	
	/**
	 * @param columnIndex if the column index < 0
	 * @return key: hour - {@link TimeData#HOUR}, <br>
	 * {@link TimeData#MINUTE}, <br>
	 * {@link TimeData#SECOND} or <br>
	 * {@link TimeData#MILLISECOND}
	 * */
	public EnumMap<TimeData, Integer> getTime(int columnIndex) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns");
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index > exeeds number of columns in line " + currentLineNumber);
		}
		
		String timeString = removeQulifierIfItExists(currentLineData.get(columnIndex));
		
		Date date;
		try{
			// With a time-only pattern the date part falls back to the formatter's default day.
			// Only the time fields are read back below.
			date = timeFormat.parse(timeString);
		} catch(NumberFormatException e){
			throw new Exception("Wrong time format: '" + timeString + "'", e);
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		EnumMap<TimeData, Integer> returnValue = new EnumMap<TimeData, Integer>(TimeData.class); 
		// HOUR_OF_DAY gives 0 to 23 regardless of whether the pattern uses a 12-hour clock.
		returnValue.put(TimeData.HOUR, cal.get(Calendar.HOUR_OF_DAY));
		returnValue.put(TimeData.MINUTE, cal.get(Calendar.MINUTE));
		returnValue.put(TimeData.SECOND, cal.get(Calendar.SECOND));
		returnValue.put(TimeData.MILLISECOND, cal.get(Calendar.MILLISECOND));
		return returnValue;
	}
	
	/**
	 * @param columnIndex if the column index < 0
	 * @return key: day - <br>{@link DateData#DAY}, <br>{@link DateData#MONTH}, <br>
	 * {@link DateData#YEAR}, <br>hour - {@link TimeData#HOUR}, <br>
	 * {@link TimeData#MINUTE}, <br>
	 * {@link TimeData#SECOND} or <br>
	 * {@link TimeData#MILLISECOND}
	 * */
	public EnumMap<DateAndTimeData, Integer> getDateAndTime(int columnIndex) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Column index exceeds number of columns");
		}
		if (columnIndex >= currentLineData.size()){
			throw new Exception("Column index > exeeds number of columns in line " + currentLineNumber);
		}
		
		String dateAndTimeString = removeQulifierIfItExists(currentLineData.get(columnIndex));
		
		Date date;
		try{
			date = dateAndTimeFormat.parse(dateAndTimeString);
		} catch(NumberFormatException e){
			throw new Exception("Wrong date and time format: '" + dateAndTimeString + "'", e);
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		EnumMap<DateAndTimeData, Integer> returnValue = new EnumMap<DateAndTimeData, Integer>(DateAndTimeData.class); 
		returnValue.put(DateAndTimeData.DAY, cal.get(Calendar.DAY_OF_MONTH));
		returnValue.put(DateAndTimeData.MONTH, cal.get(Calendar.MONTH)+1);
		returnValue.put(DateAndTimeData.YEAR, cal.get(Calendar.YEAR));
		returnValue.put(DateAndTimeData.HOUR, cal.get(Calendar.HOUR_OF_DAY));
		returnValue.put(DateAndTimeData.MINUTE, cal.get(Calendar.MINUTE));
		returnValue.put(DateAndTimeData.SECOND, cal.get(Calendar.SECOND));
		returnValue.put(DateAndTimeData.MILLISECOND, cal.get(Calendar.MILLISECOND));
		return returnValue;
	}
	
	/**
	 * @param columnName if there is no such column
	 * @return key: day - <br>{@link DateData#DAY}, <br>{@link DateData#MONTH} or<br>
	 * {@link DateData#YEAR}
	 * */
	public EnumMap<DateData, Integer> getDate(String columnName) throws Exception{
		try{
			return getDate(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get date for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}
	
	/**
	 * @param columnName if there is no such column
	 * @return key: day - <br>{@link DateData#DAY}, <br>{@link DateData#MONTH}, <br>
	 * {@link DateData#YEAR}, <br>hour - {@link TimeData#HOUR}, <br>
	 * {@link TimeData#MINUTE}, <br>
	 * {@link TimeData#SECOND} or <br>
	 * {@link TimeData#MILLISECOND}
	 * */
	public EnumMap<DateAndTimeData, Integer> getDateAndTime(String columnName) throws Exception{
		try{
			return getDateAndTime(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get date and time for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}

	/**
	 * @param columnName if there is no such column
	 * @return key: hour - {@link TimeData#HOUR}, <br>
	 * {@link TimeData#MINUTE}, <br>
	 * {@link TimeData#SECOND} or <br>
	 * {@link TimeData#MILLISECOND}
	 * */
	public EnumMap<TimeData, Integer> getTime(String columnName) throws Exception{
		try{
			return getTime(this.getColumnIndex(columnName));					
		}catch(Exception e){
			throw new Exception("Could not get time for column with name '" + columnName + "' at line #" + currentLineNumber + ".", e);
		}
	}
	
	
	/**
	 * The constructor replaces a null qualifier with "". With "" the value is returned unchanged,
	 * because startsWith and endsWith are then always true and the substring covers the whole
	 * string.
	 */
	private String removeQulifierIfItExists(String data){
		if (valueQualifier == null){
			return data;
		}
		//*** Remove value encloser(s) if necessary
		if (data.startsWith(valueQualifier) && data.endsWith(valueQualifier)){
			return data.substring(valueQualifier.length(), data.length() - valueQualifier.length());
		}
		return data;
	}
	
	public enum DateAndTimeData{
		DAY,
		MONTH,
		YEAR,
		HOUR,
		MINUTE,
		SECOND, 
		MILLISECOND
	}
	public enum TimeData{
		HOUR,
		MINUTE,
		SECOND,
		MILLISECOND
	}
	public enum DateData{
		DAY,
		MONTH,
		YEAR
	}

	public String getCurrentLine() {
		return currentLine;
	}
}
