/*
 * A bean with a getter and setter for every field and no other logic, so what Firestore stores is
 * exactly what callers set, and unset fields stay null.
 */
package com.nortazo.ttdn.model;

import java.util.Map;

/**
 * A report sent to the error_report collection. Firestore stores it through its public getters.
 */
public class ErrorReport extends AbstractModel {
    private String id;
    private String refId;
    private String content;
    private ErrorReportTypeEnum type;
    /**
     * Stored as a nested object whose only property is the user's id, read through User.getId.
     */
    private User user;
    private Long time;
    /**
     * Values are stored as they are, so they must be types Firestore can hold, such as strings,
     * numbers, booleans, lists or maps.
     */
    private Map<String, Object> extras;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ErrorReportTypeEnum getType() {
        return type;
    }

    public void setType(ErrorReportTypeEnum type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
