/*
 * Holds a category name and a map from detail name to value. Adding a name that already exists
 * replaces its value, and getAllDetails returns a copy, so changes made to that map do not reach
 * the stored details.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import java.util.HashMap;
import java.util.Map;

public class deviceDetailsTypeStructure {
    public String category;
    public HashMap<String, String> details = new HashMap<>();

    public void setCategory(String category) {
        this.category = category;
    }

    public void addDetail(String name, String data) {
        details.put(name, data);
    }

    public void removeDetail(String name) {
        details.remove(name);
    }

    public String getCategory() {
        return category;
    }
    public Map<String, String> getAllDetails() {
        return new HashMap<>(details); // Create a copy to avoid external modification
    }
    public String getDetailValue(String name) {
        return details.get(name);
    }
}
