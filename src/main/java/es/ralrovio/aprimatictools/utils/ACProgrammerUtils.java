/*
 * Static helpers that translate between a fixed-length vendor payload, held as a hex string with
 * two characters per byte, and the elements and settings stored in the programmer database.
 * Availability strings are ';'-separated lists of hex values or "min:max" ranges, and they are
 * parsed for validation, membership, extremes and bit masks. The payload code reads element slices
 * by byte index and size, merges setting values into them with bitwise OR, filters values through
 * availability masks, and builds default payloads from filter record elements and default settings
 * fetched through DAO objects. A second group encodes a user password into a payload by writing
 * each character's index in a character table with a fixed bit width, and decodes it back. The
 * only shared state is the lazily computed bit width per password character.
 */
package es.ralrovio.aprimatictools.utils;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import es.ralrovio.aprimatictools.configurations.ACConfigurations;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.constants.ACProgrammerDatabaseConstants;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAORecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOSetting;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACSetting;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds only static members; the private constructor below prevents instances.
 */
public final class ACProgrammerUtils
{
	/**
	 * Bits needed per password character; null until getMinimumPasswordBitCountPerCharacter first
	 * computes it, then reused by both encoding and decoding.
	 */
	private static Integer ACMinimumPasswordBitCountPerCharacter;



	// ----------------------------------------------------- Constructors ------------------------------------------------------
	private ACProgrammerUtils()
	{
		
	}



	// ----------------------------------------------------- Common methods ------------------------------------------------------
	public static boolean isAvailableValue(String value, String valueAvailability)
	{
		// A value is available if any ';' component accepts it, so each component is tested
		// recursively and the first match returns true. Validation happens per component, so an
		// invalid component after a matching one is never checked.
		if (valueAvailability.contains(";")) {
			String[] valueAvailabilityComponents = valueAvailability.split(";");

			for (String valueAvailabilityComponent : valueAvailabilityComponents) {
				if (isAvailableValue(value, valueAvailabilityComponent)) {
					return true;
				}
			}

			return false;
		}

		// A single component is either one hex value or a "min:max" range, and isValidAvailability
		// also requires the range's lower limit not to exceed its upper one.
		if (! isValidAvailability(valueAvailability)) {
			throw new IllegalArgumentException("Invalid availability");
		}

		// Comparison uses the numbers from toDecimalInt, but the string widths must also agree, so
		// a one-character value is rejected against two-character limits instead of being
		// compared.
		int valueDecimalValue = ACConversionUtils.toDecimalInt(value);

		// Range case: true when the value's number lies between both limits' numbers, inclusive.
		// With "10:1F", a two-character value passes when its number is neither below that of "10"
		// nor above that of "1F"; a value of any other width throws.
		if (valueAvailability.contains(":")) {
			String[] valueAvailabilityLimits = valueAvailability.split(":");

			for (String limit : valueAvailabilityLimits) {
				if (value.length() != limit.length()) {
					throw new IllegalArgumentException("Invalid availability");
				}
			}

			return (! (ACConversionUtils.toDecimalInt(valueAvailabilityLimits[0]) > valueDecimalValue
							|| ACConversionUtils.toDecimalInt(valueAvailabilityLimits[1]) < valueDecimalValue));
		}

		// Single-value case: same width required, then equality of the converted numbers rather
		// than of the strings.
		if (value.length() != valueAvailability.length()) {
			throw new IllegalArgumentException("Invalid availability");
		}

		return (valueDecimalValue == ACConversionUtils.toDecimalInt(valueAvailability));
	}

	/**
	 * Tells whether the number zero is allowed, with the same recursive ';' handling as
	 * isAvailableValue. For a range only the lower limit is compared with zero.
	 */
	public static boolean isAvailableZeroValue(String valueAvailability)
	{
		if (valueAvailability.contains(";")) {
			String[] valueAvailabilityComponents = valueAvailability.split(";");

			for (String valueAvailabilityComponent : valueAvailabilityComponents) {
				if (isAvailableZeroValue(valueAvailabilityComponent)) {
					return true;
				}
			}

			return false;
		}

		if (! isValidAvailability(valueAvailability)) {
			throw new IllegalArgumentException("Invalid availability");
		}

		if (valueAvailability.contains(":")) {
			String[] valueAvailabilityLimits = valueAvailability.split(":");
			return (ACConversionUtils.toDecimalInt(valueAvailabilityLimits[0]) == 0);
		}

		return (ACConversionUtils.toDecimalInt(valueAvailability) == 0);
	}

