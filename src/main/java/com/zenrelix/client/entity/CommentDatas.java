/*
 * Gson model pairing a page of comments, read from the data key, with a map of their owners keyed
 * by string id.
 */
package com.zenrelix.client.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class CommentDatas{
    @SerializedName("data")
    private ArrayList<Comment> comments;
    private Map<String, Owner> owners;
    
    /**
     * Stores both references as given, so later changes to the passed list or map show through the
     * getters.
     */
    public CommentDatas(ArrayList<Comment> comments, Map<String, Owner> ownerMap){
        this.comments = comments;
        this.owners = ownerMap;
    }
    
    public ArrayList<Comment> getComments() {
        return comments;
    }
    
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }
    
    public Map<String, Owner> getOwnerMap() {
        return owners;
    }
    
    public void setOwnerMap(Map<String, Owner> ownerMap) {
        this.owners = ownerMap;
    }
    
}
