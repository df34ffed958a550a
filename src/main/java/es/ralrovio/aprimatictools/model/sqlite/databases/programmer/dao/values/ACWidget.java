package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * All getters are protected and all setters package-private. As the class is final, no subclass
 * can widen them, so only code in this package can read or change a widget.
 */
public final class ACWidget extends ACProgrammerWidget {

    /**
     * Creates a new instance from a {@link ContentValues} object.
     *
     * @param contentValues Values of the widget to be turned into an instance of this type.
     */
    public ACWidget(ContentValues contentValues) {
        super(contentValues);
    }

    /**
     * Creates a new instance from a {@link Cursor} row.
     *
     * @param row Cursor placed in the target data row.
     */
    public ACWidget(Cursor row) {
        super(row);
    }

    /**
     * Creates a new instance from a JSON object.
     *
     * @param jObject The JSON object that defines the new instance.
     */
    public ACWidget(JSONObject jObject) {
        super(jObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object object) {

        // Equality and hashing both come from the superclass, and this type adds no state of its
        // own. Change them together.
        return super.equals(object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {

        return super.hashCode();
    }

    /**
     * Gets the widget identifier.
     *
     * @return The widget identifier or "null" if the widget has not been loaded.
     */
    @Override
    protected final Integer getWidgetId() {

        return super.getWidgetId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setWidgetId(Integer widgetId) {

        super.setWidgetId(widgetId);
    }

    /**
     * Gets the tag that identifies uniquely the widget.
     *
     * @return The widget's tag or "null" if the widget has not been loaded.
     */
    @Override
    protected final String getTag() {

        return super.getTag();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setTag(String tag) {

        super.setTag(tag);
    }

    /**
     * Gets display name of the widget.
     *
     * @return The widget name or "null" if the widget has not been loaded.
     */
    @Override
    protected final String getName() {

        return super.getName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setName(String name) {

        super.setName(name);
    }

    /**
     * Gets the internal notes about the widget.
     *
     * @return The widget's notes or "null" if it has not been set.
     */
    @Override
    protected final String getNotes() {

        return super.getNotes();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setNotes(String notes) {

        super.setNotes(notes);
    }

}
