/*
 * Shows stored speed-test results in a list and lets the user wipe them. onCreate applies the
 * saved locale and layout direction, then loadData copies each database row into five parallel
 * lists that go to CustomAdapter for the RecyclerView. The options menu offers a reset that, once
 * confirmed, deletes all rows through MyDatabaseHelper and replaces this screen with HomeActivity.
 * A result with request code 1 rebuilds the activity, which reruns onCreate and reloads the lists.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class NetCheakHistory extends AppCompatActivity {
  public RecyclerView recyclerView;

  public LinearLayout backLayout;

  public MyDatabaseHelper  dbHelper;
  /**
   * Parallel lists filled from cursor columns 1 to 5 (time, connection type, ping, download,
   * upload). The same index in each list belongs to the same database row.
   */
  public ArrayList times, types, pings, downloads, uploads;
  public CustomAdapter adapter;
  public LanguagePrefs languagePrefs;



  /**
   * Appends rather than replaces, so it relies on onCreate having just created empty lists; a
   * second call would add every row again. Column 0 is never read. An empty cursor skips the loop
   * but is still closed.
   */
  public void loadData() {
    Cursor cursor = dbHelper.readAllData();
    if(cursor.getCount() != 0){
      while(cursor.moveToNext()) {
        times.add(cursor.getString(1));
        types.add(cursor.getString(2));
        pings.add(cursor.getString(3));
        downloads.add(cursor.getString(4));
        uploads.add(cursor.getString(5));
      }
    }
    cursor.close();
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // recreate runs onCreate again, so the locale and the history rows are read afresh when a
    // screen started with request code 1 returns.
    if (requestCode == 1) {
      recreate();
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // On API 26 and above, layout direction comes from LanguageModel before the locale is applied
    // and the layout is inflated.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }
    languagePrefs = new LanguagePrefs(this);
    languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);

    setContentView(R.layout.activity_cheaknethistory);

    recyclerView = findViewById(R.id.recyclerView);
    dbHelper = new MyDatabaseHelper(NetCheakHistory.this);
    times = new ArrayList<>();
    types = new ArrayList<>();
    pings = new ArrayList<>();
    downloads = new ArrayList<>();
    uploads = new ArrayList<>();

    loadData();


    // The lists are filled before the adapter is built, so the first layout pass already has every
    // loaded row.
    adapter = new CustomAdapter(NetCheakHistory.this, NetCheakHistory.this, times, types, pings, downloads, uploads);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));


    backLayout = findViewById(R.id.lin_back);
    BackClickListener backClickListener = new BackClickListener();
    backLayout.setOnClickListener(backClickListener);

  }

  public class BackClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {

      NetCheakHistory.this.onBackPressed();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menux,menu);
    return true;
  }
  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // Only the item with id setting opens the reset dialog; every item, this one included, still
    // returns the superclass result.
    if (item.getItemId() == R.id.setting) {

      AlertDialog.Builder builder = new AlertDialog.Builder(NetCheakHistory.this);
      // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
      // the user has to pick yes or no.
      builder.setMessage(getString(R.string.all_data_will_be_clear)).setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          Intent intent;

          try {
            dbHelper.deleteAllData();
          }

          catch (Exception e) {
            // ignored: return to the home screen either way
          }

          finally {
            // Finishing this activity keeps back navigation from HomeActivity from returning to
            // the list that was just cleared.
            intent = new Intent(NetCheakHistory.this, HomeActivity.class);
            startActivity(intent);
            NetCheakHistory.this.finish();
          }
        }
      }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();
        }
      });
      AlertDialog alert = builder.create();
      alert.setTitle(getString(R.string.do_you_want_to_reset_data));
      alert.show();
    }
    return super.onOptionsItemSelected(item);
  }
}
