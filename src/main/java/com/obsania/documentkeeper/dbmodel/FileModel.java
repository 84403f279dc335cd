/*
 * Holds one file-set record: an id, a title and two parallel lists in which the name at an index
 * labels the path at the same index, both starting empty.
 */
package com.obsania.documentkeeper.dbmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A set of named files under one title; fileName.get(i) names filePath.get(i).
 */
public class FileModel implements Serializable {
    private String id;
    private String title;
    private ArrayList<String> filePath = new ArrayList<>();
    /**
     * Each setter replaces its list alone, so callers must keep both lists the same length and
     * order.
     */
    private ArrayList<String> fileName = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(ArrayList<String> filePath) {
        this.filePath = filePath;
    }

    public ArrayList<String> getFileName() {
        return fileName;
    }

    public void setFileName(ArrayList<String> fileName) {
        this.fileName = fileName;
    }
}
