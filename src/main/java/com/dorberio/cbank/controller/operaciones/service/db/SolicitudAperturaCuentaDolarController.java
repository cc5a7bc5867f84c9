/*
 * Blocks a second dollar-account opening request for the same account on the same day. Before
 * activation, previoActivar asks the transfer service for today's accepted requests of this type
 * for the adherent and compares each result's source account with the operation's. On a match it
 * annuls the operation's TEFs, moves the operation through the transmission state to annulled, and
 * throws. The database update, post-activation step and retained-operation check are empty.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SolicitudAperturaCuentaDolarController extends DBController {

	private static LoggerBI logger = LoggerBI.getLogger(SolicitudAperturaCuentaDolarController.class);
	
	@Override
	public void updateDB() throws Exception {
	}

	@Override
	public void posteriorActivar() throws Exception {
	}

	@Override
	public void previoActivar() throws Exception {
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map loggerMap = getLoggerMap();
		
		if (tieneSolicituAceptada(operacion, operador, loggerMap)) {
			// cancela los TEFs de la operacion actual (sacar pendientes...)
			this.operacionActivacionEJB.setOperationTefsAnulada(operacion.getId(), operador, "", loggerMap);
			String motivoEstado = "Enviada a proceso";
			// The transmission state is written before the annulled one, so annulled is the last
			// state the operation receives.
			this.operacionSettingsEJB.setOperationStateInTransmissionToHostNow(operacion, operador, motivoEstado, loggerMap);
			// seteo la operacion actual en estado anulada...
			this.operacionSettingsEJB.setOperationStateAnulada(operacion, operador, "", loggerMap);
			// tira mensaje
			throw new Exception("error.activar.operacion.solicitud.existe.aceptada");
		}
	}
	
	private boolean tieneSolicituAceptada(Operacion operacion, Operador operador, Map loggerMap) throws Exception {
		logger.info("Validando existencia de solicitud pendiente en el dia de la fecha", operacion, loggerMap);

		Map fieldsToFilter = new HashMap();
		String idCuentaSeleccionada = operacion.getSourceAccount().getId().toString();
		
		// OBTENGO FECHAS
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// The date is rebuilt from its fields and parsed back so that the time part drops to
		// midnight; Calendar months start at zero, so month index 2 is written as 3.
		String sFechaActual = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
		Date fechaFiltroActual = formatter.parse(sFechaActual);

		// ENVIO FECHA A BUSCAR
		fieldsToFilter.put("fechaDesde",fechaFiltroActual);  
		// The filter runs from today's midnight to the next midnight, and adding one day through
		// Calendar rolls over month and year ends.
		cal.setTime(fechaFiltroActual);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		fieldsToFilter.put("fechaHasta",cal.getTime());

		fieldsToFilter.put("tipo",PKConstants.TIPO_OPER_SOLICITUD_APERTURA_CUENTA_DOLAR.toString());
		fieldsToFilter.put("estado",PKConstants.ESTADO_OPERACION_ACEPTADA.toString());
		fieldsToFilter.put("adhMainframe", operador.getAdherente().getIdMainframe());
		// Los sig datos no me sirven que sean unicos:
		fieldsToFilter.put("nroDocumento", operador.getAdherente().getNroDoc());
		// The remaining keys get constant placeholder values, the same on every call, so they add
		// nothing specific to this operation.
		fieldsToFilter.put("fechaEnvio", "0");
		fieldsToFilter.put("sec", "0");
		fieldsToFilter.put("descripcion", new String(""));
		fieldsToFilter.put("razonSocial", new String(""));
		fieldsToFilter.put("idOperacion", new String(""));

		TransferenciaServiceLocal transferService = (TransferenciaServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TransferenciaService.class);
		Collection operaciones = transferService.searchAll(fieldsToFilter, loggerMap);

		// Each result is a HashMap, and the loop stops at the first one whose sourceAccount string
		// equals the selected account id. An empty result or no match gives false, so a request
		// for another account of the same adherent does not block activation.
		boolean isMismaCuenta = false;

		if (operaciones.size() > 0) {
			Iterator itOperaciones = operaciones.iterator();

			while (itOperaciones.hasNext() && !isMismaCuenta) {
				HashMap operacionEncontrada = (HashMap) itOperaciones.next();
				isMismaCuenta = operacionEncontrada.get("sourceAccount").toString().equals(idCuentaSeleccionada);
			}

		}
		
		return isMismaCuenta;
	}

	@Override
	public void validarOperacionRetenida() throws Exception {
	}
	
}
