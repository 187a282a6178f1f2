package com.brasano.housekeeping.Model.FragmentRoomList.SwipeController;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.brasano.housekeeping.Controller.HousekeepingActivity;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleaningJob;
import com.brasano.housekeeping.R;

import java.util.ArrayList;

/**
 * Swipe handling of the room list: a row swiped right calls onRightClicked, swiped left
 * onLeftClicked, with the row's position in liJobs. HousekeepingActivity.swipeStatus is set while
 * a row is being swiped.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private SwipeControllerActions actions;
    private RecyclerView.ViewHolder swipedViewHolder;
    private float swipeDx;
    private Paint paint = new Paint();

    public SwipeController(SwipeControllerActions actions, ArrayList<CleaningJob> liJobs) {
        this.actions = actions;
        paint.setTextSize(40);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            HousekeepingActivity.swipeStatus = true;
            swipedViewHolder = viewHolder;
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            swipeDx = dX;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        HousekeepingActivity.swipeStatus = false;
        if (direction == ItemTouchHelper.RIGHT) {
            actions.onRightClicked(viewHolder.getAdapterPosition());
        } else {
            actions.onLeftClicked(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        HousekeepingActivity.swipeStatus = false;
        swipedViewHolder = null;
        swipeDx = 0;
    }

    /**
     * Paints the side that the swiped row uncovers: green to the right, red to the left, with the
     * room number that the swiped row shows. The row's own view is read, since the liJobs that this
     * controller was built with is stale once the list has been reloaded.
     */
    public void onDraw(Canvas c) {
        if (swipedViewHolder == null || swipeDx == 0 || swipedViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        View item = swipedViewHolder.itemView;
        float left = swipeDx > 0 ? item.getLeft() : item.getRight() + swipeDx;
        float right = swipeDx > 0 ? item.getLeft() + swipeDx : item.getRight();
        paint.setColor(swipeDx > 0 ? Color.parseColor("#43A047") : Color.parseColor("#E53935"));
        c.drawRect(left, item.getTop(), right, item.getBottom(), paint);
        paint.setColor(Color.WHITE);
        c.drawText(((TextView) item.findViewById(R.id.txt_roomnumber)).getText().toString(), left + 16, item.getBottom() - item.getHeight() / 3f, paint);
    }
}
