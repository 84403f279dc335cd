/*
 * Holds one insurance policy record as seven String fields with plain accessors. The snake_case
 * field names give accessors such as getHolder_name and are themselves the stored JSON keys.
 */
package com.obsania.documentkeeper.dbmodel;

import java.io.Serializable;

/**
 * An insurance policy. Field names are the JSON keys of the stored record.
 */
public class InsuranceModel implements Serializable {
    private String id;
    private String title;
    /**
     * Renaming any of these underscored fields changes the stored key, so records saved under the
     * old name would no longer fill it.
     */
    private String holder_name;
    private String policy_number;
    /**
     * Kept as Strings, so no date or amount is parsed here; any comparison or arithmetic needs
     * conversion by the caller.
     */
    private String due_date;
    private String amount_insured;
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

    public String getHolder_name() {
        return holder_name;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public String getPolicy_number() {
        return policy_number;
    }

    public void setPolicy_number(String policy_number) {
        this.policy_number = policy_number;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getAmount_insured() {
        return amount_insured;
    }

    public void setAmount_insured(String amount_insured) {
        this.amount_insured = amount_insured;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
