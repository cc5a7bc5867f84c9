/*
 * Serves loan queries and operations for online banking. It reads loan report rows from DB2 stored
 * procedures and sends the host handlers named ARCO.* for current loans, installments and loan
 * data. It keeps a preapproved-loan table (USR_PREDEF_PRESTAMOS) and the installment options in
 * CUOTAS_PREDEF_PRESTAMOS, and pays installments through the credit-system message sender and the
 * host debit messages. procesarOperaciones is the batch entry point: inside the configured hour
 * window it processes pending installment payments, and outside it closes the day's payments and
 * writes a reconciliation file. Most methods first record their parameters in a
 * TransactionLogEvent built from loggerMap and saved with the entity manager.
 */
package coop.bancocredicoop.banca.service.ejb.prestamo.impl;

import com.dorberio.app.utilities.BancaExternaPreparedStatement;
import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.app.utilities.PreparedStatement;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.dto.KeyValueDTO;
import com.dorberio.cbank.domain.dto.prestamos.CuotaPrestamoDTO;
import coop.bancocredicoop.dto.prestamos.ConsultaPosibilidadDePagoDTO;
import coop.bancocredicoop.dto.prestamos.PosibilidadDePagoDTO;
import coop.bancocredicoop.dto.prestamos.PropuestasDTO;
import coop.bancocredicoop.dto.prestamos.ResultadoSolicitudDTO;
import coop.bancocredicoop.dto.prestamos.SolicitudProductoDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.prestamos.ConceptoCredito;
import com.dorberio.cbank.domain.prestamos.Prestamos;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.AccountBuilder;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.AccountUtils;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountService;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.FileUtils;
import coop.bancocredicoop.common.util.NumberUtils;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dao.Findeable;
import coop.bancocredicoop.service.core.response.OutputMessage;
import coop.bancocredicoop.service.core.sender.backport.socket.BackportMessageSender;
import coop.bancocredicoop.service.creditos.CreditoMessageSender;
import coop.bancocredicoop.service.creditos.impl.CreditosBatchService;
import coop.bancocredicoop.service.creditos.impl.CreditosBatchServiceLocal;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.service.transaccion.persona.factory.MessageSpecFactoryImpl;
import coop.bancocredicoop.service.transaccion.persona.parser.spec.ServicioConsultaCreditoMessageSpec;
import coop.bancocredicoop.service.transaccion.persona.parser.spec.ServicioPagoCreditoMessageSpec;
import coop.bancocredicoop.service.transaccion.persona.specBuilder.Concepto;
import coop.bancocredicoop.service.transaccion.persona.specBuilder.ValorConcepto;
import coop.bancocredicoop.service.transaccion.persona.specParser.ServicioConsultaPagoCreditoTextBeanImpl;
import coop.bancocredicoop.service.transaccion.persona.specParser.TipoCuentaPermitido;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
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
import javax.resource.ResourceException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless session bean published under a remote and a local JNDI name, with container-managed
 * transactions, so methods without a TransactionAttribute get the container default. The inherited
 * PersistenceService supplies select, find, retrieveByPK, retrieveByBusinessPK and
 * buildNamedQuery, always called here with the manager field.
 */
