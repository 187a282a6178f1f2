/*
 * Draws a floor plan of room shapes, scaled and centred to fit the view, and lets a tap select a
 * room and show its checklist. onDraw recomputes the scale and translation fields from the canvas
 * bounds, and onTouchEvent hit-tests taps against room paths built with those same fields, so
 * touches depend on the last draw. Selecting a room fills the checklist RecyclerView with the
 * categories from HousekeepingActivity.checkLists that match the room's type. An external pictures
 * subfolder is created and passed to the checklist adapter.
 */
package com.brasano.housekeeping.Controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.Category;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobs;
import com.brasano.housekeeping.Model.FragmentRoomList.GraphicRepresentation.StatusShapePathClicked;
import com.brasano.housekeeping.Model.FragmentRoomList.GraphicRepresentation.StatusShapePathNormal;
import com.brasano.housekeeping.Model.HousekeepingActivity.RoomCleanAdapter;
import com.brasano.housekeeping.R;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

public class GraphicView extends View {

    private Context context;
    private ArrayList<CleanJobs> roomList;
    /**
     * getScale reads indexes 0 and 1 as the x bounds and 2 and 3 as the y bounds of the plan.
     */
    private float[] boundaryParameters;
    private CleanJobs curRoom;
    /**
     * scale and translateX/Y are overwritten on each draw. mPosX and mPosY are assigned only here,
     * so they stay 0 within this class.
     */
    private float scale = 1;
    private float translateX = 0;
    private float translateY = 0;
    private float mPosX = 0;
    private float mPosY = 0;
    private ScrollView svChecklist;
    private RecyclerView rvChecklist;
    private RecyclerView.LayoutManager layoutManager;
    private TextView tvChecklist, tvNoChecklist;
    private File mediaStorageDir;
    private boolean photoEnabled;
    private TreeMap<String, String> tmRoomTypes;