	/**
	 * Turns each ';' component into a bit mask in BitSet.valueOf order, where bit n is bit n % 8
	 * of byte n / 8, returning one mask per component in the same order. Unlike the other
	 * availability methods it does not validate the string first.
	 */
	private static BitSet[] getAvailableValuesBitSets(String valueAvailability)
	{
		String[] allValues;

		if (valueAvailability.contains(";")) {
			allValues = valueAvailability.split(";");
		} else {
			allValues = new String[] {valueAvailability};
		}

		int position = 0;
		BitSet[] bitSets = new BitSet[allValues.length];

		for (String allValue : allValues) {
			BitSet bits;

			// A range becomes a contiguous run of bits, not a numeric interval: from the lowest
			// set bit of the lower limit to the highest set bit of the upper limit. If the limits
			// convert to bytes {0x02} and {0x10}, bits 1 through 4 are set.
			if (allValue.contains(":")) {
				String[] rangeOfValues = allValue.split(":");
				BitSet minValueBitSet = BitSet.valueOf(ACConversionUtils.toByteArray(rangeOfValues[0]));
				BitSet maxValueBitSet = BitSet.valueOf(ACConversionUtils.toByteArray(rangeOfValues[1]));
				int fromIndex = minValueBitSet.nextSetBit(0);

				// nextSetBit returns -1 for an all-zero lower limit, so the run then starts at bit
				// 0.
				if (fromIndex <= 0) {
					fromIndex = 0;
				}

				// If the upper limit has no set bits the loop below never runs and the run is just
				// bit fromIndex.
				int toIndex = fromIndex;

				int nextSetBit = maxValueBitSet.nextSetBit(0);

				while (nextSetBit >= 0) {
					toIndex = nextSetBit;
					nextSetBit = maxValueBitSet.nextSetBit(nextSetBit+1);
				}

				// The constructor argument only sizes the set; the loop decides which bits are
				// set, including toIndex itself.
				BitSet rangeOfValuesBitSet = new BitSet(toIndex);

				for (int i = fromIndex; i <= toIndex; i++) {
					rangeOfValuesBitSet.set(i);
				}

				bits = rangeOfValuesBitSet;
			} else {
				// A single value keeps its own bit pattern.
				bits = BitSet.valueOf(ACConversionUtils.toByteArray(allValue));
			}

			bitSets[position++] = bits;
		}

		return bitSets;
	}

	/**
	 * Returns the text of the component with the smallest converted value, taking a range's lower
	 * limit, so the original width is kept.
	 */
	public static String getMinimumAvailableValue(String valueAvailability)
	{
		return getAvailableValue(valueAvailability, false);
	}

	/**
	 * Mirror of the minimum: a range contributes its upper limit and the largest converted value
	 * wins.
	 */
	public static String getMaximumAvailableValue(String valueAvailability)
	{
		return getAvailableValue(valueAvailability, true);
	}

	public static boolean isValidAvailability(String valueAvailability)
	{
		// Valid means every ';' component is valid, a plain component is a hex string, and a ':'
		// component has exactly two hex limits whose converted values do not decrease. Equal limit
		// widths are not required here; isAvailableValue enforces widths against the value.
		if (valueAvailability.contains(";")) {
			String[] valueAvailabilityComponents = valueAvailability.split(";");

			for (String valueAvailabilityComponent : valueAvailabilityComponents) {
				if (! isValidAvailability(valueAvailabilityComponent)) {
					return false;
				}
			}
		} else if (! valueAvailability.contains(":")) {
			return ACConversionUtils.isHexadecimalString(valueAvailability);
		} else {
			String[] valueAvailabilityComponents = valueAvailability.split(":");

			// Anything other than exactly two parts around ':' is rejected.
			if (valueAvailabilityComponents.length != 2) {
				return false;
			}

			// Starts below every int so the first limit always passes; the second then fails when
			// it converts to less than the first, as in "20:10".
			int minimumValueLimit = Integer.MIN_VALUE;

			for (String valueAvailabilityComponent : valueAvailabilityComponents) {
				if (! isValidAvailability(valueAvailabilityComponent)) {
					return false;
				}

				int limitValue = ACConversionUtils.toDecimalInt(valueAvailabilityComponent);

				if (limitValue < minimumValueLimit) {
					return false;
				}

				minimumValueLimit = limitValue;
			}
		}

		return true;
	}

	/**
	 * For a list, each component yields its own extreme recursively and the best converted value
	 * is kept; strict comparisons keep the earlier component's text when two values tie.
	 */
	private static String getAvailableValue(String valueAvailability, boolean maximum)
	{
		if (valueAvailability.contains(";")) {
			String[] valueAvailabilityComponents = valueAvailability.split(";");
			String value = null;

			for (String valueAvailabilityComponent : valueAvailabilityComponents) {
				String currentValue = getAvailableValue(valueAvailabilityComponent, maximum);

				if (value == null) {
					value = currentValue;
				} else if (maximum) {
					if (ACConversionUtils.toDecimalInt(currentValue)
							> ACConversionUtils.toDecimalInt(value)) {
						value = currentValue;
					}
				} else {
					if (ACConversionUtils.toDecimalInt(currentValue)
						< ACConversionUtils.toDecimalInt(value)) {
						value = currentValue;
					}
				}
			}

			// Reachable only when the split yields no components, since the first component always
			// sets value.
			if (value == null) {
				throw new AssertionError("Failed to retrieve available value");
			}

			return value;
		}

		if (! isValidAvailability(valueAvailability)) {
			throw new IllegalArgumentException("Invalid availability");
		}

		// A range answers with its lower or upper limit text; a single value is both minimum and
		// maximum.
		if (valueAvailability.contains(":")) {
			String[] valueAvailabilityComponents = valueAvailability.split(":");

			if (maximum) {
				return valueAvailabilityComponents[1];
			}

			return valueAvailabilityComponents[0];
		} else {
			return valueAvailability;
		}
	}

	// ----------------------------------------------------- Payload ------------------------------------------------------
	public static byte[] getElementPayloadValueBytes(byte[] payloadValueBytes, int elementIndex, int elementSize)
	{
		// Copies elementSize bytes starting at byte elementIndex into a new array. A null or too
		// short payload gives a zero-filled array of elementSize bytes instead of failing, for
		// example a 4-byte payload read at index 3 with size 2.
		if (payloadValueBytes == null || payloadValueBytes.length < elementIndex + elementSize) {
			return getElementPayloadValueBytes(null, elementSize);
		}

		byte[] elementPayloadValueBytes = new byte[elementSize];

		System.arraycopy(payloadValueBytes, elementIndex, elementPayloadValueBytes,
						0, elementSize);

		return elementPayloadValueBytes;
	}

