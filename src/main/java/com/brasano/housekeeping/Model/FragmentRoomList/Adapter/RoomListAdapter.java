/*
 * Shows one row per cleaning job in a RecyclerView, coloring each row from the job's room status
 * and cleaning status and marking rows that carry extra info. Each holder caches its row's views
 * and sets the adapter-wide context that binding uses for drawables. Binding picks a background
 * and icon from the room status, then lets cleaning status 2 or 3 override them and disable the
 * row. A click opens FragmentRoomClean for the row's room number, unless the activity reports a
 * swipe.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.housekeeping.Controller.FragmentRoomClean;
import com.brasano.housekeeping.Controller.HousekeepingActivity;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleaningJob;
import com.brasano.housekeeping.R;

import java.util.ArrayList;

/**
 * Adapter for showing the list of hotel rooms
 */
public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.DesignViewHolder>
{
    /**
     * Set by each holder's constructor from its item view, so it is filled before the first bind;
     * onClick casts it to HousekeepingActivity.
     */
    private Context context;
    /**
     * Must be non-null; getItemCount and every bind read it directly.
     */
    private ArrayList<CleaningJob> liJobs;

    /**
     * Constructor
     * @param liJobs list of hotel rooms
     */
    public RoomListAdapter(ArrayList<CleaningJob> liJobs) { this.liJobs = liJobs; }

    /**
     * create the viewholder
     */
    @Override
    public DesignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_roomlist, parent, false);
        return new DesignViewHolder(v);
    }

    /**
     * fill everything on the viewholder
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(DesignViewHolder holder, int position) {
        // onClick later reads the room number back from this TextView.
        holder.tvRoomNumber.setText(liJobs.get(position).getBanr());
        // standaard kamer icoon
        holder.tvRoomIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.home1,0,0,0);
        // kijk of we status 0,2,3,4 of 5 hebben
        switch(liJobs.get(position).getZrc_room_status())
        {
            // Room status and cleaning status must both be non-null, since a switch on a String
            // and equals both throw NullPointerException on null.
            case "0" :
                holder.clRoomClean.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_color_accent));
                break;
            case "2" :
                holder.clRoomClean.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_color_blue));
                break;
            case "3" :
                holder.clRoomClean.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_color_magenta));
                break;
            case "4" :
                holder.clRoomClean.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_color_magenta));
                // Statuses 4 and 5 share the backgrounds of 3 and 2 respectively but swap in the
                // home3 icon.
                holder.tvRoomIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.home3,0,0,0);
                break;
            case "5" :
                holder.clRoomClean.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_color_blue));
                holder.tvRoomIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.home3,0,0,0);
                break;
            // Any other room status, such as "1", gets the plain rounded background and black
            // text, unless cleaning status is "3", which the green override below covers.
            default:
                if (!liJobs.get(position).getZrc_cleaning_status().equals("3"))
                {
                    holder.clRoomClean.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_color));
                    holder.tvRoomNumber.setTextColor(Color.BLACK);
                }
                break;
        }
        //kijk of het in de clean status != 2 en 3, anders, =4
        holder.itemView.setClickable(true);
        // Runs after the switch so it wins: room status 4 with cleaning status 2 first gets
        // magenta and home3, then ends green, with home1, and not clickable.
        if (liJobs.get(position).getZrc_cleaning_status().equals("2")||(liJobs.get(position).getZrc_cleaning_status().equals("3"))) {
            holder.clRoomClean.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_color_green));
            // Clickability is reset to true before this check on each bind, because a recycled
            // holder may still be disabled from the row it showed before.
            holder.itemView.setClickable(false);
            holder.tvRoomIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.home1,0,0,0);
        } else {
            // Example: room status 0 with cleaning status 4 keeps the accent background and shows
            // home2.
            if(liJobs.get(position).getZrc_cleaning_status().equals("4")) {
                holder.tvRoomIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.home2,0,0,0);
            }
        }

        // kijk of er extra informatie is
        String info=liJobs.get(position).getZrc_info();
        if(info==null || info.equals("")){
            // INVISIBLE rather than GONE, so the row keeps the icon's space whether or not it
            // shows.
            holder.ivInfo.setVisibility(View.INVISIBLE);
        }
        else{
            holder.ivInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * get the item size
     */
    @Override
    public int getItemCount() { return liJobs.size(); }

    /**
     * Viewholder
     */
    public class DesignViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvRoomNumber;
        TextView tvRoomIcon;
        ConstraintLayout clRoomClean;
        ImageView ivInfo;
        /**
         * Constructor
         * @param itemview link to the itemview
         */
        DesignViewHolder(View itemview) {
            super(itemview);
            // Every holder overwrites the shared adapter field with its own view's context.
            context = itemview.getContext();
            clRoomClean = itemview.findViewById(R.id.roomclean);
            tvRoomIcon = itemview.findViewById(R.id.txt_roomicon);
            tvRoomNumber= itemview.findViewById(R.id.txt_roomnumber);
            ivInfo = itemview.findViewById(R.id.ivInfo);
            // The whole row, not just a child view, receives the click.
            itemview.setOnClickListener(this);
        }

        /**
         * if we click on a view from the itemlist
         * @param view the currently clicked target
         */
        @Override        public void onClick(View view) {
            // While HousekeepingActivity.swipeStatus is true a tap opens nothing.
            if (!HousekeepingActivity.swipeStatus) {
                Bundle b = new Bundle();
                // The room number comes from the displayed text, which onBindViewHolder filled
                // from getBanr.
                b.putString("curRoomNumber", tvRoomNumber.getText().toString());
                FragmentRoomClean fragment = new FragmentRoomClean();
                // The fragment then replaces whatever is in contentArea, and the transaction goes
                // on the back stack, so Back restores the previous content.
                fragment.setArguments(b);
                ((HousekeepingActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.contentArea, fragment).addToBackStack(null).commit();
            }
        }
    }
}
