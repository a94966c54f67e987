/*
 * A plain mutable record of one video. Its fields match the data table's columns from idx to
 * regdate, plus plive and removelist. ItemAdapter reads the title, image, hash and removelist to
 * draw a row. PlayerActivity builds its embed URL from the hash of the chosen item and the hashes
 * of the items after it.
 */
package com.pellenex.baseapp.server;

public class MusicItem {
    private String idx;
    private String hash;
    private String title;
    private String cat;
    private String subcat;
    private String image;
    private String date;
    private String regdate;
    private String plive;
    // true: the row is not checked for playing
    private boolean removelist;

    public String getIdx() { return idx; }
    public void setIdx(String idx) { this.idx = idx; }
    public String getHash() { return hash; }
    public void setHash(String hash) { this.hash = hash; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCat() { return cat; }
    public void setCat(String cat) { this.cat = cat; }
    public String getSubcat() { return subcat; }
    public void setSubcat(String subcat) { this.subcat = subcat; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getRegdate() { return regdate; }
    public void setRegdate(String regdate) { this.regdate = regdate; }
    public String getPlive() { return plive; }
    public void setPlive(String plive) { this.plive = plive; }
    public boolean isRemovelist() { return removelist; }
    public void setRemovelist(boolean removelist) { this.removelist = removelist; }
}
