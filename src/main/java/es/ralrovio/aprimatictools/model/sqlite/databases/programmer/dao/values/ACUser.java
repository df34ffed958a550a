package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * Email, password and firebase token have public getters. The user id and names have protected
 * getters, which in a final class means only this package can read them. Every setter is
 * package-private, so users are only changed from within this package.
 */
public final class ACUser extends ACProgrammerUser {

    /**
     * Creates a new instance from a {@link ContentValues} object.
     *
     * @param contentValues Values that define the user and will be saved in the database.
     */
    public ACUser(ContentValues contentValues) {
        super(contentValues);
    }

    /**
     * Creates a new instance from a {@link Cursor} row.
     *
     * @param row Cursor placed in the target data row.
     */
    public ACUser(Cursor row) {
        super(row);
    }

    /**
     * Creates a new instance from a JSON object.
     *
     * @param jObject The JSON object that defines the user.
     */
    public ACUser(JSONObject jObject) {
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
     * Delegates the same way as equals, so equal users keep equal hash codes.
     */
    @Override
    public int hashCode() {

        return super.hashCode();
    }

    /**
     * Gets the serial number for the user.
     *
     * @return The user ID or "null" if the user has not been loaded.
     */
    @Override
    protected final Integer getUserId() {

        return super.getUserId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setUserId(Integer userId) {

        super.setUserId(userId);
    }

    /**
     * Gets the user's email address.
     *
     * @return The user's email or "null" if it has not been set.
     */
    @Override
    public final String getEmail() {

        return super.getEmail();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setEmail(String email) {

        super.setEmail(email);
    }

    /**
     * Gets the password of the user.
     *
     * @return The user's password or "null" if it has not been set.
     */
    @Override
    public final String getPassword() {

        return super.getPassword();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setPassword(String password) {

        super.setPassword(password);
    }

    /**
     * Gets the first name of the user.
     *
     * @return The user's first name or "null" if it has not been set.
     */
    @Override
    protected final String getFirstName() {

        return super.getFirstName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setFirstName(String firstName) {

        super.setFirstName(firstName);
    }

    /**
     * Gets the second name of the user.
     *
     * @return The user's second name or "null" if it has not been set.
     */
    @Override
    protected final String getSecondName() {

        return super.getSecondName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setSecondName(String secondName) {

        super.setSecondName(secondName);
    }

    /**
     * Get firebase token.
     *
     * @return The firebase token.
     */
    @Override
    public final String getFirebase() {

        // The token is readable outside this package but can only be written from within it.
        return super.getFirebase();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setFirebase(String firebase) {

        super.setFirebase(firebase);
    }

}
