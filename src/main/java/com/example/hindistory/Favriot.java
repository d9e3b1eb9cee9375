package com.example.hindistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;
import com.example.hindistory.database.SQLitehalper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

/**
 * Lists the stories saved as favourites in the local database and opens a tapped one in
 * Second_activity with its full data.
 */
public class Favriot extends Activity {
	ListView lw;
	SharedPreferences sharedpreferences;
	SharedPreferences preferences;
	ArrayList<Help_title> array_list;
	SQLiteDatabase db;
	SQLitehalper sh;
	ProgressBar pb;
	TextView tw;
	RelativeLayout mainrela;

	@Nullable
	private AdView bannerAdView;

	private RelativeLayout bannerAdContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// will hide the title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		bannerAdContainer = findViewById(R.id.bannerAdContainer);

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

		sharedpreferences = getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
		lw = findViewById(R.id.listView1);
		pb = findViewById(R.id.progressBar1);
		tw = findViewById(R.id.textView1);
		// The list screens' Favourites and Privacy Policy buttons are not for this screen.
		findViewById(R.id.buttons).setVisibility(View.GONE);
		array_list = new ArrayList<Help_title>();
		mainrela = findViewById(R.id.relative_main);
		// This handle is never read again in this class; the rows come from the helper.
		db = this.openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		sh = new SQLitehalper(this);
		preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);

		// This replaces the empty list made above, so the adapter and click handler both use the
		// list that came from the database.
		array_list = sh.getAllContact("hindistory");

		// An empty result hides the list and shows a message in its place, and no click handler is
		// set.
		if (array_list.size() == 0) {
			lw.setVisibility(View.GONE);
			tw.setVisibility(View.VISIBLE);
			tw.setText("You have not added any story to favourite.");
		} else {
			Listview_adapter adapter = new Listview_adapter(Favriot.this,
					array_list);
			lw.setAdapter(adapter);

			lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent inte = new Intent(Favriot.this, Second_activity.class);
					// The "titel" key is spelled this way, and the reader has to ask for it with
					// the same spelling.
					inte.putExtra("id", array_list.get(position).getId());
					inte.putExtra("titel", array_list.get(position).getName());
					inte.putExtra("image_path",
							array_list.get(position).getImagepath());
					inte.putExtra("story", array_list.get(position).getStory());
					startActivity(inte);
				}
			});

		}
	}

	/**
	 * A copy of the banner setup in onCreate; nothing shown here calls it.
	 */
	private void loadAdView() {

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

	}

}
