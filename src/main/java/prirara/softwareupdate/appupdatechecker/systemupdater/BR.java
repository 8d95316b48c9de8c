/*
 * Holds one data-binding resource id, _all, fixed at zero.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

public class BR {
  public static final int _all = 0;
}
