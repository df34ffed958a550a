/*
 * Final configuration record that makes its parent's installation id and count getters public and
 * keeps their setters package-private, so only code in this package can change them. Each
 * constructor fills the fields from a content-values map, a cursor row or a JSON object through
 * the parent.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACConfiguration extends ACProgrammerConfiguration {

    public ACConfiguration(final ContentValues contentValues) {
        super(contentValues);
    }

    public ACConfiguration(final Cursor cursor) {
        super(cursor);
    }

    public ACConfiguration(final JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Equality and hashing stay those of the parent, keyed on the installation id.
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
    public final String getInstallationId() {
        return super.getInstallationId();
    }

    @Override
    void setInstallationId(String installationId) {
        super.setInstallationId(installationId);
    }

    @Override
    public final Integer getCount() {
        return super.getCount();
    }

    @Override
    void setCount(Integer count) {
        super.setCount(count);
    }

}
