/*
 * Final preference record built from content values, a cursor row or JSON through its parent, each
 * override forwarding unchanged. Id, hidden, enabled, sorting, tag and name setters are
 * package-private, while title, subtitle and caption setters are public and final, so outside code
 * can rewrite the displayed texts but not the preference's identity or flags. Public getters cover
 * the id, tag, texts and isHidden; the other raw values stay protected.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACPreference extends ACProgrammerPreference {

    public ACPreference(final ContentValues contentValues) {
        super(contentValues);
    }

    public ACPreference(final Cursor cursor) {
        super(cursor);
    }

    public ACPreference(final JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Equality and hashing are the parent's.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public final Integer getPreferenceId() { return super.getPreferenceId(); }

    @Override
    void setPreferenceId(Integer preferenceId) { super.setPreferenceId(preferenceId); }

    @Override
    protected final Boolean getHidden() {
        return super.getHidden();
    }

    @Override
    void setHidden(Boolean hidden) {
        super.setHidden(hidden);
    }

    /**
     * Hidden and enabled each keep a nullable Boolean getter plus a primitive is-method; only
     * isHidden is public.
     */
    @Override
    public final boolean isHidden() {
        return super.isHidden();
    }

    @Override
    protected final Boolean getEnabled() {
        return super.getEnabled();
    }

    @Override
    void setEnabled(Boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    protected final boolean isEnabled() {
        return super.isEnabled();
    }

    /**
     * Sorting is protected, so outside callers cannot read it directly.
     */
    @Override
    protected final Integer getSorting() {
        return super.getSorting();
    }

    @Override
    void setSorting(Integer sorting) {
        super.setSorting(sorting);
    }

    @Override
    public final String getTag() {
        return super.getTag();
    }

    @Override
    void setTag(String tag) {
        super.setTag(tag);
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
    public final String getTitle() {
        return super.getTitle();
    }

    @Override
    public final void setTitle(String title) { super.setTitle(title); }

    @Override
    public final String getSubtitle() {
        return super.getSubtitle();
    }

    @Override
    public final void setSubtitle(String subtitle) { super.setSubtitle(subtitle); }

    @Override
    public final String getCaption() {
        return super.getCaption();
    }

    @Override
    public final void setCaption(String caption) { super.setCaption(caption); }

}
