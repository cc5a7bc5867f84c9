/*
 * Handles a card-request operation for a card holder. validarOperacionRetenida retains the
 * operation, mails a notice and then throws. updateDB reads the request's TEF fields and loads the
 * holder's card through a locally looked-up service. It then sets the card's limit, type and
 * activation date, stores the card, and may propagate the same date to additional cards. On
 * success the operation is put in processing-by-host state, while the activation hooks and the TEF
 * final-state step do nothing.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.app.utilities.BancaFormatter;
import com.dorberio.cbank.controller.operaciones.service.DBController;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.IsRetainedException;

import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaTitularService;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaTitularServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaAdicionalService;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaAdicionalServiceLocal;
import coop.bancocredicoop.common.api.dtoInterfaces.TarjetaTitularTransformable;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;

import java.util.Date;

/**
 * @stereotype Controller
 */
public class SolicitudTarjetaTitularController extends DBController {

	/** The Constant logger. */
	private static LoggerBI logger = LoggerBI.getLogger(SolicitudTarjetaTitularController.class);

	/**
	 * Valida la opercion retenida. Esto se produce cuando la operacion no esta
	 * en la base de campanias.
	 * 
	 * @throws Exception
	 */
	@Override
	public void validarOperacionRetenida() throws Exception {
		// The same text is recorded on the retained operation and carried by the exception, so
		// both show one message.
		String mensajeRetenida = "Operacion retenida por no estar en la base de campanias";

		operacionEJB.retenerOperacion(getOperacion(), getOperador(), mensajeRetenida,
				getLoggerMap());
		scheduleEJB.sendRetainedOperationMail(getOperacion().getId(), getLoggerMap());
		// Always thrown after retention and the mail, so this method never returns normally and
		// the caller's flow stops here.
		throw new IsRetainedException(mensajeRetenida);

	}

	/**
	 * Method previoActivar.
	 * 
	 * @throws Exception
	 * @see com.dorberio.cbank.controller.operaciones.service.DBController#previoActivar()
	 */
	@Override
	public void previoActivar() throws Exception {
		// No AplicaQ
	}

	/**
	 * Method posteriorActivar.
	 * 
	 * @throws Exception
	 * @see com.dorberio.cbank.controller.operaciones.service.DBController#posteriorActivar()
	 */
	@Override
	public void posteriorActivar() throws Exception {
		// No AplicaQ
	}

	/**
	 * Method updateDB.
	 * 
	 * @throws Exception
	 * @see com.dorberio.cbank.controller.operaciones.service.DBController#updateDB()
	 */
	@Override
	public void updateDB() throws Exception {
		try {
			Tef tef =super.getTef();
			// Each value is fetched separately by TEF id, so each field name must match the name
			// it was stored under.
			String nroDoc = operacionEJB.getTefField(tef.getId(), "nroDoc");
			String tipoDoc = operacionEJB.getTefField(tef.getId(), "tipoDoc");
			String marca = operacionEJB.getTefField(tef.getId(), "marca");
			String adicionales = operacionEJB.getTefField(tef.getId(), "adicionales");
			String tipoTarjeta = operacionEJB.getTefField(tef.getId(), "tipoTarjeta");

			TarjetaTitularServiceLocal tarjetaTitularEJB = (TarjetaTitularServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(TarjetaTitularService.class);
			// The card is found by document type, document number and brand; it is then changed in
			// memory and only persisted by store below.
			TarjetaTitularTransformable tarjeta = tarjetaTitularEJB.getTarjeta(tipoDoc, nroDoc,
					marca);

			Double limite=null;
			String limiteCampania = operacionEJB.getTefField(tef.getId(),"limite");
			try{
				// A plain decimal such as "1500.5" parses here; text Double cannot read, such as
				// "1.500,50", throws NumberFormatException and goes to the formatter instead.
				limite = new Double(limiteCampania);
			}
			catch(RuntimeException e){
				limite = BancaFormatter.formatStringToNumber(limiteCampania);
			}
			
			tarjeta.setLimite(limite);
			tarjeta.setTipoTarjeta(tipoTarjeta);

			// The activation date is the first workable day counted from today; the card and the
			// additional cards get this same value.
			Date fechaActivacion = this.operationUtilitiesEJB.getFirstWorkableDay(DateUtils
					.getToday());
			tarjeta.setFechaActivacion(fechaActivacion);
			tarjetaTitularEJB.store(tarjeta);

			// Additional cards are touched only for brand "VISA" with a non-empty adicionales
			// field, and they are found by operation id rather than by the card.
			if ((marca.equals("VISA"))&&(!adicionales.equals(""))){
				TarjetaAdicionalServiceLocal tarjetaAdicionalEJB = (TarjetaAdicionalServiceLocal) ServiceLocator
						.getInstance().getLocalEJBInstance(TarjetaAdicionalService.class);
				tarjetaAdicionalEJB.updateActivationDate(this.getOperacion().getId(),
						fechaActivacion);
			}
		}
		catch (Exception e) {
			// Any failure is logged with the operation and logger map and then rethrown unchanged,
			// so the caller still sees it.
			logger.error("", this.getOperacion(), getLoggerMap(), e);
			throw e;
		}
	}

	/**
	 * Method setEstadoFinalExitosoTef.
	 * 
	 * @throws Exception
	 * @see com.dorberio.cbank.controller.operaciones.service.DBController#setEstadoFinalExitosoTef(String)
	 */
	@Override
	public void setEstadoFinalExitosoTef(String mensaje) throws Exception {
	}

	/**
	 * Method setEstadoFinalExitosoOperacion.
	 * 
	 * @throws Exception
	 * @see com.dorberio.cbank.controller.operaciones.service.DBController#setEstadoFinalExitosoOperacion(String)
	 */
	@Override
	public void setEstadoFinalExitosoOperacion(String mensaje) throws Exception {
		// This fixed code is passed in place of the mensaje argument, which is ignored.
		String messageCodeForStateOperation = "BCCLBI-400";

		operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(), getOperador(),
				messageCodeForStateOperation, getLoggerMap());

	}

}
