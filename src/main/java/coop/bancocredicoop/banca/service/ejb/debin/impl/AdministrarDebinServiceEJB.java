/*
 * Each public method builds a CoelsaRequest from an operation name and its non-null values, hands
 * it to send() with the prefix used for that call's error codes, and turns the reply's data map
 * into a DTO through the static mappers token, debin, lista and consulta. send() looks up the
 * connector on every call and checks the reply before any mapping happens. The confirmation
 * request can be built without being sent: it is built from explicit values, or from a stored
 * operation and its first TEF. Only sendConfirmarDebito and the other public calls send anything.
 */
package coop.bancocredicoop.banca.service.ejb.debin.impl;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.connector.BISenderConnector;
import coop.bancocredicoop.banca.connector.message.BIJSONMessage;
import coop.bancocredicoop.banca.service.ejb.cuenta.impl.AdministrarAliasServiceEJB;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasMultipleDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.coelsa.debin.AdhesionDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.ConsultaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.DebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.FiltroConsultaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.ListaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.NuevoDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.NuevoDebinResultadoDTO;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
 * DEBIN (debito inmediato) through COELSA: token, seller accounts, buyer adhesion, creation,
 * query, removal and confirmation of a DEBIN. Every call goes to COELSA as a JSON message through
 * the debito inmediato sender connector; a business error code other than "00" becomes a
 * BusinessException with the COELSA message code.
 */
