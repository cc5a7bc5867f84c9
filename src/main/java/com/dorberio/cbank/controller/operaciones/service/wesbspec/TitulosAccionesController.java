package com.dorberio.cbank.controller.operaciones.service.wesbspec;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaEspeciesDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.EspecieDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ResultadoOperacionDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.esb.TitulosBackendErrorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.operation.activation.impl.OperationActivationSynchronizer;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.dto.operator.ValidacionFirmantesDTO;
import coop.bancocredicoop.dto.titulos.OperacionTitulosDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Clase que implementa el controller de los Titulos y Acciones
 */
public abstract class TitulosAccionesController extends TitulosController {
	/**
	 * Logger tied to the runtime subclass, so entries name the concrete controller.
	 */
	private final LoggerBI logger = LoggerBI.getLogger(getClass());

//-------------------------------------------------------------------------------------------------

	public void previoActivar() throws Exception{
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map loggerMap = getLoggerMap();
		boolean registrada = false;
		try {
			// Registers the operation as in progress; once registered, the finally block removes
			// it, whatever the outcome.
			OperationActivationSynchronizer.getInstance().addOperation(
					getOperacion(), "ENVIADO_TitulosAccionesController");
			registrada = true;
			String tipoAccion = operacionEJB.getAtribTefValue(operacion.getId().toString(), "tipoAccion");

			Tef uniqueTef = getTef(); 
		    // precioVN is the quote saved on the TEF when the operation was created; it must parse
		    // as a Double or the generic handler rejects the operation with code 500.
		    String precioVN = operacionEJB.getTefField(uniqueTef.getId(), "precioVN"); 
			String codigoInterno = operacionEJB.getTefField(uniqueTef.getId(), "codigoInternoEspecie");
			Double cotizacionPrecioVN = new Double(precioVN);

			//Obtener el valor de la cotización actual
			String cuentaComitente = this.operacionEJB.getTefField( uniqueTef.getId(), "cuentaComitente");
			// The term must be numeric; it is matched with equals against the species term, so
			// both must be Long.
			Long plazo = Long.valueOf(this.operacionEJB.getTefField( uniqueTef.getId(), "plazo"));
			Double cotizacion = getCotizacionActualEspecie(operacion, operador, tipoAccion, cuentaComitente, codigoInterno, plazo, loggerMap);
			//Si el valor de la cotizacion es el mismo que el que tengo guardado en la TEF me toma la operación.
			//Sino, cancelo la operación
			if (cotizacion == null || !cotizacion.equals(cotizacionPrecioVN)) {
				String mensajeRechazo = "Precio de Cotizacion actual distinto al original o datos invalidos";
				//Rechazar operación en transmisión
				//La operación se rechaza con el mensaje correspondiente
				rechazarOperacionPrevioActivar(operacion, operador, mensajeRechazo, loggerMap);
				//La operación se rechaza con el mensaje correspondiente
				throw ExceptionFactory.createBusinessException("operation.titulo.cotizacion.distintas");
			}
			//Si sibió una operación de venta, vamos a consultar por atributos de 
			//los firmantes del cliente.
			ValidacionFirmantesDTO datosValidos = validarDatosBup(tipoAccion);

			// Only sales call the signer service; purchases get a default DTO, which is assumed to
			// be valid.
			if (!datosValidos.isValido()){
				String mensajeRechazo = datosValidos.getMensaje();
				
				//Rechazar operación en transmisión
				//La operación se rechaza con el mensaje correspondiente
				rechazarOperacionPrevioActivar(operacion, operador, mensajeRechazo, loggerMap);
				
				//La operación se rechaza con el mensaje correspondiente
				throw ExceptionFactory.createBusinessException(mensajeRechazo);
			}
		} catch ( TitulosBackendErrorException exception ) {
			// Backend errors skip the generic 500 rejection; the handler rejects with the host
			// code and throws.
			logger.error("", operacion, loggerMap, exception);
			tratarTitulosBackendErrorException( exception );
		} catch (BusinessException be) {
			logger.error("", operacion, loggerMap, be);
			// Business exceptions come from the checks above, which already rejected the
			// operation, so they are only rethrown.
			throw be;
		} catch (Exception e) {
			logger.error("", operacion, loggerMap, e);
			// Any other failure rejects with a generic code and is wrapped, so callers see
			// operation.activation.error.
			rechazarOperacionPrevioActivar(operacion, operador, SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_ERROR_DE_COMUNICACION), loggerMap);
			throw new Exception("operation.activation.error", e);
		} finally {
			if (registrada) {
				OperationActivationSynchronizer.getInstance().removeOperation(getOperacion());
			}
		}
	} // previoActivar

