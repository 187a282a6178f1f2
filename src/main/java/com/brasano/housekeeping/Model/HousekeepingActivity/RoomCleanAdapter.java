/*
 * Binds each category to a checkbox and a photo button, and writes each tick straight into the
 * room's map of new issues. Photos are asynchronous: takePhoto records the row and registers this
 * adapter with HousekeepingActivity before the camera starts, and callBackFromActivity later marks
 * that row's category as photographed and rebinds it.
 */
package com.brasano.housekeeping.Model.HousekeepingActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brasano.housekeeping.Controller.HousekeepingActivity;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.Category;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobs;
import com.brasano.housekeeping.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Checklist of one room plan entry: one row per category. A ticked row is a new issue of the room,
 * a row already reported on the platform shows as such. The photo button takes a picture for the
 * row into mediaStorageDir.
 */
public class RoomCleanAdapter extends RecyclerView.Adapter<RoomCleanAdapter.ChecklistViewHolder> {

    private Context context;
    private ArrayList<Category> liCategories;
    private CleanJobs room;
    private File mediaStorageDir;
    private boolean photoEnabled;
    /**
     * The row that is waiting for a camera result; while it is negative, callBackFromActivity
     * ignores any result.
     */
    private int photoPosition = -1;
    /**
     * Category ids that have a photo; a row whose id is here shows the photoTaken label.
     */
    private ArrayList<String> liPhotosTaken = new ArrayList<>();

    public RoomCleanAdapter(Context context, ArrayList<Category> liCategories, CleanJobs room, File mediaStorageDir, boolean photoEnabled) {
        this.context = context;
        this.liCategories = liCategories;
        this.room = room;
        this.mediaStorageDir = mediaStorageDir;
        this.photoEnabled = photoEnabled;
    }

    @Override
    public ChecklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_roomclean, parent, false);
        return new ChecklistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ChecklistViewHolder holder, int position) {
        final Category category = liCategories.get(position);
        // Reported means the id is among the room's old issues, new means it is a key of the
        // new-issue map; a null list or map counts as absent.
        boolean reported = room.getIssuesOld() != null && room.getIssuesOld().contains(category.getId());
        boolean newIssue = room.getIssuesNew() != null && room.getIssuesNew().containsKey(category.getId());

        // A recycled holder still carries the listener of the row it showed before; without
        // clearing it, setChecked below would add or remove an issue for that earlier category.
        holder.cbIssue.setOnCheckedChangeListener(null);
        holder.cbIssue.setText(reported ? category.getText() + " " + context.getString(R.string.reported) : category.getText());
        holder.cbIssue.setChecked(reported || newIssue);
        // A reported issue stays ticked and locked, so it can neither be removed nor recorded
        // again as new.
        holder.cbIssue.setEnabled(!reported);
        holder.cbIssue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // the creation date follows "###", as FragmentRoomClean.getJson reads it
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                    // The stored value is the category text, ###, and the time in yyyy-MM-dd
                    // HH:mm:ss; Locale.US keeps the digits ASCII whatever the device language.
                    room.addNewIssue(category.getId(), category.getText() + "###" + date);
                } else {
                    room.remNewIssue(category.getId());
                }
            }
        });

        holder.btnPhoto.setVisibility(photoEnabled ? View.VISIBLE : View.GONE);
        holder.btnPhoto.setText(liPhotosTaken.contains(category.getId()) ? R.string.photoTaken : R.string.photo);
        holder.btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind, since the row may
                // have moved after it was bound.
                takePhoto(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return liCategories.size();
    }

    /**
     * The camera is started from the activity; its result comes back through
     * HousekeepingActivity.onActivityResult to callBackFromActivity.
     */
    private void takePhoto(int position) {
        // Set before the camera starts, because the result arrives later through the activity and
        // only this field tells which row it belongs to.
        photoPosition = position;
        HousekeepingActivity.registerCurAdapter(this);
        // Joining beid, category id and the current milliseconds gives repeated photos of one row
        // distinct files.
        File photo = new File(mediaStorageDir, room.getBeid() + "_" + liCategories.get(position).getId() + "_" + System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the picture to that file rather than into the
        // result.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        ((Activity) context).startActivityForResult(camera, 100);
    }

    public void callBackFromActivity(String result) {
        // Any other result string, or no row requested yet, leaves every label as it is.
        if (result.equals("CREATE_OK") && photoPosition >= 0) {
            liPhotosTaken.add(liCategories.get(photoPosition).getId());
            // Rebinding only that row switches its button to the photoTaken label.
            notifyItemChanged(photoPosition);
        }
    }

    public class ChecklistViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbIssue;
        Button btnPhoto;

        ChecklistViewHolder(View itemview) {
            super(itemview);
            cbIssue = itemview.findViewById(R.id.cbIssue);
            btnPhoto = itemview.findViewById(R.id.btnPhoto);
        }
    }
}
