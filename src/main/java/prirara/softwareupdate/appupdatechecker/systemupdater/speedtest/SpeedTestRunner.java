/*
 * Runs on a worker thread and works with HomeActivity in both directions: it reads hostsHandler,
 * skippedHosts and unitSwitch there, and hands every view change to runOnUiThread, so views are
 * only touched on the UI thread. Posted Runnables run in the order they were posted, so the final
 * save sees the texts of all earlier updates. The three test threads are only polled, never
 * joined, and the loop's own flags decide when each one starts.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import android.annotation.SuppressLint;
import android.location.Location;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

/**
 * Runs one full test off the UI thread. It waits for the host list, picks the nearest server not
 * in skippedHosts, then runs ping, download and upload one after another, updating the views on
 * each pass and saving the final readings.
 */
public class SpeedTestRunner implements Runnable {

    /**
     * The worker thread writes currentPosition and lastPosition on this activity, so the gauge
     * state outlives the runner and the next run's first animation starts where this one stopped.
     */
    public final HomeActivity homeActivity;
    /**
     * Reassigned by each posted gauge update, so it always refers to the latest animation started
     * on the UI thread.
     */
    public RotateAnimation rotationAnimation;
    public ImageView barImage;

    public SpeedTestRunner(HomeActivity homeActivity){
        this.homeActivity = homeActivity;
        // Looked up in the constructor, which mainrun calls on the UI thread.
        this.barImage = homeActivity.findViewById(R.id.barImageView);
    }