	public static byte[] getElementPayloadValueBytes(byte[] payloadValueBytes, int elementSize)
	{
		// Returns the caller's own array when its length already equals elementSize, so later
		// writes to the result reach that array; any other length yields a fresh zero array.
		if (payloadValueBytes == null || payloadValueBytes.length != elementSize) {
			return new byte[elementSize];
		}

		return payloadValueBytes;
	}

	public static String getElementPayloadValue(String payloadValue, int elementIndex, int elementSize)
	{
		// Hex text form of the byte slice: byte i occupies characters 2i and 2i+1, so index 2 and
		// size 1 on "A1B2C3D4" give "C3". A null or short payload yields the hex text of
		// elementSize zero bytes.
		if (payloadValue == null || payloadValue.length() < ((elementIndex + elementSize) * 2)) {
			return getElementPayloadValue(null, elementSize);
		}

		return payloadValue.substring(elementIndex * 2, ((elementIndex + elementSize) * 2));
	}

	public static String getElementPayloadValue(String payloadValue, int elementSize)
	{
		// The value is returned unchanged only when it has exactly two characters per byte of
		// elementSize.
		if (payloadValue == null || payloadValue.length() != elementSize * 2) {
			return ACConversionUtils.toHexadecimalString(new byte[elementSize]);
		}

		return payloadValue;
	}

	public static String replaceElementPayloadValue(String payloadValue, String elementPayloadValue,
					int elementIndex, int elementSize)
	{
		// Both checks run before splicing so the result keeps the original length: replacing index
		// 1, size 1 of "A1B2C3D4" with "FF" gives "A1FFC3D4".
		if (payloadValue.length() < ((elementIndex + elementSize) * 2)) {
			throw new IllegalArgumentException("Invalid payload value. Cannot replace element payload value within it");
		}

		if (elementPayloadValue.length() != elementSize * 2) {
			throw new IllegalArgumentException("Invalid element payload value. Cannot replace it within payload value");
		}

		int payloadValueLength = payloadValue.length();

		payloadValue = payloadValue.substring(0, elementIndex * 2) + elementPayloadValue +
						payloadValue.substring((elementIndex + elementSize) * 2);

		if (payloadValueLength != payloadValue.length()) {
			throw new AssertionError("Payload value length cannot change after element payload value replacement");
		}

		return payloadValue;
	}

	public static String updatePayloadValue(SQLiteDatabase database, String payloadValue, ACRecord filterRecord)
	{
		// Overwrites, in a full-length payload, the slot of each filter element of the
		// configuration record found for filterRecord with that element's stored payload value;
		// all other bytes stay as given.
		if (payloadValue.length() != ACConfigurations.getVendorPayloadLength() * 2) {
			throw new IllegalArgumentException("Invalid parameters");
		}

		ACDAORecord daoRecord = new ACDAORecord();
		ACRecord configurationRecord = daoRecord.selectRecordConfigurationRecord(database, filterRecord);
		ACDAORecordElement daoRecordElement = new ACDAORecordElement();
		Set<ACRecordElement> filterRecordElements = daoRecordElement.selectFilterRecordElements(database, configurationRecord);
		ACDAOElement daoElement = new ACDAOElement();

		for (ACRecordElement filterRecordElement : filterRecordElements) {
			// Each filter element needs an element id and payload value, and its element needs an
			// index and size; otherwise an AssertionError is thrown.
			if (filterRecordElement.getElementId() == null) {
				throw new AssertionError("Data inconsistency");
			} else if (filterRecordElement.getPayloadValue() == null) {
				throw new AssertionError("Invalid logic");
			}

			ACElement element = daoElement.selectElement(database, filterRecordElement.getElementId());

			if (element == null) {
				throw new AssertionError("Invalid logic");
			} else if (element.getElementIndex() == null || element.getSize() == null) {
				throw new AssertionError("Data inconsistency");
			}

			// Each replacement feeds the next, so if two elements covered the same bytes the later
			// one in set iteration order would win.
			payloadValue = replaceElementPayloadValue(payloadValue,
							filterRecordElement.getPayloadValue(), element.getElementIndex(),
							element.getSize());
		}

		return payloadValue;
	}

