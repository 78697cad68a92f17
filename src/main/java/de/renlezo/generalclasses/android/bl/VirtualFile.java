package de.renlezo.generalclasses.android.bl;

import android.net.Uri;

import java.util.List;

/**
 * A file or directory that may live somewhere else than the local file system. getParent is
 * <code>null</code> at the root. closeConnection releases a connection the file may hold.
 */
public interface VirtualFile extends Comparable<VirtualFile> {
    public boolean isFile();

    public boolean isDirectory();

    public List<VirtualFile> getChildren() throws Exception;

    public VirtualFile getParent();

    public String getName();

    public String getAbsolutePath();

    public VirtualFile getChild(String name) throws Exception;

    public Uri getUri();

    public void closeConnection();

    public List<VirtualFile> getAllSubFilesAndDirs() throws Exception;
}
