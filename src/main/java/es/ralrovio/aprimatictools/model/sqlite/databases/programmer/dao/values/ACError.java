/*
 * Final error record filled from content values, a cursor row or JSON through its parent, with
 * each override only forwarding to the parent. Id, payload, warning and enabled setters are
 * package-private, while title, subtitle and caption setters are public and final, so code outside
 * the package may change the displayed texts but not the identity or flags.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACError extends ACProgrammerError {

    public ACError(final ContentValues contentValues) {
        super(contentValues);
    }

    public ACError(final Cursor cursor) {
        super(cursor);
    }

    public ACError(final JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Equality and hashing are inherited unchanged from the parent.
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
    public final Integer getErrorId() { return super.getErrorId(); }

    @Override
    void setErrorId(Integer errorId) { super.setErrorId(errorId); }

    @Override
    protected final String getPayloadValue() {
        return super.getPayloadValue();
    }

    @Override
    void setPayloadValue(String payloadValue) {
        super.setPayloadValue(payloadValue);
    }

    @Override
    protected final Boolean getWarning() {
        return super.getWarning();
    }

    @Override
    void setWarning(Boolean warning) {
        super.setWarning(warning);
    }

    /**
     * Warning and enabled each expose a nullable Boolean getter and a primitive is-method; only
     * isWarning is public, while the raw getters stay protected.
     */
    @Override
    public final boolean isWarning() {
        return super.isWarning();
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
