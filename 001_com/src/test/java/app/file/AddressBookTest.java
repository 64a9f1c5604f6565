package app.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Before
    public void setUp() {
        final Context context = RuntimeEnvironment.getApplication();
        // Set before every test because the book takes its country from the SIM; only with "de"
        // does "030 123456" become "+4930123456".
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
    }

    @Test
    public void localNumberIsNormalizedWithTheSimCountry() {
        final AddressBook book = AddressBook.getInstance();
        // The SIM reports "de" in lower case, and the book returns the country in upper case.
        assertEquals("DE", book.getCountryIso());
        assertEquals("+4930123456", book.normalize("030 123456"));
        assertTrue(AddressBook.isNormalized("+4930123456"));
        assertFalse(AddressBook.isNormalized("030 123456"));
    }

    @Test
    public void emailAddressIsNeitherNormalizedNorFormatted() {
        final AddressBook book = AddressBook.getInstance();
        assertEquals("ann@example.com", book.normalize("ann@example.com"));
        assertEquals("ann@example.com", book.formatForDisplay("ann@example.com"));
        // An empty string never counts as a valid number.
        assertFalse(AddressBook.isValidNumber(""));
    }
}
