/*
 * Writes the audit record for a reactivation as one state-change detail taken from the later
 * adherent. The detail carries the mainframe id, the document type and province keys, the document
 * number, the razon social and the status description. Apart from the action and functionality ids
 * set in the constructor, it builds its log exactly as the baja registrar does and then stores it.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;

public class RegistroAuditoriaRehabilitacion extends RegistroAuditoriaOperacion {

  /**
   * Instance-scoped, so calling registrar more than once on one object carries earlier details
   * into later logs.
   */
  Set<LogAuditoriaDetalle> detalles = new HashSet<LogAuditoriaDetalle>();

  protected RegistroAuditoriaRehabilitacion(EntityManager pManager) {
    super(pManager);
    idAccion = PKConstants.ACCION_REHABILITACION;
    idFuncionalidad = PKConstants.FUNCIONALIDAD_REHABILITACION_ADHERENTE_BANCA_ADMIN;
  }

  public void registrar(Adherente pAdhesionOriginal, Adherente pAdhesionPosterior, String pUsuarioModificacion, String pUsuarioAutorizacion, String pSessionId) {
    // Needs a non-null document type, province, status and status type on the later adherent, or a
    // NullPointerException is thrown before anything is stored.
    detalles.add(crearLogAuditoriaDetalleCambioEstadoAdherente(manager, idAccion, PKConstants.DESCRIPCION_ESTADO_ADHERENTE, 
                 pAdhesionPosterior.getIdMainframe(), pAdhesionPosterior.getTipoDoc().getBusinessPK(), pAdhesionPosterior.getNroDoc(),
                 pAdhesionPosterior.getProvDoc().getBusinessPK(), pAdhesionPosterior.getRazonSocial(), 
                 pAdhesionPosterior.getStatus().getTipoEstado().getDescripcion(),""));
    // Only the later adherent's id and the two user names identify the record, and
    // pAdhesionOriginal is never read.
    LogAuditoria logAuditoria = crearLogAuditoria(manager, pUsuarioModificacion, pUsuarioAutorizacion, idFuncionalidad, pAdhesionPosterior.getId(), pSessionId);
    logAuditoria.setDetalles(detalles);
    store(manager, logAuditoria) ;
  }

}
