/*
 * Shows the story list a page at a time, fetching more rows when the list adapter calls loadmore.
 * Setup in onCreate matches the single-page list: ads, preferences, the local HindiStory.db
 * database, the endpoint chosen by the iscatagory resource, and a connectivity check before the
 * first fetch. Each getdata run copies array_list, sends startindex and maxrecord, drops the
 * trailing "Load more record" placeholder row, appends the new page and a fresh placeholder, and
 * swaps the copy in on the UI thread. startindex, maxrecord and totalrecords then set the button
 * text, the header line and whether more pages can be asked for. A row tap stores the row in the
 * caz_1_* fields before newActivity opens it.
 */
package com.example.hindistory;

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
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * loadmoreinterface lets the adapter request the next page through loadmore; the activity passes
 * itself to the adapter for that.
 */
public class MainActivity_No_Cat extends Activity implements loadmoreinterface {
    ArrayList<Help_title> array_list;
    SQLiteDatabase db;
    private String caz_1_id = "";
    private String caz_1_titel = "";
    private String caz_1_image_path = "";
    private String caz_1_story = "";
    private int caz = 0;
    String catagory_id;
    SharedPreferences preferences;
    SharedPreferences sharedpreferences;
    String url;
    ListView lw;
    SQLitehalper sh;
    ConnectionDetector cd;
    RelativeLayout mainrela;
    ProgressBar pb;
    boolean isActivityLeft;
    /**
     * Index of the first row of the last page asked for; starts at 0 and grows by maxrecord on
     * each loadmore.
     */
    int startindex = 0;
    /**
     * Page size; replaced in onCreate by the max_record resource.
     */
    int maxrecord = 10;
    /**
     * Cleared when no further page can exist or a fetch adds nothing; while false, loadmore only
     * shows a toast.
     */
    boolean isLoadMoreButtonEnabled = true;

