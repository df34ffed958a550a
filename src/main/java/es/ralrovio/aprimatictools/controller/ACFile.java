package es.ralrovio.aprimatictools.controller;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import es.ralrovio.aprimatictools.configurations.ACConfigurations;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordRecordPayload;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Fichero: Registro identificado por "RecordId" con una carga útil identificada por "RecordPayloadID".
 * La carga útil se identifica también por "RegistroConfiguraciónId" que indica la configuración en la
 * que fue grabado.
 */
public class ACFile implements Parcelable {

    //region Variables

    private static long sLastSaveTime;

    /**
     * Parcelable
     */
    public static final Creator<ACFile> CREATOR = new Creator<ACFile>() {
        @Override
        public ACFile createFromParcel(Parcel in) {
            return new ACFile(in);
        }

        @Override
        public ACFile[] newArray(int size) {
            return new ACFile[size];
        }
    };

    private ACRecord mRecord;

    private ACRecordPayload mRecordPayload;

    //endregion

    //region Constructor

    ACFile(ACRecord Record, ACRecordPayload RecordPayload) {
        setRecord(Record);
        setRecordPayload(RecordPayload);
    }

    //endregion

    //region Overrides

    public boolean equals(Object obj) {
        // Equality needs both the record and the payload to match, so two files sharing a record
        // but holding different payloads are distinct.
        return obj == this || obj != null && obj instanceof ACFile && equalsToFile((ACFile) obj);
    }

    public int hashCode() {
        int hash = 17;
        // Mixes the record and payload hashes with 17/31, consistent with equals over the same two
        // parts.
        hash = hash * 31 + getRecord().hashCode();
        hash = hash * 31 + getRecordPayload().hashCode();
        return hash;
    }

    //endregion

    //region Parcelable

