package com.obsania.documentkeeper.dbmodel;

import java.io.Serializable;

/**
 * A business card: the images of its front and rear. Field names are the JSON keys of the stored record.
 */
public class BusinessCardsModel implements Serializable {
    private String id;
    private String title;
    /**
     * Paths of the two stored images, one per side. Each field name is its JSON key, so a renamed
     * field no longer picks up the stored value.
     */
    private String frontPath;
    private String rearPath;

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

    public String getFrontPath() {
        return frontPath;
    }

    public void setFrontPath(String frontPath) {
        this.frontPath = frontPath;
    }

    public String getRearPath() {
        return rearPath;
    }

    public void setRearPath(String rearPath) {
        this.rearPath = rearPath;
    }
}