	public static String updatePayloadValue(SQLiteDatabase database, String payloadValue, Collection<ACSetting> settings)
	{
		// An empty collection returns the payload untouched before the length check, so even a
		// wrongly sized payload passes through.
		if (settings.size() <= 0) {
			return payloadValue;
		} else if (payloadValue.length() != ACConfigurations.getVendorPayloadLength() * 2) {
			throw new IllegalArgumentException("Invalid parameters");
		}

		// Settings are grouped by element id: each element is fetched once and cached, and the
		// payload values of all settings on one element are OR-ed into one bit set, so settings
		// with bits {0} and {2} merge to {0,2}.
		SparseArray<ACElement> sparseElements = new SparseArray<>();
		SparseArray<BitSet> elementPayloadValueBitSets = new SparseArray<>();
		ACDAOElement daoElement = new ACDAOElement();

		for (ACSetting setting : settings) {
			if (setting.getElementId() == null) {
				throw new AssertionError("Data inconsistency");
			}

			ACElement element = sparseElements.get(setting.getElementId());

			if (element == null) {
				element = daoElement.selectElement(database, setting.getElementId());
				sparseElements.put(setting.getElementId(), element);
			}

			BitSet payloadValueBitSet = elementPayloadValueBitSets.get(setting.getElementId());

			if (payloadValueBitSet == null) {
				payloadValueBitSet = new BitSet();
			}

			payloadValueBitSet.or(BitSet.valueOf(ACConversionUtils.toByteArray(setting.getPayloadValue())));
			elementPayloadValueBitSets.put(setting.getElementId(), payloadValueBitSet);
		}

		// Each element's whole slot is replaced by the merged bits sized to the element, so bits
		// set in the incoming slot but in none of the settings are cleared.
		for (int i=0; i<elementPayloadValueBitSets.size(); i++) {
			int settingElementId = elementPayloadValueBitSets.keyAt(i);
			ACElement element = sparseElements.get(settingElementId);

			if (element == null) {
				throw new AssertionError("Invalid logic");
			} else if (element.getElementIndex() == null || element.getSize() == null) {
				throw new AssertionError("Data inconsistency");
			}

			String editedElementPayloadValue = ACConversionUtils.toHexadecimalString(ACConversionUtils
							.toByteArray(elementPayloadValueBitSets.get(settingElementId),
											element.getSize()));

			payloadValue = replaceElementPayloadValue(payloadValue, editedElementPayloadValue,
							element.getElementIndex(), element.getSize());
		}

		return payloadValue;
	}

	public static void updateSettingsPayloadValues(SQLiteDatabase database, String payloadValue,
	                                               Collection<ACSetting> settings) throws ACException
	{
		// Converts the hex text to bytes and defers to the byte overload.
		updateSettingsPayloadValues(database, ACConversionUtils.toByteArray(payloadValue), settings);
	}

	public static void updateSettingsPayloadValues(SQLiteDatabase database, byte[] payloadValueBytes,
	                                               Collection<ACSetting> settings)
					throws ACException
	{
		// Writes back into each setting, through setPayloadValue, the part of its element's bytes
		// that the setting's availability accepts. An empty collection returns without touching
		// anything; a payload longer than the vendor length is rejected.
		if (settings.size() <= 0) {
			return;
		} else if (payloadValueBytes.length > ACConfigurations.getVendorPayloadLength()) {
			throw new IllegalArgumentException("Invalid parameters");
		}

		BitSet payloadValueBitSet;

		// A full-length payload is treated as a whole payload and each setting reads its own
		// element slice below; a shorter one is taken as one element's bytes already extracted and
		// used unchanged for every setting.
		if (payloadValueBytes.length == ACConfigurations.getVendorPayloadLength()) {
			payloadValueBitSet = null;
		} else {
			payloadValueBitSet = BitSet.valueOf(payloadValueBytes);
		}

		SparseArray<ACElement> sparseElements = new SparseArray<>();
		ACDAOElement daoElement = new ACDAOElement();

		for (ACSetting setting : settings) {
			if (setting.getElementId() == null) {
				throw new AssertionError("Data inconsistency");
			}

			// Elements are cached per id, so settings sharing an element fetch it once.
			ACElement element = sparseElements.get(setting.getElementId());

			if (element == null) {
				element = daoElement.selectElement(database, setting.getElementId());
				sparseElements.put(setting.getElementId(), element);
			}

			if (element == null) {
				throw new AssertionError("Invalid logic");
			} else if (element.getElementIndex() == null || element.getSize() == null) {
				throw new AssertionError("Data inconsistency");
			}

			BitSet settingPayloadValueBitSet;

			if (payloadValueBitSet != null) {
				settingPayloadValueBitSet = getSettingPayloadValueBitSet(database,
								setting, payloadValueBitSet);
			} else {
				// Slice from byte elementIndex up to elementIndex + size of the full payload.
				BitSet elementPayloadValueBitSet = BitSet.valueOf(Arrays.copyOfRange(
								payloadValueBytes, element.getElementIndex(),
								element.getElementIndex() + element.getSize()));
				settingPayloadValueBitSet = getSettingPayloadValueBitSet(database,
								setting, elementPayloadValueBitSet);
			}

			// The filtered bits are written back as hex text through toByteArray with the element
			// size.
			String editedElementPayloadValue = ACConversionUtils.toHexadecimalString(ACConversionUtils
							.toByteArray(settingPayloadValueBitSet, element.getSize()));

			setting.setPayloadValue(editedElementPayloadValue);
		}
	}