@Stateless
@Remote(AdministrarDebinService.class)
@Local(AdministrarDebinServiceLocal.class)
@RemoteBinding(jndiBinding = "AdministrarDebinServiceEJB/remote")
@LocalBinding(jndiBinding = "AdministrarDebinServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdministrarDebinServiceEJB extends PersistenceService implements AdministrarDebinService, AdministrarDebinServiceLocal {

	private static Logger logger = Logger.getLogger(AdministrarDebinServiceEJB.class);

	/**
	 * Service name that send() passes to ServiceProvider on each call to get the
	 * BISenderConnector.
	 */
	private static final String DEBIN_MESSAGE_SENDER = "debitoInmediatoSenderConnector";
	/**
	 * Reply code that means success; send() also accepts a reply whose code is null.
	 */
	private static final String CODIGO_OK = "00";

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	@Override
	public TokenDTO getToken(Map headerInfo) throws Exception {
		// The reply's "token" value becomes the TokenDTO; a rejection maps to a message code
		// starting with DBTK.
		return token(send(new CoelsaRequest("TOKEN"), "DBTK", headerInfo));
	}

	@Override
	public ConsultaAliasMultipleDTO obtenerCuentasVendedor(TokenDTO token, TokenDTO tokenBanca, String cuitVendedor, Map headerInfo)
			throws Exception {
		// The alias is null here, and con() drops null values, so the request carries only the
		// CUIT.
		return obtenerCuentasVendedor(token, tokenBanca, cuitVendedor, null, headerInfo);
	}

	@Override
	public ConsultaAliasMultipleDTO obtenerCuentasVendedor(TokenDTO token, TokenDTO tokenBanca, String cuitVendedor, String aliasVendedor,
			Map headerInfo) throws Exception {
		// The reply's data map goes whole to the alias service's account mapper. Both
		// seller-account queries share the DBCV error prefix, so their errors map to the same
		// message codes.
		return AdministrarAliasServiceEJB.cuentas(send(new CoelsaRequest("CUENTAS_VENDEDOR").con("cuit", cuitVendedor)
				.con("alias", aliasVendedor), "DBCV", headerInfo).getDatos());
	}

	@Override
	public ConsultaDebinDTO modificarAdhesion(TokenDTO tokenDTO, AdhesionDebinDTO adhesionDebinDTO, Map headerInfo) throws Exception {
		// The reply carries the adhesion state, its date and the accounts, which consulta() reads.
		return consulta(send(new CoelsaRequest("MODIFICAR_ADHESION").con("cbu", adhesionDebinDTO.getCbu())
				.con("adherido", adhesionDebinDTO.getAdherido()), "DBMA", headerInfo));
	}

	@Override
	public NuevoDebinResultadoDTO crearDebin(TokenDTO tokenDTO, NuevoDebinDTO nuevoDebinDTO, Map headerInfo) throws Exception {
		// toPlainString keeps the amount out of scientific notation: new BigDecimal("1E+3") is
		// sent as "1000". A null amount leaves the "importe" key out of the request.
		Map datos = send(new CoelsaRequest("CREAR_DEBIN").con("vendedor", nuevoDebinDTO.getCbuVendedor())
				.con("comprador", nuevoDebinDTO.getCuitComprador())
				.con("importe", nuevoDebinDTO.getImporte() != null ? nuevoDebinDTO.getImporte().toPlainString() : null)
				.con("moneda", nuevoDebinDTO.getMoneda()).con("concepto", nuevoDebinDTO.getConcepto()), "DBCR", headerInfo).getDatos();
		// Only the new DEBIN's id and state are copied back. Both are cast to String, so a reply
		// holding another type there fails with ClassCastException.
		NuevoDebinResultadoDTO resultado = new NuevoDebinResultadoDTO();
		resultado.setIdDebin((String) datos.get("id"));
		resultado.setEstado((String) datos.get("estado"));
		return resultado;
	}

	@Override
	public DebinDTO eliminarDebin(TokenDTO tokenDTO, String idDebin, Map headerInfo) throws Exception {
		// The removal reply is read as a full DEBIN, with the same keys that debin() maps.
		return debin(send(new CoelsaRequest("ELIMINAR_DEBIN").con("id", idDebin), "DBEL", headerInfo).getDatos());
	}

	@Override
	public ConsultaDebinDTO consultarCuentasCompradorDebin(TokenDTO tokenDTO, Map headerInfo) throws Exception {
		// The buyer token's text is sent; with a null TokenDTO the "token" key is omitted.
		return consulta(send(new CoelsaRequest("CUENTAS_COMPRADOR").con("token", tokenDTO != null ? tokenDTO.getToken() : null), "DBCC",
				headerInfo));
	}

	@Override
	public ConsultaDebinDTO consultarCuentasVendedorDebin(TokenDTO tokenDTO, Long idDebin, String token, Map headerInfo) throws Exception {
		return consulta(send(new CoelsaRequest("CUENTAS_VENDEDOR_DEBIN").con("id", idDebin).con("token", token), "DBCV", headerInfo));
	}

	@Override
	public ListaDebinDTO consultarDebin(TokenDTO token, FiltroConsultaDebinDTO filtroConsultaDebinDTO, Map headerInfo) throws Exception {
		// Filters by CUIT and state; the reply's "debines" list is mapped one element at a time by
		// lista().
		return lista(send(new CoelsaRequest("LISTAR_DEBIN").con("cuit", filtroConsultaDebinDTO.getCuit())
				.con("estado", filtroConsultaDebinDTO.getEstado()), "DBLI", headerInfo));
	}

	@Override
	public ListaDebinDTO consultarDebin(TokenDTO token, String id, Map headerInfo) throws Exception {
		// Wraps the single queried DEBIN in a one-element list, so callers get the same shape as
		// from the filtered query.
		ListaDebinDTO lista = new ListaDebinDTO();
		lista.setDebines(new ArrayList<DebinDTO>());
		lista.getDebines().add(debin(send(new CoelsaRequest("CONSULTAR_DEBIN").con("id", id), "DBCO", headerInfo).getDatos()));
		return lista;
	}

	@Override
	public TokenDTO verificarYAdherirComprador(TokenDTO tokenBancaCompradora, Numeric numeroDocumento, Map headerInfo) throws Exception {
		// Both overloads send ADHERIR_COMPRADOR with the DBAC prefix. They differ only in the key
		// they send: "documento" here, "cbu" in the next one.
		return token(send(new CoelsaRequest("ADHERIR_COMPRADOR").con("documento", numeroDocumento.asString()), "DBAC", headerInfo));
	}

	@Override
	public TokenDTO verificarYAdherirComprador(TokenDTO tokenBancaCompradora, CBU cbuCuentaAdherida, Map headerInfo) throws Exception {
		return token(send(new CoelsaRequest("ADHERIR_COMPRADOR").con("cbu", cbuCuentaAdherida.toString()), "DBAC", headerInfo));
	}

	/**
	 * The confirmation request of the DEBIN held by the operation's TEF: the TEF's action code is
	 * the answer, the operation's total and source-account currency are the amount applied.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Request buildConfirmacionRequest(Long idOperacion, Map headerInfo) throws Exception {
		// REQUIRED, because the operation and its TEFs are read through the entity manager. A
		// missing operation becomes the business code DBCDC99, which is the confirmation prefix
		// plus "99".
		Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
		if (operacion == null) {
			throw ExceptionFactory.createBusinessException(SystemsMessagesCodes.makeCOELSACode("DBCDC99"));
		}
		// Only the first TEF is read. An operation with no TEFs makes next() throw
		// NoSuchElementException.
		Tef tef = (Tef) operacion.getTefs().iterator().next();
		String moneda = operacion.getSourceAccount() != null && operacion.getSourceAccount().getCurrency() != null
				? operacion.getSourceAccount().getCurrency().getCode() : null;
		// The total passes through a double: a total of 100 becomes BigDecimal.valueOf(100.0),
		// which is 100.0 and is sent as "100.0".
		BigDecimal importe = operacion.getImporteTotal() != null ? BigDecimal.valueOf(operacion.getImporteTotal().doubleValue()) : null;
		// The TEF field "idDebin" is trimmed and then parsed, so a non-numeric value throws
		// NumberFormatException. No rejection reason is given, so that key is dropped, and the
		// timestamp is the current time.
		return buildConfirmacionRequest(Long.valueOf(tef.getTefField("idDebin").trim()), tef.getTefField("codAccion"), importe, moneda,
				null, new DateUnit(new Date()), headerInfo);
	}

	@Override
	public Request buildConfirmacionRequest(Long idDebin, String respuesta, BigDecimal importeApl, String monedaApl, String motivoRechazo,
			DateUnit fechaHora, Map headerInfo) throws Exception {
		// Only builds the request; nothing is sent here. The timestamp has no zone and uses the
		// server's local time; a null fechaHora means now. Null values are left out by con().
		return new CoelsaRequest("CONFIRMAR_DEBITO").con("id", idDebin).con("respuesta", respuesta)
				.con("importe", importeApl != null ? importeApl.toPlainString() : null).con("moneda", monedaApl)
				.con("motivoRechazo", motivoRechazo)
				.con("fechaHora", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(fechaHora != null ? fechaHora.getDate() : new Date()));
	}

	@Override
	public DebinDTO sendConfirmarDebito(TokenDTO token, Long idDebin, String respuesta, BigDecimal importeApl, String monedaApl,
			Map headerInfo) throws Exception {
		// Builds the request with the current time and no rejection reason, then sends it with the
		// DBCDC prefix. The reply is read as a DEBIN.
		return debin(send(buildConfirmacionRequest(idDebin, respuesta, importeApl, monedaApl, null, new DateUnit(new Date()), headerInfo),
				"DBCDC", headerInfo).getDatos());
	}

	private static TokenDTO token(CoelsaResponse response) {
		TokenDTO token = new TokenDTO();
		token.setToken((String) response.getDatos().get("token"));
		return token;
	}

	/** A DEBIN as the COELSA reply gives it. */
	private static DebinDTO debin(Map datos) {
		DebinDTO debin = new DebinDTO();
		// The id goes through toString, so a numeric id in the reply becomes text. The amount is
		// parsed from its text: a reply value of 1500.5 gives BigDecimal 1500.5.
		debin.setId(datos.get("id") != null ? datos.get("id").toString() : null);
		debin.setCbuVendedor((String) datos.get("cbuVendedor"));
		// The seller's CUIT is read from "vendedor" and the buyer's from "comprador", the same
		// keys crearDebin sends.
		debin.setCuitVendedor((String) datos.get("vendedor"));
		debin.setCuitComprador((String) datos.get("comprador"));
		debin.setImporte(datos.get("importe") != null ? new BigDecimal(datos.get("importe").toString()) : null);
		debin.setMoneda((String) datos.get("moneda"));
		debin.setConcepto((String) datos.get("concepto"));
		debin.setEstado((String) datos.get("estado"));
		return debin;
	}

	private static ListaDebinDTO lista(CoelsaResponse response) {
		ListaDebinDTO lista = new ListaDebinDTO();
		lista.setDebines(new ArrayList<DebinDTO>());
		// A reply without "debines" gives an empty list, not null. Each element must be a Map, or
		// the cast throws.
		if (response.getDatos().get("debines") != null) {
			for (Object debin : (List) response.getDatos().get("debines")) {
				lista.getDebines().add(debin((Map) debin));
			}
		}
		return lista;
	}

	/** The state and date of an adhesion, or the accounts of a buyer or seller, as the COELSA reply gives them. */
	private static ConsultaDebinDTO consulta(CoelsaResponse response) {
		ConsultaDebinDTO consulta = new ConsultaDebinDTO();
		consulta.setEstado((String) response.getDatos().get("estado"));
		consulta.setFecha((String) response.getDatos().get("fecha"));
		// The accounts come from the alias service mapper, applied to the same data map.
		consulta.setCuentas(AdministrarAliasServiceEJB.cuentas(response.getDatos()).getCuentas());
		return consulta;
	}

	/**
	 * Wraps the request in a JSON message whose reply type is CoelsaResponse and sends it with the
	 * caller's header info. It returns the reply only when a reply came back and its code is null
	 * or "00". The casts to CoelsaRequest rely on every caller passing one, as all callers here
	 * do.
	 */
	private CoelsaResponse send(Request request, String prefijoError, Map headerInfo) throws Exception {
		BIJSONMessage message = new BIJSONMessage();
		message.setRequest(request);
		message.setResponseClazz(CoelsaResponse.class);
		BISenderConnector sender = (BISenderConnector) ServiceProvider.getInstance().lookupService(DEBIN_MESSAGE_SENDER);
		CoelsaResponse response = (CoelsaResponse) sender.sendMessage(message, headerInfo);
		// No reply becomes a ServiceException naming the operation, not a business error.
		if (response == null) {
			throw ExceptionFactory.createServiceException("COELSA no respondio " + ((CoelsaRequest) request).getOperacion());
		}
		// A rejection is logged with COELSA's code and text, then mapped. For example, prefix
		// "DBCR" with code "51" gives makeCOELSACode("DBCR51").
		if (response.getCodigo() != null && !CODIGO_OK.equals(response.getCodigo())) {
			logger.error("COELSA rechazo " + ((CoelsaRequest) request).getOperacion() + ": " + response.getCodigo() + " "
					+ response.getDescripcion());
			throw ExceptionFactory.createBusinessException(SystemsMessagesCodes.makeCOELSACode(prefijoError + response.getCodigo()));
		}
		return response;
	}

	/** JSON request to COELSA: the operation and its named values, in the order given. */
	public static class CoelsaRequest implements Request {
		private static final long serialVersionUID = 1L;
		private String operacion;
		/**
		 * Insertion order is what keeps the values in the order the con() calls give them.
		 */
		private Map<String, Object> datos = new LinkedHashMap<String, Object>();

		public CoelsaRequest() {
		}

		CoelsaRequest(String operacion) {
			this.operacion = operacion;
		}

		/**
		 * Null values are skipped, so the key is absent rather than present with a null value.
		 * Returning this lets the calls chain.
		 */
		CoelsaRequest con(String nombre, Object valor) {
			if (valor != null) {
				datos.put(nombre, valor);
			}
			return this;
		}

		public String getOperacion() {
			return operacion;
		}

		public void setOperacion(String operacion) {
			this.operacion = operacion;
		}

		public Map<String, Object> getDatos() {
			return datos;
		}

		public void setDatos(Map<String, Object> datos) {
			this.datos = datos;
		}
	}

	/** JSON answer of COELSA: business code ("00" is success), its text and the returned values. */
	public static class CoelsaResponse implements Response {
		private static final long serialVersionUID = 1L;
		/**
		 * A null code passes send()'s check as success.
		 */
		private String codigo;
		private String descripcion;
		private Map<String, Object> datos;

		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		public String getDescripcion() {
			return descripcion;
		}

		public void setDescripcion(String descripcion) {
			this.descripcion = descripcion;
		}

		public Map<String, Object> getDatos() {
			return datos;
		}

		public void setDatos(Map<String, Object> datos) {
			this.datos = datos;
		}
	}
}
