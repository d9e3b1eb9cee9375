/*
 * Shows a full-screen list of stories fetched from a server, with a banner ad and an interstitial
 * ad around it. onCreate sets up the ads, both preference stores and the local HindiStory.db
 * database, then picks the endpoint by the iscatagory string resource. If a connection is found it
 * starts getdata; otherwise a dialog whose OK button finishes the activity is shown. getdata posts
 * a JSON body off the UI thread and fills array_list with Help_title rows, then binds them to the
 * list. A row tap copies that row into the caz_1_* fields and sets caz to 1 before newActivity
 * reads them to start the detail screen.
 */
package com.example.hindistory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bigappsstore.businessidea.R;
import com.example.hindistory.database.JSONParser;
import com.example.hindistory.database.SQLitehalper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Filled by getdata.doInBackground and read by the adapter and the row click listener; row
     * positions in the list match indexes here.
     */
    ArrayList<Help_title> array_list;
    SQLiteDatabase db;
    private String caz_1_id = "";
    private String caz_1_titel = "";
    private String caz_1_image_path = "";
    private String caz_1_story = "";
    /**
     * Selects what newActivity opens: 1 for the stored story, 2 for favourites; any other value,
     * including the initial 0, starts nothing.
     */
    private int caz = 0;
    String catagory_id;
    SharedPreferences preferences;
    SharedPreferences sharedpreferences;
    /**
     * Endpoint chosen once in onCreate and posted to by getdata.
     */
    String url;
    ListView lw;
    SQLitehalper sh;
    ConnectionDetector cd;
    RelativeLayout mainrela;
    ProgressBar pb;
    /**
     * True from onPause, onStop or onDestroy until the next onResume.
     */
    boolean isActivityLeft;
    @Nullable
    private AdView bannerAdView;
    private RelativeLayout bannerAdContainer;

    private InterstitialAd interstitialAd;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        // Any earlier banner is destroyed first, so at most one AdView is created per onCreate and
        // added to the container.
        bannerAdView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        bannerAdContainer.addView(bannerAdView);
        // Request an ad
        bannerAdView.loadAd();
        // Here we create a new InterstitialAd.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_intertial));
        // Ask the SDK to cache the ad's video before it is displayed.
        EnumSet<CacheFlag> cacheFlags = EnumSet.of(CacheFlag.VIDEO);
        // isAdLoaded is checked straight after loadAd is called; if the load has not finished by
        // then, only a debug line is logged and the ad is not shown here.
        interstitialAd.loadAd(cacheFlags);
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(cacheFlags);
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }


        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
        sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);

        lw = findViewById(R.id.listView1);
        mainrela = findViewById(R.id.relative_main);
        pb = findViewById(R.id.progressBar1);
        array_list = new ArrayList<Help_title>();

        // The database stays open for the activity's lifetime and is closed in onDestroy.
        db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        sh = new SQLitehalper(this);
        // Hands the opened database to the helper's onCreate.
        sh.onCreate(db);

        // When the iscatagory resource is "yes", the launching intent must carry extras with an
        // "id" entry, which becomes the category sent to the server.
        if (getResources().getString(R.string.iscatagory).equals("yes")) {
            Bundle b = getIntent().getExtras();
            catagory_id = b.getString("id");
            url = URLs.mainactivity1;
        } else {
            url = URLs.mainactivity2;
        }

        cd = new ConnectionDetector(getApplicationContext());
        // The fetch only starts with a connection; without one the dialog's OK button ends the
        // activity, so the list is never shown empty offline.
        if (cd.isConnectingToInternet()) {
            new getdata().execute();
        } else {
            showAlertDialog(MainActivity.this, "No Internet Connection", "You don't have internet connection.", false);
        }

    }

    /**
     * The status argument is not read; only title and message reach the dialog.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button: closes the dialog and the activity
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityLeft = false;
    }

    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Closes the database opened in onCreate, after both ads are destroyed.
        db.close();

        isActivityLeft = true;
    }


    /**
     * The "Favourites" button of the layout.
     */
    public void onFavourites(View v) {
        caz = 2;
        newActivity();
    }

    /**
     * The "Privacy Policy" button of the layout.
     */
    public void onPrivacyPolicy(View v) {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    private void newActivity() {

        // For caz 1 the four caz_1_* fields must already hold the tapped row; both branches pass
        // them under the same extra keys.
        if (caz == 1) {

            // The iszoom string resource picks the zoomable detail screen when it is "yes",
            // otherwise the plain one.
            if (getResources().getString(R.string.iszoom).equals("yes")) {
                Intent i = new Intent(MainActivity.this, Second_activity_zoom.class);
                i.putExtra("id", caz_1_id);
                i.putExtra("titel", caz_1_titel);
                i.putExtra("image_path", caz_1_image_path);
                i.putExtra("story", caz_1_story);
                startActivity(i);
            } else {
                Intent i = new Intent(MainActivity.this, Second_activity.class);
                i.putExtra("id", caz_1_id);
                i.putExtra("titel", caz_1_titel);
                i.putExtra("image_path", caz_1_image_path);
                i.putExtra("story", caz_1_story);
                startActivity(i);
            }

        } else if (caz == 2) {

            Intent i = new Intent(MainActivity.this, Favriot.class);
            startActivity(i);
        }

    }

    /**
     * Runs one fetch: the progress bar replaces the list, doInBackground fills array_list, and
     * onPostExecute restores the list with a new adapter.
     */
    class getdata extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
            lw.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            JSONParser jParser = new JSONParser();
            // The body holds either "catagory" with the id from the intent or "story_app_id" from
            // the app_id resource, matching the endpoint chosen in onCreate.
            JSONObject jo = new JSONObject();
            try {

                if (getResources().getString(R.string.iscatagory).equals("yes")) {

                    jo.put("catagory", catagory_id);
                } else {

                    jo.put("story_app_id", getResources().getString(R.string.app_id));
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url, "POST", jo.toString(), MainActivity.this);

            try {
                String status = json.getString("status");

                // Only a status of exactly "true" adds rows; any other status leaves array_list
                // empty, and onPostExecute then shows an empty list.
                if (status.equals("true")) {
                    JSONArray array = json.getJSONArray("data");

                    // A JSONException on one item ends the loop, so items before it stay in
                    // array_list and later ones are skipped.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo1 = array.getJSONObject(i);

                        Help_title ht = new Help_title();
                        ht.setId(jo1.getString("id"));
                        ht.setName(jo1.getString("titel"));
                        ht.setImagepath(jo1.getString("image_path"));
                        ht.setStory(jo1.getString("story"));

                        array_list.add(ht);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pb.setVisibility(View.GONE);
            lw.setVisibility(View.VISIBLE);

            System.out.println("============" + array_list.size());
            Listview_adapter adapter = new Listview_adapter(MainActivity.this, array_list);
            lw.setAdapter(adapter);

            // Offers the interstitial once the list is shown, then asks for another so a later tap
            // can show one.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }

            lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Copies the tapped row into the fields newActivity reads, then sets caz to 1
                    // so newActivity opens a story.
                    caz_1_id = array_list.get(position).getId();
                    caz_1_titel = array_list.get(position).getName();
                    caz_1_image_path = array_list.get(position).getImagepath();
                    caz_1_story = array_list.get(position).getStory();
                    caz = 1;
                    newActivity();
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            });
        }
    }

}
