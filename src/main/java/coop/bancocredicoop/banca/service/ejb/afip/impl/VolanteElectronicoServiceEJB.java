/*
 * Handles electronic payment slips (VEPs) for a banking service. It records a deleted VEP together
 * with the operator who removed it, and checks whether a company adherent may activate an
 * operation at the current time. It also builds the request sent to the LINK network to pay a VEP.
 * For that request it reads the operation, its first Tef, the source account and the adherent, and
 * fetches the OperacionService and CommonQueriesService beans through the ServiceLocator. The
 * first two methods read the operator id from the "operatorId" entry of the caller's loggerMap.
 */
package coop.bancocredicoop.banca.service.ejb.afip.impl;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.common.FormatUtils;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.afip.DeleteVepRegistry;
import com.dorberio.cbank.domain.dto.link.HeaderLinkDTO;
import com.dorberio.cbank.domain.dto.link.PagarVepDTO;
import com.dorberio.cbank.domain.dto.link.RequestLinkDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessException;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.text.StringUtils;

import java.rmi.RemoteException;
import java.sql.Date;
import java.util.Calendar;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Session Bean implementation class VolanteElectronicoServiceEJB
 */
@Stateless
@Remote(VolanteElectronicoService.class)
@Local(VolanteElectronicoServiceLocal.class)
@RemoteBinding(jndiBinding = "VolanteElectronicoServiceEJB/remote")
@LocalBinding(jndiBinding = "VolanteElectronicoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class VolanteElectronicoServiceEJB extends PersistenceService implements VolanteElectronicoService,VolanteElectronicoServiceLocal {

	/**
	 * Static logger shared by all instances; entries are prefixed with the method name held in
	 * executorName.
	 */
	static Logger logger = Logger.getLogger(VolanteElectronicoServiceEJB.class);

	/**
	 * Entity manager for persistence unit "A0", passed to every inherited get, persist and
	 * retrieveByPK call.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager manager;

	/**
	 * REQUIRES_NEW runs the insert in its own transaction, so the deletion record is committed or
	 * rolled back independently of any transaction the caller holds.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void store(Long nroVep, Map loggerMap)
			throws BusinessException, RemoteException {
		
		String executorName = "VolanteElectronicoEJB.store";
		logger.info(executorName + nroVep.toString());

		try {

			DeleteVepRegistry vepEliminado = new DeleteVepRegistry();
			vepEliminado.setNroVep(nroVep);
			// The removal date comes from the current time in milliseconds, wrapped in
			// java.sql.Date for the date column.
			vepEliminado.setFechaBaja(new Date(Calendar.getInstance().getTime().getTime()));
			// The operator id must be stored as a Long under "operatorId"; a value of another type
			// throws ClassCastException, which the catch below converts.
			Long idOperador = (Long)loggerMap.get("operatorId");
			vepEliminado.setOperatorId(idOperador);

			
			super.persist(this.manager, vepEliminado);
			logger.info("Registrando VEP eliminado... .............[ OK ]\n");
	
		} catch (Exception e) {
			logger.error(executorName + ".............[ FAIL ]\n", e);
			// Any failure is logged with its cause, then replaced by a new BusinessException that
			// carries no cause, so callers see only the business error type.
			throw new BusinessException();
		}
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Boolean validarActivacion(Long operationId, Map loggerMap) throws
			Exception {
		
		String executorName = "VolanteElectronicoEJB.validarActivacion";
		logger.info(executorName + operationId);
		// The result starts as true, so only one case yields false: a company adherent whose
		// operation type rejects the current time as an activation time.
		Boolean result = true;
		
		try {
			
			Operacion operacion = (Operacion) super.get(this.manager,Operacion.class,operationId);
			Long idOperador = (Long) loggerMap.get("operatorId");
			Operador operador = (Operador) super.get(this.manager,Operador.class,idOperador);
			Boolean isAdherenteEmpresa = operador.getAdherente().isEmpresa();
			TipoOperacion tipoOperacion = operacion.getTipoOperacion();
			Calendar today = Calendar.getInstance();
			// Individual adherents skip the time check entirely. For a company,
			// horarioActivacionValido decides from today's Calendar, for example returning false
			// outside the type's allowed window.
			if(isAdherenteEmpresa && !tipoOperacion.horarioActivacionValido(today))
				result = false;
			return result;
			
		} catch (Exception e) {
			logger.error(executorName + ".............[ FAIL ]\n", e);
			// Unlike store, this method rethrows the original exception after logging, so callers
			// receive the real cause.
			throw e;
		}
	}
	
	/**
	 * No transaction attribute is declared here, so the container default of REQUIRED applies. The
	 * method reads data and builds the DTOs but saves nothing.
	 */
	public RequestLinkDTO getPagarVepParameters(Long operacionId) throws Exception {
		
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().
    		getLocalEJBInstance(OperacionService.class);
		
		Operacion operacion = (Operacion)super.get(this.manager,Operacion.class,operacionId);
		// Only the first Tef of the operation is used; an operation with no Tefs makes
		// iterator().next() throw NoSuchElementException.
		Tef uniqueTef = (Tef)operacion.getTefs().iterator().next();

		String nroVepAtrib = operacionEJB.getTefField(uniqueTef,"nroVep");
		// The VEP number is left-padded with zeros to 12 characters, e.g. "12345" becomes
		// "000000012345".
		String nroVep = StringUtils.leftPad(nroVepAtrib, 12, "0");
		String cuitContribuyente = (String) CuitFormatter.removeFormat(operacionEJB.getTefField(uniqueTef,"cuitContribuyente"));
        String importeTotal = NumberFormaterCBK.format(operacion.getImporteTotal(), Constants.APPLICATION_LOCALE, 2, 2);
        // The separators are stripped from the formatted amount, which is then padded to 12
        // digits; if the formatter produced "1.234,50", this yields "123450" and then
        // "000000123450".
        String importe = StringUtils.leftPad(importeTotal.replace(".", "").replace(",", ""), 12, "0");
        
        //Necesitamos generar el número de la cuenta (sin el prefijo).
        Account cuenta = operacion.getSourceAccount();
        // The account number is built by concatenating bank, branch and number with no separator.
        String numeroCuenta = cuenta.getBank() + cuenta.getSucursal() + cuenta.getNumber();
        
        //Necesito obtener el identificador de Link para los tipos de cuenta.
        CommonQueriesServiceLocal commonQueriesEJB = (CommonQueriesServiceLocal) ServiceLocator.getInstance().
    		getLocalEJBInstance(CommonQueriesService.class);        
        // The account type is translated into the code that the "LINK" system uses for it.
        String tipoCuenta = commonQueriesEJB.getAccountTypeCodeForSystem("LINK", cuenta.getType());

        PagarVepDTO pagarVepDTo = new PagarVepDTO();
        pagarVepDTo.setNroVep(nroVep);
        pagarVepDTo.setImporte(importe);
        pagarVepDTo.setNumeroCuenta(numeroCuenta);
        pagarVepDTo.setTipoCuenta(tipoCuenta);
        pagarVepDTo.setCuentaDescripcion(cuenta.getDescription());
        pagarVepDTo.setCuitContribuyente(cuitContribuyente);
        
        RequestLinkDTO requestDTO = new RequestLinkDTO();
        Adherente adherente = retrieveByPK(this.manager, Adherente.class, operacion.getAdherenteId());
        
        // The card number is generated from the adherent's mainframe id rather than read from a
        // stored card.
        String nroTarjeta = FormatUtils.generarTarjetaVirtual(adherente.getIdMainframe());
        // The channel is "BE" when the adherent's type key equals TIPO_ADHERENTE_EMPRESA, and "HB"
        // for any other type.
        String canal = adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)?"BE":"HB";
        String cuit = adherente.getCuit();
        String cuitOp = operacionEJB.getTefField(uniqueTef,"cuitOperador");
        // The operator CUIT is unformatted only when present; an empty value is passed on
        // unchanged to the header.
        if(!cuitOp.equals(""))
        	cuitOp = (String) CuitFormatter.removeFormat(cuitOp);
        
        HeaderLinkDTO headerDTO = new HeaderLinkDTO();
        headerDTO.setCanal(canal);
        headerDTO.setCuitAdh(cuit);
        headerDTO.setCuitOp(cuitOp);
        headerDTO.setIdOperacion(operacionId);
        headerDTO.setNroTarjeta(nroTarjeta);
        
        // The request pairs the payment data with the header, which also carries the operation id
        // so the request can be tied back to this operation.
        requestDTO.setRequestData(pagarVepDTo);
        requestDTO.setHeader(headerDTO);
        
        return requestDTO;
		
	}


}