    public void run() {
        homeActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The header is set before the wait, so a server is shown as being chosen while
                // the host list is still loading.
                homeActivity.headerText.setText(homeActivity.getString(R.string.selecting_best_server));
            }
        });
        // 600 checks 100 ms apart allow about 60 seconds for the host list.
        int i = 600;
        // An interrupted sleep is ignored and only ends that wait early; the countdown still drops
        // by one per check.
        while (!homeActivity.hostsHandler.isFinished()) {
            i--;
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            // Only reached if the list never finishes; the UI is put back into a state where the
            // test can be started again.
            if (i <= 0) {
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A host list that never finishes is reported to the user as having no
                        // internet connection.
                        Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                        homeActivity.startButton.setEnabled(true);
                        homeActivity.startButton.setText(homeActivity.getString(R.string.restart_test));
                        try {
                            homeActivity.headerText.setText(R.string.app_name);
                        }catch (Exception e) {

                        }
                    }
                });
                // Cleared so that the next mainrun starts a new fetch.
                homeActivity.hostsHandler = null;
                // Returns without starting any test; startButton is re-enabled by the posted
                // Runnable above.
                return;
            }
        }
        // Both maps use the same integer keys: mapKey holds each server's upload address and
        // mapValue its details list.
        HashMap<Integer, String> mapKey = homeActivity.hostsHandler.getMapKey();
        HashMap<Integer, List<String>> mapValue = homeActivity.hostsHandler.getMapValue();
        // The device position supplied with the host list; it is the origin for every distance
        // below.
        double selfLat = homeActivity.hostsHandler.getSelfLat();
        double selfLon = homeActivity.hostsHandler.getSelfLon();
        // Only a server closer than this initial bound can be chosen. If none qualifies,
        // findServerIndex stays 0.
        double tmp = 19349458;
        double dist = 0;
        int findServerIndex = 0;
        // Only a strictly smaller distance replaces the best so far, so with servers at 1200 m and
        // 800 m the 800 m one wins, and an exact tie keeps whichever came first in key-set order.
        for (int index : mapKey.keySet()) {
            // Host entry layout as used here: 0 latitude, 1 longitude, 3 location, 5 host name
            // (also the skip key), 6 ping address.
            if (!homeActivity.skippedHosts.contains(mapValue.get(index).get(5))) {
                Location source = new Location("Source");
                source.setLatitude(selfLat);
                source.setLongitude(selfLon);
                List<String> ls = mapValue.get(index);
                Location dest = new Location("Dest");
                // A coordinate that is not a number throws NumberFormatException out of run().
                dest.setLatitude(Double.parseDouble(ls.get(0)));
                dest.setLongitude(Double.parseDouble(ls.get(1)));
                // distanceTo gives the distance in metres, so tmp and dist are both in metres.
                dist = source.distanceTo(dest);
                if (tmp > dist) {
                    tmp = dist;
                    findServerIndex = index;
                }
            }
        }
        // Null when no server qualified and no server uses key 0, which ends the run with the
        // problem header.
        List<String> info = mapValue.get(findServerIndex);
        // No test thread has been started at this point, so returning here leaves nothing running.
        if (info == null) {
            homeActivity.runOnUiThread(new Runnable() {
                public void run() {
                    homeActivity.headerText.setText(homeActivity.getString(R.string.there_was_a_problem));
                }
            });
            return;
        }
        // The map key is the upload address, always switched from http to https.
        String uploadAddr = mapKey.get(findServerIndex).replace("http://", "https://");
        homeActivity.runOnUiThread(new Runnable() {
            public void run() {
                // info is effectively final, which lets the posted Runnable capture it.
                homeActivity.hostText.setText(info.get(5));
                homeActivity.locationText.setText(info.get(3));
            }
        });

        // All readouts start at zero in the unit the switch shows at this moment; a later switch
        // change only affects later updates.
        homeActivity.runOnUiThread(new Runnable() {
            public void run() {
                homeActivity.pingText.setText("0 ms");
                if (homeActivity.unitSwitch.isChecked()){
                    homeActivity.downloadText.setText("0 MB/s");
                    homeActivity.uploadText.setText("0 MB/s");
                } else {
                    homeActivity.downloadText.setText("0 Mbps");
                    homeActivity.uploadText.setText("0 Mbps");
                }
            }
        });

        // Also passed to PingTest as its count, so ping sends three echo requests.
        int repetitions = 3;
        // Synchronized, so that the UI thread's copies never meet an append halfway.
        final List<Double> pingRateList = Collections.synchronizedList(new ArrayList<Double>());
        final List<Double> downloadRateList =
                Collections.synchronizedList(new ArrayList<Double>());
        final List<Double> uploadRateList = Collections.synchronizedList(new ArrayList<Double>());
        // Local to this loop and only touched by the worker thread, so they need no
        // synchronisation.
        Boolean pingTestStarted = false;
        Boolean pingTestFinished = false;
        Boolean downloadTestStarted = false;
        Boolean downloadTestFinished = false;
        Boolean uploadTestStarted = false;
        Boolean uploadTestFinished = false;
        // A ping address given as "host:8080" becomes "host", since ping takes a bare host name.
        final PingTest pingTest =
                new PingTest(info.get(6).replace(":8080", ""), repetitions);
        // Removes the last path segment of the upload address to get the download base, so
        // "x/speedtest/upload.php" becomes "x/speedtest/".
        HttpDownloadTest downloadTest = new HttpDownloadTest(uploadAddr.replace(uploadAddr.split("/")[uploadAddr.split("/").length-1],""));
        // The upload test uses the full address, including the last path segment that the download
        // base dropped.
        HttpUploadTest uploadTest = new HttpUploadTest(uploadAddr);
        // Each pass starts a test only after its predecessor's flag is set. The flags are
        // refreshed at the end of a pass, so a finished result is shown one pass later.
        while (true) {
            // Ping starts on the first pass; download and upload each start one pass after their
            // predecessor's flag turns true, so the three tests never run at the same time.
            if (!pingTestStarted) {
                pingTest.start();
                pingTestStarted = true;
            }
            if (pingTestFinished && !downloadTestStarted) {
                downloadTest.start();
                downloadTestStarted = true;
            }
            if (downloadTestFinished && !uploadTestStarted) {
                uploadTest.start();
                uploadTestStarted = true;
            }

            if (pingTestFinished) {
                // An average of 0 counts as a ping failure. It is only logged, and the last
                // instant value stays on screen.
                if (pingTest.getAvgRtt() == 0) {
                    System.out.println("Ping error...");
                } else {
                    homeActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The average is read again on the UI thread; it no longer changes
                            // once ping has finished, so this shows the value checked above.
                            homeActivity.pingText.setText(homeActivity.twoDecimalFormat.format(pingTest.getAvgRtt()) + " ms");
                            try {
                                homeActivity.headerText.setText(homeActivity.getString(R.string.ping));
                            }catch (Exception e) {
                            }
                        }
                    });
                }
            } else {
                // The instant value is 0 until the first reply is parsed, so early points in the
                // list can be 0.
                pingRateList.add(pingTest.getInstantRtt());
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The posted text reads the instant value again, so it can be newer than
                        // the sample just added to the list.
                        homeActivity.pingText.setText(homeActivity.twoDecimalFormat.format(pingTest.getInstantRtt()) + " ms");
                        try {
                            homeActivity.headerText.setText(homeActivity.getString(R.string.ping));
                        }catch (Exception e) {
                        }
                    }
                });
                homeActivity.runOnUiThread(new Runnable() {

                    public void run() {
                        // The series is rebuilt from the whole list each pass, with x as the
                        // sample index and y as the reading taken on that pass.
                        XYSeries rttSeries = new XYSeries("");
                        rttSeries.setTitle("");

                        // The UI thread iterates a copy, because the runner keeps appending to the
                        // original list; the copy is taken under the list's lock.
                        List<Double> copy = new ArrayList<Double>(pingRateList);

                        Iterator<Double> it = copy.iterator();

                        int pos = 0;

                        while (it.hasNext()) {

                            double rate = it.next();
                            rttSeries.add(pos++, rate);

                        }

                        new XYMultipleSeriesDataset().addSeries(rttSeries);
                    }
                });
            }
            // Download display waits for the same ping flag that started the download, so instant
            // rates are never read before the test has begun.
            if (pingTestFinished) {
                if (downloadTestFinished) {
                    // A final rate of exactly 0 is treated as a failed download: it is logged, and
                    // the last instant reading stays on screen.
                    if (downloadTest.getFinalDownloadRate() == 0) {
                        System.out.println("Download error...");
                    } else {
                        homeActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The switch is read on the UI thread when the Runnable runs, not
                                // when it was posted.
                                if (homeActivity.unitSwitch.isChecked()){
                                    // Dividing by 8 turns Mbps into MB/s, so 80 Mbps shows as "10
                                    // MB/s".
                                    homeActivity.downloadText.setText(homeActivity.threeDecimalFormat.format(downloadTest.getFinalDownloadRate()/8) + " MB/s");
                                } else {
                                    homeActivity.downloadText.setText(homeActivity.twoDecimalFormat.format(downloadTest.getFinalDownloadRate()) + " Mbps");
                                }
                                try {
                                    homeActivity.headerText.setText(homeActivity.getString(R.string.download));
                                }catch (Exception e) {
                                }
                            }
                        });
                    }
                } else {
                    // Read once so the list and the gauge use the same sample; the posted text
                    // calls getInstantDownloadRate again later and may show a newer value.
                    double downloadRate =
                            downloadTest.getInstantDownloadRate();
                    // The first sample is taken on the same pass that starts the download, right
                    // after start().
                    downloadRateList.add(downloadRate);
                    //rotate image according to speed
                    if (homeActivity.unitSwitch.isChecked()){
                        // The gauge uses the same unit as the readout: 80 Mbps in MB/s mode
                        // becomes 10, which maps to position 90.
                        homeActivity.currentPosition = homeActivity.getPositionByRate(downloadRate/8);
                    } else {
                        homeActivity.currentPosition = homeActivity.getPositionByRate(downloadRate);
                    }
                    // The animation runs later on the UI thread, so it takes this pass's positions.
                    final int fromPosition = homeActivity.lastPosition, toPosition = homeActivity.currentPosition;
                    homeActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Rotates about the image centre over 100 ms, the same as the poll
                            // interval during transfers, so each turn ends about when the next one
                            // is posted.
                            rotationAnimation = new RotateAnimation(fromPosition, toPosition, Animation.RELATIVE_TO_SELF, 0.50f, Animation.RELATIVE_TO_SELF, 0.50f);
                            rotationAnimation.setInterpolator(new LinearInterpolator());
                            rotationAnimation.setDuration(100);
                            barImage.startAnimation(rotationAnimation);
                            if (homeActivity.unitSwitch.isChecked()){
                                homeActivity.downloadText.setText(homeActivity.threeDecimalFormat.format(downloadTest.getInstantDownloadRate()/8) + " MB/s");
                            } else {
                                homeActivity.downloadText.setText(homeActivity.twoDecimalFormat.format(downloadTest.getInstantDownloadRate()) + " Mbps");
                            }
                            try {
                                homeActivity.headerText.setText(homeActivity.getString(R.string.download));
                            }catch (Exception e) {
                            }
                        }
                    });
                    // The next animation starts from this position.
                    homeActivity.lastPosition = homeActivity.currentPosition;
                    homeActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            XYSeries downloadSeries = new XYSeries("");
                            downloadSeries.setTitle("");

                            List<Double> copy = new ArrayList<Double>(downloadRateList);

                            Iterator<Double> it = copy.iterator();

                            int pos = 0;

                            while (it.hasNext()) {

                                double rate = it.next();
                                downloadSeries.add(pos++, rate);
                            }

                            new XYMultipleSeriesDataset().addSeries(downloadSeries);
                        }
                    });
                }
            }
            // Upload handling mirrors download and is gated on the download flag, the same flag
            // that started the upload.
            if (downloadTestFinished) {
                if (uploadTestFinished) {
                    // As with download, a final 0 is only logged and the last instant upload value
                    // stays shown.
                    if (uploadTest.getFinalUploadRate() == 0) {
                        System.out.println("Upload error...");
                    } else {
                        homeActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (homeActivity.unitSwitch.isChecked()){
                                    homeActivity.uploadText.setText(homeActivity.threeDecimalFormat.format(uploadTest.getFinalUploadRate()/8) + " MB/s");
                                } else {
                                    homeActivity.uploadText.setText(homeActivity.twoDecimalFormat.format(uploadTest.getFinalUploadRate()) + " Mbps");
                                }
                                try {
                                    homeActivity.headerText.setText(homeActivity.getString(R.string.upload));
                                }catch (Exception e) {
                                }
                            }
                        });
                    }
                } else {
                    double uploadRate = uploadTest.getInstantUploadRate();
                    // This branch is first reached on the pass that starts the upload, so the
                    // first sample is taken right after start().
                    uploadRateList.add(uploadRate);
                    //rotate image according to speed
                    if (homeActivity.unitSwitch.isChecked()){
                        homeActivity.currentPosition = homeActivity.getPositionByRate(uploadRate/8);
                    } else {
                        homeActivity.currentPosition = homeActivity.getPositionByRate(uploadRate);
                    }
                    // lastPosition still holds the last download position here, so the first
                    // upload turn starts from where the download gauge stopped.
                    final int fromPosition = homeActivity.lastPosition, toPosition = homeActivity.currentPosition;
                    homeActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            rotationAnimation = new RotateAnimation(fromPosition, toPosition, Animation.RELATIVE_TO_SELF, 0.50f, Animation.RELATIVE_TO_SELF, 0.50f);
                            rotationAnimation.setInterpolator(new LinearInterpolator());
                            rotationAnimation.setDuration(100);
                            barImage.startAnimation(rotationAnimation);
                            if (homeActivity.unitSwitch.isChecked()){
                                homeActivity.uploadText.setText(homeActivity.threeDecimalFormat.format(uploadTest.getInstantUploadRate()/8) + " MB/s");
                            } else {
                                homeActivity.uploadText.setText(homeActivity.twoDecimalFormat.format(uploadTest.getInstantUploadRate()) + " Mbps");
                            }
                            try {
                                homeActivity.headerText.setText(homeActivity.getString(R.string.upload));
                            }catch (Exception e) {
                            }
                        }
                    });
                    homeActivity.lastPosition = homeActivity.currentPosition;
                    homeActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            XYSeries uploadSeries = new XYSeries("");
                            uploadSeries.setTitle("");


                            List<Double> copy = new ArrayList<Double>(uploadRateList);

                            Iterator<Double> it = copy.iterator();

                            int pos = 0;

                            while (it.hasNext()) {

                                double rate = it.next();

                                // The first upload point is plotted as 0 whatever was measured.
                                if (pos == 0) {
                                    rate = 0;
                                }

                                uploadSeries.add(pos++, rate);
                            }

                            new XYMultipleSeriesDataset().addSeries(uploadSeries);
                        }
                    });
                }
            }

            // The loop ends on the pass after the upload reports finished, once that pass has
            // shown the final upload rate.
            if (pingTestFinished && downloadTestFinished &&
                    uploadTestFinished) {
                // Because posted Runnables run in order, this one runs after every earlier update
                // of this run, so the readouts it reads are final.
                homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        homeActivity.startButton.setEnabled(true);
                        homeActivity.startButton.setText(homeActivity.getString(R.string.restart_test));
                        try {
                            homeActivity.headerText.setText(R.string.app_name);
                        }catch (Exception e) {
                        }

                        // The summary and the saved row both use the text currently shown,
                        // including the unit suffixes.
                        homeActivity.sharing();

                        //for getting saving ...
                        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                        // "hh:mm a" gives a 12-hour time such as "03:07 PM"; no date is stored.
                        String currentTime = dateFormat.format(new Date());


                        // The helper is created on the UI thread, so the database insert runs
                        // there too.
                        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(homeActivity);

                        // Saves this result to the history
                        myDatabaseHelper.addResult(
                                currentTime.trim(),
                                homeActivity.connectionTypeText.getText().toString().trim(),
                                homeActivity.pingText.getText().toString().trim(),
                                homeActivity.downloadText.getText().toString().trim(),
                                homeActivity.uploadText.getText().toString().trim()
                        );
                    }
                });
                // Ends the runner thread. The button has been re-enabled above.
                break;
            } else {
                // Flags only move from false to true, so each start branch at the top of the loop
                // fires once.
                if (pingTest.isFinished()) {
                    pingTestFinished = true;
                }
                if (downloadTest.isFinished()) {
                    downloadTestFinished = true;
                }
                if (uploadTest.isFinished()) {
                    uploadTestFinished = true;
                }
                // Polls every 300 ms while ping runs and every 100 ms during download and upload.
                if (pingTestStarted && !pingTestFinished) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }
}
