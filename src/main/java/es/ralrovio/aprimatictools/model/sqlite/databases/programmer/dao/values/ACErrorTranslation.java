/*
 * Final per-language translation of an error's title, subtitle and caption, built from content
 * values, a cursor row or JSON through its parent. Every override forwards to the parent; getters
 * are made final and setters stay package-private, so every field, including the error id and
 * language code, can be set only from this package.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACErrorTranslation extends ACProgrammerErrorTranslation {

    public ACErrorTranslation(final ContentValues contentValues) {
        super(contentValues);
    }

    public ACErrorTranslation(final Cursor cursor) {
        super(cursor);
    }

    public ACErrorTranslation(final JSONObject jsonObject) {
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
     * Error id and language code getters are protected, so outside callers see only the three
     * texts.
     */
    @Override
    protected final Integer getErrorId() {
        return super.getErrorId();
    }

    @Override
    void setErrorId(Integer errorId) {
        super.setErrorId(errorId);
    }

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
    void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public final String getSubtitle() {
        return super.getSubtitle();
    }

    @Override
    void setSubtitle(String subtitle) {
        super.setSubtitle(subtitle);
    }

    @Override
    public final String getCaption() {
        return super.getCaption();
    }

    @Override
    void setCaption(String caption) {
        super.setCaption(caption);
    }

}
