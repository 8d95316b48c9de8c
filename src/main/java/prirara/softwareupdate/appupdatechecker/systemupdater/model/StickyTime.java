/*
 * Header entry for a list grouped by time, equal to any App whose time string matches.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.model;

public class StickyTime extends App {

    //特殊标志头
    public StickyTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof App) {
            // Only the time string is compared; the other App fields are ignored.
            if (time.equals(((App) obj).time))
                return true;
            else
                return false;
        } else {
            return super.equals(obj);
        }
    }
}
