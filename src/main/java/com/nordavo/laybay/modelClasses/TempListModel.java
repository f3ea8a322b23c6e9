package com.nordavo.laybay.modelClasses;

/**
 * One vehicle row of the document/temporary-number list: number, type and recharge id.
 */
public class TempListModel {

    private String name;
    private String type;
    private String id;

    public TempListModel(String name, String type, String id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
