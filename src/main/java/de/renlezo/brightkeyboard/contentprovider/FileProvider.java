/*
 * Serves files below the application directory to other apps as read-only descriptors, through
 * content URIs under AUTHORITY. onCreate must run first to build the matcher. openFile then
 * matches the URI, appends its path to the application directory, checks with isInsideDir that the
 * resolved file stays inside that directory, and opens it. Every failure, including a rejected
 * path, is logged and reaches the caller as FileNotFoundException.
 */
package de.renlezo.brightkeyboard.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import de.renlezo.brightkeyboard.BrightKeyboardUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider{
    public static final String AUTHORITY = "de.renlezo.brightkeyboard_demo.contentprovider.FileProvider";

    private static final String CLASS_NAME = "FileProvider";
    /**
     * Built in onCreate. It maps URIs under AUTHORITY whose path is a single segment to code 1,
     * and everything else to NO_MATCH.
     */
    private UriMatcher uriMatcher;

    public FileProvider() {
    }

    @Override
    public boolean onCreate() {
        this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        this.uriMatcher.addURI(AUTHORITY, "*", 1);
        return true;
    }


    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        log("Called with uri: '" + uri + "'."+uri.getLastPathSegment());
        log("Called with uri path : >>" + uri.getPath()+"<<");

        try {

            // Check incoming Uri against the matcher
            switch (this.uriMatcher.match(uri)) {

                // If it returns 1 - then it matches the Uri defined in onCreate
                case 1:
                    String applicationDir = String.valueOf(BrightKeyboardUtil.getApplicationDir());
                    // uri.getPath() starts with a slash, so an application dir of /data/app/files
                    // and a URI path /log.txt give /data/app/files/log.txt.
                    String fileLocation = applicationDir + uri.getPath();
                    log("fileLocation = >>"+fileLocation+"<<");
                    File file = new File(fileLocation);
                    // Checked on the joined path because a path segment such as .. can point
                    // outside the directory once it is resolved.
                    if (!isInsideDir(new File(applicationDir), file)) {
                        log("File outside application dir: '" + uri + "'.");
                        throw new FileNotFoundException("Unsupported uri: " + uri.toString());
                    }
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

                default:
                    log("Unsupported uri: '" + uri + "'.");
                    throw new FileNotFoundException("Unsupported uri: " + uri.toString());
            }

        } catch (Exception e) {
            Log.d("BrightKeyboard", "error in openFile", e);
            throw  new FileNotFoundException("Unsupported uri: " + uri.toString());
        }
    }

    private void log(String message) {
        Log.d("BrightKeyb_"+CLASS_NAME, message);
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        // Canonical paths resolve .. and symbolic links, so the comparison uses the real
        // locations. getCanonicalPath can throw IOException, which openFile turns into
        // FileNotFoundException.
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/files2 from passing as inside
        // /data/files. It also rejects the base directory itself.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(basePrefix);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
