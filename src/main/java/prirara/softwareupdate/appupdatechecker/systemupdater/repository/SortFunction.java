/*
 * Turns a list of apps into an adapter item list with sticky section headers, grouped by the month
 * prefix of each app's time string or by the first letter of its pinyin name. Each app adds a type
 * 2 row, and the first app of each new group also adds a type 1 header before it. The combined
 * list is then sorted as a whole with TimeComparator or PinyinComparator.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.repository;

import com.wang.baseadapter.model.ItemArray;
import com.wang.baseadapter.model.ItemData;

import io.reactivex.functions.Function;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.model.App;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.StickyPinyin;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.StickyTime;
import prirara.softwareupdate.appupdatechecker.systemupdater.util.PinyinComparator;
import prirara.softwareupdate.appupdatechecker.systemupdater.util.TimeComparator;

public class SortFunction implements Function<List<App>, ItemArray> {

    /**
     * Chooses both the grouping key and the comparator; when true, dateFormat must be able to
     * parse every App.time.
     */
    public final boolean sortByTime;

    public final DateFormat dateFormat;

    public SortFunction(DateFormat dateFormat, boolean sortByTime) {
        this.dateFormat = dateFormat;
        this.sortByTime = sortByTime;
    }

    @Override
    public ItemArray apply(List<App> models) throws ParseException{
        ItemArray data = new ItemArray();
        List<Object> list = new ArrayList<>();
        // list holds the header keys seen so far, and contains uses their equals, so each distinct
        // key gives one header; the lookup is linear in the number of groups.
        for (App model : models) {
            // The month key is the first seven characters of time, so a shorter string throws
            // StringIndexOutOfBoundsException. An empty namePinyin gives a header with a null
            // letter instead of failing on substring.
            Object index = sortByTime ? new StickyTime(model.time.substring(0, 7))
                    : new StickyPinyin(model.namePinyin.isEmpty() ? null : model.namePinyin.substring(0, 1));

            // Add one sticky header per month (time sort) or per initial letter (name sort)
            if (!list.contains(index)) {
                list.add(index);
                if (sortByTime) {
                    Calendar calendar = Calendar.getInstance();
                    // A ParseException here aborts the whole apply call, which declares it, so no
                    // partial list is returned.
                    calendar.setTime(dateFormat.parse(model.time));
                    // The header time is the month's last millisecond: the first of the next
                    // month less 1 ms, so every app of the month sorts below its header.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.add(Calendar.MONTH, 1);
                    ((App) index).lastUpdateTime = calendar.getTimeInMillis() - 1;
                }
                // View type 1 marks a header row and type 2 an app row, since the header wraps the
                // key and the app row wraps the model.
                ItemData stickyData = new ItemData(1, index);
                data.add(stickyData);
            }

            data.add(new ItemData(2, model));
        }

        // Headers are added before their first app, but the final order comes only from the
        // comparator, so the input order of models does not decide the result.
        if (sortByTime)
            Collections.sort(data, new TimeComparator());
        else
            Collections.sort(data, new PinyinComparator());
        return data;
    }
}
