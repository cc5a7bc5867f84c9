/*
 * Drives card cancellation through a BPM process instead of a database update. The constructor
 * looks up the card-cancellation service. callConnector asks that service to create a process
 * instance from the adherent, operator and operation ids, and tratarRespuestaExterna saves the
 * returned value as a field of the operation's TEF. A successful operation ends in the
 * processing-by-host state with a fixed code, while the activation hooks, mail sending and the
 * four exception handlers are empty.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.BPMController;
import com.dorberio.cbank.controller.operaciones.service.bpm.SolicitudBajaCuentaController;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.tarjetas.baja.impl.BajaTarjetasService;
import coop.bancocredicoop.banca.service.ejb.tarjetas.baja.impl.BajaTarjetasServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;

import java.io.Serializable;
import java.util.Map;

public class BajaDeTarjetasController extends BPMController {

	private static LoggerBI logger = LoggerBI.getLogger(SolicitudBajaCuentaController.class);
	
	/**
	 * Stays null until the constructor's lookup succeeds.
	 */
	protected BajaTarjetasServiceLocal bajaTarjetasServiceEJB = null;
	
	public BajaDeTarjetasController() throws Exception {
		super();
		try {
			ServiceLocator locator = ServiceLocator.getInstance();
			bajaTarjetasServiceEJB = (BajaTarjetasServiceLocal) locator.getLocalEJBInstance(BajaTarjetasService.class);
		} catch (Exception e) {
			logger.error("", null, e);
			throw e;
		}
	}
	
	@Override
	protected void previoActivar() throws Exception {
		
	}

	@Override
	protected void updateOperacion() throws Exception {
		
	}

	@Override
	protected void posteriorActivar() throws Exception {
		
	}

	@Override
	protected void setEstadoFinalExitosoTef(String motivoEstado) throws Exception {

	}

	@Override
	public void setEstadoFinalExitosoOperacion(String motivoEstado) throws Exception {
		// The reason passed in is ignored in favour of this fixed code.
		motivoEstado = "BCCLBI-400";
		operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(), getOperador(), motivoEstado, getLoggerMap());
	}

	@Override
	protected Serializable callConnector(DataTransferObject request, TransactionLogEvent transactionLogEvent, Map loggerMap) throws Exception {
		// The request, log event and logger map parameters are not read; every input comes from
		// the current operator and operation.
		Long idAdherente = this.getOperador().getAdherente().getId();
		Long idOperador = this.getOperador().getId();
		Long idOperacion = this.getOperacion().getId();
		
		return bajaTarjetasServiceEJB.crearInstanciaBajaTarjeta(idAdherente, idOperador, idOperacion);
	}

	@Override
	protected DataTransferObject getRequest() throws Exception {
		// No request object is built, and callConnector in this class does not read one.
		return null;
	}

	@Override
	protected void tratarRespuestaExterna(Serializable response) throws Exception {
		Tef tef = getTef();
		// The response's string form is saved under the TEF field idInstanciaBPM; a null response
		// would throw here.
		operacionEJB.updateTefField(tef.getId(), "idInstanciaBPM", response.toString());
	}

	@Override
	protected void sendMail() throws ServiceException, Exception {
		
	}

	@Override
	protected void tratarBusinessException(BusinessException e) throws Exception {
		
	}

	@Override
	protected void tratarBackendWarningException(BackendWarningException e) throws Exception {
		
	}

	@Override
	protected void tratarBackendErrorException(BackendErrorException e) throws Exception {
		
	}

	@Override
	protected void tratarASSETBackendErrorException(ASSETBackendErrorException e) throws Exception {
		
	}

}
