/*
 * Shows one cleaning job's room plan and lets the user report the room as cleaned, uploading any
 * new issues and their photos. The room number argument selects the job from
 * HousekeepingActivity.tmJobs. The done button is unlocked by a checkbox, and pressing it may show
 * a confirmation dialog first. saveData then sends the job's status, any new issues as a JSON list
 * and every picture in the IssuePic folder, each through its own API object that reports back to
 * updateData. onCreate empties that folder before the view is built.
 */
package com.brasano.housekeeping.Controller;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.FragmentRoomClean.APIplatform.APIsendImage;
import com.brasano.housekeeping.Model.FragmentRoomClean.APIplatform.APIsendNewIssue;
import com.brasano.housekeeping.Model.FragmentRoomClean.APIplatform.APIsendStatus;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobs;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleaningJob;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;
import com.brasano.housekeeping.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the observer of every API call it starts, so all request results arrive in
 * updateData.
 */
public class FragmentRoomClean extends Fragment implements APIobserver {

    /**
     * Argument key for the room number; initVariables uses its value as the key into
     * HousekeepingActivity.tmJobs.
     */
    private static final String ARG_ROOM_NUMBER = "curRoomNumber";
    private Button bnRoomDone;
    private TextView tvChecklist, tvNoChecklist;
    private CheckBox cbIssueChecked;
    private FloatingActionButton fab;
    private AlertDialog alertRoomDone;

    private CleaningJob curJob;
    private View viewRoomClean;
    private FrameLayout rooms;
    private User user;
    private String projectId;
    private APIsendNewIssue apiNewIssue;
    private APIsendStatus apiSendStatus;
    private SharedPreferences myPreferences;
    private File mediaStorageDir;
    private APIsendImage apiSendImage;
    /**
     * Starts true and is set false in initVariables when camera permission is missing, before the
     * GraphicView is built.
     */
    private boolean photoEnabled = true;
    /**
     * Numbers the keys of the issue JSON ("quality0", "quality1", ...); saveData resets it before
     * getJson runs.
     */
    private int counter;

