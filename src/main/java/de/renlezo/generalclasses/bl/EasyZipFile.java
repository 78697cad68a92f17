package de.renlezo.generalclasses.bl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers for writing and reading zip archives. Entry names are paths relative to a root
 * folder.
 */
public class EasyZipFile {

	private static int DEFAULT_COMPRESSION_LEVEL = 9;

	/**
	 * pack the whole folder and all sub folders.
	 * 
	 * @param sourceFolder
	 * @param destFile
	 * @throws Exception
	 * @throws NullPointerException
	 */
	public static void zipFolder(File sourceFolder, File destFile) throws Exception, NullPointerException{
		zipFolder(sourceFolder, destFile, DEFAULT_COMPRESSION_LEVEL);
	}

	/**
	 * pack the whole folder and all sub folders.
	 * 
	 * @param sourceFolder
	 * @param destFile
	 * @throws Exception
	 * @throws NullPointerException
	 */
	public static void zipFolder(File sourceFolder, File destFile, int compressionLevel) throws Exception, NullPointerException{
		System.out.println("<DB>EasyZipFile.java.zipFolder:" + "sourceFolder = '" + sourceFolder.getAbsolutePath() + ", destFile = '" + destFile.getAbsolutePath() + ", compressionLevel = " + compressionLevel);
		List<File> files = new ArrayList<File>();
		File[] allSubFilesAndFolders;
		try {
			// Both files and folders are passed on. zipFiles stores folders as empty directory
			// entries.
			allSubFilesAndFolders = EasyFile.getAllSubFilesAndFolders(sourceFolder);
		} catch (Exception e) {
			throw new Exception("Could not get sub files and folders of folder '" + sourceFolder + "'", e);
		}
		for (File subFile : allSubFilesAndFolders) {
			files.add(subFile);
		}
		
		try {
			// sourceFolder acts as the root, so entry names are relative to it.
			zipFiles(sourceFolder, files, destFile, compressionLevel);
		} catch (Exception e) {
			throw new Exception("Error during zipping file.", e);
		}
	}

	/**
	 * pack one file.
	 * 
	 * @param sourceFolder
	 * @param destFile
	 * @throws Exception
	 * @throws NullPointerException
	 */
	public static void zipFile(File sourceFolder, File entryFile, File destFile, int compressionLevel) throws Exception, NullPointerException{
		// entryFile must lie under sourceFolder, because sourceFolder is used to cut the entry
		// name from its absolute path.
		List<File> files = new ArrayList<File>();
		files.add(entryFile);
		zipFiles(sourceFolder, files, destFile, compressionLevel);
	}

	/**
	 * pack one file.
	 * 
	 * @param sourceFolder
	 * @param destFile
	 * @throws Exception
	 * @throws NullPointerException
	 */
	public static void zipFile(File sourceFolder, File entryFile, File destFile) throws Exception, NullPointerException{
		zipFile(sourceFolder, entryFile, destFile, DEFAULT_COMPRESSION_LEVEL);
	}

	/**
	 * pack some files.
	 * 
	 * @param files
	 * @param destFile
	 * @throws Exception
	 * @throws NullPointerException
	 */
	public static void zipFiles(File rootFolder, List<File> files, File destFile) throws Exception, NullPointerException{
		zipFiles(rootFolder, files, destFile, DEFAULT_COMPRESSION_LEVEL);
	}

	public static void appendFilesToArchive(File archiveFile, List<File> filesToAppend, File tempFile, File rootFolder, int compressionLevel) throws Exception{
		throw new Exception("Not implemented, yet!");
	}

