/*
 * Keeps one active configuration file (a record plus its hexadecimal payload) and moves it through
 * the SQLite database as settings are edited, a tag is read or written, a stored or shared file is
 * loaded, or metadata is saved. Public and package entry points open the database, start a
 * transaction and go through performDataAction, which checks and assembles an ACFile, and
 * completeDataAction, which assigns ids, stamps dates by action kind and saves. Across calls,
 * ACConfigurationFile is the active file. ACSupportConfigurationFile holds a file staged for
 * loading until setup adopts it. ACSupportFileToWrite holds a prepared write until recordWriting
 * commits it. ACSupportCommonSettings queues common-element settings for applyCommonSettings.
 * setup must run first, because a null ACCommonElements marks the manager as not set up and most
 * methods iterate that set.
 */
package es.ralrovio.aprimatictools.controller;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Location;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import es.ralrovio.aprimatictools.configurations.ACConfigurations;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.fragments.programmer.ACProgrammerFragment;
import es.ralrovio.aprimatictools.model.firestore.data.ACSharedFile;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ACDataManager {

    /**
     * Created lazily by getInstance while holding the class lock. The synchronized instance
     * methods lock on this object instead.
     */
    private static ACDataManager instance; // Singleton

    /**
     * Elements shared by every configuration record, with index, size, type and filter flag.
     * setupCommonElements fills it once. Null means setup has not yet loaded it.
     */
    private Set<ACCommonElement> ACCommonElements;
    /**
     * The active file. Its payload is the source that common element values are copied from when
     * other payloads are built.
     */
    private ACFile ACConfigurationFile;
    /**
     * A file staged by a read, a load or applyCommonSettings. The next setup call turns it into
     * the active file and then clears it.
     */
    private ACFile ACSupportConfigurationFile;
    /**
     * Filled by prepareDataForWriting. recordWriting stamps and saves it, then clears it.
     */
    private ACFile ACSupportFileToWrite;
    /**
     * Settings on common elements waiting for applyCommonSettings. updatePayloadValue(Collection)
     * adds and removes entries, and nullifyInstanceVariable drops them.
     */
    private Set<ACSetting> ACSupportCommonSettings;
    /**
     * Copy of the active payload taken at the end of both setup branches that change the active
     * file.
     */
    private String ACSupportPayloadValue;

    private ACDataManager() {
    }

    /**
     * The whole check-and-create step runs under the class lock, so concurrent first calls still
     * produce a single instance.
     */
    public synchronized static ACDataManager getInstance() {
        if (instance == null) {
            instance = new ACDataManager();
        }
        return instance;
    }

    /**
     * Has three branches. With a staged support file, it saves the current file, adopts the staged
     * one through BACKUP_SINGLE, and asks the records list to refresh if the configuration record
     * changed. With an explicit configuration record, it saves any current file, then reuses the
     * record's first stored file or builds a default one through BACKUP_MULTI, and loads the
     * common elements on first use. With neither, it finds a configuration record from stored
     * payloads or configuration records and re-enters itself with it.
     */
    public final synchronized void setup(SQLiteDatabase connectLabSQLiteDatabase, ACRecord configurationRecord) throws ACException {

        // A null record is accepted, but a record that is not a configuration is rejected. So is a
        // staged support file whose record is not a configuration.
        if (configurationRecord != null && !configurationRecord.isConfiguration() || ACSupportConfigurationFile != null && !ACSupportConfigurationFile.getRecord().isConfiguration()) {

            throw new IllegalArgumentException("Invalid parameters");
        }

        // Before the common elements exist, every other state field must still be null. A non-null
        // field here means state was set before setup finished.
        if (isSetupNecessary()) {

            if (ACCommonElements != null || ACConfigurationFile != null || ACSupportConfigurationFile != null || ACSupportFileToWrite != null || ACSupportCommonSettings != null || ACSupportPayloadValue != null) {

                throw new AssertionError("Invalid logic");
            }
        }

        boolean filterSettingsChanged = false;

        if (ACSupportConfigurationFile != null) {

            // The outgoing active file is saved as a multi backup before it is replaced, so its
            // edits persist. This branch reads ACConfigurationFile, so a file must already be
            // active.
            saveDataAutomatically(connectLabSQLiteDatabase);

            // Compared before the swap. A staged file from a different configuration record means
            // the records list shown by the programmer fragment is out of date.
            filterSettingsChanged = !ACConfigurationFile.getRecord().equals(ACSupportConfigurationFile.getRecord());

            // The staged file becomes the active one only after it has been stamped and saved as a
            // single backup.
            ACConfigurationFile = completeDataAction(connectLabSQLiteDatabase, ACSupportConfigurationFile, ACDataAction.BACKUP_SINGLE.getValue());

            ACSupportPayloadValue = ACConfigurationFile.getPayloadValue();

            // Clears the staged file, the prepared write and any queued common settings.
            // ACConfigurationFile and ACCommonElements are kept.
            nullifyInstanceVariable();

            if (filterSettingsChanged) {

                // The fragment may be absent, and then the refresh is simply skipped.
                ACProgrammerFragment acProgrammerFragment = ACMenuManager.getInstance().getProgrammerRecordsProgrammerFragment();

                if (acProgrammerFragment != null) {

                    acProgrammerFragment.updateDataReturningFromBackStack();
                }
            }
        } else {

            if (configurationRecord != null) {

                if (ACConfigurationFile != null) {

                    saveDataAutomatically(connectLabSQLiteDatabase);
                }

                // Select existing records to backup files
                List<ACFile> connectLabFiles = ACFile.selectRecordsFiles(connectLabSQLiteDatabase, Collections.singleton(configurationRecord), false, false, true, false, false, null, "1");

                // Only the first stored file for the record is used.
                if (connectLabFiles.size() > 0) {

                    // The stored payload receives the active common values before it is adopted.
                    // Filter elements are excluded because the flag is true. On the very first
                    // setup ACCommonElements is still null, so the overlay leaves the payload
                    // unchanged.
                    connectLabFiles.get(0).getRecordPayload().setPayloadValue(updatePayloadValue(connectLabFiles.get(0).getPayloadValue(), true));

                    ACConfigurationFile = completeDataAction(connectLabSQLiteDatabase, connectLabFiles.get(0), ACDataAction.BACKUP_SINGLE.getValue());
                } else {

                    // With nothing stored, a null payload makes performDataAction build the
                    // record's default payload. BACKUP_MULTI then also backs up the same-type
                    // configuration records inside completeDataAction.
                    ACConfigurationFile = performDataAction(connectLabSQLiteDatabase, configurationRecord, null, ACDataAction.BACKUP_MULTI.getValue());
                }

                ACSupportPayloadValue = ACConfigurationFile.getPayloadValue();

                // The common elements are loaded only after an active file exists.
                // updatePayloadValue(String, boolean) requires ACConfigurationFile once
                // ACCommonElements is non-null, so loading them first would make the overlay above
                // fail.
                if (ACCommonElements == null) {

                    setupCommonElements(connectLabSQLiteDatabase);
                }

                nullifyInstanceVariable();
            } else {

                // Select records to backup files
                ACDAORecordPayload connectLabDAORecordPayload = new ACDAORecordPayload();
                // The first stored payload names, through its configuration record id, the
                // configuration to start with.
                List<ACRecordPayload> connectLabRecordPayloads = connectLabDAORecordPayload.selectRecordsRecordPayloads(connectLabSQLiteDatabase, null, false, false, true, false, false, "1");

                ACDAORecord connectLabDAORecord = new ACDAORecord();
                ACRecord connectLabRecord;

                if (connectLabRecordPayloads.size() > 0) {

                    // A stored payload without a configuration record id cannot be traced back to
                    // a configuration and is treated as corrupt data.
                    if (connectLabRecordPayloads.get(0).getConfigurationRecordId() == null) {

                        throw new AssertionError("Data inconsistency");
                    }

                    connectLabRecord = connectLabDAORecord.selectRecord(connectLabSQLiteDatabase, connectLabRecordPayloads.get(0).getConfigurationRecordId(), null);
                } else {

                    // With no stored payloads, the first configuration record found is used
                    // instead.
                    List<ACRecord> connectLabRecords = connectLabDAORecord.selectRecordsConfigurationRecords(connectLabSQLiteDatabase, null, false, true, "1");

                    if (connectLabRecords.size() > 0) {

                        connectLabRecord = connectLabRecords.get(0);
                    } else {

                        throw new ACException("Failed to find the configuration record with which to set up the application", ACException.ACExceptionCode.LOGIC.getValue(), null);
                    }
                }

                // The record is now non-null, so the re-entered call takes the explicit-record
                // branch and does the actual work.
                setup(connectLabSQLiteDatabase, connectLabRecord);
            }
        }
    }

    /**
     * Resets only the transient, per-operation state. The set is emptied before its reference is
     * dropped.
     */
    private void nullifyInstanceVariable() {

        ACSupportConfigurationFile = null;
        ACSupportFileToWrite = null;

        if (ACSupportCommonSettings != null) {

            ACSupportCommonSettings.clear();
            ACSupportCommonSettings = null;
        }
    }

    /**
     * For each common record element, reads its element row to get id, index and size. It derives
     * the type from that row and takes the filter flag from the record element. An empty query
     * leaves an empty but non-null set, which still counts as set up, but then getCommonElement
     * fails for every type.
     */
    private void setupCommonElements(SQLiteDatabase connectLabSQLiteDatabase) {

        // Must run only once. A second run would rebuild a set that other state already depends
        // on.
        if (ACCommonElements != null) {

            throw new AssertionError("Invalid logic");
        }

        ACCommonElements = new HashSet<>();

        ACDAORecordElement connectLabDAORecordElement = new ACDAORecordElement();
        Set<ACRecordElement> connectLabRecordElements = connectLabDAORecordElement.selectCommonRecordElements(connectLabSQLiteDatabase, null);

        if (connectLabRecordElements.size() <= 0) {

            return;
        }

        ACDAOElement connectLabDAOElement = new ACDAOElement();
        for (ACRecordElement connectLabRecordElement : connectLabRecordElements) {

            // Each record element must name an element. The element row must supply id, index and
            // size, or the payload slice cannot be located.
            if (connectLabRecordElement.getElementId() == null) {

                throw new AssertionError("Data inconsistency");
            }

            ACElement connectLabElement = connectLabDAOElement.selectElement(connectLabSQLiteDatabase, connectLabRecordElement.getElementId());

            if (connectLabElement != null) {

                if (connectLabElement.getElementId() == null || connectLabElement.getElementIndex() == null || connectLabElement.getSize() == null) {

                    throw new AssertionError("Data inconsistency");
                }

                ACCommonElements.add(new ACCommonElement(connectLabElement.getElementId(), connectLabElement.getElementIndex(), connectLabElement.getSize(), ACCommonElement.ACCommonElementType.getValue(connectLabElement), connectLabRecordElement.isFilter()));
            } else {

                // A record element that points at a missing element row is treated as a logic
                // error rather than skipped.
                throw new AssertionError("Invalid logic");
            }
        }
    }

    /**
     * Builds the ACFile for an action in five steps. It checks any given payload, picks the
     * record, picks the payload row, fills the payload, and finally applies the action-specific
     * settings. The finished file then goes to completeDataAction, which stamps it and saves it
     * when the action requires saving.
     */
    private ACFile performDataAction(SQLiteDatabase connectLabSQLiteDatabase, ACRecord referenceRecord, String payloadValue, int action) throws ACException {

        // Consistency controls on reference record and parameters
        if (payloadValue != null) {

            // A non-configuration reference record accepts a payload only for UPDATE,
            // BACKUP_SINGLE and BACKUP_MULTI.
            if (!referenceRecord.isConfiguration() && action != ACDataAction.UPDATE.getValue() && action != ACDataAction.BACKUP_SINGLE.getValue() && action != ACDataAction.BACKUP_MULTI.getValue()) {

                throw new IllegalArgumentException("Invalid parameters");
            }

            // The payload is hexadecimal, two characters per byte. A vendor payload length of 64
            // bytes, for example, requires a 128-character string.
            if (payloadValue.length() != (ACConfigurations.getVendorPayloadLength() * 2)) {

                throw new IllegalArgumentException("Invalid parameters");
            }

            ACDAORecordElement connectLabDAORecordElement = new ACDAORecordElement();
            // Each filter element's slice of the given payload must equal the value stored for the
            // reference record. This stops a payload from being attached to a record whose filter
            // values it contradicts.
            Set<ACRecordElement> connectLabFilterRecordElements = connectLabDAORecordElement.selectFilterRecordElements(connectLabSQLiteDatabase, referenceRecord);

            ACDAOElement connectLabDAOElement = new ACDAOElement();
            for (ACRecordElement connectLabFilterRecordElement : connectLabFilterRecordElements) {

                if (connectLabFilterRecordElement.getElementId() == null) {

                    throw new AssertionError("Data inconsistency");
                }

                ACElement connectLabFilterElement = connectLabDAOElement.selectElement(connectLabSQLiteDatabase, connectLabFilterRecordElement.getElementId());

                if (connectLabFilterElement != null) {

                    if (connectLabFilterElement.getElementIndex() == null || connectLabFilterElement.getSize() == null) {

                        throw new AssertionError("Data inconsistency");
                    }

                    String connectLabFilterElementPayloadValue = ACProgrammerUtils.getElementPayloadValue(payloadValue, connectLabFilterElement.getElementIndex(), connectLabFilterElement.getSize());

                    if (!connectLabFilterElementPayloadValue.equals(connectLabFilterRecordElement.getPayloadValue())) {

                        throw new IllegalArgumentException("Invalid parameters");
                    }
                } else {

                    throw new AssertionError("Invalid logic");
                }
            }
        }

        // The action code is checked only after the payload checks, so a bad payload is reported
        // before a bad action.
        if (!ACDataAction.isValid(action)) {

            throw new IllegalArgumentException("Invalid parameters");
        }

        ACDAORecord connectLabDAORecord = new ACDAORecord();
        ACRecord connectLabRecord = null;

        // Applies to UPDATE and the configuration actions: the stored record with the reference id
        // is looked up.
        if (ACDataAction.couldAlreadyExists(action)) {

            if (referenceRecord.getRecordId() == null) {

                throw new AssertionError("Data inconsistency");
            }

            connectLabRecord = connectLabDAORecord.selectRecord(connectLabSQLiteDatabase, referenceRecord.getRecordId(), null);

            // UPDATE keeps the edited values of the reference record.
            if (connectLabRecord != null && action == ACDataAction.UPDATE.getValue()) {

                // For an UPDATE of an existing row, the reference values replace the stored ones
                // under the same id, so edited metadata is written over it.
                connectLabRecord = new ACRecord(referenceRecord.getValues());
            }

            // Configuration actions require the row to exist. An UPDATE without one falls through
            // and is turned into an INSERT below.
            if (connectLabRecord == null && action != ACDataAction.UPDATE.getValue()) {

                throw new AssertionError("Invalid logic");
            }
        }

        if (connectLabRecord == null) {

            // This copy path covers INSERT, a missing UPDATE, READ and the write actions. It
            // clears the id, type, sorting and dates, and resets hidden and enabled, so
            // completeDataAction treats the copy as a new row with a fresh id. For example, a READ
            // against configuration record X yields a new record carrying X's values.
            connectLabRecord = new ACRecord(referenceRecord.getValues());

            if (!ACDataAction.mustBeConfiguration(action)) {

                connectLabRecord.setRecordId(null);
                connectLabRecord.setRecordTypeId(null);
                connectLabRecord.setHidden(false);
                connectLabRecord.setEnabled(true);
                connectLabRecord.setSorting(null);
                connectLabRecord.setInsertDate(null);
                connectLabRecord.setUpdateDate(null);
            }

            if (action == ACDataAction.UPDATE.getValue()) {

                // From here on the missing UPDATE behaves as an INSERT. That affects the payload
                // lookup, the settings tags applied and the save-date stamp.
                action = ACDataAction.INSERT.getValue();
            }
        }

        ACDAORecordPayload connectLabDAORecordPayload = new ACDAORecordPayload();
        ACRecordPayload connectLabRecordPayload = null;

        if (ACDataAction.couldAlreadyExists(action)) {

            // Fetches the reference record's stored payload and keeps the first one. The boolean
            // flags passed depend on whether the action is UPDATE.
            List<ACRecordPayload> connectLabRecordPayloads = connectLabDAORecordPayload.selectRecordsRecordPayloads(connectLabSQLiteDatabase, Collections.singleton(referenceRecord), false, false, action != ACDataAction.UPDATE.getValue(), action == ACDataAction.UPDATE.getValue(), null, "1");

            if (connectLabRecordPayloads.size() > 0) {

                connectLabRecordPayload = connectLabRecordPayloads.get(0);
            }

            if (connectLabRecordPayload == null) {

                // UPDATE and LOAD_PREPARE must find an existing payload row. Backup and
                // settings-change actions may create one.
                if (action == ACDataAction.UPDATE.getValue() || action == ACDataAction.LOAD_PREPARE.getValue()) {

                    throw new AssertionError("Invalid logic");
                }
            }
        }

        if (connectLabRecordPayload == null) {

            // A fresh payload row is created only for configuration references and is linked to
            // that configuration through configuration_record_id.
            if (referenceRecord.isConfiguration()) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("configuration_record_id", referenceRecord.getRecordId());

                connectLabRecordPayload = new ACRecordPayload(contentValues);
            } else {

                throw new AssertionError("Invalid logic");
            }
        }

        if (payloadValue == null) {

            // A null payload becomes the default payload of the reference's configuration record.
            // The active non-filter common values are then overlaid on it.
            ACRecord connectLabConfigurationRecord = connectLabDAORecord.selectRecordConfigurationRecord(connectLabSQLiteDatabase, referenceRecord);

            payloadValue = ACProgrammerUtils.getDefaultPayloadValue(connectLabSQLiteDatabase, connectLabConfigurationRecord);
            payloadValue = updatePayloadValue(payloadValue, true);
        }
        // The action-specific settings are applied last, so they override both the given payload
        // and the defaults.
        payloadValue = updatePayloadValue(connectLabSQLiteDatabase, payloadValue, action);

        connectLabRecordPayload.setPayloadValue(payloadValue);

        ACFile connectLabFile = new ACFile(connectLabRecord, connectLabRecordPayload);

        return completeDataAction(connectLabSQLiteDatabase, connectLabFile, action);
    }

    /**
     * BACKUP_MULTI of a typed file also backs up every other configuration record of the same
     * type, each with the payload converted for that record. The file's own configuration record
     * must be among them. After that, new rows get ids, dates are stamped by action kind, and
     * saving actions persist the file.
     */
    private ACFile completeDataAction(SQLiteDatabase connectLabSQLiteDatabase, ACFile connectLabFile, int action) throws ACException {

        // The cascade runs only for BACKUP_MULTI. The nested calls use BACKUP_SINGLE, so they
        // never cascade again.
        if (ACDataAction.shouldBeCompletedWithBackupSingleAction(action) && connectLabFile.getRecordTypeId() != null) {

            ACDAORecord connectLabDAORecord = new ACDAORecord();
            List<ACRecord> connectLabRecords = connectLabDAORecord.selectRecordsTypesConfigurationRecords(connectLabSQLiteDatabase, Collections.singleton(connectLabFile.getRecord()), null, null, null);

            boolean configurationRecordFound = false;
            for (ACRecord connectLabRecord : connectLabRecords) {

                // The file's configuration record id is needed to tell itself apart from its
                // siblings. It is checked only when the query returns rows.
                if (connectLabFile.getConfigurationRecordId() == null) {

                    throw new AssertionError("Data inconsistency");
                }

                if (!connectLabFile.getConfigurationRecordId().equals(connectLabRecord.getRecordId())) {

                    String connectLabPayloadValue = ACProgrammerUtils.updatePayloadValue(connectLabSQLiteDatabase, connectLabFile.getPayloadValue(), connectLabRecord);
                    performDataAction(connectLabSQLiteDatabase, connectLabRecord, connectLabPayloadValue, ACDataAction.BACKUP_SINGLE.getValue());
                } else {

                    configurationRecordFound = true;
                }
            }

            // The file's own configuration must belong to its type group. Otherwise the file and
            // the type query disagree.
            if (!configurationRecordFound) {

                throw new AssertionError("Invalid logic");
            }
        }

        Date currentDate = new Date();

        // A null insert date marks a new row, which receives a unique id and the next sorting
        // position. This is why performDataAction clears the insert date on copies.
        if (connectLabFile.getRecord().getInsertDate() == null) {

            ACDAORecord connectLabDAORecord = new ACDAORecord();

            connectLabFile.getRecord().setRecordId(ACRecord.uniqueRecordId(connectLabSQLiteDatabase));
            connectLabFile.getRecord().setSorting(connectLabDAORecord.selectNextSorting(connectLabSQLiteDatabase));
        }
        if (connectLabFile.getRecordPayload().getInsertDate() == null) {

            connectLabFile.getRecordPayload().setRecordPayloadId(ACRecordPayload.uniqueRecordPayloadId(connectLabSQLiteDatabase));
        }

        // Existing rows get an update date and new rows an insert date, both from the same
        // timestamp. A prepared write that passes through a second time keeps its ids and only
        // gets update dates.
        if (connectLabFile.getRecord().getInsertDate() != null) {

            connectLabFile.getRecord().setUpdateDate(currentDate);
        } else {

            connectLabFile.getRecord().setInsertDate(currentDate);
        }
        if (connectLabFile.getRecordPayload().getInsertDate() != null) {

            connectLabFile.getRecordPayload().setUpdateDate(currentDate);
        } else {

            connectLabFile.getRecordPayload().setInsertDate(currentDate);
        }

        // Rows marked deleted must never be revived by any action.
        if (connectLabFile.getRecord().getDeleteDate() != null || connectLabFile.getRecordPayload().getDeleteDate() != null) {

            throw new AssertionError("Invalid logic");
        }

        // The save, read and write stamps are mutually exclusive, and each branch rejects a
        // payload already carrying another kind. For example, a payload row stamped by READ cannot
        // later be stamped by a saving action.
        if (action == ACDataAction.INSERT.getValue() || action == ACDataAction.UPDATE.getValue() || action == ACDataAction.BACKUP_SINGLE.getValue() || action == ACDataAction.BACKUP_MULTI.getValue() || action == ACDataAction.CHANGE_FILTER_SETTINGS.getValue() || action == ACDataAction.CHANGE_NON_FILTER_SETTINGS.getValue() || action == ACDataAction.LOAD_PREPARE.getValue()) {

            if (connectLabFile.getRecordPayload().getReadDate() != null || connectLabFile.getRecordPayload().getWriteDate() != null) {

                throw new AssertionError("Invalid logic");
            }

            connectLabFile.getRecordPayload().setSaveDate(currentDate);
        } else if (action == ACDataAction.READ.getValue()) {

            if (connectLabFile.getRecordPayload().getSaveDate() != null || connectLabFile.getRecordPayload().getWriteDate() != null) {

                throw new AssertionError("Invalid logic");
            }

            connectLabFile.getRecordPayload().setReadDate(currentDate);
        } else if (action == ACDataAction.WRITE.getValue() || action == ACDataAction.WRITE_PREPARE.getValue() || action == ACDataAction.WRITE_STOP_PREPARE.getValue()) {

            if (connectLabFile.getRecordPayload().getReadDate() != null || connectLabFile.getRecordPayload().getSaveDate() != null) {

                throw new AssertionError("Invalid logic");
            }

            connectLabFile.getRecordPayload().setWriteDate(currentDate);
        }

        // Read and write rows record where they happened: the subtitle becomes the current address
        // or coordinates, and the caption is cleared.
        if (action == ACDataAction.READ.getValue() || action == ACDataAction.WRITE.getValue()) {

            connectLabFile.getRecord().setSubtitle(getLocation());
            connectLabFile.getRecord().setCaption(null);
        }

        // WRITE_PREPARE, WRITE_STOP_PREPARE, CHANGE_FILTER_SETTINGS and LOAD_PREPARE are stamped
        // but not saved here. They wait in a staged field until recordWriting or setup completes
        // them.
        if (ACDataAction.mustBeSaved(action)) {

            connectLabFile.save(connectLabSQLiteDatabase);
        }

        return connectLabFile;
    }

    /**
     * Copies each common element's slice from the active payload into the same index and size of
     * the given payload. When useExistingValues is true, filter elements are skipped, so the given
     * payload keeps its own filter values and only shared non-filter values such as command or
     * password follow the active file. Before setup this does nothing.
     */
    private String updatePayloadValue(String payloadValue, boolean useExistingValues) {

        if (ACCommonElements != null) {

            // Once common elements exist, an active file must exist too, because it is the source
            // of the copied slices.
            if (ACConfigurationFile == null) {

                throw new AssertionError("Invalid logic");
            }

            String acConfigurationFilePayloadValue = ACConfigurationFile.getPayloadValue();

            for (ACCommonElement acCommonElement : ACCommonElements) {

                if (!useExistingValues || !acCommonElement.isFilter()) {

                    String acCommonElementPayloadValue = ACProgrammerUtils.getElementPayloadValue(acConfigurationFilePayloadValue, acCommonElement.getIndex(), acCommonElement.getSize());
                    payloadValue = ACProgrammerUtils.replaceElementPayloadValue(payloadValue, acCommonElementPayloadValue, acCommonElement.getIndex(), acCommonElement.getSize());
                }
            }
        }

        return payloadValue;
    }

    /**
     * Chooses setting tags by action. INSERT, UPDATE and WRITE_PREPARE use
     * command_type_to_download_from_smartphone. WRITE_STOP_PREPARE also adds open_stop_stop_setup,
     * and LOAD_PREPARE uses command_type_none. Each chosen setting is set to the highest value its
     * availability allows and written into the payload. Other actions leave the payload unchanged.
     */
    private static String updatePayloadValue(SQLiteDatabase connectLabSQLiteDatabase, String payloadValue, int action) throws ACException {

        Set<String> acSettingTags = new HashSet<>();

        if (action == ACDataAction.INSERT.getValue() || action == ACDataAction.UPDATE.getValue()) {

            acSettingTags.add("command_type_to_download_from_smartphone");
        } else if (action == ACDataAction.WRITE_PREPARE.getValue()) {

            acSettingTags.add("command_type_to_download_from_smartphone");
        } else if (action == ACDataAction.WRITE_STOP_PREPARE.getValue()) {

            acSettingTags.add("command_type_to_download_from_smartphone");
            acSettingTags.add("open_stop_stop_setup");
        } else if (action == ACDataAction.LOAD_PREPARE.getValue()) {

            acSettingTags.add("command_type_none");
        }

        if (acSettingTags.size() > 0) {

            ACDAOSetting acDAOSetting = new ACDAOSetting();
            List<ACSetting> acSettings = acDAOSetting.selectSettingsTagsSettings(connectLabSQLiteDatabase, acSettingTags, null, null, null, null, null);
            // Each tag must resolve to exactly one setting. A count that differs from the number
            // of tags is treated as a logic error.
            if (acSettings.size() != acSettingTags.size()) {

                throw new AssertionError("Invalid logic");
            }

            for (ACSetting acSetting : acSettings) {

                acSetting.setPayloadValue(ACProgrammerUtils.getMaximumAvailableValue(acSetting.getPayloadValueAvailability()));
            }

            payloadValue = ACProgrammerUtils.updatePayloadValue(connectLabSQLiteDatabase, payloadValue, acSettings);
        }

        return payloadValue;
    }

    /**
     * Splits incoming settings. Settings on non-common elements go straight into the active file.
     * A setting on a common element is toggled in ACSupportCommonSettings instead: the first time
     * it is queued, and a second identical one removes it again. Neither outcome reaches the
     * active payload until applyCommonSettings. Requires setup, because it iterates
     * ACCommonElements.
     */
    public final synchronized void updatePayloadValue(SQLiteDatabase connectLabSQLiteDatabase, Collection<ACSetting> acSettings) {

        Set<ACSetting> acFileSettings = new HashSet<>();

        for (ACSetting acSetting : acSettings) {

            if (acSetting.getElementId() == null) {

                throw new AssertionError("Data inconsistency");
            }

            boolean settingIsCommon = false;
            for (ACCommonElement acCommonElement : ACCommonElements) {

                if (acSetting.getElementId().equals(acCommonElement.getId())) {

                    if (ACSupportCommonSettings == null) {

                        ACSupportCommonSettings = new HashSet<>();
                    }

                    if (!ACSupportCommonSettings.add(acSetting)) {

                        settingIsCommon = ACSupportCommonSettings.remove(acSetting);

                        // An emptied queue is reset to null, so applyCommonSettings sees no
                        // pending work.
                        if (ACSupportCommonSettings.size() <= 0) {

                            ACSupportCommonSettings = null;
                        }
                    }
                    // Each setting matches at most one common element, so the search stops at the
                    // first match.
                    break;
                }
            }
            // Queued common settings stay out of the file update. Only settings that are neither
            // toggled off nor queued are written directly.
            if (!settingIsCommon && (ACSupportCommonSettings == null || !ACSupportCommonSettings.contains(acSetting))) {

                acFileSettings.add(acSetting);
            }
        }

        if (acFileSettings.size() > 0) {

            ACConfigurationFile.setPayloadValue(connectLabSQLiteDatabase, acFileSettings);
        }
    }

    /**
     * Edits the staged file rather than the active one. It does nothing when no load is staged.
     */
    public final synchronized void updatePayloadValueToLoad(SQLiteDatabase connectLabSQLiteDatabase, Collection<ACSetting> acSettings) {

        if (ACSupportConfigurationFile == null) {

            return;
        }

        ACSupportConfigurationFile.setPayloadValue(connectLabSQLiteDatabase, acSettings);
    }

    /**
     * A multi backup of the active file, which also refreshes the same-type configuration records
     * through the cascade in completeDataAction.
     */
    private ACFile saveDataAutomatically(SQLiteDatabase connectLabSQLiteDatabase) throws ACException {

        return completeDataAction(connectLabSQLiteDatabase, ACConfigurationFile, ACDataAction.BACKUP_MULTI.getValue());
    }

    /**
     * Returns the active file's live record, not a copy. Valid only after setup.
     */
    public final synchronized ACRecord getRecord() {
        return ACConfigurationFile.getRecord();
    }

    public final synchronized ACRecordPayload getRecordPayload() {
        return ACConfigurationFile.getRecordPayload();
    }

    /**
     * Uses the caller's database without opening a transaction. With support set to true, the file
     * keeps its own configuration record, so setup may switch configuration when it adopts the
     * file.
     */
    public final synchronized void setSupportFileToLoad(SQLiteDatabase connectLabSQLiteDatabase, ACFile connectLabFile) throws ACException {

        ACSupportConfigurationFile = prepareDataForLoad(connectLabSQLiteDatabase, connectLabFile.getRecord(), connectLabFile.getPayloadValue(), true);
    }

    /**
     * Drops a staged load without touching the active file.
     */
    public final synchronized void nullifySupportFileToLoad() {
        ACSupportConfigurationFile = null;
    }

    public final ACCommonElement getDoorNumberCommonElement() {
        return getCommonElement(ACCommonElement.ACCommonElementType.DOOR_NUMBER.getValue());
    }

    public final ACCommonElement getCommandTypeCommonElement() {
        return getCommonElement(ACCommonElement.ACCommonElementType.COMMAND_TYPE.getValue());
    }

    public final ACCommonElement getCommandCommonElement() {
        return getCommonElement(ACCommonElement.ACCommonElementType.COMMAND.getValue());
    }

    public final ACCommonElement getDoorModelCommonElement() {
        return getCommonElement(ACCommonElement.ACCommonElementType.DOOR_MODEL.getValue());
    }

    public final ACCommonElement getTechnicalPasswordCommonElement() {
        return getCommonElement(ACCommonElement.ACCommonElementType.TECHNICAL_PASSWORD.getValue());
    }

    /**
     * Returns a copy, so callers cannot alter the shared set. A valid type that is missing from
     * the set raises an AssertionError.
     */
    public final ACCommonElement getCommonElement(int commonElementType) {

        if (!ACCommonElement.ACCommonElementType.isValid(commonElementType)) {

            throw new IllegalArgumentException("Invalid common element type");
        }

        for (ACCommonElement acCommonElement : ACCommonElements) {

            if (acCommonElement.getType() == commonElementType) {

                return new ACCommonElement(acCommonElement.getId(), acCommonElement.getIndex(), acCommonElement.getSize(), acCommonElement.getType(), acCommonElement.isFilter());
            }
        }

        throw new AssertionError("Invalid logic");
    }

    /**
     * Reads the slice for the type straight from the active payload.
     */
    public final String getCommonElementPayloadValue(int commonElementType) {

        if (!ACCommonElement.ACCommonElementType.isValid(commonElementType)) {

            throw new IllegalArgumentException("Invalid common element type");
        }

        for (ACCommonElement acCommonElement : ACCommonElements) {

            if (acCommonElement.getType() == commonElementType) {

                return ACProgrammerUtils.getElementPayloadValue(getRecordPayload().getPayloadValue(), acCommonElement.getIndex(), acCommonElement.getSize());
            }
        }

        throw new AssertionError("Invalid logic");
    }

    /**
     * Converts the tag bytes to hex and imposes the active file's technical password and, unless
     * support is set, its command element. It then finds the configuration record matching the
     * result. It saves a READ history row plus a single backup of that configuration, and stages
     * the backup so the next setup makes it active.
     */
    final synchronized void recordReading(AppCompatActivity fragmentActivity, byte[] payloadValueBytes, boolean support) throws ACException {

        // Support reads skip the permission check on the active file.
        if (!support && !ACConfigurationFile.isReadAllowed()) {

            throw new ACException("This file could not be read", ACException.ACExceptionCode.LOGIC.getValue(), null);
        }

        String payloadValue = ACConversionUtils.toHexadecimalString(payloadValueBytes);

        ACDAORecord connectLabDAORecord = new ACDAORecord();

        SQLiteDatabase connectLabSQLiteDatabase = null;
        ACFile file = null;

        try {

            // Pattern used by each entry point: setTransactionSuccessful is reached only when
            // every step succeeds, so endTransaction in finally either commits or rolls back, and
            // the database is closed in every case.
            connectLabSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);

            connectLabSQLiteDatabase.beginTransaction();

            if (!support) {

                for (ACCommonElement acCommonElement : ACCommonElements) {

                    if (acCommonElement.getType() == ACCommonElement.ACCommonElementType.COMMAND.getValue()) {

                        String commandElementPayloadValue = ACProgrammerUtils.getElementPayloadValue(ACConfigurationFile.getPayloadValue(), acCommonElement.getIndex(), acCommonElement.getSize());
                        payloadValue = ACProgrammerUtils.replaceElementPayloadValue(payloadValue, commandElementPayloadValue, acCommonElement.getIndex(), acCommonElement.getSize());

                        break;
                    }
                }
            }

            for (ACCommonElement acCommonElement : ACCommonElements) {

                if (acCommonElement.getType() == ACCommonElement.ACCommonElementType.TECHNICAL_PASSWORD.getValue()) {

                    String technicalPasswordElementPayloadValue = ACProgrammerUtils.getElementPayloadValue(ACConfigurationFile.getPayloadValue(), acCommonElement.getIndex(), acCommonElement.getSize());
                    payloadValue = ACProgrammerUtils.replaceElementPayloadValue(payloadValue, technicalPasswordElementPayloadValue, acCommonElement.getIndex(), acCommonElement.getSize());

                    break;
                }
            }

            // The configuration is resolved from the payload itself, because the tag carries no
            // record.
            ACRecord connectLabConfigurationRecord = ACProgrammerUtils.getPayloadValueConfigurationRecord(connectLabSQLiteDatabase, payloadValue);
            if (connectLabConfigurationRecord == null) {

                throw new ACException("The configuration record for the read payload value could not be found", ACException.ACExceptionCode.LOGIC.getValue(), null);
            }

            // READ creates a new history row with a read date and location. The following
            // BACKUP_SINGLE updates the configuration's stored backup row. Only the backup is
            // returned and staged.
            performDataAction(connectLabSQLiteDatabase, connectLabConfigurationRecord, payloadValue, ACDataAction.READ.getValue());

            file = performDataAction(connectLabSQLiteDatabase, connectLabConfigurationRecord, payloadValue, ACDataAction.BACKUP_SINGLE.getValue());

            connectLabSQLiteDatabase.setTransactionSuccessful();
        } finally {

            if (connectLabSQLiteDatabase != null) {

                connectLabSQLiteDatabase.endTransaction();
            }

            ACDatabasesManager.getInstance().closeSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);
        }

        // Assigned after finally, so a failure leaves any previous staged file untouched.
        ACSupportConfigurationFile = file;
    }

    /**
     * Checks write permission first. The private overload repeats the check as an assertion.
     */
    final void prepareDataForWriting(AppCompatActivity fragmentActivity) throws ACException {

        if (!ACConfigurationFile.isWriteAllowed()) {

            throw new ACException("This file could not be written", ACException.ACExceptionCode.LOGIC.getValue(), null);
        }

        prepareDataForWriting(fragmentActivity, false);
    }

    /**
     * Stop writes need stop permission instead of write permission.
     */
    final void prepareDataForStoppingSetUp(AppCompatActivity fragmentActivity) throws ACException {

        if (!ACConfigurationFile.isStopAllowed()) {

            throw new ACException("This file could not be associated with a stop operation", ACException.ACExceptionCode.LOGIC.getValue(), null);
        }

        prepareDataForWriting(fragmentActivity, true);
    }

    /**
     * The stop path starts from the open_stop configuration with a null payload, so defaults,
     * active common values and the stop tags are combined. The normal path uses the active record
     * and payload with WRITE_PREPARE. The result is stamped but not saved, and is kept for
     * getPayloadValueToWrite and recordWriting.
     */
    private synchronized void prepareDataForWriting(AppCompatActivity fragmentActivity, boolean stopSetup) throws ACException {

        if (!ACConfigurationFile.isWriteAllowed() && !stopSetup || !ACConfigurationFile.isStopAllowed() && stopSetup) {

            throw new AssertionError("Invalid logic");
        }

        ACDAORecord connectLabDAORecord = new ACDAORecord();

        SQLiteDatabase connectLabSQLiteDatabase = null;
        ACFile file = null;

        try {

            connectLabSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);

            connectLabSQLiteDatabase.beginTransaction();

            if (stopSetup) {

                ACRecord acRecord = getOpenStopRecord(connectLabSQLiteDatabase);
                file = performDataAction(connectLabSQLiteDatabase, acRecord, null, ACDataAction.WRITE_STOP_PREPARE.getValue());
            } else {

                file = performDataAction(connectLabSQLiteDatabase, getRecord(), getRecordPayload().getPayloadValue(), ACDataAction.WRITE_PREPARE.getValue());
            }

            connectLabSQLiteDatabase.setTransactionSuccessful();
        } finally {

            if (connectLabSQLiteDatabase != null) {

                connectLabSQLiteDatabase.endTransaction();
            }

            ACDatabasesManager.getInstance().closeSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);
        }

        ACSupportFileToWrite = file;
    }

    /**
     * Lists the configuration records linked to the door model common element and returns the
     * first one tagged open_stop.
     */
    private ACRecord getOpenStopRecord(SQLiteDatabase connectLabSQLiteDatabase) throws ACException {

        ACCommonElement acDoorModelCommonElement = getDoorModelCommonElement();

        ACDAORecord connectLabDAORecord = new ACDAORecord();
        List<ACRecord> connectLabConfigurationRecords = connectLabDAORecord.selectCommonElementsConfigurationRecords(connectLabSQLiteDatabase, Collections.singleton(acDoorModelCommonElement), null, null, null);

        for (ACRecord connectLabConfigurationRecord : connectLabConfigurationRecords) {

            if ("open_stop".equals(connectLabConfigurationRecord.getTag())) {

                return connectLabConfigurationRecord;
            }
        }

        throw new ACException("Failed to launch stop command. The stop record could not be found", ACException.ACExceptionCode.LOGIC.getValue(), null);
    }

    /**
     * Stamps the prepared file as WRITE, adds location and saves it in one transaction. The
     * prepared file and all other transient state are cleared in finally, so after a failed write
     * the caller must prepare again.
     */
    final synchronized ACFile recordWriting(AppCompatActivity acCompatActivity) throws ACException {

        if (ACSupportFileToWrite == null) {

            throw new ACException("Failed to write NFC tag. The file to be written could not be found", ACException.ACExceptionCode.LOGIC.getValue(), null);
        }

        ACDAORecord connectLabDAORecord = new ACDAORecord();

        SQLiteDatabase connectLabSQLiteDatabase = null;
        ACFile file;

        try {

            connectLabSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(acCompatActivity, connectLabDAORecord.getDatabaseName(), true);

            connectLabSQLiteDatabase.beginTransaction();

            completeDataAction(connectLabSQLiteDatabase, ACSupportFileToWrite, ACDataAction.WRITE.getValue());

            connectLabSQLiteDatabase.setTransactionSuccessful();
        } finally {

            if (connectLabSQLiteDatabase != null) {

                connectLabSQLiteDatabase.endTransaction();
            }

            ACDatabasesManager.getInstance().closeSQLiteDatabase(acCompatActivity, connectLabDAORecord.getDatabaseName(), true);

            file = ACSupportFileToWrite;
            nullifyInstanceVariable();
        }

        return file;
    }

    /**
     * Null when nothing has been prepared, or after recordWriting has consumed the file.
     */
    final synchronized String getPayloadValueToWrite() {
        return ACSupportFileToWrite != null ? ACSupportFileToWrite.getPayloadValue() : null;
    }

    /**
     * INSERT turns a copy of the active record with this metadata into a new record. Its new
     * payload row is linked to the active configuration through configuration_record_id.
     */
    public final void insertData(AppCompatActivity fragmentActivity, String title, String subtitle, String caption, Date date1, Date date2, Date date3, String link1, String link2, String link3) throws ACException {

        if (!ACConfigurationFile.isSaveAllowed()) {

            throw new ACException("This file could not be saved", ACException.ACExceptionCode.LOGIC.getValue(), null);
        }

        saveDataPermanently(fragmentActivity, true, title, subtitle, caption, date1, date2, date3, link1, link2, link3);
    }

    /**
     * UPDATE overwrites the row that carries the active record's id.
     */
    public final void updateData(AppCompatActivity fragmentActivity, String title, String subtitle, String caption, Date date1, Date date2, Date date3, String link1, String link2, String link3) throws ACException {

        if (!ACConfigurationFile.isSaveAllowed()) {

            throw new ACException("This file could not be saved", ACException.ACExceptionCode.LOGIC.getValue(), null);
        }

        saveDataPermanently(fragmentActivity, false, title, subtitle, caption, date1, date2, date3, link1, link2, link3);
    }

    /**
     * Applies the metadata to a copy, so the active record in memory is not changed by saving.
     */
    private synchronized void saveDataPermanently(AppCompatActivity fragmentActivity, boolean insert, String title, String subtitle, String caption, Date date1, Date date2, Date date3, String link1, String link2, String link3) throws ACException {

        if (!ACConfigurationFile.isSaveAllowed()) {

            throw new AssertionError("Invalid logic");
        }

        ACDAORecord connectLabDAORecord = new ACDAORecord();

        SQLiteDatabase connectLabSQLiteDatabase = null;

        try {

            connectLabSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);

            connectLabSQLiteDatabase.beginTransaction();

            ACRecord connectLabRecord = new ACRecord(getRecord().getValues());

            connectLabRecord.setTitle(title);
            connectLabRecord.setSubtitle(subtitle);
            connectLabRecord.setCaption(caption);
            connectLabRecord.setDate1(date1);
            connectLabRecord.setDate2(date2);
            connectLabRecord.setDate3(date3);
            connectLabRecord.setLink1(link1);
            connectLabRecord.setLink2(link2);
            connectLabRecord.setLink3(link3);

            performDataAction(connectLabSQLiteDatabase, connectLabRecord, getRecordPayload().getPayloadValue(), insert ? ACDataAction.INSERT.getValue() : ACDataAction.UPDATE.getValue());

            connectLabSQLiteDatabase.setTransactionSuccessful();
        } finally {

            if (connectLabSQLiteDatabase != null) {

                connectLabSQLiteDatabase.endTransaction();
            }

            ACDatabasesManager.getInstance().closeSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);
        }
    }

    private static void saveFile(AppCompatActivity fragmentActivity, ACFile connectLabFile, boolean duplicate) throws ACException {

        if (!connectLabFile.isSaveAllowed()) {

            throw new AssertionError("Invalid logic");
        }

        ACDAORecord connectLabDAORecord = new ACDAORecord();

        SQLiteDatabase connectLabSQLiteDatabase = null;

        try {

            connectLabSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);

            connectLabSQLiteDatabase.setTransactionSuccessful(); // TODO: Implement save file database actions
        } finally {

            if (connectLabSQLiteDatabase != null) {

                connectLabSQLiteDatabase.endTransaction();
            }

            ACDatabasesManager.getInstance().closeSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);
        }
    }

    /**
     * Converts the file into a LOAD_PREPARE file for the active configuration and stages it for
     * the next setup.
     */
    final synchronized void prepareDataForLoad(AppCompatActivity fragmentActivity, ACFile connectLabFile) throws ACException {

        ACDAORecord connectLabDAORecord = new ACDAORecord();

        SQLiteDatabase connectLabSQLiteDatabase = null;
        ACFile file;

        try {

            connectLabSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);

            connectLabSQLiteDatabase.beginTransaction();

            file = prepareDataForLoad(connectLabSQLiteDatabase, connectLabFile.getRecord(), connectLabFile.getPayloadValue(), false);

            connectLabSQLiteDatabase.setTransactionSuccessful();
        } finally {

            if (connectLabSQLiteDatabase != null) {

                connectLabSQLiteDatabase.endTransaction();
            }

            ACDatabasesManager.getInstance().closeSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);
        }

        ACSupportConfigurationFile = file;
    }

    /**
     * A shared file carries only a payload, so its configuration record is resolved from that
     * payload first.
     */
    final synchronized void prepareDataForLoad(AppCompatActivity fragmentActivity, ACSharedFile connectLabSharedFile) throws ACException {

        ACDAORecord connectLabDAORecord = new ACDAORecord();

        SQLiteDatabase connectLabSQLiteDatabase = null;
        ACFile file;

        try {

            connectLabSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);

            connectLabSQLiteDatabase.beginTransaction();

            ACRecord connectLabConfigurationRecord = ACProgrammerUtils.getPayloadValueConfigurationRecord(connectLabSQLiteDatabase, connectLabSharedFile.getPayloadValue());
            if (connectLabConfigurationRecord == null) {

                throw new ACException("The configuration record for the shared file payload value could not be found", ACException.ACExceptionCode.LOGIC.getValue(), null);
            }

            file = prepareDataForLoad(connectLabSQLiteDatabase, connectLabConfigurationRecord, connectLabSharedFile.getPayloadValue(), false);

            connectLabSQLiteDatabase.setTransactionSuccessful();
        } finally {

            if (connectLabSQLiteDatabase != null) {

                connectLabSQLiteDatabase.endTransaction();
            }

            ACDatabasesManager.getInstance().closeSQLiteDatabase(fragmentActivity, connectLabDAORecord.getDatabaseName(), true);
        }

        ACSupportConfigurationFile = file;
    }

    /**
     * A non-configuration record is replaced by its configuration record and handled one level
     * down. For a configuration record, it checks load permission and overlays the active
     * non-filter common values. Unless support is set, a payload for a different configuration is
     * converted to the active record's layout and loaded under the active record, so loading does
     * not switch configuration. LOAD_PREPARE requires the target record to have a stored payload.
     */
    private ACFile prepareDataForLoad(SQLiteDatabase connectLabSQLiteDatabase, ACRecord connectLabRecord, String payloadValue, boolean support) throws ACException {

        if (connectLabRecord.isConfiguration()) {

            if (!connectLabRecord.isLoadAllowed()) {

                throw new ACException("This file could not be loaded", ACException.ACExceptionCode.LOGIC.getValue(), null);
            }

            payloadValue = updatePayloadValue(payloadValue, true);

            if (!support && !connectLabRecord.equals(getRecord())) {

                payloadValue = ACProgrammerUtils.updatePayloadValue(connectLabSQLiteDatabase, payloadValue, getRecord());
                connectLabRecord = getRecord();
            }

            return performDataAction(connectLabSQLiteDatabase, connectLabRecord, payloadValue, ACDataAction.LOAD_PREPARE.getValue());
        } else {

            ACDAORecord connectLabDAORecord = new ACDAORecord();

            ACRecord connectLabConfigurationRecord = connectLabDAORecord.selectRecordConfigurationRecord(connectLabSQLiteDatabase, connectLabRecord);

            return prepareDataForLoad(connectLabSQLiteDatabase, connectLabConfigurationRecord, payloadValue, support);
        }
    }

    /**
     * True while a staged load or read is waiting for setup.
     */
    final synchronized boolean areDataPreparedForLoad() {
        return ACSupportConfigurationFile != null;
    }

    /**
     * Writes the queued common settings into a copy of the active payload. If a filter element
     * changed and selected a different configuration, the result is staged and true is returned so
     * the caller can run setup. Otherwise the result replaces the active file directly and false
     * is returned. Queued settings are cleared whatever happens.
     */
    final synchronized boolean applyCommonSettings(AppCompatActivity fragmentActivity) throws ACException {

        try {
            if (ACSupportCommonSettings == null) {

                // Nothing queued means nothing to apply, and no state is cleared.
                return false;
            } else if (ACSupportCommonSettings.size() <= 0) {

                nullifyInstanceVariable();
                return false;
            }

            // Settings on the same element are OR-ed together bit by bit. For example, two
            // settings on one element with bytes 0x01 and 0x04 combine into 0x05.
            SparseArray<BitSet> commonSettingPayloadValues = new SparseArray<>();
            ACSetting doorModelSetting = null;
            int doorModelElementId = getDoorModelCommonElement().getId();
            for (ACSetting acSetting : ACSupportCommonSettings) {

                if (acSetting.getElementId() == null) {

                    throw new AssertionError("Data inconsistency");
                }

                BitSet commonSettingPayloadValue = commonSettingPayloadValues.get(acSetting.getElementId());
                commonSettingPayloadValue = commonSettingPayloadValue != null ? commonSettingPayloadValue : new BitSet();

                commonSettingPayloadValue.or(BitSet.valueOf(ACConversionUtils.toByteArray(acSetting.getPayloadValue())));
                commonSettingPayloadValues.put(acSetting.getElementId(), commonSettingPayloadValue);

                // The door model's setting is kept for the fallback lookup by door model value.
                if (acSetting.getElementId() == doorModelElementId) {

                    doorModelSetting = acSetting;
                }
            }

            boolean filterElementsChanged = false;

            ACDAORecordElement connectLabDAORecordElement = new ACDAORecordElement();

            SQLiteDatabase connectLabSQLiteDatabase = null;
            ACFile file = null;

            try {

                connectLabSQLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(fragmentActivity, connectLabDAORecordElement.getDatabaseName(), true);

                connectLabSQLiteDatabase.beginTransaction();

                ACDAOElement connectLabDAOElement = new ACDAOElement();

                // Only elements that have a combined value are written. The result is hex of
                // exactly the element size at the element's index.
                Set<ACRecordElement> connectLabCommonRecordElements = connectLabDAORecordElement.selectCommonRecordElements(connectLabSQLiteDatabase, ACConfigurationFile.getRecord());

                String newPayloadValue = ACConfigurationFile.getPayloadValue();

                Iterator<ACRecordElement> connectLabCommonRecordElementsIterator = connectLabCommonRecordElements.iterator();
                while (connectLabCommonRecordElementsIterator.hasNext()) {

                    ACRecordElement connectLabCommonRecordElement = connectLabCommonRecordElementsIterator.next();

                    if (connectLabCommonRecordElement.getElementId() == null) {

                        throw new AssertionError("Data inconsistency");
                    }

                    int commonElementId = connectLabCommonRecordElement.getElementId();
                    BitSet commonSettingPayloadValue = commonSettingPayloadValues.get(commonElementId);

                    if (commonSettingPayloadValue != null) {

                        ACElement connectLabCommonElement = connectLabDAOElement.selectElement(connectLabSQLiteDatabase, connectLabCommonRecordElement.getElementId());
                        if (connectLabCommonElement == null) {

                            throw new AssertionError("Invalid logic");
                        }
                        if (connectLabCommonElement.getSize() == null || connectLabCommonElement.getElementIndex() == null) {

                            throw new AssertionError("Data inconsistency");
                        }

                        String availabilitySettingPayloadValue = ACConversionUtils.toHexadecimalString(ACConversionUtils.toByteArray(commonSettingPayloadValue, connectLabCommonElement.getSize()));
                        newPayloadValue = ACProgrammerUtils.replaceElementPayloadValue(newPayloadValue, availabilitySettingPayloadValue, connectLabCommonElement.getElementIndex(), connectLabCommonElement.getSize());

                        // When a filter value differs from the stored one, the in-memory record
                        // element is updated, so the lookup below searches with the new filter
                        // values.
                        if (connectLabCommonRecordElement.isFilter() && !availabilitySettingPayloadValue.equals(connectLabCommonRecordElement.getPayloadValue())) {

                            filterElementsChanged = true;
                            connectLabCommonRecordElement.setPayloadValue(availabilitySettingPayloadValue);
                        }
                    }
                    // Only the filter elements are kept to look up the configuration record
                    if (!connectLabCommonRecordElement.isFilter()) {

                        connectLabCommonRecordElementsIterator.remove();
                    }
                }

                ACRecord connectLabRecord;
                if (filterElementsChanged) {

                    ACDAORecord connectLabDAORecord = new ACDAORecord();
                    // The remaining filter elements must identify exactly one configuration
                    // record.
                    List<ACRecord> connectLabConfigurationRecords = connectLabDAORecord.selectRecordElementsConfigurationRecords(connectLabSQLiteDatabase, connectLabCommonRecordElements, null, null, "1");

                    if (connectLabConfigurationRecords.size() != 1) {

                        // As a fallback, the record elements are derived from the queued door
                        // model value and the lookup is repeated. It fails if there is still not
                        // exactly one match.
                        if (doorModelSetting != null) {

                            doorModelSetting.getPayloadValue();
                            connectLabCommonRecordElements = connectLabDAORecordElement.selectCommonRecordElementsFromDoorModelValue(connectLabSQLiteDatabase, doorModelSetting.getPayloadValue());
                            connectLabConfigurationRecords = connectLabDAORecord.selectRecordElementsConfigurationRecords(connectLabSQLiteDatabase, connectLabCommonRecordElements, null, null, "1");

                            if (connectLabConfigurationRecords.size() != 1) {

                                throw new ACException("The record identified by the specified filter settings could not be found", ACException.ACExceptionCode.LOGIC.getValue(), null);
                            }
                        } else {

                            throw new ACException("The record identified by the specified filter settings could not be found", ACException.ACExceptionCode.LOGIC.getValue(), null);
                        }
                    }

                    connectLabRecord = connectLabConfigurationRecords.get(0);

                    // Within the same record type, the edited payload is carried over. For another
                    // type, that record's stored payload is used with the edited non-filter common
                    // values copied in. Without a stored payload, null makes performDataAction
                    // build defaults.
                    if (connectLabRecord.getRecordTypeId() != null && connectLabRecord.getRecordTypeId().equals(ACConfigurationFile.getRecordTypeId())) {

                        file = performDataAction(connectLabSQLiteDatabase, connectLabRecord, newPayloadValue, ACDataAction.CHANGE_FILTER_SETTINGS.getValue());
                    } else {

                        ACDAORecordPayload connectLabDAORecordPayload = new ACDAORecordPayload();
                        List<ACRecordPayload> connectLabRecordPayloads = connectLabDAORecordPayload.selectRecordsRecordPayloads(connectLabSQLiteDatabase, Collections.singleton(connectLabRecord), false, false, true, false, false, "1");

                        String connectLabSettingsPayloadValue;
                        if (connectLabRecordPayloads.size() > 0) {

                            connectLabSettingsPayloadValue = connectLabRecordPayloads.get(0).getPayloadValue();

                            for (ACCommonElement acCommonElement : ACCommonElements) {

                                if (!acCommonElement.isFilter()) {

                                    String acCommonElementPayloadValue = ACProgrammerUtils.getElementPayloadValue(newPayloadValue, acCommonElement.getIndex(), acCommonElement.getSize());
                                    connectLabSettingsPayloadValue = ACProgrammerUtils.replaceElementPayloadValue(connectLabSettingsPayloadValue, acCommonElementPayloadValue, acCommonElement.getIndex(), acCommonElement.getSize());
                                }
                            }
                        } else {

                            connectLabSettingsPayloadValue = null;
                        }
                        file = performDataAction(connectLabSQLiteDatabase, connectLabRecord, connectLabSettingsPayloadValue, ACDataAction.CHANGE_FILTER_SETTINGS.getValue());
                    }
                } else {

                    // Without a filter change, the configuration stays the same and
                    // CHANGE_NON_FILTER_SETTINGS saves the edited payload directly.
                    file = performDataAction(connectLabSQLiteDatabase, ACConfigurationFile.getRecord(), newPayloadValue, ACDataAction.CHANGE_NON_FILTER_SETTINGS.getValue());
                }

                connectLabSQLiteDatabase.setTransactionSuccessful();
            } finally {

                if (connectLabSQLiteDatabase != null) {

                    connectLabSQLiteDatabase.endTransaction();
                }

                ACDatabasesManager.getInstance().closeSQLiteDatabase(fragmentActivity, connectLabDAORecordElement.getDatabaseName(), true);

                nullifyInstanceVariable();
            }

            // A CHANGE_FILTER_SETTINGS file is not saved here. When it differs from the active
            // file it is staged, and setup later backs it up, adopts it and refreshes the records
            // list.
            if (filterElementsChanged) {

                if (!ACConfigurationFile.equals(file)) {

                    ACSupportConfigurationFile = file;

                    if (ACConfigurationFile.equals(file)) {

                        throw new AssertionError("Invalid logic");
                    }
                    return true;
                } else {

                    ACConfigurationFile = file;
                }
            } else {

                ACConfigurationFile = file;
            }
            return false;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * The common elements are loaded last in the first setup, so their absence alone means setup
     * is still needed.
     */
    private boolean isSetupNecessary() {
        return ACCommonElements == null;
    }

    /**
     * Uses the last known address, formatted on several lines when thoroughfare, feature name,
     * postal code, locality, sub-admin area and country are all present, with admin area optional.
     * With any of those missing it returns the first address line. Without an address it returns
     * the coordinates, for example "10.5, -20.25", and null when neither is known.
     */
    private String getLocation() {

        Address acAddress = ACLocationManager.getInstance().getLastAddress();
        if (acAddress != null) {

            String acAddressLine = acAddress.getAddressLine(0);

            String acAddressAdminArea = acAddress.getAdminArea();
            String acAddressCountryName = acAddress.getCountryName();
            String acAddressFeatureName = acAddress.getFeatureName();
            String acAddressLocality = acAddress.getLocality();
            String acAddressPostalCode = acAddress.getPostalCode();
            String acAddressSubAdminArea = acAddress.getSubAdminArea();
            String acAddressThoroughfare = acAddress.getThoroughfare();

            if (acAddressThoroughfare == null || acAddressFeatureName == null || acAddressPostalCode == null || acAddressLocality == null || acAddressSubAdminArea == null || acAddressCountryName == null) {

                return acAddressLine;
            }

            String address = acAddressThoroughfare + ", " + acAddressFeatureName + "\n" + acAddressLocality + " - " + acAddressPostalCode + "\n" + acAddressSubAdminArea + (acAddressAdminArea != null ? "\n" + acAddressAdminArea : "") + "\n" + acAddressCountryName;
            return address;
        } else {

            Location acLocation = ACLocationManager.getInstance().getLastLocation();
            if (acLocation != null) {

                String location = acLocation.getLatitude() + ", " + acLocation.getLongitude();
                return location;
            }
        }

        return null;
    }

    /**
     * Actions are passed around as int codes. The static predicates below group them into the
     * rules used by performDataAction and completeDataAction.
     */
    private enum ACDataAction {

        INSERT(10),

        UPDATE(11),

        BACKUP_SINGLE(20),

        BACKUP_MULTI(21),

        READ(30),

        WRITE(40),

        WRITE_PREPARE(41),

        WRITE_STOP_PREPARE(42),

        CHANGE_FILTER_SETTINGS(51),

        CHANGE_NON_FILTER_SETTINGS(52),

        LOAD_PREPARE(60);

        private final int ACValue;

        ACDataAction(int value) {

            ACValue = value;
        }

        private int getValue() {
            return ACValue;
        }

        // Methods that manage rule of business logic

        private static boolean shouldBeCompletedWithBackupSingleAction(int action) {

            // Only a multi backup triggers the per-type single backups.
            return action == BACKUP_MULTI.getValue();
        }

        private static boolean couldAlreadyExists(int action) {

            // UPDATE and the configuration actions look up existing record and payload rows before
            // creating new ones.
            return action == UPDATE.getValue() || mustBeConfiguration(action);
        }

        private static boolean mustBeConfiguration(int action) {

            // These actions keep the identity of an existing configuration record instead of
            // creating a copy.
            return action == BACKUP_SINGLE.getValue() || action == BACKUP_MULTI.getValue() || action == CHANGE_FILTER_SETTINGS.getValue() || action == CHANGE_NON_FILTER_SETTINGS.getValue() || action == LOAD_PREPARE.getValue();
        }

        private static boolean mustBeSaved(int action) {

            // Prepare actions and CHANGE_FILTER_SETTINGS are left out, because their files wait in
            // staged fields and are saved when later completed.
            return action == INSERT.getValue() || action == UPDATE.getValue() || action == BACKUP_SINGLE.getValue() || action == BACKUP_MULTI.getValue() || action == READ.getValue() || action == WRITE.getValue() || action == CHANGE_NON_FILTER_SETTINGS.getValue();
        }

        private static boolean isValid(int action) {

            // Accepts exactly the eleven codes declared above.
            return action == INSERT.getValue() || action == UPDATE.getValue() || action == BACKUP_SINGLE.getValue() || action == BACKUP_MULTI.getValue() || action == READ.getValue() || action == WRITE.getValue() || action == WRITE_PREPARE.getValue() || action == WRITE_STOP_PREPARE.getValue() || action == CHANGE_FILTER_SETTINGS.getValue() || action == CHANGE_NON_FILTER_SETTINGS.getValue() || action == LOAD_PREPARE.getValue();
        }
    }
}
