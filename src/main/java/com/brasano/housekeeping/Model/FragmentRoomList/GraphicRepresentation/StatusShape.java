/*
 * Supplies the fill and outline paints used to draw a room shape.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.GraphicRepresentation;

import android.graphics.Paint;

public interface StatusShape {

    public Paint getPaintFill();
    public Paint getPaintStroke();

}
