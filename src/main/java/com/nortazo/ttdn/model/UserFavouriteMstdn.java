/*
 * Links one company record to its owner and save time, plus two keyword lists used when searching
 * favourites. Only id and mstdn can be read back through getters; user, time and both keyword
 * lists have setters only.
 */
package com.nortazo.ttdn.model;

import java.util.List;

/**
 * A favourite kept in Firestore. The field names are the paths FirestoreServiceImpl queries:
 * user.id, mstdn.mst, keywords and time.
 */
public class UserFavouriteMstdn extends AbstractModel {
    private String id;
    private Mstdn mstdn;
    private User user;
    /**
     * Boxed, so it stays null until setTime.
     */
    private Long time;
    private List<String> keywords;
    private List<String> exactKeywords;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Mstdn getMstdn() {
        return mstdn;
    }

    public void setMstdn(Mstdn mstdn) {
        this.mstdn = mstdn;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setExactKeywords(List<String> exactKeywords) {
        this.exactKeywords = exactKeywords;
    }
}
