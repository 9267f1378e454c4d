/*
 * Groups a total arrears amount with its list of ArrearsRecord entries, two int flags and a
 * reminder text, all serializable with Java serialization.
 */
package com.cloud.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrearsInfo implements Serializable {

    private Integer arrearsMoney;
    /**
     * Declared as ArrayList, a Serializable type, holding Serializable records; any field added
     * here must also be Serializable or writing the object throws NotSerializableException.
     */
    private ArrayList<ArrearsRecord> arrearsRecords;
    private int forcePayAll; // 是否要求全额补缴, 0 否，1 是
    private String reminderContent; //提示文案
    private int showAgreement; //是否显示停车协议勾选框，0 否，1是

    public Integer getArrearsMoney() {
        return arrearsMoney;
    }

    public ArrayList<ArrearsRecord> getArrearsRecords() {
        // Returns a new empty list when none is set but does not store it, so entries added to
        // that returned list are lost.
        return arrearsRecords == null ? new ArrayList<>() : arrearsRecords;
    }

    public int getForcePayAll() {
        return forcePayAll;
    }

    public String getReminderContent() {
        return reminderContent;
    }

    public int getShowAgreement() {
        return showAgreement;
    }

    public void setArrearsMoney(Integer arrearsMoney) {
        this.arrearsMoney = arrearsMoney;
    }

    public void setArrearsRecords(ArrayList<ArrearsRecord> arrearsRecords) {
        this.arrearsRecords = arrearsRecords;
    }

    public void setForcePayAll(int forcePayAll) {
        this.forcePayAll = forcePayAll;
    }

    public void setReminderContent(String reminderContent) {
        this.reminderContent = reminderContent;
    }

    public void setShowAgreement(int showAgreement) {
        this.showAgreement = showAgreement;
    }
}
