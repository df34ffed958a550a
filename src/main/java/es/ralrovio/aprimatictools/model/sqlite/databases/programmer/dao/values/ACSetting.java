package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import android.content.ContentValues;
import android.database.Cursor;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Final view of a programmer setting that keeps a current payload value alongside the declared
 * default and availability. Getters are final and setters are package-private (except title,
 * subtitle and caption), so only classes in this package can change the declared data. The current
 * value is checked against the availability on every change.
 */
public final class ACSetting extends ACProgrammerSetting {

    /**
     * Value of the setting contained within the programmer settings XML file.
     */
    private String ACPayloadValue;

    /**
     * Creates a new instance.
     *
     * @param contentValues The content values that define the new instance.
     */
    public ACSetting(ContentValues contentValues) {
        // ACPayloadValue has no field initializer, so a value stored through an overridden setter
        // while super() runs is kept. Adding "= null" would erase it once super() returns. Until
        // something sets it, getPayloadValue throws AssertionError.
        super(contentValues);
    }

    /**
     * Creates a new instance from a table row.
     *
     * @param row Cursor placed in the target data row.
     */
    public ACSetting(Cursor row) {
        super(row);
    }

    /**
     * Creates a new instance from a JSON object.
     *
     * @param jObject The JSON object that defines the new instance.
     */
    public ACSetting(JSONObject jObject) {
        super(jObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object object) {

        // Only the superclass state takes part in equality. The private current payload value does
        // not, so two settings that differ only in their current value are equal. Keep hashCode
        // delegating the same way.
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
     * Gets the setting's identifier.
     *
     * @return The setting identifier or "null" if the setting has not been loaded.
     */
    @Override
    public final Integer getSettingId() {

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
     * Gets the element that owns the setting.
     *
     * @return The parent element identifier or "null" if the setting has not been loaded.
     */
    @Override
    public final Integer getElementId() {

        return super.getElementId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setElementId(Integer elementId) {

        super.setElementId(elementId);
    }

    /**
     * Gets the parent of the setting.
     * As the setting is a variable, it has the identifier of the variable to which it belongs. If the setting is of type
     * "group", it has the identifier of its parent group, or "null" if it has no parent.
     *
     * @return The parent of the setting or "null" if the setting has not been loaded or if it has no parent.
     */
    @Override
    public final Integer getParentSettingId() {

        return super.getParentSettingId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setParentSettingId(Integer parentSettingId) {

        super.setParentSettingId(parentSettingId);
    }

    /**
     * Gets the widget whose interface represents the setting.
     *
     * @return The widget identifier or "null" if the setting has not been loaded.
     */
    @Override
    public final Integer getWidgetId() {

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
     * Gets the values that the setting can have. This definition is established in the database
     * programmer settings, although the setting value can change within the range of this
     * declaration.
     *
     * This value is established in the programmer and defines the accepted values for the given
     * setting.
     *
     * Throws AssertionError if it has not been declared.
     *
     * @return The values that the setting can have, which has been declared in the programmer settings.
     */
    @Override
    public final String getPayloadValueAvailability() {

        // A missing availability is treated as a logic error. AssertionError is an Error, so
        // callers catching ACException or Exception will not intercept it.
        String payloadValueAvailability = super.getPayloadValueAvailability();

        if (payloadValueAvailability == null) {
            throw new AssertionError("Invalid logic");
        }

        return payloadValueAvailability;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setPayloadValueAvailability(String payloadValueAvailability) {

        super.setPayloadValueAvailability(payloadValueAvailability);
    }

    /**
     * Gets the default value of the setting. This default value is established in the programmer
     * and, if not specified, the current value of the setting is returned.
     *
     * May throw AssertionError.
     *
     * @return The default value of the setting.
     */
    @Override
    public final String getDefaultPayloadValue() {

        String defaultPayloadValue;

        if (super.getDefaultPayloadValue() != null) {
            defaultPayloadValue = super.getDefaultPayloadValue();
        } else {
            // Without a declared default, the current value stands in. getPayloadValue throws by
            // itself if that is also unset.
            defaultPayloadValue = getPayloadValue();
        }

        if (defaultPayloadValue == null) {
            throw new AssertionError("Invalid logic");
        }

        return defaultPayloadValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setDefaultPayloadValue(String defaultPayloadValue) {

        // The new default is stored before the reset so that getResetPayloadValue reads it. The
        // current value is therefore overwritten every time a default is set.
        super.setDefaultPayloadValue(defaultPayloadValue);

        try {
            // If the reset value equals the value already held, setPayloadValue returns early and
            // does no validation.
            resetPayloadValue();
        } catch (ACException e) {
            // This setter cannot declare the checked ACException, so a failed reset surfaces as an
            // AssertionError carrying the root cause's message.
            Throwable exception = ACException.getRootCause(e);
            throw new AssertionError(exception != null ? exception.getMessage() : "assertion error");
        }
    }

    /**
     * Does the setting start opened by default?.
     *
     * @return True if the setting open by default.
     */
    @Override
    protected final Boolean getOpenByDefault() {

        return super.getOpenByDefault();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setOpenByDefault(Boolean openByDefault) {

        super.setOpenByDefault(openByDefault);
    }

    /**
     * Does the setting start opened by default?
     *
     * @return True if the setting is opened by default.
     */
    @Override
    public final boolean isOpenByDefault() {

        return super.isOpenByDefault();
    }

    /**
     * Refers to group settings (by identifier) whose elements should be mutually exclusive.
     *
     * @return True if the group has its children settings with mutually exclusive selection.
     */
    @Override
    protected final Boolean getSingleSelection() {

        return super.getSingleSelection();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setSingleSelection(Boolean singleSelection) {

        super.setSingleSelection(singleSelection);
    }

    /**
     * Does the group have its children settings with mutually exclusive selection?
     *
     * @return True if the group has its children settings with mutually exclusive selection.
     */
    @Override
    public final boolean isSingleSelection() {

        return super.isSingleSelection();
    }

    /**
     * Is the setting hidden from the user?.
     *
     * @return True if the setting is hidden from the user.
     */
    @Override
    protected final Boolean getHidden() {

        return super.getHidden();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setHidden(Boolean hidden) {

        super.setHidden(hidden);
    }

    /**
     * Is the setting hidden from the user?.
     *
     * @return True if the setting is hidden from the user.
     */
    @Override
    public final boolean isHidden() {

        return super.isHidden();
    }

    /**
     * Is the setting able to change its value or is it used for other purposes?.
     *
     * @return True if the setting value can be changed by the user or false if it is used for other purposes.
     */
    @Override
    protected final Boolean getEditable() {

        return super.getEditable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setEditable(Boolean editable) {

        super.setEditable(editable);
    }

    /**
     * Is the setting able to be edited by the user?.
     *
     * @return True if the setting is able to be edited by the user.
     */
    @Override
    public final boolean isEditable() {

        return super.isEditable();
    }

    /**
     * Api method.
     * Gets if the setting must be enabled or disabled by default.
     *
     * @return True if the setting must be enabled by default, false otherwise.
     */
    @Override
    protected final Boolean getEnabled() {

        return super.getEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setEnabled(Boolean enabled) {

        super.setEnabled(enabled);
    }

    /**
     * Api method.
     * Gets if the setting must be enabled or disabled by default.
     *
     * @return True if the setting must be enabled, false otherwise.
     */
    @Override
    protected final boolean isEnabled() {

        return super.isEnabled();
    }

    /**
     * Serial for the presentation of the variable.
     *
     * @return The sequential order for the display of the variable
     */
    @Override
    protected final Integer getSorting() {

        return super.getSorting();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setSorting(Integer sorting) {

        super.setSorting(sorting);
    }

    /**
     * You can use an alpha-numeric tag to call the setting.
     *
     * @return The setting's tag, or "null" if it has not been set.
     */
    @Override
    public final String getTag() {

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
     * Internal name (used in the setup file).
     *
     * @return Internal name.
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
     * Gets the unit of measurement for the variable. This information is shown to the user when
     * editing the field. It is also used as a condition for the variables and in the conversions
     * between unit systems (metric, imperial, etc).
     *
     * @return The unit of measurement of the setting or "null" if no unit is defined.
     */
    @Override
    public final String getUnitOfMeasure() {

        return super.getUnitOfMeasure();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setUnitOfMeasure(String unit) {

        super.setUnitOfMeasure(unit);
    }

    /**
     * Gets the base value that sets the minimum base of the unit of measurement of the parameter.
     *
     * @return The base value for the unit of measurement of the setting, or "null" if it is not defined.
     */
    @Override
    public final Integer getBaseValue() {

        return super.getBaseValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setBaseValue(Integer baseValue) {

        super.setBaseValue(baseValue);
    }

    /**
     * Gets the step value between unit of measurement of the parameter.
     *
     * @return The value of the step between the unit of measurement of the setting, or "null" if it is not defined.
     */
    @Override
    public final Integer getUnitStep() {

        return super.getUnitStep();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setUnitStep(Integer unitStep) {

        super.setUnitStep(unitStep);
    }

    /**
     * Gets the step power useable between multiple of the base value of the unit of measurement of the parameter.
     *
     * @return The value of the step power between the unit of measurement of the setting.
     */
    @Override
    public final Integer getPowerStep() {

        return super.getPowerStep();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setPowerStep(Integer powerStep) {

        super.setPowerStep(powerStep);
    }

    /**
     * Gets the in-context settings title translation.
     *
     * @return The in-context title translation of the setting in the current active language or "null" if it has not been set.
     */
    @Override
    public final String getTitle() {

        return super.getTitle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setTitle(String title) {

        // Unlike the other setters, the translated texts are public, so code outside this package
        // can replace them.
        super.setTitle(title);
    }

    /**
     * Gets the in-context settings subtitle translation.
     *
     * @return The in-context subtitle translation of the setting in the current active language or "null" if it has not been set.
     */
    @Override
    public final String getSubtitle() {

        return super.getSubtitle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setSubtitle(String subtitle) {

        super.setSubtitle(subtitle);
    }

    /**
     * Gets the in-context settings caption translation.
     *
     * @return The in-context caption translation of the setting in the current active language or "null" if it has not been set.
     */
    @Override
    public final String getCaption() {

        return super.getCaption();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCaption(String caption) {

        super.setCaption(caption);
    }

    /**
     * Api method.
     * Date 1. Usage will depend on the implementation.
     *
     * @return Get {@link Date} object or "null" if it has not been set.
     */
    @Override
    protected final Date getDate1() {

        return super.getDate1();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setDate1(Object date) {

        super.setDate1(date);
    }

    /**
     * Api method.
     * Date 2. Usage will depend on the implementation.
     *
     * @return Get {@link Date} object or "null" if it has not been set.
     */
    @Override
    protected final Date getDate2() {

        return super.getDate2();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setDate2(Object date) {

        super.setDate2(date);
    }

    /**
     * Api method.
     * Date 3. Usage will depend on the implementation.
     *
     * @return Get {@link Date} object or "null" if it has not been set.
     */
    @Override
    protected final Date getDate3() {

        return super.getDate3();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setDate3(Object date) {

        super.setDate3(date);
    }

    /**
     * Api method.
     * Link 1. Usage will depend on the implementation.
     *
     * @return The link value or "null" if it has not been set.
     */
    @Override
    protected final String getLink1() {

        return super.getLink1();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setLink1(String link) {

        super.setLink1(link);
    }

    /**
     * Api method.
     * Link 2. Usage will depend on the implementation.
     *
     * @return The link value or "null" if it has not been set.
     */
    @Override
    protected final String getLink2() {

        return super.getLink2();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setLink2(String link) {

        super.setLink2(link);
    }

    /**
     * Api method.
     * Link 3. Usage will depend on the implementation.
     *
     * @return The link value or "null" if it has not been set.
     */
    @Override
    protected final String getLink3() {

        return super.getLink3();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setLink3(String link) {

        super.setLink3(link);
    }

    /**
     * Gets the current value of the setting.
     *
     * May throw AssertionError.
     *
     * @return The current string value of the setting.
     */
    public final String getPayloadValue() {
        
        // Null means no value has been set or reset yet. Reading it then is a logic error, not an
        // empty value.
        String currentPayloadValue = ACPayloadValue;
        if (currentPayloadValue == null) {
            throw new AssertionError("Invalid logic");
        }

        return currentPayloadValue;
    }

    /**
     * Sets the new setting value.
     *
     * @param payloadValue The new setting value.
     * @throws ACException Throws {@link ACException} if the payload value is not valid payload value.
     */
    public final void setPayloadValue(String payloadValue) throws ACException {

        String currentPayloadValue = this.ACPayloadValue;
        // Setting the same value again returns before validation, so a value already held stays
        // accepted even if the availability has changed since.
        if (currentPayloadValue != null && currentPayloadValue.equals(payloadValue)) {
            return;
        }

        // getPayloadValueAvailability throws AssertionError when no availability is declared, so
        // in that state this method fails with an Error rather than ACException.
        if (!ACProgrammerUtils.isAvailableValue(payloadValue, getPayloadValueAvailability())) {
            throw new ACException("This setting does not allow this payload value",
                                  ACException.ACExceptionCode.INVALID_PAYLOAD.getValue(),
                                  null);
        }

        // Assigned only after validation passes. On ACException the previous value is kept.
        this.ACPayloadValue = payloadValue;
    }

    /**
     * Resets the default setting value.
     * 
     * @throws ACException Exception or error thrown if the default value is not valid default value. 
     */
    public void resetPayloadValue() throws ACException {

        // The target is the declared default or else the minimum available value, never the
        // current value. Unlike getDefaultPayloadValue, a reset therefore always moves to a value
        // derived from the programmer declaration.
        setPayloadValue(getResetPayloadValue());
    }

    /**
     * Get the reset payload value from the programmer settings.
     * 
     * May throw AssertionError.
     * 
     * @return The reset payload value.
     */
    private String getResetPayloadValue() {
        
        // Falls back to the minimum available value when no default value is declared.
        String resetPayloadValue = super.getDefaultPayloadValue() != null ? super.getDefaultPayloadValue() :
            ACProgrammerUtils.getMinimumAvailableValue(getPayloadValueAvailability());

        // Comprobación de invariante.
        if (!ACProgrammerUtils.isAvailableValue(resetPayloadValue, getPayloadValueAvailability())) {
            // A declared default outside the availability stops here with AssertionError, before
            // setPayloadValue could throw ACException.
            throw new AssertionError("Data inconsistency");
        }

        return resetPayloadValue;
    }
}
