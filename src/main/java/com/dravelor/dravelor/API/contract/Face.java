package com.dravelor.dravelor.API.contract;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Face {

    /**
     * Boxed Float, so a key missing from the response leaves null rather than 0.
     */
    @JsonProperty("angle")
    @Expose
    private Float angle;
    @JsonProperty("height")
    @Expose
    private Float height;
    @JsonProperty("image_uid")
    @Expose
    private String imageUid;
    /**
     * This class has setters but no getters for personName, imageUid and score.
     */
    @JsonProperty("person_name")
    @Expose
    private String personName;
    @JsonProperty("score")
    @Expose
    private Float score;
    @JsonProperty("uid")
    @Expose
    private String uid;
    @JsonProperty("width")
    @Expose
    private Float width;
    @JsonProperty("x")
    @Expose
    private Float x;
    @JsonProperty("y")
    @Expose
    private Float y;
    /**
     * Lists start empty, so a response without the key yields an empty list; an explicit JSON null
     * or a setter call can still make it null.
     */
    @JsonProperty("points")
    @Expose
    private List<Point> points = new ArrayList<Point>();
    @JsonProperty("tags")
    @Expose
    private List<Tag> tags = new ArrayList<Tag>();
    @JsonProperty("user_points")
    @Expose
    private List<Point> userPoints = new ArrayList<Point>();

    /**
     * 
     * @return
     *     The angle
     */
    public Float getAngle() {
        return angle;
    }

    /**
     * 
     * @return
     *     The height
     */
    public Float getHeight() {
        return height;
    }

    /**
     * 
     * @return
     *     The uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * 
     * @return
     *     The width
     */
    public Float getWidth() {
        return width;
    }

    /**
     * 
     * @return
     *     The x
     */
    public Float getX() {
        return x;
    }

    /**
     * 
     * @return
     *     The y
     */
    public Float getY() {
        return y;
    }

    /**
     * 
     * @param angle
     *     The angle
     */
    public void setAngle(Float angle) {
        this.angle = angle;
    }

    /**
     * 
     * @param height
     *     The height
     */
    public void setHeight(Float height) {
        this.height = height;
    }

    /**
     * 
     * @param imageUid
     *     The image_uid
     */
    public void setImageUid(String imageUid) {
        this.imageUid = imageUid;
    }

    /**
     * 
     * @param personName
     *     The person_name
     */
    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * 
     * @param points
     *     The points
     */
    public void setPoints(List<Point> points) {
        this.points = points;
    }

    /**
     * 
     * @param score
     *     The score
     */
    public void setScore(Float score) {
        this.score = score;
    }

    /**
     * 
     * @param tags
     *     The tags
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * 
     * @param uid
     *     The uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 
     * @param userPoints
     *     The user_points
     */
    public void setUserPoints(List<Point> userPoints) {
        this.userPoints = userPoints;
    }

    /**
     * 
     * @param width
     *     The width
     */
    public void setWidth(Float width) {
        this.width = width;
    }

    /**
     * 
     * @param x
     *     The x
     */
    public void setX(Float x) {
        this.x = x;
    }

    /**
     * 
     * @param y
     *     The y
     */
    public void setY(Float y) {
        this.y = y;
    }

}
