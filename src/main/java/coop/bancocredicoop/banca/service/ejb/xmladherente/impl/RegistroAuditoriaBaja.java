/*
 * Writes the audit record for a deactivation as a single state-change detail taken from the later
 * adherent. The detail holds the mainframe id, the document type and province business keys, the
 * document number, the razon social and the status description. The detail goes into a
 * LogAuditoria keyed by the baja action and functionality, which is then stored.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;

public class RegistroAuditoriaBaja extends RegistroAuditoriaOperacion {

  /**
   * Instance-scoped, so repeated registrar calls on one object add to the same set.
   */
  Set<LogAuditoriaDetalle> detalles = new HashSet<LogAuditoriaDetalle>();

  protected RegistroAuditoriaBaja(EntityManager pManager) {
    super(pManager);
    idAccion = PKConstants.ACCION_BAJA;
    idFuncionalidad = PKConstants.FUNCIONALIDAD_BAJA_ADHERENTE_BANCA_ADMIN;
  }

  public void registrar(Adherente pAdhesionOriginal, Adherente pAdhesionPosterior, String pUsuarioModificacion, String pUsuarioAutorizacion, String pSessionId) {
    // Needs getTipoDoc, getProvDoc, getStatus and getTipoEstado to be non-null on the later
    // adherent, or the chained calls throw NullPointerException before anything is stored.
    detalles.add(crearLogAuditoriaDetalleCambioEstadoAdherente(manager, idAccion, PKConstants.DESCRIPCION_ESTADO_ADHERENTE, 
                 pAdhesionPosterior.getIdMainframe(), pAdhesionPosterior.getTipoDoc().getBusinessPK(), pAdhesionPosterior.getNroDoc(),
                 pAdhesionPosterior.getProvDoc().getBusinessPK(), pAdhesionPosterior.getRazonSocial(), 
                 pAdhesionPosterior.getStatus().getTipoEstado().getDescripcion(),""));
    // The original adherent is not read, and the log keys only on the later adherent's id.
    LogAuditoria logAuditoria = crearLogAuditoria(manager, pUsuarioModificacion, pUsuarioAutorizacion, idFuncionalidad, pAdhesionPosterior.getId(), pSessionId);
    logAuditoria.setDetalles(detalles);
    store(manager, logAuditoria) ;
  }

}