@Stateless
@Remote(PrestamosService.class)
@Local(PrestamosServiceLocal.class)
@RemoteBinding(jndiBinding = "PrestamosServiceEJB/remote")
@LocalBinding(jndiBinding = "PrestamosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PrestamosServiceEJB extends PersistenceService implements PrestamosService,
		PrestamosServiceLocal {

	private static final int NRO_MINUTOS_DESPUES_ULTIMA_CORRIDA_PROCESO = 30;

	/**
	 * Written into the 6-character currency field of each reconciliation detail record when the
	 * paying account is in pesos.
	 */
	private static final String CODIGO_MONEDA_PESO_ARCHIVO_CONCILIACION = "000   ";

	/**
	 * Written into the same 6-character currency field when the paying account is in dollars; an
	 * account that is neither leaves the field as six spaces.
	 */
	private static final String CODIGO_MONEDA_DOLAR_ARCHIVO_CONCILIACION = "102   ";

	/**
	 * Added to the operation type's upper hour limit in procesarOperaciones, so processing goes on
	 * after the limit: an upper limit of 18:00 keeps processing through 18:30.
	 */
	private static final int MINUTOS_DE_ESPERA_DESPUES_ACTIVACION = 30;

	// LOGGER
	static Logger logger = Logger.getLogger(PrestamosServiceEJB.class);

	/**
	 * Host message gateway shared by the ARCO queries and by the debit, reversal and debit-check
	 * messages; each call passes the current TransactionLogEvent along.
	 */
	@EJB
	private MessageManagerServiceLocal messageFacadeManagerEJB;

	@EJB
	private LoggerServiceLocal loggerEJB;

  @EJB
	private OperacionServiceLocal operacionEJB;

	@EJB
	private AccountServiceLocal accountEJB;

	@EJB
	private CommonQueriesServiceLocal commonQueriesEJB;

	@EJB
	private AdherenteServiceLocal adherenteEJB;

	@EJB
	private OperationUtilitiesServiceLocal operationUtilitiesEJB;

	/**
	 * Entity manager of persistence unit "A0", used both to save log events and for every entity
	 * and named-query lookup in this bean.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * Credit-system account type codes that may pay an installment; they are only ever compared as
	 * plain strings.
	 */
	Object[] tiposCuentaHabilitadosArray = { "AMCA", "BMCA", "CMCA", "DMCA" };

	/**
	 * List view over the array above; consultarCuotaPrestamo keeps only permitted types in this
	 * list, and pagarCuotaPrestamo and generarArchivoConciliacion filter equivalences by it and
	 * require exactly one to remain.
	 */
	List tiposCuentaHabilitados = Arrays.asList(tiposCuentaHabilitadosArray);


	/**
	 * Runs a loan report stored procedure named SP_BI_SCCONV_ followed by consType. It turns each
	 * row into a map keyed by the DTO names and then adds readable descriptions for document and
	 * account types. Runs outside any transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getPrestamosPersonales(String banco, String sucursal, String number, String tipo,
			String moneda, String consType, Map loggerMap) throws Exception {
		// The log event is saved before the query, so the request is recorded even when the
		// procedure call fails.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		String numero_cuenta = banco + "-" + sucursal + "-" + number;
		event.log("numero-cuenta", numero_cuenta);
		event.log("operacion", consType);
		event.save(manager);

		List result = null;
		DB2ServerStatement stmt = null;
		try {
			// consType forma parte del nombre del procedimiento: solo se admiten los tipos conocidos
			if (getMapKeys(consType) == null) {
				throw new IllegalArgumentException("Tipo de consulta invalido: " + consType);
			}
			// The first three characters choose the parameter list: "CAB" reports take bank,
			// branch, type (as short) and number (as long); "DET" reports take the same four plus
			// the currency. Non-numeric bank, branch, type or number fail in Integer.valueOf and
			// go to the catch below.
			if (consType.substring(0, 3).equals("CAB")) {
				stmt = new DB2ServerStatement("{call SP_BI_SCCONV_" + consType + " (?, ?, ?, ?)}");
				stmt.setInt(1, Integer.valueOf(banco));
				stmt.setInt(2, Integer.valueOf(sucursal));
				stmt.setShort(3, Integer.valueOf(tipo).shortValue());
				stmt.setLong(4, Integer.valueOf(number).longValue());
			} else if (consType.substring(0, 3).equals("DET")) {
				// Detail reports add the currency as a fifth parameter; it is passed as given,
				// without parsing.
				stmt = new DB2ServerStatement("{call SP_BI_SCCONV_" + consType + " (?, ?, ?, ?, ?)}");
				stmt.setInt(1, Integer.valueOf(banco));
				stmt.setInt(2, Integer.valueOf(sucursal));
				stmt.setShort(3, Integer.valueOf(tipo).shortValue());
				stmt.setLong(4, Integer.valueOf(number).longValue());
				stmt.setString(5, moneda);
			}

			// Both arrays come from the same consType and line up by position: for CAB_VENC the
			// column FDEBITO becomes the key fechaDeb, TOTCAPPESOS becomes totalPesos and so on.
			// Adding a report type needs matching entries in both methods.
			String[] mapKeys = getMapKeys(consType);
			String[] resultKeys = getResultKeys(consType);
			result = stmt.executeQueryToList(resultKeys, mapKeys);
		} catch (Exception ex) {
			// Any failure is logged and rethrown unchanged; the finally block closes the statement
			// on both paths.
			logger.error("", ex);
			throw ex;
		} finally {
			if (stmt != null)
				stmt.close();
		}

		// Enrichment stops at the first row with neither docType nor tipoCuentaAcreditar. Header
		// (CAB) reports have neither key, so their rows come back exactly as read.
		Iterator iter = result.iterator();
		while (iter.hasNext()) {
			Map item = (Map) iter.next();
			if (item.get("docType") == null && item.get("tipoCuentaAcreditar") == null) {
				break;
			}
			if (item.get("docType") != null) {
				// The document type code is replaced by nothing; its description is added next to
				// it under docTypeDescription.
				TipoDocumento docType = commonQueriesEJB.getDocumento(item.get("docType").toString());
				item.put("docTypeDescription", docType.getDescription());
			}
			if (item.get("tipoCuentaAcreditar") != null) {
				// The credit account type is looked up as an "ASSET" system code. When found, its
				// short description is used and continue skips the fallback; otherwise the raw
				// code is shown in parentheses, so code X becomes "(X)".
				AccountTypeEquivalence accountType = accountEJB.searchAccountTypeBySystemCodeAndSystemName(
						(String) item.get("tipoCuentaAcreditar"), "ASSET");
				if (accountType != null) {
					item.put("accountTypeDescription", accountType.getShortDescription());
					continue;
				}
				item.put("accountTypeDescription", "(" + item.get("tipoCuentaAcreditar") + ")");
			}

		}

		return result;
	}

	/**
	 * DTO-side key names for each report type, in the same order and count as getMapKeys; null for
	 * any other type.
	 */
	private String[] getResultKeys(String consType) {
		String[] ret = null;
		if (consType.equals("CAB_VENC")) {
			String tmp[] = { "fechaDeb", "cantPesos", "totalPesos", "cantDolares", "totalDolares" };
			ret = tmp;
		} else if (consType.equals("CAB_ALTA")) {
			String tmp[] = { "fechaDesde", "fechaHasta", "cantPesos", "totalPesos", "cantDolares", "totalDolares" };
			ret = tmp;
		} else if (consType.equals("CAB_COB")) {
			String tmp[] = { "periodo", "periodoMes", "periodoAnio", "totalDeb", "cantPesos", "totalPesos",
					"cantDolares", "totalDolares" };
			ret = tmp;
		} else if (consType.equals("DET_VENC")) {
			String tmp[] = { "filial", "docType", "docNumber", "titular", "codSocio", "nroSocio", "codOper",
					"fechaVto", "saldo", "tasa", "cuota", "importe", "importeMora", "marcaMora", "fGeneracion",
					"cuotasRestantes", "identificador" };
			ret = tmp;
		} else if (consType.equals("DET_ALTA")) {
			String tmp[] = { "filial", "docType", "docNumber", "titular", "codSocio", "nroSocio", "codOper",
					"fechaOtorga", "importe", "cuotas", "tasa", "importeCuotaUno", "fechaVtoCuotaUno",
					"fGeneracion", "tipoCuentaAcreditar", "sucAcred", "numCuentaAcreditar" };
			ret = tmp;
		} else if (consType.equals("DET_COB")) {
			String tmp[] = { "filial", "docType", "docNumber", "titular", "codSocio", "nroSocio", "codOper",
					"fechaCancel", "cuota", "fechaVto", "importePagar", "importePagado", "fGeneracion",
					"cuotasRestantes" };
			ret = tmp;
		}
		return ret;
	}

	/**
	 * Column names the stored procedure returns for each report type. Because a null answer means
	 * an unknown type, getPrestamosPersonales also uses it to accept only these six values before
	 * the type goes into the procedure name.
	 */
	private String[] getMapKeys(String consType) {
		String[] ret = null;
		if (consType.equals("CAB_VENC")) {
			String tmp[] = { "FDEBITO", "CANTPRESPESOS", "TOTCAPPESOS", "CANTPRESDOLARES", "TOTCAPDOLARES" };
			ret = tmp;
		} else if (consType.equals("CAB_ALTA")) {
			String tmp[] = { "FDESDE", "FHASTA", "CANTPRESPESOS", "TOTCAPPESOS", "CANTPRESDOLARES",
					"TOTCAPDOLARES" };
			ret = tmp;
		} else if (consType.equals("CAB_COB")) {
			String tmp[] = { "PERIODO", "PERIODOMES", "PERIODOANIO", "TOTDEB", "CANTPRESPESOS", "TOTCAPPESOS",
					"CANTPRESDOLARES", "TOTCAPDOLARES" };
			ret = tmp;
		} else if (consType.equals("DET_VENC")) {
			String tmp[] = { "SUCOPER", "TDOCUMENTO", "NDOCUMENTO", "TITULAR", "CODSOCIO", "NSOCIO", "CODOPER",
					"FVENC", "SALDOCRE", "TASA", "CUOTA", "IMPORTECUOTA", "IMPORTEMORA", "MARCAMORA",
					"FGENERACION", "CUOTASREST", "IDCANAL" };
			ret = tmp;
		} else if (consType.equals("DET_ALTA")) {
			String tmp[] = { "SUCOPER", "TDOCUMENTO", "NDOCUMENTO", "TITULAR", "CODSOCIO", "NSOCIO", "CODOPER",
					"FOTORG", "IMPORTE", "CUOTAS", "TASA", "IMPORTECUOTA1", "FVTOCUOTA1", "FGENERACION",
					"TCUENTAACRED", "SUCACRED", "NCUENTAACRED" };
			ret = tmp;
		} else if (consType.equals("DET_COB")) {
			String tmp[] = { "SUCOPER", "TDOCUMENTO", "NDOCUMENTO", "TITULAR", "CODSOCIO", "NSOCIO", "CODOPER",
					"FCANC", "CUOTA", "FVENC", "IMPORTEPAGMONCRE", "IMPORTEPAGMONCTA", "FGENERACION",
					"CUOTASREST" };
			ret = tmp;
		}
		return ret;
	}

	@Override
	public void sendToSign(Map cuotaMap, Map loggerMap) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Stores the loan operation and runs the confirm action on it for the operator in cuotaMap;
	 * with a null cuotaMap only the log event is saved. operatorId must be a String here because
	 * of the cast, while store accepts any value through toString.
	 */
	@Override
	public void confirm(Map cuotaMap, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("datos-confeccion-operacion", cuotaMap);

		if (cuotaMap != null) {
			Date fechaActivacion = null;

			Long idOperador = new Long((String) cuotaMap.get("operatorId"));
			// Creo la operacion
			Long idTransfer = operacionEJB.storePrestamos(cuotaMap, loggerMap);

			// Ejecuto el workflow de confirmar
			String messageCodeForStateOperation = "";
			// pushAccionsToOper pairs actions and message codes by index: one confirm action with
			// an empty message code.
			Long[] acciones = { PKConstants.ACCION_OPERACION_CONFIRMAR };
			String[] messageCodesForStateOperations = { messageCodeForStateOperation };

			
			operacionEJB.pushAccionsToOper(idTransfer, acciones, messageCodesForStateOperations, idOperador, loggerMap);
		}

		event.save(manager);
	}

	@Override
	public void store(Map cuotaMap, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("datos-confeccion-operacion", cuotaMap);

		Long idOperador = new Long(cuotaMap.get("operatorId").toString());
		// Creo la operacion
		Long idPrestamo = operacionEJB.storePrestamos(cuotaMap, loggerMap);
		// Ejecuto el workflow de firmar
		String messageCodeForStateOperation = "";
		Long[] acciones = { PKConstants.ACCION_OPERACION_FIRMAR };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		operacionEJB.pushAccionsToOper(idPrestamo, acciones, messageCodesForStateOperations, idOperador, loggerMap);

		event.save(manager);
	}

	/**
	 * Sends ARCO.PRESTAMOS.VIGENTES for the document and province given. It returns one map per
	 * answer row whose Producto is not blank, with formatted amounts and a product description
	 * looked up locally.
	 */
	@Override
	public Collection getPrestamosArco(String tipoDoc, String nroDoc, String codProv, Map loggerMap)
			throws Exception {
		TransactionLogEvent event = null;
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
		} catch (Exception e) {
			logger.error("Error en TransactionLogEvent\n", e);
		}
		event.log("tipoDocumento", tipoDoc);
		event.log("numeroDocumento", nroDoc);
		event.log("provinciaDocumento", codProv);

		String msg = "Buscando datos de prestamos en ARCO [" + tipoDoc + ", " + nroDoc + ", " + codProv + "]";
		Hashtable input = new Hashtable();
		List retorno = CollectionFactory.createList();

		input.put("TIPO-DOC", tipoDoc);

		// Completo el numero de documento con ceros a la izquierda hasta 11 digitos
		String nroDocumento;
		// Prepends zeros until the number has 11 characters: "12345" becomes "00000012345". A
		// number already 11 or more characters long is sent unchanged.
		for (nroDocumento = nroDoc; nroDocumento.length() < 11; nroDocumento = "0" + nroDocumento) {
		}
		input.put("NRO-DOC", nroDocumento);

		input.put("COD-PCIA", codProv);

		Collection output = null;
		try {
			// ResourceException and CreateException are only logged, which leaves output null and
			// returns an empty list. Any other failure becomes ApplicationException
			// "no.connection.available".
			output = messageFacadeManagerEJB.sendMessage(new MessageToHost(input, "ARCO.PRESTAMOS.VIGENTES"), event);

		} catch (ResourceException e) {
			logger.error("Error: ResourceException\n", e);
		} catch (CreateException e) {
			logger.error("Error: CreateException\n", e);
		} catch (Exception e) {
			logger.error("Error: Message Exception: " + e.getMessage(), e);
			throw new ApplicationException("no.connection.available", e);
		}

		if (output != null) {
			for (Iterator i = output.iterator(); i.hasNext();) {
				Map out = (HashMap) i.next();
				// A non-blank MJE-ERROR in any row ends the whole call and discards rows already
				// collected. The retry text maps to MSG0368 and any other text maps to
				// ElementNotFoundException.
				String error = out.get("MJE-ERROR").toString().trim();

				if (!error.equals("")) {
					if (error.equals("ERROR EN PROCESO REINTENTE LA CONSULTA")) {
						throw new ApplicationException("MSG0368", new Throwable());
					}
					throw new ElementNotFoundException("error.getting.prestamos.data", new Throwable());
				}

				if (!out.get("Producto").toString().trim().equals("")) {
					Map result = CollectionFactory.createMap();
					result.put("cantVtosOperacion", out.get("CantVtosOperacion"));
					result.put("cantVtosImpagos", out.get("CantVtosImpagos"));
					// SaldoCredito and MontoOriginal are parsed as Double and formatted with
					// exactly two decimals in the application locale.
					Double saldoCredito = new Double(out.get("SaldoCredito").toString());
					result.put("saldoCredito", NumberFormaterCBK.format(saldoCredito,
							Constants.APPLICATION_LOCALE, 2, 2));
					Double montoOriginal = new Double(out.get("MontoOriginal").toString());
					result.put("montoOriginal", NumberFormaterCBK.format(montoOriginal,
							Constants.APPLICATION_LOCALE, 2, 2));
					result.put("nroCredito", out.get("NroCredito"));
					// Currency code "0" is shown as "Pesos"; every other code, including blanks,
					// is shown as "Dolares".
					result.put("moneda", out.get("Moneda").toString().equals("0") ? "Pesos" : "Dolares");
					result.put("producto", out.get("Producto"));

					// Tengo que buscar la descripcion para el id dado
					result.put("descripcion", getDescripcionPrestamo(out.get("Producto").toString(),
							loggerMap));

					retorno.add(result);
				}
			}
			logger.info(msg + ".............[ OK ]\n");
		}

		return retorno;
	}

	/**
	 * Loads every Prestamos entity through the named query "prestamos.get.all" and scans the list
	 * for the given id; if several match, the last one wins. Any failure is only logged.
	 */
	public String getDescripcionPrestamo(String id, Map loggerMap) {
		TransactionLogEvent event = null;
		String ret = "";
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("id", id);
			String msg = "Buscando la descripcion para el producto" + id;
			NamedQuery query = new NamedQuery(Prestamos.class, "prestamos.get.all");
			Map parameters = CollectionFactory.createMap();
			query.setParameters(parameters);
			List select = select(manager, query);
			if ((select != null) && (!select.isEmpty())) {
				Iterator i = select.iterator();
				while (i.hasNext()) {
					Prestamos prestamos = (Prestamos) i.next();
					if (prestamos.getId().equals(id)) {
						ret = prestamos.getDescripcionProducto();
					}
				}
			}
		} catch (Exception e) {
			logger.error("Error en TransactionLogEvent", e);
		}

		// With no match, an empty description or a failure, the id itself is returned, so product
		// "P1" without an entry shows as "P1".
		return ret.equals("") ? id : ret;
	}

	/**
	 * Sends the ARCO paid- or pending-installment message for one loan and maps each installment
	 * row to a display map. Dates become dd/MM/yyyy and amounts become decimal text.
	 */
	@Override
	public Collection getPrestamosCuotas(Map input, int typeConsulta, Map loggerMap)
			throws ElementNotFoundException {
		TransactionLogEvent event = null;
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("parametros-busqueda", input);
		} catch (Exception e) {
			logger.error("Error en TransactionLogEvent\n", e);
		}

		String msg = "Buscando datos de prestamos en ARCO [" + input.get("COD-MONEDA") + ", "
				+ input.get("COD-BANCO") + ", " + input.get("CENTRO-ASIGNACION") + ", "
				+ input.get("COD-OPERACION") + ", " + input.get("COD-PRODUCTO") + ", "
				+ "]";

		List retorno = CollectionFactory.createList();
		// typeConsulta 1: cuotas pagadas; cualquier otro valor: cuotas pendientes
		String messageHandler;
		if (typeConsulta == 1) {
			messageHandler = "ARCO.PRESTAMOS.CUOTAS.PAGADAS";
		} else {
			messageHandler = "ARCO.PRESTAMOS.CUOTAS.PENDIENTES";
		}

		Hashtable in = new Hashtable();
		in.put("COD-MONEDA", input.get("COD-MONEDA"));
		in.put("COD-BANCO", input.get("COD-BANCO"));
		in.put("CENTRO-ASIGNACION", input.get("CENTRO-ASIGNACION"));
		in.put("NRO-OPERACION", input.get("NRO-OPERACION"));
		in.put("COD-PRODUCTO", input.get("COD-PRODUCTO"));

		Collection output = null;
		try {
			// As in the other ARCO calls, ResourceException and CreateException only leave output
			// null, which gives an empty list. Any other failure becomes a bare
			// ElementNotFoundException.
			output = messageFacadeManagerEJB.sendMessage(new MessageToHost(in, messageHandler), event);

		} catch (ResourceException e) {
			logger.error("Error: ResourceException\n", e);
		} catch (CreateException e) {
			logger.error("Error: CreateException\n", e);
		} catch (Exception e) {
			logger.error("Error: Exception\n", e);
			throw new ElementNotFoundException();
		}

		if (output != null) {
			for (Iterator i = output.iterator(); i.hasNext();) {
				Map out = (HashMap) i.next();
				String error = out.get("MJE-ERROR").toString().trim();

				// The host's error text becomes the exception message, so callers can show it.
				if (!error.equals(""))
					throw new ElementNotFoundException(error, new ElementNotFoundException());

				// Rows with a blank NRO-CUOTA and rows whose number starts with four zeros are
				// skipped, so both "0000" and "00001" are left out.
				if ((!out.get("NRO-CUOTA").toString().trim().equals(""))
						&& (!out.get("NRO-CUOTA").toString().startsWith("0000"))) {
					Map result = CollectionFactory.createMap();
					result.put("nroCuota", out.get("NRO-CUOTA"));
					// The two answers name the due date differently: FECHA-VTO for paid
					// installments and FEC-VTO for pending ones.
					result.put("fechaVto", takeFecha(typeConsulta == 1 ? out
							.get("FECHA-VTO") : out.get("FEC-VTO")));

					// Paid rows carry cancellation number, date, amount and the paying account;
					// pending rows carry the installment breakdown, each amount converted by
					// takeString with two implied decimals.
					if (typeConsulta == 1) {
						result.put("nroCancelacion", out.get("NRO-CANC"));
						result.put("fechaCancelacion", takeFecha(out.get("FECHA-CANC")));
						result.put("importePagado", takeString(out.get("IMPORTE-PAGADO"), 2));
						result.put("tipoCancelacion", out.get("TIPO-CANC"));
						result.put("tipoCuenta", out.get("TIPO-CTA"));
						result.put("nroCuenta", out.get("NRO-CTA"));
					} else {
						result.put("amortizacion", takeString(out.get("AMORTIZACION"), 2));
						result.put("ajustes", takeString(out.get("AJUSTES"), 2));
						result.put("intereses", takeString(out.get("INTERESES"), 2));
						result.put("otrosCargos", takeString(out.get("OTROS-CARGOS"), 2));
						result.put("totalCuota", takeString(out.get("TOTAL-CUOTA"), 2));
					}

					retorno.add(result);
				}
			}
			logger.info(msg + ".............[ OK ]\n");
		}

		// The event is saved only if it could be obtained, because a failed lookup leaves it null.
		if (event != null) {
			event.save(manager);
		}
		return retorno;
	}

	/**
	 * Reorders an 8-character value laid out as year, month and day into day/month/year:
	 * "AAAABBCC" becomes "CC/BB/AAAA". Any other length is returned unchanged.
	 */
	private Object takeFecha(Object object) {
		String ret = object.toString();
		if (ret.length() == 8) {
			ret = ret.substring(6) + "/" + ret.substring(4, 6) + "/" + ret.substring(0, 4);
		}
		return ret;
	}

	/**
	 * Sends ARCO.PRESTAMOS.DATOS.GENERALES and fills a single map from the rows whose
	 * CAPITAL-OTORG is not blank; a later such row overwrites the keys of an earlier one.
	 */
	@Override
	public Map getPrestamosDatos(Map input, Map loggerMap) throws ElementNotFoundException {
		TransactionLogEvent event = null;
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("parametros-busqueda", input);
		} catch (Exception e) {
			logger.error("Error en TransactionLogEvent\n", e);
		}

		String msg = "Buscando datos de prestamos en ARCO [" + input.get("COD-MONEDA") + ", "
				+ input.get("COD-BANCO") + ", " + input.get("COD-PRODUCTO") + ", "
				+ input.get("CENTRO-ASIGNACION") + ", " + input.get("NRO-OPERACION") + "]";

		Map retorno = CollectionFactory.createMap();
		Collection output = null;
		Hashtable in = new Hashtable();

		in.put("COD-MONEDA", input.get("COD-MONEDA"));
		in.put("COD-BANCO", input.get("COD-BANCO"));
		in.put("COD-PRODUCTO", input.get("COD-PRODUCTO"));
		in.put("CENTRO-ASIGNACION", input.get("CENTRO-ASIGNACION"));
		in.put("NRO-OPERACION", input.get("NRO-OPERACION"));

		try {
			output = messageFacadeManagerEJB.sendMessage(new MessageToHost(in,
					"ARCO.PRESTAMOS.DATOS.GENERALES"), event);

		} catch (ResourceException e) {
			logger.error("Error: ResourceException\n", e);
		} catch (CreateException e) {
			logger.error("Error: CreateException\n", e);
		} catch (Exception e) {
			logger.error("Error: Exception\n", e);
			throw new ElementNotFoundException();
		}

		if (output != null) {
			for (Iterator i = output.iterator(); i.hasNext();) {
				Map out = (HashMap) i.next();
				String error = out.get("MJE-ERROR").toString().trim();

				if (!error.equals(""))
					throw new ElementNotFoundException();

				if (!out.get("CAPITAL-OTORG").toString().trim().equals("")) {
					retorno.put("capitalOtorg", takeString(out.get("CAPITAL-OTORG"), 2));
					retorno.put("saldoDeuda", takeString(out.get("SALDO-DEUDA"), 2));
					retorno.put("intCapit", takeString(out.get("INT-CAP"), 2));
					retorno.put("gastos", takeString(out.get("GASTOS"), 2));
					retorno.put("comision", takeString(out.get("COMISION"), 2));
					// Counts use zero decimals, so "+0012" becomes "12", while the money fields
					// above use two implied decimals.
					retorno.put("totalCuotas", takeString(out.get("TOTAL-CTAS"), 0));
					retorno.put("cuotasPagadas", takeString(out.get("CUOTAS-PAG"), 0));
					retorno.put("vtosVigentes", takeString(out.get("VTOS-VIGEN"), 0));
					retorno.put("cancelacionesMorosas", takeString(out.get("CANC-MOROSAS"), 0));
					retorno.put("fecha1erVto", takeFecha(out.get("FEC-1ER-VTO")));
					// The rates (tasaVigente, TEA, CFT, CFST) also go through takeString with zero
					// decimals, which truncates to the integer part of the digits received.
					retorno.put("tasaVigente", takeString(out.get("TASA-VIG"), 0));
					retorno.put("seguro", out.get("SEGURO"));
					retorno.put("categoriaIva", out.get("CATEGORIA-IVA"));
					retorno.put("TEA", takeString(out.get("TEA"), 0));
					retorno.put("CFT", takeString(out.get("CFT"), 0));
					retorno.put("CFST", takeString(out.get("CFST"), 0));
				}
			}
			logger.info(msg + ".............[ OK ]\n");
		}

		if (event != null) {
			event.save(manager);
		}
		return retorno;
	}

	/**
	 * Turns a host numeric field (optional leading '+', zero-padded digits, implied decimals) into
	 * text. For example, "+0000012345" with dec 2 drops the '+' and the leading zeros, parses
	 * "12345" and divides by 100, giving "123.45"; with dec 0 it gives "12345".
	 */
	private Object takeString(Object object, int dec) {
		String texto = object.toString().charAt(0) == '+' ? object.toString().substring(1) : object
				.toString();
		boolean hasZeroes = true;
		for (int i = 0; i < texto.length(); i++) {
			if (!texto.substring(i, i + 1).equals("0"))
				hasZeroes = false;
		}

		// A field of only zeros, or a bare "+", gives "0" with dec 0 and "0.0" otherwise, because
		// 0 divided by 10^dec prints as a Double.
		if (hasZeroes) {
			if (dec == 0)
				return "0";
			else {
				Double importe = new Double(Double.parseDouble("0") / Math.pow(10, dec));
				return importe.toString();
			}
		}

		String cap = "";
		int iterator;
		// The loop stops at the first non-zero character, so iterator marks where the significant
		// digits start.
		for (iterator = 0; iterator < texto.length(); iterator++) {
			cap += texto.substring(iterator, iterator + 1);
			if (!texto.substring(iterator, iterator + 1).equals("0"))
				break;
		}
		if (dec == 0) {
			// With dec 0 the value is cast to int, which drops any fraction.
			return String.valueOf((int) Double.parseDouble(texto.substring(iterator)));
		}
		Double importe = new Double(Double.parseDouble(texto.substring(iterator)) / Math.pow(10, dec));

		return importe.toString();
	}

	/**
	 * Sends ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE for one cancellation of a loan and returns the
	 * detail of that paid installment, with every amount formatted as currency text.
	 */
	@Override
	public Map getPrestamosCuotasDetalles(Map input, Map loggerMap) throws ElementNotFoundException {
		TransactionLogEvent event = null;
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("parametros-busqueda", input);
		} catch (Exception e) {
			logger.error("Error en TransactionLogEvent\n", e);
		}

		String msg = "Buscando datos de prestamos en ARCO [" + input.get("COD-MONEDA") + ", "
				+ input.get("COD-BANCO") + ", " + input.get("CENTRO-ASIGNACION") + ", "
				+ input.get("NRO-OPERACION") + ", " + input.get("NRO-CANCELACION") + "]";

		// The result is a Hashtable, which rejects null values, so every field copied below must
		// be present in the answer row.
		Map retorno = new Hashtable();
		Hashtable in = new Hashtable();
		in.put("COD-MONEDA", input.get("COD-MONEDA"));
		in.put("COD-BANCO", input.get("COD-BANCO"));
		in.put("CENTRO-ASIGNACION", input.get("CENTRO-ASIGNACION"));
		in.put("NRO-OPERACION", input.get("NRO-OPERACION"));
		in.put("NRO-CANCELACION", input.get("NRO-CANCELACION"));

		Collection output = null;
		try {
			output = messageFacadeManagerEJB.sendMessage(new MessageToHost(in,
					"ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE"), event);

		} catch (ResourceException e) {
			logger.error("Error: ResourceException\n", e);
		} catch (CreateException e) {
			logger.error("Error: CreateException\n", e);
		} catch (Exception e) {
			logger.error("Error: Exception\n", e);
			throw new ElementNotFoundException();
		}

		if (output != null) {
			for (Iterator i = output.iterator(); i.hasNext();) {
				Map out = (HashMap) i.next();
				String error = out.get("MJE-ERROR").toString().trim();

				if (!error.equals(""))
					throw new ElementNotFoundException();

				if (!out.get("NRO-CUOTA").toString().trim().equals("")) {
					retorno.put("nroCuota", out.get("NRO-CUOTA"));
					retorno.put("fechaVto", takeFecha(out.get("FECHA-VTO")));
					retorno.put("cuotasCanceladas", out.get("CUOTAS-CANCELADAS"));
					retorno.put("nroCancel", out.get("NRO-CANCEL"));
					retorno.put("tipoCancel", out.get("TIPO-CANCEL"));
					retorno.put("fechaPago", takeFecha(out.get("FEC-PAGO")));
					retorno.put("sucursalPago", out.get("SUC-PAGO"));
					// Amounts are parsed as plain decimals and formatted with
					// NumberFormat.getCurrencyInstance() for the JVM default locale, unlike the
					// takeString conversion used elsewhere in this class.
					retorno.put("amortizacion", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("AMORTIZACION").toString())));
					retorno.put("ajustes", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("AJUSTE").toString())));
					retorno.put("intereses", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("INTERES").toString())));
					retorno.put("compensatorio", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("COMPENSATORIO").toString())));
					retorno.put("punitorio", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("PUNITORIO").toString())));
					retorno.put("comision", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("COMISION").toString())));
					retorno.put("segVida", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("SEG-VIDA").toString())));
					retorno.put("segGtia", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("SEG-GTIA").toString())));
					retorno.put("pagoCtaAplic", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("PAGO-CTA-APLIC").toString())));
					retorno.put("pagoCtaGen", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("PAGO-CTA-GEN").toString())));
					retorno.put("impCobro", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("IMP-COBRO").toString())));
					retorno.put("ivaCuota", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("IVA-CUOTA").toString())));
					retorno.put("ivaCompensatorio", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("IVA-COMPENS").toString())));
					retorno.put("ivaPunitorio", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("IVA-PUNITORIO").toString())));
					retorno.put("ivaComision", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("IVA-COMISION").toString())));
					retorno.put("otrosIvas", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("OTROS-IVAS").toString())));
					retorno.put("impSinIva", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("IMPTO-SIN-IVA").toString())));
					retorno.put("gastos", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("GASTOS").toString())));
					retorno.put("valRenov", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("VAL-RENOV").toString())));
					retorno.put("total", NumberFormat.getCurrencyInstance().format(
							Double.parseDouble(out.get("TOTAL-PGDO").toString())));
				}
			}
			logger.info(msg + ".............[ OK ]\n");
		}

		if (event != null) {
			event.save(manager);
		}
		return retorno;
	}

	/**
	 * Finds the person's preapproved loan row and the account it names, and returns them only if
	 * that account belongs to the given client. It returns null when there is no row, when the
	 * account is not the client's, or on any lookup failure. A failure to log is rethrown as
	 * ProgramException.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Map getUsuarioPreclasificado(String tipoDoc, String nroDoc, String adherenteId, Map loggerMap) {
		try {
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("descripcion-proceso", "Buscar usuario preclasificado: " + tipoDoc + "/" + nroDoc);
			event.save(manager);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Error en la carga del LogEvent", e);
		}

		Map result = null;
		PreparedStatement base = null;
		ResultSet select = null;

		try {
			String selectQuery = "select UPP_TIPO_CUENTA, UPP_NRO_CUENTA, UPP_MAX_PRESTAMO from "
					+ "USR_PREDEF_PRESTAMOS where UPP_TIPO_DOC = '" + StringEscapeUtils.escapeSql(tipoDoc)
					+ "' AND UPP_NRO_DOC = '" + StringEscapeUtils.escapeSql(nroDoc) + "'";

			base = new BancaExternaPreparedStatement(selectQuery);
			select = base.executeQuery();

			if (select != null && select.next()) {
				// Going through Long drops leading zeros from the stored type code, so "007" is
				// looked up as the "SBL" code "7".
				String systemCode = new Long(select.getString(1)).toString();
				AccountTypeEquivalence accountTypeEq = accountEJB.searchAccountTypeBySystemCodeAndSystemName(
						systemCode, "SBL");

				// The stored account number is split by position: the first 3 characters are the
				// bank, the next 3 the branch and the rest the number, so "123456789" gives bank
				// "123", branch "456" and number "789". The built account is transient and only
				// serves as a search key.
				Account auxAccount = AccountBuilder.newInstance().withBank(select.getString(2).substring(0, 3))
						.withSucursal(select.getString(2).substring(3, 6)).withNumber(select.getString(2).substring(6))
						.withType(accountTypeEq.getCbankCode()).buildTransient();

				// Long.decode also accepts hexadecimal prefixes and reads a leading 0 as octal, so
				// client id "010" means 8.
				Account account = adherenteEJB.findAccount(Long.decode(adherenteId), auxAccount);

				// Only an account the client owns produces a result; otherwise result stays null,
				// the same as when the person has no row.
				if (account != null) {
					result = CollectionFactory.createMap();
					result.put("tipoDoc", tipoDoc);
					result.put("nroDoc", nroDoc);
					result.put("maxPrestamo", new Double(select.getDouble(3)));
					result.put("sourceAccountId", account.getId());
					result.put("sourceAccountNumberWithFormat", AccountUtils.formatAccountNumber(account.getBank(),
							account.getSucursal(), account.getNumber()));
				}

			}

		} catch (Exception e) {
			logger.error("Error en TransactionLogEvent", e);
		} finally {
			try {
				if (base != null)
					base.close();
				if (select != null)
					select.close();
			} catch (SQLException e) {
				logger.error("", e);
				throw ExceptionFactory.createProgramException("Error cerrando ResultSet", e);
			}
		}

		return result;
	}

	/**
	 * Returns FALSE only when the person has a preapproved row and the amount exceeds maximum
	 * minus already requested total; with no row it returns TRUE. Failures become
	 * ProgramException.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Boolean validarMontoMaximo(String tipoDoc, String nroDoc, Double monto, Map loggerMap)
			throws Exception {

		try {
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("descripcion-proceso", "Calculando monto maximo: " + tipoDoc + "/" + nroDoc);
			event.save(manager);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Error en la carga del LogEvent", e);
		}

		Boolean montoOK = Boolean.TRUE;
		PreparedStatement base = null;
		ResultSet select = null;

		try {
			String selectQuery = "select UPP_MAX_PRESTAMO, UPP_SOLICITUD_TOTAL from "
					+ "USR_PREDEF_PRESTAMOS where UPP_TIPO_DOC = '" + StringEscapeUtils.escapeSql(tipoDoc)
					+ "' AND UPP_NRO_DOC = '" + StringEscapeUtils.escapeSql(nroDoc) + "'";

			base = new BancaExternaPreparedStatement(selectQuery);
			select = base.executeQuery();

			if (select != null && select.next()) {
				Double maxPrestamo = new Double(select.getDouble(1));
				Double solicitudTotal = new Double(select.getDouble(2));
				double diferencia = maxPrestamo - solicitudTotal;

				// An amount equal to the remainder is accepted: maximum 10000 and total 7000 allow
				// 3000, but not 3000.01.
				if (monto > diferencia) {
					montoOK = Boolean.FALSE;
				}
			}

		} catch (Exception e) {
			logger.error("Error en PrestamoEJB.validarMontoMaximo", e);
			throw ExceptionFactory.createProgramException("Error en metodo PrestamoEJB.validarMontoMaximo", e);
		} finally {
			try {
				if (base != null)
					base.close();
				if (select != null)
					select.close();
			} catch (SQLException e) {
				logger.error("", e);
				throw ExceptionFactory.createProgramException("Error cerrando ResultSet", e);
			}
		}

		return montoOK;
	}

	/**
	 * Adds the amount to the person's requested total only after validarMontoMaximo accepts it. A
	 * rejected amount raises the business error and leaves the table untouched.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void updateImporteSolicitado(String tipoDoc, String nroDoc, Double monto, Map loggerMap)
			throws Exception {
		try {
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("descripcion-proceso", "Actualizando el monto total solicitado: " + tipoDoc + "/" + nroDoc);
			event.save(manager);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Error en la carga del LogEvent", e);
		}

		PreparedStatement base = null;

		// The check and the update run as one step for every request at once, so that two requests of
		// the same person cannot both pass the check and together exceed the preapproved maximum.
		synchronized (PrestamosServiceEJB.class) {
			// validarMontoMaximo saves its own log event and runs its own query inside the lock
			// before the update.
			if (Boolean.TRUE.equals(validarMontoMaximo(tipoDoc, nroDoc, monto, loggerMap))) {
				try {
					// The increment is computed by the database from the stored value; the Double
					// is written with its Java text, so 1500.0 adds "1500.0".
					String updateQuery = "update USR_PREDEF_PRESTAMOS  set UPP_SOLICITUD_TOTAL = "
							+ "(UPP_SOLICITUD_TOTAL + " + monto + ") "
							+ " where UPP_TIPO_DOC = '" + StringEscapeUtils.escapeSql(tipoDoc)
							+ "' AND UPP_NRO_DOC = '" + StringEscapeUtils.escapeSql(nroDoc) + "'";

					base = new BancaExternaPreparedStatement(updateQuery);
					base.execute();

				} catch (Exception e) {
					logger.error("Error en PrestamoEJB.validarMontoMaximo", e);
					throw ExceptionFactory.createProgramException("Error en metodo PrestamoEJB.updateImporteSolicitado", e);
				} finally {
					if (base != null)
						base.close();
				}
			} else {
				throw ExceptionFactory.createBusinessException("error.prestamos.solPrestamosOnline.monto.supera.disponible");
			}
		}
	}

	/**
	 * Reads the installment options valid on fechaVig (compared as yyyy-MM-dd) up to montoMax and
	 * groups them by loan amount. Each element holds "montoPrestamo" and a "cuotasMonto" list of
	 * installment maps. Query errors are only logged and give the options read so far.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List cargarMontosCuotasSolicOnLine(Date fechaVig, Double montoMax, Map loggerMap) {
		try {
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("descripcion-proceso", "Buscar cuotas para prestamo.");
			event.save(manager);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Error en la carga del LogEvent", e);
		}

		List result = CollectionFactory.createList();
		PreparedStatement base = null;
		ResultSet select = null;

		try {
			DateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
			String fechaVigStr = parser.format(fechaVig);
			String selectQuery = "select CPP_MONTO_PRESTAMO, CPP_CANT_CUOTAS, CPP_IMP_CUOTA, CPP_TNA, CPP_TEA, CPP_TEM, "
					+ "CPP_CFT, CPP_TIPO_TASA, CPP_FECHA_VIG "
					+ "FROM CUOTAS_PREDEF_PRESTAMOS WHERE CPP_FECHA_VIG <= '"
					+ fechaVigStr
					+ "'"
					+ "  AND CPP_MONTO_PRESTAMO <= " + montoMax + " " + "ORDER BY CPP_MONTO_PRESTAMO, CPP_CANT_CUOTAS";

			base = new BancaExternaPreparedStatement(selectQuery);
			select = base.executeQuery();

			// Agrupa las cuotas por monto de prestamo (el resultado viene ordenado por monto)
			if (select != null && select.next()) {
				// Rows (5000, 6 installments), (5000, 12), (10000, 6) give two options: 5000 with
				// the 6 and 12 plans, then 10000 with one plan. When the inner loop leaves on a
				// new amount, the cursor already stands on that group's first row, so the outer
				// loop must not call next again.
				boolean fin = false;
				while (!fin) {
					Map opcion = CollectionFactory.createMap();
					opcion.put("montoPrestamo", new Double(select.getDouble(1)));
					double montoAnt = select.getDouble(1);

					List cuotas = CollectionFactory.createList();
					// Exact double comparison is enough because every value compared comes from
					// the same column.
					while (!fin && select.getDouble(1) == montoAnt) {
						Map cuota = CollectionFactory.createMap();
						cuota.put("cantCuotas", new Integer(select.getInt(2)));
						cuota.put("importeCuota", new Double(select.getDouble(3)));
						cuota.put("tna", new Double(select.getDouble(4)));
						cuota.put("tea", new Double(select.getDouble(5)));
						cuota.put("tem", new Double(select.getDouble(6)));
						cuota.put("cft", new Double(select.getDouble(7)));
						cuota.put("tipoTasa", select.getString(8));
						cuotas.add(cuota);

						// Running out of rows sets fin, which ends both loops.
						if (!select.next()) {
							fin = true;
						}
					}
					opcion.put("cuotasMonto", cuotas);
					result.add(opcion);
				}
			}
		} catch (Exception e) {
			logger.error("Error en TransactionLogEvent", e);
		} finally {
			try {
				if (base != null)
					base.close();
				if (select != null)
					select.close();
			} catch (SQLException e) {
				logger.error("", e);
				throw ExceptionFactory.createProgramException("Error cerrando ResultSet", e);
			}
		}

		return result;
	}

	/**
	 * Returns the rates and installment amount for one exact amount and installment count, from
	 * the first matching row. It returns null when none matches or when the query fails.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Map getDatosMontoCuota(Double monto, Integer cantCuotas, Map loggerMap) {
		try {
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("descripcion-proceso", "Buscar cuotas para prestamo.");
			event.save(manager);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Error en la carga del LogEvent", e);
		}

		Map result = null;
		PreparedStatement base = null;
		ResultSet select = null;

		try {
			String selectQuery = "select CPP_IMP_CUOTA, CPP_TNA, CPP_TEA, CPP_TEM, "
					+ "CPP_CFT, CPP_TIPO_TASA "
					+ "FROM CUOTAS_PREDEF_PRESTAMOS WHERE CPP_MONTO_PRESTAMO = " + monto + "  AND CPP_CANT_CUOTAS = "
					+ cantCuotas;

			base = new BancaExternaPreparedStatement(selectQuery);
			select = base.executeQuery();

			if (select != null && select.next()) {
				result = CollectionFactory.createMap();
				result.put("impCuota", new Double(select.getDouble(1)));
				result.put("tna", new Double(select.getDouble(2)));
				result.put("tea", new Double(select.getDouble(3)));
				result.put("tem", new Double(select.getDouble(4)));
				result.put("cft", new Double(select.getDouble(5)));
				result.put("tipoTasa", select.getString(6));
			}

		} catch (Exception e) {
			logger.error("Error en TransactionLogEvent", e);
		} finally {
			try {
				if (base != null)
					base.close();
				if (select != null)
					select.close();
			} catch (SQLException e) {
				logger.error("", e);
				throw ExceptionFactory.createProgramException("Error cerrando ResultSet", e);
			}
		}

		return result;
	}

	@Override
	public Long sendToSignSolicOnLine(Map solicMap, Map loggerMap) {
		// Passes the send-to-sign action and returns whatever crearSolicOnLine returns.
		return crearSolicOnLine(solicMap, PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA, loggerMap);
	}

	@Override
	public Long confirmSolicOnLine(Map solicMap, Map loggerMap) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Sin implementacion: siempre retorna null.
	 */
	private Long crearSolicOnLine(Map solicMap, Long accion, Map loggerMap) {

		return null;
	}

	/**
	 * Retorna la hora de corte operatoria de la solicitud de prestamo online.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public String getHoraCorteOperatoriaDiariaParaCredito() {
		// The cut-off hour is kept in the operation type's fechaNegocioStr, the same field the
		// installment-payment code reads as its upper hour limit. REQUIRES_NEW makes the read run
		// in a transaction of its own.
		TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE);
		return tipoOperacion.getFechaNegocioStr();
	}

	/**
	 * Consulta cuota de prestamo a creditos con limitaciones.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public CuotaPrestamoDTO getDetalleCuotaParaPagar(String adherenteId, String nroOperacionCAI, String nroVencimiento, Map loggerMap) throws BusinessException {

		// A logging failure is only logged; the query goes on.
		try {
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("adherente-id", adherenteId);
			event.log("nro-vencimiento", nroVencimiento);
			event.log("nro-operacion-cai", nroOperacionCAI);
			event.save(manager);
		} catch (Exception e) {
			logger.error("Fallo el logueo con el TransactionLogEvent con los parametros - "
					+ "adherente-id" + ": " + adherenteId + " - " + "nro-vencimiento" + ": " + nroVencimiento + " - "
					+ "nro-operacion-cai" + ": " + nroOperacionCAI, e);
		}

		try {
			Collection operaciones = null;
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(adherenteId));

			TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO);

			// Both bounds are today's date joined with the type's start hour and with the hour
			// kept in fechaNegocioStr, parsed with the date-and-hour pattern.
			String limiteHoraInferior = tipoOperacion.getLimiteHoraInicio();
			String limiteHoraSuperior = tipoOperacion.getFechaNegocioStr();

			Calendar fechaLimiteInferior = DateUtils.getCalendarFromPattern(DateUtils.getDateTimeFormat(new Date(), DateUtils.DATE_FORMAT_KEY) + " " + limiteHoraInferior,
					DateUtils.DATE_HOUR_FORMAT_KEY);

			Calendar fechaLimiteSuperior = DateUtils.getCalendarFromPattern(DateUtils.getDateTimeFormat(new Date(), DateUtils.DATE_FORMAT_KEY) + " " + limiteHoraSuperior,
					DateUtils.DATE_HOUR_FORMAT_KEY);

			Calendar now = Calendar.getInstance();


			// A non-working day is always rejected; the hour window is checked only when the type
			// asks for it. Both bounds are inclusive: exactly the start or end hour passes.
			Boolean isWorkableDay = operationUtilitiesEJB.isWorkableDay(now.getTime());
			if (!isWorkableDay 
					|| (tipoOperacion.getValidateHoraCreacion() && (fechaLimiteInferior.after(now) || now.after(fechaLimiteSuperior)))) {
				throw ExceptionFactory.createBusinessException("errors.prestamos.cuotas.fuera.horario");
			}

			// Refuses a second payment of the same loan while an earlier one is still sent to
			// processing, by comparing the nroOperacionCAI stored in the first Tef of each such
			// operation.
			operaciones = operacionEJB.retrieveOperaciones(adherente.getId(), PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO, PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO);
			Iterator iterOperaciones = operaciones.iterator();
			while (iterOperaciones.hasNext()) {
				Operacion operacion = (Operacion) iterOperaciones.next();
				Tef tef = (Tef) operacion.getTefs().iterator().next();
				String nroOperacionCAIEnviadaAProceso = operacionEJB.getTefField(tef, "nroOperacionCAI");
				if (nroOperacionCAI.equals(nroOperacionCAIEnviadaAProceso)) {
					throw ExceptionFactory.createBusinessException("errors.prestamos.cuotas.otra.operacion.enviada.a.proceso");
				}
			}
		} catch (Exception ex) {
			// Every failure in this block, including the business errors above and date parsing
			// errors, is wrapped again with its original message, so the message key reaches the
			// caller unchanged.
			logger.error("Recuperando los conceptos de cobro de los prestamos........[FAIL] ERROR: " + ex.getMessage(), ex);
			throw ExceptionFactory.createBusinessException(ex.getMessage(), ex);
		}
		// Concept values are removed from the returned DTO so only display data leave this method;
		// pagarCuotaPrestamo runs the query again to obtain them.
		CuotaPrestamoDTO consultarCuotaPrestamo = consultarCuotaPrestamo(nroOperacionCAI, nroVencimiento, loggerMap);
		consultarCuotaPrestamo.setConceptosValores(null);
		return consultarCuotaPrestamo;
	}

	/**
	 * Runs the named query "equivalence.output" by system code and system name and returns the
	 * first equivalence. An empty result, like any other failure, becomes a ProgramException that
	 * names both values.
	 */
	public AccountTypeEquivalence retrieveAccountTypeEquivalence(final String systemCode, final String systemName) throws ProgramException {
		List accountTypeEquivalences = null;
		AccountTypeEquivalence accountTypeEquivalence = null;
		try {
			accountTypeEquivalences = this.find(manager, new Findeable() {
				public void addParameters(Map parameters) {
					parameters.put("systemCode", systemCode);
					parameters.put("systemName", systemName);
				}

				public IQuery buildQuery(Map parameters) {
					return PrestamosServiceEJB.this.buildNamedQuery(Operacion.class, "equivalence.output", parameters);
				}
			});
			accountTypeEquivalence = (AccountTypeEquivalence) accountTypeEquivalences.iterator().next();
			return accountTypeEquivalence;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las equivalencias de tipos de cuenta del sistema " + systemName
					+ " por el codigo: " + systemCode, e);
		}
	}


	/**
	 * Consulta cuota de prestamo a creditos.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public CuotaPrestamoDTO consultarCuotaPrestamo(String nroOperacionCAI, String nroCuota, Map loggerMap) throws BusinessException {

		// As in the other credit calls, a logging failure is only logged.
		try {
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("nro-vencimiento", nroCuota);
			event.log("nro-operacion-cai", nroOperacionCAI);
			event.save(manager);
		} catch (Exception e) {
			logger.error("Fallo el logueo con el TransactionLogEvent con los parametros - " + "nro-vencimiento" + ": " + nroCuota + " - "
					+ "nro-operacion-cai" + ": " + nroOperacionCAI, e);
		}

		CuotaPrestamoDTO prestamoDTO = new CuotaPrestamoDTO();

		try {
			// The input is a center and an operation separated by whitespace. They become 12
			// characters: the center right-padded with spaces to 4 and the operation left-padded
			// with zeros to 8, so "12 345" becomes "12  00000345". A blank input sends an empty
			// id.
			String nroOperacionCAICreditos = "";
			if (StringUtils.isNotBlank(nroOperacionCAI)) {
				String nroOperacionCAIArray[] = nroOperacionCAI.split("\\s+");
				String centroAsignacion = nroOperacionCAIArray[0];
				String nroOperacion = nroOperacionCAIArray[1];

				nroOperacionCAICreditos = StringUtils.rightPad(centroAsignacion, 4) + StringUtils.leftPad(nroOperacion, 8, "0");
			}

			BackportMessageSender service = this.getService();
			ServicioConsultaCreditoMessageSpec spec = (ServicioConsultaCreditoMessageSpec) new MessageSpecFactoryImpl().getServicioConsultaCredito();
			// A blank installment number is sent as an empty Numeric.
			Numeric nroCuotaNumeric = coop.bancocredicoop.common.text.StringUtils.isBlank(nroCuota) ? new Numeric() : new Numeric(nroCuota);
			// The request always identifies origin "BIP", today's date in the plain inverse
			// pattern and cancellation type "CTE", and asks for the account types associated with
			// the loan.
			spec.withSistemaOrigenRequerimiento("BIP").withTerminalRequerimiento("").withUsuario("").withDisponible("").withFechaPago(new Numeric(DateUtils.getDateTimeFormat(new Date(), DateUtils.DATE_FORMAT_PLAIN_INVERSE))).withIdOperacion(nroOperacionCAICreditos).withNroVencimiento(nroCuotaNumeric)
					.withTipoCancelacion("CTE").withIndInformacionTiposCuentasAsociadas(true).withDisponible2("");
			spec.setSerializable(true);
			OutputMessage outputMessage = null;
			outputMessage = service.send(spec);

			ServicioConsultaPagoCreditoTextBeanImpl dataCuotaPrestamo = (ServicioConsultaPagoCreditoTextBeanImpl) outputMessage.getData();

			// An error answer mentioning "PAGO-X-BIP" counts as an installment already paid: the
			// DTO comes back with only estadoPago set. Other error answers raise
			// errors.prestamos.operacion.fallida, which the catch below rethrows unchanged.
			if (dataCuotaPrestamo.hasError() && dataCuotaPrestamo.getMensajeRespuesta() != null) {
				if (dataCuotaPrestamo.getMensajeRespuesta().indexOf("PAGO-X-BIP") != -1) {
					prestamoDTO.setEstadoPago("CUOTA PAGA");
					return prestamoDTO;
				}
				throw ExceptionFactory.createBusinessException("errors.prestamos.operacion.fallida").addInfo("detalle", dataCuotaPrestamo.getMensajeRespuesta());
			}

			// Only account types found in tiposCuentaHabilitados are kept, each turned into its
			// bank-side code through the "CREDITOS" equivalence.
			Collection tipoCuentasPrestamo = CollectionFactory.createCollection();
			List tipoCtaPermitidos = dataCuotaPrestamo.getTipoCtaPermitidos();
			Iterator iterTipoCtaPermitidos = tipoCtaPermitidos.iterator();
			while (iterTipoCtaPermitidos.hasNext()) {
				TipoCuentaPermitido tipoCtaPermitido = (TipoCuentaPermitido) iterTipoCtaPermitidos.next();
				String tipoCuenta = tipoCtaPermitido.getTipo();
				if (tiposCuentaHabilitados.contains(tipoCuenta)) {
					AccountTypeEquivalence accountTypeEquivalence = retrieveAccountTypeEquivalence(tipoCuenta, "CREDITOS");
					tipoCuentasPrestamo.add(accountTypeEquivalence.getCbankCode());
				}
			}

			Collection conceptosCobro = null;
			// The display list starts with the due date (concept "FVE") and the installment number
			// ("NVE"). It then lists, in the configured order, every concept whose code appears in
			// the answer, as a description and formatted amount pair.
			conceptosCobro = findAllDebitosAutomaticosOrdenados();

			Map conceptosValores = dataCuotaPrestamo.getConceptos();

			Collection conceptosCobroDTO = CollectionFactory.createCollection();
			Iterator iterConceptos = conceptosCobro.iterator();

			// The due date arrives in the plain inverse pattern and is rewritten with the
			// application's date pattern.
			String fechaVencimiento = DateUtils.getStringFromPattern(DateUtils.getDateFromString(dataCuotaPrestamo.getFechaVencimiento().toString(), DateUtils.DATE_FORMAT_PLAIN_INVERSE), DateUtils.DATE_FORMAT_KEY);
			String numeroCuota = dataCuotaPrestamo.getNroVencimiento().toString();

			// Both concepts must exist in the concept table; if either is missing, the lookup
			// gives null and the failure ends in the generic catch below.
			conceptosCobroDTO.add(new KeyValueDTO(findConceptoCreditoByCodigo("FVE").getDescripcion(), fechaVencimiento));
			conceptosCobroDTO.add(new KeyValueDTO(findConceptoCreditoByCodigo("NVE").getDescripcion(), numeroCuota));

			while (iterConceptos.hasNext()) {
				ConceptoCredito conceptoBanca = (ConceptoCredito) iterConceptos.next();
				String codigoConcepto = conceptoBanca.getCodigo().toString();

				if (conceptosValores.containsKey(new Concepto(codigoConcepto))) {
					String key = conceptoBanca.getDescripcion();
					String value = NumberUtils.formatMonto(((ValorConcepto) conceptosValores.get(new Concepto(codigoConcepto))).getValor().asBigDecimal());

					conceptosCobroDTO.add(new KeyValueDTO(key, value));
				}
			}

			// Concepts CAP, INT and VPA must be present in the answer. VPA, the amount to pay in
			// the account's currency, is what pagarCuotaPrestamo compares with the amount
			// requested.
			String capital = NumberUtils.formatMonto(((ValorConcepto) conceptosValores.get(new Concepto("CAP"))).getValor()
					.asBigDecimal());
			String interesCuota = NumberUtils.formatMonto(((ValorConcepto) conceptosValores.get(new Concepto("INT")))
					.getValor().asBigDecimal());
			String valorAPagarEnMonedaCuentaCredito = NumberUtils.formatMonto(((ValorConcepto) conceptosValores
					.get(new Concepto("VPA"))).getValor().asBigDecimal());

			String estadoPago = "CUOTA PENDIENTE PAGO";
			prestamoDTO = new CuotaPrestamoDTO(numeroCuota, fechaVencimiento, capital, interesCuota, conceptosCobroDTO, tipoCuentasPrestamo, conceptosValores,
					valorAPagarEnMonedaCuentaCredito, estadoPago);

		} catch (Exception e) {
			// The catch maps failures by message: "PAGO-X-BIP" returns a paid-installment DTO,
			// "APPC ERROR:" becomes error.consulta.credito with details,
			// errors.prestamos.operacion.fallida passes through, and anything else becomes
			// comunicacion.fallida.credito.
			logger.error("", e);
			if (e.getMessage() != null && e.getMessage().indexOf("PAGO-X-BIP") != -1) {
				prestamoDTO.setEstadoPago("CUOTA PAGA");
			} else {
				if (e.getMessage() != null && e.getMessage().indexOf("APPC ERROR:") != -1) {
					throw ExceptionFactory.createBusinessException("error.consulta.credito").addInfo("detalle", e.getMessage());
				} else if (e.getMessage() != null && "errors.prestamos.operacion.fallida".equals(e.getMessage())) {
					throw (BusinessException) e;
				}
				logger.error("Fallo la consulta de la cuota de prestamo con el nro de Operacion y CAI: " + nroOperacionCAI + " - se produjo la excepcion: " + e.getMessage(), e);
				throw ExceptionFactory.createBusinessException("comunicacion.fallida.credito").addInfo("detalle", e.getMessage());
			}
		}
		return prestamoDTO;
	}

	/**
	 * Looks up the credit message sender from the ServiceProvider registry for each call and casts
	 * it to the socket sender type.
	 */
	private BackportMessageSender getService() throws ServiceException {
		return (BackportMessageSender) ServiceProvider.getInstance().lookupService(CreditoMessageSender.class);
	}


	/**
	 * Runs the named query "equivalence.input" by bank-side code and system name and returns the
	 * whole list, possibly empty. Callers filter it in place with CollectionUtils.filter, so the
	 * list they get must allow removal.
	 */
	public Collection retrieveAccountTypeEquivalenceByBankCode(final String bankCode, final String systemName) throws ProgramException {
		List accountTypeEquivalences = null;
		try {
			accountTypeEquivalences = this.find(manager, new Findeable() {
				public void addParameters(Map parameters) {
					parameters.put("cbankCode", bankCode);
					parameters.put("systemName", systemName);
				}

				public IQuery buildQuery(Map parameters) {
					return PrestamosServiceEJB.this.buildNamedQuery(Operacion.class, "equivalence.input", parameters);
				}
			});
			return accountTypeEquivalences;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las equivalencias de tipos de cuenta del sistema " + systemName
					+ " por el codigo del banco: " + bankCode + " - ", e);
		}
	}

	/**
	 * Requerimiento de pago de cuota.
	 */
	@Override
	public void pagarCuotaPrestamo(Long operacionId, Long cuentaId, String nroOperacionCAI, String nroVencimiento, BigDecimal montoCuota, Map loggerMap)
			throws BusinessException {

		BackportMessageSender service = null;
		ServicioPagoCreditoMessageSpec spec = null;
		OutputMessage outputMessage = null;
		try {
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operacion-id", operacionId);
			event.log("cuenta-id", cuentaId);
			event.log("nro-operacion-cai", nroOperacionCAI);
			event.log("nro-vencimiento", nroVencimiento);
			event.log("monto-cuota-log", montoCuota);
			event.save(manager);
		} catch (Exception e) {
			logger.error("Fallo el logueo con el TransactionLogEvent con los parametros - " + "nro-vencimiento" + ": " + nroVencimiento + " - "
					+ "nro-operacion-cai" + ": " + nroOperacionCAI + " - " + "operacion-id" + ": " + operacionId + " - "
					+ "cuenta-id" + ": " + cuentaId + " - " + "monto-cuota-log" + ": " + montoCuota, e);
		}

		// Every check and the whole request are prepared before anything is sent, so a rejected
		// amount or account type never reaches the credit system.
		try {
			AccountServiceLocal asl = (AccountServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AccountService.class);
			Account cuenta = asl.retrieve(cuentaId);
			// Queries the installment again, which also applies the paid and error rules of
			// consultarCuotaPrestamo, and supplies the concept values the payment request carries.
			CuotaPrestamoDTO cuotaPrestamoDTO = consultarCuotaPrestamo(nroOperacionCAI, nroVencimiento, loggerMap);
			String nroOperacionCAICreditos = "";
			if (StringUtils.isNotBlank(nroOperacionCAI)) {
				String nroOperacionCAIArray[] = nroOperacionCAI.split("\\s+");
				String centroAsignacion = nroOperacionCAIArray[0];
				String nroOperacion = nroOperacionCAIArray[1];
				nroOperacionCAICreditos = StringUtils.rightPad(centroAsignacion, 4) + StringUtils.leftPad(nroOperacion, 8, "0");
			}
			String valorAPagarEnMonedaCuentaCredito = cuotaPrestamoDTO.getValorAPagarEnMonedaCuentaCredito();

			// The check compares formatted strings, so the amount asked for must format exactly
			// like the credit system's VPA value; otherwise it is rejected with
			// prestamo.rechazado.por.importe.
			if (!valorAPagarEnMonedaCuentaCredito.equals(NumberUtils.formatMonto(montoCuota))) {
				throw ExceptionFactory.createBusinessException("prestamo.rechazado.por.importe");
			}
			// Ticket id is "BIP" and the operation id, right-padded with spaces to 20 characters:
			// operation 42 gives "BIP42" followed by 15 spaces.
			String identificadorTicket = StringUtils.rightPad("BIP" + operacionId, 20);
			Collection tiposCuentaCredito = retrieveAccountTypeEquivalenceByBankCode(cuenta.getType().toString(), "CREDITOS");
			CollectionUtils.filter(tiposCuentaCredito, new Predicate() {
				public boolean evaluate(Object tipoCuenta) {
					return tiposCuentaHabilitados.contains(((AccountTypeEquivalence) tipoCuenta).getSystemCode());
				}
			});
			String tipoCuentaCredito = "";
			// Exactly one enabled credit account type must match the account's type; none or
			// several raise a business error.
			if (tiposCuentaCredito.size() != 1) {
				throw ExceptionFactory.createBusinessException("Problema en la recuperacion del tipo de cuenta del sistema Creditos");
			}
			tipoCuentaCredito = ((AccountTypeEquivalence) tiposCuentaCredito.iterator().next()).getSystemCode();
			// The branch followed by the number, left-padded with zeros to 12 characters.
			String nroCuentaCredito = StringUtils.leftPad(cuenta.getSucursal() + cuenta.getNumber(), 12, "0");

			service = this.getService();
			spec = (ServicioPagoCreditoMessageSpec) new MessageSpecFactoryImpl().getServicioPagoCredito();
			// The amount is sent without a decimal point after scaling to two decimals: 1234.5
			// becomes "1234.50" and then "123450". setScale(2) without rounding throws for amounts
			// with more than two decimals, and the generic catch reports that.
			spec.withConceptos(cuotaPrestamoDTO.getConceptosValores()).withDisponible("").withDisponible2("")
					.withFechaPago(new Numeric(DateUtils.getDateTimeFormat(new Date(), DateUtils.DATE_FORMAT_PLAIN_INVERSE))).withIdentificadorTicketTransaccionBI(identificadorTicket)
					.withIdOperacion(nroOperacionCAICreditos).withNroCuenta(nroCuentaCredito).withNroVencimiento(new Numeric(cuotaPrestamoDTO.getNroCuota()))
					.withSistemaOrigenRequerimiento("BIP").withTerminalRequerimiento("").withTipoCancelacion("CTE").withTipoCuenta(tipoCuentaCredito)
					.withValorAPagarEnMonedaCuenta(new Numeric(montoCuota.setScale(2).toString().replaceAll("\\.", ""))).setSerializable(true);

		} catch (BusinessException be) {
			// The three keys produced by the query and the amount check pass through unchanged;
			// any other business error is reported as comunicacion.fallida.credito.
			logger.error("Pagando la cuota del prestamo........[FAIL] ERROR:" + be.getMessage(), be);
			if (!be.getMessage().equals("error.consulta.credito")
					&& !be.getMessage().equals("comunicacion.fallida.credito") 
					&& !be.getMessage().equals("prestamo.rechazado.por.importe"))
				throw ExceptionFactory.createBusinessException("comunicacion.fallida.credito");
			throw be;
		} catch (Exception ex) {
			logger.error("Pagando la cuota del prestamo........[FAIL] ERROR: " + ex.getMessage(), ex);
			throw ExceptionFactory.createBusinessException(ex.getMessage(), ex);
		}

		try {
			// Kept in its own try so that any transport failure maps to
			// comunicacion.fallida.credito.
			outputMessage = service.send(spec);
		} catch (Exception e) {
			logger.error("Pagando la cuota del prestamo........[FAIL] ERROR: " + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException("comunicacion.fallida.credito");
		}

		ServicioConsultaPagoCreditoTextBeanImpl dataCuotaPrestamo = (ServicioConsultaPagoCreditoTextBeanImpl) outputMessage.getData();
		// An error answer raises error.pago.cuota.credito with the credit system's text as detail;
		// otherwise the method returns normally.
		if (dataCuotaPrestamo.hasError()) {
			logger.error("Pagando la cuota del prestamo........[FAIL] ERROR (mensaje recibido de credito): " + dataCuotaPrestamo.getMensajeRespuesta());
			throw ExceptionFactory.createBusinessException("error.pago.cuota.credito").addInfo("detalle", dataCuotaPrestamo.getMensajeRespuesta());
		}

	}

	@Override
	public void debitarCuenta(Long operadorId, BigDecimal importeTotal, Long cuentaId, Long operacionId, Map loggerMap) throws BusinessException {
		// Plain debit: the shared implementation with reversal off.
		debitarCuenta(operadorId, importeTotal, cuentaId, operacionId, Boolean.FALSE.booleanValue(), loggerMap);
	}

	@Override
	public void revertirDebitoCuenta(Long operadorId, BigDecimal importeTotal, Long cuentaId, Long operacionId,
			Map loggerMap) throws BusinessException {
		// Reversal of an earlier debit: the shared implementation with reversal on.
		debitarCuenta(operadorId, importeTotal, cuentaId, operacionId, Boolean.TRUE.booleanValue(), loggerMap);
	}

	/**
	 * Builds a host debit or reversal message for the account, using the operation id as
	 * reference, sends it and checks the return code. All failures leave as BusinessException
	 * carrying the original message key.
	 */
	@SuppressWarnings("unchecked")
	private void debitarCuenta(Long operadorId, BigDecimal importeTotal, Long cuentaId, Long operacionId, boolean isReversa, Map loggerMap)
	throws BusinessException {
		Operador operador = null;
		Adherente adherente = null;
		String codigoRetorno = null;
		Collection msg = null;
		TransactionLogEvent event = null;
		MessageToHost mensajeResultado = null;
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id-log", operadorId);
			event.log("operacion-id", operacionId);
			event.log("cuenta-id", cuentaId);
			event.log("importe-log", importeTotal);
			event.save(manager);
		} catch (Exception e) {
			logger.error("Fallo el logueo con el TransactionLogEvent con los parametros - " + "operador-id-log" + ": " + operadorId + " - "
					+ "operacion-id" + ": " + operadorId + " - " + "operacion-id" + ": " + operacionId + " - "
					+ "cuenta-id" + ": " + cuentaId + " - " + "importe-log" + ": " + importeTotal, e);
		}

		try {
			operador = retrieveByPK(manager, Operador.class, operadorId);
			adherente = operador.getAdherente();

			// A second event is obtained for the host message, separate from the one saved above.
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			Account account = retrieveByPK(manager, Account.class, cuentaId);

			mensajeResultado = null;
			if (isReversa) {
				// The amount uses the host's amount format and the account its host number; the
				// reversal and debit builders receive the same values.
				mensajeResultado = MessageConstructor.getInstance().createReversarDebito(operador,
						NumberUtils.formatMontoASSET(importeTotal), account.getNroCuentaASSET(),
						String.valueOf(operacionId), adherente.isEmpresa(),
						account.isCuentaCorriente());
			} else {
				mensajeResultado = MessageConstructor.getInstance().createDebitar(operador,
						NumberUtils.formatMontoASSET(importeTotal), account.getNroCuentaASSET(),
						String.valueOf(operacionId), adherente.isEmpresa(),
						account.isCuentaCorriente());
			}

			try {
				msg = messageFacadeManagerEJB.sendMessage(mensajeResultado, event);
			} catch (Exception ex) {
				logger.error("", ex);
				throw ExceptionFactory.createBusinessException("comunicacion.fallida.asset");
			}

			// The return code is BINRPTA in the first answer row. "111" on a debit means rejected
			// (debito.rechazado); on a reversal "111" is just another failure code. Every code
			// other than "000" raises operacion.fallida with the code attached.
			codigoRetorno = (String) ((Map) msg.iterator().next()).get("BINRPTA");
			if (!isReversa && codigoRetorno.equals("111")) {
				throw ExceptionFactory.createBusinessException("debito.rechazado");
			} else if (!codigoRetorno.equals("000")) {
				throw ExceptionFactory.createBusinessException("operacion.fallida").addInfo("codigo", codigoRetorno);
			}

		} catch (Exception ex) {
			logger.error("", ex);
			throw ExceptionFactory.createBusinessException(ex.getMessage(), ex);
		}
	}

	/**
	 * Asks the host whether the debit for this operation and amount exists. It returns false for
	 * code "111" and true for "000"; any other code raises operacion.fallida, and communication
	 * failures raise comunicacion.fallida.asset.
	 */
	@Override
	public boolean isDebitoRealizado(Long operadorId, BigDecimal importeTotal, Long cuentaId, Long operacionId,
			Map loggerMap) throws BusinessException {
		Operador operador = null;
		Adherente adherente = null;
		String codigoRetorno = null;
		Collection msg = null;
		TransactionLogEvent event = null;
		MessageToHost mensajeResultado = null;

		try {
			operador = retrieveByPK(manager, Operador.class, operadorId);
			adherente = operador.getAdherente();

			event = loggerEJB.getTransactionLogEvent(loggerMap);
			Account account = retrieveByPK(manager, Account.class, cuentaId);

			mensajeResultado = null;
			mensajeResultado = MessageConstructor.getInstance().createConsultaDebito(operador,
					NumberUtils.formatMontoASSET(importeTotal), account.getNroCuentaASSET(),
					String.valueOf(operacionId), adherente.isEmpresa());

			try {
				msg = messageFacadeManagerEJB.sendMessage(mensajeResultado, event);
			} catch (Exception ex) {
				logger.error("", ex);
				throw ExceptionFactory.createBusinessException("comunicacion.fallida.asset");
			}

			codigoRetorno = (String) ((Map) msg.iterator().next()).get("BINRPTA");
			if ("111".equals(codigoRetorno)) {
				return Boolean.FALSE.booleanValue();
			} else if (!"000".equals(codigoRetorno)) {
				throw ExceptionFactory.createBusinessException("operacion.fallida").addInfo("codigo", codigoRetorno);
			}

			return Boolean.TRUE.booleanValue();
		} catch (Exception ex) {
			logger.error("", ex);
			throw ExceptionFactory.createBusinessException(ex.getMessage(), ex);
		}
	}

	/**
	 * Recupera todas las operaciones de pago de cuota que estan en ESTADO_OPERACION_ENVIADA_A_PROCESO
	 * y procesa cada una de ellas mediante CreditosBatchService.
	 * 
	 * Las excepciones producidas al procesar cada operacion se acumulan y, si hubo alguna,
	 * se lanzan al final en una unica BusinessException.
	 * @throws BusinessException 
	 */	
	@Override
	public void procesarPagoCuotaPendientes() throws BusinessException {

		Collection operaciones = null;
		Long operacionId = null;	
		// Created up front as an accumulator: each failed operation is added under its id, and it
		// is thrown only if something was added.
		BusinessException businessException =  ExceptionFactory.createBusinessException("");
		
		try {
			operaciones = operacionEJB.retrieveOperacionesByTipoByEstado(PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO, PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

		Iterator iterOperaciones = operaciones.iterator();
		
		// One batch logger map is shared by every operation processed in this run.
		Map loggerMap = buildLoggerMap();
		
		CreditosBatchServiceLocal creditosBatchEJB;
		try {
			// The batch bean is looked up through ServiceLocator rather than injected; a lookup
			// failure stops the run before any operation is touched.
			creditosBatchEJB = (CreditosBatchServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CreditosBatchService.class);
		} catch (ServiceException e1) {
			logger.error("", e1);
			throw ExceptionFactory.createBusinessException(
					"ERROR ejecutando ServiceLocator.getInstance().getLocalEJBInstance(CreditosBatchService.class)", e1);
		}
		
		// A failure of one operation is recorded and the loop goes on with the next.
		while (iterOperaciones.hasNext()) {
			try {
				operacionId = ((Operacion) iterOperaciones.next()).getId();
				creditosBatchEJB.procesarPagoCuotaPendiente(operacionId, loggerMap);
			} catch (Exception e) {
				logger.error("", e);
				businessException.addInfo(String.valueOf(operacionId), e);				
			}	
		}
		if (businessException.getLoggeableInformation().getCantidadDeExcepciones() != 0) {
			throw businessException;}
	}	



	/**
	 * Logger data for batch runs: zero ids, blank identity fields, level "2". The second fileName
	 * assignment replaces the first, so the log file is named after today's date in the plain
	 * inverse pattern followed by "-CierreOperacionesPagoCuotaCredito".
	 */
	private Map buildLoggerMap() {
		Map loggerMap = CollectionFactory.createMap();
		loggerMap.put("operatorId", "0");
		loggerMap.put("nroAdherente", "0");
		loggerMap
		.put("adherenteID", new Long(0));
		loggerMap
		.put("sessionId", 
				new Long(0));
		loggerMap
		.put("componentCode", "");
		loggerMap.put("fileName", "");
		loggerMap.put(
				"logLevel",
				"2");
		loggerMap.put("nroDocumento", "");
		loggerMap.put("legajo", null);
		loggerMap
		.put("tipoDocumento", "");
		loggerMap
		.put("terminalName", "");
		loggerMap.put(
				"fileName",
				DateUtils.getDateTimeFormat(DateUtils.getToday(),
						DateUtils.DATE_FORMAT_PLAIN_INVERSE)
						+ "-CierreOperacionesPagoCuotaCredito");
		return loggerMap;
	}	


	/**
	 * Recupera todas las operaciones de pago de cuota del dia y cierra cada una de ellas
	 * mediante CreditosBatchService. Luego genera el archivo de conciliacion.
	 * 
	 * Las excepciones producidas al cerrar cada operacion o al generar el archivo se acumulan y,
	 * si hubo alguna, se lanzan al final en una unica BusinessException.
	 * @throws BusinessException 
	 */	
	@Override
	public void cerrarPagoCuotaPendientes() throws BusinessException {

		Long operacionId = null;	
		Collection operaciones = null;
		BusinessException businessException = ExceptionFactory.createBusinessException("");
		try {
			// Takes all of today's installment-payment operations, whatever their state, and not
			// only the pending ones.
			operaciones = operacionEJB.retrieveOperacionesByDiaByTipo(DateUtils.getToday(),  PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);			
		}
		
		Iterator iterOperaciones = operaciones.iterator();

		Map loggerMap = buildLoggerMap();		

		CreditosBatchServiceLocal creditosBatchEJB;
		try {
			creditosBatchEJB = (CreditosBatchServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CreditosBatchService.class);
		} catch (ServiceException e1) {
			logger.error("", e1);
			throw ExceptionFactory.createBusinessException(
					"ERROR ejecutando ServiceLocator.getInstance().getLocalEJBInstance(CreditosBatchService.class)", e1);
		}
		
		while (iterOperaciones.hasNext()) {			
			try {
				operacionId = ((Operacion) iterOperaciones.next()).getId();
				creditosBatchEJB.cerrarOperacionPagoCuotaPendiente(operacionId, loggerMap);
			} catch (Exception ex) {
				businessException.addInfo(String.valueOf(operacionId), ex);
				logger.error("Fallo el intento de cerrar la operacion de pago de cuota de prestamo para la operacion: " + operacionId, ex);
			}
		}
		// The reconciliation file is written even when some closings failed; a failure writing it
		// is added to the same accumulated exception.
		try {
			generarArchivoConciliacion();
		} catch (Exception e) {
			logger.error("", e);
			businessException.addInfo("error.generacion.archivo.conciliacion", e);			
		}
		
		if (businessException.getLoggeableInformation().getCantidadDeExcepciones() != 0) {
			throw businessException;}
	}	

	
	/**
	 * Writes the reconciliation file as one string with no line separators: a header followed by
	 * one 100-character detail record per operation of today. A failure on any operation,
	 * including a missing or ambiguous account type, aborts the file.
	 */
	private void generarArchivoConciliacion() throws Exception {
		try {

			// Operations are read again, after the closing loop, so each record carries the state
			// left by the closing.
			Collection operaciones = operacionEJB.retrieveOperacionesByDiaByTipo(DateUtils.getToday(),  PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO);

			Iterator iterOperaciones = operaciones.iterator();

			// Header: "0BIP", today's date in the plain inverse pattern, the operation count
			// left-padded with zeros to 8 (3 becomes "00000003") and 80 spaces.
			StringBuffer lineaArchivo = new StringBuffer("0BIP");
			lineaArchivo.append(DateUtils.getStringFromPattern(DateUtils.getToday(), DateUtils.DATE_FORMAT_PLAIN_INVERSE));
			lineaArchivo.append(StringUtils.leftPad(String.valueOf(operaciones.size()), 8, "0"));
			lineaArchivo.append(StringUtils.rightPad("", 80));

			while (iterOperaciones.hasNext()) {
				Operacion operacion = (Operacion) iterOperaciones.next();

				Long operacionId = operacion.getId();
				
				Tef tef = (Tef) operacion.getTefs().iterator().next();
				Long cuentaId = operacion.getSourceAccount().getId();
				String estadoRequerimiento = operacionEJB.getTefField(tef, "estadoRequerimiento");
				// Here the ticket is "BI" and the id, right-padded to 20: operation 42 gives
				// "BI42" and 16 spaces.
				String infoTicket = StringUtils.rightPad("BI" + operacionId, 20);

				BigDecimal montoCuota = new BigDecimal(operacion.getImporteTotal().toString());
				// Sign plus the host-formatted amount left-padded with zeros to 15, for 16
				// characters in total.
				String importe = "+" + StringUtils.leftPad(NumberUtils.formatMontoASSET(montoCuota), 15, "0");

				Account cuenta = retrieveByPK(manager, Account.class, cuentaId);
				String nroCuentaCredito = StringUtils.leftPad(cuenta.getSucursal() + cuenta.getNumber(), 12, "0");

				Collection tiposCuentaCredito = retrieveAccountTypeEquivalenceByBankCode(cuenta.getType().toString(), "CREDITOS");

				String moneda = "";
				String tipoCuenta = "";
				if (cuenta.isMonedaDolar()) {
					moneda = CODIGO_MONEDA_DOLAR_ARCHIVO_CONCILIACION;
				}	else if (cuenta.isMonedaPeso()) {
					moneda = CODIGO_MONEDA_PESO_ARCHIVO_CONCILIACION;
				}

				CollectionUtils.filter(tiposCuentaCredito, new Predicate() {
					public boolean evaluate(Object tipoCuenta) {
						return tiposCuentaHabilitados.contains(((AccountTypeEquivalence) tipoCuenta).getSystemCode());
					}
				});

				if (tiposCuentaCredito.size() != 1) {
					throw ExceptionFactory.createBusinessException("Problema en la recuperacion del tipo de cuenta del sistema Creditos");
				}

				tipoCuenta = ((AccountTypeEquivalence) tiposCuentaCredito.iterator().next()).getSystemCode();

				// Record layout by width: 1 + 3 + 20 + 2 + 4 + 12 + 6 + 16 + 36 = 100. rightPad
				// never shortens, so a value longer than its width shifts every later field.
				lineaArchivo.append(StringUtils.rightPad("1", 1));
				lineaArchivo.append(StringUtils.rightPad("CAN", 3));
				lineaArchivo.append(StringUtils.rightPad(infoTicket, 20));
				lineaArchivo.append(StringUtils.rightPad(estadoRequerimiento, 2));
				lineaArchivo.append(StringUtils.rightPad(tipoCuenta, 4));
				lineaArchivo.append(StringUtils.rightPad(nroCuentaCredito, 12));
				lineaArchivo.append(StringUtils.rightPad(moneda, 6));
				lineaArchivo.append(StringUtils.rightPad(importe, 16));
				lineaArchivo.append(StringUtils.rightPad("", 36));
			}

			// Guardo el archivo de conciliacion
			FileUtils.saveFile(System.getProperty(Constants.PATH_FILE_CONCILIACION_CREDITO_PROPERTY_NAME),
					"CRBI.BAT.PAGOCUOTA.CONC.QTXT.CRSC.AVSE", lineaArchivo.toString());

			return;

		} catch (Exception e) {
			// Logged and rethrown so that cerrarPagoCuotaPendientes adds it to its accumulated
			// exception.
			logger.error("No se pudo guardar los datos del archivo de conciliacion", e);
			throw e;
		}
	}

	/**
	 * Segun la hora actual del sistema, procesa las operaciones de pago de cuota de prestamo
	 * pendientes (dentro de la franja horaria del tipo de operacion, extendida en
	 * MINUTOS_DE_ESPERA_DESPUES_ACTIVACION minutos) o las cierra (fuera de esa franja).
	 * @throws BusinessException 
	 */
	@Override
	public void procesarOperaciones() throws BusinessException {

		/*
		 * Calculo inicio y fin de la franja horaria de procesamiento de pago de cuotas.
		 */
		TipoOperacion tipoOperacion = retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO);
	
		// The same two hours as in getDetalleCuotaParaPagar, but the upper one is extended by
		// MINUTOS_DE_ESPERA_DESPUES_ACTIVACION.
		String limiteHoraInferior = tipoOperacion.getLimiteHoraInicio();
		String limiteHoraSuperior = tipoOperacion.getFechaNegocioStr();

		Calendar fechaLimiteInferior = null;
		Calendar fechaLimiteSuperior = null;
		try {
			fechaLimiteInferior = DateUtils.getCalendarFromPattern(DateUtils.getDateTimeFormat(new Date(), DateUtils.DATE_FORMAT_KEY) + " " + limiteHoraInferior,
					DateUtils.DATE_HOUR_FORMAT_KEY);
			fechaLimiteSuperior = DateUtils.getCalendarFromPattern(DateUtils.getDateTimeFormat(new Date(), DateUtils.DATE_FORMAT_KEY) + " " + limiteHoraSuperior,
					DateUtils.DATE_HOUR_FORMAT_KEY);
			// Sumo X minutos despues de la hora superior
			fechaLimiteSuperior.add(Calendar.MINUTE, MINUTOS_DE_ESPERA_DESPUES_ACTIVACION);
		} catch (ParseException e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

		/*
		 * Si la hora actual del sistema esta dentro de la franja, proceso las operaciones pendientes
		 */
		Calendar now = Calendar.getInstance();
		// Both bounds are inclusive. With limits 09:00 and 18:00, calls from 09:00 through 18:30
		// process pending payments, and calls at 08:59 or 18:31 close the day. Every call outside
		// the window closes again and rewrites the reconciliation file.
		if (!fechaLimiteInferior.after(now) && !now.after(fechaLimiteSuperior)){
			procesarPagoCuotaPendientes();
		} else {
			/*
			 * Fuera de la franja, cierro las operaciones
			 */
			this.cerrarPagoCuotaPendientes();
		}
	}


	/**
	 * All loan concepts in the order the named query "conceptosCredito.ordenados" defines; that
	 * order is the order of the display list in consultarCuotaPrestamo.
	 */
	private List findAllDebitosAutomaticosOrdenados() {
		List conceptosCredito = null;
		try {
			conceptosCredito = select(manager, "conceptosCredito.ordenados", new HashMap());
			return conceptosCredito;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar los conceptos de credito de prestamo:  - "
					+ ClassUtils.getShortName(PrestamosServiceEJB.class), e);
		}
	}

	/**
	 * First concept with the given code, or null when none exists; a query failure becomes
	 * ProgramException.
	 */
	private ConceptoCredito findConceptoCreditoByCodigo(String codigo) {
		List conceptosCredito = null;
		try {
			conceptosCredito = select(manager, "conceptosCredito.by.codigo", CollectionFactory.mapBuilder().with("codigo", codigo).build());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar los conceptos de credito de prestamo", e);
		}
		Iterator iterConceptos = conceptosCredito.iterator();
		if (iterConceptos.hasNext()) {
			return (ConceptoCredito) iterConceptos.next();
		}
		return null;
	}

	/**
	 * With estasSolicitandoImporteMaximo only the options of the highest amount (the one asked
	 * for) are kept; otherwise every amount up to it, as the three-argument form gives them.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List cargarMontosCuotasSolicOnLine(Date fechaVig, Double montoMax, Map loggerMap, Boolean estasSolicitandoImporteMaximo) {
		List opciones = cargarMontosCuotasSolicOnLine(fechaVig, montoMax, loggerMap);
		// Options come sorted by ascending amount, so the last one is the largest: with 5000 and
		// 10000 and the flag set, only the 10000 option is returned. Zero or one option is
		// returned as it is.
		if (Boolean.TRUE.equals(estasSolicitandoImporteMaximo) && opciones.size() > 1) {
			List opcionMaxima = CollectionFactory.createList();
			opcionMaxima.add(opciones.get(opciones.size() - 1));
			return opcionMaxima;
		}
		return opciones;
	}

	/**
	 * The preapproved loan of the person the filters name (tipoDocumento, nroDocumento) in the
	 * client idCliente: the maximum, what is still available, the account to credit and the
	 * amount and installment options up to the available amount. Null when there is none.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public PropuestasDTO consultarPropuestas(Map filtros) throws Exception {
		// The filter map also serves as the logger map. A missing filter becomes the text "null"
		// through String.valueOf and is searched for as such.
		String tipoDoc = String.valueOf(filtros.get("tipoDocumento"));
		String nroDoc = String.valueOf(filtros.get("nroDocumento"));
		Map preclasificado = getUsuarioPreclasificado(tipoDoc, nroDoc, String.valueOf(filtros.get("idCliente")), filtros);
		if (preclasificado == null) {
			return null;
		}
		// The options are limited to what is still available, not to the maximum: a maximum of
		// 10000 with 4000 already requested gives options up to 6000.
		Double disponible = getMontoDisponible(tipoDoc, nroDoc);
		PropuestasDTO propuestas = new PropuestasDTO();
		propuestas.setMontoMaximo((Double) preclasificado.get("maxPrestamo"));
		propuestas.setMontoDisponible(disponible);
		propuestas.setIdCuenta((Long) preclasificado.get("sourceAccountId"));
		propuestas.setNumeroCuenta((String) preclasificado.get("sourceAccountNumberWithFormat"));
		propuestas.setOpciones(cargarMontosCuotasSolicOnLine(new Date(), disponible, filtros));
		return propuestas;
	}

	/**
	 * Whether the amount fits in what is still available of the preapproved loan, with the
	 * installment of the chosen amount and number of installments.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public PosibilidadDePagoDTO consultarPosibilidadDePago(ConsultaPosibilidadDePagoDTO consulta, Map filtros) throws Exception {
		// Like consultarPropuestas, the filters double as logger map.
		String tipoDoc = String.valueOf(filtros.get("tipoDocumento"));
		String nroDoc = String.valueOf(filtros.get("nroDocumento"));
		PosibilidadDePagoDTO posibilidad = new PosibilidadDePagoDTO();
		posibilidad.setMontoDisponible(getMontoDisponible(tipoDoc, nroDoc));
		// The null check is needed because validarMontoMaximo accepts any amount for a person
		// without a row; a null availability therefore never allows payment.
		posibilidad.setPuedePagar(posibilidad.getMontoDisponible() != null
				&& Boolean.TRUE.equals(validarMontoMaximo(tipoDoc, nroDoc, consulta.getImporte(), filtros)));
		// With no exact amount and installment row, payment is marked impossible and the rates are
		// left unset.
		Map cuota = getDatosMontoCuota(consulta.getImporte(), consulta.getCantCuotas(), filtros);
		if (cuota != null) {
			posibilidad.setImporteCuota((Double) cuota.get("impCuota"));
			posibilidad.setTna((Double) cuota.get("tna"));
			posibilidad.setTea((Double) cuota.get("tea"));
			posibilidad.setCft((Double) cuota.get("cft"));
			posibilidad.setTipoTasa((String) cuota.get("tipoTasa"));
		} else {
			posibilidad.setPuedePagar(false);
		}
		return posibilidad;
	}

	/**
	 * Takes the requested amount from the preapproved loan (updateImporteSolicitado, which rejects
	 * an amount above what is available).
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public ResultadoSolicitudDTO solicitarProducto(SolicitudProductoDTO solicitud, Map filtros) throws Exception {
		String tipoDoc = String.valueOf(filtros.get("tipoDocumento"));
		String nroDoc = String.valueOf(filtros.get("nroDocumento"));
		// A person without a preapproved row is rejected before any update.
		if (getMontoDisponible(tipoDoc, nroDoc) == null) {
			throw ExceptionFactory.createBusinessException("error.prestamos.solPrestamosOnline.monto.supera.disponible");
		}
		updateImporteSolicitado(tipoDoc, nroDoc, solicitud.getImporte(), filtros);
		ResultadoSolicitudDTO resultado = new ResultadoSolicitudDTO();
		resultado.setAprobada(true);
		resultado.setImporte(solicitud.getImporte());
		// The remaining amount is read after the update, so it already subtracts this request.
		resultado.setMontoDisponible(getMontoDisponible(tipoDoc, nroDoc));
		return resultado;
	}

	/**
	 * The preapproved amount not yet requested, or null when the person is not preclassified.
	 */
	private Double getMontoDisponible(String tipoDoc, String nroDoc) throws SQLException {
		PreparedStatement base = null;
		ResultSet select = null;
		try {
			base = new BancaExternaPreparedStatement("select UPP_MAX_PRESTAMO, UPP_SOLICITUD_TOTAL from "
					+ "USR_PREDEF_PRESTAMOS where UPP_TIPO_DOC = ? AND UPP_NRO_DOC = ?");
			base.setString(1, tipoDoc);
			base.setString(2, nroDoc);
			select = base.executeQuery();
			if (select != null && select.next()) {
				return new Double(select.getDouble(1) - select.getDouble(2));
			}
			return null;
		} finally {
			if (select != null)
				select.close();
			if (base != null)
				base.close();
		}
	}

}
