// Stand-in for AChartEngine's XYSeries (not served here): a titled series that holds the points added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the title and each point, but gives neither back, unlike AChartEngine's XYSeries.
 */
public class XYSeries {
    private String title;
    private final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }
}
