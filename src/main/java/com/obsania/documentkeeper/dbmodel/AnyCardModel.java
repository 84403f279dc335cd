/*
 * Holds one stored card record as eight String fields, each with a plain getter and setter;
 * nothing here parses, checks or converts a value, so a record is read and written exactly as its
 * JSON fields hold it.
 */
package com.obsania.documentkeeper.dbmodel;

import java.io.Serializable;

/**
 * A payment or other card. Field names are the JSON keys of the stored record.
 */
public class AnyCardModel implements Serializable {
    /**
     * Its JSON key is "id", the key DataStore.remove compares when deleting a record.
     */
    private String id;
    private String title;
    private String nameOnCard;
    private String cardType;
    private String cardNumber;
    /**
     * Month and year are separate Strings rather than a date, so any format the record holds
     * passes through unchanged.
     */
    private String expiryMonth;
    private String expiryYear;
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

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
