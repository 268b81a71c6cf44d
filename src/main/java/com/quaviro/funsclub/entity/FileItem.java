/*
 * Serializable record for a file or media entry: id, content Uri, parent names, paths, size, album
 * id, description and an add flag. Equality and hashing both go through getTruePath, so two items
 * count as the same when their true paths match. An unset true path reads as empty, so all items
 * without one are equal to each other. The getters for truePath, changedFilePath, parent,
 * filePath, name and describe replace null with a new empty string on first read and store it, so
 * callers never receive null from them.
 */
package com.quaviro.funsclub.entity;

import android.net.Uri;

import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;

import java.io.Serializable;

public class FileItem extends BaseHasTypeBean implements Serializable {
    private static final long serialVersionUID = 2393809687267978546L;
    private long              id;
    private Uri               innternalUri;
    private String            parentName;
    /**
     * 文件容量
     */
    private long              fileSize;
    private long              albumId;

    public Uri getInnternalUri() {
        return innternalUri;
    }

    public void setInnternalUri(Uri innternalUri) {
        this.innternalUri = innternalUri;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Compares only the true path; id, Uri, size and every other field are ignored, so an item
     * with true path /a/x.jpg and id 1 equals one with /a/x.jpg and id 2.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof FileItem))
            return false;

        FileItem fileItem = (FileItem) o;
        return getTruePath() != null ? getTruePath().equals(fileItem.getTruePath())
                : fileItem.getTruePath() == null;

    }

    /**
     * Hashes the same true path that equals compares, which keeps the two consistent for HashSet
     * and HashMap lookups.
     */
    @Override
    public int hashCode() {
        return getTruePath() != null ? getTruePath().hashCode() : 0;
    }

    private String truePath, changedFilePath, parent, name, describe;
    private String filePath;
    private boolean addFlag;

    public String getParent() {
        if (parent == null) {
            parent = new String("");
        }
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getFilePath() {
        if (filePath == null) {
            filePath = new String("");
        }
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Reading this getter also writes the field when it is null, so a null passed to the setter is
     * turned back into an empty string on the next read.
     */
    public String getTruePath() {
        if (truePath == null) {
            truePath = new String("");
        }
        return truePath;
    }

    public void setTruePath(String truePath) {
        this.truePath = truePath;
    }

    public String getChangedFilePath() {
        if (changedFilePath == null) {
            changedFilePath = new String("");
        }
        return changedFilePath;
    }

    public void setChangedFilePath(String changedFilePath) {
        this.changedFilePath = changedFilePath;
    }

    public String getName() {
        if (name == null) {
            name = new String("");
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        if (describe == null) {
            describe = new String("");
        }
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public boolean isAddFlag() {
        return addFlag;
    }

    public void setAddFlag(boolean addFlag) {
        this.addFlag = addFlag;
    }

    /**
     * Returns 0 for every adapter.
     */
    @Override
    public int getLayoutRes(CommonMultipleTypeAdapter adapter) {
        return 0;
    }
}
