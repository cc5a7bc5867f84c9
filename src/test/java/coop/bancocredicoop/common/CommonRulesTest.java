/*
 * Checks the shared value types and error helpers: Numeric digits and equality, strict DateUnit
 * parsing, MoneyUnit amounts with two decimals, exception wrapping, and a failed ServiceLocator
 * lookup surfacing as a ServiceException with a cause.
 */
package coop.bancocredicoop.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.web.utils.FechaUtils;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;

/** The number, date and money rules and the exception wrapping that the jobs rest on. */
public class CommonRulesTest {

    @Test
    public void numericKeepsItsDigitsAndComparesByValue() throws Exception {
        Numeric hundredths = new Numeric("000012345");
        assertEquals("000012345", hundredths.asString());
        // Equality ignores the leading zeros: the string form keeps them, yet 000012345 equals the
        // Numeric built from 12345.
        assertEquals(new Numeric(12345), hundredths);
        // The last two digits are read as hundredths: 12345 gives 123.45, compared with a
        // tolerance of 1e-9.
        assertEquals(123.45, NumberFormaterCBK.fomarterDoubleDosDecimal(hundredths), 1e-9);
        assertEquals("0056", new Numeric("56").leftPad(4));
    }

    @Test
    public void dateUnitParsesStrictlyAndFormats() throws Exception {
        // Calendar months start at zero, hence Calendar.DECEMBER.
        DateUnit christmas = FechaUtils.dateToDateUnit(
                new java.sql.Date(new GregorianCalendar(2020, Calendar.DECEMBER, 25).getTimeInMillis()));
        assertEquals("20201225", christmas.getString());
        assertEquals("25/12/2020", christmas.getString(DateTimeFormat.DD_MM_YYYY_SLASH));
        try {
            // A month of 13 must raise ParseException rather than roll over into the next year.
            new DateUnit("20201332");
            fail("month 13 accepted");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void moneyUnitReadsLocalAmountsWithTwoDecimals() {
        // The dot is taken as a thousands separator and the comma as the decimal mark, then the
        // amount is padded: 1.234,5 gives 1234.50. Exponent notation is also read: 1.0E7 gives
        // 10000000.00.
        assertEquals("1234.50", new MoneyUnit("1.234,5").asString());
        assertEquals("10000000.00", new MoneyUnit("1.0E7").asString());
    }

    @Test
    public void exceptionsWrapTheirCause() {
        ProgramException program = ExceptionFactory.createProgramException("x");
        // wrap returns a ProgramException unchanged and puts any other throwable into one as its
        // cause.
        assertSame(program, ProgramException.wrap(program));
        IllegalStateException cause = new IllegalStateException("y");
        assertSame(cause, ProgramException.wrap(cause).getCause());
        RuntimeException unchecked = ExceptionFactory.createBusinessException("z").asRuntimeException();
        assertTrue(unchecked.getCause() instanceof coop.bancocredicoop.common.exception.BusinessException);
        try {
            ServiceLocator.getInstance().getEJBInstanceByName("NoSuchServiceEJB/remote");
            fail("lookup of an unbound name answered");
        } catch (ServiceException expected) {
            assertTrue(expected.getCause() != null);
        }
    }
}
