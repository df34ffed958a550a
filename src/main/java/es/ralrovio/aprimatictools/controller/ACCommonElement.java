/*
 * Immutable value describing one common element by id, index, byte size, type and filter flag,
 * with equality and hashing based on the id alone. Its payload hex string is fetched from the
 * ACDataManager singleton by type and must hold exactly two characters per byte of size.
 * getSelectedSettingsTitles builds on getSelectedSettings, which does four things: it loads this
 * element's row by id, reads its settings, keeps those whose availability accepts the payload, and
 * translates them unless the language code is en. The nested enum maps the five type codes 1 to 5
 * to and from their tag strings.
 */
package es.ralrovio.aprimatictools.controller;

import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Defines a common element.
 */
public final class ACCommonElement  {

    /**
     * Identifies the common element contained.
     */
    private final int ACId;
    /**
     * Identifies the common element index in its containing structure.
     */
    private final int ACIndex;
    /**
     * Identifies the common element size.
     */
    private final int ACSize;
    /**
     * Identifies the common element type.
     */
    private final int ACType;

    /**
     * Identifies if this element is a filter in its structure or not.
     */
    private final boolean ACFilter;

    /**
     * Rejects a negative id or index, and a size of zero or less, with IllegalArgumentException.
     * The type is stored unchecked, so it need not pass ACCommonElementType.isValid.
     */
    public ACCommonElement(int id, int index, int size, int type, boolean isFilter) {

        if (id < 0) {
            throw new IllegalArgumentException("Common element id must be non negative");
        }

        if (index < 0) {
            throw new IllegalArgumentException("Common element index must be non negative");
        }

        if (size <= 0) {
            throw new IllegalArgumentException("Common element size must be positive");
        }

        this.ACId = id;
        this.ACIndex = index;
        this.ACSize = size;
        this.ACType = type;
        this.ACFilter = isFilter;
    }

    @Override
    public boolean equals(Object element) {

        // Equality delegates to equalsToElement, so two elements with the same id are equal even
        // if their index, size, type or filter flag differ.
        return element == this || element != null && element instanceof ACCommonElement
                && equalsToElement((ACCommonElement) element);
    }

    @Override
    public int hashCode() {
        // Hashing by id alone matches equals, which also compares only ids, so equal elements
        // always share a hash code.
        return getId();
    }

    //*********************************************************************************************
    //********************************************* ID ********************************************
    //*********************************************************************************************

    public final int getId() {
        return ACId;
    }

    //*********************************************************************************************
    //*********************************************************************************************
    //*********************************************************************************************



    //*********************************************************************************************
    //******************************************* INDEX *******************************************
    //*********************************************************************************************

    public final int getIndex() {
        return ACIndex;
    }

    //*********************************************************************************************
    //*********************************************************************************************
    //*********************************************************************************************



    //*********************************************************************************************
    //******************************************** SIZE *******************************************
    //*********************************************************************************************

    public final int getSize() {
        return ACSize;
    }

    //*********************************************************************************************
    //*********************************************************************************************
    //*********************************************************************************************



    //*********************************************************************************************
    //******************************************* TYPE ********************************************
    //*********************************************************************************************

    public final int getType() {
        return ACType;
    }

    //*********************************************************************************************
    //*********************************************************************************************
    //*********************************************************************************************



    //*********************************************************************************************
    //****************************************** IS FILTER ****************************************
    //*********************************************************************************************

    public final boolean isFilter() {
        return ACFilter;
    }

    //*********************************************************************************************
    //*********************************************************************************************
    //*********************************************************************************************



    //*********************************************************************************************
    //*********************************** GET HEX PAYLOAD VALUE ***********************************
    //*********************************************************************************************

    //Get the common element hex payload value from the data manager; two hex characters per byte.
    public final String getPayloadValue() {

        String hex;

        //Put the common elements.
        hex = ACDataManager.getInstance().getCommonElementPayloadValue(getType());

        // Each payload byte is two hex characters, so a size of 3 needs a 6-character string. Any
        // other length means the data manager and this element disagree, and an AssertionError is
        // raised.
        if (hex.length() == getSize() * 2) {
            return hex;
        }

        throw new AssertionError("Invalid logic");

    }

    //*********************************************************************************************
    //*********************************************************************************************
    //*********************************************************************************************



    //*********************************************************************************************
    //*********************************** GET SELECTED SETTINGS ***********************************
    //*********************************************************************************************

    //This method gets the titles of the selected settings, comma separated.
    public final String getSelectedSettingsTitles(SQLiteDatabase sqLiteDatabase) {

        StringBuilder titles = new StringBuilder();

        // getSelectedSettings queries the database on every call, so repeated calls repeat the
        // element, setting and language lookups.
        for (ACSetting setting : getSelectedSettings(sqLiteDatabase)) {
            // Each title gets a trailing comma and space that the return strips, so Open, Close,
            // becomes Open, Close, and no settings give an empty string. Titles follow HashSet
            // iteration order, which is not sorted.
            titles.append(setting.getTitle()).append(", ");
        }

        //Remove the trailing ", ".
        return titles.length() == 0 ? "" : titles.substring(0, titles.length() - ", ".length());

    }

