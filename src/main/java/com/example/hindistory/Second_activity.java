/*
 * Shows one story handed over in the launching intent's extras, as a fullscreen screen with a
 * banner ad, an interstitial ad, an optional picture loaded with Picasso and the story HTML
 * rendered into a TextView. onCreate wires the views, opens the local HindiStory.db database and
 * sets the like icon from whether the story id is already stored there. If a connection is found
 * it runs getdata, which copies the title, image path and story into fields and then fills the
 * views on the UI thread. Like toggles a row keyed by ser_id, and share and oncopy send the
 * HTML-stripped title and story as plain text. Without a connection, a dialog finishes the
 * activity, and onDestroy releases both ads and closes the database.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigappsstore.businessidea.R;
import com.example.hindistory.database.AESHelper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;

import org.jsoup.Jsoup;

public class Second_activity extends Activity {
	ImageButton like, share;
	TextView tw;
	ConnectionDetector cd;
	/**
	 * id is read from the "id" extra in onCreate, and image_url is set by getdata; an empty
	 * image_url means the story has no picture.
	 */
	String id, image_url;
	LinearLayout second;
	SharedPreferences preferences, sharedpreferences;
	SQLiteDatabase db;
	ScrollView scrollView1;
	String table_name2 = "hindistory";
	ImageView iv;
	LinearLayout l2;
	private InterstitialAd interstitialAd;
	/**
	 * story and name keep their initial values (null and "abcd") until getdata's doInBackground
	 * replaces them, so like, share or copy used earlier read those values.
	 */
	String story;
	String name = "abcd";
	RelativeLayout r1;
	int[] image = null;
	@Nullable
	private AdView bannerAdView;
	private RelativeLayout bannerAdContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fragment1);

		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		interstitialAd = new InterstitialAd(this,
				getString(R.string.fb_intertial));
		// loadAd only starts a load, so the ad is shown here only if it is already loaded.
		// onPostExecute checks again, and after each show a new load is started for the next one.
		interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.show();
			interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
		} else {

			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}
		preferences = getSharedPreferences("Hindi_story",
				Context.MODE_PRIVATE);
		sharedpreferences = this.getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		bannerAdContainer = findViewById(R.id.bannerAdContainer);
		loadAdView();
		iv = findViewById(R.id.imageView_pic);
		tw = findViewById(R.id.textView_name);

		l2 = findViewById(R.id.linear2);
		r1 = findViewById(R.id.relative1);
		like = findViewById(R.id.like);
		share = findViewById(R.id.share);
		scrollView1 = findViewById(R.id.scrollView1);

		// getExtras() must be non-null and carry "id". The same extras also supply the title,
		// image path and story that getdata reads.
		id = getIntent().getExtras().getString("id");
		image = new int[] { R.drawable.image1, R.drawable.image2 };
		System.out.println("============" + id);
		// The database file is created if absent, but the queries below need a hindistory table
		// with ser_id, name, image and story columns to exist already.
		db = openOrCreateDatabase("HindiStory.db",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);

		// The first icon reflects what is stored: liked when some row has this ser_id.
		if (!ifexist(id)) {
			like.setBackgroundResource(R.drawable.like);
		} else {
			like.setBackgroundResource(R.drawable.liked);
		}

		like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The database is queried again on every click instead of caching the state, so
				// the icon follows the table. Liking stores the current name, image path and story
				// next to the id.
				if (!ifexist(id)) {
					ContentValues values = new ContentValues();
					values.put("ser_id", id);
					values.put("name", name);
					values.put("image", image_url);
					values.put("story", story);
					db.insert(table_name2, null, values);
					like.setBackgroundResource(R.drawable.liked);
				} else {
					// This removes every row with this ser_id, duplicates included.
					deleteContact(id);
					like.setBackgroundResource(R.drawable.like);

				}

			}

		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both branches build the same intent. The subject is the raw name, while the body
				// strips markup with Jsoup and joins title and story with a blank line; for
				// example "<b>Tale</b>" and "<p>Once</p>" become "Tale\n\nOnce". setPackage limits
				// the target to one app package, and the chooser is titled with the app name.
				if (image_url.equals("")) {

						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, name);
						String sAux = Jsoup.parse(name).text() + "\n\n"
								+ Jsoup.parse(story).text();
						i.putExtra(Intent.EXTRA_TEXT, sAux);
							i.putExtra(android.content.Intent.EXTRA_TITLE,getResources().getString(R.string.app_name));

						i.setPackage("com.whatsapp");
						startActivity(Intent.createChooser(i,
								getResources().getString(R.string.app_name)));

				} else {

						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, name);
						String sAux = Jsoup.parse(name).text() + "\n\n"
								+ Jsoup.parse(story).text();
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						i.putExtra(android.content.Intent.EXTRA_TITLE,getResources().getString(R.string.app_name));
						i.setPackage("com.whatsapp");
						startActivity(Intent.createChooser(i,
								getResources().getString(R.string.app_name)));

				}

			}

		});

		cd = new ConnectionDetector(getApplicationContext());

		// getdata runs only when a connection is reported. Otherwise the dialog below ends the
		// activity.
		if (cd.isConnectingToInternet()) {

			new getdata().execute();
		} else {

			showAlertDialog(Second_activity.this, "No Internet Connection",
					"You don't have internet connection.", false);

		}
	}

	/**
	 * Any existing banner is destroyed before a new 50-high banner is created, added to
	 * bannerAdContainer and asked to load.
	 */
	private void loadAdView() {
		if (bannerAdView != null) {
			bannerAdView.destroy();
			bannerAdView = null;
		}
		bannerAdView = new AdView(this, getString(R.string.fb_banner),
				AdSize.BANNER_HEIGHT_50);
		bannerAdContainer.addView(bannerAdView);
		bannerAdView.loadAd();
	}

	/**
	 * Saves the image view's bitmap as a PNG named with the current milliseconds in the app's
	 * external pictures directory and returns its file Uri. It returns null when the drawable is
	 * not a BitmapDrawable (including no drawable) or when writing throws an IOException.
	 */
	public Uri getLocalBitmapUri(ImageView imageView) {
		// Extract Bitmap from ImageView drawable
		Drawable drawable = imageView.getDrawable();
		Bitmap bmp = null;
		if (drawable instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		} else {
			return null;
		}

		// Store image in the app's external pictures directory
		Uri bmpUri = null;
		try {
			File file = new File(
					getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"share_image_" + System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 does not change the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			bmpUri = Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmpUri;
	}

	/**
	 * The loading panel r1 is shown while the task runs. doInBackground only reads the intent
	 * extras, and onPostExecute runs on the UI thread, where the views may be changed.
	 */
	class getdata extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			r1.setVisibility(View.VISIBLE);
			iv.setVisibility(View.GONE);
			l2.setVisibility(View.GONE);

		}

		@Override
		protected String doInBackground(String... param) {
			name = getIntent().getExtras().getString("titel");
			image_url = getIntent().getExtras().getString("image_path");
			story = getIntent().getExtras().getString("story");

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// interstitialAd is null once the screen is destroyed; after showing, a new ad is
			// loaded for the next time.
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
				interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
			} else {
				Log.d("TAG", "The interstitial wasn't loaded yet.");
			}

			// The loading panel is swapped for the content once the fields are set.
			r1.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
			l2.setVisibility(View.VISIBLE);
			// An empty path hides the picture. Otherwise the image URL is the decrypted folder
			// path followed by image_url.
			if (image_url.equals("")) {
			
				iv.setVisibility(View.GONE);

			} else {
				Picasso.with(Second_activity.this)
						.load(convertURL(URLs.image_folder_path) + image_url)
						.into(iv);
			}
			// Html.fromHtml turns the story markup into styled text for the TextView.
			tw.setText(Html.fromHtml(story));

		}

	}

	/**
	 * Scans every ser_id in Java, comparing each with equals and stopping at the first match. An
	 * empty table or no match returns false, and the cursor is closed on both paths.
	 */
	public boolean ifexist(String id) {

		String selectQuery = "SELECT ser_id FROM " + table_name2;
		Cursor c1 = db.rawQuery(selectQuery, null);
		boolean exists = false;
		if (c1.moveToFirst()) {
			do {
				String t = c1.getString(0);

				if (t.equals(id)) {
					exists = true;
					break;
				}
			} while (c1.moveToNext());
		}
		c1.close();
		return exists;
	}

	public void deleteContact(String id) {

		// The id is passed as a bound argument rather than spliced into the SQL text.
		db.execSQL("DELETE FROM " + table_name2 + " WHERE ser_id = ?",
				new Object[] { id });
	}

	@SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// Builds a dialog whose OK button cancels it and finishes the activity.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);

		alertDialog.setMessage(message);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				finish();
			}
		});
		// Cancelling the dialog closes the activity too, so the story's buttons are never
		// reached before getdata has set its fields.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		alertDialog.show();

	}

	/**
	 * Copies the same stripped title-and-story text that share sends, then confirms with a long
	 * toast.
	 */
	public void oncopy(View v) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(
				"text", Jsoup.parse(name).text() + "\n\n"
						+ Jsoup.parse(story).text());
		clipboard.setPrimaryClip(clip);

		Toast.makeText(this, "Copied to clickboard!", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Decrypts the given value with the key stored under "hashkey" in the "appinfo" preferences.
	 * Any exception during decryption makes it return null.
	 */
	private String convertURL(String url) {
		SharedPreferences sf = getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		try {
			url = AESHelper.decrypt(sf.getString("hashkey", ""), url);
		} catch (Exception e) {
			e.printStackTrace();
			url = null;
		}

		return url;
	}

	@Override
	public void onDestroy() {
		// Each reference is nulled after it is destroyed, which lets getdata's onPostExecute skip
		// the interstitial if it runs after destruction.
		if (bannerAdView != null) {
			bannerAdView.destroy();
			bannerAdView = null;
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		// The like listener and ifexist both use db, so neither can work after this close.
		db.close();
		super.onDestroy();
	}
}
