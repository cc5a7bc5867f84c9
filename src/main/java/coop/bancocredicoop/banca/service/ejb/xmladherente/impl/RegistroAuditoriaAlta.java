/*
 * Writes the audit record for a new adherent, built only from the later adherent. It adds one
 * detail for the email, an operator detail and a key detail for each operator, and a scheme detail
 * for each non-null signature scheme of each account. It then creates a LogAuditoria with both
 * user names, the alta functionality id, the adherent id and the session id, and stores it with
 * the inherited EntityManager.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

class RegistroAuditoriaAlta extends RegistroAuditoriaOperacion {

  /**
   * The set lives as long as the instance, so details from every registrar call on the same object
   * accumulate. Because it is a HashSet, details that are equal by equals are kept only once.
   */
  Set<LogAuditoriaDetalle> detalles = new HashSet<LogAuditoriaDetalle>();

  protected RegistroAuditoriaAlta(EntityManager pManager) {
    super(pManager);
    // The action and functionality ids are inherited fields that stay null until this constructor
    // sets them after super.
    idAccion = PKConstants.ACCION_ALTA;
    idFuncionalidad = PKConstants.FUNCIONALIDAD_ALTA_ADHERENTE_BANCA_ADMIN;
  }

  public void registrar(Adherente pAdhesionOriginal, Adherente pAdhesionPosterior, String pUsuarioModificacion, String pUsuarioAutorizacion, String pSessionId) {
    Map<String,Object> detalle = new HashMap<String, Object>();
    detalle.put("email", pAdhesionPosterior.getMail());
    detalles.add(crearLogAuditoriaDetalle(manager, idAccion, PKConstants.DESCRIPCION_DIRECCION_CORREO_SEGURA, detalle, ""));
    for(Operador operadorPosterior : (Set<Operador>) pAdhesionPosterior.getOperadores()){
      detalles.add(crearLogAuditoriaDetalleOperador(manager,idAccion,operadorPosterior));
      detalles.add(crearLogAuditoriaDetalleClave(manager,idAccion,operadorPosterior));
    }
    for (Account cuenta : (Set<Account>) pAdhesionPosterior.getAccounts()){
      for (SignatureScheme esquema : (Set<SignatureScheme>) cuenta.getSignatureSchemes()){
        // A null entry in an account's scheme set is skipped rather than logged.
        if (esquema != null) {
          detalles.add(crearLogAuditoriaDetalleEsquema(manager, cuenta, esquema, idAccion, PKConstants.DESCRIPCION_ESQUEMA_FIRMA, ""));
        }
      }
    }
    // The log is built after every detail has been gathered, so setDetalles receives the complete
    // set before store persists it.
    LogAuditoria logAuditoria = crearLogAuditoria(manager, pUsuarioModificacion, pUsuarioAutorizacion, idFuncionalidad, pAdhesionPosterior.getId(), pSessionId);
    logAuditoria.setDetalles(detalles);
    store(manager, logAuditoria) ;
  }
}
