/*
 * Connects bill-payment callers to the Link web services and rebuilds payment parameters from a
 * stored operation. The three Link methods each create a new LinkServiceWrapper and forward the
 * call to it. When Link reports an error, they replace the result's description with the message
 * that operacionServiceEJB finds for Link's code. For the payment schedule, each payment also gets
 * its personal note from the matching adhered service. getPagoServicioDTO reads the first Tef of
 * an operation and its source account into a ParamPagoServiciosDTO. No state is kept between calls
 * apart from the injected services and the entity manager.
 */
package coop.bancocredicoop.banca.service.ejb.pas.impl;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.dto.serviciosadheridos.DetalleVencimientoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.PagoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ParamPagoServiciosDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ServicioAdheridoLinkDTO;
import coop.bancocredicoop.service.ws.pas.LinkServiceWrapper;
import coop.bancocredicoop.service.ws.serviciosadheridos.impl.ServiciosAdheridosServiceEJB;
import coop.bancocredicoop.service.ws.serviciosadheridos.impl.ServiciosAdheridosServiceLocal;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(PagoServicioService.class)
@Local(PagoServicioServiceLocal.class)
@RemoteBinding(jndiBinding = "PagoServicioServiceEJB/remote")
@LocalBinding(jndiBinding = "PagoServicioServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PagoServicioServiceEJB extends PersistenceService implements PagoServicioService, PagoServicioServiceLocal{

	/**
	 * Used for two jobs: looking up Link error messages by code, and reading named fields from a
	 * Tef.
	 */
	@EJB
	OperacionServiceLocal operacionServiceEJB;
	/**
	 * Used only by consultaAgendaPagos, to find the adhered service whose personal note is copied
	 * onto each scheduled payment.
	 */
	@EJB
	ServiciosAdheridosServiceLocal serviciosAdheridosServiceEJB;


	private static Logger logger = Logger.getLogger(PagoServicioServiceEJB.class);

	/**
	 * Entity manager for unit "A0". getPagoServicioDTO passes it to retrieveByPK to load the
	 * Operacion.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager manager;


	/**
	 * Returns the Link payment schedule for a card. On success, each PagoDTO is filled with the
	 * personal note of the adherent's matching service. A ServiceException becomes a
	 * BusinessException, and any other exception is logged and rethrown as a program exception.
	 */
	@Override
	public LinkResultDTO consultaAgendaPagos(String numeroTarjeta, Long adherenteId, Map loggerMap)throws BusinessException {

		LinkResultDTO linkResultDTO = null;
		try {
			//Recupero a traves de los WS -origen Link- la agenda de pagos.
			LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
			linkResultDTO = linkServiceWrapper.consultaAgendaPagos(numeroTarjeta);

			// On a Link error only the description is replaced. The result list is not walked, so
			// no personal notes are filled in.
			if (linkResultDTO.hasErrors()) {
				//Recupero el mensaje de error de Link.
				linkResultDTO.setDescripcion(operacionServiceEJB.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
			} else {

				// The result is cast to a List whose items are cast to PagoDTO. A null result
				// skips the loop and is returned as it is.
				if(linkResultDTO.getResultado() != null){
					// Completar el campo anotación por cada servicio recibido.
					Iterator itAgendaPagos = ((List)linkResultDTO.getResultado()).iterator();
					while (itAgendaPagos.hasNext()) {
						PagoDTO pagoDTO = (PagoDTO)itAgendaPagos.next();

						// Buscar Servicio (si estuviera activo).
						ServicioAdheridoLinkDTO servicioBanca = serviciosAdheridosServiceEJB.
						getServicioAdheridoDTOActivoByCodigos(adherenteId, pagoDTO.getUsuario(), pagoDTO.getCodigoAbreviado(), pagoDTO.getCodigoEnte(),loggerMap);

						// Si no lo encontré, buscar el desactivado más reciente si hubiera.
						if (servicioBanca == null) {
							// Fallback when no active service matches: the most recently
							// deactivated one is converted to a DTO. Unlike the active lookup,
							// this call takes no loggerMap.
							servicioBanca = BancaPersistible2DTO.convertServicioAdheridoLink(serviciosAdheridosServiceEJB.getServicioAdheridoDesactivoRecienteByCodigos(adherenteId, pagoDTO.getUsuario(), pagoDTO.getCodigoAbreviado(), pagoDTO.getCodigoEnte()));
						}
						// If neither lookup finds a service, the payment's existing personal note
						// is left untouched.
						if (servicioBanca != null) {
							pagoDTO.setAnotacionPersonal(servicioBanca.getAnotacionPersonal());
						}

					}
				}

			}

			return linkResultDTO;

		} catch (ServiceException ex) {
			// The card number is put in both the log and the business exception message, so the
			// failing card can be identified.
			String mensaje = "Se produjo una falla al intentar obtener la agenda de pagos de Link. Tarjeta [" + numeroTarjeta + "] ";
			logger.error(mensaje + " " + ex, ex);
			throw ExceptionFactory.createBusinessException(mensaje + " " + ClassUtils.getShortName(PagoServicioServiceEJB.class), ex);
		} catch (Exception e) {
			// Every exception other than ServiceException ends here, including runtime failures
			// inside the loop. It is wrapped as a program exception instead of a business
			// exception.
			logger.error("", e);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar recuperar los servicios inactivos. - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
	}

	/**
	 * Returns Link's due-date detail for one scheduled payment, with the error description mapped
	 * as in the other Link calls. Only ServiceException is caught, so runtime exceptions reach the
	 * caller unchanged. loggerMap is not used.
	 */
	public LinkResultDTO consultaDetalleDeVencimientos(String numeroTarjeta, PagoDTO pagoDTO, Map loggerMap)throws BusinessException {

		LinkResultDTO linkResultDTO = null;
		try {
			//Recupero a traves de los WS -origen Link- el detalle de vencimientos.
			LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
			linkResultDTO = linkServiceWrapper.consultaDetalleDeVencimientos(numeroTarjeta, pagoDTO);

			if (linkResultDTO.hasErrors()) {
				//Recupero el mensaje de error de Link.
				linkResultDTO.setDescripcion(operacionServiceEJB.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
			}
			return linkResultDTO;

		} catch (ServiceException ex) {
			String mensaje = "Se produjo una falla al intentar obtener el detalle de vencimientos de Link. Tarjeta [" + numeroTarjeta + "], pagoDTO [" + pagoDTO + "] ";
			logger.error(mensaje + " " + ex, ex);
			throw ExceptionFactory.createBusinessException(mensaje + " " + ClassUtils.getShortName(PagoServicioServiceEJB.class), ex);
		}
	}

	/**
	 * Sends the payment to Link with every argument passed through unchanged. A ServiceException
	 * is logged with all the arguments, to help trace a failed payment, and is rethrown as a
	 * BusinessException.
	 */
	public LinkResultDTO pagoServicios(String numeroTarjeta, PagoDTO pagoDTO, DetalleVencimientoDTO detalleVencimientoDTO, BigDecimal nuevoImporte,
			String referencia, String cuentaNumero, String cuentaTipo, Map loggerMap)throws BusinessException {

		LinkResultDTO linkResultDTO = null;
		try {
			//Realizo a traves de los WS -origen Link- el pago del servicio.
			LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
			linkResultDTO = linkServiceWrapper.pagoServicios(numeroTarjeta, pagoDTO, detalleVencimientoDTO, nuevoImporte, referencia, cuentaNumero, cuentaTipo);

			if (linkResultDTO.hasErrors()) {
				//Recupero el mensaje de error de Link.
				linkResultDTO.setDescripcion(operacionServiceEJB.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
			}
			return linkResultDTO;
		} catch (ServiceException ex) {
			String mensaje = "Se produjo una falla al intentar realizar el pago en Link. Tarjeta [" + numeroTarjeta + "], " +
					"pagoDTO [" + pagoDTO + "], " +
					"detalleVencimientoDTO [" + detalleVencimientoDTO + "], " +
					"nuevoImporte [" + nuevoImporte + "], " +
					"referencia [" + referencia + "], " +
					"cuentaNumero [" + cuentaNumero + "], " +
					"cuentaTipo [" + cuentaTipo + "] ";
			logger.error(mensaje, ex);
			throw ExceptionFactory.createBusinessException(mensaje + " " + ClassUtils.getShortName(PagoServicioServiceEJB.class), ex);
		}
	}

	/**
	 * Loads the operation and reads the first Tef from its Tef collection. If that collection is
	 * empty, the iterator throws, and the error is logged and rethrown by the catch below.
	 */
	@Override
	public ParamPagoServiciosDTO getPagoServicioDTO(Long idOperacion) throws Exception{

		try {

			Operacion operacion = retrieveByPK(manager, Operacion.class, idOperacion);

			Tef tef = (Tef)operacion.getTefs().iterator().next();

			// The amount and the new amount go through getImporteFormateado, so each comes out as
			// 12 digits or as null when blank. ingresoImporte is kept as a raw flag string.
			String importe = operacionServiceEJB.getTefField(tef, "amount");
			String importeFormateado = getImporteFormateado(importe);
			String ingresoImporte = operacionServiceEJB.getTefField(tef, "ingresoImporte");
			String nuevoImporte   = operacionServiceEJB.getTefField(tef, "newAmount");
			String nuevoImporteFormateado = getImporteFormateado(nuevoImporte);
			String usuario = operacionServiceEJB.getTefField(tef, "identificador");
			String descripcion = operacionServiceEJB.getTefField(tef, "name");
			String codigoConcepto = operacionServiceEJB.getTefField(tef, "codigoConcepto");
			String descripcionConcepto = operacionServiceEJB.getTefField(tef, "descripcionConcepto");
			String conBase             = operacionServiceEJB.getTefField(tef, "conBase");
			String multiplesConceptos  = operacionServiceEJB.getTefField(tef, "multiplesConceptos");
			String ingresoReferencia   = operacionServiceEJB.getTefField(tef, "ingresoReferencia");
			String codigoEnte          = operacionServiceEJB.getTefField(tef, "shortCode");
			String vencimiento         = operacionServiceEJB.getTefField(tef, "fechaVto");
			// Expects dd/MM/yyyy. For "05/03/2024", substring(6)="2024", substring(3,5)="03" and
			// substring(0,2)="05", giving "20240305". A non-blank value shorter than 10 characters
			// can make substring throw.
			if (StringUtils.isNotBlank(vencimiento)) {
				// dd/MM/yyyy -> AAAAMMDD
				vencimiento = vencimiento.substring(6) + vencimiento.substring(3,5) + vencimiento.substring(0,2);
			}
			String cuotaAnio           = operacionServiceEJB.getTefField(tef, "cuota");
			String tipoPago            = operacionServiceEJB.getTefField(tef, "tipoPago");
			String codigoAbreviado     = operacionServiceEJB.getTefField(tef, "codAbreviado");
			String textoIngreso        = "";
			String codDeuda            = operacionServiceEJB.getTefField(tef, "codDeuda");
			// A blank debt code leaves the value at 0. A non-numeric code throws
			// NumberFormatException, which the catch logs and rethrows.
			int codigoDeuda = 0;
			if (StringUtils.isNotBlank(codDeuda)) {
				codigoDeuda = Integer.parseInt(codDeuda);
			}
			String discrecional        = operacionServiceEJB.getTefField(tef, "discrecional");

			Account cuenta = operacion.getSourceAccount();
			// The number is built by concatenating "191", the branch and the account number. No
			// padding is added here, so the width depends on what the account returns.
			String cuentaNumero      = "191" + cuenta.getSucursal() + cuenta.getNumber();
			String referencia        = operacionServiceEJB.getTefField(tef, "referencia");
			String cuentaTipo;
			String cuentaDescripcion;
			// Only the short description "CA$" maps to type "11" (savings). Every other
			// description, including any other currency suffix, maps to "01" (checking).
			if (cuenta.getShortDescription().equals("CA$")) {
				cuentaTipo        = "11";
				cuentaDescripcion = "Caja de Ahorros";
			} else {
				cuentaTipo        = "01";
				cuentaDescripcion = "Cta.Corriente";
			}


			logger.info("Se obtuvieron correctamente datos de Tef - Pago de Servicio correspondiente a la operacion id=" + idOperacion);
			ParamPagoServiciosDTO paramPagoServiciosDTO = new ParamPagoServiciosDTO();

			//Datos de la cuenta
			paramPagoServiciosDTO.setCuentaNumero(cuentaNumero);
			// Status "N" and the debit flag "D" are fixed for every operation and do not come from
			// the Tef.
			paramPagoServiciosDTO.setCuentaEstado("N");
			paramPagoServiciosDTO.setCuentaDebitoCredito("D"); // Es una cuenta de Débito (siempre)
			paramPagoServiciosDTO.setCuentaTipo(cuentaTipo);
			paramPagoServiciosDTO.setCuentaDescripcion(cuentaDescripcion);
			// The currency is always the Link pesos constant, whatever the account's own currency.
			paramPagoServiciosDTO.setCuentaMoneda(PKConstants.MONEDA_PESOS_LINK); //Pesos Argentinos
			// Datos del servicio
			paramPagoServiciosDTO.setNuevoImporte(nuevoImporteFormateado);
			paramPagoServiciosDTO.setImporte(importeFormateado);
			paramPagoServiciosDTO.setUsuario(usuario);
			paramPagoServiciosDTO.setDescripcion(descripcion);
			paramPagoServiciosDTO.setCodigoConcepto(codigoConcepto);
			paramPagoServiciosDTO.setDescripcionConcepto(descripcionConcepto);
			paramPagoServiciosDTO.setTipoPago(tipoPago);
			// new Boolean(String) is true only for "true" in any case; null or any other text
			// gives false. The same conBase value feeds both PagoConBase and ConBase.
			paramPagoServiciosDTO.setPagoConBase(new Boolean(conBase));
			paramPagoServiciosDTO.setConBase(new Boolean(conBase));
			paramPagoServiciosDTO.setMultiplesConceptos(new Boolean(multiplesConceptos));
			paramPagoServiciosDTO.setIngresoImporte(new Boolean(ingresoImporte));
			paramPagoServiciosDTO.setIngresoReferencia(new Boolean(ingresoReferencia));
			paramPagoServiciosDTO.setCodigoEnte(codigoEnte);
			paramPagoServiciosDTO.setFechaVencimiento(vencimiento);
			paramPagoServiciosDTO.setCuotaAnio(cuotaAnio);
			paramPagoServiciosDTO.setCodigoAbreviado(codigoAbreviado);
			// The input text is always an empty string and is never read from the Tef.
			paramPagoServiciosDTO.setTextoIngreso(textoIngreso);
			paramPagoServiciosDTO.setCodigoDeuda(codigoDeuda);
			paramPagoServiciosDTO.setDiscrecional(discrecional);
			// The same referencia value is stored in both the Referencia and IngReferencia fields.
			paramPagoServiciosDTO.setReferencia(referencia);
			paramPagoServiciosDTO.setIngReferencia(referencia);

			return paramPagoServiciosDTO;
		} catch (Exception e) {
			// Every failure, including parse errors and missing data, is logged with the operation
			// id and rethrown unchanged.
			logger.error("Error al obtener los atributos - operacion id=" + idOperacion, e);
			throw e;
		}
	}

	/**
	 * Obtiene un String de importe formateado a 0 paddings a la izquierda (12 posiciones), sin los separadores de decimales o millar.
	 * @param importe
	 * @return String, o null si el importe está vacío
	 * @throws NumberFormaterCBKException
	 */
	private String getImporteFormateado(String importe) throws NumberFormaterCBKException {
		// A blank or null amount returns null without formatting.
		String importeFormateado = null;
		if (StringUtils.isNotBlank(importe)) {
			// new Double throws NumberFormatException for non-numeric text. The exact text of the
			// formatted result depends on NumberFormaterCBK.
			importeFormateado = (NumberFormaterCBK.format(new Double(importe)));
			//-- Saco comas y puntos --
			importeFormateado = importeFormateado.replaceAll(",", "").replaceAll("\\.", "");
			importeFormateado = StringUtils.leftPad(importeFormateado, 12, "0");
		}
		return importeFormateado;
	}

}
