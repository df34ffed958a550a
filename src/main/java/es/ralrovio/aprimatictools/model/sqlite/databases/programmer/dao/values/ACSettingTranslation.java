package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * Translated title, subtitle and caption of one setting in one language. Unlike ACSetting, every
 * setter here, the text ones included, is package-private, so only this package can change a
 * translation.
 */
public final class ACSettingTranslation extends ACProgrammerSettingTranslation {

    /**
     * Creates a new instance.
     *
     * @param contentValues The content values that define the new instance.
     */
    public ACSettingTranslation(ContentValues contentValues) {
        super(contentValues);
    }

    /**
     * Creates a new instance from a table row.
     *
     * @param row Cursor placed in the target data row.
     */
    public ACSettingTranslation(Cursor row) {
        super(row);
    }

    /**
     * Creates a new instance from a JSON object.
     *
     * @param jObject The JSON object that defines the new instance.
     */
    public ACSettingTranslation(JSONObject jObject) {
        super(jObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object object) {

        return super.equals(object);
    }

    /**
     * Delegates the same way as equals, so equal translations keep equal hash codes.
     */
    @Override
    public int hashCode() {

        return super.hashCode();
    }

    /**
     * Gets the setting's identifier.
     *
     * @return The setting identifier owner of this translation.
     */
    @Override
    protected final Integer getSettingId() {

        // Protected in a final class, so only code in this package can read which setting and
        // language a translation belongs to.
        return super.getSettingId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setSettingId(Integer settingId) {

        super.setSettingId(settingId);
    }

    /**
     * Gets the language's translation represented by this instance.
     *
     * @return The language code for the translation.
     */
    @Override
    protected final String getLanguageCode() {

        return super.getLanguageCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setLanguageCode(String languageCode) {

        super.setLanguageCode(languageCode);
    }

    /**
     * Gets the in-context settings title translation.
     *
     * @return The in-context title translation of the setting in the current active language.
     */
    @Override
    public final String getTitle() {

        return super.getTitle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setTitle(String title) {

        super.setTitle(title);
    }

    /**
     * Gets the in-context settings subtitle translation.
     *
     * @return The in-context subtitle translation of the setting in the current active language.
     */
    @Override
    public final String getSubtitle() {

        return super.getSubtitle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setSubtitle(String subtitle) {

        super.setSubtitle(subtitle);
    }

    /**
     * Gets the in-context settings caption translation.
     *
     * @return The in-context caption translation of the setting in the current active language.
     */
    @Override
    public final String getCaption() {

        return super.getCaption();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setCaption(String caption) {

        super.setCaption(caption);
    }

}