    //This method gets the settings selected from the passed common element.
    private Set<ACSetting> getSelectedSettings(SQLiteDatabase sqLiteDatabase) {

        // Both DAOs are created fresh for each call and are not kept as state.
        ACDAOElement DAOElement;
        ACDAOSetting DAOSetting;

        DAOElement = new ACDAOElement();

        // The element row must exist for this id; a null result raises AssertionError rather than
        // yielding no settings.
        ACElement element = DAOElement.selectElement(sqLiteDatabase, getId());

        if (element == null) {
            throw new AssertionError("Invalid logic");
        }

        // A set, so a setting equal under ACSetting's equals is kept only once.
        Set<ACSetting> selectedParentSettings = new HashSet<>();

        // The payload is read once here and reused for every setting in the loop below.
        String payloadValue = this.getPayloadValue();
        List<ACSetting> payloadSettings;

        DAOSetting = new ACDAOSetting();
        // Settings are loaded for this one element only, passed as a singleton collection, with
        // the remaining arguments given as false and nulls.
        payloadSettings = DAOSetting.selectElementsSettings(sqLiteDatabase, Collections.singleton(element),
                false, null, null, null, null);

        //Filter settings.
        for (ACSetting setting : payloadSettings) {
            // Only settings whose payload availability the ACProgrammerUtils check accepts against
            // this element's current payload are kept.
            if (ACProgrammerUtils.isAvailableValue(payloadValue, setting.getPayloadValueAvailability())) {
                selectedParentSettings.add(setting);
            }
        }

        //Translate or not all settings received.
        String languageCode = null;
        try {
            // The language code is looked up on each call through the ACPreferenceManager
            // singleton, using the same database.
            languageCode = ACPreferenceManager.getInstance().getLanguageCode(sqLiteDatabase);
        } catch (ACException e) {
            // A checked ACException becomes an AssertionError carrying the root cause's message,
            // or the text assertion error when getRootCause finds none.
            Throwable cause = ACException.getRootCause(e);
            String mssg = (cause == null ? "assertion error" : cause.getMessage());
            throw new AssertionError(mssg);
        }

        // Settings are left as loaded when the language code is en; for any other code the set is
        // handed to translateSettings before being returned.
        if (!languageCode.equals("en")) {
            new ACDAOSetting().translateSettings(sqLiteDatabase, selectedParentSettings, languageCode);
        }

        return selectedParentSettings;
    }

    //Elements are equal when their ids match.
    private boolean equalsToElement(ACCommonElement common) {
        return this.getId() == common.getId();
    }

    //*********************************************************************************************
    //*********************************************************************************************
    //*********************************************************************************************


    //*********************************************************************************************
    //******************************* ACCOMMON ELEMENT TYPES ENUM *******************************
    //*********************************************************************************************

    //These enums are synchronized with the elements tags.
    public enum ACCommonElementType {
        /**
         * The numeric codes 1 to 5 are the type values that getPayloadValue passes to the data
         * manager; getTag gives each one its tag string.
         */
        DOOR_NUMBER(1),
        COMMAND_TYPE(2),
        COMMAND(3),
        DOOR_MODEL(4),
        TECHNICAL_PASSWORD(5);

        private final int ACValue;

        ACCommonElementType(int value) {
            this.ACValue = value;
        }

        public int getValue() {
            return ACValue;
        }

        //Get the int value together with the tag passed.
        public static int getValue(ACElement element) {
            // Looks the type up through the element's tag, so an unknown tag throws the same
            // IllegalArgumentException.
            return getValue(element.getTag());
        }

        /**
         * Compares the tag against getTag of each constant in declaration order and returns the
         * first match, so door_model gives 4. A null or unknown tag, including one that differs
         * only in case, throws IllegalArgumentException.
         */
        public static int getValue(String tag) {

            if (tag != null) {
                if (tag.equals(ACCommonElementType.getTag(DOOR_NUMBER.getValue()))) {
                    return DOOR_NUMBER.getValue();
                } else if (tag.equals(ACCommonElementType.getTag(COMMAND_TYPE.getValue()))) {
                    return COMMAND_TYPE.getValue();
                } else if (tag.equals(ACCommonElementType.getTag(COMMAND.getValue()))) {
                    return COMMAND.getValue();
                } else if (tag.equals(ACCommonElementType.getTag(DOOR_MODEL.getValue()))) {
                    return DOOR_MODEL.getValue();
                } else if (tag.equals(ACCommonElementType.getTag(TECHNICAL_PASSWORD.getValue()))) {
                    return TECHNICAL_PASSWORD.getValue();
                }
            }

            throw new IllegalArgumentException("Cannot find the valid element type for tag: " + tag);
        }

        /**
         * Inverse of getValue(String): maps a code to its fixed tag, so 3 gives command, and any
         * code outside 1 to 5 throws IllegalArgumentException.
         */
        static String getTag(int elementType) {
            if (elementType == DOOR_NUMBER.getValue()) {
                return "door_number";
            } else if (elementType == COMMAND_TYPE.getValue()) {
                return "command_type";
            } else if (elementType == COMMAND.getValue()) {
                return "command";
            } else if (elementType == DOOR_MODEL.getValue()) {
                return "door_model";
            } else if (elementType == TECHNICAL_PASSWORD.getValue()) {
                return "technical_password";
            }

            throw new IllegalArgumentException("Cannot find the valid element tag for type: " + elementType);
        }

        public static boolean isValid(int commonElement) {
            // Unlike getTag, this checks a code without throwing: it is true only for 1 to 5, so 0
            // or 6 give false.
            return (commonElement == DOOR_NUMBER.getValue() || commonElement == COMMAND_TYPE.getValue() ||
                    commonElement == COMMAND.getValue() || commonElement == DOOR_MODEL.getValue() ||
                    commonElement == TECHNICAL_PASSWORD.getValue());
        }
    }

    //*********************************************************************************************
    //*********************************************************************************************
    //*********************************************************************************************
}
