/*
 * Holds one saved-login record as six String fields with plain getters and setters, stored under
 * the JSON keys named by the fields.
 */
package com.obsania.documentkeeper.dbmodel;

import java.io.Serializable;

/**
 * A saved login. Field names are the JSON keys of the stored record.
 */
public class PwdKeeperModel implements Serializable {
    private String id;
    private String title;
    /**
     * emailId and userId are separate fields, so a login may carry either or both; this class
     * requires neither.
     */
    private String emailId;
    private String userId;
    private String password;
    private String remark;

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

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