	private static BitSet getSettingPayloadValueBitSet(SQLiteDatabase database, ACSetting setting,
	                                                   BitSet elementPayloadValueBitSet)
					throws ACException
	{
		// An all-zero element value is returned as is only when the setting's availability allows
		// zero; otherwise ACException with the INVALID_PAYLOAD code.
		if (elementPayloadValueBitSet.isEmpty()) {
			if (isAvailableZeroValue(setting.getPayloadValueAvailability())) {
				return elementPayloadValueBitSet;
			}

			throw new ACException("This setting payload value availability cannot comply the payload value of the element",
							ACException.ACExceptionCode.INVALID_PAYLOAD.getValue(), null);
		}

		BitSet[] availableValuesBitSets = getAvailableValuesBitSets(setting.getPayloadValueAvailability());
		BitSet validElementPayloadValueBitSet = new BitSet();
		boolean multipleSelection;

		// The mask of bits allowed to survive is the union of the setting's own availability
		// masks, or of its parent's when it has one, so bits of sibling settings under that parent
		// are still kept at this step. The selection mode comes from the same setting.
		if (setting.getParentSettingId() == null) {
			for (BitSet availableValuesBitSet : availableValuesBitSets) {
				validElementPayloadValueBitSet.or(availableValuesBitSet);
			}

			multipleSelection = (! setting.isSingleSelection());
		} else {
			ACDAOSetting daoSetting = new ACDAOSetting();
			ACSetting parentSetting = daoSetting.selectSetting(database, setting.getParentSettingId(), null, null);

			if (parentSetting == null) {
				throw new AssertionError("Invalid logic");
			}

			BitSet[] parentAvailableValuesBitSets = getAvailableValuesBitSets(parentSetting.getPayloadValueAvailability());

			for (BitSet parentAvailableValuesBitSet : parentAvailableValuesBitSets) {
				validElementPayloadValueBitSet.or(parentAvailableValuesBitSet);
			}

			multipleSelection = (! parentSetting.isSingleSelection());
		}

		// Element bits restricted to the mask; the result starts as a fresh set, so the caller's
		// bit set is not modified.
		BitSet settingPayloadValueBitSet = new BitSet();
		settingPayloadValueBitSet.or(elementPayloadValueBitSet);
		settingPayloadValueBitSet.and(validElementPayloadValueBitSet);

		// Each non-empty availability mask of the setting is tried in order: an exact match
		// returns the masked bits, and under multiple selection the first overlapping mask returns
		// only the overlap. With masks {0} and {2}, element bits {0,2} and no parent, single
		// selection matches neither and ends empty, while multiple selection returns {0}.
		for (BitSet availableValuesBitSet : availableValuesBitSets) {
			if (availableValuesBitSet.isEmpty()) {
				continue;
			}

			if (availableValuesBitSet.equals(settingPayloadValueBitSet)) {
				return settingPayloadValueBitSet;
			}

			if (multipleSelection) {
				BitSet validSettingPayloadValueBitSet = new BitSet();
				validSettingPayloadValueBitSet.or(settingPayloadValueBitSet);
				validSettingPayloadValueBitSet.and(availableValuesBitSet);

				if (validSettingPayloadValueBitSet.intersects(availableValuesBitSet)
								&& (validSettingPayloadValueBitSet.cardinality() <= availableValuesBitSet.cardinality())) {
					return validSettingPayloadValueBitSet;
				}
			}
		}

		// No match yields an empty bit set.
		return BitSet.valueOf(new byte[0]);
	}

	public static BitSet getSettingsPayloadValueBitSet(SQLiteDatabase database, Collection<ACSetting> selectedSettings,
	                                                   Collection<ACSetting> availableSettings)
					throws ACException
	{
		// Merges selected and available settings into one bit set spanning the bytes from the
		// lowest element index to the highest element end, bit 0 being the first bit of the byte
		// at that lowest index. Both collections go into one HashSet, so a setting in both counts
		// once as far as ACSetting equality decides; parents of available settings are fetched
		// first and cached by id.
		Set<ACSetting> allSettings = new HashSet<>();
		SparseArray<ACSetting> sparseParentSettings = new SparseArray<>();

		if (availableSettings != null && availableSettings.size() > 0) {
			ACDAOSetting daoSetting = new ACDAOSetting();

			for (ACSetting availableSetting : availableSettings) {
				if (availableSetting.getParentSettingId() != null) {
					ACSetting parentSetting = sparseParentSettings.get(availableSetting.getParentSettingId());

					if (parentSetting == null) {
						parentSetting = daoSetting.selectSetting(database, availableSetting.getParentSettingId(), null, null);

						if (parentSetting == null) {
							throw new AssertionError("Invalid logic");
						}

						sparseParentSettings.put(availableSetting.getParentSettingId(), parentSetting);
					}
				}
			}

			allSettings.addAll(availableSettings);
		}

		allSettings.addAll(selectedSettings);

		// No settings at all gives an empty bit set.
		if (allSettings.size() <= 0) {
			return new BitSet();
		}

		int minimumElementIndex = -1;
		int maximumEndElementIndex = -1;
		SparseArray<ACElement> sparseElements = new SparseArray<>();
		ACDAOElement daoElement = new ACDAOElement();

		// First pass: fetch each element once and track the span; the index and size checks run
		// only on that first fetch, because the span update depends on them.
		for (ACSetting setting : allSettings) {
			if (setting.getElementId() == null) {
				throw new AssertionError("Data inconsistency");
			}

			ACElement element = sparseElements.get(setting.getElementId());

			if (element == null) {
				element = daoElement.selectElement(database, setting.getElementId());
				sparseElements.put(setting.getElementId(), element);

				if (element == null) {
					throw new AssertionError("Invalid logic");
				} else if (element.getElementIndex() == null || element.getSize() == null) {
					throw new AssertionError("Data inconsistency");
				}

				if (minimumElementIndex < 0 || minimumElementIndex > element.getElementIndex()) {
					minimumElementIndex = element.getElementIndex();
				}

				if (maximumEndElementIndex < 0
								|| maximumEndElementIndex < (element.getElementIndex() + element.getSize())) {
					maximumEndElementIndex = (element.getElementIndex() + element.getSize());
				}
			}

			// When available settings are given, a setting whose parent allows only one selection
			// and which is not among them has resetPayloadValue called before the merge.
			// availableSettings is tested before parentSetting is used, so with a null collection
			// a parent never fetched is never dereferenced.
			if (setting.getParentSettingId() != null) {
				ACSetting parentSetting = sparseParentSettings.get(setting.getParentSettingId());

				if (parentSetting == null && availableSettings != null) {
					parentSetting = new ACDAOSetting().selectSetting(database, setting.getParentSettingId(), null, null);

					if (parentSetting == null) {
						throw new AssertionError("Invalid logic");
					}

					sparseParentSettings.put(setting.getParentSettingId(), parentSetting);
				}

				if (availableSettings != null && parentSetting.isSingleSelection()
								&& ! availableSettings.contains(setting)) {
					setting.resetPayloadValue();
				}
			}
		}

		// BitSet.valueOf of an all-zero array is an empty set; the array length does not carry
		// over.
		BitSet settingsPayloadValueBitSet = BitSet.valueOf(new byte[maximumEndElementIndex - minimumElementIndex]);

		for (ACSetting setting : allSettings) {
			if (setting.getElementId() == null) {
				throw new AssertionError("Data inconsistency");
			}

			ACElement element = sparseElements.get(setting.getElementId());

			if (element == null) {
				throw new AssertionError("Invalid logic");
			} else if (element.getElementIndex() == null || element.getSize() == null) {
				throw new AssertionError("Data inconsistency");
			}

			// Each setting's bytes are placed at its element's offset within the span and OR-ed
			// in: elements at index 3 size 1 and index 5 size 2 give a 4-byte span from byte 3,
			// and the second element lands at offsets 2 and 3. The setting's payload must decode
			// to at least element size bytes for the copy.
			byte[] elementPayloadValueBytes = new byte[maximumEndElementIndex - minimumElementIndex];
			byte[] settingPayloadValueBytes = ACConversionUtils.toByteArray(setting.getPayloadValue());

			System.arraycopy(settingPayloadValueBytes, 0, elementPayloadValueBytes,
							element.getElementIndex() - minimumElementIndex, element.getSize());

			settingsPayloadValueBitSet.or(BitSet.valueOf(elementPayloadValueBytes));
		}

		return settingsPayloadValueBitSet;
	}

