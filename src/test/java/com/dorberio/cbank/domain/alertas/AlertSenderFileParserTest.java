/*
 * Writes a two-line fixed-width file to a temp file and parses it with AlertSenderFileParser. It
 * then checks that each line becomes a Map keyed by field name, cut at the right offsets.
 */
package com.dorberio.cbank.domain.alertas;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The alert sender file cut into fields by the widths that BancaConfiguration reads through JFig. */
public class AlertSenderFileParserTest {

    @Test
    public void eachLineIsCutByTheConfiguredWidths() throws Exception {
        // Twelve pieces with no separators, of widths 3, 5, 10, 10, 5, 10, 10, 15, 15, 1, 3 and
        // 11, for 98 characters in all. The asserts check the first, third, ninth and last fields.
        String linea = "012" + "00345" + "0000123456" + "01/02/2020" + "00030" + "02/03/2020" + "0000007777"
                + "000000001000000" + "000000001012500" + "1" + "096" + "00020111222";
        File file = File.createTempFile("alertas", ".txt");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        // The second line reuses the first from offset 3 behind a different 3-character prefix, so
        // only its filial differs. US-ASCII gives one byte per character, so the widths are also
        // byte offsets.
        out.write((linea + "\n" + "099" + linea.substring(3) + "\n").getBytes("US-ASCII"));
        out.close();

        List registros = new AlertSenderFileParser().parse(file);
        assertEquals(2, registros.size());
        Map primero = (Map) registros.get(0);
        assertEquals("012", primero.get("filial"));
        assertEquals("0000123456", primero.get("nroCertificado"));
        assertEquals("000000001012500", primero.get("montoTotal"));
        assertEquals("00020111222", primero.get("nroDocumento"));
        assertEquals("099", ((Map) registros.get(1)).get("filial"));
    }
}