	/**
	 * 
	 * @param rootFolder - used to calculate the file path on zip file, example: C:\somefolder\folder2\xyz.txt and
	 * rootFolderString = "C:\\somefolder", then the stored path will be 'folder2\xyz.txt'. If null then the absolute path without its first character will be stored!
	 * @param files - any files. Should not be folders. If a folder is given, then an empty folder is added.
	 * @param destFile
	 * @throws Exception
	 * @throws NullPointerException
	 */
	public static void zipFiles(File rootFolder, List<File> files, File destFile, int compressionLevel) throws Exception, NullPointerException{
		System.out.println("<DB>EasyZipFile.java.zipFiles:1");	
		String rootPath = "";
		if (rootFolder != null){
			rootPath = rootFolder.getAbsolutePath();
		}
		
		// The checks on the destination and the level run before the output file is opened, so a
		// rejected call leaves no file behind.
		if (destFile.isDirectory()){
			throw new Exception("The destination file '" + destFile.getAbsolutePath() + "' is a directory.");
		}
		
		// The allowed range is 0 to 9. setLevel below is a second guard for the same range.
		if (compressionLevel < 0){
			throw new Exception("compressionLevel may not be < 0!");
		}
		if (compressionLevel > 9){
			throw new Exception("compressionLevel may not be > 9!");
		}
		
		ZipOutputStream zout = null;
		FileOutputStream fout = null;
		FileInputStream in = null;
		try{
			System.out.println("<DB>EasyZipFile.java.zipFiles:2");	
			try {
				System.out.println("<DB>EasyZipFile.java.zipFiles:creating outputstream: destfile = '" + destFile.getAbsolutePath() + "'");	
				fout = new FileOutputStream(destFile);
				zout = new ZipOutputStream(fout);
				System.out.println("<DB>EasyZipFile.java.zipFiles:creating outputstream:done");	
			} catch (FileNotFoundException e) {
				throw new Exception("Cannot create file '" + destFile.getAbsolutePath() + "'", e);
			}
			System.out.println("<DB>EasyZipFile.java.zipFiles:3");	
			try {
				zout.setLevel(compressionLevel);	
			} catch(IllegalArgumentException e){
				destFile.delete();
				throw new Exception("Illegal compression level: " + compressionLevel, e);
			}
			System.out.println("<DB>EasyZipFile.java.zipFiles:entering for-loop");	
			for (int i = 0; i < files.size(); i++){
				System.out.println("<DB>EasyZipFile.java.zipFiles: accessing (#" + i + ")");	
				File currentFileToAdd = files.get(i);
				System.out.println("<DB>EasyZipFile.java.zipFiles:getting path. currentFilePath'" + currentFileToAdd.getAbsolutePath() + "' rootFilePathString = '" + rootPath + "'");	
				// The root path plus one separator character is cut off. For example, root
				// "C:\somefolder" and file "C:\somefolder\folder2\xyz.txt" give "folder2\xyz.txt".
				// With a null root, rootPath is "" and only the first character is dropped. A file
				// path shorter than rootPath plus one makes substring throw.
				String fileInZipPathString = currentFileToAdd.getAbsolutePath().substring(rootPath.length() + 1);
				
				System.out.println("<DB>EasyZipFile.java.zipFiles:zipping file '" + fileInZipPathString + "' start (#" + i + ")");	
				if (currentFileToAdd.isFile()){
					try {
						in = new FileInputStream(currentFileToAdd);
					} catch (FileNotFoundException e) {
						throw new Exception("Cannot find file '" + currentFileToAdd.getAbsolutePath() + "'");
						
					}
					
					zout.putNextEntry(new ZipEntry(fileInZipPathString));
					do {
						int available = in.available();
						if (available == 0){
							break;
						}
						if (available >= 1024){
							available = 1024;
						}
						byte[] bufferByte = new byte[available]; 
						in.read(bufferByte);
						zout.write(bufferByte);
					} while(true);
					zout.closeEntry();
					in.close();
				} else {
					// Anything that is not a plain file, including a path that does not exist,
					// becomes an entry ending in "/". ZipEntry treats such a name as a directory,
					// and no content is written for it.
					fileInZipPathString = fileInZipPathString + "/";
					zout.putNextEntry(new ZipEntry(fileInZipPathString));
				}
			}
			// finish writes the central directory. Without it the archive cannot be read as a zip
			// file.
			zout.finish();
			zout.close();
		} catch (Exception e) {
			// Any failure after the checks calls delete on the destination and rethrows wrapped.
			closeQuietly(in);
			closeQuietly(zout);
			closeQuietly(fout);
			destFile.delete();
			throw new Exception(e);
		}
	}

