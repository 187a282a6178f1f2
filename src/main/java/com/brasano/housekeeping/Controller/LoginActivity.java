package com.brasano.housekeeping.Controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.LoginActivity.APIplatform.APIgetDevId;
import com.brasano.housekeeping.Model.LoginActivity.APIplatform.APIgetProjects;
import com.brasano.housekeeping.Model.LoginActivity.APIplatform.APIgetUser;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.Project;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;
import com.brasano.housekeeping.Model.LoginActivity.Encoding.MyDecoder;
import com.brasano.housekeeping.Model.LoginActivity.Encoding.MyEncoder;
import com.brasano.housekeeping.R;

import java.util.ArrayList;

//CONTROLLER-KLASSE
public class LoginActivity extends AppCompatActivity implements APIobserver {
    //**********************************START-Konstanten****************************************

    private EditText etUsername;
    private EditText etPassword;
    private TextView tvPowered;
    private Button btnLogin;
    private TextView tvProjects;
    private ListView lvProjects;
    public static final String keyV = "ENCODING_KEY_PLACEHOLDER";

    private SharedPreferences myPreferences;

    //******************************END-Konstanten********************************************

    //eingeloggter User wird aus API geholt; dient zur weiteren Authentifizierung
    private User user;
    private String deviceId;
    private String imei = "";

    //diese Daten werden vom LoginProcess auf den MainActivity Screen übergeben
    private String projectId;
    private String projectName;
    //ArrayList aller offenen Projekte des eingeloggten User
    private ArrayList<Project> liProjects;

    //Instanzen für API
    private APIgetUser apiUser;
    private APIgetProjects apiProjects;
    private APIgetDevId apiDevIds;

    //Adapter Array Projectlist
    private ArrayAdapter projectArrayAdapter;
    //ArrayList für anzuzeigende ProjectNames
    private ArrayList<String> projectNames = new ArrayList<>();


    //**********************************START-onCreate, ONStart****************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);

        myPreferences = getSharedPreferences("com.brasano.housekeeping.activity", MODE_PRIVATE); //Preferences

        bindUIelements();

        setFont();

        registerListener();

