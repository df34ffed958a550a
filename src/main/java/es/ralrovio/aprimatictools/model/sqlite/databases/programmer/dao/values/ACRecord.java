/*
 * Wraps one record row of the programmer database, built from ContentValues, a Cursor or a
 * JSONObject, and exposes its fields by handing each accessor to ACProgrammerRecord. Redeclaring
 * every accessor as final fixes which ones outside code may call. ID, type, sorting, display
 * texts, dates and links are public, while the permission flags, tag and name can only be set from
 * this package. isConfiguration splits records by ID range. uniqueRecordId builds new IDs that
 * stay out of that range, reading the stored configuration so the installation ID feeds the hash.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOConfiguration;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.constants.ACProgrammerDatabaseConstants;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Declared final so no subclass can reopen the accessors narrowed here.
 */
public final class ACRecord extends ACProgrammerRecord{

    // Constructor
    public ACRecord(ContentValues user)    {super(user);}
    /**
     * All three constructors pass the source straight to the superclass, which extracts the
     * fields; this class adds no state of its own.
     */
    public ACRecord(Cursor user)           {super(user);}
    public ACRecord(JSONObject user)       {super(user);}

    /**
     * Equality and hashing stay those of the superclass; overriding them only restates that
     * behaviour on this final type.
     */
    @Override
    public boolean equals(Object object)  {return super.equals(object);}

    @Override
    public int hashCode()  {return super.hashCode();}


    // <editor-fold desc="> Value Getter/Setters">
                @Override   public final Integer     getRecordId() {return super.getRecordId();}                                                                    @Override   public final void  setRecordId(Integer value) {super.setRecordId(value);}
                /**
                 * Record and type IDs are public both ways, so a caller can assign an ID produced
                 * by uniqueRecordId before storing the record.
                 */
                @Override   public final Integer     getRecordTypeId() {return super.getRecordTypeId();}                                                             @Override   public final void  setRecordTypeId(Integer value) {super.setRecordTypeId(value);}

                /**
                 * Each permission flag has a protected nullable getter, a package-private setter
                 * and a public primitive is-form. Outside code sees only the boolean, and only
                 * classes in this package can change the flag.
                 */
                @Override   protected final Boolean   getReadAllowed() {return super.getReadAllowed();}                                                             @Override              void  setReadAllowed(Boolean value) {super.setReadAllowed(value);}
                @Override   public  final boolean   isReadAllowed() {return super.isReadAllowed();}
                @Override   protected final Boolean   getWriteAllowed() {return super.getWriteAllowed();}                                                            @Override              void  setWriteAllowed(Boolean value) {super.setWriteAllowed(value);}
                @Override   public  final boolean   isWriteAllowed() {return super.isWriteAllowed();}
                @Override   protected final Boolean   getSaveAllowed() {return super.getSaveAllowed();}                                                             @Override              void  setSaveAllowed(Boolean value) {super.setSaveAllowed(value);}
                @Override   public  final boolean   isSaveAllowed() {return super.isSaveAllowed();}
                @Override   protected final Boolean   getLoadAllowed() {return super.getLoadAllowed();}                                                             @Override              void  setLoadAllowed(Boolean value) {super.setLoadAllowed(value);}
                @Override   public  final boolean   isLoadAllowed() {return super.isLoadAllowed();}
                @Override   protected final Boolean   getStopAllowed() {return super.getStopAllowed();}                                                             @Override              void  setStopAllowed(Boolean value) {super.setStopAllowed(value);}
                @Override   public  final boolean   isStopAllowed() {return super.isStopAllowed();}

                /**
                 * Hidden and enabled differ from the permission flags in having public setters, so
                 * any caller can toggle them.
                 */
                @Override   protected final Boolean   getHidden() {return super.getHidden();}                                                                       @Override   public final void  setHidden(Boolean value) {super.setHidden(value);}
                @Override   public  final boolean   isHidden() {return super.isHidden();}
                @Override   protected final Boolean   getEnabled() {return super.getEnabled();}                                                                     @Override   public final void  setEnabled(Boolean value) {super.setEnabled(value);}
                @Override   public  final boolean   isEnabled() {return super.isEnabled();}

