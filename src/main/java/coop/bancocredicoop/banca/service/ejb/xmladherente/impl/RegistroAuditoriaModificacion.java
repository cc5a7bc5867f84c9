/*
 * Compares an adherent before and after an edit and stores one LogAuditoria with a detail per
 * detected change. A changed email gets one detail. Operators with no id are logged as alta with a
 * key detail, and operators with any non-null active value are logged as baja. Each later account
 * is matched to its original by equals. An account unlinked now but linked before logs baja for
 * every scheme. For a linked account, schemes are logged as alta, baja or limit modification.
 * Components flagged for limits get at most one detail when a matching limit amount changed.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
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

public class RegistroAuditoriaModificacion extends RegistroAuditoriaOperacion {
		
  Set<LogAuditoriaDetalle> detalles = new HashSet<LogAuditoriaDetalle>();

  protected RegistroAuditoriaModificacion(EntityManager pManager) {
    super(pManager);
    idAccion = PKConstants.ACCION_MODIFICACION;
    idFuncionalidad = PKConstants.FUNCIONALIDAD_MODIFICACION_ADHERENTE_BANCA_ADMIN;
  }

  public void registrar(Adherente pAdhesionOriginal, Adherente pAdhesionPosterior, String pUsuarioModificacion, String pUsuarioAutorizacion, String pSessionId) {
    // getMail is called on the later adherent, so a null later email throws NullPointerException.
    // A null original email compares unequal and is logged.
    if (!pAdhesionPosterior.getMail().equals(pAdhesionOriginal.getMail())) {
      Map<String,Object> detalle = new HashMap<String, Object>();
      detalle.put("email", pAdhesionPosterior.getMail());
      detalles.add(crearLogAuditoriaDetalle(manager, idAccion, PKConstants.DESCRIPCION_DIRECCION_CORREO_SEGURA, detalle, ""));
    }
    for(Operador operadorPosterior : (Set<Operador>) pAdhesionPosterior.getOperadores()){
      	// A null id marks an operator that is not yet persisted. The two checks are independent,
      	// so an operator with a null id and a non-null active value gets three details: two alta
      	// and one baja.
      	if(operadorPosterior.getId() == null){
            detalles.add(crearLogAuditoriaDetalleOperador(manager,PKConstants.ACCION_ALTA,operadorPosterior));
        	detalles.add(crearLogAuditoriaDetalleClave(manager,PKConstants.ACCION_ALTA,operadorPosterior));
      	}
      	if(operadorPosterior.getActive() != null){
            detalles.add(crearLogAuditoriaDetalleOperador(manager,PKConstants.ACCION_BAJA,operadorPosterior));
      	}
    }
    for(Account cuenta : (Set<Account>) pAdhesionPosterior.getAccounts()){
      // Yields null when the account has no equal in the original set, for example an account
      // added during the edit.
      Account cuentaOriginal = buscarCuenta(cuenta, pAdhesionOriginal.getAccounts());
      if (!cuenta.getLinked()){
    	  // An unlinked account that was already unlinked, or that is new, produces no detail.
    	  if (cuentaOriginal != null && cuentaOriginal.getLinked()) {
	        for(SignatureScheme esquemaPosterior : (Set<SignatureScheme>) cuenta.getSignatureSchemes()){
	        	detalles.add(crearLogAuditoriaDetalleEsquema(manager, cuenta, esquemaPosterior, PKConstants.ACCION_BAJA, PKConstants.DESCRIPCION_ESQUEMA_FIRMA, "Baja de esquema debido a la baja de la cuenta"));
	        }
    	  }
      } else {
    	  for(SignatureScheme esquemaPosterior : (Set<SignatureScheme>) cuenta.getSignatureSchemes()){
    		// The checks run in order: a missing id means alta, then a set expiration date means
    		// baja. The last branch is reached only by persisted schemes that have not expired.
    		if(esquemaPosterior.getId() == null){
    	        detalles.add(crearLogAuditoriaDetalleEsquema(manager, cuenta, esquemaPosterior, PKConstants.ACCION_ALTA, PKConstants.DESCRIPCION_ESQUEMA_FIRMA, ""));
    		} else if(esquemaPosterior.getExpirationDate() != null){
    			detalles.add(crearLogAuditoriaDetalleEsquema(manager, cuenta, esquemaPosterior, PKConstants.ACCION_BAJA, PKConstants.DESCRIPCION_ESQUEMA_FIRMA, ""));
    		} else if(esquemaPosterior.getId() != null && esquemaPosterior.getExpirationDate() == null){
    			// cuentaOriginal is dereferenced here. A linked account with no match in the
    			// original that holds a persisted, unexpired scheme throws NullPointerException.
    			SignatureScheme esquemaOriginal = cuentaOriginal.buscarEsquemaFirma(esquemaPosterior);
    			// A modification is logged only when both the original and later schemes carry a
    			// limit and the two amounts differ by equals. A scheme missing from the original,
    			// or one without a limit, logs nothing.
    			if (esquemaOriginal != null && esquemaOriginal.getLimit()!=null && esquemaPosterior.getLimit()!=null 
    					     && !esquemaOriginal.getLimit().getAmount().equals(esquemaPosterior.getLimit().getAmount())) {
    			    detalles.add(crearLogAuditoriaDetalleEsquema(manager, cuenta, esquemaPosterior, PKConstants.ACCION_MODIFICACION, PKConstants.DESCRIPCION_ESQUEMA_FIRMA, ""));
    			}
    		}
    	  }
      }
    }
    	  // Only components whose getLimit flag is true are examined, and each is matched in the
    	  // original contract by component id. Components new to the contract return null and log
    	  // nothing.
    	  for(ContractComponent cContratoPosterior : (Set<ContractComponent>) pAdhesionPosterior.getContract().getContractComponents()){
    		if (cContratoPosterior.getPackageComponent().getComponent().getLimit()) {
		  		ContractComponent cContrato = pAdhesionOriginal.getContract().getComponenteContrato(cContratoPosterior.getPackageComponent().getComponent().getId());
		  		if (cContrato != null) {
		  	        // Caps the output at one detail per component, and that detail records the
		  	        // full set of later limits. For example, with three limits of which two
		  	        // changed amount, only the first changed limit found triggers the single
		  	        // detail.
		  	        boolean limiteRegistrado = false;
		  			for(Limit limitePosterior : (Set<Limit>) cContratoPosterior.getMaxAuthorizedLimits()){
		  				Limit limite = buscarLimite(cContrato.getMaxAuthorizedLimits(), limitePosterior);
		    			if (limite != null && !limiteRegistrado && !limite.getAmount().equals(limitePosterior.getAmount())){
		    				limiteRegistrado = true;
                            detalles.add(crearLogAuditoriaDetalleLimiteComponente(manager, cContratoPosterior.getPackageComponent().getComponent().getId(), cContratoPosterior.getPackageComponent().getComponent().getName(), cContratoPosterior.getMaxAuthorizedLimits()));
		    			}
		  			}
		  		}
    		}
    	  }
    LogAuditoria logAuditoria = crearLogAuditoria(manager, pUsuarioModificacion, pUsuarioAutorizacion, idFuncionalidad, pAdhesionPosterior.getId(), pSessionId);
    logAuditoria.setDetalles(detalles);
    store(manager, logAuditoria) ;
  }

  /**
   * Scans the whole set without stopping, so it returns the last element equal to the later limit,
   * or null if none is equal.
   */
  private Limit buscarLimite(Set<Limit> pLimites, Limit pLimitePosterior) {
    Limit limite = null;
    for (Limit limiteOriginal : pLimites) {
	  if (pLimitePosterior.equals(limiteOriginal)) {
		  limite = limiteOriginal;
	  }
    }
	return limite;
  }

  /**
   * Returns the first account equal to the later one, or null when none matches.
   */
  private Account buscarCuenta(Account pCuentaPosterior, Set<Account> pCuentasAnteriores) {
    Account cuenta = null;
    for (Account c : pCuentasAnteriores) {
      if (pCuentaPosterior.equals(c)) {
        return c;
      }
    }
    return cuenta;
  }

}
