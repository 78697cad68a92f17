/*
 * Static helpers for reading and writing text and binary data through files, URLs and streams,
 * plus directory walking, copying, deletion and small file-name utilities. Text readers wrap the
 * source in a BufferedReader and pull it with readLine, which strips the line terminators; each
 * method then either re-adds "\n", joins lines with no separator, or collects them into an array,
 * Vector or List. Byte readers either size one buffer from getFileLength or File.length, or grow a
 * ByteArrayOutputStream in fixed chunks when the size is unknown. Tree operations build on
 * getAllSubFilesAndFoldersRecursive, which lists each directory's contents before the directory
 * itself. No state is shared: every method is static and the private constructor blocks
 * instantiation.
 */
package de.renlezo.generalclasses.bl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Helper methods to read and write files.
 * 
 */
public class EasyFile {
	/**
	 * Private so no instance can be created; the class is used only through its static methods.
	 */
	private EasyFile() {}

	/**
	 * Concatenates all lines with no separator, so a file holding "a\nb\n" yields "ab". The
	 * InputStreamReader has no charset argument, so the platform default decodes the bytes.
	 */
	public static String readLineFileToString(String filename) throws Exception {
		StringBuffer sbuf = new StringBuffer();
		BufferedReader fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(filename))));
		String aktLine;
		while (true) {
			try {
				aktLine = fileStream.readLine();
			} catch (Exception e) {
				// Closes the reader before rethrowing so a read failure does not leave the file
				// open. An exception from close itself is swallowed so the original one
				// propagates.
				try{fileStream.close();}catch(Exception e2){}
				throw e;
			}
			if (aktLine == null)
				break;
			sbuf.append(aktLine);
		}
		fileStream.close();
		return sbuf.toString();
	}

	/**
	 * Appends "\n" after every line, including the last, so "a\r\nb" comes back as "a\nb\n". Any
	 * failure, including openStream, is rethrown as a plain Exception carrying only the message
	 * text; the cause is not chained.
	 */
	public static String readLineFileToString(URL url) throws Exception {
		try {
			StringBuffer sbuf = new StringBuffer();
			BufferedReader fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(url.openStream())));
			String aktLine;
			while (true) {
				aktLine = fileStream.readLine();
				if (aktLine == null)
					break;
				sbuf.append(aktLine);
				sbuf.append("\n");
			}
			fileStream.close();
			return sbuf.toString();
		} catch (Exception e) {
			throw new Exception("Error while reading file '" + url + "'[EasyFile.readLineFileToString(URL)]:\n" + e.getMessage());
		}
	}
	
	/**
	 * Same as the URL reader above, but the lines are joined with no separator. The error text
	 * reuses the name readLineFileToString(URL).
	 */
	public static String readLineFileToStringIgnoreLineBreaks(URL url) throws Exception {
		try {
			StringBuffer sbuf = new StringBuffer();
			BufferedReader fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(url.openStream())));
			String aktLine;
			while (true) {
				aktLine = fileStream.readLine();
				if (aktLine == null)
					break;
				sbuf.append(aktLine);
			}
			fileStream.close();
			return sbuf.toString();
		} catch (Exception e) {
			throw new Exception("Error while reading file '" + url + "'[EasyFile.readLineFileToString(URL)]:\n" + e.getMessage());
		}
	}
	

	/**
	 * This method reads the first line from a text file.
	 * 
	 * @param filename
	 * @return The content of a the first line from the specified text file.
	 * @throws Exception
	 *             if the specified file can not be read.
	 */
	public static String readFirstLineFromFileToString(String filename) throws Exception {
		String result;
		BufferedReader fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(filename))));

		result = fileStream.readLine();

		fileStream.close();
		// readLine returns null only when the file is empty, so an empty file gives "" instead of
		// null.
		if (result == null)
			return "";
		return result;
	}

	/**
	 * Lines are joined with "\n" and then split again by a StringTokenizer. The tokenizer merges
	 * consecutive delimiters and yields no empty tokens, so blank lines vanish: lines "a", "", "b"
	 * give ["a","b"]. An empty file, or one holding only blank lines, returns null rather than an
	 * empty array.
	 */
	public static String[] readLineFileToStringArray(String filename) throws Exception {
		StringBuffer sbuf = new StringBuffer();
		BufferedReader fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(filename))));
		String aktLine;
		int i, tokencount;
		boolean finished = false;
		while (!finished) {
			aktLine = fileStream.readLine();
			if (aktLine != null) {
				sbuf.append(aktLine);
				sbuf.append("\n");
			} else {
				fileStream.close();
				// Cleared after closing so the check below does not close the reader a second
				// time.
				fileStream = null;
				finished = true;
			}
		}
		if (fileStream != null)
			fileStream.close();
		StringTokenizer tokyn = new StringTokenizer(sbuf.toString(), "\n");
		tokencount = tokyn.countTokens();
		if (tokencount <= 0)
			return null;
		String[] result = new String[tokencount];
		for (i = 0; i < tokencount; i++) {
			result[i] = tokyn.nextToken();
		}
		return result;
	}

	/**
	 * Keeps every line, blank ones included, in file order. An empty file gives an empty Vector.
	 */
	public static Vector<String> readLineFileToStringVector(String filename) throws Exception {
		BufferedReader fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(filename))));
		String aktLine;
		boolean finished = false;
		Vector<String> resultvector = new Vector<String>();
		while (!finished) {
			aktLine = fileStream.readLine();
			if (aktLine != null) {
				resultvector.add(aktLine);
			} else {
				fileStream.close();
				fileStream = null;
				finished = true;
			}
		}
		if (fileStream != null)
			fileStream.close();
		return resultvector;
	}

	public static List<String> readLineFileToStringList(File file) throws Exception {
		// Delegates to the String overload using the absolute path.
		return readLineFileToStringList(file.getAbsolutePath());
	}
	
	/**
	 * Unlike the array reader, blank lines are kept as empty strings. An empty file gives an empty
	 * list.
	 */
	public static List<String> readLineFileToStringList(String filename) throws Exception {
		BufferedReader fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(filename))));
		String aktLine;
		boolean finished = false;
		List<String> resultList = new ArrayList<String>();
		while (!finished) {
			aktLine = fileStream.readLine();
			if (aktLine != null) {
				resultList.add(aktLine);
			} else {
				fileStream.close();
				fileStream = null;
				finished = true;
			}
		}
		if (fileStream != null)
			fileStream.close();
		return resultList;
	}

	public static String[] readLineFileFromURLAndFileNameToStringArray(URL url, String filename) throws Exception {
		URL filenameURL;
		StringBuffer sbuf = new StringBuffer();
		BufferedInputStream input;
		InputStreamReader fileStream ;
		String aktLine;
		int i, tokencount;
		boolean finished = false;
		// Records the stage that is running so the open-failure message can say where it stopped.
		String step= "";
		BufferedReader fileStream2;
		
		try {
			step = "create source url";
			filenameURL = new URL(url, filename);
			
			step = "open url stream";
		} catch (Exception e) {
			throw new Exception("Error while opening file! (could not create url)[EasyFile.readLineFileFromURLAndFileNameToStringArray]:\n" + e.getMessage());
		}
		try {
			input = new BufferedInputStream(filenameURL.openStream());
			step = "get InputStreamReader";
			fileStream = new InputStreamReader(input);
			step = "get BufferedReader";
			fileStream2 = new BufferedReader(fileStream);
		} catch (Exception e) {
			// filenameURL is definitely assigned here, because a failure in the first block
			// already threw.
			throw new Exception("Error while opening file! (url = '"+filenameURL.toString()+"') (step="+step+")[EasyFile.readLineFileFromURLAndFileNameToStringArray]:\n" + e.getMessage(), e);
		}
		try {
			while (!finished) {
				aktLine = fileStream2.readLine();
				if (aktLine != null) {
					sbuf.append(aktLine);
					sbuf.append("\n");
				} else {
					fileStream2.close();
					finished = true;
				}
			}
			StringTokenizer tokyn = new StringTokenizer(sbuf.toString(), "\n");
			tokencount = tokyn.countTokens();
			if (tokencount <= 0)
				return null;
			String[] result = new String[tokencount];
			for (i = 0; i < tokencount; i++) {
				result[i] = tokyn.nextToken();
			}
			return result;
		} catch (Exception e) {
			// Closes the reader on a read error, then wraps the error with the cause chained.
			try{fileStream2.close();}catch(Exception ee){}
			throw new Exception("Error while reading file![EasyFile.readLineFileFromURLAndFileNameToStringArray]:\n" + e.getMessage(), e);
		}
	}
	
	/**
	 * Keeps blank lines as empty strings. Open failures report the URL and the last stage reached;
	 * read failures chain the cause.
	 */
	public static List<String> readLineFileToStringList(URL url) throws Exception {
		BufferedInputStream input;
		InputStreamReader fileStream;
		String aktLine;
		boolean finished = false;
		String step= null;
		BufferedReader fileStream2;
		
		try {
			step = "open url stream";
			input = new BufferedInputStream(url.openStream());
			step = "get InputStreamReader";
			fileStream = new InputStreamReader(input);
			step = "get BufferedReader";
			fileStream2 = new BufferedReader(fileStream);
		} catch (Exception e) {
			throw new Exception("Error while opening file! (url = '"+url.toString()+"') (step="+step+")", e);
		}

		List<String> resultList = new ArrayList<String>();
		try {
			while (!finished) {
				aktLine = fileStream2.readLine();
				if (aktLine != null) {
					resultList.add(aktLine);
				} else {
					fileStream2.close();
					finished = true;
				}
			}
		} catch (Exception e) {
			try{fileStream.close();}catch(Exception ee){}
			try{input.close(); }catch(Exception ee){}
			throw new Exception("Error while reading file from url '"+url+"'", e);
		}
		// The reader was already closed at end of data. These extra closes are wrapped so any
		// exception they raise is ignored and the list is still returned.
		try{fileStream.close();}catch(Exception ee){}
		try{input.close(); }catch(Exception ee){}
		
		return resultList;
	}
	
	/**
	 * FileWriter truncates an existing file and encodes with the platform default charset. Each
	 * element is followed by "\n", so ["a","b"] writes "a\nb\n". A null element fails at
	 * data[i].length().
	 */
	public static void writeLineStringArrayToFile(String filename, String[] data) throws Exception {
		FileWriter fw = new FileWriter(filename);
		for (int i = 0; i < data.length; i++) {
			fw.write(data[i], 0, data[i].length());
			fw.write("\n", 0, "\n".length());
		}
		fw.close();
	}

	/**
	 * Same format as the array writer, written in the Vector's iteration order.
	 */
	public static void writeLineStringVectorToFile(String filename, Vector<String> data) throws Exception {
		FileWriter fw = new FileWriter(filename);
		Iterator<String> it = data.iterator();
		String s;
		while (it.hasNext()) {
			s = it.next();
			fw.write(s, 0, s.length());
			fw.write("\n", 0, "\n".length());
		}
		fw.close();
	}
	
	/**
	 * Same format as the other line writers. Any failure is rethrown with the file name and the
	 * original exception as cause.
	 */
	public static void writeLineStringListToFile(String filename, List<String> data) throws Exception {
		try{
			FileWriter fw = new FileWriter(filename);
			Iterator<String> it = data.iterator();
			String s;
			while (it.hasNext()) {
				s = it.next();
				fw.write(s, 0, s.length());
				fw.write("\n", 0, "\n".length());
			}
			fw.close();
		}catch(Exception e){
			throw new Exception("Could not write data to file '"+filename+"'", e);
		}	
	}
	
	
	/**
	 * Writes data[firstIndex..lastIndex] inclusive, each element followed by "\n"; with 4
	 * elements, first 1 and last 2 writes two lines.
	 */
	public static void writeLineStringArrayToFile(String filename, String[] data, int firstIndex, int lastIndex) throws Exception {
		FileWriter fw;

		// All arguments, and every element in the range, are checked before the FileWriter is
		// created. A rejected call therefore leaves an existing file untouched instead of
		// truncating it.
		if (firstIndex > lastIndex)
			throw new Exception("[Exception in EasyFile.writeLineStringArrayToFile:firstIndex>lastIndex!");
		if (firstIndex < 0)
			throw new Exception("[Exception in EasyFile.writeLineStringArrayToFile:firstIndex<0!");
		if (lastIndex >= data.length)
			throw new Exception("[Exception in EasyFile.writeLineStringArrayToFile:lastIndex >= data.length!");
		if (filename == null)
			throw new Exception("[Exception in EasyFile.writeLineStringArrayToFile:path-parameter is null!");
		for (int i = firstIndex; i <= lastIndex; i++) {
			if (data[i] == null)
				throw new Exception("[Exception in EasyFile.writeLineStringArrayToFile:data[" + i + "] = null!]");
		}
		try {
			fw = new FileWriter(filename);
		} catch (IOException e) {
			throw new Exception("[Exeption in EasyFile.writeLineStringArrayToFile:IOException while opening '" + filename + "':" + e.toString() + "]");
		}
		try {
			for (int i = firstIndex; i <= lastIndex; i++) {
				fw.write(data[i], 0, data[i].length());
				fw.write("\n", 0, "\n".length());
			}
		} finally {
			fw.close();
		}
	}

	/**
	 * Overwrites the file with data exactly as given; no line break is added.
	 */
	public static void writeStringToFile(String filename, String data) throws Exception {
		FileWriter fw = new FileWriter(filename);
		fw.write(data, 0, data.length());
		fw.close();
	}

	public static void addStringToFile(String filename, String data) throws Exception {
		// The append flag creates the file if it is missing and otherwise writes after the
		// existing content, with no separator.
		FileWriter fw = new FileWriter(filename, true);
		fw.write(data, 0, data.length());
		fw.close();
	}
	
	public static void addLineToFile(String filename, String data) throws Exception {
		// Appends data followed by "\n", so repeated calls build one line per call.
		FileWriter fw = new FileWriter(filename, true);
		fw.write(data, 0, data.length());
		fw.write("\n", 0, "\n".length());
		fw.close();		
	}

	public static boolean doesFileExist(String filename) {
		File testfile;
		try {
			// new File throws NullPointerException for a null name; that case is reported as false
			// instead of propagating.
			testfile = new File(filename);
		} catch (Exception e) {
			return false;
		}
		return testfile.exists();
	}

	/**
	 * Truncates or creates the file and writes the bytes unchanged. Failures are rewrapped with
	 * only the message text.
	 */
	public static void writeFile(String filename, byte[] data) throws Exception {
		try {
			FileOutputStream fos = new FileOutputStream(filename);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			throw new Exception("Error while writing to '" + filename + "' :" + e.getMessage() + "[EasyFile.writeFile]");
		}
	}

	/**
	 * File-typed twin of the String overload, with the same truncating behaviour.
	 */
	public static void writeFile(File file, byte[] data) throws Exception {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			throw new Exception("Error while writing to '" + file + "' :" + e.getMessage() + "[EasyFile.writeFile]");
		}
	}
	
	public static void appendToFile(String filename, byte[] data) throws Exception {
		try {
			// The append flag keeps the existing bytes and adds data after them.
			FileOutputStream fos = new FileOutputStream(filename, true);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			throw new Exception("Error while writing to '" + filename + "' :" + e.getMessage() + "[EasyFile.appendToFile]");
		}
	}

	/**
	 * Writes the three arrays back to back, so lengths 2, 3 and 1 give a 6-byte file in argument
	 * order.
	 */
	public static void writeFile(String filename, byte[] data1, byte[] data2, byte[] data3) throws Exception {
		try {
			FileOutputStream fos = new FileOutputStream(filename);
			fos.write(data1);
			fos.write(data2);
			fos.write(data3);
			fos.close();
		} catch (Exception e) {
			throw new Exception("Error while writing to '" + filename + "' :" + e.getMessage() + "[EasyFile.writeFile]");
		}
	}

	/**
	 * Writes the given data1 and data2 arrays one after another
	 * 
	 * @param filename
	 * @param data1
	 * @param data2
	 * @throws Exception
	 */
	public static void writeFile(String filename, byte[] data1, byte[] data2) throws Exception {
		try {
			FileOutputStream fos = new FileOutputStream(filename);
			fos.write(data1);
			fos.write(data2);
			fos.close();
		} catch (Exception e) {
			throw new Exception("Error while writing to '" + filename + "' :" + e.getMessage() + "[EasyFile.writeFile]");
		}
	}

	public static long getFileLength(String filename) throws Exception {
		long result;
		File testfile;
		// Separate checks give distinct messages for a missing path and a directory; File.length
		// alone would not raise either case.
		testfile = new File(filename);
		if (!testfile.exists())
			throw new Exception("Error:  File '" + filename + "' does not exist![EasyFile.getFileLength()]");
		if (!testfile.isFile())
			throw new Exception("Error: '" + filename + "' is not a file![EasyFile.getFileLength()]");
		result = testfile.length();
		return result;
	}

	/**
	 * Reads one byte per call until numberOfBytes are read or the file ends, then copies into an
	 * array of the count actually read. A 3-byte file asked for 10 bytes gives 3 bytes. The long
	 * length is cast to int.
	 */
	public static byte[] readFirstBytesFromFile(String filename, int numberOfBytes) throws Exception {
		int filelength, readbytes;
		int aktsingleread;
		try {
			filelength = (int) EasyFile.getFileLength(filename);
			// An empty file or a zero request returns an empty array without opening a stream.
			if (filelength == 0 || numberOfBytes == 0)
				return new byte[0];
			byte[] result = new byte[numberOfBytes];
			FileInputStream fin = new FileInputStream(filename);

			readbytes = 0;
			do {
				aktsingleread = fin.read();
				if (aktsingleread == -1)
					break;
				result[readbytes] = (byte) aktsingleread;
				readbytes++;
				if (readbytes >= numberOfBytes)
					break;
			} while (true);
			fin.close();
			byte[] result2 = new byte[readbytes];
			for (int i = 0; i < readbytes; i++) {
				result2[i] = result[i];
			}
			return result2;
		} catch (Exception e) {
			throw new Exception("Error while reading file", e);
		}
	}

	/**
	 * Bytes before startBytePos are read and discarded. Stored bytes start at index 0 of result,
	 * and the loop stops at end of file or once numberOfBytes have been stored. With start 4 and
	 * count 3, bytes 0 to 6 are read and bytes 4, 5 and 6 land at indices 0 to 2. A start at or
	 * past the end returns an empty array.
	 */
	public static byte[] readBytesFromFile(String filename, int startBytePos, int numberOfBytes) throws Exception {
		int filelength, readbytes;
		int aktsingleread;
		try {
			filelength = (int) EasyFile.getFileLength(filename);
			filelength -= startBytePos;
			if (filelength <= 0)
				return new byte[0];
			byte[] result = new byte[filelength];
			FileInputStream fin = new FileInputStream(filename);

			readbytes = 0;
			do {
				aktsingleread = fin.read();
				if (aktsingleread == -1)
					break;
				if (readbytes >= startBytePos) {
					result[readbytes - startBytePos] = (byte) aktsingleread;
				}
				readbytes++;
				if (readbytes - startBytePos >= numberOfBytes)
					break;
			} while (true);
			fin.close();
			return result;
		} catch (Exception e) {
			throw new Exception("Error while reading file:" + e.getMessage() + "[EasyFile.readBytesFromFile(String, int, int)]");
		}

	}

	/**
	 * Reads the first numberOfBytes into skipdata and discards them, then returns every byte after
	 * them: a 10-byte file with numberOfBytes 4 gives bytes 4 to 9. If the file is not longer than
	 * numberOfBytes, the result is empty. Each read must fill its buffer in one call, or an
	 * exception is thrown.
	 */
	public static byte[] readLastBytesFromFile(String filename, int numberOfBytes) throws Exception {
		try {
			int filelength = (int) EasyFile.getFileLength(filename);
			filelength -= numberOfBytes;
			if (filelength <= 0)
				return new byte[0];
			byte[] result = new byte[filelength];
			byte[] skipdata = new byte[numberOfBytes];
			FileInputStream fin = new FileInputStream(filename);

			int readbytes;
			readbytes = fin.read(skipdata);
			if (readbytes != numberOfBytes)
				throw new Exception("Error while reading file: Could not read it at once (skip)[EasyFile.readBytesFromFile(String, int, int)]");

			readbytes = fin.read(result);
			if (readbytes != filelength)
				throw new Exception("Error while reading file: Could not read it at once[EasyFile.readBytesFromFile(String, int, int)]");
			fin.close();
			return result;
		} catch (Exception e) {
			throw new Exception("Error while reading file:" + e.getMessage() + "[EasyFile.readBytesFromFile(String, int, int)]");
		}
	}

	/**
	 * The buffer is sized from getFileLength, and one read must fill it or an exception is thrown.
	 * A zero-length file reads 0 bytes into an empty array; that matches the length, so an empty
	 * array comes back.
	 */
	public static byte[] readFile(String filename) throws Exception {
		try {
			int filelength = (int) EasyFile.getFileLength(filename);
			byte[] result = new byte[filelength];
			FileInputStream fin = new FileInputStream(filename);
			int readbytes;
			readbytes = fin.read(result);
			if (readbytes != filelength) {
				fin.close();
				throw new Exception("Error while reading file: Could not read file at once[EasyFile.readFile()]");
			}
			fin.close();
			return result;
		} catch (Exception e) {
			throw new Exception("Error while reading file:" + e.getMessage() + "[EasyFile.readFile()]");
		}
	}
	
	/**
	 * Reads in 1024-byte chunks into a growing ByteArrayOutputStream, so the size need not be
	 * known in advance. End of stream is signalled by -1.
	 */
	public static byte[] readFile(URL url) throws Exception {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		
		DataInputStream in = null;
		try {
			in = new DataInputStream (new BufferedInputStream (url.openStream()));
			boolean finished = false;
			int readbytes;
			while (!finished) {
				readbytes = in.read(buffer);
				if (readbytes == -1) {
					finished = true;
				} else {
					result.write(buffer, 0, readbytes);
				}
			}
			in.close();
		} catch (Exception e) {
			// If openStream failed, in is still null; the exception from close is swallowed so the
			// wrapped original is what propagates.
			try{in.close();}catch(Exception e2){}
			throw new Exception("Error while reading file from url '"+url+"'", e);
		}
		return result.toByteArray();
	}

	public static byte[] readFile(File file) throws Exception {
		try {
			// Uses File.length directly, without getFileLength's existence and is-file checks. A
			// missing file then fails when the FileInputStream is opened, and that failure is
			// wrapped with its cause.
			int filelength = (int) file.length();
			byte[] result = new byte[filelength];
			FileInputStream fin = new FileInputStream(file);
			int readbytes;
			readbytes = fin.read(result);
			if (readbytes != filelength) {
				fin.close();
				throw new Exception("Error while reading file: Could not read file at once");
			}
			fin.close();
			return result;
		} catch (Exception e) {
			throw new Exception("Error while reading file", e);
		}
	}

	/**
	 * Returns the file content up to the first zero byte, excluding the zero byte.
	 * 
	 * @param filename
	 * @return
	 * @throws Exception
	 */
	public static byte[] readFileUntilZero(String filename) throws Exception {
		try {
			int filelength = (int) EasyFile.getFileLength(filename);
			// The whole file length is an upper bound, since no more bytes than the file holds can
			// be copied. A file without a zero byte comes back complete.
			byte[] result = new byte[filelength];
			FileInputStream fin = new FileInputStream(filename);
			int resultbytes, aktsingleread;

			resultbytes = 0;
			byte aktbyte;
			while (true) {
				aktsingleread = fin.read();
				if (aktsingleread == -1)
					break;
				aktbyte = (byte) aktsingleread;
				// Only a read value of 0 becomes byte 0, so the first NUL ends the copy and is not
				// included.
				if (aktbyte == 0)
					break;
				result[resultbytes] = aktbyte;
				resultbytes++;
			}
			byte[] result2 = new byte[resultbytes];
			for (int i = 0; i < resultbytes; i++) {
				result2[i] = result[i];
			}
			fin.close();
			return result2;
		} catch (Exception e) {
			throw new Exception("Error while reading file:" + e.getMessage() + "[EasyFile.readFile()]");
		}
	}

	/**
	 * Copies in 10 KB chunks; the target is created or truncated. Only IOException is wrapped with
	 * source and target paths; other exceptions propagate unchanged.
	 */
	public static void copy(File source, File target) throws Exception {

		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buf = new byte[10 * 1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			// Best-effort cleanup: any exception here, including one from a stream that was never
			// opened, is swallowed so the wrapped IOException is what the caller sees.
			try {
				in.close();
				out.close();
			} catch (Exception e2) {
			}
			throw new Exception("Error while coping file '" + source.getAbsolutePath() + "' to file '" + target.getAbsolutePath() + "'", e);
		}
	}
	
	public static void copy(String source, String target) throws Exception{
		// Convenience overload that wraps both paths in File objects.
		EasyFile.copy(new File(source), new File(target));
	}

	/**
	 * A base that is a plain file is added as itself. Any other base is expanded into its
	 * descendants, without the base itself; a missing base adds nothing. Paths go into a TreeSet,
	 * so overlapping bases such as /a and /a/b list each path once, and the result is sorted by
	 * path string.
	 */
	public static List<File> getAllSubFilesAndFolders(List<File> baseDirs) {
		SortedSet<String> resultSet = new TreeSet<String>();
		for (File baseDir: baseDirs){
			if (baseDir.isFile()){
				if (!resultSet.contains(baseDir.getPath())){
					resultSet.add(baseDir.getPath());
				}
				continue;
			}
			File[] subFilesSingle = getAllSubFilesAndFolders(baseDir);
			for (int i=0;i<subFilesSingle.length;i++){
				if (!resultSet.contains(subFilesSingle[i].getPath())){
					resultSet.add(subFilesSingle[i].getPath());
				}	
			}
		}
		List<File> result = new ArrayList<File>();
		for(String path: resultSet){
			File file = new File(path);
			result.add(file);
		}
		return result;
	}	
	
	
	/**
	 * listFiles returns null for a non-directory or an I/O error, which is treated as no children.
	 * Each directory's descendants are added before the directory itself: for d holding x and
	 * sub/y, the result is [d/x, d/sub/y, d/sub]. The filter applies at every level, so a rejected
	 * directory is not descended into.
	 */
	private static List<File> getAllSubFilesAndFoldersRecursive(File baseDir, FilenameFilter filter) {
		File[] files;
		if (filter != null){
			files = baseDir.listFiles(filter);
		}else{
			files = baseDir.listFiles();
		}
		if (files == null)
			files = new File[] {};
		List<File> result = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				result.addAll(getAllSubFilesAndFoldersRecursive(files[i], filter));
			}
			result.add(files[i]);
		}
		return result;
	}

	/**
	 * Full unfiltered walk below baseDir, copied into an array in the recursive order.
	 */
	public static File[] getAllSubFilesAndFolders(File baseDir) {
		List<File> result = EasyFile.getAllSubFilesAndFoldersRecursive(baseDir, null);
		
		File[] resultArray = new File[result.size()];
		for (int i=0;i<result.size();i++){
			resultArray[i] = result.get(i);
		}
		return resultArray;
	}
	
	/**
	 * Same walk as the unfiltered overload, with filter applied to every listing.
	 */
	public static File[] getAllSubFilesAndFolders(File baseDir, FilenameFilter filter) {
		List<File> result = EasyFile.getAllSubFilesAndFoldersRecursive(baseDir, filter);
		
		File[] resultArray = new File[result.size()];
		for (int i=0;i<result.size();i++){
			resultArray[i] = result.get(i);
		}
		return resultArray;
	}

	/**
	 * Checks only for these eight characters, so an empty name gives false. A null name fails at
	 * the first indexOf.
	 */
	public static boolean doesFileNameContainsIllegalCharacters(String filename) {
		if (filename.indexOf('\\') >= 0)
			return true;
		if (filename.indexOf('/') >= 0)
			return true;
		if (filename.indexOf(':') >= 0)
			return true;
		if (filename.indexOf('*') >= 0)
			return true;
		if (filename.indexOf('?') >= 0)
			return true;
		if (filename.indexOf('<') >= 0)
			return true;
		if (filename.indexOf('>') >= 0)
			return true;
		if (filename.indexOf('|') >= 0)
			return true;
		return false;
	}

	/**
	 * Each unit is chosen by rounding, so half a unit already counts. 536870912 bytes gives
	 * round(0.5) = 1, shown as "1 GB", and 1023 bytes shows as "1 KB". 511 bytes rounds to 0 KB,
	 * so it shows as "511 bytes". 1 gives "1 byte", 0 gives "0 bytes", and negative values fall
	 * through to "bytes".
	 */
	public static String getBytesOrKBOrMBOrGBString(long numberOfBytes) {
		long temp;
		double d = numberOfBytes;
		temp = Math.round(d / 1073741824);

		if (temp > 0)
			return temp + " GB";
		temp = Math.round(d / 1048576);
		if (temp > 0)
			return temp + " MB";
		temp = Math.round(d / 1024);
		if (temp > 0)
			return temp + " KB";
		if (numberOfBytes == 1)
			return numberOfBytes + " byte";
		return numberOfBytes + " bytes";
	}

	/**
	 * Counts readLine results, so a last line without a terminator still counts: "a\nb" gives 2,
	 * "a\n" gives 1 and an empty file gives 0.
	 */
	public static int getNumberOfLines(String filename) throws Exception {
		BufferedReader fileStream;
		String aktLine;
		int result = 0;
		try {
			 fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(filename))));
		} catch (Exception e) {
			throw new Exception("Could not open file '" + filename + "'", e);
		}
		boolean finished = false;
		try {
			do {
				aktLine = fileStream.readLine();
				if (aktLine != null) {
					result++;
				} else {
					fileStream.close();
					fileStream = null;
					finished = true;
				}
			}while (!finished);
		} catch (Exception e) {
			if (fileStream != null)
				try {
					fileStream.close();
				} catch (Exception e2) {
				}
			throw new Exception("Could not read from file '" + filename + "'", e);
		}

		if (fileStream != null){
			fileStream.close();
		}
		return result;
	}
	
	/**
	 * Recurses up to the root and adds each parent after its own ancestors, giving root first. For
	 * /x/y/z.txt the result is [/, /x, /x/y]; a name with no parent gives an empty list.
	 */
	public static List<File> getAllParents(File file) {
		List<File> result = new ArrayList<File>();
		File parentFile = file.getParentFile();
		if (parentFile == null){
			return result;
		}
		List<File> parentsResult = getAllParents(parentFile);
		result.addAll(parentsResult);
		result.add(parentFile);
		return result;
	}

	/**
	 * Counts lines like the file overload; closing the reader at end of data also closes the
	 * caller's stream.
	 */
	public static int getNumberOfLines(InputStream inputStream) throws Exception {
		BufferedReader fileStream;
		String aktLine;
		int result = 0;
		try {
			 fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(inputStream)));
		} catch (Exception e) {
			throw new Exception("Could not create buffered reader for input stream", e);
		}
		boolean finished = false;
		try {
			do {
				aktLine = fileStream.readLine();
				if (aktLine != null) {
					result++;
				} else {
					fileStream.close();
					fileStream = null;
					finished = true;
				}
			}while (!finished);
		} catch (Exception e) {
			if (fileStream != null)
				try {
					fileStream.close();
				} catch (Exception e2) {
				}
			throw new Exception("Could not read from input stream", e);
		}

		if (fileStream != null){
			fileStream.close();
		}
		return result;
	}

	/**
	 * Appends "\n" after every line and closes the caller's stream when done.
	 */
	public static String readLineInputStreamToString(InputStream inputStream) throws Exception {
		StringBuffer sbuf = new StringBuffer();
		BufferedReader fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(inputStream)));
		String aktLine;
		while (true) {
			aktLine = fileStream.readLine();
			if (aktLine == null) break;
			sbuf.append(aktLine);
			sbuf.append("\n");
		}
		fileStream.close();
		return sbuf.toString();
	}

	/**
	 * Deletes depth-first, children before their directory, because File.delete fails on a
	 * non-empty directory. A missing path returns silently. The first failed delete throws, and
	 * entries removed before it stay removed.
	 */
	public static void deleteTree(File file) throws Exception {
		if (!file.exists()){
			return;
		}
		if (file.isDirectory()){
			File[] subFiles = file.listFiles();
			if (subFiles != null){
				for (File subFile: subFiles){
					deleteTree(subFile);
				}
			}
		}
		boolean deleteSuccess = file.delete();
		if (!deleteSuccess){
			throw new Exception("Could not delete file '"+file.getAbsolutePath()+"'");
		}
	}

	/**
	 * Copies in 2 KB chunks until read returns -1. Neither stream is flushed or closed here.
	 */
	public static void writeAll(InputStream content, OutputStream output) throws IOException {
		byte[] buffer = new byte[2 * 1024];
		int bytesRead;
		while ((bytesRead = content.read(buffer, 0, buffer.length)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Deletes every descendant of element, but not element itself. File ordering compares path
	 * strings, and a directory's path is a prefix of its children's, so it sorts before them;
	 * after the reverse, /a/b/c comes before /a/b and each directory is emptied before its own
	 * delete.
	 */
	public static void deleteAllSubFilesAndDirs(File element) {
		List<File> allSubFiles = new ArrayList<File>();
		
		File[] allFilesArray = EasyFile.getAllSubFilesAndFolders(element);
		for (File currentFile: allFilesArray){
			allSubFiles.add(currentFile);
		}
		
		Collections.sort(allSubFiles);
		Collections.reverse(allSubFiles);
		for (File currentFile: allSubFiles){
			currentFile.delete();
		}
	}

	/**
	 * Reads in 2 KB chunks until end of stream and closes the stream only when autoClose is true.
	 */
	public static byte[] readAllStreamData(InputStream inputStream, boolean autoClose) throws Exception {
		if (inputStream == null) throw new Exception("input stream is null");
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream ();
		byte[] buffer = new byte[2 * 1024];
		int bytesRead;
		while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
			byteArrayOutputStream.write(buffer, 0, bytesRead);
		}
		if (autoClose)
			inputStream.close();
		return byteArrayOutputStream.toByteArray();
	}
	/**
	 * Leaves the stream open for the caller.
	 */
	public static byte[] readAllStreamData(InputStream inputStream) throws Exception {
		return readAllStreamData(inputStream, false);
	}

	/**
	 * Not recursive. Only regular files whose names end with ending, case-sensitively, are kept. A
	 * null listing, such as for a non-directory, gives an empty list.
	 */
	public static List<File> listFilesWithEnding(File dir, final String ending) throws Exception{
		File[] files = dir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				if (!file.isFile())return false;
				return file.getName().endsWith(ending);
			}
		});
		if (files == null){
			return new ArrayList<File>();
		}else{
			return EasyUtil.toList(files);
		}
	}

	/**
	 * Directories are accepted regardless of name. A file is accepted if its name ends with any
	 * entry of endings, upper-casing both sides when ignoreCase is set; empty endings accept only
	 * directories.
	 */
	public static FileFilter createFileChooserFileFilter(final String description, final Collection<String> endings, final boolean ignoreCase){
		return new FileFilter() {
			public boolean accept(File file) {
				if (file.isDirectory()) {
					return true;
				}
				for (String ending:endings){
					if (ignoreCase){
						if (file.getName().toUpperCase().endsWith(ending.toUpperCase()))return true;
					}else{
						if (file.getName().endsWith(ending))return true;
					}	
				}
				return false;
			}

			public String getDescription() {
				return description;
			}
		};
	}
	
	/**
	 * Returns the same File object when the name already ends with ending. Otherwise it appends
	 * ending to the absolute path, so a relative "report" with ".txt" becomes an absolute
	 * ".../report.txt".
	 */
	public static File ensureEnding(File file, String ending, boolean ignoreCase) {
		String fileName = file.getName();
		if (ignoreCase){
			if (fileName.toUpperCase().endsWith(ending.toUpperCase()))return file;
		}else{
			if (fileName.endsWith(ending))return file;
		}
		return new File(file.getAbsolutePath()+ending);
	}

	/**
	 * This method tries to rename/move the file. If this does not work
	 * it will copy the file and delete the source file.
	 * If the copying fails an exception is thrown. If the copying was
	 * successful but the source file could not be deleted a string describing the problem is returned,
	 * otherwise null is returned
	 * 
	 * @param from
	 * @param to
	 * @throws Exception
	 */
	public static String moveAndWarnOnProblems(File from, File to) throws Exception {
		boolean renameSuccessful = from.renameTo(to);
		if (!renameSuccessful){
			// copy throws if it fails, so the source is deleted only after a complete copy.
			EasyFile.copy(from, to);
			boolean successfulDelete = from.delete();
			if (!successfulDelete){
				return "Copied file from '"+from.getAbsolutePath()+"' to '"+to.getAbsolutePath()+"', but could not remove file '"+from.getAbsolutePath()+"'";
			}
		}
		return null;
	}

	/**
	 * Not recursive, and unlike listFilesWithEnding it tests names only, so matching directories
	 * are listed too. A null listing gives an empty list.
	 */
	public static List<File> listFilesWithEndings(File dir, final List<String> endings, final boolean ignoreCase) {
		File[] files = dir.listFiles(new FilenameFilter() {
			private List<String> endingsUpperCase = null;
			@Override
			public boolean accept(File dir, String name) {
				// The upper-cased endings are built once, on the first accept call, and reused for
				// every later name in the listing.
				if (ignoreCase && endingsUpperCase == null){
					endingsUpperCase = new ArrayList<String>();
					for (String ending: endings){
						endingsUpperCase.add(ending.toUpperCase());
					}
				}
				
				if (!ignoreCase){
					for (String ending:endings){
						if (name.endsWith(ending))return true;
					}
				}else{
					for (String endingUppercase:endingsUpperCase){
						if (name.toUpperCase().endsWith(endingUppercase))return true;
					}
				}
				return false;
			}
		});
		if (files == null){
			return new ArrayList<File>();
		}else{
			return EasyUtil.toList(files);
		}
	}

	public static void writeStringToFile(File file, String data) throws Exception {
		FileWriter fw = null;
		try {
			fw = new FileWriter(file);
			fw.write(data, 0, data.length());
		} finally {
			if (fw != null) {
				fw.close();
			}
		}
	}

	public static String getFileExtension(File file) {
		// Uses only the name part, so a dot in a parent directory does not count.
		return getFileExtension(file.getName());
	}

	public static String getFileExtension(String fileName) {
		// Takes the text after the last dot: "a.tar.gz" gives "gz", ".hidden" gives "hidden",
		// "name." gives "" and a name with no dot gives "".
		int posLastDot = fileName.lastIndexOf(".");
		if(posLastDot < 0) return "";
		return fileName.substring(posLastDot + 1);
	}

	/**
	 * Same output as readLineFileToString(URL), with "\n" after every line. The finally block
	 * closes the reader even when a read fails.
	 */
	public static String readLineFileToStringWithLineBreaks(String filename) throws Exception {
		BufferedReader fileStream = null;
		try {
			StringBuffer sbuf = new StringBuffer();
			fileStream = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(filename))));
			String aktLine;
			while (true) {
				aktLine = fileStream.readLine();
				if (aktLine == null)
					break;
				sbuf.append(aktLine);
				sbuf.append("\n");
			}
			return sbuf.toString();
		} finally {
			if (fileStream != null) {
				fileStream.close();
			}
		}
	}

	/**
	 * Each listed character becomes a bracketed word, and the suffix is appended unescaped: "a.b"
	 * with ".txt" gives "a[period]b.txt". Square brackets are escaped too, so a literal "[period]"
	 * in the input becomes "[openSquareBracket]period[closedSquareBracket]". Its output therefore
	 * differs from an escaped dot.
	 */
	public static String getFileNameWithEscapedCharacters(String fileName, String suffix) {
		StringBuffer result = new StringBuffer();
		for(char character: fileName.toCharArray()) {
			if (character == '[') {
				result.append("[openSquareBracket]");
			} else if (character == ']') {
				result.append("[closedSquareBracket]");
			} else if (character == '\\') {
				result.append("[backslash]");
			} else if (character == '/') {
				result.append("[slash]");
			} else if (character == '%') {
				result.append("[percent]");
			} else if (character == ':') {
				result.append("[column]");
			} else if (character == '<') {
				result.append("[less]");
			} else if (character == '>') {
				result.append("[greater]");
			} else if (character == '?') {
				result.append("[questionMark]");
			} else if (character == '!') {
				result.append("[exclamationMark]");
			} else if (character == '.') {
				result.append("[period]");
			} else if (character == '{') {
				result.append("[openCurleyBarcket]");
			} else if (character == '}') {
				result.append("[closedCurleyBarcket]");
			} else if (character == '=') {
				result.append("[equals]");
			} else if (character == '\"') {
				result.append("[doubleQuote]");
			} else if (character == '\'') {
				result.append("[singleQuote]");
			} else if (character == ';') {
				result.append("[semicolon]");
			} else if (character == ',') {
				result.append("[comma]");
			} else if (character == '*') {
				result.append("[star]");
			} else if (character == '|') {
				result.append("[pipe]");
			} else if (character == '#') {
				result.append("[number]");
			} else {
				result.append(character);
			}
		}
		result.append(suffix);
		return result.toString();
	}
}
