/*
 * Shows the first-run screen that keeps the user from reaching MainFirstActivity until a stored
 * consent flag is set and a set of runtime permissions is granted. onCreate applies the layout
 * direction and saved locale, turns on crash reporting and may load a native ad. If consent is
 * already stored it only checks connectivity; otherwise it shows a non-cancelable consent dialog
 * whose Yes stores the flag and whose No ends the process. initViews wires the start area to
 * requestRuntimePermissions. The permission result either forwards to MainFirstActivity or shows a
 * dialog that opens the app's settings page, and returning from settings requests the permissions
 * again.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

/** @noinspection ALL*/

public class PermissionActivity extends Activity {

    /**
     * context and activity both refer to this instance once onCreate assigns them; activity is the
     * target passed to ActivityCompat.requestPermissions.
     */
    public Context context;
    public Activity activity;
    public SharedPreferences preferences;
    /**
     * dialog and view are built once in initViews and reused by onRequestPermissionsResult, which
     * rebinds the Yes button inside view each time before showing dialog.
     */
    public AlertDialog dialog;
    public View view;
    public CardView cardView;
    public LinearLayout startLayout;
    public LanguagePrefs languagePrefs;
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to run before setContentView further down, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The layout direction is set only on API 26 and above, as the guard shows, from
            // LanguageModel.isRTL().
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ?
                    View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);}


        /*if RTL check end*/

        //for Default Language
        languagePrefs = new LanguagePrefs(this);
        // The saved locale is applied before setContentView so the layout inflates with localized
        // strings.
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(),this);

        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.permissionactivity);
        } else {
            setContentView(R.layout.permissionactivity);
        }

        /* Firebase Analytics*/
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Obtain the FirebaseCrashlytics instance.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Enabling Crashlytics crash reporting
        crashlytics.setCrashlyticsCollectionEnabled(true);

        context = this;
        activity = this;

        //For Native Ads
        if (Zuppiter_PrefLoader.isActive_Flag) {
            // Any exception from the ad call is swallowed, so a failing ad cannot stop the rest of
            // onCreate.
            try {
                AdmobAllAds.NativeLangTemplateAds(PermissionActivity.this, "SMALL");
            }catch (Exception e){}
        }

        // This must be set before the consent check below. The Yes handler writes through it too.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);


        // The empty default sends a first launch to the consent dialog in the else branch; the
        // match ignores case, so "APPROVED" also counts as consent.
        if (preferences.getString("str_approved", "").equalsIgnoreCase("approved")) {
            // With consent already stored, only connectivity is checked; when online no extra
            // dialog appears and the screen goes straight to initViews.
            if (!isOnline()) {
                final Dialog noInternetDialog = new Dialog(PermissionActivity.this);

                noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noInternetDialog.setContentView(R.layout.no_internet_dialog);
                noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                noInternetDialog.setCanceledOnTouchOutside(true);

                Button btn_try_again = noInternetDialog.findViewById(R.id.btn_try_again);

                btn_try_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noInternetDialog.dismiss();

                        // Try again relaunches this activity with CLEAR_TOP, so onCreate runs
                        // again and repeats the connectivity check.
                        Intent i = new Intent(PermissionActivity.this, PermissionActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });

                noInternetDialog.show();
            }
        } else {
            LayoutInflater factory = LayoutInflater.from(PermissionActivity.this);
            final View updateView = factory.inflate(R.layout.confirm_update_dialog, null);
            AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
            adBuilder.setView(updateView);
            // Because the dialog cannot be cancelled, Back or a touch outside does not close it,
            // and the user has to choose Yes or No.
            adBuilder.setCancelable(false);

            final AlertDialog alertInfo = adBuilder.create();
            alertInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Button yes = updateView.findViewById(R.id.dial_yes);
            Button no = updateView.findViewById(R.id.dial_no);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // This writes the same key the check above reads, so later launches skip the
                    // consent dialog; apply saves in the background.
                    editor.putString("str_approved", "approved");
                    editor.apply();

                    alertInfo.dismiss();
                    // The offline dialog on this path only dismisses itself on Try again and does
                    // not relaunch the activity.
                    if (!isOnline()) {
                        final Dialog noInternetDialog = new Dialog(PermissionActivity.this);

                        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        noInternetDialog.setContentView(R.layout.no_internet_dialog);
                        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        noInternetDialog.setCanceledOnTouchOutside(true);

                        Button btn_try_again = noInternetDialog.findViewById(R.id.btn_try_again);

                        btn_try_again.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noInternetDialog.dismiss();
                            }
                        });
                        noInternetDialog.show();
                    }
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertInfo.dismiss();
                    // finishAffinity closes this task's activities, and System.exit then ends the
                    // process.
                    finishAffinity();
                    System.exit(0);
                }
            });
            alertInfo.show();
        }
        // initViews runs on both branches, so dialog and view exist before any permission result
        // can arrive.
        initViews();
    }

    public final void initViews() {
        cardView = findViewById(R.id.card_notification);
        // The notification card is shown only on API 33 and above, the same versions that request
        // POST_NOTIFICATIONS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Notification Permission for Android 13 New Feature

            cardView.setVisibility(View.VISIBLE);

        } else {
            cardView.setVisibility(View.GONE);
        }

        LayoutInflater factory = LayoutInflater.from(PermissionActivity.this);
        view = factory.inflate(R.layout.confirm_permission_dialog, null);
        AlertDialog.Builder adbuilder = new AlertDialog.Builder(this);
        adbuilder.setView(view);
        adbuilder.setCancelable(false);
        // The dialog is created here but not shown; it appears only when a permission result finds
        // something missing.
        dialog = adbuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        startLayout = findViewById(R.id.lin_start);

        //Permission Access Request
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {

                requestRuntimePermissions();

            }
        });
    }

    public final void requestRuntimePermissions() {

        // On API 33+ five permissions are requested (three media reads, notifications, phone
        // state); below that, storage write, storage read and phone state.
        // onRequestPermissionsResult checks the same lists, and request code 101 is what it
        // matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android Tiramisu (Android 13) READ_MEDIA_VIDEO, READ_MEDIA_AUDIO and POST_NOTIFICATIONS is necessary.

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE}, 101);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 101);
        }

    }

    public void openAppSettings() {
        Intent myIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        // Request code 1 is matched in onActivityResult, which asks for the permissions again
        // whatever resultCode the settings screen returns.
        startActivityForResult(myIntent, 1);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network means offline; a network that is still connecting counts as
        // online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            requestRuntimePermissions();
        }
    }

    public boolean isTablet(Context context) {
        // screenLayout is masked to its size bits, so only the large and xlarge size classes
        // return true, and normal or small return false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission is checked again through checkSelfPermission instead of reading
        // grantResults, so all of them must be granted. For example, on API 33 denying only
        // READ_PHONE_STATE leads to the settings dialog.
        if (requestCode == 101) { // requestCode: 101

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 permission check

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {

                    // The dialog can still be showing from an earlier denial, because opening
                    // settings does not dismiss it.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Intent intent = new Intent(PermissionActivity.this, MainFirstActivity.class);
                    // CLEAR_TOP together with finish() takes this screen off the back stack, so
                    // Back from MainFirstActivity does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else {

                    // The listener is set again on each denial; Yes opens the settings page while
                    // the dialog stays up, and a later full grant dismisses it.
                    Button yes = view.findViewById(R.id.dial_yes);

                    yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            openAppSettings();
                        }
                    });
                    dialog.show();

                }


            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Intent intent = new Intent(PermissionActivity.this, MainFirstActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else  {

                    Button yes = view.findViewById(R.id.dial_yes);

                    yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            openAppSettings();
                        }
                    });
                    dialog.show();

                }

            }
        } else {

            // A result for any other request code only closes the permission dialog if it is
            // showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