    public GraphicView(Context context, ArrayList<CleanJobs> roomList, float[] boundaryParameters, View currentView, RecyclerView.LayoutManager layoutManager, boolean photoEnabled) {
        super(context);
        this.context = context;
        this.layoutManager = layoutManager;
        this.roomList = roomList;
        this.boundaryParameters = boundaryParameters;
        this.photoEnabled = photoEnabled;
        svChecklist = currentView.findViewById(R.id.svChecklist);
        rvChecklist = currentView.findViewById(R.id.rvChecklist);
        tvChecklist = currentView.findViewById(R.id.tvChecklist);
        tvNoChecklist = currentView.findViewById(R.id.tvNoChecklist);
        // The folder is created at construction so it already exists when the checklist adapter
        // receives it.
        mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IssuePic");
        // Create the storage directory if it does not exist
        mediaStorageDir.mkdirs();
        setRoomTypes();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The canvas is shifted before drawing. checkPointInPath subtracts the same offset from
        // taps.
        canvas.translate(mPosX, mPosY);
        getScale(canvas.getClipBounds().width(), canvas.getClipBounds().height());
        if (roomList.size() > 0) {
            for (CleanJobs rm : roomList) {
                drawRoom(canvas, rm, rm.isCurrent());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN selects a room. Returning true for every event claims the whole gesture
        // for this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float xPoint = event.getX();
            float yPoint = event.getY();

            for (CleanJobs rm : roomList) {
                // Hit-testing uses paths built with the scale from the last draw. Only the first
                // matching room is handled, because the loop breaks.
                if (checkPointInPath(xPoint, yPoint, rm.getPath(scale, translateX, translateY))) {
                    tvNoChecklist.setText(R.string.noChecklist);

                    // Tapping the selected room clears the selection and hides the checklist.
                    // Tapping another room selects it and clears the previous one.
                    if (rm.isCurrent()) {
                        rm.setCurrent(false);
                        curRoom = null;
                        svChecklist.setVisibility(INVISIBLE);
                        // The title uses the banr of the list's first room.
                        tvChecklist.setText(getContext().getText(R.string.Checklist) + " - " + roomList.get(0).getBanr());
                    } else {
                        rm.setCurrent(true);
                        if (curRoom != null) {
                            curRoom.setCurrent(false);
                        }
                        curRoom = rm;
                        tvChecklist.setText(roomList.get(0).getBanr() + " (" + getRoomType(curRoom) + ")");

                        ArrayList<Category> liCategories = new ArrayList<>();
                        for (Category category : HousekeepingActivity.checkLists) {
                            // A category is kept only when the room's type is known (not "-") and
                            // the category's typ equals the room's betyp. If none match, the
                            // no-room-type message is shown instead.
                            if (!getRoomType(curRoom).equals("-") && category.getTyp().equals(curRoom.getBetyp())) {
                                liCategories.add(category);
                            }
                        }

                        if (liCategories.size() > 0) {
                            RoomCleanAdapter roomCleanAdapter = new RoomCleanAdapter(context, liCategories, curRoom, mediaStorageDir, photoEnabled);

                            // The same layout manager instance is set again on each selection.
                            rvChecklist.setLayoutManager(layoutManager);
                            rvChecklist.setAdapter(roomCleanAdapter);
                            svChecklist.setVisibility(VISIBLE);
                        } else {
                            svChecklist.setVisibility(INVISIBLE);
                            tvNoChecklist.setText(R.string.noRoomType);
                        }
                    }
                    // Redrawing switches the affected rooms between the clicked and normal shapes.
                    invalidate();
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Builds a 2×2 square around the tap, shifted back by the canvas offset, and subtracts the
     * room path from it. An empty result means the whole square lies inside the room. For example,
     * a tap at (100, 50) with zero offset tests the square from 99 to 101 and 49 to 51.
     */
    private boolean checkPointInPath(float xPoint, float yPoint, Path checkPath) {
        Path tmpPath = new Path();
        tmpPath.moveTo(xPoint, yPoint);

        tmpPath.addRect(new RectF(xPoint - 1 - mPosX, yPoint - 1 - mPosY, xPoint + 1 - mPosX, yPoint + 1 - mPosY),
                Path.Direction.CW);
        tmpPath.op(checkPath, Path.Op.DIFFERENCE);
        return tmpPath.isEmpty();
    }

    /**
     * Fits the plan's relatively larger side to the view with a 5% margin, then centres it. For
     * example, bounds x 0..200 and y 0..100 in a 400×400 view give scaleX 0.5 and scaleY 0.25, so
     * scale = 400/200·0.95 = 1.9. Then translateX = 0 + (400−380)/2 = 10 and translateY = −100·1.9
     * − (400−190)/2 = −295.
     */
    private void getScale(float graphicViewWidth, float graphicViewHeight) {
        float floorPlanWidth = Math.abs(boundaryParameters[1] - boundaryParameters[0]);
        float floorPlanHeight = Math.abs(boundaryParameters[3] - boundaryParameters[2]);

        float scaleX = (boundaryParameters[1] - boundaryParameters[0]) / graphicViewWidth;
        float scaleY = (boundaryParameters[3] - boundaryParameters[2]) / graphicViewHeight;

        // The comparison uses signed ratios, while the widths use absolute values.
        if (scaleX > scaleY) {
            this.scale = graphicViewWidth / floorPlanWidth * 0.95f;
        } else {
            this.scale = graphicViewHeight / floorPlanHeight * 0.95f;
        }

        translateX = -boundaryParameters[0] * this.scale + (graphicViewWidth - floorPlanWidth * scale) / 2;
        translateY = -boundaryParameters[3] * this.scale - (graphicViewHeight - floorPlanHeight * scale) / 2;
    }

    private void drawRoom(Canvas canvas, CleanJobs room, boolean current) {

        Path path = room.getPath(scale, translateX, translateY);

        // A new shape object is set on each draw, so the style follows the room's current flag.
        if (current) {
            room.setStatusShape(new StatusShapePathClicked());
        } else {
            room.setStatusShape(new StatusShapePathNormal());
        }

        canvas.drawPath(path, room.getStatusShape().getPaintFill());
        canvas.drawPath(path, room.getStatusShape().getPaintStroke());
    }

    /**
     * Looks up the key "RoomType" followed by the room's betyp. Types missing from the map return
     * "-".
     */
    private String getRoomType(CleanJobs room) {
        if (tmRoomTypes.containsKey("RoomType" + room.getBetyp())) {
            return tmRoomTypes.get("RoomType" + room.getBetyp());
        } else {
            return "-";
        }
    }

    /**
     * Maps 18 fixed betyp codes to localized names. Any other code counts as unknown in
     * getRoomType.
     */
    private void setRoomTypes() {
        tmRoomTypes = new TreeMap<String, String>();
        tmRoomTypes.put("RoomType25", getContext().getText(R.string.RoomType25).toString());
        tmRoomTypes.put("RoomType26", getContext().getText(R.string.RoomType26).toString());
        tmRoomTypes.put("RoomType28", getContext().getText(R.string.RoomType28).toString());
        tmRoomTypes.put("RoomType29", getContext().getText(R.string.RoomType29).toString());
        tmRoomTypes.put("RoomType30", getContext().getText(R.string.RoomType30).toString());
        tmRoomTypes.put("RoomType31", getContext().getText(R.string.RoomType31).toString());
        tmRoomTypes.put("RoomType32", getContext().getText(R.string.RoomType32).toString());
        tmRoomTypes.put("RoomType33", getContext().getText(R.string.RoomType33).toString());
        tmRoomTypes.put("RoomType34", getContext().getText(R.string.RoomType34).toString());
        tmRoomTypes.put("RoomType35", getContext().getText(R.string.RoomType35).toString());
        tmRoomTypes.put("RoomType36", getContext().getText(R.string.RoomType36).toString());
        tmRoomTypes.put("RoomType37", getContext().getText(R.string.RoomType37).toString());
        tmRoomTypes.put("RoomType51", getContext().getText(R.string.RoomType51).toString());
        tmRoomTypes.put("RoomType52", getContext().getText(R.string.RoomType52).toString());
        tmRoomTypes.put("RoomType53", getContext().getText(R.string.RoomType53).toString());
        tmRoomTypes.put("RoomType54", getContext().getText(R.string.RoomType54).toString());
        tmRoomTypes.put("RoomType55", getContext().getText(R.string.RoomType55).toString());
        tmRoomTypes.put("RoomType56", getContext().getText(R.string.RoomType56).toString());
    }
}