                /**
                 * Sorting is publicly writable, but tag and name below have package-private
                 * setters, so only this package can rename or retag a record.
                 */
                @Override   public final Integer     getSorting() {return super.getSorting();}                                                                     @Override   public final void  setSorting(Integer value) {super.setSorting(value);}
                @Override   public final String      getTag() {return super.getTag();}                                                                             @Override              void  setTag(String value) {super.setTag(value);}
                @Override   public final String      getName() {return super.getName();}                                                                            @Override              void  setName(String value) {super.setName(value);}
                @Override   public final String      getTitle() {return super.getTitle();}                                                                          @Override   public final void  setTitle(String value) {super.setTitle(value);}
                @Override   public final String      getSubtitle() {return super.getSubtitle();}                                                                    @Override   public final void  setSubtitle(String value) {super.setSubtitle(value);}
                @Override   public final String      getCaption() {return super.getCaption();}                                                                       @Override   public final void  setCaption(String value) {super.setCaption(value);}
                @Override   public final String      getCommandInstructions() {return super.getCommandInstructions();}                                                @Override   public final void  setCommandInstructions(String value) {super.setCommandInstructions(value);}
                /**
                 * Date setters accept Object rather than Date, so turning the incoming value into
                 * a date is left to the superclass.
                 */
                @Override   public final Date        getDate1() {return super.getDate1();}                                                                           @Override   public final void  setDate1(Object value) {super.setDate1(value);}
                @Override   public final Date        getDate2() {return super.getDate2();}                                                                           @Override   public final void  setDate2(Object value) {super.setDate2(value);}
                @Override   public final Date        getDate3() {return super.getDate3();}                                                                           @Override   public final void  setDate3(Object value) {super.setDate3(value);}
                @Override   public final String      getLink1() {return super.getLink1();}                                                                          @Override   public final void  setLink1(String value) {super.setLink1(value);}
                @Override   public final String      getLink2() {return super.getLink2();}                                                                          @Override   public final void  setLink2(String value) {super.setLink2(value);}
                @Override   public final String      getLink3() {return super.getLink3();}                                                                          @Override   public final void  setLink3(String value) {super.setLink3(value);}

                /**
                 * Insert, update and delete dates are publicly settable with no checks between
                 * them, unlike the read, write and save dates of ACRecordPayload.
                 */
                @Override   public final Date        getInsertDate() {return super.getInsertDate();}                                                                 @Override   public final void  setInsertDate(Object value) {super.setInsertDate(value);}
                @Override   public final Date        getUpdateDate() {return super.getUpdateDate();}                                                                 @Override   public final void  setUpdateDate(Object value) {super.setUpdateDate(value);}
                @Override   public final Date        getDeleteDate() {return super.getDeleteDate();}                                                                 @Override   public final void  setDeleteDate(Object value) {super.setDeleteDate(value);}
    // </editor-fold>

    // Return true if the record is a configuration record
    public final boolean isConfiguration()
    {
        // A record counts as configuration only when its ID is set and lies in the half-open range
        // from 0 up to MINIMUM_RECORD_ID. A null ID or any negative ID returns false.
        return this.getRecordId() != null && this.getRecordId() >= 0 && this.getRecordId() < ACProgrammerDatabaseConstants.MINIMUM_RECORD_ID;
    }


    // Return a record unique ID
    public static int uniqueRecordId(SQLiteDatabase database)
    {
        // The stored configuration is read on every call, so the database must be open and
        // readable. A null configuration or a missing installation ID just drops that term from
        // the hash.
        ACDAOConfiguration configurationManager = new ACDAOConfiguration();
        ACConfiguration configuration = configurationManager.selectConfiguration(database);

        // The random UUID is what varies between calls; the fixed label and the installation ID
        // add the same value to every ID generated on one installation.
        String unique = UUID.randomUUID().toString();
        String valueEnforced = "record_id";

        // Combines the parts in the 17/31 hashCode style, with int overflow wrapping silently. The
        // seed gives 17 * 31 = 527 before the label's hash is added, and each further part
        // multiplies the running value by 31 first.
        int hash = 17;
        hash = hash * 31 + valueEnforced.hashCode();
        if (configuration != null && configuration.getInstallationId() != null)
            hash = hash * 31 + configuration.getInstallationId().hashCode();
        // Because the arithmetic wraps, the value at this point can be any int, negative ones
        // included.
        hash = hash * 31 + unique.hashCode();

        // IDs below 10000 are reserved for configuration records
        if (hash >= 0 && hash < ACProgrammerDatabaseConstants.MINIMUM_RECORD_ID)
            hash = hash + ACProgrammerDatabaseConstants.MINIMUM_RECORD_ID;

        // After the shift, a hash of 42 comes back as 42 + MINIMUM_RECORD_ID, and a negative hash
        // comes back unchanged; for either result, isConfiguration returns false.
        return hash;
    }
}
