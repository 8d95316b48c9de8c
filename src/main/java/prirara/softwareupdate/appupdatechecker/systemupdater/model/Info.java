/*
 * Plain holder that pairs a name with its detail text, kept in public fields that the getters also
 * return.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.model;

public class Info {
    public String name;
    public String detail;

    public Info(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getName() {
        return this.name;
    }
}
