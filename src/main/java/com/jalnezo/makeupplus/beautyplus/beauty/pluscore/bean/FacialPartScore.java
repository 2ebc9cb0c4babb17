/*
 * Holds an integer score for one facial position together with an isBest flag, as plain data set
 * through the constructor or setters; the flag is never derived from the score here.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class FacialPartScore extends BaseBean {
    private int score;
    private String position;
    private boolean isBest;
    public FacialPartScore() {
    }
    public FacialPartScore(int score, String position, boolean isBest) {
        this.score = score;
        this.position = position;
        this.isBest = isBest;
    }

    public boolean getIsBest() {
        return this.isBest;
    }

    public String getPosition() {
        return this.position;
    }

    public int getScore() {
        return this.score;
    }

    public void setIsBest(boolean isBest) {
        this.isBest = isBest;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setScore(int score) {
        this.score = score;
    }

}
