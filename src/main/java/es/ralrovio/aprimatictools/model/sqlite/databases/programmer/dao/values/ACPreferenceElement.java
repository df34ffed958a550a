/*
 * Final link record pairing a preference id with an element id and a payload string, built from
 * content values, a cursor row or JSON through its parent. All three getters are protected and
 * final and all setters package-private, so none of the values is public.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACPreferenceElement extends ACProgrammerPreferenceElement {

    public ACPreferenceElement(final ContentValues contentValues) {
        super(contentValues);
    }

    public ACPreferenceElement(final Cursor cursor) {
        super(cursor);
    }

    public ACPreferenceElement(final JSONObject jsonObject) {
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
    protected final Integer getPreferenceId() { return super.getPreferenceId(); }

    @Override
    void setPreferenceId(Integer preferenceId) { super.setPreferenceId(preferenceId); }

    @Override
    protected final Integer getElementId() { return super.getElementId(); }

    @Override
    void setElementId(Integer elementId) { super.setElementId(elementId); }

    @Override
    protected final String getPayloadValue() { return super.getPayloadValue(); }

    @Override
    void setPayloadValue(String payloadValue) { super.setPayloadValue(payloadValue); }

}
