/*
 * Provides the paints for a room in its normal state: an anti-aliased solid fill and a black
 * outline 5 pixels wide. Both are built once in the constructor, and every getter call returns the
 * same objects.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.GraphicRepresentation;

import android.graphics.Color;
import android.graphics.Paint;

public class StatusShapePathNormal implements StatusShape {
    private Paint paintFill;
    private Paint  paintStroke;

    public StatusShapePathNormal() {
        this.paintFill = new Paint();
        this.paintStroke = new Paint();

        // Color.parseColor converts the #RRGGBB string to a packed int and throws
        // IllegalArgumentException on a malformed string.
        setPaintFill(paintFill, Color.parseColor("#f6a317"));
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

    @Override
    public Paint getPaintFill() {
        return paintFill;
    }

    @Override
    public Paint getPaintStroke() {
        return paintStroke;
    }
}
