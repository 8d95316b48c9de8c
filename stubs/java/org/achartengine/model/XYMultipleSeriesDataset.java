// Stand-in for AChartEngine's XYMultipleSeriesDataset (not served here): holds the series added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects added series in a list that nothing reads back, unlike AChartEngine's class.
 */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries xySeries) {
        series.add(xySeries);
    }
}
