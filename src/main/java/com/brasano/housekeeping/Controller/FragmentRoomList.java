/*
 * Loads a hotel's cleaning data from the platform as a chain of observer callbacks and shows the
 * rooms as a swipeable list. Each request object reports back through updateData, and each success
 * starts the next step: issues first, then cleaning jobs, then checklist categories. Results go
 * into static fields of HousekeepingActivity (issues, tmFloorPlan, tmJobs, checkLists), which
 * other screens read. A swipe sends a new room status, and its success reloads the whole chain. A
 * failure at any step opens an alert that either restarts the chain from the issue request or
 * finishes the activity.
 */
package com.brasano.housekeeping.Controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.FragmentRoomClean.APIplatform.APIsendStatus;
import com.brasano.housekeeping.Model.FragmentRoomList.APIplatform.APIgetCleanJobs;
import com.brasano.housekeeping.Model.FragmentRoomList.APIplatform.APIgetIssues;
import com.brasano.housekeeping.Model.FragmentRoomList.APIplatform.APIgetListElements;
import com.brasano.housekeeping.Model.FragmentRoomList.Adapter.RoomListAdapter;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobs;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleaningJob;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.Issue;
import com.brasano.housekeeping.Model.FragmentRoomList.SwipeController.SwipeController;
import com.brasano.housekeeping.Model.FragmentRoomList.SwipeController.SwipeControllerActions;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;
import com.brasano.housekeeping.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class FragmentRoomList extends Fragment implements APIobserver {


    /**
     * Each field holds the latest request of its kind. updateData reads results from these fields,
     * so a new request replaces the field before its own callback arrives.
     */
    private APIgetIssues apiIssues;
    private APIgetCleanJobs apiCleanJobs;
    private APIgetListElements apiListElements;
    private APIsendStatus apiSendStatus;
    private View viewRoomList;
    private SharedPreferences myPreferences;
    private TextView tvStayovers, tvDeparture, tvCleaned, tvRoomCounter, tvHotelName;
    private FloatingActionButton fab;
    private User user;
    private String projectId;
    private String projectName;
    private String deviceId;
    private ArrayList<CleaningJob> liJobs;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView.ItemDecoration swipeDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This preferences file supplies the hotel name shown in the header in initVariables.
        myPreferences = getActivity().getSharedPreferences("com.brasano.housekeeping.activity", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        viewRoomList = inflater.inflate(
                R.layout.fragment_room_list, container, false);
        // Binding must come first, because setFont, registerListener and initVariables all use the
        // views bound here.
        bindUIelements();
        setFont();
        registerListener();
        initVariables();
        return viewRoomList;

    }

    private void bindUIelements() {
        tvStayovers = viewRoomList.findViewById(R.id.tv_stayover);
        tvDeparture = viewRoomList.findViewById(R.id.tv_departure);
        tvCleaned = viewRoomList.findViewById(R.id.tv_cleaned);
        tvRoomCounter = viewRoomList.findViewById(R.id.tvRoomcounter);
        tvHotelName = viewRoomList.findViewById(R.id.tvHotelName);
        fab = viewRoomList.findViewById(R.id.floatingActionButtonRefresh);
    }

    private void setFont() {
        Typeface tfLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ArialNova-Light.ttf");
        Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ArialNova-Bold.ttf");
        tvStayovers.setTypeface(tfLight);
        tvDeparture.setTypeface(tfLight);
        tvCleaned.setTypeface(tfLight);
        tvRoomCounter.setTypeface(tfBold);
        tvHotelName.setTypeface(tfBold);
    }

    private void registerListener() {
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A refresh starts only while HousekeepingActivity.swipeStatus is false. Otherwise
                // the tap does nothing.
                if (!HousekeepingActivity.swipeStatus) {
                    Snackbar.make(view, getText(R.string.refresh), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    getIssuesFromPlatform();
                }
            }
        });

    }

    private void initVariables() {
        // The user, project and device values used by every request come from the activity's
        // intent. The header name comes from preferences and falls back to "Hotel".
        Intent houseKeeping = getActivity().getIntent();
        user = (User) houseKeeping.getSerializableExtra("user");
        projectId = houseKeeping.getStringExtra("projectId");
        projectName = houseKeeping.getStringExtra("projectName");
        deviceId = houseKeeping.getStringExtra("deviceId");
        tvHotelName.setText(myPreferences.getString("projectName", "Hotel"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The whole chain reloads every time the fragment starts, starting again from issues.
        getIssuesFromPlatform();
    }

    private void getIssuesFromPlatform() {
        // A new request object is built per call. The observer is registered before getData so the
        // result reaches updateData.
        apiIssues = new APIgetIssues(user, projectId, deviceId);
        apiIssues.registerObserver(this);
        apiIssues.getData();
    }

    @Override
    public void updateData(Object apiStatus, String information) {
        // A request that ends after this fragment has left its activity is dropped. onStart loads
        // again when the screen comes back.
        if (getActivity() == null) {
            return;
        }
        // Statuses are matched by identity against each request class's constants. Any status not
        // listed here is ignored.
        if (apiStatus == APIgetIssues.apiStatus.OK || apiStatus == APIgetIssues.apiStatus.EMPTY) {
            // Issues must be stored before jobs are requested, because setCleanJobList attaches
            // them to floor-plan entries.
            HousekeepingActivity.issues = apiIssues.getIssueList();
            getJobListFromPlatform();
        } else if (apiStatus == APIgetIssues.apiStatus.FAILED) {
            getAlertData(getString(R.string.errorLoadingIssuelist));
        } else if (apiStatus == APIgetCleanJobs.apiStatus.OK) {
            setCleanJobList(apiCleanJobs.getJobList());
            generateRoomList();
            getListElementsFromPlatform();
        } else if (apiStatus == APIgetCleanJobs.apiStatus.FAILED) {
            getAlertData(getString(R.string.errorLoadingRoomlist));
        } else if (apiStatus == APIgetListElements.apiStatus.OK) {
            HousekeepingActivity.checkLists = apiListElements.getCategoryList();
        } else if (apiStatus == APIgetListElements.apiStatus.FAILED) {
            getAlertData(getString(R.string.errorLoadingChecklist));
        } else if (apiStatus == APIsendStatus.apiStatus.OK) {
            getIssuesFromPlatform();
        } else if (apiStatus == APIsendStatus.apiStatus.FAILED) {
            getAlertData(getString(R.string.errorSendingRoomStatus));
        }
    }

    private void getJobListFromPlatform() {
        apiCleanJobs = new APIgetCleanJobs(user, projectId, deviceId);
        apiCleanJobs.registerObserver(this);
        apiCleanJobs.getData();
    }

    /**
     * Rebuilds the shared maps from scratch: tmFloorPlan keyed by beid and tmJobs keyed by banr.
     * Entries sharing a banr merge into one CleaningJob built from the first such entry's
     * statuses, and each entry adds its room plan to it. liJobs receives the jobs in priority
     * order.
     */
    private void setCleanJobList(ArrayList<CleanJobs> liPlatform) {
        TreeMap<String, CleaningJob> tmCleaningJobs = new TreeMap<>();

        liJobs = new ArrayList<>();
        HousekeepingActivity.tmFloorPlan.clear();
        HousekeepingActivity.tmJobs.clear();

        for (CleanJobs plainJob : liPlatform) {
            plainJob.readCoordinates();
            HousekeepingActivity.tmFloorPlan.put(plainJob.getBeid(), plainJob);

            CleaningJob job;
            // A job is created only for the first entry of each banr. Later entries reuse it.
            if (HousekeepingActivity.tmJobs.isEmpty() || !HousekeepingActivity.tmJobs.containsKey(plainJob.getBanr())) {
                job = new CleaningJob(plainJob.getZrc_room_status(), plainJob.getZrc_cleaning_status(), plainJob.getZrc_info(),
                        plainJob.getBanr(), plainJob.getBaid());
                HousekeepingActivity.tmJobs.put(plainJob.getBanr(), job);
            } else {
                job = HousekeepingActivity.tmJobs.get(plainJob.getBanr());
            }
            job.addRoomPlan(plainJob);

            // The sort key is a priority digit plus the banr, and TreeMap orders it as a string.
            // For example, room status "0" with cleaning status "1" for banr "101" gives "1_101",
            // which sorts before any "4_" key. Within one prefix "1_110" precedes "1_12", because
            // characters are compared one by one.
            if (plainJob.getZrc_room_status().equals("0") && plainJob.getZrc_cleaning_status().equals("1")) {
                tmCleaningJobs.put("1_" + plainJob.getBanr(), job);
            } else if (plainJob.getZrc_room_status().equals("5") && plainJob.getZrc_cleaning_status().equals("1")) {
                tmCleaningJobs.put("2_" + plainJob.getBanr(), job);
            } else if (plainJob.getZrc_room_status().equals("4") && plainJob.getZrc_cleaning_status().equals("1")) {
                tmCleaningJobs.put("3_" + plainJob.getBanr(), job);
            } else if (plainJob.getZrc_cleaning_status().equals("2") || plainJob.getZrc_cleaning_status().equals("3")) {
                tmCleaningJobs.put("8_" + plainJob.getBanr(), job);
            } else if (plainJob.getZrc_room_status().equals("3") && !plainJob.getZrc_cleaning_status().equals("4")) {
                tmCleaningJobs.put("4_" + plainJob.getBanr(), job);
            } else if (plainJob.getZrc_room_status().equals("2") && !plainJob.getZrc_cleaning_status().equals("4")) {
                tmCleaningJobs.put("5_" + plainJob.getBanr(), job);
            } else if (plainJob.getZrc_cleaning_status().equals("4") && plainJob.getZrc_room_status().equals("3")) {
                tmCleaningJobs.put("6_" + plainJob.getBanr(), job);
            } else if (plainJob.getZrc_cleaning_status().equals("4") && plainJob.getZrc_room_status().equals("2")) {
                tmCleaningJobs.put("7_" + plainJob.getBanr(), job);
            } else {
                tmCleaningJobs.put("8_" + plainJob.getBanr(), job);
            }
        }
        // The counter counts listed jobs whose cleaning status is "2" or "3". With 3 such jobs
        // among 20 distinct banr values, the header reads "3 / 20".
        int counter = 0;
        for (Map.Entry<String, CleaningJob> entry : tmCleaningJobs.entrySet()) {
            liJobs.add(entry.getValue());
            if (entry.getValue().getZrc_cleaning_status().equals("2") || entry.getValue().getZrc_cleaning_status().equals("3")) {
                counter++;
            }
        }
        ((TextView) viewRoomList.findViewById(R.id.tvRoomcounter)).setText(String.valueOf(counter) + " / " + String.valueOf(HousekeepingActivity.tmJobs.size()));

        // An issue is attached only when it has an item id, its objekt_id matches a loaded
        // floor-plan beid, and its status is "0", "5" or "6". A null issue list skips this step.
        if (HousekeepingActivity.issues != null) {
            for (Issue issue : HousekeepingActivity.issues) {
                if (issue.getItem_id() != null) {
                    if (HousekeepingActivity.tmFloorPlan.containsKey(issue.getObjekt_id())) {
                        if (issue.getStatus().equals("0") || issue.getStatus().equals("5") || issue.getStatus().equals("6")) {
                            HousekeepingActivity.tmFloorPlan.get(issue.getObjekt_id()).addIssues(issue.getItem_id());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new layout manager, adapter and swipe controller over liJobs on every load. A right
     * swipe sends status "4" and a left swipe sends "1" for the job at that position.
     */
    private void generateRoomList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView rvRoomList = viewRoomList.findViewById(R.id.recycler_view_room_list);
        // use a linear layout manager
        rvRoomList.setHasFixedSize(true);
        rvRoomList.setLayoutManager(layoutManager);
        // specify an adapter
        RoomListAdapter roomListAdapter = new RoomListAdapter(liJobs);
        final SwipeController swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
                sendRoomstatus("4", position);
            }

            @Override
            public void onLeftClicked(int position) {
                sendRoomstatus("1", position);
            }
        }, liJobs);

        // The swipe handling of an earlier load is taken off, so only this load's stays attached.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            rvRoomList.removeItemDecoration(swipeDecoration);
        }
        itemTouchHelper = new ItemTouchHelper(swipeController);
        itemTouchHelper.attachToRecyclerView(rvRoomList);

        // Calling the swipe controller from this decoration's onDraw lets it paint on every
        // RecyclerView draw pass.
        swipeDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        };
        rvRoomList.addItemDecoration(swipeDecoration);


        // An empty job list gets no adapter, and the one of an earlier load is taken off. The
        // alert is shown instead, offering a retry or leaving the screen.
        if (roomListAdapter.getItemCount() == 0) {
            rvRoomList.setAdapter(null);
            getAlertData(getString(R.string.errorNoData));
        } else {
            rvRoomList.setAdapter(roomListAdapter);
        }

    }

    private void getListElementsFromPlatform() {
        apiListElements = new APIgetListElements(user, projectId);
        apiListElements.registerObserver(this);
        apiListElements.getData();
    }


    /**
     * Yes restarts the chain from the issue request. No finishes the hosting activity.
     */
    private void getAlertData(String alertMessage) {
        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.information))
                .setMessage(alertMessage)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getIssuesFromPlatform();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    private void sendRoomstatus(String newStatus, int index) {
        // The position indexes liJobs directly. This works because the adapter was built on the
        // same list. The job's baid is sent with the new status.
        apiSendStatus = new APIsendStatus(user, projectId, liJobs.get(index).getBaid(), newStatus);
        apiSendStatus.registerObserver(this);
        apiSendStatus.getData();
    }
}
