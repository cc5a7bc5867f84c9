/*
 * Turns amounts for the cheque records into digit-only strings of a given width.
 */
package coop.bancocredicoop.banca.archivos.cheques;

import coop.bancocredicoop.common.domain.numeric.PaddingUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CapturaChequeRegistroUtils {
	
	/**
	 * Spanish symbols give '.' for grouping and ',' for decimals, and the pattern always keeps two
	 * decimals.
	 */
	private static final DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("es","")));

	/**
	 * 1234.5 is formatted as 1.234,50, and stripping the dots and commas leaves 123450, the amount
	 * in hundredths, which is then left-padded with 0 to longitud. Rounding to two decimals uses
	 * DecimalFormat's default half-even mode.
	 */
	public static String getImporte(BigDecimal importe, int longitud) {
		// DecimalFormat is not thread-safe, so the shared instance is locked while it formats.
		synchronized (format) {
			return PaddingUtils.leftPad(format.format(importe).replace(".", "").replace(",", ""), longitud, "0");
		}
	}
}
