package com.nortazo.ttdn.model;

/**
 * The signed-in user as stored with favourites and error reports; id is the FirebaseAuth uid.
 */
public class User extends AbstractModel {
    private String id;

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
