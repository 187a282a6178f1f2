package com.brasano.housekeeping.Controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.brasano.housekeeping.Model.Common.DataObjects.ActivityList;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.Category;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobs;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleaningJob;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.Issue;
import com.brasano.housekeeping.Model.HousekeepingActivity.RoomCleanAdapter;
import com.brasano.housekeeping.R;

import java.util.ArrayList;
import java.util.TreeMap;

//CONTROLLER-KLASSE
public class HousekeepingActivity extends AppCompatActivity {

    //**********************************START-Variablen****************************************

    private Toolbar toolbar;
    private TextView tvTitle;

    private String deviceId;

    //************************************************************************************************
    //Public Statische Variablen
    //************************************************************************************************

    //alle Räume, die zum Floorplan gehören - public static, damit die Room-Objekte von Fragmentklassen und Adapterklasse
    //verwendet werden können (z.b. um temp Raum mit Raum aus ArrayList zu vergleichen).
    //Beim Gesamtcode sind Variablen mit static nicht optimal - bei simple Apps vertretbar...
    public static TreeMap<String, CleanJobs> tmFloorPlan = new TreeMap<>(); //alle Räume die zum Plan gehören
    public static TreeMap <String, CleaningJob> tmJobs = new TreeMap<>(); //alle cleaningJobs, TreeMap sortiert KEYS
    public static ArrayList<Category> checkLists; //CheckLists
    public static ArrayList<Issue> issues; //alle Issues

    public static boolean swipeStatus; //statuskennzeichen für aktuelle switch position
    private static RoomCleanAdapter curRoomCleanAdapter;

    //**********************************END-Variablen****************************************

    private SharedPreferences myPreferences;

    //Instanzen benötigt für FragmentTransaction
    public FragmentTransaction transaction;
    public FragmentRoomList roomListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_housekeeping);

        myPreferences = getSharedPreferences("com.brasano.housekeeping.activity", MODE_PRIVATE); //Preferences

        //Activity wird in Liste der offenen Activities registriert
        //damit können bei Logoff alle Activities mit ActivityList.finishAll() geschlossen werden.
        ActivityList.registerActivity(this);

        bindUIelements();

        setFont();

        initVariables();

        setFragment();

    }

    private void bindUIelements() {
        tvTitle = findViewById(R.id.tvTitle);
        toolbar = findViewById(R.id.toolbar);
    }

    private void setFont() {
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/ArialNova-Bold.ttf");
        tvTitle.setTypeface(fontBold);
    }

    private void initVariables() {
        //Übergabe deviceId von vorherigem Activity (LoginActivity)
        Intent homeOrganizationActivity = getIntent();
        deviceId = homeOrganizationActivity.getStringExtra("deviceId");

        //Initialisierung ToolBar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

    }

    //Startfragment wird in den Container gesetzt
    private void setFragment() {
        roomListFragment = new FragmentRoomList();

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentArea, roomListFragment);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.information:
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.info))
                        .setMessage(getString(R.string.appInfo)+" "+deviceId)
                        .setPositiveButton(getString(R.string.close), null).show();
                break;
            case R.id.logout:
                myPreferences.edit().clear().apply();
                ActivityList.finishAll();
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    ///////////////////////////////////////////////////////
    //CALLBACK FUNCTIONS
    //////////////////////////////////////////////////////
    //bei den Callbacks in dieser Klasse wird an Adapterklasse übermittelt, dass z.B. ein Task in neuem Activity bearbeitet wurde
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 100) && (resultCode == RESULT_OK))
            curRoomCleanAdapter.callBackFromActivity("CREATE_OK");
    }

    //public function called from adapterClass
    public static void registerCurAdapter(RoomCleanAdapter roomCleanAdapter) {
        HousekeepingActivity.curRoomCleanAdapter = roomCleanAdapter;
    }

}