    /**
     * Total count reported by the server; only read from the first page, when startindex is 0.
     */
    int totalrecords = 0;
    @Nullable
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private RelativeLayout bannerAdContainer;
    TextView txt_sub_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_load_more);

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_intertial));
        // Ask the SDK to cache the ad's video before it is displayed.
        EnumSet<CacheFlag> cacheFlags = EnumSet.of(CacheFlag.VIDEO);
        interstitialAd.loadAd(cacheFlags);
        // Checked straight after loadAd is called; if the load has not finished, only a debug line
        // is logged.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(cacheFlags);
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        loadAdView();

        // The max_record resource must hold a decimal integer, or parseInt throws and onCreate
        // fails.
        maxrecord = Integer.parseInt(getResources().getString(R.string.max_record));

        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
        sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);

        lw = findViewById(R.id.listView1);
        mainrela = findViewById(R.id.relative_main);
        pb = findViewById(R.id.progressBar1);
        txt_sub_header = findViewById(R.id.txt_sub_header);
        array_list = new ArrayList<Help_title>();

        db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        sh = new SQLitehalper(this);
        sh.onCreate(db);

        if (getResources().getString(R.string.iscatagory).equals("yes")) {
            // With iscatagory "yes" the launching intent must carry an "id" extra, used as the
            // category in each request.
            Bundle b = getIntent().getExtras();
            catagory_id = b.getString("id");
            url = URLs.mainactivity1;
        } else {
            url = URLs.mainactivity2;
        }

        cd = new ConnectionDetector(getApplicationContext());
        // Only the first page is requested here; later pages come from loadmore.
        if (cd.isConnectingToInternet()) {
            new getdata().execute();
        } else {
            showAlertDialog(MainActivity_No_Cat.this, "No Internet Connection", "You don't have internet connection.", false);
        }
    }

    /**
     * Destroys any earlier banner before creating a new one, so the container receives one new
     * AdView per call.
     */
    private void loadAdView() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        bannerAdView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        bannerAdContainer.addView(bannerAdView);
        // Request an ad
        bannerAdView.loadAd();
    }

    @Override
    public void loadmore() {
        // With maxrecord 10, the first call moves startindex from 0 to 10 before the new task
        // reads it in doInBackground.
        if (isLoadMoreButtonEnabled) {
            startindex = startindex + maxrecord;
            new getdata().execute();
        } else {
            Toast.makeText(MainActivity_No_Cat.this, "No more record found!", Toast.LENGTH_LONG).show();
        }
    }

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

        if (caz == 1) {

            if (getResources().getString(R.string.iszoom).equals("yes")) {
                Intent i = new Intent(MainActivity_No_Cat.this, Second_activity_zoom.class);
                i.putExtra("id", caz_1_id);
                i.putExtra("titel", caz_1_titel);
                i.putExtra("image_path", caz_1_image_path);
                i.putExtra("story", caz_1_story);
                startActivity(i);
            } else {
                Intent i = new Intent(MainActivity_No_Cat.this, Second_activity.class);
                i.putExtra("id", caz_1_id);
                i.putExtra("titel", caz_1_titel);
                i.putExtra("image_path", caz_1_image_path);
                i.putExtra("story", caz_1_story);
                startActivity(i);
            }

        } else if (caz == 2) {

            Intent i = new Intent(MainActivity_No_Cat.this, Favriot.class);
            startActivity(i);
        }

    }

    class getdata extends AsyncTask<String, String, String> {
        /**
         * List size when the task was created, compared in onPostExecute to tell whether any rows
         * arrived.
         */
        int beforeIndex = 0;
        /**
         * A copy of the list that the new page is added to off the UI thread; it replaces
         * array_list in onPostExecute, so the list shown is never changed behind the adapter.
         */
        ArrayList<Help_title> rows;

        /**
         * Must be built on the UI thread after the previous task finished, so the snapshot
         * includes its rows and placeholder.
         */
        getdata() {
            beforeIndex = array_list.size();
            rows = new ArrayList<Help_title>(array_list);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the single-page list, the list stays visible while a page loads.
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            JSONParser jParser = new JSONParser();
            JSONObject jo = new JSONObject();
            try {

                if (getResources().getString(R.string.iscatagory).equals("yes")) {

                    jo.put("catagory", catagory_id);
                } else {

                    jo.put("story_app_id", getResources().getString(R.string.app_id));
                    // Paging values are sent only without a category; a category request carries
                    // just the id.
                    jo.put("startindex", startindex);
                    jo.put("maxrecord", maxrecord);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url, "POST", jo.toString(), MainActivity_No_Cat.this);
            // A null response, a missing status or a non-"true" status leaves rows as copied, so
            // onPostExecute sees no growth.
            if (json != null) {
                try {
                    if (json.has("status")) {
                        String status = json.getString("status");

                        if (status.equals("true")) {

                            if (startindex == 0) {
                                // totalrecords is a string in the response and must parse as an
                                // integer.
                                totalrecords = Integer.parseInt(json.getString("totalrecords"));
                            }
                            // Drop the previous "Load more" placeholder row
                            if (rows.size() > 0)
                                rows.remove(rows.size() - 1);

                            JSONArray array = json.getJSONArray("data");

                            for (int i = 0; i < array.length(); i++) {

                                if (array.getJSONObject(i).toString().contains("%"))
                                    Log.e("ID==", "====>" + array.getJSONObject(i).toString());

                                JSONObject jo1 = array.getJSONObject(i);

                                Help_title ht = new Help_title();
                                ht.setId(jo1.getString("id"));
                                ht.setName(jo1.getString("titel"));
                                ht.setImagepath(jo1.getString("image_path"));
                                ht.setStory(jo1.getString("story"));

                                rows.add(ht);

                            }
                            // The placeholder has only its name set and always sits at the end of
                            // rows after a successful page.
                            Help_title ht = new Help_title();
                            ht.setName("Load more record");
                            rows.add(ht);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pb.setVisibility(View.GONE);
            // The background copy replaces the shown list only here on the UI thread, before the
            // adapter is rebuilt.
            array_list = rows;

            // The first page is always drawn; a later page is drawn only if the size changed. An
            // empty later page removes one placeholder and adds one, so the size stays equal and
            // the else branch runs.
            if (beforeIndex != array_list.size() || startindex == 0) {
                // With maxrecord 10 and 8 total records, the first page already holds everything,
                // so the button is disabled.
                if (maxrecord >= totalrecords) {
                    isLoadMoreButtonEnabled = false;
                }
                String buttonText = "";
                // With startindex 0, maxrecord 10 and 25 total records, st is 11 and en is 20, so
                // the button reads "(11-20)". With 15 total, en is 20 or more, so it reads
                // "(11-15)".
                int st = startindex + maxrecord + 1;
                int en = st + maxrecord - 1;
                if (en >= totalrecords) {
                    buttonText = getString(R.string.load_more_text) + " (" + st + "-" + totalrecords + ")";
                } else {
                    buttonText = getString(R.string.load_more_text) + " (" + st + "-" + en + ")";
                }

                // With startindex 10, maxrecord 10 and 25 total, txtStrt is 20 and the header
                // reads "Displaying records 1 to 20 [Total 25 records]"; at startindex 20 it is
                // 30, so it reads "1 to 25".
                int txtStrt = startindex + maxrecord;
                if (txtStrt >= totalrecords) {
                    txt_sub_header.setText("Displaying records 1 to " + totalrecords);
                } else {
                    txt_sub_header.setText("Displaying records 1 to " + txtStrt + " [Total " + totalrecords + " records]");
                }
                // At startindex 20 with maxrecord 10 and 25 total, st is 31, past the total, so no
                // further page is offered.
                if (st > totalrecords) {
                    isLoadMoreButtonEnabled = false;
                }

                System.out.println("============" + array_list.size());
                // The adapter gets the activity both as context and as the loadmore callback, plus
                // the button text and enabled flag.
                Listview_adapter_LoadMore adapter = new Listview_adapter_LoadMore(MainActivity_No_Cat.this, array_list, MainActivity_No_Cat.this, buttonText, isLoadMoreButtonEnabled);
                lw.setAdapter(adapter);

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                // Scrolls to the first row of the newly added page, index startindex, since the
                // new adapter would otherwise start at the top.
                lw.setSelection(startindex);
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
                }
                lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Reads from array_list as it stands at tap time, which includes the
                        // trailing placeholder row.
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
            } else {
                // Reached when a later page adds no rows, including a failed fetch; loadmore then
                // stops sending requests.
                Toast.makeText(MainActivity_No_Cat.this, "No more record found!", Toast.LENGTH_LONG).show();
                isLoadMoreButtonEnabled = false;
            }
        }
    }
}