//-------------------------------------------------------------------------------------------------

	private Double getCotizacionActualEspecie(Operacion operacion, Operador operador, String tipoAccion, String cuentaComitente, String codigoInterno, Long plazo, Map loggerMap) throws Exception{
		Double cotizacion = null;
		EspecieDTO especieSeleccionada = null;
		
		// Solicita al conector de Titulos una lista de EspecieDTO's
		ConsultaEspeciesDTO ceDTO = new ConsultaEspeciesDTO();
		
		// Seteo la accion como venta o compra segun el tipo de operacion
		if (tipoAccion.equals("venta")) ceDTO.venta();
		else ceDTO.compra();
		
		// El adherente se obtiene del operador
		ceDTO.setEsEmpresa( adherenteEJB.isEmpresa(operador.getAdherente().getId(),loggerMap));
		// The lookup identifies the client by its mainframe id and BUP key, both taken from the
		// operator's adherente.
		ceDTO.setIdMainframe( operador.getAdherente().getIdMainframe());
		ClaveBupDTO clave = adherenteEJB.getClaveBup(operador.getAdherente().getId(), loggerMap);
		ceDTO.setOperador(clave);
		
		// El cuentaComitente se obtiene de la operacion
		ceDTO.setCuentaComitente(cuentaComitente);
		
		// Se recuperan todas las especies con sus cotizaciones
		List especies = getEspecies(ceDTO);
		
		//Se busca la especie por codigo interno y plazo
		for (Object especie : especies){
			EspecieDTO candidata = (EspecieDTO)especie;
			// The internal code is compared as text, so the TEF value must match its toString()
			// form exactly. The first match wins.
			if (candidata.getCodigoInterno().toString().equals(codigoInterno) &&
					candidata.getPlazo().equals(plazo)) {
				especieSeleccionada = candidata;
				break;
			}
		}
		
		if (especieSeleccionada!=null){
			String cotiz = especieSeleccionada.getCotizacion();
			// Quotes may use a decimal comma; "12,5" becomes "12.5" so it parses as 12.5.
			cotiz = cotiz.replace(",", ".");
			cotizacion = new Double(cotiz);
		}
		return cotizacion;
	} //getCotizacionActualEspecie

//-------------------------------------------------------------------------------------------------

	protected abstract List getEspecies(ConsultaEspeciesDTO ceDTO) throws Exception;

//-------------------------------------------------------------------------------------------------

	protected ConsultaDTO getRequest() throws Exception {
	    // tipoAccion must be "venta" or a purchase value; it is read from the TEF each time
	    // instead of being cached.
	    String tipoAccion = operacionEJB.getAtribTefValue(getOperacion().getId().toString(), "tipoAccion");
	    ConsultaDTO request = titulosServiceEJB.construirOperacionTitulosDTO(getOperacion().getId(), tipoAccion, getLoggerMap());
	    return request;
	} //getRequest

//-------------------------------------------------------------------------------------------------

  protected Serializable callConnector(DataTransferObject request, TransactionLogEvent event, Map loggerMap) throws Exception{
  	ResultadoOperacionDTO ropDTO;
  	// Expects an OperacionTitulosDTO, which is what getRequest builds through
  	// construirOperacionTitulosDTO.
  	ropDTO = titulosServiceEJB.procesarOperacionMovimientoTitulos((OperacionTitulosDTO)request);
  	return ropDTO;
  } //callConnector

//-------------------------------------------------------------------------------------------------

	protected void tratarRespuestaExterna(Serializable rtaDTO) throws Exception {
		ResultadoOperacionDTO ropDTO = (ResultadoOperacionDTO) rtaDTO;
		
		//Grabo el DTO para operaciones futuras
		operacionEJB.addAtribTefValue(getOperacion().getId().toString(), "operacionTitulos", ropDTO.getOperacionTitulos());
	} //tratarRespuestaExterna

//-------------------------------------------------------------------------------------------------

	protected ValidacionFirmantesDTO validarDatosBup(String tipoAccion) throws Exception {
		ValidacionFirmantesDTO datosValidos = null;
		
		// Any value other than "venta" is treated as a purchase; a null tipoAccion throws
		// NullPointerException.
		if (tipoAccion.equals("venta")){
			datosValidos = operatorEJB.validarDatosBup( getOperacion().getId(),getOperador().getId(),getLoggerMap() );
		}
		else {
			//No es necesario validar nada...
			datosValidos = new ValidacionFirmantesDTO();
		}
		return datosValidos;
	} //validarDatosBup

//-------------------------------------------------------------------------------------------------

} //TitulosAccionesController
