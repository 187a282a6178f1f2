/*
 * Provides the paints for a selected room: an anti-aliased solid red fill and a black outline 5
 * pixels wide. Both are built once in the constructor, and each getter call returns the same
 * objects.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.GraphicRepresentation;

import android.graphics.Color;
import android.graphics.Paint;

public class StatusShapePathClicked implements StatusShape{
    private Paint paintFill;
    private Paint  paintStroke;

    public StatusShapePathClicked() {
        this.paintFill = new Paint();
        this.paintStroke = new Paint();

        setPaintFill(paintFill, Color.RED);
        setPaintStroke(paintStroke, Color.BLACK, 5);
    }

    private void setPaintFill(Paint paint, int color){

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void setPaintStroke(Paint paint, int color, int thickness){

        paint.setStrokeWidth(thickness);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

    }

    /**
     * Returns the shared instance, so any change a caller makes to it carries over to later draws.
     */
    @Override
    public Paint getPaintFill() {
        return paintFill;
    }

    @Override
    public Paint getPaintStroke() {
        return paintStroke;
    }
}
