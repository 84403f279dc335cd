/*
 * Holds one note record: title, text and a list of image paths that starts empty, so a note
 * without images yields an empty list.
 */
package com.obsania.documentkeeper.dbmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A secret note with attached images. Field names are the JSON keys of the stored record.
 */
public class PersonalNoteModel implements Serializable {
    private String id;
    private String title;
    private String description;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getFilePath() {
        return filePath;
    }

    /**
     * Replaces the list object; getFilePath returns the held list itself, so adding to the
     * returned list changes the note.
     */
    public void setFilePath(ArrayList<String> filePath) {
        this.filePath = filePath;
    }
}
