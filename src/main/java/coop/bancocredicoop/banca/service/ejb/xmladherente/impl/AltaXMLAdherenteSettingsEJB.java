/*
 * Builds new status records for the adherente registration flow; nothing here persists them. Each
 * method stamps the current time and the given action, then resolves a TipoEstado by business key
 * through the inherited retrieveByBusinessPK on the A0 persistence unit. Exceptions are logged and
 * swallowed, so callers get a possibly incomplete status instead of an error. The three methods
 * share the entity manager, the two loggers and the same try/catch/finally pattern.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@Local( { AltaXMLAdherenteSettingsServiceLocal.class })
@LocalBinding(jndiBinding = "AltaXMLAdherenteSettingsServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AltaXMLAdherenteSettingsEJB extends PersistenceService implements AltaXMLAdherenteSettingsServiceLocal {

    // Entity manager for the A0 unit, passed to every retrieveByBusinessPK call so the TipoEstado
    // lookups run in the current container transaction.
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    private static final long serialVersionUID = 1L;

    static Logger logger = Logger.getLogger(AltaXMLAdherenteSettingsEJB.class);

    // Injected local logging bean, used only from the finally blocks to report a method that did
    // not reach the end of its try or catch.
    @EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;

    // Maps an alta action to the XML record's state. SIGUIENTE and REACTIVAR_RECHAZO both give
    // EN_CONFECCION, FINALIZAR gives PENDIENTE_AUTORIZACION, RECHAZAR gives RECHAZADO, AUTORIZAR
    // gives AUTORIZADO and ELIMINAR gives ELIMINADO. Any other action leaves the TipoEstado null.
    // REQUIRED joins the caller's transaction or starts one.
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public EstadoXMLAdherente obtenerEstado(TipoAccion accion, String operador) {
        String executorName = "XMLAdherenteSettingsEJB.obtenerEstado";
        // Stays false only when something other than an Exception, such as an Error, escapes the
        // try, since both the normal path and the catch set it to true.
        boolean wasClosedTransaction = false;
        EstadoXMLAdherente newEstado = null;
        try {
            newEstado = new EstadoXMLAdherente();
            newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
            newEstado.setTipoAccion(accion);

            TipoEstado tipoEstado = null;

            // The checks are separate ifs, not else-ifs, so every one is evaluated and each
            // assigns only when its constant matches. A null accion throws here, after
            // setTipoAccion, and lands in the catch.
            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
            }

            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_REACTIVAR_RECHAZO)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
            }

            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
            }

            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_RECHAZAR)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_RECHAZADO);
            }

            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_AUTORIZADO);
            }

            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_ELIMINADO);
            }

            // The operador is set after the lookups. When a lookup or key comparison throws, the
            // returned record has a date and action but no state and no operador.
            newEstado.setTipoEstado(tipoEstado);
            newEstado.setOperador(operador);

            wasClosedTransaction = true;
        } catch (Exception e) {
            // Logged and not rethrown, so the caller receives the partly filled record rather than
            // a failure.
            logger.error("", e);
            wasClosedTransaction = true;
        } finally {
            if (!wasClosedTransaction) {
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }
        return newEstado;
    }

    // Maps an action to the adherente state. AUTORIZAR and REHABILITAR both give
    // PENDIENTE_PRIMER_INGRESO, ELIMINAR gives BAJA_LOGICA and REHABILITAR_CERTIFICADO gives
    // CERTIFICADO. Any other action leaves the state null. Unlike obtenerEstado, no operador is
    // recorded.
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public EstadoAdherente obtenerEstadoAdherente(TipoAccion accion) {
        String executorName = "XMLAdherenteSettingsEJB.obtenerEstadoAdherente";
        boolean wasClosedTransaction = false;
        EstadoAdherente newEstado = null;
        try {
            newEstado = new EstadoAdherente();
            newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
            newEstado.setTipoAccion(accion);

            TipoEstado tipoEstado = null;

            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO);
            }

            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
            }

            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO);
            }

            if (accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR_CERTIFICADO)) {
                tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                        PKConstants.ESTADO_ADHERENTE_CERTIFICADO);
            }

            newEstado.setTipoEstado(tipoEstado);

            wasClosedTransaction = true;
        } catch (Exception e) {
            // Same handling as obtenerEstado: the error is logged and swallowed, and the record is
            // returned with whatever fields were set before the failure.
            logger.error("", e);
            wasClosedTransaction = true;
        } finally {
            if (!wasClosedTransaction) {
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }
        return newEstado;
    }

    // Ignores the action's key, so every call gets ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO. The
    // message is set to an empty string rather than left null.
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public EstadoOperador obtenerEstadoOperador(TipoAccion accion) {
        String executorName = "XMLAdherenteSettingsEJB.obtenerEstadoOperador";
        boolean wasClosedTransaction = false;
        EstadoOperador newEstado = null;
        try {
            newEstado = new EstadoOperador();
            newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
            newEstado.setTipoAccion(accion);
            newEstado.setMsg("");
            TipoEstado tipoEstado = null;

            tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class,
                    PKConstants.ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO);

            newEstado.setTipoEstado(tipoEstado);

            wasClosedTransaction = true;
        } catch (Exception e) {
            logger.error("", e);
            wasClosedTransaction = true;
        } finally {
            if (!wasClosedTransaction) {
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }
        return newEstado;
    }

}
