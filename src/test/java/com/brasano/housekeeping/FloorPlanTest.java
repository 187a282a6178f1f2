/*
 * Checks how CleanJobs turns a polygon string into points and a path, and how CleaningJob widens
 * its bounds over each added plan; Robolectric supplies android.graphics.
 */
package com.brasano.housekeeping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Path;
import android.graphics.RectF;

import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobs;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleaningJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloorPlanTest {

    private static CleanJobs plan(String beid, String polygon) {
        return new CleanJobs("", "", "0", "1", "", "500", "101", "Room 101", "1", beid, "R" + beid, "25", polygon);
    }

    private static RectF bounds(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds;
    }

    @Test
    public void polygonIsReadAndTurnedIntoAPathOnTheCanvas() {
        // The expected box spans only the three x,y pairs, so "1,2,3" and "x" add no point.
        CleanJobs room = plan("1", "2,3 6,3 6,5 1,2,3 x");
        // The expected box equals the pairs mapped as x*10+5 and -(y*10+1): (2,3) gives (25,-31)
        // and (6,5) gives (65,-51).
        room.readCoordinates();
        // y is mirrored: plan y grows upward, canvas y downward
        assertEquals(new RectF(25, -51, 65, -31), bounds(room.getPath(10, 5, 1)));

        CleanJobs line = plan("2", "0,0 4,0");
        line.readCoordinates();
        // Two points, or a single one, give no path.
        assertNull(line.getPath(1, 0, 0));

        CleanJobs single = plan("3", "1,1");
        single.readCoordinates();
        assertNull(single.getPath(1, 0, 0));
    }

    @Test
    public void boundaryCoversEveryPlanOfTheRoom() {
        CleaningJob job = new CleaningJob("0", "1", "", "101", "500");
        // With no plan the bounds hold their ±1E6 start values, in the order min x, max x, min y,
        // max y.
        assertArrayEquals(new float[]{1E6f, -1E6f, 1E6f, -1E6f}, job.getBoundaryParameters(), 0);

        job.addRoomPlan(plan("1", "0,0 400,0 400,300"));
        job.addRoomPlan(plan("2", "400,-50 600,0 600,300 1,2,3"));
        assertArrayEquals(new float[]{0, 600, -50, 300}, job.getBoundaryParameters(), 0);
    }
}
