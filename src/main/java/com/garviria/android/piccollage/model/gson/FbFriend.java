/*
 * Holds a friend's id and name, both fixed at construction; copy builds a separate instance
 * carrying the same two values.
 */
package com.garviria.android.piccollage.model.gson;

/**
 * A Facebook friend: id and name.
 */
public class FbFriend {

    private final String id;
    private final String name;

    public FbFriend(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FbFriend copy() {
        return new FbFriend(id, name);
    }
}
