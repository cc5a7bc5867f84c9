/*
 * Checks that EstadoOperador.toHashMap writes the creation date under creationDate as
 * day/month/year with a 24-hour time.
 */
package com.dorberio.cbank.domain.adherente;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;

/** The map form of an operator's state, as the screens list it. */
public class EstadoOperadorTest {

    @Test
    public void anAfternoonStateKeepsItsHour() {
        EstadoOperador estado = new EstadoOperador();
        Calendar fecha = Calendar.getInstance();
        // Clearing first zeroes the seconds and milliseconds, so the moment is exactly the one
        // set.
        fecha.clear();
        fecha.set(2024, Calendar.JANUARY, 5, 14, 30);
        estado.setFechaCreacion(fecha.getTime());
        TipoEstado tipoEstado = new TipoEstado();
        tipoEstado.setBusinessPK(new Long(1));
        estado.setTipoEstado(tipoEstado);
        TipoAccion tipoAccion = new TipoAccion();
        tipoAccion.setBusinessPK(new Long(2));
        estado.setTipoAccion(tipoAccion);

        // Day and month are zero-padded, and 14:30 stays 14:30 rather than 02:30.
        assertEquals("05/01/2024 14:30", estado.toHashMap().get("creationDate"));
    }
}