	public static String getDefaultPayloadValue(SQLiteDatabase database, ACRecord configurationRecord)
	{
		// Builds the default payload position by position: gaps before, between and after elements
		// become zero bytes, and each element's slot comes from the configuration record's filter
		// element for it, else from its default settings' default values, else zero bytes.
		if (configurationRecord.getRecordId() == null) {
			throw new AssertionError("Data inconsistency");
		}

		ACDAOElement daoElement = new ACDAOElement();
		List<ACElement> elements = daoElement.selectRecordElements(database, configurationRecord, true, null);

		if (elements.size() <= 0) {
			// No elements for the record means an all-zero payload of vendor length.
			return ACConversionUtils.toHexadecimalString(new byte[ACConfigurations.getVendorPayloadLength()]);
		}

		ACDAORecordElement daoRecordElement = new ACDAORecordElement();
		Set<ACRecordElement> filterRecordElements = daoRecordElement.selectFilterRecordElements(database, configurationRecord);
		StringBuilder payloadValueStringBuilder = new StringBuilder();
		ACDAOSetting daoSetting = new ACDAOSetting();

		// i is a byte position, but each zero gap is measured from the text already built, two
		// characters per byte, not from i, which accounts for elements longer than one byte: after
		// a 2-byte element at 4, i moves to 5, and a next element at 8 adds 8 − 6 = 2 zero bytes.
		for (int i=0; i<ACConfigurations.getVendorPayloadLength(); i++) {
			ACElement element = null;
			String elementPayloadValue = null;

			if (elements.size() > 0) {
				// Elements are scanned in list order and the match is removed, so the list has to
				// be in ascending index order; an element lying behind i is skipped, and if none
				// matches the assertion below fires.
				Iterator<ACElement> iteratorElement = elements.iterator();

				while (iteratorElement.hasNext()) {
					element = iteratorElement.next();

					if (element.getElementIndex() == null) {
						throw new AssertionError("Data inconsistency");
					} else if (element.getElementIndex() > i) {
						int currentPayloadStringLength = payloadValueStringBuilder.length();
						payloadValueStringBuilder.append(ACConversionUtils.toHexadecimalString(
										new byte[element.getElementIndex()
														- (currentPayloadStringLength > 0 ? (currentPayloadStringLength / 2)
																		: 0)]));
						i = element.getElementIndex();
					}

					if (element.getElementIndex().equals(i)) {
						iteratorElement.remove();
						break;
					}
				}

				if (element == null || (! element.getElementIndex().equals(i))) {
					throw new AssertionError("Invalid logic");
				}

				// A filter record element for this element wins and is removed from the set, so
				// later positions scan fewer entries.
				if (filterRecordElements.size() > 0) {
					Iterator<ACRecordElement> iteratorRecordElement = filterRecordElements.iterator();

					while (iteratorRecordElement.hasNext()) {
						ACRecordElement filterRecordElement = iteratorRecordElement.next();

						if (element.getElementId() == null) {
							throw new AssertionError("Data inconsistency");
						} else if (element.getElementId().equals(filterRecordElement.getElementId())) {
							if (filterRecordElement.getPayloadValue() == null) {
								throw new AssertionError("Invalid logic");
							}

							elementPayloadValue = filterRecordElement.getPayloadValue();
							iteratorRecordElement.remove();
							break;
						}
					}
				}

				if (element.getSize() == null) {
					throw new AssertionError("Data inconsistency");
				}

				// The first default setting's value is used as text; from the second on, values
				// are OR-ed as bits and the merge is resized to the element, so defaults with bits
				// {0} and {3} give {0,3}.
				if (elementPayloadValue == null) {
					BitSet defaultElementPayloadValueBitSet = null;
					List<ACSetting> defaultSettings = daoSetting.selectElementsSettings(database,
									Collections.singleton(element), true, null, null, null, null);

					for (ACSetting defaultSetting : defaultSettings) {
						if (elementPayloadValue != null) {
							if (defaultElementPayloadValueBitSet == null) {
								defaultElementPayloadValueBitSet = BitSet.valueOf(ACConversionUtils.toByteArray(elementPayloadValue));
							}

							defaultElementPayloadValueBitSet.or(BitSet.valueOf(ACConversionUtils.toByteArray(defaultSetting.getDefaultPayloadValue())));
						} else {
							elementPayloadValue = defaultSetting.getDefaultPayloadValue();
						}
					}

					if (defaultElementPayloadValueBitSet != null) {
						elementPayloadValue = ACConversionUtils.toHexadecimalString(ACConversionUtils
										.toByteArray(defaultElementPayloadValueBitSet,
														element.getSize()));
					}
				}
			} else {
				// Once every element is placed, the rest of the payload is zero-filled and the
				// loop ends.
				int currentPayloadStringLength = payloadValueStringBuilder.length();
				payloadValueStringBuilder.append(ACConversionUtils.toHexadecimalString(
								new byte[ACConfigurations.getVendorPayloadLength()
												- (currentPayloadStringLength > 0 ? (currentPayloadStringLength / 2)
																: 0)]));
				break;
			}

			// An element with neither a filter value nor default settings contributes element size
			// zero bytes.
			if (elementPayloadValue == null) {
				elementPayloadValue = ACConversionUtils.toHexadecimalString(new byte[element.getSize()]);
			}

			payloadValueStringBuilder.append(elementPayloadValue);
		}

		// The built text must be exactly two characters per vendor payload byte.
		if (payloadValueStringBuilder.length() != ACConfigurations.getVendorPayloadLength() * 2) {
			throw new AssertionError("Invalid logic");
		}

		return payloadValueStringBuilder.toString();
	}

