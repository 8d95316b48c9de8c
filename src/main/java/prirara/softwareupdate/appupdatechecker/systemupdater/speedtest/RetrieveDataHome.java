/*
 * Takes the same byte-delta reading as RetrieveData but keeps its own static baseline, so calls
 * here and calls there do not use up each other's intervals.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.List;

public class RetrieveDataHome {


    public static long lastRxBytes = 0;
    public static long lastTxBytes = 0;

    public static List<Long> findData() {
        long rxBytes;
        long txBytes;
        long rxBytesPerSec;
        long txBytesPerSec;

        List<Long> list = new ArrayList<>();

        if(lastRxBytes == 0){
            lastRxBytes =   TrafficStats.getTotalRxBytes();
        }

        if(lastTxBytes == 0){
            lastTxBytes =   TrafficStats.getTotalTxBytes();
        }

        long totalRxBytes = TrafficStats.getTotalRxBytes();
        rxBytes =  totalRxBytes - lastRxBytes;
        rxBytesPerSec = rxBytes;

        long totalTxBytes = TrafficStats.getTotalTxBytes();
        txBytes =  totalTxBytes - lastTxBytes;
        txBytesPerSec = txBytes;

        // The baseline moves only after both totals are read, so the next call counts just the
        // bytes moved after this one.
        lastRxBytes = totalRxBytes;
        lastTxBytes = totalTxBytes;

        // Index 0 holds received bytes and index 1 holds sent bytes.
        list.add(rxBytesPerSec);
        list.add(txBytesPerSec);

        return list;
    }
}
