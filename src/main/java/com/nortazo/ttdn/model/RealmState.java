package com.nortazo.ttdn.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One saved key/value pair of the app's state (see LastStateConst).
 */
public class RealmState extends RealmObject {
    @PrimaryKey
    private String key;
    private String value;

    public RealmState() {
    }

    public RealmState(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