	public static ACRecord getPayloadValueConfigurationRecord(SQLiteDatabase database, String payloadValue)
	{
		// Returns the first configuration record whose filter record elements match this payload,
		// or null when none does. With no filter elements stored, the plain configuration record
		// query is used instead.
		if (payloadValue.length() != ACConfigurations.getVendorPayloadLength() * 2) {
			throw new IllegalArgumentException("Invalid payload value");
		}

		ACDAORecordElement daoRecordElement = new ACDAORecordElement();
		Set<ACRecordElement> filterRecordElements = daoRecordElement.selectFilterRecordElements(database, null);
		ACDAORecord daoRecord = new ACDAORecord();
		List<ACRecord> allRecords;

		if (filterRecordElements.size() <= 0) {
			allRecords = daoRecord.selectRecordsConfigurationRecords(database, null, null, null, "1");
		} else {
			ACDAOElement daoElement = new ACDAOElement();

			// Each filter record element fetched here receives the payload slice at its element's
			// position as its payload value, and these filled-in elements then drive the record
			// query.
			for (ACRecordElement filterRecordElement : filterRecordElements) {
				if (filterRecordElement.getElementId() == null) {
					throw new AssertionError("Data inconsistency");
				}

				ACElement element = daoElement.selectElement(database, filterRecordElement.getElementId());

				if (element == null) {
					throw new AssertionError("Invalid logic");
				} else if (element.getElementIndex() == null || element.getSize() == null) {
					throw new AssertionError("Data inconsistency");
				}

				String elementPayloadValue = getElementPayloadValue(payloadValue, element.getElementIndex(),
								element.getSize());
				filterRecordElement.setPayloadValue(elementPayloadValue);
			}

			allRecords = daoRecord.selectRecordElementsConfigurationRecords(database,
							filterRecordElements, null, null, "1");
		}

		if (allRecords.size() > 0) {
			return allRecords.get(0);
		}

		return null;
	}

	// ----------------------------------------------------- Programmer password ------------------------------------------------------
	public static boolean isValidUserPassword(String password)
	{
		// Every password is accepted.
		return true;
	}

	public static String getProgrammerPasswordPayloadValue(String password, int payloadLength)
	{
		// The password is truncated to the minimum character count, padded with the first table
		// character up to the maximum count, each character becomes its table index in a fixed bit
		// width, and the joined bits are parsed as one int and written as hex for payloadLength. A
		// null password becomes minimum-count copies of the first table character.
		int passwordCharactersCount = getMinimumPasswordCharactersCount(payloadLength);

		if (password == null) {
			char[] charPassword = new char[passwordCharactersCount];
			password = new String(charPassword);
			password = password.replace('\0', ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS[0]);
		}

		if (password.length() > passwordCharactersCount) {
			password = password.substring(0, passwordCharactersCount);
		}

		int maxCharactersCount = getMaximumPasswordCharactersCount(payloadLength);

		// The minimum count never exceeds the maximum, so after the truncation above this padding
		// length is never negative.
		char[] charPassword = new char[maxCharactersCount - password.length()];
		String passwordFiller = new String(charPassword);
		passwordFiller = passwordFiller.replace('\0', ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS[0]);
		password += passwordFiller;

		StringBuilder binaryPasswordPayloadValueBuilder = new StringBuilder();

		for (int i=0; i<password.length(); i++) {
			char currentChar = password.charAt(i);
			binaryPasswordPayloadValueBuilder.append(getBinaryPasswordCharPayloadValue(currentChar));
		}

		// Integer.parseInt with radix 2 accepts the joined bits only while their value fits an
		// int.
		return ACConversionUtils.toHexadecimalString(Integer.parseInt(binaryPasswordPayloadValueBuilder
						.toString(), 2), payloadLength);
	}

