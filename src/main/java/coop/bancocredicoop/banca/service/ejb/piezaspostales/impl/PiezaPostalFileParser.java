/*
 * Reads a fixed-width text file line by line and turns each qualifying line into a TarjetaEmitida,
 * returning them in file order. A line is kept only if it is exactly 450 characters long, its
 * field at columns 35-69 is not "FUNC.ESPECIFICAS", and its trimmed field at columns 186-193 does
 * not start with "7". getCamposFila then copies fixed column ranges into the entity.
 */
package coop.bancocredicoop.banca.service.ejb.piezaspostales.impl;

import coop.bancocredicoop.domain.tarjetasemitidas.TarjetaEmitida;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class PiezaPostalFileParser {

    protected static List<TarjetaEmitida> parse(String pathArchivo) throws FileNotFoundException, IOException {
        File file = new File(pathArchivo);
        FileInputStream fis = null;
        BufferedReader br = null;
        String texto = "";

        List<TarjetaEmitida> tarjetasEmitidas = new ArrayList<TarjetaEmitida>();

        fis = new FileInputStream(file);
        br = new BufferedReader(new InputStreamReader(fis));
        while (br.ready()) {
            texto = br.readLine();
            // The length test must come first: the later checks take substrings up to column 193,
            // which would throw StringIndexOutOfBoundsException on shorter lines.
            if ((texto.length() != 450) || esCabalEmpresa(texto) || esFuncionEspecifica(texto)) {
                continue;
            }

            TarjetaEmitida tarjetaEmitida = getCamposFila(texto);
            tarjetasEmitidas.add(tarjetaEmitida);
        }

        fis.close();
        br.close();

        return tarjetasEmitidas;
    }

    private static boolean esFuncionEspecifica(String textoArchivo)
    {
        return "FUNC.ESPECIFICAS".equals(textoArchivo.substring(35, 69).trim());
    }

    private static boolean esCabalEmpresa(String textoArchivo)
    {
        String text = textoArchivo.substring(186, 193).trim();
        // A field that is empty after trimming gives indexOf -1, so it is not excluded.
        return (text.indexOf("7") == 0);
    }

    private static TarjetaEmitida getCamposFila(String textoArchivo)
    {
        TarjetaEmitida tarjetaEmitida = new TarjetaEmitida();
        String marcaTarjeta = textoArchivo.substring(0, 34).trim();
        tarjetaEmitida.setMarcaTarjeta(marcaTarjeta);
        tarjetaEmitida.setProducto(textoArchivo.substring(35, 69).trim());
        // Sucursal, tarjeta and pieza are stored untrimmed, keeping any padding spaces.
        tarjetaEmitida.setSucursal(textoArchivo.substring(73, 76));
        tarjetaEmitida.setTipoDocumento(textoArchivo.substring(76, 79).trim());
        // Long.valueOf and the Integer.valueOf date fields throw NumberFormatException on spaces
        // or non-digits, which aborts the whole parse.
        tarjetaEmitida.setNumeroDocumento(
                Long.valueOf(textoArchivo.substring(79, 90))
        );
        tarjetaEmitida.setTarjeta(textoArchivo.substring(90, 106));
        tarjetaEmitida.setPieza(textoArchivo.substring(130, 140));

        Integer year = Integer.valueOf(textoArchivo.substring(178, 182));
        Integer month = Integer.valueOf(textoArchivo.substring(182, 184));
        Integer date = Integer.valueOf(textoArchivo.substring(184, 186));

        tarjetaEmitida.setTipoEmision(textoArchivo.substring(347, 348));
        tarjetaEmitida.setSenalRetencion(textoArchivo.substring(348, 349));

        Calendar cal = Calendar.getInstance();
        // For VISA the date columns are still parsed, so they must hold digits, but the date stays
        // at the current instant.
        if (!"VISA".equals(marcaTarjeta)) {
            // The file month is 1-based while Calendar's is 0-based, so "04" becomes 3. The time
            // of day is kept from the current instant.
            cal.set(year.intValue(), month.intValue() - 1, date.intValue());
        }

        tarjetaEmitida.setFechaExportacion(cal.getTime());
        return tarjetaEmitida;
    }
}
