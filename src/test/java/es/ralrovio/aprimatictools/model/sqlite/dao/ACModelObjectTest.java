/*
 * Tests the checks ACModelObject applies when a value is set, and the ACException codes the DAOs
 * raise, under Robolectric. Anonymous ACModelObject subclasses call its setters from an instance
 * initializer, so a refused value surfaces as an exception from the constructor, which
 * assertThrows catches. The database tests open the programmer database through ACTestStart and
 * close it in finally, so no test leaves an open handle for the next one.
 */
package es.ralrovio.aprimatictools.model.sqlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.ACTestStart;
import es.ralrovio.aprimatictools.model.sqlite.dao.values.ACModelObject;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOElement;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOLanguage;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACLanguage;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACModelObjectTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Each test starts with the app's singletons dropped, so no database handle or set-up
        // state is carried over from an earlier test.
        ACTestStart.newProcess();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aNullIsRefusedWhereTheColumnIsNotNullable() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new ACModelObject() {
            {
                // With false as the fifth argument a null value is refused; the expected message
                // names the column, the table and the database, in that order.
                setString("programmer", "record", "tag", null, false, 512);
            }
        });
        assertEquals("The tag value of the record table in the programmer database should not be null", e.getMessage());
    }

    @Test
    public void aTextPastItsMaximumLengthIsRefused() throws Exception {
        // The ACLanguage constructor fills itself from the JSON, so the length check runs there:
        // es-ES-x-1 has nine characters against the limit of 8 quoted in the message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new ACLanguage(new JSONObject().put("language_code", "es-ES-x-1")));
        assertTrue(e.getMessage(), e.getMessage().contains("exceeds the maximum allowed (8). Field: es-ES-x-1"));
    }

    @Test
    public void datesAreKeptAsEpochMilliseconds() {
        ACModelObject modelObject = new ACModelObject() {
            {
                // setDate accepts a Date or a long, and both are stored as the same
                // epoch-millisecond Long that getAsLong reads back.
                setDate("programmer", "record", "insert_date", new Date(1234L), true);
                setDate("programmer", "record", "update_date", 5678L, true);
            }
        };
        assertEquals(Long.valueOf(1234L), modelObject.getValues().getAsLong("insert_date"));
        assertEquals(Long.valueOf(5678L), modelObject.getValues().getAsLong("update_date"));
        // A String is not parsed into a date; it is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ACModelObject() {
            {
                setDate("programmer", "record", "insert_date", "2020-01-01", true);
            }
        });
    }

    @Test
    public void aFailedInsertThrowsSoThatTheTransactionRollsBack() throws Exception {
        SQLiteDatabase db = ACTestStart.open(context);
        try {
            ACLanguage language = new ACLanguage(new JSONObject().put("language_code", "en"));
            // A language object is handed to the element DAO. The insert fails and is reported as
            // an ACException with the QUERY code rather than being ignored, so a caller inside a
            // transaction sees the failure.
            ACException e = assertThrows(ACException.class, () -> new ACDAOElement().insertModelObject(db, language));
            assertEquals(ACException.ACExceptionCode.QUERY.getValue(), e.getCode());
        } finally {
            ACTestStart.close(context);
        }
    }

    @Test
    public void anUpdateNeedsTheLogicalPrimaryKey() throws Exception {
        SQLiteDatabase db = ACTestStart.open(context);
        try {
            // Built from empty ContentValues, the language carries no key value, so the update is
            // refused with the INVALID_DATA code.
            ACLanguage language = new ACLanguage(new ContentValues());
            ACException e = assertThrows(ACException.class, () -> new ACDAOLanguage().updateModelObject(db, language));
            assertEquals(ACException.ACExceptionCode.INVALID_DATA.getValue(), e.getCode());
        } finally {
            ACTestStart.close(context);
        }
    }
}
