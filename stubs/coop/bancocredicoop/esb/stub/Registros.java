/*
 * Part of the host stand-ins (no real system behind it): reads the records a stand-in holds at
 * start from the data file beside its class (<Host>.txt, on the classpath as the build copies the
 * non-Java files of stubs/), the same whether the start or a test boots it. One record a line,
 * fields separated by "|", the first naming the kind of record; blank lines and lines starting with
 * "#" are skipped. Dates are yyyyMMdd, or "hoy", "hoy+N", "hoy-N" (days from the start's date).
 */
package coop.bancocredicoop.esb.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class Registros {

	private Registros() {
	}

	static List<String[]> de(Class<?> host) {
		String archivo = host.getSimpleName() + ".txt";
		InputStream in = host.getResourceAsStream(archivo);
		if (in == null) {
			throw new IllegalStateException("Sin datos: " + host.getName().replace('.', '/') + ".txt");
		}
		List<String[]> registros = new ArrayList<String[]>();
		try (BufferedReader lector = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String linea = lector.readLine(); linea != null; linea = lector.readLine()) {
				if (linea.trim().length() > 0 && !linea.trim().startsWith("#")) {
					String[] campos = linea.split("\\|", -1);
					for (int i = 0; i < campos.length; i++) {
						campos[i] = campos[i].trim();
					}
					registros.add(campos);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(archivo, e);
		}
		return registros;
	}

	static Date fecha(String valor) {
		if (valor.startsWith("hoy")) {
			Calendar dia = Calendar.getInstance();
			dia.set(Calendar.HOUR_OF_DAY, 0);
			dia.set(Calendar.MINUTE, 0);
			dia.set(Calendar.SECOND, 0);
			dia.set(Calendar.MILLISECOND, 0);
			if (valor.length() > 3) {
				dia.add(Calendar.DAY_OF_MONTH, Integer.parseInt(valor.substring(valor.charAt(3) == '+' ? 4 : 3)));
			}
			return dia.getTime();
		}
		try {
			return new SimpleDateFormat("yyyyMMdd").parse(valor);
		} catch (ParseException e) {
			throw new IllegalArgumentException(valor, e);
		}
	}

	static BigDecimal importe(String valor) {
		return new BigDecimal(valor);
	}
}