	public static String getUserPassword(String programmerPasswordPayloadValue, int payloadLength)
	{
		// Decoding reads only the minimum character count from the start of the bit string; a null
		// value gives that many copies of the first table character.
		int passwordCharactersCount = getMinimumPasswordCharactersCount(payloadLength);

		if (programmerPasswordPayloadValue == null) {
			char[] charPassword = new char[passwordCharactersCount];
			String password = new String(charPassword);
			return password.replace('\0', ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS[0]);
		}

		// The decoded bytes go into a zeroed array of payloadLength, so a shorter value is
		// zero-padded at the end and a longer one makes arraycopy throw.
		byte[] payload = new byte[payloadLength];

		byte[] programmerPassword = ACConversionUtils.toByteArray(programmerPasswordPayloadValue);
		System.arraycopy(programmerPassword, 0, payload, 0, programmerPassword.length);

		String binaryPasswordPayloadValue = ACConversionUtils.toBinaryString(payload);
		int bitsPerPasswordCharacter = getMinimumPasswordBitCountPerCharacter();

		StringBuilder passwordStringBuilder = new StringBuilder();

		for (int i=0; i<passwordCharactersCount; i++) {
			int passwordCharStartIndex = (i * bitsPerPasswordCharacter);
			int passwordCharEndIndex = ((i + 1) * bitsPerPasswordCharacter);

			// Decoding stops at the first chunk whose end runs past the bit string length. Missing
			// characters are filled with the first available character below.
			if (passwordCharEndIndex > binaryPasswordPayloadValue.length()) {
				break;
			}

			// Each chunk is read as an unsigned binary number and used directly as a table index,
			// so its value has to be below the table length.
			String binaryPasswordCharacter = binaryPasswordPayloadValue.substring(passwordCharStartIndex, passwordCharEndIndex);
			int binaryPasswordCharacterIndex = Integer.parseInt(binaryPasswordCharacter, 2);
			char passwordCharacter = ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS[binaryPasswordCharacterIndex];
			passwordStringBuilder.append(passwordCharacter);
		}

		if (passwordStringBuilder.length() < passwordCharactersCount) {
			char[] charPassword = new char[passwordCharactersCount - passwordStringBuilder.length()];
			String passwordFiller = new String(charPassword);
			passwordFiller = passwordFiller.replace('\0', ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS[0]);
			passwordStringBuilder.append(passwordFiller);
		}

		return passwordStringBuilder.toString();
	}

	private static String getBinaryPasswordCharPayloadValue(char passwordChar)
	{
		// Matches the upper-cased character against the table. toBinaryString gives the index
		// digits, Integer.valueOf reads them as a decimal number, and %0Nd pads to N digits: index
		// 5 with 4 bits gives "101", then 101, then "0101".
		int bitsPerPasswordCharacter = getMinimumPasswordBitCountPerCharacter();

		for (int i=0; i<ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS.length; i++) {
			if (Character.toUpperCase(passwordChar) == ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS[i]) {
				return String.format("%0" + bitsPerPasswordCharacter + "d", Integer.valueOf(Integer.toBinaryString(i)));
			}
		}

		// Characters missing from the table encode as the first table character.
		return getBinaryPasswordCharPayloadValue(ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS[0]);
	}

	public static int getMinimumPasswordCharactersCount(int payloadLength)
	{
		// With total = payloadLength × table length: total 3 gives 3, 8 gives 5, 40 gives 10.
		int availableCharactersLength = ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS.length;
		int totalCharactersCount = payloadLength * availableCharactersLength;
		return Math.min(totalCharactersCount, (totalCharactersCount > 10 ? 10 : 5));
	}

	private static int getMaximumPasswordCharactersCount(int payloadLength)
	{
		// Same total, but the larger side: total 3 gives 5, 8 gives 8, 40 gives 40.
		int availableCharactersLength = ACProgrammerDatabaseConstants.USER_PASSWORD_AVAILABLE_CHARACTERS.length;
		int totalCharactersCount = payloadLength * availableCharactersLength;
		return Math.max(totalCharactersCount, (totalCharactersCount > 10 ? 10 : 5));
	}

	private static int getMinimumPasswordBitCountPerCharacter()
	{
		// ceil(log2(table length)): a 36-character table needs 6 bits and a 10-character one needs
		// 4. The value is computed once and cached in the static field.
		if (ACMinimumPasswordBitCountPerCharacter == null) {
			ACMinimumPasswordBitCountPerCharacter = (int) Math.ceil(Math.log(ACProgrammerDatabaseConstants
							.USER_PASSWORD_AVAILABLE_CHARACTERS.length) / Math.log(2));
		}

		return ACMinimumPasswordBitCountPerCharacter;
	}
}
