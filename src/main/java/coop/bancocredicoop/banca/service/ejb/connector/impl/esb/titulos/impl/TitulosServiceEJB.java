/*
 * Stateless EJB facade that serves securities, shares and mutual fund (FCI) requests by building
 * backport message specs, sending them through senders looked up from ServiceProvider, and mapping
 * the XStream-deserialized replies into DTOs. Each query fills its spec with the operator
 * ClaveBup, the mainframe adherent number, a fresh mainframe_sequence value, front-end date and
 * time, and usually an identification code chosen by getEsEmpresa; a reply without data becomes an
 * exception. Accounts are rendered as type, space, three-digit branch, dash, first six digits,
 * slash and seventh digit, and several matchers compare against that form or parse it back. Buy,
 * sell, subscribe and redeem flows first rebuild an operation DTO from the stored Operacion and
 * its single Tef, then send the same spec in validar or procesar mode.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl;

import com.dorberio.app.utilities.BancaFormatter;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaEspeciesDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaSaldoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaVinculadasDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.CuentaComitenteDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.DetalleMovimientoCuentasComitentesDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.DetalleMovimientoFCIDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.DetalleMovimientoTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.EncuestaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.EspecieDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.MovimientoFCIDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.MovimientoTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.OpcionDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.PreguntaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.RespuestasDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ResultadoOperacionDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.SaldoCuentaFciDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.SaldoCuentaTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.framework.exceptions.esb.TitulosBackendErrorException;
import com.dorberio.cbank.utils.formatter.DateFormatter;
import com.dorberio.cbank.web.utils.AccountUtils;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.SignatureSchemeServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.dao.Findeable;
import coop.bancocredicoop.dto.titulos.OperacionTitulosDTO;
import coop.bancocredicoop.esb.integration.ESBMessageSpecFactoryImpl;
import coop.bancocredicoop.esb.integration.common.specbuilder.NumOpFirmanteClaveBup;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.esb.integration.titulos.domain.ActualizacionEncuestaInversorRequest;
import coop.bancocredicoop.esb.integration.titulos.domain.ActualizacionEncuestaInversorXmlResponse;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaEncuestaInversorRequest;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaEncuestaInversorXmlResponse;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaMovimientosTitulos;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaSaldoCuenta;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaSaldoTitulosResponse;
import coop.bancocredicoop.esb.integration.titulos.domain.Cuenta;
import coop.bancocredicoop.esb.integration.titulos.domain.DetalleMovimiento;
import coop.bancocredicoop.esb.integration.titulos.domain.Especie;
import coop.bancocredicoop.esb.integration.titulos.domain.EspecificacionesTecnicasDeEspecie;
import coop.bancocredicoop.esb.integration.titulos.domain.ItemEncuesta;
import coop.bancocredicoop.esb.integration.titulos.domain.OpcionItem;
import coop.bancocredicoop.esb.integration.titulos.domain.OperacionBI;
import coop.bancocredicoop.esb.integration.titulos.domain.OperacionEspecie;
import coop.bancocredicoop.esb.integration.titulos.domain.RespuestaEncuestaInversor;
import coop.bancocredicoop.esb.integration.titulos.domain.Saldo;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.CompraEspecieMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.ConsultaEspeciesMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.ConsultaMovimientosCCFCIMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.ConsultaSaldoCuentaMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.DetalleMovimientoMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.EspecificacionesTecnicasDeEspecieMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.OperacionEspecieMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.TipoCuentaDolares;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.TipoCuentaPesos;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.TipoOperacion;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.VentaEspecieMessageSpec;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.response.OutputMessage;
import coop.bancocredicoop.service.core.sender.backport.socket.BackportMessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.service.connector.esb.ActualizarEncuestaInversorMessageSenderDAO;
import coop.credicoop.banca.service.connector.esb.EncuestaInversorMessageSenderDAO;
import coop.credicoop.banca.service.connector.esb.TitulosMessageSenderDAO;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Clase EJB que implementa la fachada al servicio Mainframe de Títulos, Acciones y Fondos Comunes de Inversión.
 */
