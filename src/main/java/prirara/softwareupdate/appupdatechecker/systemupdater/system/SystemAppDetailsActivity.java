/*
 * Shows details for the app held in MyApplication.packageInfo and checks whether it is current by
 * scraping its Play Store page. onCreate fills the header from PackageManager and starts
 * getVersion. Its onPostExecute compares the scraped version with the installed versionName and
 * sets the status text, colour and click target. Back navigation either finishes at once or, when
 * Zuppiter_PrefLoader.isActive_Flag is set, shows a loading dialog and an interstitial and
 * finishes from the ad callbacks. kProgressHUD is one field shared by the version check and the ad
 * flow.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.system;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import prirara.softwareupdate.appupdatechecker.systemupdater.AdmobAllAds;
import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.Zuppiter_PrefLoader;
import prirara.softwareupdate.appupdatechecker.systemupdater.getApk.RippleView;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.MyApplication;

public class SystemAppDetailsActivity extends AppCompatActivity {


	/**
	 * Assigns the shared kProgressHUD field, so the ad callbacks and onDestroy dismiss this dialog
	 * through it.
	 */
	public void ad_dial(){
		// Not cancellable, so the user cannot dismiss it while the ad loads. Only the ad callbacks
		// or onDestroy dismiss it.
		kProgressHUD = KProgressHUD.create(SystemAppDetailsActivity.this)
				.setLabel("Ads Loading...")
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setCancellable(false)
				.setAnimationSpeed(2)
				.setDimAmount(0.5f)
				.show();
	}


	/**
	 * Loads with the unit id from Zuppiter_PrefLoader and shows the ad as soon as it arrives; the
	 * screen finishes after the ad closes, fails to show, or fails to load.
	 */
	public void loadGoogleInterstitialAd(){

		AdRequest adRequest = new AdRequest.Builder().build();
		// A new interstitial is requested on each back press; nothing is loaded ahead of time.
		InterstitialAd.load(SystemAppDetailsActivity.this,Zuppiter_PrefLoader.LoadInterstitialString(SystemAppDetailsActivity.this),adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;
						// The loading dialog is dismissed before show() so it does not sit over
						// the interstitial.
						if (mInterstitialAd != null) {
							// Cleared after dismissing, so the later callbacks and onDestroy find
							// null and skip a second dismiss.
							if(kProgressHUD !=null){
								kProgressHUD.dismiss();
								kProgressHUD = null;
							}

							mInterstitialAd.show(SystemAppDetailsActivity.this);
						}

						// Every exit path below clears the ad reference and the dialog before
						// finishing, so back leaves the screen once the ad is done.
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								mInterstitialAd = null;
								if(kProgressHUD !=null){
									kProgressHUD.dismiss();
									kProgressHUD = null;
								}

								finish();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								mInterstitialAd = null;
								if(kProgressHUD !=null){
									kProgressHUD.dismiss();
									kProgressHUD = null;
								}

								finish();
							}

							@Override
							public void onAdShowedFullScreenContent() {
							}
						});
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Handle the error

						super.onAdFailedToLoad(loadAdError);
						// A load failure finishes the screen directly, so back still leaves the
						// screen when no ad is available.
						mInterstitialAd = null;
						if(kProgressHUD !=null){
							kProgressHUD.dismiss();
							kProgressHUD = null;
						}

						finish();
					}
				});
	}




	ImageView ivBack, icon;
	TextView title,tvPackageName,app_name2,version_phone;
	RippleView card_view_play,card_view_launch, checkup,card_view_uninstall;
	TextView checkbtn,notetv;
	/**
	 * doc and storeVersion are filled by getVersion on its background thread.
	 */
	Document doc;
	String storeVersion;
	KProgressHUD kProgressHUD;
	int UNINSTALL_REQUEST_CODE=1,next_view;
	/**
	 * Holds the loaded interstitial between load and dismissal; null before loading and after the
	 * ad closes or fails.
	 */
	private InterstitialAd mInterstitialAd;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_layout);

        //load ads And ads id Loading
        MobileAds.initialize(SystemAppDetailsActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });

          // The native ad is requested only while the shared flag is set. The interstitial on back
          // follows the same flag.
          if(Zuppiter_PrefLoader.isActive_Flag){
			 AdmobAllAds.NativeTemplateAds(SystemAppDetailsActivity.this,"SMALL");
		   }


		icon = findViewById(R.id.image);
		title = findViewById(R.id.app_name);
		app_name2 = findViewById(R.id.app_name2);
		version_phone = findViewById(R.id.title);
		tvPackageName = findViewById(R.id.tvPackageName);
		notetv = findViewById(R.id.download4);
		checkup = findViewById(R.id.check_view1);
		checkbtn = findViewById(R.id.download1);

		card_view_play = findViewById(R.id.check_view2);
		card_view_launch = findViewById(R.id.check_view3);
		card_view_uninstall = findViewById(R.id.check_view4);

		ivBack = findViewById(R.id.ivBack);
		// The on-screen back arrow calls onBackPressed too, so every exit follows the same ad
		// path.
		ivBack.setOnClickListener(new BackClickListener());

		PackageManager pm = getPackageManager();
		// MyApplication.packageInfo must already hold the selected app before this activity
		// starts. Every handler reads it at click time.
		Drawable applicationIcon = pm.getApplicationIcon(MyApplication.packageInfo.applicationInfo);
		// The label is the name the system shows for the app, used for both title views.
		String appName = pm.getApplicationLabel(MyApplication.packageInfo.applicationInfo).toString();
		icon.setImageDrawable(applicationIcon);
		title.setText(appName);
		app_name2.setText(appName);
		tvPackageName.setText(MyApplication.packageInfo.applicationInfo.packageName);
		// A null versionName is shown as "Current Version : null" by string concatenation.
		String versionName = MyApplication.packageInfo.versionName;
		version_phone.setText("Current Version : "+versionName);

		card_view_play.setOnClickListener(new openapp_in_Play());
		card_view_launch.setOnClickListener(new openapp());
		card_view_uninstall.setOnClickListener(new card_view_uninstall());

		// The Play Store itself is checked through Google Play services
		if (MyApplication.packageInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.vending")){
			// AsyncTask runs the fetch in doInBackground off the UI thread and delivers the result
			// to onPostExecute on the UI thread.
			getVersion gittask = new getVersion();
			gittask.execute("com.google.android.gms");
		}
		else {
			getVersion gittask = new getVersion();
			// The package id arrives as args[0], which doInBackground puts into the store URL.
			gittask.execute(MyApplication.packageInfo.applicationInfo.packageName);
		}



	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button goes through onBackPressed, so it follows the same ad path as
		// the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed(){
		// While ads are active the activity is not finished here. finish() comes from the ad
		// callbacks after dismissal, a show failure or a load failure. If either call throws, the
		// activity stays open.
		if(Zuppiter_PrefLoader.isActive_Flag){
			try{
				ad_dial();
				loadGoogleInterstitialAd();
			}catch (Exception e){}
		}
		else {
			finish();
		}
	}


	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onBackPressed();
		}
	}
	class openapp_in_Play implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,

						Uri.parse("market://details?id=" + MyApplication.packageInfo.applicationInfo.packageName)));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + MyApplication.packageInfo.applicationInfo.packageName)));
			}
		}
	}
	class openapp implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// A package with no launchable activity gives no intent, and the tap opens nothing.
			Intent launch = getPackageManager().getLaunchIntentForPackage(MyApplication.packageInfo.applicationInfo.packageName);
			if (launch != null) {
				startActivity(launch);
			}

		}
	}
	public class getVersion extends AsyncTask<String, Void, String> {

		/**
		 * Filled with each div's inner HTML in document order, nested divs included, so an outer
		 * div's entry also contains its children's markup.
		 */
		ArrayList<String> divs = new ArrayList<>();

		String appPackageName = "com.google.android.gms";
		String pack ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before the fetch; because it is not cancellable, it stays
			// until onPostExecute or onDestroy dismisses it.
			kProgressHUD = KProgressHUD.create(SystemAppDetailsActivity.this)
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setLabel("Please wait")
					.setDetailsLabel("Checking...")
					.setCancellable(false)
					.setAnimationSpeed(2)
					.setDimAmount(0.5f)
					.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// This is a package id, either the selected app's or "com.google.android.gms" when
				// the selected app is the Play Store.
				pack = args[0];
				// A blocking fetch of the public store page; a network or HTTP error is caught
				// below and reported as "App not found".
				doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + pack).get();
				Elements divElements = doc.select("div");
				for (Element div : divElements) {
					divs.add(div.html());
				}

				// The version follows the "Current Version" div on the store page
				int markerIndex = divs.indexOf("Current Version");
				// indexOf needs a div whose whole inner HTML equals "Current Version", so
				// surrounding whitespace or markup means no match and the app is treated as
				// unpublished.
				if (markerIndex < 0) {
					storeVersion = "App not found";
					return storeVersion;
				}
				// If the marker is the last div, this get throws and the catch below also yields
				// "App not found".
				storeVersion = divs.get(markerIndex + 1);
				// Strips the span wrapper, so <span class="htlgb">1.2.3</span> becomes 1.2.3; any
				// other markup stays in the string.
				storeVersion = storeVersion.replace("</span>", "");
				storeVersion = storeVersion.replace("<span class=\"htlgb\">", "");
			} catch (Exception e) {
				e.printStackTrace();
				// The same sentinel as the missing-marker case, so fetch errors and unpublished
				// apps look alike on screen.
				storeVersion = "App not found";
			}

			return storeVersion;
		}


		/**
		 * Used only in onPostExecute's last branch, where it is attached to checkup.
		 */
		class getVersionCheck implements View.OnClickListener {
			@Override
			public void onClick(View view) {
				// This mirrors the redirect in onCreate: for the Play Store itself, the Google
				// Play services page is opened.
				if (MyApplication.packageInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.vending")){
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + "com.google.android.gms")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
					}
				}
				else {
					// This overrides the "com.google.android.gms" default for every other package.
					appPackageName = MyApplication.packageInfo.applicationInfo.packageName;
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + appPackageName)));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				}
			}
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String storeVersion) {

			super.onPostExecute(storeVersion);
			// The same kProgressHUD field also holds the ad loading dialog, so the last dialog
			// created is the one dismissed. onDestroy has already dismissed and cleared it when
			// the screen is gone.
			if (kProgressHUD != null) {
				kProgressHUD.dismiss();
			}


			// The comparison ignores case and must match the scraped string exactly, so a store
			// value with extra text counts as a different version. A package may declare no
			// version name.
			if (storeVersion.equalsIgnoreCase(MyApplication.packageInfo.versionName)) {
				// Both strings must match ignoring case, so store 1.2.3 against installed 1.2.3
				// shows this green state.
				notetv.setText("Latest Version Installed");
				checkbtn.setText("App is Up to date");
				checkbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_bg));
			}
			else if(!storeVersion.equalsIgnoreCase(MyApplication.packageInfo.versionName) && !TextUtils.isEmpty(MyApplication.packageInfo.versionName)){

				// This sentinel must stay identical to the string set in doInBackground, or
				// unpublished apps show as "Update Available".
				if (storeVersion.equalsIgnoreCase("App not found")){
					notetv.setVisibility(View.VISIBLE);
					notetv.setText("App package not found on playstore");
					checkbtn.setText("App is Unpublished");
					checkbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_bg));
				}
				else if (storeVersion.equalsIgnoreCase("Varies with device")){
					notetv.setVisibility(View.VISIBLE);
					notetv.setText("( New Version : " + storeVersion+ " )");
					checkbtn.setText("Check Update");
					// Tapping the status button then opens the app's store page through
					// openapp_in_Play.
					checkbtn.setOnClickListener(new openapp_in_Play());
					checkbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_bg));
				}else if (!storeVersion.equalsIgnoreCase("Varies with device")){
					notetv.setVisibility(View.VISIBLE);
					notetv.setText("( New Version : " + storeVersion + " )");
					checkbtn.setText("Update Available");
					checkbtn.setOnClickListener(new openapp_in_Play());
					checkbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_bg));
				}
				else if (!storeVersion.equalsIgnoreCase("Varies with device") && MyApplication.packageInfo.versionName.isEmpty()){
					notetv.setVisibility(View.VISIBLE);
					notetv.setText("( New Version : " + storeVersion + " )");
					checkbtn.setText("Update Available");
					checkbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_bg));
					checkbtn.setOnClickListener(new openapp_in_Play());
					checkup.setOnClickListener(new getVersionCheck());
				}
			}

		}
	}

	/**
	 * Only forwards to the superclass; no request code is acted on here.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {

		// Dismisses whichever dialog the field holds at destruction, the version check's or the ad
		// loader's, so none stays attached to a finished window.
		if(kProgressHUD !=null){
			kProgressHUD.dismiss();
			kProgressHUD = null;
		}
		super.onDestroy();
	}

	class card_view_uninstall implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Uri packageUri = Uri.parse("package:"+ MyApplication.packageInfo.applicationInfo.packageName);
			// ACTION_DELETE with a package: URI hands off to the system uninstall prompt. The
			// result is not awaited.
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
			startActivity(uninstallIntent);

		}
	}

	class card_view_launch implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			try{
				PackageManager manager = getPackageManager();
				Intent i = manager.getLaunchIntentForPackage(MyApplication.packageInfo.packageName);
				// A null launch intent is turned into NameNotFoundException, so a package without
				// a launchable activity is ignored silently.
				if (i == null) {
					throw new PackageManager.NameNotFoundException();
				}
				startActivity(i);
				System.out.println("Button ready to lunch");

			} catch (PackageManager.NameNotFoundException e) {
			}

		}
	}


}
