/*
 * Holds one room record from the server: cleaning and room status fields plus a polygon outline
 * kept as text in bgpolygon. readCoordinates parses that text into points, and calculateCentroid
 * and getPath work on the list it builds, so it must run before either of them. Issue ids are
 * collected in a lazily created list and a lazily created sorted map. The current flag and the
 * StatusShape are set from outside to choose how the room's path is drawn.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.DataObjects;

import android.graphics.Path;

import com.brasano.housekeeping.Model.FragmentRoomList.GraphicRepresentation.StatusShape;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Data Object for the CleanJobs, containing cleaning status condition, which are available in the hotel.
 * The data is received from the server via the get response.
 */

public class CleanJobs {


    @SerializedName("zrc_cleaner")
    private String zrc_cleaner;

    @SerializedName("zrc_date")
    private String zrc_date;

    @SerializedName("zrc_room_status")
    private String zrc_room_status;

    @SerializedName("zrc_cleaning_status")
    private String zrc_cleaning_status;

    @SerializedName("zrc_info")
    private String zrc_info;

    @SerializedName("baid")
    private String baid;

    @SerializedName("banr")
    private String banr;

    @SerializedName("baname")
    private String baname;

    @SerializedName("baappartment_status")
    private String baappartment_status;

    @SerializedName("beid")
    private String beid;

    @SerializedName("benr_intern")
    private String benr_intern;

    @SerializedName("betyp")
    private String betyp;

    @SerializedName("bgpolygon")
    private String bgpolygon;

    /**
     * Stays null until the first addIssues call.
     */
    private ArrayList<String> issuesOld;
    /**
     * Maps item id to comment id, sorted by item id, and stays null until the first addNewIssue
     * call.
     */
    private TreeMap<String, String> tmIssuesNew;

    /**
     * Holds {x, y} pairs in polygon order and is rebuilt on each readCoordinates call.
     */
    private ArrayList<float[]> coordinates;

    private boolean current;
    private StatusShape statusShape;

    public CleanJobs(String zrc_cleaner, String zrc_date, String zrc_room_status, String zrc_cleaning_status, String zrc_info, String baid, String banr, String baname, String baappartment_status, String beid, String benr_intern, String betyp, String bgpolygon) {
        this.zrc_cleaner = zrc_cleaner;
        this.zrc_date = zrc_date;
        this.zrc_room_status = zrc_room_status;
        this.zrc_cleaning_status = zrc_cleaning_status;
        this.zrc_info = zrc_info;
        this.baid = baid;
        this.banr = banr;
        this.baname = baname;
        this.baappartment_status = baappartment_status;
        this.beid = beid;
        this.benr_intern = benr_intern;
        this.betyp = betyp;
        this.bgpolygon = bgpolygon;



    }

    /**
     * Splits bgpolygon on spaces into "x,y" tokens and skips any token that does not split into
     * exactly two parts. For example, "0,0 4,0 4,3" gives [0,0], [4,0], [4,3]. A single token
     * leaves the list empty, and a non-numeric part makes Float.valueOf throw
     * NumberFormatException.
     */
    public void readCoordinates() {
        coordinates = new ArrayList<float[]>();
       String[] columns = bgpolygon.split(" ");

       if(columns.length > 1) {

           for (int i = 0; i < columns.length; i++) {

              String[] columnXY = columns[i].split(",");

              if (columnXY.length == 2){
                  float[] fl = new float[2];
                  fl[0] = Float.valueOf(columnXY[0]);
                  fl[1] = Float.valueOf(columnXY[1]);
                  coordinates.add(fl);
              }
           }


       }

    }

    /**
     * Uses the shoelace formula: j wraps to 0 on the last vertex, which closes the polygon. The
     * signed area cancels out in the division, so either winding order works. For the square
     * (0,0),(2,0),(2,2),(0,2), area = 8/2 = 4 and dx = dy = 24/6 = 4, so the centroid is (1,1). An
     * empty list gives 0/0, which is NaN.
     */
    public float[] calculateCentroid(){

        float area = 0.0f;
        float[] centroid = new float[2];
        float dx = 0.0f;
        float dy = 0.0f;
        for(int i = 0; i < coordinates.size(); i++){
            int j;
            if(i == coordinates.size() - 1){
                j = 0;
            }
            else {
                j = i + 1;
            }
            dx += ((coordinates.get(i)[0] + coordinates.get(j)[0])*(coordinates.get(i)[0] * coordinates.get(j)[1] - coordinates.get(j)[0]*coordinates.get(i)[1]))/6.0f;
            dy += ((coordinates.get(i)[1] + coordinates.get(j)[1])*(coordinates.get(i)[0] * coordinates.get(j)[1] - coordinates.get(j)[0]*coordinates.get(i)[1]))/6.0f;
            area += (coordinates.get(i)[0]*(coordinates.get(j)[1]) - coordinates.get(j)[0]*(coordinates.get(i)[1]))/(2.0f);
        }


        centroid[0] = dx / area;
        centroid[1] = dy / area;

        return  centroid;
    }

    /**
     * Returns null when there are fewer than three points. Each point maps to (x*scale + dx,
     * -(y*scale) - dy); negating y flips the upward y axis of the data to the downward y axis of
     * the Android canvas. For example, point (2,3) with scale 10, dx 5 and dy 7 becomes (25, -37).
     * close() joins the last point back to the first.
     */
    public Path getPath(float scaleFactor, float dx, float dy){
        Path path = null;
        if(coordinates.size() > 2) {
            path = new Path();
            path.moveTo(coordinates.get(0)[0] * scaleFactor + dx, -coordinates.get(0)[1] * scaleFactor - dy);

            for (int i = 1; i < coordinates.size(); i++) {
                path.lineTo(coordinates.get(i)[0] * scaleFactor + dx, -coordinates.get(i)[1] * scaleFactor - dy);
            }
            path.close();
        }

        return path;
    }




    public String getZrc_room_status() {
        return zrc_room_status;
    }


    public String getZrc_cleaning_status() {
        return zrc_cleaning_status;
    }


    public String getZrc_info() {
        return zrc_info;
    }






    public String getBaid() {
        return baid;
    }


    public String getBanr() {
        return banr;
    }




    public String getBeid() {
        return beid;
    }


    public String getBenr_intern() {
        return benr_intern;
    }


    public String getBetyp() {
        return betyp;
    }


    public String getBgpolygon() {
        return bgpolygon;
    }


    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public StatusShape getStatusShape() {
        return statusShape;
    }

    public void setStatusShape(StatusShape statusShape) {
        this.statusShape = statusShape;
    }

    /**
     * Creates the list on first use and keeps duplicates.
     */
    public void addIssues(String item_id){
        if(issuesOld == null){
            issuesOld = new ArrayList<String>();
        }

        issuesOld.add(item_id);
    }

    public ArrayList<String> getIssuesOld(){

        if(this.issuesOld == null){
            return null;
        }
        else{
            return  issuesOld;
        }

    }

    /**
     * Calling this again with the same item id replaces its comment id.
     */
    public void addNewIssue(String item_id, String comment_id){
        if(tmIssuesNew == null){
            tmIssuesNew = new TreeMap<String, String>();
        }

        tmIssuesNew.put(item_id, comment_id);
    }

    /**
     * Call this only after addNewIssue has created the map.
     */
    public void remNewIssue(String item_id){
        tmIssuesNew.remove(item_id);
    }

    public TreeMap<String, String> getIssuesNew(){
        if(this.tmIssuesNew == null){
            return null;
        }
        else {
            return tmIssuesNew;
        }

    }



}
