/*
 * Checks that a form whose save throws is not kept. The host is started once for the class, and
 * the forms bean is looked up through the service locator. The test builds form F-610 with no
 * update date set and expects guardarFormulario to throw. It then scans the current forms to
 * confirm that F-610 is not among them.
 */
package coop.bancocredicoop.banca.service.ejb.actualizacionFormularios.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Iterator;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.domain.actualizacionFormularios.Formulario;

/** The forms kept for download and the history of their changes. */
public class ActualizarFormulariosServiceEJBTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void aFormWhoseSaveFailsIsNotKept() throws Exception {
        ActualizarFormulariosServiceLocal formularios = (ActualizarFormulariosServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(ActualizarFormulariosService.class);
        Formulario formulario = new Formulario();
        formulario.setNumero("F-610");
        formulario.setNombreBIDatos("F-610.pdf");
        formulario.setOperadorInvolucrado("operador610");
        formulario.setActivo(Integer.valueOf(0));
        try {
            formularios.guardarFormulario(formulario);
            // Runs only if the save returned normally; fail throws an AssertionError, which is an
            // Error and not an Exception, so the catch below does not swallow it.
            fail("a form without its update date is not saved");
        } catch (Exception expected) {
        }

        // The iterator is raw, so each element is cast; an empty list passes.
        for (Iterator it = formularios.getFormulariosVigentes().iterator(); it.hasNext();) {
            assertFalse("F-610".equals(((Formulario) it.next()).getNumero()));
        }
    }
}