@Stateless
@Remote(TitulosService.class)
@Local(TitulosServiceLocal.class)
@RemoteBinding(jndiBinding = "TitulosServiceEJB/remote")
@LocalBinding(jndiBinding = "TitulosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TitulosServiceEJB extends PersistenceService
	implements TitulosService, TitulosServiceLocal {

	/*
	* --------------------------------  propiedades ---------------------------------
	*/

	private static Logger logger = Logger.getLogger(TitulosServiceEJB.class);
	/**
	 * Prefix added to most log lines of this class; the survey update method logs without it.
	 */
	private static String LOG_HEAD = "bancacontainer - ";
	

	/**
	 * Persistence context of unit "A0", used by the currency equivalence query and by retrieveByPK
	 * when loading Operacion and Adherente rows.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * Injected operation service: supplies Tef field values, the operators who performed a given
	 * state, and the text for backend error codes.
	 */
	@EJB private OperacionServiceLocal operacionEJB;
	/**
	 * Fills a caller-supplied list with the signers of an operation's signature scheme; used by
	 * both operation DTO builders.
	 */
	@EJB private SignatureSchemeServiceLocal signatureSchemeEJB;

	/*
	 * --------------------------------  implementacion interface TitulosService ---------------------------------
	 */

	@Override
	public Map getCuentasVinculadasTitulos(ConsultaVinculadasDTO datosConsulta) throws Exception , ServiceException {
		// A new spec is built on every call because getResponse writes adherent, operator,
		// sequence and timestamp into the spec it receives.
		return getCuentasVinculadas(datosConsulta, new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaComitente());
	}

	@Override
	public Boolean validarVinculacionTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String ctaComitente, String ctaVinculada, Integer tipoCuenta) throws ServiceException {
		// Same check as validarVinculacionFCI; only the balance spec passed to getCuentaComitente
		// differs.
		return validarVinculacion(adherente, datosConsulta, ctaComitente, ctaVinculada, tipoCuenta, 
				new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaComitente());
	}

	/**
	 * Metodo protegido utilizado para comunicarse con backend para obtener las cuentas comitentes y sus saldos de titulos.
	 * @param consultaSaldoCuenta
	 * @param adherente
	 * @param datosConsulta
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Collection getOutputTitulos(	ConsultaSaldoCuentaMessageSpec consultaSaldoCuenta,
			ClaveBupDTO adherente, ConsultaDTO datosConsulta) throws ServiceException{
		// One backend round trip; getResponse throws when the reply has no data, so response is
		// never null here.
		ConsultaSaldoTitulosResponse response = getResponse(consultaSaldoCuenta, adherente, datosConsulta);
		// A null account list yields an empty result rather than an exception.
		List<ConsultaSaldoCuenta> lista = response.getCuentasTitulos();
		List<Object> result = CollectionFactory.createList();
		if (lista != null){
			for (Iterator<ConsultaSaldoCuenta> it  = lista.iterator();it.hasNext();) {
				ConsultaSaldoCuenta consulta = it.next();
				Cuenta  cuenta =consulta.getCuentaBI();
				// Padding to seven digits lets the number be split into six digits and a seventh
				// one; number 12345 becomes 0012345, and with branch 5 the text is the type, a
				// space and 005-001234/5. A number longer than seven digits is not padded and only
				// its first seven characters appear.
				String nroCuenta = (StringUtils.leftPad((cuenta.getNumeroCuenta()).toString(), 7, "0"));
				// This label is the one getSaldosCuentasComitentesTitulos later requires in its
				// tipoCuenta argument.
				String tipo = "Cuenta Comitente";	
				String numero	= cuenta.getTipoCuenta()+" "+
								        StringUtils.leftPad((cuenta.getSucursalCuenta()).toString(), 3, "0")+
									    "-"+
									    nroCuenta.substring(0, 6)+
									    "/"+
									    nroCuenta.substring(6, 7);
				CuentaComitenteDTO ctaComitente = new CuentaComitenteDTO(tipo, numero);
				// The backend state is copied as returned; cuentaBloqueadaTitulos and
				// cuentaBloqueadaFCI compare it with "bl" ignoring case.
				ctaComitente.setEstado(consulta.getEstadoCuenta());
				List<SaldoCuentaTitulosDTO > saldos = CollectionFactory.createList();
				// The loop expects getSaldos to be a non-null list for each account.
				for (Iterator<Saldo> itSaldos  = consulta.getSaldos().iterator();itSaldos.hasNext();) {
					Saldo saldo = itSaldos.next();
					// Coupon is passed as its toString text and the three amounts as doubles, in
					// the same argument order used by getSaldosCuentasComitentesTitulos and
					// getEspeciesCuentaComitente.
					SaldoCuentaTitulosDTO saldoCuentaTitulosDTO = 
												new SaldoCuentaTitulosDTO(saldo.getCodigoCV(),
												 saldo.getCodigoMae(), saldo.getCupon().toString(), saldo.getNombreEspecie(),
												 saldo.getValorNominal().doubleValue(), saldo.getValorResidual().doubleValue(), 
												 saldo.getValorEstimado().doubleValue(), saldo.getConcepto());	
					saldos.add(saldoCuentaTitulosDTO);
				}
				ctaComitente.setSaldos(saldos);
				// Accounts keep the order in which the backend returned them.
				result.add(ctaComitente);
			}
		}
		return result;
	}
	/**
	 * Metodo protegido utilizado para comunicarse con backend para obtener las cuentas comitentes y sus saldos de FCI.
	 * @param consultaSaldoCuenta
	 * @param adherente
	 * @param datosConsulta
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Collection getOutputFCI(	ConsultaSaldoCuentaMessageSpec consultaSaldoCuenta,
			ClaveBupDTO adherente, ConsultaDTO datosConsulta) throws ServiceException {
		// Same account formatting as getOutputTitulos; only the balance DTO differs, built from
		// cuota-parte value, currency and FCI amounts.
		ConsultaSaldoTitulosResponse response = getResponse(consultaSaldoCuenta, adherente, datosConsulta);
		List<ConsultaSaldoCuenta> lista = response.getCuentasTitulos();
		Iterator<ConsultaSaldoCuenta> it ;
		List<Object> result = CollectionFactory.createList();
		if (lista != null){
			for (it  = lista.iterator();it.hasNext();) {
				ConsultaSaldoCuenta consulta = it.next();
				Cuenta  cuenta =consulta.getCuentaBI();
				String nroCuenta = (StringUtils.leftPad((cuenta.getNumeroCuenta()).toString(), 7, "0"));
				String tipo = "Cuenta Comitente";	
				String numero	= cuenta.getTipoCuenta()+" "+
								        StringUtils.leftPad((cuenta.getSucursalCuenta()).toString(), 3, "0")+
									    "-"+
									    nroCuenta.substring(0, 6)+
									    "/"+
									    nroCuenta.substring(6, 7);
				CuentaComitenteDTO ctaComitente = new CuentaComitenteDTO(tipo, numero);
				ctaComitente.setEstado(consulta.getEstadoCuenta());
				List<SaldoCuentaFciDTO > saldos = CollectionFactory.createList();
				for (Iterator<Saldo> itSaldos  = consulta.getSaldos().iterator();itSaldos.hasNext();) {
					Saldo saldo = itSaldos.next();
					// Each FCI balance keeps the MAE code, name, currency, cuota-parte value,
					// nominal value and estimated value.
					SaldoCuentaFciDTO saldoCuentaTitulosDTO = new SaldoCuentaFciDTO(saldo.getCodigoMae(), saldo.getNombreEspecie(), 
							saldo.getMoneda(), saldo.getValorCuotaParte().doubleValue(), saldo.getValorNominal().doubleValue(),
							saldo.getValorEstimado().doubleValue());	
					saldos.add(saldoCuentaTitulosDTO);
				}
				ctaComitente.setSaldos(saldos);
				result.add(ctaComitente);
			}
		}
		return result;
	}

	/**
	 * Metodo protegido utilizado para comunicarse con el mainframe para obtener los datos de las cuentas.
	 * @param consultaSaldoCuenta especificacion del mensaje de consulta saldo con backport
	 * @param adherente clave bup del adherente logueado
	 * @param datosConsulta
	 * @return Respuesta del mainframe representada por un objeto ConsultaSaldoTitulosResponse
	 * @throws ServiceException
	 */
	protected ConsultaSaldoTitulosResponse getResponse(ConsultaSaldoCuentaMessageSpec consultaSaldoCuenta,
			   ClaveBupDTO adherente, ConsultaDTO datosConsulta) throws ServiceException {
		// Adherent key built from the DTO's document type, document number and province code.
		ClaveBup adh = new ClaveBup(
					new Numeric(adherente.getTipoDoc()),
					new Numeric(adherente.getNumeroDoc()),
					new Numeric(adherente.getCodProvincia())
		);
		// The operator key is sent three times: as operator, as sending operator and, through op,
		// in both ClaveBup slots.
		ClaveBupDTO operador  = datosConsulta.getOperador();
		ClaveBup op = new ClaveBup( 
					new Numeric(operador.getTipoDoc()),
					new Numeric(operador.getNumeroDoc()),
					new Numeric(operador.getCodProvincia())
		);
		consultaSaldoCuenta.withClaveBupAdherente(adh);
		consultaSaldoCuenta.withClaveBupOper(op);
		// idMainframe is the adherent number known to the mainframe, not the document key.
		Numeric numeroAdherente = new Numeric(datosConsulta.getIdMainframe()) ;
		consultaSaldoCuenta.withNroAdherente(numeroAdherente);
		consultaSaldoCuenta.withClaveBupOperadorEnvio(op);
		// Company adherents get "A381" and others "A380"; the same choice is repeated in the other
		// spec builders except getEspecies.
		String identificacion = (datosConsulta.getEsEmpresa()) ? "A381" : "A380";
		consultaSaldoCuenta.withIdentificacion(identificacion);
		// A new sequence value is drawn for each message, so two queries in one request never
		// share a number.
		Numeric nroSecuencia = getMainFrameSequenceNextValue();
		consultaSaldoCuenta.withSecuencia(nroSecuencia);
		//Seteo la fecha y hora del Front End
		Date today = Calendar.getInstance().getTime();
		// Date and time come from the same Date instance so both fields describe one moment.
		String date =  DateFormatter.formatEsbDate(today);
		consultaSaldoCuenta.withFechaFrontEnd(new Numeric( date));
		String time =  DateFormatter.formatEsbTime(today);
		consultaSaldoCuenta.withHoraFrontEnd(new Numeric(time));
		logger.info(LOG_HEAD + TitulosServiceEJB.class + "-> getResponse -> " + " Realizando la llamada al TitulosMessageSenderDAO");
		// The sender is looked up by DAO class on every call and cast to BackportMessageSender.
		OutputMessage out =	((BackportMessageSender) 
				ServiceProvider.getInstance().lookupService(TitulosMessageSenderDAO.class)).send(consultaSaldoCuenta);
		logger.info(LOG_HEAD + TitulosServiceEJB.class + " -> getResponse -> " + " Llamada al TitulosMessageSenderDAO exitosa -> Respuesta: " + out);
		// The reply payload is expected to be XML text that XStreamSerializer turns into a
		// ResponseTO.
		ResponseTO response = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());
		// Only a non-null data payload is accepted; otherwise the error is logged and raised as a
		// ServiceException whose message ends with the null data.
		if (response.getData() != null){
			logger.info(LOG_HEAD + TitulosServiceEJB.class + "-> getResponse -> " + " Resultado del metodo: "  + response.dataFromXML());
			// The reply object is cast directly, so a different payload type surfaces as
			// ClassCastException.
			return (ConsultaSaldoTitulosResponse) response.dataFromXML();
		}else{
			logger.error(LOG_HEAD + TitulosServiceEJB.class + "-> getResponse -> " + "Error en la respuesta del servicio, data = "  + response.getData());
			throw ExceptionFactory.createServiceException("Error en la respuesta del servicio, data = "  + response.getData());
		}
	}

	/**
	 * Metodo protegido utilizado para comunicarse con el mainframe para obtener los datos de los movimientos.
	 * @param consultaMovimientosCCFCI especificacion del mensaje de consulta de movimientos con backport
	 * @param adherente clave bup del adherente logueado
	 * @param datosConsulta
	 * @param cuenta
	 * @param fechaDesde
	 * @param fechaHasta
	 * @return Lista de movimientos devuelta por el mainframe
	 * @throws ServiceException
	 */
	@SuppressWarnings("unchecked")
	protected List getResponseMovimientos(	ConsultaMovimientosCCFCIMessageSpec consultaMovimientosCCFCI,	
				ClaveBupDTO adherente, ConsultaDTO datosConsulta,
				CuentaComitenteDTO cuenta, String fechaDesde, String fechaHasta) throws ServiceException {
		// Stays null when the sender returns no message; callers then produce an empty movement
		// list.
		List lista = null;
		ClaveBupDTO operador  = datosConsulta.getOperador();
		ClaveBup op = new ClaveBup( new Numeric(operador.getTipoDoc()),
									new Numeric(operador.getNumeroDoc()),
									new Numeric(operador.getCodProvincia())
		);
		ConsultaMovimientosCCFCIMessageSpec spec = consultaMovimientosCCFCI;
		
		spec.withClaveBupOperadorEnvio(op);
		
		spec.withNroAdherente(new Numeric(datosConsulta.getIdMainframe()));
		
		// The type is the text before the first space of the formatted account, for example the
		// type part of "TYPE 005-001234/5".
		String tipoCuenta = cuenta.getNroCuenta().split(" ")[0];
		// Number and branch are extracted from the same formatted text by AccountUtils.
		spec.withNumeroCuentaBI(new Numeric(AccountUtils.getNumberFromCtaComitente(cuenta.getNroCuenta())));
		spec.withSucursalCuentaBI(new Numeric(AccountUtils.getSucursalFromCtaComitente(cuenta.getNroCuenta())));
		spec.withTipoCuentaBI(tipoCuenta);
		//las fechas llegan como dd/MM/yyyy y se envian como yyyyMMdd
		spec.withFechaDesde(new Numeric(fechaDesde.substring(6, 10) + fechaDesde.substring(3, 5) + fechaDesde.substring(0, 2)));
		spec.withFechaHasta(new Numeric(fechaHasta.substring(6, 10) + fechaHasta.substring(3, 5) + fechaHasta.substring(0, 2)));
		// Sequence drawn after the account and dates are set; each call consumes one value.
		Numeric nroSecuencia = getMainFrameSequenceNextValue();
		spec.withSecuencia(nroSecuencia);
		//Seteo la fecha y hora del Front End
		Date today = Calendar.getInstance().getTime();
		String date =  DateFormatter.formatEsbDate(today);
        spec.withFechaFrontEnd(new Numeric( date));
        String time =  DateFormatter.formatEsbTime(today);
        spec.withHoraFrontEnd(new Numeric(time));
		//Codigo de identificacion de empresa o persona
		String identificacion = (datosConsulta.getEsEmpresa()) ? "A381" : "A380";
		spec.withIdentificador(identificacion);
		OutputMessage out = null;
		out = ((BackportMessageSender) ServiceProvider.getInstance().lookupService(TitulosMessageSenderDAO.class)).send(spec);
    	// Only a received message is deserialized; a missing data payload raises a
    	// ServiceException with the response message.
    	if (out != null) {
    		ResponseTO response = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());        	
    		if (response.getData() != null){
    			lista = (List) response.dataFromXML();
    		}
    		else
    			throw ExceptionFactory.createServiceException("Error en la respuesta del servicio, " + response.getMessage());
    	}
    	
		return lista;
	}
	
	/**
	 * Metodo protegido utilizado para comunicarse con el mainframe para obtener el detalle de un movimiento.
	 * @param detalleMovimientoMessageSpec
	 * @param adherente clave bup del adherente logueado
	 * @param datosConsulta
	 * @param operacion
	 * @return Respuesta del mainframe representada por un objeto DetalleMovimiento
	 * @throws ServiceException
	 */
	protected DetalleMovimiento getResponseDetalleMovimientos(	DetalleMovimientoMessageSpec detalleMovimientoMessageSpec,
			ClaveBupDTO adherente, ConsultaDTO datosConsulta, String operacion) throws ServiceException {
		// Detail reply for a single movement, returned only when the payload is present.
		DetalleMovimiento detalleMovimiento = null;
		ClaveBupDTO operador  = datosConsulta.getOperador();
		ClaveBup op = new ClaveBup( new Numeric(operador.getTipoDoc()),
									new Numeric(operador.getNumeroDoc()),
									new Numeric(operador.getCodProvincia())
		);

		DetalleMovimientoMessageSpec spec = detalleMovimientoMessageSpec;
		
		spec.withClaveBupOperadorEnvio(op);
		spec.withNroAdherente(new Numeric(datosConsulta.getIdMainframe()));
		// Mode "N" is also set in buildMovimientoEspecieMessageSpec and getCommonSpec.
		spec.withModoOperacion("N");
		//la operacion llega como tipo#numero#formula#sucursal
		String[] cadenaOperacion = operacion.split("#");
		String tipoOperacion = cadenaOperacion[0];
		String numeroOperacion = cadenaOperacion[1];
		String formulaOperacion = cadenaOperacion[2];
		String sucursalOperacion = cadenaOperacion[3];
		// Type and branch go as text, number and formula as Numeric.
		spec.withTipoOperacionBI(tipoOperacion);
		spec.withNumeroOperacionBI(new Numeric(numeroOperacion));
		spec.withFormulaOperacionBI(new Numeric(formulaOperacion));
		spec.withSucursalOperacionBI(sucursalOperacion);
		//Seteo la fecha y hora del Front End
		Date today = Calendar.getInstance().getTime();
		String date =  DateFormatter.formatEsbDate(today);
        spec.withFechaFrontEnd(new Numeric( date));
        String time =  DateFormatter.formatEsbTime(today);
        spec.withHoraFrontEnd(new Numeric(time));
		Numeric nroSecuencia = getMainFrameSequenceNextValue();
		spec.withSecuencia(nroSecuencia);
		//Codigo de identificacion de empresa o persona
		String identificacion = (datosConsulta.getEsEmpresa()) ? "A381" : "A380";
		spec.withIdentificador(identificacion);
		// Unlike getResponseMovimientos, a null message from the sender is not checked before
		// getData is called.
		OutputMessage out = ((BackportMessageSender) ServiceProvider.getInstance().lookupService(TitulosMessageSenderDAO.class)).send(spec);
		ResponseTO response = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());        	
		if (response.getData() != null){
			detalleMovimiento = (DetalleMovimiento) response.dataFromXML();
			return detalleMovimiento;
		}
		else
			throw ExceptionFactory.createServiceException("Error en la respuesta del servicio, " + response.getMessage());
	}

	/**
	 * Metodo protegido utilizado para comunicarse con el mainframe para obtener el detalle de una especie de una operacion.
	 * @param detalleEspecie
	 * @param adherente clave bup del adherente logueado
	 * @param datosConsulta
	 * @param codigoInternoEspecie
	 * @return Respuesta del mainframe representada por un objeto EspecificacionesTecnicasDeEspecie
	 * @throws ServiceException
	 */
	protected EspecificacionesTecnicasDeEspecie getResponseDetalleEspecie(	EspecificacionesTecnicasDeEspecieMessageSpec detalleEspecie,
			ClaveBupDTO adherente, ConsultaDTO datosConsulta, Numeric codigoInternoEspecie) throws ServiceException {
		ClaveBupDTO operador  = datosConsulta.getOperador();
		ClaveBup op = new ClaveBup( new Numeric(operador.getTipoDoc()),
									new Numeric(operador.getNumeroDoc()),
									new Numeric(operador.getCodProvincia())
		);
		
		EspecificacionesTecnicasDeEspecieMessageSpec spec = detalleEspecie;
		
		spec.withClaveBupOperadorEnvio(op);
		spec.withNroAdherente(new Numeric(datosConsulta.getIdMainframe()));
		// Formatting with %d writes the long value as plain digits, for example 1234 becomes
		// "1234".
		spec.withCodigoInternoEspecie(new Numeric(String.format("%d", codigoInternoEspecie.longValue())));
		// Drawn before the timestamp; getDetalleMovimientoCuentasComitentesTitulos causes two
		// sequence values per detail view, one here and one in getResponseDetalleMovimientos.
		Numeric nroSecuencia = getMainFrameSequenceNextValue();
		spec.withSecuencia(nroSecuencia);
		//Seteo la fecha y hora del Front End
		Date today = Calendar.getInstance().getTime();
		String date =  DateFormatter.formatEsbDate(today);
        spec.withFechaFrontEnd(new Numeric( date));
        String time =  DateFormatter.formatEsbTime(today);
        spec.withHoraFrontEnd(new Numeric(time));
		//Codigo de identificacion de empresa o persona
		String identificacion = (datosConsulta.getEsEmpresa()) ? "A381" : "A380";
		spec.withIdentificador(identificacion);
		OutputMessage out = ((BackportMessageSender) ServiceProvider.getInstance().lookupService(TitulosMessageSenderDAO.class)).send(spec);
		ResponseTO response = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());        	
		if (response.getData() != null){
			return (EspecificacionesTecnicasDeEspecie) response.dataFromXML();
		}
		else
			throw ExceptionFactory.createServiceException("Error en la respuesta del servicio, " + response.getMessage());
	}

	/**
	 * Metodo protegido utilizado para obtener todas las cuentas vinculadas a un adherente.
	 * @param datosConsulta Consulta de vinculadas
	 * @param spec especificacion del mensaje de consulta saldo con backport
	 * @return Mapa con las cuentas comitentes, las vinculadas, la encuesta vigente y el perfil inversor
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	protected Map getCuentasVinculadas(ConsultaVinculadasDTO datosConsulta,
			ConsultaSaldoCuentaMessageSpec spec) throws Exception {

		// The request DTO and the spec are written to the info log as their toString output.
		logger.info(LOG_HEAD + TitulosServiceEJB.class + "-> getCuentasVinculadas -> " + " Obteniendo cuentas con los parametros : "  + datosConsulta + " - " + spec);

		Map result = CollectionFactory.createMap();
		Collection cuentasComitentes = CollectionFactory.createList();
		ClaveBupDTO adherente = datosConsulta.getAdherente();
		List<ConsultaSaldoCuenta> lista = CollectionFactory.createList();
		String ctaComitente = datosConsulta.getCuentaComitente();
		// This first query supplies the survey and profile even when a single comitente is
		// requested; in that case getCuentaComitente sends a second query with its own sequence
		// value.
		ConsultaSaldoTitulosResponse response = getResponse(spec, adherente, datosConsulta);
		// A null or empty account selects every account from the first reply; otherwise the list
		// has at most the one matched account.
		if (ctaComitente != null && !ctaComitente.equals("")){
			// If the requested comitente is not found, nothing is added and the list stays empty.
			ConsultaSaldoCuenta consultaComitente = getCuentaComitente(spec, adherente, datosConsulta, ctaComitente);
			if (consultaComitente != null)
				lista.add(consultaComitente);
		}else{
			lista = response.getCuentasTitulos();
		}

		// Survey and profile always come from the first reply, whichever account branch was taken.
		String encuestaVigente = response.getEncuestaVigente();
		String perfilInversor = response.getPerfilInversor();

		// Operator accounts are in pesos or in dollars depending on isPesos, never both.
		Collection cuentasOperador = buscarCuentas(datosConsulta);

		List cuentasVinculadas = CollectionFactory.createList();

		if (lista != null){
			for (Iterator<ConsultaSaldoCuenta> it  = lista.iterator();it.hasNext();) {
				ConsultaSaldoCuenta consulta = it.next();
				Cuenta cuenta = consulta.getCuentaBI();
				String nroCuenta = (StringUtils.leftPad((cuenta.getNumeroCuenta()).toString(), 7, "0"));
				String tipo = "Cuenta Comitente";
				String numero = cuenta.getTipoCuenta() + " " +
						StringUtils.leftPad((cuenta.getSucursalCuenta()).toString(), 3, "0") +
						"-" +
						nroCuenta.substring(0, 6) +
						"/" +
						nroCuenta.substring(6, 7);
				
				// Each comitente is a map with keys description, accountNumber and saldo; saldo is
				// fixed at "N/D" because no balance is fetched here.
				Map cuentaComitente = CollectionFactory.createMap();
				cuentaComitente.put("description", tipo);
				cuentaComitente.put("accountNumber", numero);
				cuentaComitente.put("saldo", "N/D");

				cuentasComitentes.add(cuentaComitente);
				
				// Without operator accounts the comitentes are still listed, but no linked
				// accounts are collected.
				if(cuentasOperador == null || cuentasOperador.isEmpty())
					continue;
				
				List consultaVinculadas = consulta.getCuentasVinculadas();
				// filtrarVinculadas removes each matched entry from cuentasOperador, so an
				// operator account linked to two comitentes is reported only under the first one.
				cuentasVinculadas.addAll(filtrarVinculadas(cuentasOperador, consultaVinculadas));
			}
		}
		// Result keys: cuentasComitentes, cuentasVinculadas, encuestaVigente and perfilInversor.
		result.put("cuentasComitentes", cuentasComitentes);
		result.put("cuentasVinculadas", cuentasVinculadas);
		result.put("encuestaVigente", encuestaVigente);
		result.put("perfilInversor", perfilInversor);
		logger.info(LOG_HEAD + TitulosServiceEJB.class + "-> getCuentasVinculadas -> " + " Resultado del metodo: "  + result);
		return result;
	}

	@SuppressWarnings("unchecked")
	private Collection buscarCuentas(ConsultaVinculadasDTO filtroBanca) throws Exception {
		// Initial value is replaced by one of the two branches below.
		Collection cuentasOperador = CollectionFactory.createCollection();
        Long operadorId = filtroBanca.getOperadorId();
        String componentCode = filtroBanca.getComponente();
        Map loggerMap = filtroBanca.getLoggerMap();

        boolean enPesos = filtroBanca.isPesos();

        // Operator service obtained through ServiceLocator on every call rather than injected.
        OperatorServiceLocal operadorEJB = (OperatorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);

        if (enPesos) {
            // The three Boolean flags are passed as false, true, true in both currency branches.
            cuentasOperador = operadorEJB.getCuentasSoloEnPesos(operadorId, componentCode, new Boolean(false),
												   new Boolean(true), new Boolean(true), loggerMap);
        } else {
            cuentasOperador = operadorEJB.getCuentasSoloEnDolares(operadorId, componentCode, new Boolean(false),
												      new Boolean(true), new Boolean(true), loggerMap);
        }

        return cuentasOperador;
	}

	/**
	 * Método privado que dada una lista de cuentasVinculadas filtra por las
	 * cuentas que le pertenecen a una cuenta comitente.
	 *
	 * @param cuentasVinculadas lista con todas las cuentas del operador.
	 * @param cuentasComitente cuentas vinculadas a una cuenta comitente.
	 * @return cuentas vinculadas
	 */
	@SuppressWarnings("unchecked")
	private List filtrarVinculadas(Collection cuentasVinculadas, List cuentasComitente) {
		// Result keeps the order of the comitente's linked accounts.
		List result = CollectionFactory.createList();

		// A null linked list yields an empty result.
		if (cuentasComitente != null) {
			for (Iterator it = cuentasComitente.iterator(); it.hasNext();) {
				Cuenta cuenta = (Cuenta) it.next();

				// Padding must match the operator maps, which are compared by string equality:
				// number 12345 becomes 0012345 and branch 5 becomes 005.
				final String nroCta = StringUtils.leftPad(cuenta.getNumeroCuenta().toString(), 7, "0");
				final String sucursalCta = StringUtils.leftPad(cuenta.getSucursalCuenta().toString(), 3, "0");
				final String tipoCta = cuenta.getTipoCuenta();

				// CollectionUtils.find returns the first matching map or null.
				Map cuentaVinculada = (Map) CollectionUtils.find(cuentasVinculadas, new Predicate() {
					public boolean evaluate(Object obj) {
						Map cuentaOp = (Map) obj;
						// Operator maps are expected to carry number, sucursal and type as
						// Strings; another type raises ClassCastException.
						String nroCtaOp = (String) cuentaOp.get("number");
						String sucursalCtaOp = (String) cuentaOp.get("sucursal");
						String tipoCtaOp = (String) cuentaOp.get("type");

						if (nroCta.equals(nroCtaOp) &&
							sucursalCta.equals(sucursalCtaOp) &&
							tipoCta.equals(tipoCtaOp))
							return true;
						return false;
					}
				});

				if (cuentaVinculada != null) {
					result.add(cuentaVinculada);
					// Removes from the caller's collection so the same operator account cannot be
					// matched again in later calls with the same collection.
					cuentasVinculadas.remove(cuentaVinculada);
				}
			}
		}

		return result;
	}

	/**
	 * Valida si una cuentas vinculada se encuentra en la lista de cuentas vinculadas de una cuenta comitente
	 * @param adherente
	 * @param datosConsulta
	 * @param ctaComitente
	 * @param ctaVinculada
	 * @param tipoCuenta
	 * @param spec
	 * @return
	 * @throws ServiceException
	 */
	@SuppressWarnings("unchecked")
	public Boolean validarVinculacion(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String ctaComitente, String ctaVinculada, Integer tipoCuenta, ConsultaSaldoCuentaMessageSpec spec) throws ServiceException {
		// False unless the comitente is found, has a linked list, and one entry matches all three
		// fields.
		Boolean result = false;
		//No queremos 0 adelante del numero de cuenta
		final String sucursalVinculada = new Integer(AccountUtils.getSucursal(ctaVinculada)).toString();
		final String numberVinculada = new Integer(AccountUtils.getNumber(ctaVinculada)).toString();
		// The account type is compared as the integer's text, for example 1 becomes "1".
		final String tipoVinculada = tipoCuenta.toString();
		// getCuentaComitente matches by number and branch only; the type is checked here on the
		// linked account.
		ConsultaSaldoCuenta consultaCuenta = getCuentaComitente(spec, adherente, datosConsulta, ctaComitente);
		if (consultaCuenta != null){
			List consultaVinculadas = consultaCuenta.getCuentasVinculadas();
			if (consultaVinculadas != null){
				// exists stops at the first linked account whose number, branch and type all
				// match.
				result = CollectionUtils.exists(consultaVinculadas, new Predicate(){
				    public boolean evaluate(Object obj) {
				    	Cuenta cuenta = ((Cuenta)obj);
						String nroCta = cuenta.getNumeroCuenta().toString();
				    	String sucursalCta = cuenta.getSucursalCuenta().toString();
						String tipoCta = cuenta.getTipoCuenta();
						if (nroCta.equals(numberVinculada) &&
						    sucursalCta.equals(sucursalVinculada) &&
						    tipoCta.equals(tipoVinculada)
						   )
							return true;
						return false;
				    }
				});
			}
		}
		return result;
	}

	/**
	 * Obtiene el listado de las especies
	 * @param datosConsulta
	 * @param spec
	 * @param esFCI true si es un Fondo Comun de Inversion                
	 * @return
	 * @throws ServiceException
	 */
	@SuppressWarnings("unchecked")
	protected List getEspecies(ConsultaEspeciesDTO datosConsulta, 
			ConsultaEspeciesMessageSpec spec, boolean esFCI) throws ServiceException {
		// lista receives the deserialized species list; result holds the DTOs built from it.
		List lista = null;
		List result = null;
		// This builder sets no identification code, unlike the other spec builders.
		Numeric nroSecuencia = getMainFrameSequenceNextValue();
		spec.withSecuencia(nroSecuencia);
		ClaveBupDTO operador  = datosConsulta.getOperador();
		ClaveBup op = new ClaveBup( new Numeric(operador.getTipoDoc()),
									new Numeric(operador.getNumeroDoc()),
									new Numeric(operador.getCodProvincia())
		);
		spec.withClaveBupOperadorEnvio(op);
		spec.withNroAdherente(new Numeric(datosConsulta.getIdMainframe()));
		String ctaComitente = datosConsulta.getCuentaComitente();
		// Without a comitente the account fields of the spec are left unset.
		if (ctaComitente != null && !ctaComitente.equals("")){
			String sucursalComitente = AccountUtils.getSucursalFromCtaComitente(ctaComitente);
			String numberComitente = AccountUtils.getNumberFromCtaComitente(ctaComitente);
			String typeComitente = AccountUtils.getTypeFromCtaComitente(ctaComitente);
			spec.withTipoCuentaBI(typeComitente);
			spec.withNumeroCuentaBI(new Numeric(numberComitente));
			spec.withSucursalCuentaBI(new Numeric(sucursalComitente));
		}
		// Buy or sell is chosen only for non-FCI species; any operation type other than COMPRA
		// selects venta.
		if (!esFCI){
			if (datosConsulta.getTipoOperacion() == TipoOperacion.COMPRA)
				spec.compra();
			else
				spec.venta();
		}
		//Seteo la fecha y hora del Front End
		Date today = Calendar.getInstance().getTime();
		String date =  DateFormatter.formatEsbDate(today);
        spec.withFechaFrontEnd(new Numeric( date));
        String time =  DateFormatter.formatEsbTime(today);
        spec.withHoraFrontEnd(new Numeric(time));
        try {
			OutputMessage out = ((BackportMessageSender) ServiceProvider.getInstance().lookupService(TitulosMessageSenderDAO.class)).send(spec);
	        ResponseTO response = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());	        
	        // A missing data payload raises a ServiceException inside the try, which none of the
	        // catches below intercept.
	        if (response.getData() != null){
		        lista = (List) response.dataFromXML();
			}else
				throw ExceptionFactory.createServiceException("Error en la respuesta del servicio, " + response.getMessage());
			
			result = CollectionFactory.createList();
			for (Iterator it = lista.iterator(); it.hasNext();){
				Especie especie = (Especie) it.next();
				EspecieDTO especieDTO = new EspecieDTO();
				// Codes are lowercased; getSpec(String, Long) compares FCI codes against lowercase
				// "fcad" and "fcrd".
				especieDTO.setCodigo(especie.getCodigoCV().toLowerCase());
				Double value = especie.getCotizacion().doubleValue();
				// Quote written with exactly six decimals in the application locale; getCommonSpec
				// later turns this text back into a plain number.
				String cotizacion=NumberFormaterCBK.format(value, Constants.APPLICATION_LOCALE, 6, 6);					
				especieDTO.setCotizacion(cotizacion);
				// For a purchase with a name such as "ABRest", the name becomes "Rest" and the
				// group "AB"; a two-character name leaves an empty name, while shorter names and
				// all sells or funds use the full name for both.
				if ( !esFCI && datosConsulta.getTipoOperacion() == TipoOperacion.COMPRA && especie.getNombreEspecie().length() > 1 ) {
					//en la compra se sacan los dos primeros caracteres del nombre
					especieDTO.setNombre(especie.getNombreEspecie().substring(2));
					//y se usan esos dos primeros caracteres como agrupante
					especieDTO.setAgrupante(especie.getNombreEspecie().substring(0,2));
				}else{
					especieDTO.setNombre(especie.getNombreEspecie());
					//en otro caso el agrupante es el nombre completo
					especieDTO.setAgrupante(especie.getNombreEspecie());
				}
				String codMoneda= especie.getMonedaEmision();
				// One currency query per species row; a code with no equivalence raises a program
				// exception from getEquivalenceCurrency.
				Currency currency = getEquivalenceCurrency(codMoneda);				
				especieDTO.setSimboloMoneda(currency.getSymbol());
				especieDTO.setDescripcionMoneda(currency.getDescription());
				// The combined text is the formatted date, " - " and the time as HH:mm:ss.
				Date dateCotizacion=especie.getFechaCotizacion().getDate();
				Date timeCotizacion=especie.getHoraCotizacion().getTime();
				DateFormat timeFormatter = new SimpleDateFormat( "HH:mm:ss" );
				String horaCotizacion= timeFormatter.format( timeCotizacion );
				String fechaCotizacion=DateFormatter.formatDate(dateCotizacion);
				especieDTO.setFechaHoraCotizacion(fechaCotizacion+" - "+horaCotizacion);
				// Internal code and term are passed as longs; the internal code is what operations
				// later send as codigoInternoEspecie.
				Long codigoValue =especie.getCodigoInternoEspecie().longValue();
				especieDTO.setCodigoInterno(codigoValue);
				especieDTO.setPlazo(especie.getPlazo().longValue());
				especieDTO.setMercado(especie.getMercado());
				result.add(especieDTO);
			}
			
			return result;
		} catch (NumberFormaterCBKException e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException("Error al formatear los datos");
		} catch (NullPointerException npe) {
			logger.error(npe.getMessage(), npe);
			throw npe;
		}	
		
	}
	
	/**
	 * Obtiene la moneda equivalente al codigo dado
	 * @param code 
	 * @return moneda
	 */
	private Currency getEquivalenceCurrency(final String code){
		// Result of the named query; only its first row is used.
		Currency currency = null;
		List result = null;
		try {
			// The Findeable puts the code under parameter "code" and runs the named query
			// currency.search.equivalence on the A0 context.
			result = find(manager, new Findeable() {
				public void addParameters(Map parameters) {
					parameters.put("code", code);
				}
				public IQuery buildQuery(Map parameters) {
					return buildNamedQuery(Currency.class, 
							"currency.search.equivalence", parameters);
				}
			});
			// An empty result raises NoSuchElementException here, which the catch below turns into
			// a program exception.
			currency = ((Currency) result.iterator().next());	
			return currency;
		}catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Every failure, including no match, becomes a program exception naming the code and
			// keeping the cause.
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar recuperar la equivalencia de monedas del sistema "
							+ " por el codigo: " + code, e);
		}
	}

	@Override
	@Deprecated
	public Boolean cuentaBloqueadaTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String ctaComitente ) throws ServiceException {
		// False when the account is not found.
		Boolean bloqueada = false;
		ConsultaSaldoCuenta consulta = getCuentaComitente(new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaComitente(), adherente, datosConsulta, ctaComitente);
		if (consulta != null)
			bloqueada = consulta.getEstadoCuenta().equalsIgnoreCase("bl");
		return bloqueada;
	}

	/**
	 * Obtiene el objeto consulta de una cuenta
	 * @param consultaSaldoCuenta especificacion del mensaje de consulta saldo con backport
	 * @param adherente clave bup de adherente
	 * @param datosConsulta
	 * @param ctaComitente
	 * @return
	 * @throws ServiceException
	 */
	@SuppressWarnings("unchecked")
	protected ConsultaSaldoCuenta getCuentaComitente(ConsultaSaldoCuentaMessageSpec consultaSaldoCuenta,
			ClaveBupDTO adherente, 	ConsultaDTO datosConsulta, 	String ctaComitente ) throws ServiceException {
		// Stays null when the list is null or no account matches.
		ConsultaSaldoCuenta consultaCuenta = null;
		// Branch and number are extracted by AccountUtils from the formatted account; the type
		// part is not used in the match.
		final String sucursalComitente = AccountUtils.getSucursalFromCtaComitente(ctaComitente);
		final String numberComitente = AccountUtils.getNumberFromCtaComitente(ctaComitente);
		// Each call performs its own backend query with a new sequence value.
		ConsultaSaldoTitulosResponse response = getResponse(consultaSaldoCuenta, adherente, datosConsulta);
		List<ConsultaSaldoCuenta> lista = response.getCuentasTitulos();
		if (lista != null)
			consultaCuenta = (ConsultaSaldoCuenta) CollectionUtils.find(lista, new Predicate(){
				public boolean evaluate(Object obj) {
					ConsultaSaldoCuenta cuenta = ((ConsultaSaldoCuenta)obj);
					String nroCta = cuenta.getCuentaBI().getNumeroCuenta().toString();
					String sucursalCta = cuenta.getCuentaBI().getSucursalCuenta().toString();
					// String equality with the Numeric toString forms, so the AccountUtils output
					// must have the same form, for example both without leading zeros.
					if (nroCta.equals(numberComitente) && sucursalCta.equals(sucursalComitente))
						return true;
					return false;
				}
			});
		return consultaCuenta;
	}

	/**
	 * Metodo protegido utilizado para obtener el resultado de la operacion.
	 * @param operacionSpec especificacion necesaria para todas las operaciones comunes entre Compra/Venta de Títulos, 
	 * Compra/Venta de acciones y suscripcion/rescate de fondos comunes de inversion.
	 * @return Representacion del resultado de la operacion en un objeto ResultadoOperacionDTO
	 * @throws ServiceException
	 */
	protected ResultadoOperacionDTO getOperationResult(OperacionEspecieMessageSpec operacionSpec) throws ServiceException {
		// Stays null only if an exception is thrown; otherwise a DTO is always returned.
		ResultadoOperacionDTO result = null;
		// The spec already carries validar or procesar mode, set by the caller before this call.
		OutputMessage out = ((BackportMessageSender) ServiceProvider.getInstance().lookupService(TitulosMessageSenderDAO.class)).send(operacionSpec);
		ResponseTO response = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());
		if (response.getData() != null){
			OperacionEspecie operacion = (OperacionEspecie) response.dataFromXML();
			logger.info(LOG_HEAD + TitulosServiceEJB.class + "-> getOperationResult -> " + " Resultado del metodo: "  + operacion.toString());
			result = new ResultadoOperacionDTO();
			// Nominal quantity is reported as cuotas partes and the effective quantity as the
			// computed amount.
			result.setCantidadCuotasPartes(operacion.getCantidadVN().doubleValue());
			result.setImporteCalculado(operacion.getCantidadVE().doubleValue());
			result.setPerfilInversor(operacion.getPerfil());
			result.setAlertaTestInversor(operacion.getAlertaTestInversor());
			OperacionBI operacionTitulos = operacion.getOperacionBI();
			// The operation formula is copied only when the reply includes an operation; otherwise
			// it stays unset.
			if (operacionTitulos != null)
				result.setOperacionTitulos(operacion.getOperacionBI().getFormula().toString());
		}else
			throw ExceptionFactory.createCommunicationReceiveException("Error en la respuesta del servicio, " + response.getMessage());

		// A reply without data raises a communication receive exception, unlike the
		// ServiceException used by the query methods.
		return result;
	}
	
	/**
	 * Codes 0 and 1 map to the pesos CC and CA constants, 5 and 9 to the dollar CA and CC
	 * constants; any other code leaves the account code unset.
	 */
	protected void setTipoCuentaEquivalente(int tipoCta, OperacionEspecieMessageSpec spec){		
		switch (tipoCta) {
			case 0:
				spec.withCodCuenta(TipoCuentaPesos.CC);
				break;
			case 1:
				spec.withCodCuenta(TipoCuentaPesos.CA);
				break;
			case 5:
				spec.withCodCuenta(TipoCuentaDolares.CA);
				break;
			case 9:
				spec.withCodCuenta(TipoCuentaDolares.CC);
				break;
		}
	}

	/**
	 * Metodo que obtiene el siguiente numero de secuencia del mainframe.
	 * @return El siguiente numero de secuencia
	 */
	protected Numeric getMainFrameSequenceNextValue() {
		// Same counter name that transformEncuestaDTO, transformActualizacionEncuestaDTO and
		// validarOperacionFCI read directly, so all mainframe messages draw from one sequence.
		long secuencia = Sequencer.nextValue("mainframe_sequence");
		Numeric nroSecuencia = new Numeric(secuencia);
		return nroSecuencia;
	}

	@Override
	@Deprecated
	@SuppressWarnings("unchecked")
	public Collection getSaldosCuentasComitentesTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String tipoCuenta, String numeroCuenta) throws ServiceException{
		// The full account list is fetched and then filtered locally.
		ConsultaSaldoTitulosResponse response = getResponse(new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaComitente(), adherente, datosConsulta);
		List<ConsultaSaldoCuenta> lista = response.getCuentasTitulos();
		List<Object> saldos = CollectionFactory.createList();
		if (lista != null){
			for (Iterator<ConsultaSaldoCuenta> it  = lista.iterator();it.hasNext();) {
				ConsultaSaldoCuenta consulta = it.next();
				Cuenta cuenta = consulta.getCuentaBI();
				String nroCuenta = (StringUtils.leftPad((cuenta.getNumeroCuenta()).toString(), 7, "0"));
				String numero	= cuenta.getTipoCuenta()+" "+
								    	StringUtils.leftPad((cuenta.getSucursalCuenta()).toString(), 3, "0")+
									    "-"+
									    nroCuenta.substring(0, 6)+
									    "/"+
									    nroCuenta.substring(6, 7);
				// tipoCuenta must equal the exact label "Cuenta Comitente"; every account whose
				// formatted number matches contributes its balances.
				if (tipoCuenta.equals("Cuenta Comitente") && numeroCuenta.equals(numero)){
					for (Iterator<Saldo> itSaldos  = consulta.getSaldos().iterator();itSaldos.hasNext();) {
						Saldo saldo = itSaldos.next();
						SaldoCuentaTitulosDTO saldoCuentaTitulosDTO = new SaldoCuentaTitulosDTO(saldo.getCodigoCV(),
								 saldo.getCodigoMae(), saldo.getCupon().toString(), saldo.getNombreEspecie(),
								 saldo.getValorNominal().doubleValue(), saldo.getValorResidual().doubleValue(), 
								 saldo.getValorEstimado().doubleValue(), saldo.getConcepto());	
						saldos.add(saldoCuentaTitulosDTO);
					}
				}
			}
		}
		return saldos;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection getCuentasComitentesTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta) throws ServiceException{
		return getOutputTitulos(new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaComitente(), adherente, datosConsulta);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Collection getMovimientosCuentasComitentesTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta, CuentaComitenteDTO cuentaComitenteDTO, String fechaDesde, String fechaHasta) throws ServiceException{
		// May be null when the sender returned no message; the check below then yields an empty
		// list.
		List lista = getResponseMovimientos(new ESBMessageSpecFactoryImpl().getConsultaMovimientosCC(), adherente, datosConsulta, cuentaComitenteDTO, fechaDesde, fechaHasta);
		List<Object> movimientos = CollectionFactory.createList();
		if (lista != null){
			for (Iterator<ConsultaMovimientosTitulos> it  = lista.iterator();it.hasNext();) {
				ConsultaMovimientosTitulos consulta = it.next();
				MovimientoTitulosDTO movimientoTitulosDTO = new MovimientoTitulosDTO();
				movimientoTitulosDTO.setConcepto(consulta.getConcepto());
				// Coupon padded to three digits, for example 7 becomes 007.
				movimientoTitulosDTO.setCupon(StringUtils.leftPad(consulta.getCupon().asString(), 3, "0"));
				movimientoTitulosDTO.setEspecie(consulta.getNombreEspecie());
				// Value date written as dd/MM/yyyy, the same layout getResponseMovimientos expects
				// for its date range.
				movimientoTitulosDTO.setFecha(DateUtils.getStringFromPattern(consulta.getFechaValor().getDate(), "dd/MM/yyyy"));
				movimientoTitulosDTO.setMoneda(consulta.getMoneda());
				try{
					// Formatting to four decimals and parsing back rounds both values to four
					// decimals in the application locale.
					movimientoTitulosDTO.setValorNominal(NumberFormaterCBK.parse(NumberFormaterCBK.format(new Double(consulta.getValorNominal().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4), Constants.APPLICATION_LOCALE, 4, 4));
					movimientoTitulosDTO.setValorResidual(NumberFormaterCBK.parse(NumberFormaterCBK.format(new Double(consulta.getValorResidual().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4), Constants.APPLICATION_LOCALE, 4, 4));
				}catch (NumberFormaterCBKException e) {
					logger.error("", e);
				}
				// These four fields are the parts that getResponseDetalleMovimientos expects in
				// its tipo#numero#formula#sucursal string.
				movimientoTitulosDTO.setTipoOperacion(consulta.getOperacionBI().getTipo());
				movimientoTitulosDTO.setNumeroOperacion(consulta.getOperacionBI().getNumero().asString());
				movimientoTitulosDTO.setSucursalOperacion(consulta.getOperacionBI().getSucursal());
				movimientoTitulosDTO.setFormulaOperacion(consulta.getOperacionBI().getFormula().asString());
				movimientos.add(movimientoTitulosDTO);
			}
		}
		return movimientos;
	}

	@Override
	public DetalleMovimientoCuentasComitentesDTO getDetalleMovimientoCuentasComitentesTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String operacion) throws ServiceException {
		// First of two backend calls; the second uses the species code from this reply.
		DetalleMovimiento consulta = getResponseDetalleMovimientos(new ESBMessageSpecFactoryImpl().getDetalleMovimientoTitulos(), adherente, datosConsulta, operacion);
		DetalleMovimientoTitulosDTO detalleMovimiento = new DetalleMovimientoTitulosDTO();
		detalleMovimiento.setDenominacion(consulta.getNombreCuenta());
		detalleMovimiento.setOperacion(consulta.getNombreLinea());
		detalleMovimiento.setEspecie(consulta.getNombreEspecie());
		detalleMovimiento.setCupon(consulta.getCupon().asString());
		detalleMovimiento.setMonedaPrecio(consulta.getMonedaPrecio());
		detalleMovimiento.setMonedaCantidad(consulta.getMonedaCantidad());
		try {
			String precioVN = NumberFormaterCBK.format(new Double(consulta.getPrecioVN().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4);
			String precioVR = NumberFormaterCBK.format(new Double(consulta.getPrecioVR().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4);
			// Price text has the form "VN <nominal price> VP <residual price>", each with four
			// decimals.
			detalleMovimiento.setPrecio(new StringBuilder().append("VN").append(" ").append(precioVN).append(" ").append("VP").append(" ").append(precioVR).toString());
			detalleMovimiento.setValorResidual(NumberFormaterCBK.format(new Double(consulta.getCantidadVR().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4));
			detalleMovimiento.setValorNominal(NumberFormaterCBK.format(new Double(consulta.getCantidadVN().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4));
			detalleMovimiento.setValorEfectivo(NumberFormaterCBK.format(new Double(consulta.getCantidadVE().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4));
		}catch (NumberFormaterCBKException e) {
			logger.error("", e);
		}
		// Reception, settlement and agreement dates use the DATE_FORMAT_KEY pattern.
		detalleMovimiento.setFechaRecibida(DateUtils.getStringFromPattern(consulta.getFechaRecepcion().getDate(), DateUtils.DATE_FORMAT_KEY));
		detalleMovimiento.setFechaLiquidada(DateUtils.getStringFromPattern(consulta.getFechaLiquidacion().getDate(), DateUtils.DATE_FORMAT_KEY));
		detalleMovimiento.setFechaConcertada(DateUtils.getStringFromPattern(consulta.getFechaConcertacion().getDate(), DateUtils.DATE_FORMAT_KEY));
		Cuenta cuentaImputada = consulta.getCuentaImputada();
		String numero = "";
		// The imputed account is formatted only when number, branch or type is non-zero or
		// non-empty; otherwise an empty string is stored.
		if (cuentaImputada.getNumeroCuenta().longValue() != 0 || cuentaImputada.getSucursalCuenta().longValue() != 0 || !cuentaImputada.getTipoCuenta().equals("")){
        	String nroCuenta = (StringUtils.leftPad((cuentaImputada.getNumeroCuenta()).toString(), 7, "0"));
	        numero	= cuentaImputada.getTipoCuenta()+" "+
        			  StringUtils.leftPad((cuentaImputada.getSucursalCuenta()).toString(), 3, "0")+
			          "-"+
			          nroCuenta.substring(0, 6)+
			          "/"+
			          nroCuenta.substring(6, 7);
        }
		detalleMovimiento.setCuentaImputada(numero);
		// Technical specifications are fetched with the internal species code taken from the
		// movement detail.
		EspecificacionesTecnicasDeEspecie detalleEspecie = getResponseDetalleEspecie(new ESBMessageSpecFactoryImpl().getEspecificacionesTecnicasDeEspecieMessageSpec(), adherente, datosConsulta, consulta.getCodigoInternoEspecie());
		detalleMovimiento.setDenominacionEspecie(detalleEspecie.getNombreEspecie());
		detalleMovimiento.setSimbolo(detalleEspecie.getCodigoBolsa());
		detalleMovimiento.setFechaEmision(DateUtils.getStringFromPattern(detalleEspecie.getFechaEmision().getDate(), DateUtils.DATE_FORMAT_KEY));
		detalleMovimiento.setFechaVencimiento(DateUtils.getStringFromPattern(detalleEspecie.getFechaVencimiento().getDate(), DateUtils.DATE_FORMAT_KEY));
		detalleMovimiento.setPrimerInteres(DateUtils.getStringFromPattern(detalleEspecie.getPrimerInteres().getDate(), DateUtils.DATE_FORMAT_KEY));
		// Residual value percentage is passed as the Numeric text.
		detalleMovimiento.setPorcValorResidual(detalleEspecie.getPorcValorResidual().asString());
		detalleMovimiento.setMonedaEmision(detalleEspecie.getMonedaEmision());
		detalleMovimiento.setFormaInteres(detalleEspecie.getFormaInteres());
		detalleMovimiento.setFormaAmortizacion(detalleEspecie.getFormaAmortizacion());
		detalleMovimiento.setEmpresa(detalleEspecie.getEmpresa());
		try{
			// Authorized capital and species nominal value use four decimals; a failure is only
			// logged.
			detalleMovimiento.setCapitalAutorizado(NumberFormaterCBK.format(new Double(detalleEspecie.getCapitalAutorizado().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4));
			detalleMovimiento.setValorNominalEspecie(NumberFormaterCBK.format(new Double(detalleEspecie.getValorNominal().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4));
		}catch (NumberFormaterCBKException e) {
			logger.error("", e);
		}
	
		detalleMovimiento.setCodigoIsin(detalleEspecie.getCodigoIsin());
		return detalleMovimiento;
	}

	@Override
	public List getEspeciesTitulos(ConsultaEspeciesDTO datosConsulta) throws ServiceException {
		// Securities species in buy or sell mode, according to the DTO's operation type.
		return getEspecies(datosConsulta, new ESBMessageSpecFactoryImpl().getConsultaEspeciesTitulosMessageSpec(), false);
	}

	@Override
	public EncuestaDTO getEncuestaTitulosAcciones(String idOperador, String nombreFirmante) throws ServiceException {

		// Request carries the operator as both operator id and single signer.
		ConsultaEncuestaInversorRequest request = transformEncuestaDTO(idOperador, nombreFirmante);

		logger.info(LOG_HEAD + TitulosServiceEJB.class + " -> getEncuestaTitulosAcciones -> "
				+ " Realizando la llamada al EncuestaInversorMessageSenderDAO");
		// Uses the investor-survey sender rather than the securities sender.
		MessageBase out =	((BackportMessageSender)ServiceProvider.getInstance().lookupService(EncuestaInversorMessageSenderDAO.class)).send(request);
		logger.info(LOG_HEAD + TitulosServiceEJB.class + " -> getEncuestaTitulosAcciones -> " + " Llamada al EncuestaInversorMessageSenderDAO exitosa -> Respuesta: " + out);
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());

		ConsultaEncuestaInversorXmlResponse response = null;
		// A reply without data leaves response null before it is processed.
		if(responseTo.dataFromXML() != null)
			response = (ConsultaEncuestaInversorXmlResponse) responseTo.dataFromXML();

		return processEncuestaResponse(response);
	}

	private ConsultaEncuestaInversorRequest transformEncuestaDTO(
			String idOperador, String nombreFirmante) {
		logger.info(LOG_HEAD + TitulosServiceEJB.class + " Creando ConsultaEncuestaInversorRequest con los atributos: "  + idOperador + " - " + nombreFirmante);
		ConsultaEncuestaInversorRequest request = new ConsultaEncuestaInversorRequest();
		// Message type "CO" is also used by the survey update request.
		request.setTipoMensaje("CO");

		// Sequence drawn directly from the shared mainframe_sequence counter.
		request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
		Date today = DateUtils.getToday();
		// Date formatted as DDMMYYYY and parsed back into DateUnit and TimeUnit; a failure is
		// logged and the three date fields stay unset while the request is still returned.
		String fecha = DateTimeFormat.DDMMYYYY.format(today);
		String hora = DateTimeFormat.TIME_LONG.format(today);
		try {
			request.setFechaNegocio(new DateUnit(fecha, DateTimeFormat.DDMMYYYY));
			request.setFechaProceso(new DateUnit(fecha, DateTimeFormat.DDMMYYYY));
			request.setHoraProceso(new TimeUnit(hora, DateTimeFormat.TIME_LONG));
		} catch (Exception e) {
			logger.error("",e);
		}
		// idOperador must be numeric text because it becomes both the operator id and the signer
		// id.
		request.setIdOperador(new Numeric(idOperador));				
		// Channel fixed to "BI" for both survey requests.
		request.setIdCanal("BI");
		List firmantesList = CollectionFactory.createList();
		FirmanteImpl firmante = new FirmanteImpl();
		firmante.setIdFirmante(new Numeric(idOperador));
		firmante.setNombreFirmante(nombreFirmante);
		firmantesList.add(firmante);
		request.setFirmantes(firmantesList);
		logger.info(LOG_HEAD + TitulosServiceEJB.class + " ConsultaEncuestaInversorRequest creada "  + request);
		return request;
	}

	@SuppressWarnings("unchecked")
	private EncuestaDTO processEncuestaResponse(
			ConsultaEncuestaInversorXmlResponse fromXML) {
		logger.info(LOG_HEAD + TitulosServiceEJB.class + " Procesando ConsultaEncuestaInversorXmlResponse: "  + fromXML);
		EncuestaDTO dto = new EncuestaDTO();
		List itemsEncuesta = fromXML.getItemsEncuesta();

		// Each survey item becomes a question whose id is the item order, with one option per
		// answer keyed by its answer order.
		for (Iterator iterator = itemsEncuesta.iterator(); iterator.hasNext();) {
			ItemEncuesta item = (ItemEncuesta) iterator.next();
			PreguntaDTO pregunta = new PreguntaDTO();
			pregunta.setId(item.getOrdenItem().toString());
			pregunta.setTextoPregunta(item.getPreguntaItem());
			List<OpcionDTO> opciones = new ArrayList<OpcionDTO>();

			for (Iterator iterator2 = item.getOpcionesItem().iterator(); iterator2.hasNext();) {
				OpcionItem opcion = (OpcionItem) iterator2.next();
				OpcionDTO opDto = new OpcionDTO();
				opDto.setIdOpcion(opcion.getOrdenRespuesta().toString());
				opDto.setTextoOpcion(opcion.getRespuesta());
				opciones.add(opDto);
			}			
			pregunta.setOpciones(opciones);

			dto.addPregunta(pregunta);
		}
		logger.info(LOG_HEAD + TitulosServiceEJB.class + " ConsultaEncuestaInversorXmlResponse procesada "  + dto);
		return dto;
	}

	@Override
	public String getActualizacionEncuestaTitulosAcciones(String idOperador, String docOperador,
			String nombreFirmante, List< RespuestasDTO> respuestas)
			throws Exception {
		// Sends the answers and returns the profile computed by the backend.
		try {
			ActualizacionEncuestaInversorRequest request = transformActualizacionEncuestaDTO(idOperador, docOperador, nombreFirmante, respuestas);

			logger.debug("getActualizacionEncuestaTitulosAcciones -> Realizando la llamada al ActualizarEncuestaInversorMessageSenderDAO");
			MessageBase out =	((BackportMessageSender)ServiceProvider.getInstance().lookupService(ActualizarEncuestaInversorMessageSenderDAO.class)).send(request);
			logger.debug("getActualizacionEncuestaTitulosAcciones -> Llamada al ActualizarEncuestaInversorMessageSenderDAO exitosa -> Respuesta: " + out);
			ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());

			ActualizacionEncuestaInversorXmlResponse response = null;
			if(responseTo.dataFromXML() != null){
				response = (ActualizacionEncuestaInversorXmlResponse) responseTo.dataFromXML();
			}

			// A reply without data leaves response null, so this line then raises
			// NullPointerException, which the generic catch logs and rethrows.
			logger.info("getActualizacionEncuestaTitulosAcciones ->  Resultado del metodo: "  + response.getPerfilCalculado());
			return response.getPerfilCalculado();
		} catch (TitulosBackendErrorException e) {
			logger.error("Operador id=" + idOperador, e);
			String errorCode = e.getErrorCode();
			String codigoErrorDesc = operacionEJB.getExternalSystemMessaje(errorCode);
			throw new BusinessException(codigoErrorDesc, e);
		} catch (Exception e) {
			logger.error("Operador id=" + idOperador, e);
			throw e;
		}
		
	}

	private ActualizacionEncuestaInversorRequest transformActualizacionEncuestaDTO(
			String idOperador, String docOperador, String nombreFirmante, 
			List<RespuestasDTO> respuestas) {
		logger.info(LOG_HEAD + TitulosServiceEJB.class + " Creando ActualizacionEncuestaInversorRequest con los atributos: "  + idOperador + " - " + docOperador + " - " + nombreFirmante + " - " + respuestas);
		ActualizacionEncuestaInversorRequest request = new ActualizacionEncuestaInversorRequest();
		request.setTipoMensaje("CO");

		request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
		Date today = DateUtils.getToday();
		// The update request uses YYYYMMDD, while the survey query uses DDMMYYYY.
		String fecha = DateTimeFormat.YYYYMMDD.format(today);
		String hora = DateTimeFormat.TIME_LONG.format(today);
		try {
			request.setFechaNegocio(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
			request.setFechaProceso(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
			request.setHoraProceso(new TimeUnit(hora, DateTimeFormat.TIME_LONG));
		} catch (Exception e) {
			logger.error("",e);
		}
		request.setIdOperador(new Numeric(idOperador));				
		request.setIdCanal("BI");
		List firmantesList = CollectionFactory.createList();
		FirmanteImpl firmante = new FirmanteImpl();
		firmante.setIdFirmante(new Numeric(idOperador));
		firmante.setNombreFirmante(nombreFirmante);
		firmantesList.add(firmante);
		request.setFirmantes(firmantesList);

		List<RespuestaEncuestaInversor> respuestasInversor = new ArrayList<RespuestaEncuestaInversor>();
		// Each answer's id becomes the item order and opts the chosen answer order; both must be
		// numeric text.
		for(RespuestasDTO respuestaDTO : respuestas){
			RespuestaEncuestaInversor respuesta = new RespuestaEncuestaInversor();
			respuesta.setOrdenItem(new Numeric(respuestaDTO.getId()));
			respuesta.setOrdenRespuesta(new Numeric(respuestaDTO.getOpts()));
			respuestasInversor.add(respuesta);
		}
		request.setRespuestaEncuesta(respuestasInversor);

		// Only the update request carries the operator's document.
		request.setDocOperador(docOperador);
		logger.info(LOG_HEAD + TitulosServiceEJB.class + " ActualizacionEncuestaInversorRequest creada "  + request);
		return request;
	}

	@Override
	public List getEspeciesAcciones(ConsultaEspeciesDTO datosConsulta) throws ServiceException {
		// Share species in buy or sell mode, according to the DTO's operation type.
		return getEspecies(datosConsulta, new ESBMessageSpecFactoryImpl().getConsultaEspeciesAccionesMessageSpec(), false);
	}

	@Override
	public ResultadoOperacionDTO validarOperacionMovimientoTitulos(
			OperacionTitulosDTO optDTO) throws Exception {
		
		ResultadoOperacionDTO resultadoOperacionDTO = null;

		// The fresh sequence is stored on the DTO first because buildMovimientoEspecieMessageSpec
		// reads it from there.
		optDTO.setSecuencia(getMainFrameSequenceNextValue().longValue());

		OperacionEspecieMessageSpec spec = getSpec(optDTO);
		
		// validar() switches the spec to validation mode before it is sent.
		resultadoOperacionDTO = getOperationResult(spec.validar());
		
		logger.info(LOG_HEAD + TitulosServiceEJB.class + "-> validarOperacionMovimientoTitulos -> " + "Alerta Test Inversor: " + resultadoOperacionDTO.getAlertaTestInversor()); 

		return resultadoOperacionDTO;
	}

	private OperacionEspecieMessageSpec getSpec(OperacionTitulosDTO optDTO)
			throws NumberFormaterCBKException, ParseException {
		
		OperacionEspecieMessageSpec spec = null;
		
		// Shares and securities use separate specs; tipoAccion must be exactly "compra" for a
		// purchase, and any other value selects a sale.
		if(PKConstants.TIPO_OPER_MOVIMIENTO_ACCIONES.equals(optDTO.getTipoOperacion())){
			
			if ("compra".equals(optDTO.getTipoAccion()))
				spec = (CompraEspecieMessageSpec) buildMovimientoEspecieMessageSpec(new ESBMessageSpecFactoryImpl().getCompraAccionesMessageSpec(), optDTO);
			else
				spec = (VentaEspecieMessageSpec) buildMovimientoEspecieMessageSpec(new ESBMessageSpecFactoryImpl().getVentaAccionesMessageSpec(), optDTO);

		}else if (PKConstants.TIPO_OPER_MOVIMIENTO_TITULOS.equals(optDTO.getTipoOperacion())){
			
			if ("compra".equals(optDTO.getTipoAccion()))
				spec = (CompraEspecieMessageSpec) buildMovimientoEspecieMessageSpec(new ESBMessageSpecFactoryImpl().getCompraTitulosMessageSpec(), optDTO);
			else
				spec = (VentaEspecieMessageSpec) buildMovimientoEspecieMessageSpec(new ESBMessageSpecFactoryImpl().getVentaTitulosMessageSpec(), optDTO);
				
		}	
		
		// Null when the operation type is neither the shares nor the securities movement constant.
		return spec;
	}

	@Override
	public ResultadoOperacionDTO procesarOperacionMovimientoTitulos(
			OperacionTitulosDTO optDTO) throws Exception {
		
		ResultadoOperacionDTO resultadoOperacionDTO = null;
		// Processing draws its own sequence value, distinct from the one used for validation.
		optDTO.setSecuencia(getMainFrameSequenceNextValue().longValue());
		
		OperacionEspecieMessageSpec spec = getSpec(optDTO);
		resultadoOperacionDTO = getOperationResult(spec.procesar());
				
		return resultadoOperacionDTO;
	}
	
	private Numeric doubleToNumeric(Double valor) {
		// %.2f may produce a comma in some default locales, so it is replaced by a dot; 1234.567
		// becomes "1234.57".
		return new Numeric(String.format("%.2f", valor.doubleValue()).replace(",","."));
	}
	
	private Object buildMovimientoEspecieMessageSpec(OperacionEspecieMessageSpec spec, OperacionTitulosDTO optDTO) 
			throws NumberFormaterCBKException, ParseException {
				
		List firmantesOperacion = CollectionFactory.createList();
		// Identification chosen by getEsEmpresa, as in the other spec builders.
		String identificacion=(optDTO.getEsEmpresa()) ? "A381" : "A380";
		spec.withIdentificacion(identificacion);
		Date today = Calendar.getInstance().getTime();
		String date =  DateFormatter.formatEsbDate(today);
        spec.withFechaFrontEnd(new Numeric( date));
        String time =  DateFormatter.formatEsbTime(today);
        spec.withHoraFrontEnd(new Numeric(time));
		
		// Sequence taken from the DTO, so the caller must set it before this method runs.
		spec.withSecuencia(new Numeric(optDTO.getSecuencia()))
		
		.withNroAdherente(new Numeric(optDTO.getIdMainframe()))
		
		.withModoOperacion("N");

		// Every signer in the DTO becomes a NumOpFirmanteClaveBup with its own ClaveBup.
		for(Iterator operadorIt=optDTO.getFirmantes().iterator(); operadorIt.hasNext();){
			ClaveBupDTO operador = (ClaveBupDTO) operadorIt.next();
			NumOpFirmanteClaveBup firmante = new NumOpFirmanteClaveBup();
			firmante.setClaveBup(
					new ClaveBup(
							new Numeric(operador.getTipoDoc()), 
							new Numeric(operador.getNumeroDoc()), 
							new Numeric(operador.getCodProvincia())));				
			firmantesOperacion.add(firmante);
		}
		
		spec
		.withFirmantes(firmantesOperacion);
		
		ClaveBupDTO cbDTO = optDTO.getOperador();
		// Only here is the sending operator's document number left-padded to eleven digits with
		// zeros.
		spec.withClaveBupOperadorEnvio(
				new ClaveBup(
						new Numeric(cbDTO.getTipoDoc()), 
						new Numeric(StringUtils.leftPad(cbDTO.getNumeroDoc(),11,"0")),
						new Numeric(cbDTO.getCodProvincia())));
		
		// Internal species code sent as given in the DTO.
		spec.withCodigoInternoEspecie(new Numeric(optDTO.getCodInternoEspecie()));
		// PrecioVN must be present; it is sent with six decimal places.
		spec.withPrecioVN(new Numeric(optDTO.getPrecioVN().toString()).plainValue(6));
		// A missing nominal quantity is sent as 0.0.
		spec.withCantidadVN(new Numeric(optDTO.getCantidadVN()==null?"0.0":optDTO.getCantidadVN().toString()).plainValue(2));

		// Effective quantity and debit amount go through doubleToNumeric, so both must be
		// non-null.
		spec.withCantidadVE(doubleToNumeric(optDTO.getCantidadVE()).plainValue(2));
		spec.withMontoADebitar(doubleToNumeric(optDTO.getMontoDebitar()).plainValue(2));

		// The imputed account type text is converted to int for the account code mapping and also
		// sent as is in the next step.
		setTipoCuentaEquivalente(new Long(optDTO.getTipoCtaImputada()).intValue(), spec);
		
		spec
		.withTipoCuentaImputada(optDTO.getTipoCtaImputada())
		.withSucursalCuentaImputada(new Numeric(optDTO.getSucCtaImputada()).plainValue(3))
		.withNumeroCuentaImputada(new Numeric(optDTO.getNroCtaImputada()).plainValue(7))
		;

		// Comitente type, branch and number are extracted from the formatted account text by
		// AccountUtils.
		String cuentaComitente = optDTO.getCtaComitente();
		spec
		.withTipoCuenta(AccountUtils.getTypeFromCtaComitente(cuentaComitente))
		.withSucursalCuenta(new Numeric(AccountUtils.getSucursalFromCtaComitente(cuentaComitente)).plainValue(3))
		.withNumeroCuenta(new Numeric(AccountUtils.getNumberFromCtaComitente(cuentaComitente)))
		;
		
		// Optional fields default to an empty market, a limit price of 0.0 and a term of 0.
		spec.withMercado(optDTO.getMercado()==null?"":optDTO.getMercado());
		spec.withPrecioLimite(new Numeric(optDTO.getPrecioLimite()==null?"0.0":optDTO.getPrecioLimite().toString()).plainValue(6));
		spec.withPlazo(new Numeric(optDTO.getPlazo()==null?"0":optDTO.getPlazo().toString()).plainValue());
		
		  	return spec;
				
	}
	
	/**
	 * Parses with the first pattern and rewrites with the second; text that does not match raises
	 * ParseException.
	 */
	private String changeDateFormat(String fecha, String formatoInicial, String formatoFinal) throws ParseException {
	  SimpleDateFormat formatoInicialFecha= new SimpleDateFormat(formatoInicial);
	  SimpleDateFormat formatoFinalFecha= new SimpleDateFormat(formatoFinal);
	  return formatoFinalFecha.format(formatoInicialFecha.parse(fecha));
	}
	
	/**
	 * Same conversion as changeDateFormat, applied to time text.
	 */
	private String changeTimeFormat(String hora, String formatoInicial, String formatoFinal) throws ParseException {
	  SimpleDateFormat formatoInicialHora= new SimpleDateFormat(formatoInicial);
	  SimpleDateFormat formatoFinalHora= new SimpleDateFormat(formatoFinal);
	  return formatoFinalHora.format(formatoInicialHora.parse(hora));
	}

	@Override
	public List getEspeciesCuentaComitente(ClaveBupDTO adherente, ConsultaDTO datosConsulta) throws ServiceException {
		// Balances of the matching account, in SaldoCuentaTitulosDTO form.
		List especies = CollectionFactory.createList();
		ConsultaSaldoTitulosResponse response = getResponse(new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaComitente(), adherente, datosConsulta);
		List<ConsultaSaldoCuenta> lista = response.getCuentasTitulos();
		// datosConsulta must actually be a ConsultaEspeciesDTO, otherwise ClassCastException.
		String cuentaComitente = ((ConsultaEspeciesDTO) datosConsulta).getCuentaComitente();
		if (lista != null){
			for (Iterator<ConsultaSaldoCuenta> especiesIt  = lista.iterator();especiesIt.hasNext();) {
				ConsultaSaldoCuenta especieAux = especiesIt.next();
				// Every account equal to the requested one contributes its balances.
				if (sonIguales(cuentaComitente, especieAux.getCuentaBI())){
					for (Iterator<Saldo> saldosIt  = especieAux.getSaldos().iterator();saldosIt.hasNext();) {
						Saldo saldo = saldosIt.next();
						especies.add(new SaldoCuentaTitulosDTO(saldo.getCodigoCV(),
								 saldo.getCodigoMae(), saldo.getCupon().toString(), saldo.getNombreEspecie(),
								 saldo.getValorNominal().doubleValue(), saldo.getValorResidual().doubleValue(), 
								 saldo.getValorEstimado().doubleValue(), saldo.getConcepto()));
					}
				}
			}
		}
		return especies;
	}

	/**
	 * Splits "TYPE 005-001234/5" into type "TYPE", branch "005" and number "0012345".
	 */
	private boolean sonIguales(String cuentaComitente, Cuenta cuentaBI) {
		String[] datosCuentaComitente = new String[3];
		datosCuentaComitente[0] = cuentaComitente.split(" ")[0];
		cuentaComitente = cuentaComitente.split(" ")[1];
		datosCuentaComitente[1] = cuentaComitente.split("-")[0];
		cuentaComitente = cuentaComitente.split("-")[1].replace("/", "");
		datosCuentaComitente[2] = cuentaComitente;
		// Type and branch are compared as strings, so the branch text must match asString exactly;
		// the number is compared as an int, so leading zeros do not matter.
		return ((datosCuentaComitente[0].equals(cuentaBI.getTipoCuenta()) &&
				 datosCuentaComitente[1].equals(cuentaBI.getSucursalCuenta().asString()) &&
				 Integer.parseInt(datosCuentaComitente[2]) == cuentaBI.getNumeroCuenta().intValue()));
	}

	@Override
	public Map getCuentasVinculadasFCI(ConsultaVinculadasDTO datosConsulta) throws Exception, ServiceException {
		// Same logic as getCuentasVinculadasTitulos with the FCI balance spec.
		return getCuentasVinculadas(datosConsulta, new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaFCI());
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection getCuentasComitentesFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta) throws ServiceException{
		// FCI balances per account, built by getOutputFCI.
		return getOutputFCI(new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaFCI(), adherente, datosConsulta);
	}

	@Override
	public Boolean cuentaBloqueadaFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String ctaComitente ) throws ServiceException {
		Boolean bloqueada = false;
		// Same blocked check as cuentaBloqueadaTitulos using the FCI balance spec.
		ConsultaSaldoCuenta consulta = getCuentaComitente(new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaFCI(), adherente, datosConsulta, ctaComitente);
		if (consulta != null)
			bloqueada = consulta.getEstadoCuenta().equalsIgnoreCase("bl");
		return bloqueada;
	}
		
	@Override
	public SaldoCuentaFciDTO getSaldoCuentaComitente(ConsultaSaldoDTO datosConsulta) throws Exception , RemoteException{
		
		// Delegates to getSaldoCuentaComitenteFCI.
		return getSaldoCuentaComitenteFCI(datosConsulta);
	}
	
	@Override
	@Deprecated
	@SuppressWarnings("unchecked")
	public Collection getSaldosCuentasComitentesFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String numeroCuenta) throws ServiceException{
		// Fetches all FCI accounts and filters them locally.
		ConsultaSaldoTitulosResponse response = getResponse(new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaFCI(), adherente, datosConsulta);
		List<ConsultaSaldoCuenta> lista = response.getCuentasTitulos();
		List<Object> saldos = CollectionFactory.createList();
		if (lista != null){
			for (Iterator<ConsultaSaldoCuenta> it  = lista.iterator();it.hasNext();) {
				ConsultaSaldoCuenta consulta = it.next();
				Cuenta cuenta = consulta.getCuentaBI();
				String nroCuenta = (StringUtils.leftPad((cuenta.getNumeroCuenta()).toString(), 7, "0"));
				String numero	= cuenta.getTipoCuenta()+" "+
				        			StringUtils.leftPad((cuenta.getSucursalCuenta()).toString(), 3, "0")+
				        			"-"+
				        			nroCuenta.substring(0, 6)+
				        			"/"+
				        			nroCuenta.substring(6, 7);
				// Unlike the securities version, only the formatted number is compared, with no
				// label check.
				if (numeroCuenta.equals(numero)){
					for (Iterator<Saldo> itSaldos  = consulta.getSaldos().iterator();itSaldos.hasNext();) {
						Saldo saldo = itSaldos.next();
						SaldoCuentaFciDTO saldoCuentaTitulosDTO = new SaldoCuentaFciDTO(saldo.getCodigoMae(),
								 saldo.getNombreEspecie(), saldo.getMoneda(), saldo.getValorCuotaParte().doubleValue(), 
								 saldo.getValorNominal().doubleValue(), saldo.getValorEstimado().doubleValue());	
						saldos.add(saldoCuentaTitulosDTO);
					}
				}
			}
		}
		return saldos;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection getMovimientosCuentasComitentesFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, CuentaComitenteDTO cuentaComitenteDTO, String fechaDesde, String fechaHasta) throws ServiceException{
		// May be null when the sender returned no message; then an empty list is returned.
		List lista = getResponseMovimientos(new ESBMessageSpecFactoryImpl().getConsultaMovimientosCuentaFCI(), adherente, datosConsulta, cuentaComitenteDTO, fechaDesde, fechaHasta);
		List<Object> movimientos = CollectionFactory.createList();
		if (lista != null){
			for (Iterator<ConsultaMovimientosTitulos> it  = lista.iterator();it.hasNext();) {
				ConsultaMovimientosTitulos consulta = it.next();
				MovimientoFCIDTO movimientoFCIDTO = new MovimientoFCIDTO();
				// Fund movement dates use the DATE_FORMAT_KEY pattern instead of dd/MM/yyyy.
				movimientoFCIDTO.setFecha(DateUtils.getStringFromPattern(consulta.getFechaValor().getDate(), DateUtils.DATE_FORMAT_KEY));
				movimientoFCIDTO.setEspecie(consulta.getNombreEspecie());
				movimientoFCIDTO.setCodigo(consulta.getCodigoMovimiento());
				movimientoFCIDTO.setMoneda(consulta.getMoneda());
				try {
					// The fund quantity is the nominal value formatted with four decimals; a
					// failure is only logged.
					movimientoFCIDTO.setCantCuotas(NumberFormaterCBK.format(new Double(consulta.getValorNominal().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4));
				}catch (NumberFormaterCBKException e) {
					logger.error("", e);
				}
				// Same four operation parts as the securities movements, usable to build the
				// detail request string.
				movimientoFCIDTO.setFormulaOperacion(consulta.getOperacionBI().getFormula().asString());
				movimientoFCIDTO.setNumeroOperacion(consulta.getOperacionBI().getNumero().asString());
				movimientoFCIDTO.setSucursalOperacion(consulta.getOperacionBI().getSucursal());
				movimientoFCIDTO.setTipoOperacion(consulta.getOperacionBI().getTipo());
				movimientos.add(movimientoFCIDTO);
			}
		}
		return movimientos;
	}

	@Override
	public DetalleMovimientoCuentasComitentesDTO getDetalleMovimientoCuentasComitentesFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String operacion) throws ServiceException {
		// Uses the FCI detail spec; no technical specification call follows.
		DetalleMovimiento consulta = getResponseDetalleMovimientos(new ESBMessageSpecFactoryImpl().getDetalleMovimientoFCI(), adherente, datosConsulta, operacion);
		CollectionFactory.createList();
		DetalleMovimientoFCIDTO detalleMovimiento = new DetalleMovimientoFCIDTO();
		detalleMovimiento.setOperacion(consulta.getNombreLinea());
		// Fund label is the MAE code, a space and the species name.
		detalleMovimiento.setFondo(consulta.getCodigoMae() + " " + consulta.getNombreEspecie());
		try{
			// Cuota-parte value uses eight decimals, cuota-parte quantity four.
			detalleMovimiento.setValorCuotaParte(NumberFormaterCBK.format(new Double(consulta.getPrecioVN().doubleValue()), Constants.APPLICATION_LOCALE, 8, 8));
			detalleMovimiento.setCantidadCuotaParte(NumberFormaterCBK.format(new Double(consulta.getCantidadVN().doubleValue()), Constants.APPLICATION_LOCALE, 4, 4));
		}catch (NumberFormaterCBKException e) {
			logger.error("", e);
		}
		detalleMovimiento.setMonedaValorCuotaParte(consulta.getMonedaPrecio());
		detalleMovimiento.setMonedaCantidadCuotaParte(consulta.getMonedaCantidad());
		detalleMovimiento.setFechaRecibida(DateUtils.getStringFromPattern(consulta.getFechaRecepcion().getDate(), DateUtils.DATE_FORMAT_KEY));
		detalleMovimiento.setFechaLiquidada(DateUtils.getStringFromPattern(consulta.getFechaLiquidacion().getDate(), DateUtils.DATE_FORMAT_KEY));
		detalleMovimiento.setFechaConcertada(DateUtils.getStringFromPattern(consulta.getFechaConcertacion().getDate(), DateUtils.DATE_FORMAT_KEY));
		Cuenta cuentaImputada = consulta.getCuentaImputada();
        // Unlike the securities detail, the imputed account is always formatted, even when all its
        // parts are zero.
        String nroCuenta = (StringUtils.leftPad((cuentaImputada.getNumeroCuenta()).toString(), 7, "0"));
        String numero	= cuentaImputada.getTipoCuenta()+" "+
        						StringUtils.leftPad((cuentaImputada.getSucursalCuenta()).toString(), 3, "0")+
				        		"-"+
				        		nroCuenta.substring(0, 6)+
				        		"/"+
				        		nroCuenta.substring(6, 7);
		detalleMovimiento.setCuentaImputada(numero);
		return detalleMovimiento;
	}
		
	@Override
	public List getFondosComunesInversion(ConsultaEspeciesDTO datosConsulta) throws ServiceException {
		// Funds use the FCI species spec; no buy or sell mode is set for them.
		return getEspecies(datosConsulta, new ESBMessageSpecFactoryImpl().getConsultaEspeciesFCIMessageSpec(), true);
	}

	@Override
	public ResultadoOperacionDTO validarOperacionFCI(ConsultaTitulosDTO datosConsulta) throws ServiceException {	
		// The new sequence is stored on the DTO because getCommonSpec reads it from there.
		datosConsulta.setSecuencia(Sequencer.nextValue("mainframe_sequence"));
		OperacionEspecieMessageSpec spec = getCommonSpec(datosConsulta);
		ResultadoOperacionDTO resultadoOperacionDTO = getOperationResult(spec.validar());
		// The investor test alert from the validation reply is logged.
		logger.info(LOG_HEAD + TitulosServiceEJB.class + "-> validarOperacionFCI -> " + "Alerta Test Inversor: " + resultadoOperacionDTO.getAlertaTestInversor());
		return resultadoOperacionDTO;
		
	}
	
	@Override
	public ResultadoOperacionDTO procesarOperacionFCI(ConsultaTitulosDTO datosConsulta) throws ServiceException {
		// No new sequence is drawn here; the spec uses the DTO's stored value, such as the one
		// getOperacionFCIParameters copies from the operation.
		ResultadoOperacionDTO result = null;
		OperacionEspecieMessageSpec spec = getCommonSpec(datosConsulta);
		return getOperationResult(spec.procesar());
	}

	private OperacionEspecieMessageSpec getCommonSpec(ConsultaTitulosDTO datosConsulta) throws ServiceException {
		// Lowercase fund code decides which subscription or redemption spec is used.
		String codigoEspecie = datosConsulta.getEspecie().getCodigo();
		Long tipoOperacion = datosConsulta.getTipoOperacion();
		OperacionEspecieMessageSpec spec = getSpec(codigoEspecie, tipoOperacion);
		try {
			// Amount formatted with two decimals, then dots are removed and the comma becomes a
			// dot, so "1.234,50" becomes "1234.50"; the replacements expect dots for grouping and
			// a comma for decimals.
			String importe = NumberFormaterCBK.format(datosConsulta.getImporte(), Constants.APPLICATION_LOCALE, 2, 2);
			Numeric cantidadVe = new Numeric(importe.replaceAll("\\.", "").replaceAll(",", "\\.")).plainValue();
			String montoDebitar = NumberFormaterCBK.format(datosConsulta.getMontoDebitar(), Constants.APPLICATION_LOCALE, 2, 2);
			Numeric monto = new Numeric(montoDebitar.replaceAll("\\.", "").replaceAll(",", "\\.")).plainValue();
			spec.withCantidadVE(cantidadVe);
			spec.withMontoADebitar(monto);
			EspecieDTO fondo = datosConsulta.getEspecie();
			// Internal fund code, as produced by getEspecies or read from the Tef.
			Numeric codInterno = new Numeric(fondo.getCodigoInterno().longValue());
			spec.withCodigoInternoEspecie(codInterno);
			List operadores = datosConsulta.getFirmantes();
			List<Object> firmantes = CollectionFactory.createList();
			// Every signer becomes a NumOpFirmanteClaveBup with its own ClaveBup.
			for (Iterator it = operadores.iterator(); it.hasNext();){
				ClaveBupDTO operador = (ClaveBupDTO) it.next();	
				ClaveBup op =  new ClaveBup(
					new Numeric(operador.getTipoDoc()),
					new Numeric(operador.getNumeroDoc()),
					new Numeric(operador.getCodProvincia())
				);
				NumOpFirmanteClaveBup firmante = new NumOpFirmanteClaveBup();
				firmante.setClaveBup(op);
				firmantes.add(firmante);
			}
			spec.withFirmantes(firmantes);
			ClaveBupDTO operador  = datosConsulta.getOperador();
			ClaveBup op = new ClaveBup(
				new Numeric(operador.getTipoDoc()),
				new Numeric(operador.getNumeroDoc()),
				new Numeric(operador.getCodProvincia())
			);
			spec.withClaveBupOperadorEnvio(op);
			// The quote text goes through the same replacements, so "12,345678" from getEspecies
			// becomes "12.345678".
			String cotizacionValue = fondo.getCotizacion().replaceAll("\\.", "").replaceAll(",", "\\.");
			Numeric precioVn = new Numeric(cotizacionValue).plainValue();
			spec.withPrecioVN(precioVn);
			long secuencia = datosConsulta.getSecuencia();
			Numeric nroSecuencia = new Numeric(secuencia);
			spec.withSecuencia(nroSecuencia);
			Numeric numeroAdherente = new Numeric(datosConsulta.getIdMainframe());
			spec.withNroAdherente(numeroAdherente);
			String cuentaComitente =  datosConsulta.getCuentaComitente() ;
			Numeric nroCtaComitente = new Numeric(AccountUtils.getNumberFromCtaComitente(cuentaComitente));
			spec.withNumeroCuenta(nroCtaComitente);
			Numeric sucursalCtaComitente =  new  Numeric( AccountUtils.getSucursalFromCtaComitente(cuentaComitente));
			spec.withSucursalCuenta(sucursalCtaComitente);
			String tipoCta =  AccountUtils.getTypeFromCtaComitente(cuentaComitente);
			spec.withTipoCuenta(tipoCta);
			// The linked account is parsed with AccountUtils.getNumber and getSucursal, not the
			// comitente parsers.
			String cuentaVinculada =  datosConsulta.getCuentaVinculada() ;
			Numeric nroCtaVinculada =  new Numeric( AccountUtils.getNumber(cuentaVinculada));
			spec.withNumeroCuentaImputada(nroCtaVinculada);
			Numeric sucursalCtaVinculada =  new Numeric( AccountUtils.getSucursal(cuentaVinculada));
			spec.withSucursalCuentaImputada(sucursalCtaVinculada);
			// The same type code is sent as the imputed account type and mapped by
			// setTipoCuentaEquivalente.
			Integer tipoCtaImputada = datosConsulta.getTipoCuenta();
			spec.withTipoCuentaImputada(tipoCtaImputada.toString());
			//Seteo la fecha y hora del Front End
			Date today = Calendar.getInstance().getTime();
			String date =  DateFormatter.formatEsbDate(today);
			spec.withFechaFrontEnd(new Numeric( date));
			String time =  DateFormatter.formatEsbTime(today);
			spec.withHoraFrontEnd(new Numeric(time));
			spec.withModoOperacion("N");
			// Codes other than 0, 1, 5 and 9 leave the account code unset.
			setTipoCuentaEquivalente(tipoCtaImputada, spec);
			//Codigo de identificacion de empresa o persona
			String identificacion = (datosConsulta.getEsEmpresa()) ? "A381" : "A380";
			spec.withIdentificacion(identificacion);
		} catch (NumberFormaterCBKException e) {
			// Formatting failures become a ServiceException without the original cause.
			logger.error("", e);
			// A formatting failure is reported as a ServiceException.
			throw ExceptionFactory.createServiceException("Error al formatear los datos");
		}
		return spec;
	}
	
	/**
	 * Any operation type other than the subscription constant selects redemption.
	 */
	private OperacionEspecieMessageSpec getSpec(String codigoEspecie, Long tipoOperacion) {
		Object spec;
		if(tipoOperacion.equals(PKConstants.TIPO_OPER_SUSCRIPCION_FCI)){
			// Only "fcad" and "fcrd" have their own specs; every other code uses the FCRV variant.
			if( codigoEspecie.equals("fcad") )
				spec = new ESBMessageSpecFactoryImpl().getSuscripcionFCADMessageSpec();
			else
				if( codigoEspecie.equals("fcrd") )
					spec = new ESBMessageSpecFactoryImpl().getSuscripcionFCRDMessageSpec();
				else
					spec = new ESBMessageSpecFactoryImpl().getSuscripcionFCRVMessageSpec();
		}else{
			if( codigoEspecie.equals("fcad") )
				spec = new ESBMessageSpecFactoryImpl().getRescateFCADMessageSpec();
			else
				if( codigoEspecie.equals("fcrd") )
					spec = new ESBMessageSpecFactoryImpl().getRescateFCRDMessageSpec();
				else
					spec = new ESBMessageSpecFactoryImpl().getRescateFCRVMessageSpec();
		}
		return (OperacionEspecieMessageSpec) spec;
	}

	/**
	 * Returns the balance of one fund in one account, or null when none matches.
	 */
	public SaldoCuentaFciDTO getSaldoCuentaComitenteFCI(ConsultaSaldoDTO datosConsulta) throws ServiceException {
		SaldoCuentaFciDTO saldo = null;
		ClaveBupDTO adherente = datosConsulta.getAdherente();
		datosConsulta.getOperador();
		String numeroCuenta = datosConsulta.getNumeroCuenta();
		datosConsulta.getIdMainframe();
		final String fondo = datosConsulta.getCodigoEspecie();
		
		// Fetches and filters all balances of the account through the FCI balance query.
		Collection saldos = getSaldosCuentasComitentesFCI(adherente, datosConsulta, numeroCuenta);
		if (saldos != null)
			saldo = (SaldoCuentaFciDTO) CollectionUtils.find(saldos, new Predicate(){
							public boolean evaluate(Object obj) {
								SaldoCuentaFciDTO saldoCuenta = ((SaldoCuentaFciDTO)obj);
								String codMae = saldoCuenta.getFondo();
								if (codMae.equalsIgnoreCase(fondo))
									return true;
								return false;
							}
						});
		return saldo;
	}

	@Override
	public Boolean validarVinculacionFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String ctaComitente, String ctaVinculada, Integer tipoCuenta) throws ServiceException {
		// FCI version of validarVinculacionTitulos.
		return validarVinculacion(adherente, datosConsulta, ctaComitente, ctaVinculada, tipoCuenta, 
					new ESBMessageSpecFactoryImpl().getConsultaSaldoCuentaFCI());
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public OperacionTitulosDTO construirOperacionTitulosDTO(Long operacionId, String tipoAccion, Map loggerMap) 
			throws NumberFormatException, Exception {
		// Operator service obtained through ServiceLocator, used below to build the operator's
		// ClaveBup.
		OperatorServiceLocal operadorEJB = (OperatorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);

		//cargar datos de la operacion de la base de datos
		Operacion operacion = retrieveByPK(manager, Operacion.class, operacionId);
		// Takes the first operator from the set of those who prepared the operation; the choice
		// depends on the set's iteration order.
		Set opeConfeccionSet = operacionEJB.getOperatorsWhoPerformed(operacion, PKConstants.ESTADO_OPERACION_CONFECCIONADA);
		Operador operador = (Operador) opeConfeccionSet.iterator().next();
		//asumir solo un tef en cada operacion
		Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();

		List firmantes = CollectionFactory.createList();

		OperacionTitulosDTO optDTO = new OperacionTitulosDTO();
		// Operation type and action decide the spec chosen later by getSpec(OperacionTitulosDTO).
		optDTO.setTipoOperacion(operacion.getTipoOperacion().getBusinessPK());
		optDTO.setTipoAccion(tipoAccion);
		// Stored sequence number; validarOperacionMovimientoTitulos and
		// procesarOperacionMovimientoTitulos replace it with a fresh value.
		optDTO.setSecuencia(operacion.getSequenceNumber());

        // Company status comes from the preparing operator's adherent type.
        if (PKConstants.TIPO_ADHERENTE_EMPRESA.equals(operador.getAdherente().getAdherentType().getBusinessPK())) {
            optDTO.setEsEmpresa(new Boolean(Boolean.TRUE.booleanValue()));
        } else {
            optDTO.setEsEmpresa(new Boolean(Boolean.FALSE.booleanValue()));
        }
		
		//cuenta imputada de la operacion
		optDTO.setTipoCtaImputada(operacion.getSourceAccount().getType());
		optDTO.setSucCtaImputada(operacion.getSourceAccount().getSucursal());
		optDTO.setNroCtaImputada(operacion.getSourceAccount().getNumber());

		// Comitente, internal code and price are read from named Tef fields; precioVN must parse
		// as a Double.
		optDTO.setCtaComitente(operacionEJB.getTefField(uniqueTef, "cuentaComitente"));
		optDTO.setCodInternoEspecie(operacionEJB.getTefField(uniqueTef, "codigoInternoEspecie"));
		optDTO.setPrecioVN(new Double(operacionEJB.getTefField(uniqueTef, "precioVN")));
		// The operator's ClaveBup is taken from the preparing operator.
		optDTO.setOperador(operadorEJB.getClaveBupDTO(operador));
		
 		//datos comunes a operaciones de compra/venta acciones y compra/venta titulos
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
		
		// From the local declaration above, operacionEJB in this method refers to an instance
		// looked up through ServiceLocator, which hides the injected field of the same name.
		Double cantVN=0.0; 
		Double cantVE=0.0;
		          // Quantities are parsed from the Tef fields cantidadVN and cantidadVETitulos.
		          cantVN= new Double(operacionEJB.getTefField(uniqueTef, "cantidadVN"));
		          cantVE= new Double(operacionEJB.getTefField(uniqueTef, "cantidadVETitulos"));
		
		// The amount to debit is the operation's total amount, not a Tef field.
		Double montoDebitar =  operacion.getImporteTotal();
		optDTO.setCantidadVE(cantVE);
		optDTO.setCantidadVN(cantVN);
		optDTO.setMontoDebitar(montoDebitar);

 		//datos opcionales, con valor por defecto si no estan definidos
		String mercado = operacionEJB.getTefField(uniqueTef, "mercado");
		String precioLimite = operacionEJB.getTefField(uniqueTef, "precioLimite");
		String plazo = operacionEJB.getTefField(uniqueTef, "plazo");
		// Missing optional fields default to an empty market, a limit price of 0 and a term of 0.
		optDTO.setMercado ((mercado == null)? "": mercado);
		optDTO.setPrecioLimite (new Double( (precioLimite == null)? "0": precioLimite));
		optDTO.setPlazo (new Long((plazo == null)? "0": plazo));
		
		//metodo para instanciar la lista de firmantes
		signatureSchemeEJB.getFirmantes(operacion.getEsquemaFirmaId(), firmantes, loggerMap);
		// The list filled by signatureSchemeEJB becomes the signers sent in the spec.
		optDTO.setFirmantes(firmantes);
		
		//el nro de adherente del mainframe se toma de la tabla Adherente
		AdherenteServiceLocal adherenteEJB = (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
		// The mainframe adherent number is read from the Adherente table; the FCI builder takes it
		// from loggerMap instead.
		Adherente adherente = adherenteEJB.retrieve(operacion.getAdherenteId());
		optDTO.setIdMainframe(adherente.getIdMainframe());
		
		return optDTO;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ConsultaTitulosDTO getOperacionFCIParameters(Long operacionId, Map loggerMap) throws Exception {
		// Operator service used at the end to build the preparing operator's ClaveBup.
		OperatorServiceLocal operadorEJB = (OperatorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
		EspecieDTO fondo = new EspecieDTO();
		//cargar datos de la operacion de la base de datos
		Operacion operacion = retrieveByPK(manager, Operacion.class, operacionId);
		//cargo el adherente
		Adherente adherente = retrieveByPK(manager, Adherente.class, operacion.getAdherenteId());
		ConsultaTitulosDTO consultaTitulos = new ConsultaTitulosDTO();
		String cuentaComitente = "";
		//tipo de operacion
		Boolean esSuscripcion = operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SUSCRIPCION_FCI);
		//asumir solo un tef en cada operacion
		Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();
		//numero de adherente
		String nroAdherente = (String) loggerMap.get("nroAdherente");
		// Adherent number comes from the loggerMap entry "nroAdherente", not from the Adherente
		// row.
		consultaTitulos.setIdMainframe(nroAdherente);
		//tipo de adherente (fisica/empresa?)
		Long tipoAdherente = adherente.getAdherentType().getBusinessPK();
		// Company status comes from the adherent's type.
		boolean esEmpresa = tipoAdherente.equals(PKConstants.TIPO_ADHERENTE_EMPRESA);
		consultaTitulos.setEsEmpresa(esEmpresa);
		//codigo de fondo
		String codigo = operacionEJB.getTefField(uniqueTef, "codigo");
		fondo.setCodigo(codigo);
		//codigo interno
		Long codigoInterno = new Long(operacionEJB.getTefField(uniqueTef, "codigoInterno"));
		fondo.setCodigoInterno(codigoInterno);
		//cotizacion de fondo
		String cotizacion = operacionEJB.getTefField(uniqueTef, "cotizacion");
		// The quote text is stored unchanged; getCommonSpec expects it with dots for grouping and
		// a comma for decimals.
		fondo.setCotizacion(cotizacion);
		//descripcion de moneda
		String descripcionMoneda = operacionEJB.getTefField(uniqueTef, "moneda");
		fondo.setDescripcionMoneda(descripcionMoneda);
		//fecha hora cotizacion
		String fechaHoraCotizacion = operacionEJB.getTefField(uniqueTef, "fechaCotizacion");
		fondo.setFechaHoraCotizacion(fechaHoraCotizacion);
		//nombre de fondo
		String nombre = operacionEJB.getTefField(uniqueTef, "nombre");
		fondo.setNombre(nombre);
		//simbolo de moneda
		String simboloMoneda = operacionEJB.getTefField(uniqueTef, "simboloMoneda");
		fondo.setSimboloMoneda(simboloMoneda);
		consultaTitulos.setEspecie(fondo);
		//importe y cuenta segun si es suscripcion o rescate
		Double importe, montoDebitar;
		// For a subscription the comitente is the credit account and the amount is parsed with
		// BancaFormatter; only "fcad" debits the operation total, other funds debit the amount
		// itself.
		if(esSuscripcion){
			cuentaComitente = operacionEJB.getTefField(uniqueTef, "cuentaCredito");
			importe = BancaFormatter.formatStringToNumber(operacionEJB.getTefField(uniqueTef, "importe"));
			if (codigo.equals("fcad")){
				montoDebitar = operacion.getImporteTotal();
			}else{
				montoDebitar = importe;
			}
		}else{
			// For a redemption the comitente is the debit account, the amount is the number of
			// cuotas partes and the debit is the operation total.
			cuentaComitente = operacionEJB.getTefField(uniqueTef, "cuentaDebito");
			importe = new Double(operacionEJB.getTefField(uniqueTef, "cuotasPartes"));
			montoDebitar = operacion.getImporteTotal();
		}
		consultaTitulos.setCuentaComitente(cuentaComitente);
		consultaTitulos.setImporte(importe);
		consultaTitulos.setMontoDebitar(montoDebitar);
		//cuenta vinculada
		Account account = operacion.getSourceAccount();
		// The linked account is the operation's source account number, later parsed by
		// AccountUtils in getCommonSpec.
		String cuentaVinculada = account.getNumeroCuenta();
		consultaTitulos.setCuentaVinculada(cuentaVinculada);
		// Account type stored as Integer; getCommonSpec sends it as the imputed type and maps it
		// to an account code.
		Integer tipoCuenta = new Integer(account.getType());
		consultaTitulos.setTipoCuenta(tipoCuenta);
		//lista de firmantes
		List firmantes = CollectionFactory.createList();
		operacion.getEsquemaFirmaId();
		// The list filled by signatureSchemeEJB becomes the signers sent by getCommonSpec.
		signatureSchemeEJB.getFirmantes(operacion.getEsquemaFirmaId(), firmantes, loggerMap);
		consultaTitulos.setFirmantes(firmantes);
		//tipo de operacion
		consultaTitulos.setTipoOperacion(operacion.getTipoOperacion().getBusinessPK());
		//secuencia de operacion
		consultaTitulos.setSecuencia(operacion.getSequenceNumber());
		//id operador confeccion
		Set opeConfeccionSet = operacionEJB.getOperatorsWhoPerformed(operacion, PKConstants.ESTADO_OPERACION_CONFECCIONADA);
		// The first operator of the set of preparers becomes the sending operator.
		Operador opeConfeccion = (Operador) opeConfeccionSet.iterator().next();
		consultaTitulos.setOperador(operadorEJB.getClaveBupDTO(opeConfeccion));
		return consultaTitulos;
	}	
}
