/*
 * Final language record built from content values, a cursor row or JSON through its parent,
 * holding a code, a default-language flag, a name and notes. Every accessor forwards to the
 * parent; getters are final and protected and setters package-private, so none of its values is
 * public.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACLanguage extends ACProgrammerLanguage {

    public ACLanguage(final ContentValues contentValues) {
        super(contentValues);
    }

    public ACLanguage(final Cursor cursor) {
        super(cursor);
    }

    public ACLanguage(final JSONObject jsonObject) {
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

    @Override
    protected final String getLanguageCode() {
        return super.getLanguageCode();
    }

    @Override
    void setLanguageCode(String languageCode) {
        super.setLanguageCode(languageCode);
    }

    @Override
    protected final Boolean getDefaultLanguage() {
        return super.getDefaultLanguage();
    }

    @Override
    void setDefaultLanguage(Boolean defaultLanguage) {
        super.setDefaultLanguage(defaultLanguage);
    }

    /**
     * Primitive form of the default-language flag beside the nullable getter above; the handling
     * of a null value lives in the parent.
     */
    @Override
    protected final boolean isDefaultLanguage() {
        return super.isDefaultLanguage();
    }

    @Override
    protected final String getName() {
        return super.getName();
    }

    @Override
    void setName(String name) {
        super.setName(name);
    }

    @Override
    protected final String getNotes() {
        return super.getNotes();
    }

    @Override
    void setNotes(String notes) {
        super.setNotes(notes);
    }

}
