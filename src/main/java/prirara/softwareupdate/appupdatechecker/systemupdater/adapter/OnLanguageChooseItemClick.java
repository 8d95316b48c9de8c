/*
 * Callback receiving a chosen LanguageModel together with its list position.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;

public interface OnLanguageChooseItemClick {
    void onItemClick(LanguageModel model, int position);
}
