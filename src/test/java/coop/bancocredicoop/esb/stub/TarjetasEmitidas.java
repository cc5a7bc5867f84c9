package coop.bancocredicoop.esb.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The coordinate cards as their holders receive them: the second-factor stand-in prints each card it
 * issues on the output, and a test reads it there, as a user reads the start's output.
 */
public final class TarjetasEmitidas {

    /**
     * Holds everything printed since escuchar, for the whole run.
     */
    private static final ByteArrayOutputStream impreso = new ByteArrayOutputStream();
    private static boolean escuchando;

    private TarjetasEmitidas() {
    }

    /** From now on, what is printed is also kept to be read. */
    public static synchronized void escuchar() {
        // The tee is installed once; a second call would copy each byte twice.
        if (!escuchando) {
            // The original stream is kept so output still reaches it.
            final PrintStream salida = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) throws IOException {
                    salida.write(b);
                    // Locks on the buffer because de may read it while another thread prints.
                    synchronized (impreso) {
                        impreso.write(b);
                    }
                }
            }, true));
            escuchando = true;
        }
    }

    /** The values of the last card printed for the person (e.g. "A1" -> "57"). */
    public static Map<String, String> de(String persona) {
        String texto;
        synchronized (impreso) {
            texto = impreso.toString();
        }
        // The person is quoted so it matches literally. The group ends at the line break.
        Matcher carta = Pattern.compile("Coordinate card \\S+ mailed to person " + Pattern.quote(persona) + ":(.*)").matcher(texto);
        String ultima = null;
        // The last match wins, so a card issued again replaces the earlier one.
        while (carta.find()) {
            ultima = carta.group(1);
        }
        if (ultima == null) {
            throw new AssertionError("no card printed for person " + persona);
        }
        Map<String, String> valores = new HashMap<String, String>();
        for (String par : ultima.trim().split(" ")) {
            // Splits at the first '=': "A1=57" gives A1 and 57.
            valores.put(par.substring(0, par.indexOf('=')), par.substring(par.indexOf('=') + 1));
        }
        return valores;
    }
}
