/*
 * Final element record built from content values, a cursor row or JSON through its parent, with
 * every accessor forwarding to the parent. Getters are final and setters package-private, so
 * values change only during construction or from code in this package. The tag also marks the
 * element's kind: the is-methods at the end compare it against fixed strings to tell what a row
 * describes.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public final class ACElement extends ACProgrammerElement {

    public ACElement(final ContentValues contentValues) {
        super(contentValues);
    }

    public ACElement(final Cursor cursor) {
        super(cursor);
    }

    public ACElement(final JSONObject jsonObject) {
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
    public final Integer getElementId() { return super.getElementId(); }

    @Override
    void setElementId(Integer elementId) { super.setElementId(elementId); }

    @Override
    public final Integer getElementIndex() {
        return super.getElementIndex();
    }

    @Override
    void setElementIndex(Integer elementIndex) {
        super.setElementIndex(elementIndex);
    }

    @Override
    public final Integer getSize() {
        return super.getSize();
    }

    @Override
    void setSize(Integer size) {
        super.setSize(size);
    }

    /**
     * Enabled keeps both the nullable Boolean getter and the primitive isEnabled from the parent;
     * how a null value maps to the primitive is decided there.
     */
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
    protected final String getNotes() {
        return super.getNotes();
    }

    @Override
    void setNotes(String notes) {
        super.setNotes(notes);
    }

    /**
     * Each tag check is an exact, case-sensitive match, and a null tag makes every check return
     * false; an element whose tag matches none of the five strings answers false to all of them.
     */
    public final boolean isDoorNumber() {
        return (this.getTag() != null && this.getTag().equals("door_number"));
    }

    public final boolean isCommandType() {
        return (this.getTag() != null && this.getTag().equals("command_type"));
    }

    public final boolean isCommand() {
        return (this.getTag() != null && this.getTag().equals("command"));
    }

    public final boolean isDoorModel() {
        return (this.getTag() != null && this.getTag().equals("door_model"));
    }

    public final boolean isTechnicalPassword() {
        return (this.getTag() != null && this.getTag().equals("technical_password"));
    }
}