    private ACFile(Parcel in) {
        // Unparceling reads the record and then the payload, the same order writeToParcel writes
        // them. A null read here only fails later, on the first getRecord or getRecordPayload
        // call.
        setRecord((ACRecord) in.readParcelable(ACRecord.class.getClassLoader()));
        setRecordPayload((ACRecordPayload) in.readParcelable(ACRecordPayload.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getRecord(), flags);
        dest.writeParcelable(getRecordPayload(), flags);
    }

    //endregion

    //region Get / Set Record

    public final ACRecord getRecord() {
        // Every file must hold a record. All accessors, equals and hashCode go through this check.
        if (mRecord == null) {
            throw new AssertionError("Invalid logic");
        }
        return mRecord;
    }

    private void setRecord(ACRecord Record) {
        this.mRecord = Record;
    }

    //endregion

    //region Get / Set RecordPayload

    final ACRecordPayload getRecordPayload() {
        // Every file must hold a payload; same rule as getRecord.
        if (mRecordPayload == null) {
            throw new AssertionError("Invalid logic");
        }
        return mRecordPayload;
    }

    private void setRecordPayload(ACRecordPayload RecordPayload) {
        this.mRecordPayload = RecordPayload;
    }

    //endregion

    //region Get Properties: Record

    public final Integer getRecordId() {
        return getRecord().getRecordId();
    }

    final Integer getRecordTypeId() {
        return getRecord().getRecordTypeId();
    }

    final boolean isReadAllowed() {
        return getRecord().isReadAllowed();
    }

    final boolean isWriteAllowed() {
        return getRecord().isWriteAllowed();
    }

    final boolean isSaveAllowed() {
        return getRecord().isSaveAllowed();
    }

    public final boolean isLoadAllowed() {
        return getRecord().isLoadAllowed();
    }

    final boolean isStopAllowed() {
        return getRecord().isStopAllowed();
    }

    public final boolean isHidden() {
        return getRecord().isHidden();
    }

    private boolean isEnabled() {
        return getRecord().isEnabled();
    }

    private Integer getSorting() {
        return getRecord().getSorting();
    }

    private String getTag() {
        return getRecord().getTag();
    }

    private String getName() {
        return getRecord().getName();
    }

    public final String getTitle() {
        return getRecord().getTitle();
    }

    public final String getSubtitle() {
        return getRecord().getSubtitle();
    }

    public final String getCaption() {
        return getRecord().getCaption();
    }

    private String getCommandInstructions() {
        return getRecord().getCommandInstructions();
    }

    public final Date getDate1() {
        return getRecord().getDate1();
    }

    private Date getDate2() {
        return getRecord().getDate2();
    }

    private Date getDate3() {
        return getRecord().getDate3();
    }

    private String getLink1() {
        return getRecord().getLink1();
    }

    private String getLink2() {
        return getRecord().getLink2();
    }

    private String getLink3() {
        return getRecord().getLink3();
    }

    //endregion

    //region Get Properties: Record Payload

    public final Integer getRecordPayloadId() {
        return getRecordPayload().getRecordPayloadId();
    }

    final Integer getConfigurationRecordId() {
        return getRecordPayload().getConfigurationRecordId();
    }

    public final String getPayloadValue() {
        // A file without a payload value is treated as a logic error rather than returned as null.
        if (getRecordPayload().getPayloadValue() == null) {
            throw new AssertionError("Invalid logic");
        }
        return getRecordPayload().getPayloadValue();
    }

    final void setPayloadValue(SQLiteDatabase db, Collection<ACSetting> settings
    ) {
        // Caches element lookups by element id, so repeated settings for the same element query
        // the database once.
        SparseArray<ACRecordElement> sparseRecordElements = new SparseArray<ACRecordElement>();

        ACDAORecordElement DAO = new ACDAORecordElement();

        ACRecordElement RecordElement;
        // Every setting is checked before anything changes. Any failing setting throws and leaves
        // the payload as it was. An empty collection skips the checks and passes straight to the
        // update.
        for (ACSetting setting : settings) {
            if (setting.getElementId() == null) {
                throw new AssertionError("Data inconsistency");
            }
            RecordElement = sparseRecordElements.get(setting.getElementId());
            if (RecordElement == null) {
                // The element is looked up under this file's configuration record. A setting for
                // an element outside that configuration fails below.
                RecordElement = DAO.selectRecordElement(db, getConfigurationRecordId(), setting.getElementId());
                sparseRecordElements.put(setting.getElementId(), RecordElement);
            }
            if (RecordElement == null) {
                throw new AssertionError("Invalid logic");
            }

            // Filter elements are rejected as settings.
            if (RecordElement.isFilter()) {
                throw new AssertionError("Invalid logic");
            }
        }

        // Actualización de la carga útil con los ajustes recibidos
        String value = ACProgrammerUtils.updatePayloadValue(db, getPayloadValue(), settings);

        // Modificación de la carga útil
        setPayloadValue(value);
    }

    private void setPayloadValue(String value) {
        // The value must be exactly twice the vendor payload length: a vendor length of 16
        // requires 32 characters. Otherwise the stored payload is left unchanged.
        if (value.length() != ACConfigurations.getVendorPayloadLength() * 2) {
            throw new IllegalArgumentException("Invalid parameters");
        }
        getRecordPayload().setPayloadValue(value);
    }

    public final Date getReadDate() {
        return getRecordPayload().getReadDate();
    }

    public final Date getWriteDate() {
        return getRecordPayload().getWriteDate();
    }

    public final Date getSaveDate() {
        return getRecordPayload().getSaveDate();
    }

    //endregion

    //region Save / Delete / Select

    final ACRecordRecordPayload save(SQLiteDatabase db) throws ACException {
        // Fechas de inserción y modificación
        Date date = nextSaveDate();
        // Dates are stamped before the rows are written, so the saved rows carry them.
        updateDates(date);

        // Tabla Records
        ACDAORecord DAORecord = new ACDAORecord();
        DAORecord.saveRecord(db, getRecord());

        // Tabla RecordPayloads
        ACDAORecordPayload DAORP = new ACDAORecordPayload();
        DAORP.saveRecordPayload(db, getRecordPayload());

        // Tabla RecordRecordPayloads
        ContentValues args = new ContentValues();
        // The link row is built from the record and payload ids, so it is written after both of
        // those rows.
        args.put("record_id", getRecordId());
        args.put("record_payload_id", getRecordPayloadId());
        ACRecordRecordPayload RecordRecordPayload = new ACRecordRecordPayload(args);

        ACDAORecordRecordPayload DAO = new ACDAORecordRecordPayload();
        DAO.saveRecordRecordPayload(db, RecordRecordPayload);

        return RecordRecordPayload;
    }

    static ACRecordRecordPayload save(SQLiteDatabase db, boolean Duplicate,
                                      ACFile File, String Title, String Subtitle, String Caption, Date Date1
    ) throws ACException {
        ACDAORecord DAO = new ACDAORecord();
        ACDAORecordPayload DAORP = new ACDAORecordPayload();

        // Duplicado: el fichero recibe nuevos identificadores y un nuevo orden
        if (Duplicate) {

            // 1.º) Actualización de Record Id
            if (File.getRecord().isConfiguration()) {
                // Configuration records cannot be duplicated. Only ordinary records get new ids.
                throw new RuntimeException("Invalid logic");
            } else {
                // Nuevo identificador de registro
                File.getRecord().setRecordId(ACRecord.uniqueRecordId(db));

                // Orden de almacenamiento
                File.getRecord().setSorting(DAO.selectNextSorting(db));

                // RecordPayload Id
                File.getRecordPayload().setRecordPayloadId(ACRecordPayload.uniqueRecordPayloadId(db));
            }
        }

        // A title equal to the current one gets " (2)" appended, e.g. "Door" becomes "Door (2)".
        // This applies only to a duplicate. A null title is stored as null.
        if (Duplicate && Title != null && Title.equals(File.getRecord().getTitle())) {
            Title = Title + " (2)";
        }

        File.getRecord().setTitle(Title);
        File.getRecord().setSubtitle(Subtitle);
        File.getRecord().setCaption(Caption);
        File.getRecord().setDate1(Date1);

        // Saves under whatever ids the record and payload now hold, including the new ones
        // assigned for a duplicate.
        return File.save(db);
    }

    final void delete(SQLiteDatabase db) throws ACException {
        Date date = new Date();

        // Tabla Records
        ACDAORecord DAO = new ACDAORecord();
        // Both rows get the same delete date and are written through updateModelObject.
        getRecord().setDeleteDate(date);
        DAO.updateModelObject(db, getRecord());

        // Tabla RecordPayloads
        ACDAORecordPayload DAOP = new ACDAORecordPayload();
        getRecordPayload().setDeleteDate(date);
        DAOP.updateModelObject(db, getRecordPayload());
    }

    /**
     * Filtro: contiene cada uno de los elementos del filtro con su valor (puede estar vacío)
     */
    private static List<ACFile> selectRecordElementsFiles(SQLiteDatabase db, Set<ACRecordElement> Filter, boolean Read, boolean Write, boolean Save, boolean Reception, Boolean HiddenType, Boolean SortType, String Limit
    ) {
        // Tabla Records
        ACDAORecord DAORecord = new ACDAORecord();

        // Registros de configuración referenciados por los elementos del filtro
        List<ACRecord> configurationRecords = DAORecord.selectRecordElementsConfigurationRecords(db, Filter, null, null, null);

        // Registros referenciados por los registros de configuración
        List<ACRecord> Records = DAORecord.selectConfigurationRecordsRecords(db, configurationRecords, null, null, null);

        // Chain: filter elements, then the configuration records they reference, then the records
        // referencing those configurations, then their files.
        return selectRecordsFiles(db, Records, Read, Write, Save, Reception, HiddenType, SortType, Limit);
    }

    /**
     * Filtro: contiene los elementos comunes de la seleccion del filtro
     */
    public static List<ACFile> selectCommonElementsFiles(SQLiteDatabase db, Set<ACCommonElement> Filter, boolean Read, boolean Write, boolean Save, boolean Reception, Boolean HiddenType, Boolean SortType, String Limit
    ) {
        // Tabla Records
        ACDAORecord DAORecord = new ACDAORecord();

        // Registros de configuración referenciados por los elementos del filtro
        List<ACRecord> configurationRecords = DAORecord.selectCommonElementsConfigurationRecords(db, Filter, null, null, null);

        // Registros referenciados por los registros de configuración
        List<ACRecord> Records = DAORecord.selectConfigurationRecordsRecords(db, configurationRecords, null, null, null);

        return selectRecordsFiles(db, Records, Read, Write, Save, Reception, HiddenType, SortType, Limit);
    }

    static List<ACFile> selectRecordsFiles(SQLiteDatabase db, Collection<ACRecord> Records, boolean Read, boolean Write, boolean Save, boolean Reception, Boolean HiddenType, Boolean SortType, String Limit
    ) {
        // Tabla RecordPayloads
        ACDAORecordPayload DAORP = new ACDAORecordPayload();

        // Contenidos de los registros recibidos
        List<ACRecordPayload> recordPayloadsFiles = DAORP.selectRecordsRecordPayloads(db, Records, Read, Write, Save, Reception, SortType, null);

        // Selección de registros referenciados de la lista de contenidos obtenida
        List<ACFile> Files = new ArrayList<ACFile>();
        // Payloads are fetched first, in the order SortType gives. Each one is then paired with
        // its record.
        if (recordPayloadsFiles.size() > 0) {
            // Filtro para retornar como máximo los ficheros indicados: inicialización
            int LimitInt = 0;
            if (Limit != null) {
                // A non-numeric Limit makes parseInt throw NumberFormatException.
                LimitInt = Integer.parseInt(Limit);
            }

            // Tabla Records
            ACDAORecord DAO = new ACDAORecord();
            ACRecord Record = null;
            for (ACRecordPayload recordPayloadFile : recordPayloadsFiles) {
                // Filtro para retornar como máximo los ficheros indicados: selección
                if (Limit != null) {
                    // Each payload examined uses one slot. With Limit "3" the fourth payload
                    // brings the counter to -1 and stops the loop. Limit "0" returns an empty
                    // list. Payloads dropped for having no record still use a slot.
                    --LimitInt;
                    if (LimitInt < 0) {
                        break;
                    }
                }

                // Obtención de Registro correspondiente del contenido
                Record = DAO.selectRecordPayloadRecord(db, recordPayloadFile, HiddenType);
                if (Record != null) {
                    Files.add(new ACFile(Record, recordPayloadFile));
                }
            }
        }
        return Files;
    }

    //endregion

    //region Auxiliary

    private boolean equalsToFile(ACFile Obj) {
        return getRecord().equals(Obj.getRecord()) && getRecordPayload().equals(Obj.getRecordPayload());
    }

    /**
     * Backups are picked by their latest date, so two saves in the same millisecond must not tie.
     */
    private static synchronized Date nextSaveDate() {
        sLastSaveTime = Math.max(System.currentTimeMillis(), sLastSaveTime + 1);
        return new Date(sLastSaveTime);
    }

    /**
     * Configuration records keep their dates. Other records refresh the update date once they have
     * an insert date; otherwise the insert date is stamped. The payload follows the same rule.
     */
    private void updateDates(Date date) {
        // Tabla Records
        if (!getRecord().isConfiguration()) {
            if (getRecord().getInsertDate() != null) {
                getRecord().setUpdateDate(date);
            } else {
                getRecord().setInsertDate(date);
            }
        }

        // Tabla RecordPayloads
        if (getRecordPayload().getInsertDate() != null) {
            getRecordPayload().setUpdateDate(date);
        } else {
            getRecordPayload().setInsertDate(date);
        }

        // Carga útil
        if (getRecordPayload().getReadDate() != null) {
            getRecordPayload().setReadDate(date);
        } else if (getRecordPayload().getWriteDate() != null) {
            getRecordPayload().setWriteDate(date);
        } else if (getRecordPayload().getSaveDate() != null) {
            getRecordPayload().setSaveDate(date);
        }
    }

    //endregion
}
