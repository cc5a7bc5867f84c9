/*
 * Schedules activation of an additional card. updateDB reads the holder's and the additional
 * cardholder's document data and the card brand from the operation's TEF fields. It then works out
 * the next workable day from today and passes all of these to an additional-card service looked up
 * by class. A successful operation ends in the processing-by-host state with a fixed code, and the
 * remaining hooks are empty.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaAdicionalService;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaAdicionalServiceLocal;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;

import java.util.Date;

public class SolicitudTarjetaAdicionalController extends DBController {

	private static LoggerBI logger = LoggerBI.getLogger(SolicitudTarjetaAdicionalController.class);

	@Override
	public void updateDB() throws Exception {
		try {
			Tef tef = super.getTef();
			// Each field is fetched from the TEF by name in a separate call, and the values are
			// passed on exactly as read.
			String nroDocTarjetaAdicional = operacionEJB.getTefField(tef.getId(), "nroDoc");
			String tipoDocTarjetaAdicional = operacionEJB.getTefField(tef.getId(), "tipoDoc");
			String nroDocTitular = operacionEJB.getTefField(tef.getId(), "nroDocTitular");
			String tipoDocTitular = operacionEJB.getTefField(tef.getId(), "tipoDocTitular");
			String marca = operacionEJB.getTefField(tef.getId(), "marca");
			
			//busco el dia habil siguiente
			Date dt = operationUtilitiesEJB.getFirstWorkableDay(DateUtils.getToday());
			
			TarjetaAdicionalServiceLocal tarjetaAdicionalEJB = (TarjetaAdicionalServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TarjetaAdicionalService.class);
			// A new java.util.Date is built from the workable day's time, so the service receives
			// a plain Date instance.
			tarjetaAdicionalEJB.updateActivationDate(new Date(dt.getTime()), nroDocTitular, tipoDocTitular, nroDocTarjetaAdicional, tipoDocTarjetaAdicional, marca);
		} catch (Exception ex) {
			// Any failure is logged with the operation and rethrown unchanged.
			logger.error("", getOperacion(), getLoggerMap(), ex);
			throw ex;
		}

	}

	@Override
	public void validarOperacionRetenida() throws Exception {
		// no se hacen validaciones
	}

	@Override
	public void previoActivar() throws Exception {
		
	}

	@Override
	public void posteriorActivar() throws Exception {
		
	}

	@Override
	public void setEstadoFinalExitosoTef(String motivoEstado) throws Exception {
		
	}

	@Override
	public void setEstadoFinalExitosoOperacion(String motivoEstado) throws Exception {
		motivoEstado = "BCCLBI-400";
		operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(), getOperador(), motivoEstado, getLoggerMap());
	}

}
