package com.obsania.documentkeeper.dbmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A document: a title and its image files. Field names are the JSON keys of the stored record.
 */
public class DocumentModel implements Serializable {
    private String id;
    private String title;
    /**
     * Starts empty rather than null, though setFilePath can still set null.
     */
    private ArrayList<String> filePath = new ArrayList<>();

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

    /**
     * Returns the live list, so adding to it changes this model.
     */
    public ArrayList<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(ArrayList<String> filePath) {
        this.filePath = filePath;
    }
}
