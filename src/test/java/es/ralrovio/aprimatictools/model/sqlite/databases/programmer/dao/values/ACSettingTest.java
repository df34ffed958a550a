/*
 * Checks how ACProgrammerUtils reads availability strings, and how ACSetting applies the same
 * rules when it takes and defaults its payload value. Each test passes literal strings to the
 * static helpers and compares the answers. The last test builds an ACSetting from JSON, so both
 * its constructor and its setter are exercised.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The availability of a setting: hexadecimal values and MIN:MAX ranges, alternatives separated by
 * ";", as ACProgrammerUtils reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ACSettingTest {

    @Test
    public void validAvailabilitiesAreValuesAndAscendingRanges() {
        assertTrue(ACProgrammerUtils.isValidAvailability("00;0A;0F"));
        assertTrue(ACProgrammerUtils.isValidAvailability("0000:FFFF"));
        // 0A:05 fails because the range descends; 0A: lacks its maximum and 00:0A:0F has two
        // colons. A range therefore has exactly one MIN and one MAX, in ascending order.
        assertFalse(ACProgrammerUtils.isValidAvailability("0A:05"));
        assertFalse(ACProgrammerUtils.isValidAvailability("0A:"));
        assertFalse(ACProgrammerUtils.isValidAvailability("00:0A:0F"));
        // G is not a hexadecimal digit.
        assertFalse(ACProgrammerUtils.isValidAvailability("0G"));
    }

    @Test
    public void aValueIsAvailableWhenItMatchesAnAlternativeOfTheSameDigitCount() {
        assertTrue(ACProgrammerUtils.isAvailableValue("0F", "00;0A;0F"));
        // 05 lies between 00 and 0A but is not one of the listed values, so a list of values is
        // not read as a range.
        assertFalse(ACProgrammerUtils.isAvailableValue("05", "00;0A;0F"));
        assertTrue(ACProgrammerUtils.isAvailableValue("0A", "01:0A"));
        // Both ends of a range are included: 0A, the maximum, is accepted and 0B, just above it,
        // is not.
        assertFalse(ACProgrammerUtils.isAvailableValue("0B", "01:0A"));
        // Three digits against two-digit bounds is an error, not a false answer.
        assertThrows(IllegalArgumentException.class, () -> ACProgrammerUtils.isAvailableValue("005", "01:0A"));
    }

    @Test
    public void theLimitsAndZeroComeFromEveryAlternative() {
        // For a list, the limits are the smallest and the largest of all the alternatives; for a
        // range, they are its bounds.
        assertEquals("01", ACProgrammerUtils.getMinimumAvailableValue("01;02;04"));
        assertEquals("1C", ACProgrammerUtils.getMaximumAvailableValue("11;16;1C"));
        assertEquals("3C", ACProgrammerUtils.getMaximumAvailableValue("00:3C"));
        assertTrue(ACProgrammerUtils.isAvailableZeroValue("01;00"));
        // A listed 00 anywhere in the string makes zero available, while a range that starts at 01
        // does not contain it.
        assertFalse(ACProgrammerUtils.isAvailableZeroValue("01:0A"));
    }

    @Test
    public void aSettingTakesOnlyValuesOfItsAvailability() throws Exception {
        ACSetting setting = new ACSetting(new JSONObject()
                .put("setting_id", 14).put("element_id", 7).put("payload_value_availability", "01:0A"));
        // With no default given, the payload value starts at the availability's minimum, 01.
        assertEquals("01", setting.getPayloadValue());

        setting.setPayloadValue("0A");
        assertEquals("0A", setting.getPayloadValue());
        ACException e = assertThrows(ACException.class, () -> setting.setPayloadValue("0B"));
        assertEquals(ACException.ACExceptionCode.INVALID_PAYLOAD.getValue(), e.getCode());

        // A default outside the availability is caught at construction as an AssertionError, not
        // as the ACException that the setter raises.
        assertThrows(AssertionError.class, () -> new ACSetting(new JSONObject()
                .put("payload_value_availability", "01:0A").put("default_payload_value", "0B")));
    }
}
