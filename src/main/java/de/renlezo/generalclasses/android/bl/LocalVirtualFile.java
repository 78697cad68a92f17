/*
 * Adapts a java.io.File to the VirtualFile interface by delegating each query to the wrapped file
 * and wrapping every file it returns in a new LocalVirtualFile. Local files need no connection, so
 * closing is a no-op, and recursive listing is delegated to EasyFile.
 */
package de.renlezo.generalclasses.android.bl;

import android.net.Uri;

import de.renlezo.generalclasses.bl.EasyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalVirtualFile implements VirtualFile {
    private File file;

    public LocalVirtualFile(File file) {
        this.file = file;
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public List<VirtualFile> getChildren() throws Exception {
        // listFiles returns null when the path is not a directory or cannot be read, which is
        // reported as an empty list.
        File[] childrenArray = file.listFiles();
        if (childrenArray == null) return new ArrayList<>();
        List<VirtualFile> result = new ArrayList<>();
        for (File currentLocalFile : childrenArray) {
            result.add(new LocalVirtualFile(currentLocalFile));
        }
        return result;
    }

    @Override
    public VirtualFile getParent() {
        File parent = file.getParentFile();
        // A path with no parent component, such as a root or a bare relative name, has no parent
        // and yields null.
        if (parent == null) return null;
        return new LocalVirtualFile(parent);
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public int compareTo(VirtualFile another) {
        // A null argument sorts before any file; otherwise order is lexical by absolute path, so
        // it only agrees with other implementations that return comparable path strings.
        if (another == null) return 1;
        return file.getAbsolutePath().compareTo(another.getAbsolutePath());
    }

    @Override
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    @Override
    public VirtualFile getChild(String name) throws Exception {
        // Only builds the path; the child is not required to exist.
        return new LocalVirtualFile(new File(file, name));
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public void closeConnection() {
        //nothing to do here
    }

    @Override
    public List<VirtualFile> getAllSubFilesAndDirs() throws Exception {
        // The wrapped file is passed as a one-element list, and each File in the result is wrapped
        // in turn.
        List<File> fileList = EasyFile.getAllSubFilesAndFolders(Collections.singletonList(file));
        List<VirtualFile> result = new ArrayList<>();
        for (File fileFromList : fileList) {
            result.add(new LocalVirtualFile(fileFromList));
        }
        return result;
    }
}