    public FragmentRoomClean() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replace the VM policy with an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // This preferences file holds the "hideconfirmation" flag that roomDone reads.
        myPreferences = getActivity().getSharedPreferences("com.brasano.housekeeping.activity", Context.MODE_PRIVATE);
        // Folder for saved images
        mediaStorageDir = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IssuePic");
        // Runs before any view exists, so saveIssueImages does not upload pictures left in the
        // folder from an earlier room.
        removeRestImages();
    }

    /**
     * Deletes only the folder's direct children; a subfolder that still has contents is not
     * removed by File.delete.
     */
    private void removeRestImages() {
        if (mediaStorageDir.exists()) {
            for (File child : mediaStorageDir.listFiles())
                child.delete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewRoomClean = inflater.inflate(R.layout.fragment_room_clean, container, false);

        // bindUIelements must run first because every later step uses the fields it fills;
        // setAlertRoomDone builds the dialog once, and roomDone relies on it.
        bindUIelements();
        setFont();
        registerListener();
        initVariables();
        setAlertRoomDone();

        return viewRoomClean;
    }

    private void bindUIelements() {
        bnRoomDone = viewRoomClean.findViewById(R.id.btnroomdone);
        tvChecklist = viewRoomClean.findViewById(R.id.tvChecklist);
        tvNoChecklist = viewRoomClean.findViewById(R.id.tvNoChecklist);
        cbIssueChecked = viewRoomClean.findViewById(R.id.checkBoxissuechecked);
        rooms = viewRoomClean.findViewById(R.id.flCanvas);
        fab = viewRoomClean.findViewById(R.id.floatingActionButtonInfo);
    }

    private void setFont() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ArialNova.ttf");
        Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ArialNova-Bold.ttf");
        bnRoomDone.setTypeface(tfBold);
        tvChecklist.setTypeface(tf);
        tvNoChecklist.setTypeface(tf);
        cbIssueChecked.setTypeface(tf);
    }

    private void registerListener() {
        bnRoomDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomDone();
            }
        });

        // The done button is usable only while this box is ticked; initVariables starts it grey
        // and disabled.
        cbIssueChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bnRoomDone.setBackgroundResource(R.drawable.login_button);
                    bnRoomDone.setEnabled(true);
                }
                else {
                    bnRoomDone.setBackgroundColor(Color.LTGRAY);
                    bnRoomDone.setEnabled(false);
                }
            }
        });
    }

    private void initVariables() {
        Intent intent = getActivity().getIntent();
        user = (User) intent.getSerializableExtra("user");
        projectId = intent.getStringExtra("projectId");

        // The room number from the arguments picks the job out of the activity's shared job map.
        if (getArguments() != null) {
            String curRoom = getArguments().getString(ARG_ROOM_NUMBER);
            curJob = HousekeepingActivity.tmJobs.get(curRoom);
        }

        bnRoomDone.setBackgroundColor(Color.LTGRAY);
        bnRoomDone.setEnabled(false);
        tvChecklist.setText(curJob.getBanr());
        // Check camera permission
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            photoEnabled = false;
            // Request code 0 is the one handled in onRequestPermissionsResult, which checks the
            // results of both requested permissions.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // photoEnabled is passed by value here, so the permission check above comes first, and
        // setting it later in onRequestPermissionsResult does not reach this GraphicView.
        GraphicView graphicView = new GraphicView(getContext(), curJob.getRoomPlanList(), curJob.getBoundaryParameters(), viewRoomClean, linearLayoutManager, photoEnabled);

        // Clears whatever the layout placed in the canvas frame so the GraphicView is its only
        // child.
        rooms.removeAllViews();
        rooms.addView(graphicView);
        // The info button appears only when zrc_info is neither null nor empty, and tapping it
        // shows that text in a dialog.
        if (curJob.getZrc_info() != null && !curJob.getZrc_info().equals("")) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAdditionalInfo(curJob.getZrc_info());
                }
            });
        }
        else {
            fab.setVisibility(View.INVISIBLE);
        }
    }

    private void getAdditionalInfo(String info) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.addinfo))
                .setMessage(info)
                .setPositiveButton(getString(R.string.close), null)
                .show();
    }

    private void setAlertRoomDone() {
        // The dialog uses this custom layout's own yes and no buttons instead of builder buttons,
        // so their listeners below close it by hand.
        View checkBoxLayout = View.inflate(getContext(), R.layout.checkbox_confirm, null);
        CheckBox checkBox = checkBoxLayout.findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                   @Override
                                   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                       // The box's state is stored, so unticking it again
                                       // keeps this dialog. Once the flag is set roomDone skips it.
                                       myPreferences.edit().putBoolean("hideconfirmation", isChecked).apply();
                                   }
                               });
        checkBox.setText(getText(R.string.dontshow));
        Button cmdCancel = checkBoxLayout.findViewById(R.id.btnno);
        Button cmdOK = checkBoxLayout.findViewById(R.id.btnyes);
        cmdOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving starts before the dialog closes; results arrive later in updateData.
                saveData();
                alertRoomDone.dismiss();
            }
        });
        cmdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertRoomDone.dismiss();
            }
        });
        alertRoomDone = new AlertDialog.Builder(getContext())
                .setTitle(getText(R.string.confirmation))
                .setMessage(getText(R.string.confirm_roomdone))
                .setView(checkBoxLayout)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void roomDone() {
        // The flag defaults to false, so the confirmation dialog appears until the user ticks
        // "don't show" in it.
        if (myPreferences.getBoolean("hideconfirmation", false)) {
            saveData();
        } else {
            alertRoomDone.show();
        }

    }

    /**
     * Example: if one plan entry has two new issues, counter becomes 0, the status becomes "3",
     * the JSON holds quality0 and quality1, and "3" is sent. With no new issues, "2" is sent. The
     * status request goes out right after the issue request, without waiting for its result.
     * Images are uploaded in both cases.
     */
    private void saveData() {
        if (isNewIssue()) {
            // Reset on each call, so a retry from getAlertData numbers the keys from quality0
            // again.
            counter = 0;
            curJob.setZrc_cleaning_status("3");
            sendNewIssueToPlatform(getJson());
        } else
            curJob.setZrc_cleaning_status("2");
        sendStatusToPlatform(curJob.getBaid(), curJob.getZrc_cleaning_status());
        saveIssueImages(mediaStorageDir);
    }

    /**
     * Returns true at the first entry whose issuesNew map is non-null and non-empty.
     */
    private boolean isNewIssue() {
        for (CleanJobs cleanJobs : curJob.getRoomPlanList()) {
            if (cleanJobs.getIssuesNew() != null && cleanJobs.getIssuesNew().size() > 0)
                return true;
        }
        return false;
    }

    /**
     * Each entry is one more key in a single object, for example
     * {"quality0":{...},"quality1":{...}}. If an entry throws, the entry is skipped and counter is
     * not incremented, so the keys stay consecutive.
     */
    private String getJson() {
        JSONObject jsonObjQualityList = new JSONObject();

        for (CleanJobs cleanJobs : curJob.getRoomPlanList()) {
            if (cleanJobs.getIssuesNew() != null && cleanJobs.getIssuesNew().size() > 0) {
                for (Map.Entry<String, String> singleIssue : cleanJobs.getIssuesNew().entrySet()) {
                    try {
                        // Issue values are expected to hold "###", and the part after it is the
                        // creation date. A value without "###" throws here and is skipped by the
                        // catch.
                        String plainCreationDate = singleIssue.getValue().split("###")[1];
                        JSONObject tmpJsonObj = getJsonSingleIssue(singleIssue.getKey(), plainCreationDate, cleanJobs);
                        jsonObjQualityList.put("quality" + counter++, tmpJsonObj);
                    } catch (Exception e) {
                        System.out.println("Something went wrong... JSON-list");
                    }
                }
            }
        }
        return jsonObjQualityList.toString();
    }

    private JSONObject getJsonSingleIssue(String key, String plainDate, CleanJobs cleanJobs) {
        JSONObject jsonObj = new JSONObject();
        try {
            // Joins benr_intern, the issue key and the date with spaces, so "R1", "5" and date d
            // give "R1 5 d".
            jsonObj.put("id_extern", cleanJobs.getBenr_intern() + " " + key + " " + plainDate);
            jsonObj.put("datum_erstellung", plainDate);
            jsonObj.put("defaults_id", key);
            jsonObj.put("objekt_id", cleanJobs.getBeid());
            // The creator is the logged-in user taken from the activity's intent in initVariables.
            jsonObj.put("erfasser", user.getId());
        } catch (Exception e) {
            System.out.println("Something went wrong... JSON-single");
        }
        return jsonObj;
    }

    private void sendNewIssueToPlatform(String qualityList) {
        // Each send creates a fresh API object and overwrites this field, and the fragment
        // registers as its observer before getData starts the request.
        apiNewIssue = new APIsendNewIssue(user, projectId, qualityList);
        apiNewIssue.registerObserver(this);
        apiNewIssue.getData();
    }

    private void sendStatusToPlatform(String baid, String status) {
        apiSendStatus = new APIsendStatus(user, projectId, baid, status);
        apiSendStatus.registerObserver(this);
        apiSendStatus.getData();
    }

    /**
     * Each file is read whole and sent in its own request. A file is deleted only when its OK
     * callback reaches removePicture, so failed uploads stay in the folder.
     */
    private void saveIssueImages(File mediaStorageDir) {
        // Send images only if the image folder exists
        if (mediaStorageDir.exists()) {
            for (File file : mediaStorageDir.listFiles()) {
                if (file.isFile()) {
                    int size = Integer.parseInt(String.valueOf(file.length()));
                    byte[] bytes = new byte[size];
                    BufferedInputStream buf;
                    try {
                        buf = new BufferedInputStream(new FileInputStream(file));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                        // Base64.DEFAULT puts line breaks into the encoded text.
                        String enc = Base64.encodeToString(bytes, Base64.DEFAULT);
                        sendImageToPlatform(file.getName(), enc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else
            Log.i("FileUpload", "ImageFolder noch nicht erstellt");
    }

    private void sendImageToPlatform(String imgName, String base64) {
        apiSendImage = new APIsendImage(user, projectId, "Quality", imgName, base64, "");
        apiSendImage.registerObserver(this);
        apiSendImage.getData();
    }

    /**
     * Yes runs all of saveData again: status, issues and every picture still in the folder.
     * Pictures whose upload was already confirmed were deleted and are not sent again.
     */
    public void getAlertData(String msg) {
        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.information))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveData();
                    }
                })
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }

    @Override
    public void updateData(Object apiCallObj, String message) {
        // Each API class reports through its own apiStatus constants, and the callback is chosen
        // by comparing identity. For image callbacks, message is taken as the uploaded file's
        // name. Once this fragment has left its activity only the clean-up of an uploaded image
        // still runs, because the alerts and the change of screen need the activity.
        if (getActivity() == null && apiCallObj != APIsendImage.apiStatus.OK) {
            return;
        }
        // saveData has already set "3" before sending, so this repeats the same value once the
        // server accepts the issues.
        if (apiCallObj == APIsendNewIssue.apiStatus.OK) {
            curJob.setZrc_cleaning_status("3");
        } else if (apiCallObj == APIsendNewIssue.apiStatus.FAILED) {
            getAlertData(getString(R.string.errorSendingIssues));
        } else if (apiCallObj == APIsendStatus.apiStatus.OK)
            changeFragment();
        else if (apiCallObj == APIsendStatus.apiStatus.FAILED) {
            getAlertData(getString(R.string.errorSendingRoomStatus));
        } else if (apiCallObj == APIsendImage.apiStatus.OK) {
            removePicture(message);
        } else if (apiCallObj == APIsendImage.apiStatus.FAILED) {
            getAlertData(getString(R.string.errorSaveImage) + " " + message + "!");
        }
    }

    private void changeFragment() {
        // Replaces the content area with a new room list and plays a slide-out transition.
        Fragment fragment = new FragmentRoomList();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contentArea, fragment).commit();
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    private void removePicture(String imgName) {
        // The file is found by the name reported in the upload callback, inside the same IssuePic
        // folder.
        File delFile = new File(mediaStorageDir.getPath() + File.separator + imgName);
        delFile.delete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Case 0 matches the request made in initVariables; other request codes are ignored.
        switch (requestCode) {
            // Request camera & file permission
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    photoEnabled = true;
                else
                    photoEnabled = false;
            }
        }
    }
}