        initVariables();

    }

    //UI Elemente werden an variablen gebunden
    private void bindUIelements() {
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        tvPowered = findViewById(R.id.tvPowered);
        btnLogin = findViewById(R.id.btnLogin);
        tvProjects = findViewById(R.id.tvProjects);
        lvProjects = findViewById(R.id.lv_projects);
    }

    //Hier werden alle Variablen initialisiert
    private void initVariables() {
        //Login Button wird inaktiv gesetzt
        btnLogin.setEnabled(false);
        //Adapter für die Projektliste wird gesetzt
        projectArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, projectNames);
        lvProjects.setAdapter(projectArrayAdapter);

    }

    //Schriftart wird für alle UI-Elemente gesetzt
    private void setFont() {
        Typeface fontLight = Typeface.createFromAsset(getAssets(), "fonts/ArialNova.ttf");
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/ArialNova-Bold.ttf");

        etUsername.setTypeface(fontLight);
        etPassword.setTypeface(fontLight);
        tvPowered.setTypeface(fontLight);
        btnLogin.setTypeface(fontBold);
        tvProjects.setTypeface(fontBold);
    }

    //Alle Listener werden hier registriert
    private void registerListener() {
        //Login Button wird aktiviert, sobald ein EditText geändert wurde
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnLogin.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnLogin.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Bei Clicken auf ein Project in der ListView, wird sowohl id als auch name vom Project in eigene Variablen geschrieben
        //Diese werden benötigt, um eine internetverbindung zur API herzustellen
        lvProjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Da diese noch nicht gesetzt waren, wird in Preferences eingetragen
                projectId = liProjects.get(position).getID();
                projectName = Html.fromHtml(liProjects.get(position).getName()).toString();
                setProjectPreferences();
                getDevIdDataFromPlatform();
            }
        });

    }

    /////////////////////////////////////////////////////////////
    //////////////START-FUNCTIONS ZUM CHECK OB LOGIN NOTWENDIG//////
    ///////////////////////////////////////////////////////////// -->startActivity
    //OnStart() wird der SharedPreferences-Inhalt gecheckt; bei Erststart keine Einträge!
    //wenn Data vorhanden, wird Program ohne Log-in gestartet
    @Override
    protected void onStart() {
        super.onStart();
        //prüfen ob bereits loggedin-Flag und, als letzter Schritt des Logins, die deviceId gespeichert;
        //beide werden beim Logout rückgesetzt
        if (!isUserInPreferences().equals("notFound") && myPreferences.contains("deviceId")) {
            setVariablesFromPreferences();
            launchFloorplanActivity();
        } else imei = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    //prüft, ob ein User eingeloggt ist (siehe keys in "preferences")
    private String isUserInPreferences() {
        return myPreferences.getString("userLogin", "notFound");
    }

    //Daten werden aus Preferences geholt
    private void setVariablesFromPreferences() {
        user = new User(myPreferences.getString("userLogin", "missing"), myPreferences.getString("name", "missing"), myPreferences.getString("vorname", "missing"), myPreferences.getString("userid", "missing"));
        MyDecoder myDecoder = new MyDecoder(myPreferences.getString("pw","missing"),keyV);
        user.setPassword(myDecoder.getDecodedWord());
        projectId = myPreferences.getString("projectId", "missing");
        projectName = myPreferences.getString("projectName", "missing");
        deviceId = myPreferences.getString("deviceId", "missing");

    }

    //Startet Activity nach erfolgreichem Login, oder bei bereits gespeichertem Log-in
    private void launchFloorplanActivity() {
        Intent floorplanActivity = new Intent(this, HousekeepingActivity.class);
        floorplanActivity.putExtra("user", user);
        floorplanActivity.putExtra("projectId", projectId);
        floorplanActivity.putExtra("projectName", projectName);
        floorplanActivity.putExtra("deviceId", deviceId);

        startActivity(floorplanActivity);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

        finish();
    }
    ///////////////////////////////////////////////////////////////
    //////////////ENDE-FUNCTIONS ZUM CHECK OB LOGIN NOTWENDIG/////
    //////////////////////////////////////////////////////////


    //BTN Login
    //Daten werden mittels User-Namen und Passwort  von der API abgerufen
    //Hier wird nur abgesagt, ob Informationen abgerufen wurden, da letzt endlich die anderen Callback Funktionen
    //die Daten in ihre entsprechenden Instanzen schreiben
    public void onLogin(View view) {
        //Hide Keyboard after Click
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);

        getLoginDataFromPlatform(etUsername.getText().toString(), etPassword.getText().toString());
    }

    //Mithilfe des Benutzernames und des Passworts werden daten tatsächilch von der API geholt; wenn diese nicht
    //vorhanden sind wird entsprechende Warnung ausgegeben
    private void getLoginDataFromPlatform(String username, String password) {
        apiUser = new APIgetUser(username, password);
        apiUser.registerObserver(this);
        apiUser.getData();
    }

    //Ergebnis der Observercallbacks
    //User Daten (eingeloggter User), liProjekte, deviceID
    @Override
    public void updateData(Object status, String information) {
        //API GET USER CALLBACKS
        if (status == APIgetUser.apiStatus.OK) {
            user = apiUser.getUser();
            setUserPreferences();
            getProjectDataFromPlatform();
        } else if (status == APIgetUser.apiStatus.EMPTY) {
            Toast.makeText(this, getString(R.string.errorNoValidUsername), Toast.LENGTH_LONG).show();
        } else if (status == APIgetUser.apiStatus.FAILED) {
            Toast.makeText(this, getString(R.string.errorLoadUserData), Toast.LENGTH_LONG).show();
        } else if (status == APIgetProjects.apiStatus.OK) {
            liProjects = apiProjects.getProjects();
            if(liProjects.size() == 1) {
               projectId = liProjects.get(0).getID();
               projectName = Html.fromHtml(liProjects.get(0).getName()).toString();
               setProjectPreferences();
               getDevIdDataFromPlatform();
            }
            else if (liProjects.size() > 0) {
                //neue ArrayList wird übergeben und somit ListView, sowie ListHeader aktiviert
                updateProjectAdapter();
            }
        } else if (status == APIgetProjects.apiStatus.FAILED) {
            getAlertData(getString(R.string.errorLoadProjects));
        } else if (status == APIgetProjects.apiStatus.EMPTY) {
            getAlertData(getString(R.string.infoNoProjectData));
            etUsername.setText("");
            etPassword.setText("");
        } else if (status == APIgetDevId.apiStatus.OK) {
            deviceId = apiDevIds.getDevIdList().get(0).getDevice_id();  //Abarbeiten List statt 0
            setDevicePreferences();
            launchFloorplanActivity();
        } else if (status == APIgetDevId.apiStatus.EMPTY) {
            getAlertData(getString(R.string.errorLoadDeviceId));
        }
    }

    private void setUserPreferences() {
        myPreferences.edit().putString("userLogin", user.getLogin()).apply();
        myPreferences.edit().putString("userid", user.getId()).apply();
        MyEncoder myEncoder = new MyEncoder(user.getPassword(), keyV);
        myPreferences.edit().putString("pw", myEncoder.getEncodedWord()).apply();

        myPreferences.edit().putString("name", user.getName()).apply();
        myPreferences.edit().putString("vorname", user.getVorName()).apply();

    }

    //Auflistung der Projekte wird von der API abgerufen
    private void getProjectDataFromPlatform() {
        apiProjects = new APIgetProjects(user);
        apiProjects.registerObserver(this);
        apiProjects.getData();
    }

    //Projectdaten werden eingetragen
    private void setProjectPreferences() {
        myPreferences.edit().putString("projectId", projectId).apply();
        myPreferences.edit().putString("projectName", projectName).apply();
    }

    //Adaptiert Listview mit den vom Server abgerufenen Daten
    private void updateProjectAdapter() {
        //Array wird mit richtigen Projektnamen befüllt
        Spanned spanned;
        projectNames.clear();
        for (int i = 0; i < liProjects.size(); i++) {
            spanned = Html.fromHtml(liProjects.get(i).getName());
            projectNames.add(spanned.toString());
        }
        //Adapter wird benachrichtigt, dass sich Daten geändert haben
        projectArrayAdapter.notifyDataSetChanged();
        //Anzeigen der Daten
        lvProjects.setVisibility(View.VISIBLE);
        tvProjects.setVisibility(View.VISIBLE);
    }

    private void getDevIdDataFromPlatform() {
        apiDevIds =  new APIgetDevId(user,projectId,imei);
        apiDevIds.registerObserver(this);
        apiDevIds.getData();
    }

    private void setDevicePreferences() {
        myPreferences.edit().putString("deviceId", deviceId).apply();
        myPreferences.edit().putString("imei",imei).apply();
        myPreferences.edit().putBoolean("hideconfirmation", false).apply(); //Flag zum Zusammenklappen der Buttonleisten;
    }

    private void getAlertData(String message) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.information))
                .setMessage(message)
                .setPositiveButton(getString(R.string.yes), null)
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();

    }
}
