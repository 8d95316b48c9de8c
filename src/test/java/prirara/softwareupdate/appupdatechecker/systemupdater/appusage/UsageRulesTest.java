/*
 * Checks two parts of appusage. SortEnum.range turns a period index into a {start, end} pair of
 * epoch milliseconds. FetchAppTimelineTask.sessions groups ACTIVITY_RESUMED and ACTIVITY_PAUSED
 * events into sessions. Expected times come from the same clock and the local Calendar, so the
 * checks hold in whatever time zone the test runs.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.usage.UsageEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsageRulesTest {

    /**
     * Gives local midnight daysAgo days back; for example, 1 gives yesterday at 00:00:00.000.
     */
    private static long startOfDay(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @Test
    public void periodsFollowTheDurationList() {
        long now = System.currentTimeMillis();
        assertEquals(startOfDay(0), SortEnum.range(0)[0]);
        assertEquals(startOfDay(1), SortEnum.range(1)[0]);
        // Index 1 ends at today's midnight. Taking the min with now cannot change that, because
        // now is always later than midnight.
        assertEquals(Math.min(startOfDay(0), now), SortEnum.range(1)[1]);
        // Start offsets are measured in days and rounded. A one-hour daylight-saving shift moves
        // the quotient by under 0.05, so the result is still a whole number of days.
        assertEquals(6, Math.round((now - SortEnum.range(2)[0]) / 86_400_000.0));
        assertEquals(29, Math.round((now - SortEnum.range(3)[0]) / 86_400_000.0));
        // Index 4 starts on January 1 of the current year.
        Calendar january = Calendar.getInstance();
        january.setTimeInMillis(SortEnum.range(4)[0]);
        assertEquals(Calendar.JANUARY, january.get(Calendar.MONTH));
        assertEquals(1, january.get(Calendar.DAY_OF_MONTH));
        assertEquals(startOfDay(2), SortEnum.range(5)[0]);
        assertEquals(startOfDay(3), SortEnum.range(6)[0]);
        // 86,399,000 is one day less one second, so index 5 ends at 23:59:59.000 on the day it
        // starts.
        assertEquals(startOfDay(2) + 86_399_000, SortEnum.range(5)[1]);
    }

    /**
     * Sets only the time and type, the two fields sessions reads in this test.
     */
    private static AppData event(long time, int type) {
        AppData event = new AppData();
        event.mEventTime = time;
        event.mEventType = type;
        return event;
    }

    @Test
    public void sessionsPairLaunchesWithExits() {
        int resumed = UsageEvents.Event.ACTIVITY_RESUMED;
        int paused = UsageEvents.Event.ACTIVITY_PAUSED;
        // Trace: the pause at 10 has no resume before it, so it forms [null, 10]. The resume at 20
        // opens a session, and the resume at 25 is absorbed into it. The pause at 30 closes it as
        // [20, 30]. The resume at 40 has no pause after it, so its session holds one event.
        List<List<AppData>> sessions = FetchAppTimelineTask.sessions(Arrays.asList(
                event(10, paused),                       // began before the period
                event(20, resumed), event(25, resumed),  // a second activity of the same session
                event(30, paused),
                event(40, resumed)));                    // still open
        assertEquals(3, sessions.size());
        assertNull(sessions.get(0).get(0));
        assertEquals(10, sessions.get(0).get(1).mEventTime);
        assertEquals(20, sessions.get(1).get(0).mEventTime);
        assertEquals(30, sessions.get(1).get(1).mEventTime);
        assertEquals(1, sessions.get(2).size());
        assertEquals(40, sessions.get(2).get(0).mEventTime);
    }
}
