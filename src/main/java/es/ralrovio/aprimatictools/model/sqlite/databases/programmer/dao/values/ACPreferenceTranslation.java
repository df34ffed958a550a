/*
 * Final per-language translation of a preference's title, subtitle and caption, built from content
 * values, a cursor row or JSON through its parent. Every override forwards to the parent; getters
 * become final and setters stay package-private, so unlike the preference itself, whose text
 * setters are public, a translation's texts change only from inside this package.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACPreferenceTranslation extends ACProgrammerPreferenceTranslation {

    public ACPreferenceTranslation(final ContentValues contentValues) {
        super(contentValues);
    }

    public ACPreferenceTranslation(final Cursor cursor) {
        super(cursor);
    }

    public ACPreferenceTranslation(final JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Preference id and language code getters are protected, so outside callers see only the three
     * texts.
     */
    @Override
    protected final Integer getPreferenceId() { return super.getPreferenceId(); }

    @Override
    void setPreferenceId(Integer preferenceId) { super.setPreferenceId(preferenceId); }

    @Override
    protected final String getLanguageCode() {
        return super.getLanguageCode();
    }

    @Override
    void setLanguageCode(String languageCode) {
        super.setLanguageCode(languageCode);
    }

    @Override
    public final String getTitle() {
        return super.getTitle();
    }

    @Override
    void setTitle(String title) { super.setTitle(title); }

    @Override
    public final String getSubtitle() {
        return super.getSubtitle();
    }

    @Override
    void setSubtitle(String subtitle) { super.setSubtitle(subtitle); }

    @Override
    public final String getCaption() {
        return super.getCaption();
    }

    @Override
    void setCaption(String caption) { super.setCaption(caption); }

}
