/*
 * Shows one story from the launching intent's extras, like the plain story screen, but renders the
 * story HTML in a WebView on a blue background and lets a tap on the picture open it in a dialog.
 * onCreate wires the views and ads, opens HindiStory.db and sets the like icon from whether the id
 * is stored. If a connection is found it runs getdata, which copies title, image path and story
 * into fields and then fills the views. Like inserts or deletes the ser_id row, and share and
 * oncopy send the HTML-stripped title and story. onDestroy releases both ads and closes the
 * database.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class Second_activity_zoom extends Activity {
	ImageButton like, share;
	/**
	 * The field is a WebView because the view with this id is a WebView in fragment1_zoom.
	 */
	WebView tw;
	ConnectionDetector cd;
	String id, image_url;
	LinearLayout second;
	SharedPreferences preferences, sharedpreferences;
	SQLiteDatabase db;
	LinearLayout scrollView1;
	String table_name2 = "hindistory";
	ImageView iv;
	LinearLayout l2;
	private InterstitialAd interstitialAd;
	String story;
	/**
	 * name and story keep these initial values until getdata's doInBackground replaces them, so
	 * like, share or copy used earlier store or send them.
	 */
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
		setContentView(R.layout.fragment1_zoom);

		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		interstitialAd = new InterstitialAd(this,
				getString(R.string.fb_intertial));
		// loadAd only starts a load, so the show here happens only if the ad is already loaded.
		// onPostExecute checks again and reloads after showing.
		interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
		if (null != interstitialAd && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}

		preferences = getSharedPreferences("Hindi_story",
				Context.MODE_PRIVATE);
		sharedpreferences = this.getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		bannerAdContainer = findViewById(R.id.bannerAdContainer);
		loadAdView();
		iv = findViewById(R.id.imageView_pic);
		// The view with id textView_name is a WebView in this layout; a TextView field would throw.
		tw = findViewById(R.id.textView_name);

		l2 = findViewById(R.id.linear2);
		r1 = findViewById(R.id.relative1);
		like = findViewById(R.id.like);
		share = findViewById(R.id.share);
		scrollView1 = findViewById(R.id.scrollView1);

		// getExtras() must be non-null and carry "id". The title, image path and story extras are
		// read later by getdata.
		id = getIntent().getExtras().getString("id");
		image = new int[] { R.drawable.image1, R.drawable.image2 };
		System.out.println("============" + id);
		// CREATE_IF_NECESSARY creates the file only. The hindistory table with ser_id, name, image
		// and story columns must already exist for ifexist and the like button to work.
		db = openOrCreateDatabase("HindiStory.db",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);

		// The first icon reflects whether some row already has this ser_id.
		if (!ifexist(id)) {
			like.setBackgroundResource(R.drawable.like);
		} else {
			like.setBackgroundResource(R.drawable.liked);
		}

		like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click re-queries the table, so the icon follows what is stored. Liking
				// saves the current name, image path and story with the id.
				if (!ifexist(id)) {
					ContentValues values = new ContentValues();
					values.put("ser_id", id);
					values.put("name", name);
					values.put("image", image_url);
					values.put("story", story);
					db.insert(table_name2, null, values);
					like.setBackgroundResource(R.drawable.liked);
				} else {
					// This removes every row whose ser_id matches, duplicates included.
					deleteContact(id);
					like.setBackgroundResource(R.drawable.like);

				}

			}

		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both branches send the same plain-text intent. The body is the Jsoup-stripped
				// title and story joined by a blank line; for example "<b>Tale</b>" plus
				// "<p>Once</p>" gives "Tale\n\nOnce". The target is limited to one app package,
				// and the chooser is titled with the app name.
				if (image_url.equals("")) {

						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, name);
						String sAux = Jsoup.parse(name).text() + "\n\n"
								+ Jsoup.parse(story).text();
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						i.putExtra(android.content.Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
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
						i.putExtra(android.content.Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
						i.setPackage("com.whatsapp");
						startActivity(Intent.createChooser(i,
								getResources().getString(R.string.app_name)));

				}

			}

		});

		cd = new ConnectionDetector(getApplicationContext());

		// getdata runs only when a connection is reported. Otherwise the dialog ends the activity.
		if (cd.isConnectingToInternet()) {

			new getdata().execute();
		} else {

			showAlertDialog(Second_activity_zoom.this,
					"No Internet Connection",
					"You don't have internet connection.", false);

		}

		// iv is visible only after onPostExecute, which hides it when image_url is empty, so this
		// dialog opens only for stories with a picture.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog imageDialog = new Dialog(
						Second_activity_zoom.this);
				// requestFeature has to be called before setContentView, or the window throws.
				imageDialog.getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);
				imageDialog.setContentView(getLayoutInflater().inflate(
						R.layout.image_layout, null));
				imageDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				// Tapping the enlarged image dismisses the dialog.
				imageDialog.findViewById(R.id.img)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								imageDialog.dismiss();
							}
						});

				// The URL is built the same way as in onPostExecute: the decrypted folder path
				// followed by image_url.
				Picasso.with(Second_activity_zoom.this)
						.load(convertURL(URLs.image_folder_path) + image_url)
						.into((ImageView) (imageDialog
								.findViewById(R.id.img)));
				imageDialog.show();
			}
		});
	}

	/**
	 * Any existing banner is destroyed before a new 50-high one is created, added to
	 * bannerAdContainer and loaded.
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
	 * not a BitmapDrawable (including none) or when the write throws an IOException.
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
			// PNG is lossless, so the quality argument 90 has no effect on the file.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			bmpUri = Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmpUri;
	}

	/**
	 * The loading panel r1 is visible while the task runs. doInBackground only reads the extras,
	 * and onPostExecute updates the views on the UI thread.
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
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.show();
				interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
			} else {
				Log.d("TAG", "The interstitial wasn't loaded yet.");
			}

			// The loading panel is swapped for the content once the fields hold the extras.
			r1.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
			l2.setVisibility(View.VISIBLE);
			if (image_url.equals("")) {
				iv.setVisibility(View.GONE);

			} else {
				Picasso.with(Second_activity_zoom.this)
						.load(convertURL(URLs.image_folder_path) + image_url)
						.into(iv);
			}

			// Each triple backtick becomes a double quote before rendering; for example, He said
			// ```hi``` becomes He said "hi".
			story = story.replace("```", "\"");

			// JavaScript stays off, so scripts inside the story HTML are not run.
			tw.getSettings().setJavaScriptEnabled(false);
			// The blue background pairs with the white font tag that is put in front of the story
			// below.
			tw.setBackgroundColor(Color.parseColor("#083fae"));

			// Either value of the daynight preference loads the same markup: an opening white font
			// tag followed by the story, with no base URL and UTF-8 encoding.
			if (preferences.getString("daynight", "false").equals("true")) {
				tw.loadDataWithBaseURL("", "<font color='white'>" + story,
						"text/html", "UTF-8", "");
			} else {
				tw.loadDataWithBaseURL("", "<font color='white'>" + story,
						"text/html", "UTF-8", "");
			}

		}

	}

	/**
	 * Reads every ser_id and compares each with equals in Java, returning at the first match. An
	 * empty table or no match gives false, and the cursor is closed either way.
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

		// The id is bound as an argument instead of being concatenated into the SQL.
		db.execSQL("DELETE FROM " + table_name2 + " WHERE ser_id = ?",
				new Object[] { id });
	}

	@SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// Builds a dialog whose OK button cancels it and then finishes the activity.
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
	 * Puts the same stripped title-and-story text that share sends on the clipboard, then shows a
	 * long toast.
	 */
	public void oncopy(View v) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData
				.newPlainText("text", Jsoup.parse(name).text() + "\n\n"
						+ Jsoup.parse(story).text());
		clipboard.setPrimaryClip(clip);

		Toast.makeText(this, "Copied to clickboard!", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Decrypts the value with the key stored under "hashkey" in the "appinfo" preferences. Any
	 * exception makes it return null instead.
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
		// Both ads and db are assigned in onCreate. The database is closed last, after which the
		// like handling cannot query it.
		bannerAdView.destroy();
		interstitialAd.destroy();
		db.close();
		super.onDestroy();
	}

}