	/**
	 * Closes a stream that may be null, ignoring errors, so that cleanup after a failure goes on.
	 */
	private static void closeQuietly(Closeable stream){
		if (stream != null){
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Scans the local entries in order. With ignoreDirectories true, entries whose names end in
	 * "/" are not counted.
	 */
	public static int getNumberOfEntries(File file, boolean ignoreDirectories) throws Exception, NullPointerException{
		FileInputStream fis = null;
		ZipInputStream zipis = null;
		try {
			int result = 0;
			 fis = new FileInputStream(file);
			 zipis = new ZipInputStream(new BufferedInputStream(fis));
			 ZipEntry ze = null;
			 while ((ze = zipis.getNextEntry()) != null) {
		           if (!ignoreDirectories || (!ze.isDirectory())){
		        	   result++;
		           }
			 }
			 zipis.close();
			 return result;
		} finally{
			if (zipis != null){
				zipis.close();
			}
		}
		
	}

	/**
	 * extract all files in an archive.
	 * 
	 * @param archiveFile
	 * @param destFolder
	 * @throws Exception
	 * @throws NullPointerException
	 */
	public static void unzipArchive(File archiveFile, File destFolder) throws Exception, NullPointerException{
		if (!archiveFile.isFile()){
			throw new Exception("'" + archiveFile.getAbsolutePath() + "' is not a file.");
		}
		FileInputStream inFileStream = null;
		try{
			 inFileStream = new FileInputStream(archiveFile);
			 unzipArchive(inFileStream, destFolder);
		} catch (Exception e) {
			throw new Exception("Error while unzipping file '" + archiveFile.getAbsolutePath() + "' to '" + destFolder.getAbsolutePath() + "'", e);
		}

		finally{
			//close input stream:
			try {
				if (inFileStream != null){
					inFileStream.close();	
				}
			} catch (Exception ee) {
				//do nothing
			}
		}
	}

	/**
	 * extract all files in an archive.
	 * 
	 * @param stream
	 * @param destFolder
	 * @throws Exception
	 * @throws NullPointerException
	 */
    public static void unzipArchive(InputStream stream, File destFolder) throws Exception, NullPointerException{
    	// destFolder may be missing, and only an existing plain file is rejected. Folders are
    	// created as entries are written.
    	if (destFolder.isFile()){
    		throw new Exception("'" + destFolder.getAbsolutePath() + "' is a file.");
    	}
    	BufferedOutputStream dest = null;
		ZipInputStream zipInput = null;
		try{
		    CheckedInputStream checksum = new CheckedInputStream(stream, new Adler32());
		    zipInput = new ZipInputStream(new BufferedInputStream(checksum));
		    // Both sides are made canonical so that ".." parts and links resolve before the check.
		    // Path.startsWith compares whole name elements, so "/dest2/x" does not count as inside
		    // "/dest".
		    File canonicalDestFolder = destFolder.getCanonicalFile();
		    ZipEntry entry;
		    while((entry = zipInput.getNextEntry()) != null) {
		       int BUFFER = 20*1024;
			   byte data[] = new byte[BUFFER];
		       File destFile = new File(destFolder, entry.getName());
		       // reject entries that would be written outside of the destination folder
		       if (!destFile.getCanonicalFile().toPath().startsWith(canonicalDestFolder.toPath())){
		    	   throw new Exception("Zip entry '" + entry.getName() + "' is outside of the destination folder.");
		       }
		       if (entry.isDirectory()){
		    	   destFile.mkdirs();
		       } else {
			       // Parent folders are created here because an archive may list a file before its
			       // folder entry, or have no folder entry at all.
			       destFile.getParentFile().mkdirs();
			       FileOutputStream fos = new FileOutputStream(destFile);
			       dest = new BufferedOutputStream(fos, BUFFER);
			       int count;
			       // ZipInputStream.read returns -1 at the end of the current entry, so this loop
			       // copies exactly one entry.
			       while ((count = zipInput.read(data, 0, BUFFER)) != -1) {
			          dest.write(data, 0, count);
			       }
			       dest.flush();
			       dest.close();
		       }
		    }
		    zipInput.close();
		} catch(Exception e) {
	        try {
				if (dest != null){
					dest.flush();
					dest.close();
				}
			} catch (Exception e1) {
			}
			try {
				if (zipInput != null){
					zipInput.close();
				}
			} catch (Exception e1) {
			}
			throw new Exception("Error while unzipping stream to '" + destFolder.getAbsolutePath() + "'", e);
		}
    }

	/**
	 * helper function to read a file in a zip file. Only use this function if you need to read only a small section of the file because 
	 * otherwise it is more memory friendly to extract the whole file.
	 * 
	 * @param file
	 * @param path
	 * @return
	 * @throws NullPointerException
	 * @throws Exception
	 */
	public static ZipInputStream getZipEntryInputStream(File file, String path) throws NullPointerException, Exception {
		if (file == null){
			throw new Exception("Parameter file may not be null");
		}
		
		if (path == null){
			throw new Exception("Parameter path may not be null");
		}
		ZipInputStream input = new ZipInputStream(new FileInputStream(file));
		
		ZipEntry ze = input.getNextEntry();
		while (ze != null){
			if (ze.getName().equals(path)){
				return input;
			}
			ze = input.getNextEntry();
		}
		input.close();
		
		return null;
	}

	/**
	 * counts the lines of a file in a zip file.
	 * 
	 * @param file
	 * @param zipFilePath
	 * @return
	 * @throws NullPointerException
	 * @throws Exception
	 */
	public static int getNumberOfLines(File file, String zipFilePath) throws NullPointerException, Exception {
		ZipInputStream input = getZipEntryInputStream(file, zipFilePath);
		if (input == null){
			throw new Exception("Could not read file path '" + zipFilePath + "' in zip file '" + file.getAbsolutePath() + "'");
		}
		BufferedReader reader;
		int result;
		boolean done;
		try {
			// InputStreamReader without a charset decodes with the platform default charset.
			reader = new BufferedReader(new InputStreamReader(input));
			result = 0;
			done = false;
		} catch (Exception e) {
			throw new Exception("Could not open file '" + file.getAbsolutePath() + "'", e);
		}
		try {
			do {
				// readLine does not yield an extra empty line after a trailing line break. An
				// empty entry counts 0 lines.
				String line = reader.readLine();      
				if (line == null){
        	   			reader.close();
        	   			reader = null;
        	   			done = true;
				} else {
					result++;
				}
			} while (!done) ;
		} catch (Exception e) {
			if (reader != null){
				try {
					reader.close();
				} catch (Exception e1) {
				}
			}
			throw new Exception("Could not read from file '" + file + "'", e);               		
		}
		if (reader != null){
			reader.close();
		}
		return result;
	}

	/**
	 * helper function to read a file in a zip file. Only use this function if you need to read only a small section of the file because 
	 * otherwise it is more memory friendly to extract the whole file.
	 * 
	 * @param file
	 * @param zipFileZipEntryPath
	 * @return
	 * @throws NullPointerException
	 * @throws Exception
	 */
	public static String readFirstLineFromFileToString(File file, String zipFileZipEntryPath) throws NullPointerException, Exception {
		if (file == null){
			throw new Exception("Parameter path may not be null");
		}
		
		if (zipFileZipEntryPath == null){
			throw new Exception("Parameter zipFileZipEntryPath may not be null");
		}
		
		ZipInputStream input = getZipEntryInputStream(file, zipFileZipEntryPath);
		if (input == null){
			throw new Exception("Could not read file path '" + zipFileZipEntryPath + "' in zip file '" + file.getAbsolutePath() + "'");
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		// Decodes with the platform default charset.
		String result = reader.readLine();
		reader.close();
		// An empty entry gives "" rather than null.
		if (result == null){
			result = "";
		}
		return result;
	}

}
