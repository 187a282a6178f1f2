/*
 * Groups one room's status values with the CleanJobs records added to it. It computes the bounding
 * box of all their polygons by parsing each bgpolygon string directly, so it does not depend on
 * readCoordinates having been called on those records.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.DataObjects;

import java.util.ArrayList;

public class CleaningJob {

    private String zrc_room_status;

    private String zrc_cleaning_status;

    private String zrc_info;

    private String banr;

    private String baid;

    /**
     * Starts empty and grows only through addRoomPlan.
     */
    private ArrayList<CleanJobs> roomPlanList = new ArrayList<CleanJobs>();

    public CleaningJob(String zrc_room_status, String zrc_cleaning_status, String zrc_info, String banr, String baid) {
        this.zrc_room_status = zrc_room_status;
        this.zrc_cleaning_status = zrc_cleaning_status;
        this.zrc_info = zrc_info;
        this.banr = banr;
        this.baid = baid;
    }

    /**
     * Returns {minX, maxX, minY, maxY}. The values start at 1E6 and -1E6 so that the first parsed
     * point replaces them. For example, polygons "0,0 4,3" and "-1,2" give {-1, 4, 0, 3}. With no
     * plans, or no valid "x,y" tokens, the starting values come back unchanged, with min greater
     * than max. Tokens that do not split into two parts are skipped.
     */
    public float[] getBoundaryParameters(){
        float[] givenMaxMinValues = {1E6f, -1E6f,  1E6f, -1E6f};

        ArrayList<String> polygonStrings = new ArrayList<String>();

       if(this.roomPlanList != null && this.roomPlanList.size() > 0){
           for (CleanJobs roomplan : this.roomPlanList) {
               polygonStrings.add(roomplan.getBgpolygon());
           }
       }

       if( polygonStrings.size() > 0){
          for (String polygonString : polygonStrings){
             String[] xy = polygonString.split(" ");
             if(xy.length > 0){
               for (int i = 0; i < xy.length; i++) {
                   String[] coordinates = xy[i].split(",");
                   if (coordinates.length == 2) {

                       if (Float.valueOf(coordinates[0]) < givenMaxMinValues[0]) {
                           givenMaxMinValues[0] = Float.valueOf(coordinates[0]);
                       }

                       if (Float.valueOf(coordinates[0]) > givenMaxMinValues[1]) {
                           givenMaxMinValues[1] = Float.valueOf(coordinates[0]);
                       }

                       if (Float.valueOf(coordinates[1]) < givenMaxMinValues[2]) {
                           givenMaxMinValues[2] = Float.valueOf(coordinates[1]);
                       }

                       if (Float.valueOf(coordinates[1]) > givenMaxMinValues[3]) {
                           givenMaxMinValues[3] = Float.valueOf(coordinates[1]);
                       }
                   }
               }
             }

          }
       }


        return givenMaxMinValues;
    }

    public String getZrc_room_status() {
        return zrc_room_status;
    }

    public String getZrc_cleaning_status() {
        return zrc_cleaning_status;
    }

    public void setZrc_cleaning_status(String zrc_cleaning_status) {
        this.zrc_cleaning_status = zrc_cleaning_status;
    }

    public String getBanr() {
        return banr;
    }

    public String getBaid() {
        return baid;
    }

    public String getZrc_info() {
        return zrc_info;
    }

    public void addRoomPlan(CleanJobs roomPlan){
        roomPlanList.add(roomPlan);
    }

    public ArrayList<CleanJobs> getRoomPlanList() {
        return roomPlanList;
    }
}
