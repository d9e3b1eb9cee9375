/*
 * Shows the story categories fetched from a server and routes taps either to a category screen or
 * to the favourites screen. onCreate sets up a full-screen layout, a banner ad and an interstitial
 * ad, and opens the local SQLite database. If a connection is available it runs the getdata task;
 * otherwise it shows a dialog that closes the activity. getdata posts the app id, fills array_list
 * with id/name pairs on a background thread, then binds them to the list on the UI thread. Row
 * clicks and the Favourites button set the shared fields caz and caz_1_id before calling
 * newActivity, which reads them to pick the target screen.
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

public class Category_screen extends Activity {
	ListView lw;
	RelativeLayout mainrela;
	ProgressBar pb;
	SharedPreferences sharedpreferences;
	SharedPreferences preferences;
	/**
	 * False only between onResume and onPause; set true again in onPause, onStop and onDestroy.
	 */
	boolean isActivityLeft;
	/**
	 * Cleared in onPreExecute, filled in doInBackground and handed to the adapter in
	 * onPostExecute. Click positions index straight into it.
	 */
	ArrayList<Help_title> array_list;
	SQLiteDatabase db;
	SQLitehalper sh;
	ConnectionDetector cd;

	@Nullable
	private AdView bannerAdView;
	private InterstitialAd interstitialAd;

	private RelativeLayout bannerAdContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// will hide the title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		bannerAdContainer = findViewById(R.id.bannerAdContainer);

		// Destroys any earlier banner before a new one is created, so two ad views are never
		// attached to the container.
		if (bannerAdView != null) {
			bannerAdView.destroy();
			bannerAdView = null;
		}
		// Create a banner's ad view with a unique placement ID (generate your
		// own on the Facebook app settings).
		// Use different ID for each ad placement in your app.
		bannerAdView = new AdView(this, getString(R.string.fb_banner),
				AdSize.BANNER_HEIGHT_50);
		// Add the ad view to your activity layout
		bannerAdContainer.addView(bannerAdView);
		// Request an ad
		bannerAdView.loadAd();
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		// Instantiate an InterstitialAd object.
		interstitialAd = new InterstitialAd(this,
				getString(R.string.fb_intertial));

		// Load an ad.
		interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

		// When an ad is ready it is shown, and another load is queued at once so later checks in
		// onPostExecute and in the row clicks can find one ready.
		if (interstitialAd.isAdLoaded()) {
			// Ad was loaded, show it!
			interstitialAd.show();
			interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}

		Log.e("versionName", "==>" + "1.0.4");
		Log.e("verCode", "==>" + 104);

		sharedpreferences = getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
		lw = findViewById(R.id.listView1);
		mainrela = findViewById(R.id.relative_main);
		pb = findViewById(R.id.progressBar1);
		array_list = new ArrayList<Help_title>();

		// The same handle is closed in onDestroy. Calling sh.onCreate(db) directly runs the
		// helper's table setup against this handle on every launch.
		db = this.openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		sh = new SQLitehalper(this);
		sh.onCreate(db);
		// --------------------------internet connection chechking code
		// start--------------------------------

		cd = new ConnectionDetector(getApplicationContext());

		// The fetch starts only when there is connectivity. Offline, the dialog's OK finishes the
		// activity, so the empty list is never left on screen.
		if (cd.isConnectingToInternet()) {

			new getdata().execute();

		} else {
			showAlertDialog(Category_screen.this, "No Internet Connection",
					"You don't have internet connection.", false);

		}

		// --------------------------internet connection chechking code
		// end--------------------------------
	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// The status argument is not read. The only button cancels the dialog and then finishes
		// this activity.
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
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

	@Override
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
	 * Hand-off from the click handlers to newActivity. caz 1 opens the category stored in
	 * caz_1_id, 2 opens favourites, and the initial 0 makes newActivity do nothing.
	 */
	private String caz_1_id = "";
	private int caz = 0;

	class getdata extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
			lw.setVisibility(View.GONE);
			// Clearing first keeps a rerun of the task from appending duplicate rows to the
			// previous results.
			array_list.clear();
		}

		@Override
		protected String doInBackground(String... args) {
			JSONParser jsonParser = new JSONParser();

			JSONObject jsonobj = new JSONObject();
			try {
				// Request body is {"story_app_id": <app_id string resource>, "androidid": "test"}.
				jsonobj.put("story_app_id",
						Category_screen.this.getResources().getString(
								R.string.app_id));
				jsonobj.put("androidid", "test");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Posts the body as a string and gets back the server's reply already parsed as JSON.
			JSONObject json = jsonParser.makeHttpRequest(URLs.category_screen,
					"POST", jsonobj.toString(), Category_screen.this);
			Log.e("json", "==>" + json);

			try {
				String status = json.getString("status");
				// Rows are read only when status is exactly the string "true". A JSONException
				// midway keeps the rows parsed so far. For example, if item 2 of 3 lacks
				// "catagory_name", one row is added and the loop stops.
				if (status.equals("true")) {
					JSONArray data = json.getJSONArray("data");

					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						Help_title title = new Help_title();
						title.setId(obj.getString("catagory_id"));
						title.setName(obj.getString("catagory_name"));

						array_list.add(title);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// Runs on the UI thread after doInBackground returns, so it is the place where views
			// are touched and the filled list is bound.
			pb.setVisibility(View.GONE);
			lw.setVisibility(View.VISIBLE);
			System.out.println("============" + array_list.size());
			Listview_adapter adapter = new Listview_adapter(
					Category_screen.this, array_list);
			lw.setAdapter(adapter);
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				// Ad was loaded, show it!
				interstitialAd.show();
				interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
			} else {
				Log.d("TAG", "The interstitial wasn't loaded yet.");
			}
			lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					// Row i of the adapter is array_list.get(i), so the position maps directly to
					// the category id.
					caz_1_id = array_list.get(position).getId();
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

	/**
	 * The "Favourites" button of the layout.
	 */
	public void onFavourites(View v) {
		// Only sets the route. Favriot is started without extras.
		caz = 2;
		newActivity();
	}

	/**
	 * The "Privacy Policy" button of the layout.
	 */
	public void onPrivacyPolicy(View v) {
		startActivity(new Intent(this, PrivacyPolicyActivity.class));
	}

	/**
	 * Dispatches on caz. Any value other than 1 or 2 starts nothing.
	 */
	private void newActivity() {

		if (caz == 1) {

			Intent inte = new Intent(Category_screen.this, MainActivity.class);
			// The category id travels under the key "id".
			inte.putExtra("id", caz_1_id);
			startActivity(inte);
		}else if(caz == 2){
			Intent inte = new Intent(Category_screen.this, Favriot.class);
			startActivity(inte);
		}
	}

}
