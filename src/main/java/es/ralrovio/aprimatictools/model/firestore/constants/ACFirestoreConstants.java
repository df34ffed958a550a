/*
 * Holds the Firestore collection names and document field keys that the data classes use to read,
 * write and query documents. Two queries spell the email and recipientsIds keys as literals, so
 * those queries must change together with these constants.
 */
package es.ralrovio.aprimatictools.model.firestore.constants;

/**
 * Provides the collections name and fields keys
 */
public class ACFirestoreConstants {

    /**
     * Private, so the class is never instantiated and only its constants are used.
     */
    private ACFirestoreConstants() {
    }

    //Collections names
    public static final String COLLECTION_NAME_USERS = "users";
    public static final String COLLECTION_NAME_SHARED_FILES = "sharedFiles";

    //Common fields
    public static final String FIELD_KEY_EMAIL = "email";
    public static final String FIELD_KEY_NAME = "name";
    public static final String FIELD_KEY_UID = "uid";

    //SharedFile fields
    public static final String FIELD_KEY_CAPTION = "caption";
    public static final String FIELD_KEY_DATE1 = "date1";
    public static final String FIELD_KEY_TITLE = "title";
    public static final String FIELD_KEY_SUBTITLE = "subtitle";
    public static final String FIELD_KEY_PAYLOAD_VALUE = "payloadValue";
    public static final String FIELD_KEY_SENDER_ID = "senderId";
    public static final String FIELD_KEY_SHARE_DATE = "shareDate";
    public static final String FIELD_KEY_RECIPIENTS_IDS = "recipientsIds";

    //User fields
    public static final String FIELD_KEY_SHARED_WITH_ME_FILES_IDS = "sharedWithMeFilesIds";
}
