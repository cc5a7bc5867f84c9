/*
 * Handles outward transfers: account lists for an operator, reference data read from TESIN through
 * stored procedures or ComexService, storage of the transfer record, and its hand-off to the
 * payments BPM through a SOAP client. Most of the flow keys on the operation's first TEF. Its
 * tebiId field points at the stored TransferenciaAlExterior, and sendToBPM writes the BPM instance
 * id into its bpmResult field, which getInstanceId and activation read back. Activation fixes the
 * business date, activates the BPM instance if it is still pending, moves the operation to host
 * processing and renames the temporary files that saveArchivos wrote.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.app.utilities.SQLServerStatement;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.predicate.cuentasoperador.OperatorAccountsPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.transferenciaAlExterior.TransferenciaAlExterior;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tefsdtos.TefTransferenciaAlExteriorDTO;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.comex.tae.AlicuotaTesinDTO;
import coop.bancocredicoop.dto.comex.tae.ClaseDeOperacionTesinDTO;
import coop.bancocredicoop.dto.comex.tae.ConceptoDeBoletoTesinDTO;
import coop.bancocredicoop.dto.comex.tae.RegimenTesinDTO;
import coop.bancocredicoop.dto.comex.tae.SwiftTesinDTO;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;
import coop.bancocredicoop.g3.common.domain.BaseIdResponse;
import coop.bancocredicoop.g3.common.domain.BaseResponse;
import coop.bancocredicoop.gdp.pibi.facade.ClaveCuentaDTO;
import coop.bancocredicoop.gdp.pibi.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.DatosBancoBeneficiarioDTO;
import coop.bancocredicoop.gdp.pibi.facade.DatosBancoIntermediarioDTO;
import coop.bancocredicoop.gdp.pibi.facade.DatosBeneficiarioDTO;
import coop.bancocredicoop.gdp.pibi.facade.GananciasDTO;
import coop.bancocredicoop.gdp.pibi.facade.IvaDTO;
import coop.bancocredicoop.gdp.pibi.facade.PendienteActivacionServiceResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.PibiFacade;
import coop.bancocredicoop.gdp.pibi.facade.PibiFacadeImplService;
import coop.bancocredicoop.gdp.pibi.facade.ResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.ServiceResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.SolicitudPIBI;
import coop.bancocredicoop.xt.dtos.modulos.DivisaDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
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
import javax.xml.namespace.QName;

import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Transferencias al exterior (TEBI): datos de TESIN para armar la solicitud, registro de la
 * transferencia, envio y activacion de la instancia en el BPM de pagos al exterior.
 *
 * @see TransferenciasAlExteriorService
 */
@Stateless
@Remote(TransferenciasAlExteriorService.class)
@Local(TransferenciasAlExteriorServiceLocal.class)
@RemoteBinding(jndiBinding = "TransferenciasAlExteriorServiceEJB/remote")
@LocalBinding(jndiBinding = "TransferenciasAlExteriorServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class TransferenciasAlExteriorServiceEJB extends PersistenceService
		implements TransferenciasAlExteriorService, TransferenciasAlExteriorServiceLocal {

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Container-injected collaborators. pagoAnticipadoEJB supplies the activation checks, and
	 * t24EJB resolves the person id sent to BPM.
	 */
	@EJB
	private OperacionServiceLocal operacionEJB;
	@EJB
	private AdherenteServiceLocal adherenteEJB;
	@EJB
	private ComexServiceLocal comexEJB;
	@EJB
	private PagoAnticipadoServiceLocal pagoAnticipadoEJB;
	@EJB
	private T24ServiceLocal t24EJB;

	private static Logger logger = Logger.getLogger(TransferenciasAlExteriorServiceEJB.class);

	private static String LOG_HEAD = "banca-container-ejb3 - ";

	/**
	 * Folder taken from the system property bi.datos.dir, or /BI_DATOS when it is unset, with
	 * TEBI/ appended. It is read once when the class loads, so changing the property later has no
	 * effect.
	 */
	private static final String CARPETA_ARCHIVOS = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/TEBI/";
	private static final String TIPOLOGIA_ARCHIVO = "tebi";
	/**
	 * Condition codes sent to BPM for Ganancias and IVA, parsed to short: ESTA_GRAVADO when the
	 * DTO flag is true, NO_ESTA_GRAVADO when it is false.
	 */
	private static final String ESTA_GRAVADO = "1";
	private static final String NO_ESTA_GRAVADO = "2";

	// ------------------------------------------------------------------ cuentas

	@Override
	public List getCuentasComexTesin(Long idCliente, Map parametros) throws RemoteException, Exception {
		// The accounts come from the operator whose id is under "operatorId" in parametros;
		// idCliente is only logged. CollectionUtils.filter then removes, in place, the maps the
		// closure rejects.
		List cuentas = getCuentasOperador((Long) parametros.get("operatorId"));
		CollectionUtils.filter(cuentas, new TransferenciasAlExteriorServiceEJBClosure(this));
		logger.debug(LOG_HEAD + "cuentas comex del cliente " + idCliente + ": " + cuentas.size());
		return cuentas;
	}

	@Override
	public Collection getCuentasParaOperarTEBI(Long idCliente, Map parametros) throws RemoteException, Exception {
		// Here idCliente itself is passed as the operator id.
		List cuentas = getCuentasOperador(idCliente);
		// The list is filtered in place, so the returned collection is the same list that
		// getCuentasOperador built.
		CollectionUtils.filter(cuentas, new TransferenciasAlExteriorServiceEJBClosure2(this));
		return cuentas;
	}

	/**
	 * One map per active account of the operator, with the keys the account filters and the
	 * pages read ("id", "type", "number", ...), sorted by id.
	 */
	private List getCuentasOperador(Long operadorId) {
		// A null id or an unknown operator gives an empty list, not an error.
		List cuentas = CollectionFactory.createList();
		if (operadorId == null) {
			return cuentas;
		}
		Operador operador = retrieveByPK(entityManager, Operador.class, operadorId);
		if (operador == null) {
			return cuentas;
		}
		// Only accounts that match the active-accounts predicate become maps.
		Set cuentasOperador = operador.findOperatorAccounts(OperatorAccountsPredicateFactory.makeHasActiveAccounts());
		for (Iterator it = cuentasOperador.iterator(); it.hasNext();) {
			OperatorAccounts cuentaOperador = (OperatorAccounts) it.next();
			Account cuenta = cuentaOperador.getAccount();
			Map cuentaMap = CollectionFactory.createMap();
			cuentaMap.put("id", cuenta.getId());
			cuentaMap.put("type", cuenta.getType());
			cuentaMap.put("number", cuenta.getNumber());
			cuentaMap.put("numeroCuenta", cuenta.getNumeroCuenta());
			cuentaMap.put("description", cuenta.getDescription());
			cuentaMap.put("sucursal", cuenta.getSucursal());
			cuentaMap.put("bank", cuenta.getBank());
			// Holds the currency's business key, or null when the account has no currency.
			cuentaMap.put("currency", cuenta.getCurrency() != null ? cuenta.getCurrency().getBusinessPK() : null);
			cuentaMap.put("readable", cuentaOperador.getIsReadable());
			cuentaMap.put("writable", cuentaOperador.getIsWritable());
			cuentas.add(cuentaMap);
		}
		// The operator's accounts come from a Set, so sorting on the Long under "id" gives callers
		// a fixed order.
		Collections.sort(cuentas, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Long) ((Map) o1).get("id")).compareTo((Long) ((Map) o2).get("id"));
			}
		});
		return cuentas;
	}

	// ------------------------------------------------------------------ datos TESIN

	/**
	 * The TESIN currencies less ids 12 and 80 and the agreement (convenio) currencies; the TESIN
	 * currency list carries no agreement flag, so only the two ids are dropped today.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getDivisasTesin(Map parametros) throws RemoteException, Exception {
		List divisas = CollectionFactory.createList();
		List divisasTesin = comexEJB.getDivisasTesin();
		if (divisasTesin != null) {
			for (Iterator it = divisasTesin.iterator(); it.hasNext();) {
				Map divisaMap = (Map) it.next();
				DivisaDto divisa = new DivisaDto();
				// codDivisa must be present and numeric once trimmed, or Long.valueOf throws. Name
				// and SWIFT code are copied as trimmed text.
				divisa.setId(Long.valueOf(divisaMap.get("codDivisa").toString().trim()));
				divisa.setNombre(toText(divisaMap.get("desDivisa")));
				divisa.setSwiftCode(toText(divisaMap.get("codSwift")));
				divisas.add(divisa);
			}
		}
		CollectionUtils.filter(divisas, new TransferenciasAlExteriorServiceEJBClosure5(this));
		return divisas;
	}

	/**
	 * Converts importe (third argument) from the first currency into the second through the TESIN
	 * converter; 0 when TESIN returns no row.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Double getCotizacionDivisasTesin(String divisaOrigen, String divisaDestino, String importe, Map parametros)
			throws RemoteException, Exception {
		// Each string argument is trimmed before the call, so none of them may be null.
		return comexEJB.getCotizacionDivisasTesin(divisaOrigen.trim(), divisaDestino.trim(), importe.trim());
	}

	/**
	 * The client's TESIN operations (class, number, currency, amount, due date), as maps.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getDatosOperacionesTesin(Long idCliente, Map parametros) throws RemoteException, Exception {
		SQLServerStatement sttmt = null;
		try {
			sttmt = new SQLServerStatement("{call usp_bi_operaciones_cliente(?)}");
			// idCliente is unboxed, so it must not be null.
			sttmt.setLong(1, idCliente.longValue());
			// The two arrays pair up by position: column Clase goes under key clase, Operacion
			// under nroOperacion, and so on to FechaVto under fechaVencimiento.
			String[] mapKeys = {"clase", "nroOperacion", "idMoneda", "moneda", "importe", "fechaVencimiento"};
			String[] resultKeys = {"Clase", "Operacion", "Divisa", "DesDivisa", "Importe", "FechaVto"};
			return sttmt.executeQueryToList(mapKeys, resultKeys);
		} catch (Exception e) {
			// Any failure is logged and turned into a ProgramException; the finally block closes
			// the statement on both paths.
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Error en la Busqueda de las operaciones en TESIN", e);
		} finally {
			if (sttmt != null) {
				sttmt.close();
			}
		}
	}

	/**
	 * The TESIN operation classes, sorted by description.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getClasesDeOperacionesTesin(Map parametros) throws RemoteException, Exception {
		SQLServerStatement sttmt = null;
		try {
			sttmt = new SQLServerStatement("{call usp_bi_clasesoperacion()}");
			String[] mapKeys = {"id", "descripcion"};
			String[] resultKeys = {"Clase", "DesClase"};
			// Rows arrive as maps under the keys id and descripcion and are then copied into DTOs
			// with their values trimmed.
			List result = sttmt.executeQueryToList(mapKeys, resultKeys);
			List<ClaseDeOperacionTesinDTO> clases = CollectionFactory.createList();
			for (Iterator it = result.iterator(); it.hasNext();) {
				Map claseMap = (Map) it.next();
				ClaseDeOperacionTesinDTO clase = new ClaseDeOperacionTesinDTO();
				clase.setId(toText(claseMap.get("id")));
				clase.setDescripcion(toText(claseMap.get("descripcion")));
				clases.add(clase);
			}
			// The comparator orders the DTO list in place before it is returned.
			Collections.sort(clases, new TransferenciasAlExteriorServiceEJBClosure6(this));
			return clases;
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Error en la Busqueda de las clases de operacion en TESIN", e);
		} finally {
			if (sttmt != null) {
				sttmt.close();
			}
		}
	}

	/**
	 * The TESIN ticket concepts for a transfer destination, sorted by BCRA code.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getConceptosPorDestinoTransferenciaTesin(String destino, Map parametros) throws RemoteException, Exception {
		SQLServerStatement sttmt = null;
		try {
			sttmt = new SQLServerStatement("{call usp_bi_conceptos_destino(?)}");
			sttmt.setString(1, destino);
			String[] mapKeys = {"id", "codBCRA", "nombre"};
			String[] resultKeys = {"Codigo", "CodBCRA", "Descripcion"};
			// Codigo, CodBCRA and Descripcion land under id, codBCRA and nombre, then become
			// trimmed DTO fields.
			List result = sttmt.executeQueryToList(mapKeys, resultKeys);
			List<ConceptoDeBoletoTesinDTO> conceptos = CollectionFactory.createList();
			for (Iterator it = result.iterator(); it.hasNext();) {
				Map conceptoMap = (Map) it.next();
				ConceptoDeBoletoTesinDTO concepto = new ConceptoDeBoletoTesinDTO();
				concepto.setId(toText(conceptoMap.get("id")));
				concepto.setCodBCRA(toText(conceptoMap.get("codBCRA")));
				concepto.setNombre(toText(conceptoMap.get("nombre")));
				conceptos.add(concepto);
			}
			Collections.sort(conceptos, new TransferenciasAlExteriorServiceEJBClosure7(this));
			return conceptos;
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Error en la Busqueda de los conceptos en TESIN", e);
		} finally {
			if (sttmt != null) {
				sttmt.close();
			}
		}
	}

	/**
	 * The SWIFT data of a country from the TESIN country list; null when the country is unknown
	 * or has no SWIFT code.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public SwiftTesinDTO getCodigoSwiftTesin(String codigoPais, Map parametros) throws RemoteException, Exception {
		// Linear scan of the TESIN country list. The argument and codPais are both trimmed before
		// comparing, so surrounding spaces on either side do not stop a match.
		List paises = comexEJB.getPaisesTesin();
		if (paises == null || codigoPais == null) {
			return null;
		}
		for (Iterator it = paises.iterator(); it.hasNext();) {
			Map pais = (Map) it.next();
			// The first matching country decides: a blank SWIFT code gives null, even if a later
			// row repeats the same country.
			if (codigoPais.trim().equals(toText(pais.get("codPais")))) {
				if (StringUtils.isEmpty(toText(pais.get("codSwift")))) {
					return null;
				}
				SwiftTesinDTO swift = new SwiftTesinDTO();
				swift.setCodigoPais(codigoPais.trim());
				swift.setCodigoSwift(toText(pais.get("codSwift")));
				return swift;
			}
		}
		return null;
	}

	/**
	 * The tax regimes (with their rates) for a tax and a country: one RegimenTesinDTO per regime,
	 * holding its AlicuotaTesinDTO list.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getRegimenesAlicuotasTesin(long idImpuesto, long idPais, Map parametros) throws RemoteException, Exception {
		SQLServerStatement sttmt = null;
		try {
			sttmt = new SQLServerStatement("{call usp_bi_regimenes_alicuotas(?, ?)}");
			sttmt.setLong(1, idImpuesto);
			sttmt.setLong(2, idPais);
			String[] mapKeys = {"idRegimen", "regimen", "idAlicuota", "tasaConAcrecentamiento", "tasaSinAcrecentamiento", "cdi"};
			String[] resultKeys = {"IdRegimen", "DesRegimen", "IdAlicuota", "TasaConAcrec", "TasaSinAcrec", "CDI"};
			List result = sttmt.executeQueryToList(mapKeys, resultKeys);
			// Rows come flat, one per rate. The LinkedHashMap groups them by regime id and keeps
			// regimes in order of first appearance. Rows (R1,A1), (R1,A2), (R2,A3) give two
			// regimes: R1 holding A1 and A2, and R2 holding A3.
			Map<String, RegimenTesinDTO> regimenes = new java.util.LinkedHashMap<String, RegimenTesinDTO>();
			for (Iterator it = result.iterator(); it.hasNext();) {
				Map fila = (Map) it.next();
				String idRegimen = toText(fila.get("idRegimen"));
				RegimenTesinDTO regimen = regimenes.get(idRegimen);
				if (regimen == null) {
					regimen = new RegimenTesinDTO();
					regimen.setId(idRegimen);
					regimen.setNombre(toText(fila.get("regimen")));
					regimen.setAlicuotas(CollectionFactory.createList());
					regimenes.put(idRegimen, regimen);
				}
				AlicuotaTesinDTO alicuota = new AlicuotaTesinDTO();
				alicuota.setId(toText(fila.get("idAlicuota")));
				// The regime id is parsed back into a Long for each rate, so it must be numeric.
				alicuota.setRegimenId(Long.valueOf(idRegimen));
				alicuota.setPais(Long.valueOf(idPais));
				alicuota.setTasaConAcrecentamiento(toDouble(fila.get("tasaConAcrecentamiento")));
				alicuota.setTasaSinAcrecentamiento(toDouble(fila.get("tasaSinAcrecentamiento")));
				// cdi is true when the column reads "1" or "true" in any case; anything else, null
				// included, gives false.
				alicuota.setCdi(Boolean.valueOf("1".equals(toText(fila.get("cdi"))) || "true".equalsIgnoreCase(toText(fila.get("cdi")))));
				regimen.getAlicuotas().add(alicuota);
			}
			List lista = CollectionFactory.createList();
			lista.addAll(regimenes.values());
			return lista;
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Error en la Busqueda de regimenes y alicuotas en TESIN", e);
		} finally {
			if (sttmt != null) {
				sttmt.close();
			}
		}
	}

	// ------------------------------------------------------------------ registro

	@Override
	public Long guardarTransferenciaAlExterior(TransferenciaAlExteriorDTO transferencia, Operacion operacion, Map parametros)
			throws Exception {
		logger.debug(LOG_HEAD + "guardarTransferenciaAlExterior operacion=" + operacion.getId());
		// With no idBanca the operation id is written into the caller's DTO, so the DTO is changed
		// before the store.
		if (transferencia.getIdBanca() == null) {
			transferencia.setIdBanca(operacion.getId());
		}
		return storeTransferenciaAlExterior(transferencia, operacion, parametros);
	}

	@Override
	public Long storeTransferenciaAlExterior(TransferenciaAlExteriorDTO dto, Operacion operacion, Map parametros) throws Exception {
		try {
			TransferenciaAlExterior tebi = new TransferenciaAlExterior();
			// The entity repeats the same fallback, so idBanca is never left empty when the
			// operation has an id.
			tebi.setIdBanca(dto.getIdBanca() != null ? dto.getIdBanca() : operacion.getId());
			tebi.setIdCuenta(dto.getIdCuenta());
			tebi.setIdCuentaDivisa(dto.getIdCuentaDivisa());
			tebi.setDivisaSolicitud(dto.getDivisaSolicitud());
			tebi.setImporteSolicitud(dto.getImporteSolicitud());
			tebi.setFechaEmbarque(dto.getFechaEmbarque());
			tebi.setClaseOperacion(dto.getClaseOperacion());
			tebi.setCodigoConcepto(dto.getCodigoConcepto());
			tebi.setNumeroDeclaracionJuradaAFIP(dto.getNumeroDeclaracionJuradaAFIP());
			tebi.setInteres(dto.getInteres());
			tebi.setMontoInteres(dto.getMontoInteres());
			tebi.setImporteEquivalente(dto.getImporteEquivalente());
			tebi.setDeduceDebita(dto.getDeduceDebita());
			tebi.setConvenioDobleImposicion(dto.getConvenioDobleImposicion());
			tebi.setNroIdentificacionFiscal(dto.getNroIdentificacionFiscal());
			tebi.setIdRegimen(dto.getIdRegimen());
			tebi.setIdAlicuota(dto.getIdAlicuota());
			tebi.setBaseImponibleGanancias(dto.getBaseImponibleGanancias());
			tebi.setImporteGanancias(dto.getImporteGanancias());
			tebi.setFechaNacimientoOConsSociedad(dto.getFechaNacimientoOConsSociedad());
			tebi.setPaisNacimientoOConsSociedad(dto.getPaisNacimientoOConsSociedad());
			tebi.setArchPagoGanancias(dto.getArchPagoGanancias());
			tebi.setPaisBeneficiarioGanancias(dto.getPaisBeneficiarioGanancias());
			tebi.setDenominacionBeneficiarioGanancias(dto.getDenominacionBeneficiarioGanancias());
			tebi.setDomicilioBeneficiarioGanancias(dto.getDomicilioBeneficiarioGanancias());
			tebi.setLocalidadBeneficiarioGanancias(dto.getLocalidadBeneficiarioGanancias());
			tebi.setTributaImpuestoValorAgregado(dto.getTributaImpuestoValorAgregado());
			tebi.setAlicuotaIva(dto.getAlicuotaIva());
			tebi.setBaseImponibleIva(dto.getBaseImponibleIva());
			tebi.setImporteIva(dto.getImporteIva());
			tebi.setTieneCobroExterior(dto.getTieneCobroExterior());
			tebi.setNumeroCuentaIbanBeneficiario(dto.getNumeroCuentaIbanBeneficiario());
			tebi.setDenominacionBeneficiario(dto.getDenominacionBeneficiario());
			tebi.setDomicilioBeneficiario(dto.getDomicilioBeneficiario());
			tebi.setCiudadBeneficiario(dto.getCiudadBeneficiario());
			tebi.setPaisBeneficiario(dto.getPaisBeneficiario());
			tebi.setCodigoSwiftBancoBeneficiario(dto.getCodigoSwiftBancoBeneficiario());
			tebi.setNombreBancoBeneficiario(dto.getNombreBancoBeneficiario());
			tebi.setDomicilioBancoBeneficiario(dto.getDomicilioBancoBeneficiario());
			tebi.setCiudadBancoBeneficiario(dto.getCiudadBancoBeneficiario());
			tebi.setPaisBancoBeneficiario(dto.getPaisBancoBeneficiario());
			tebi.setBranchBancoBeneficiario(dto.getBranchBancoBeneficiario());
			tebi.setCuentaBancoIntermediario(dto.getCuentaBancoIntermediario());
			tebi.setAbaRoutingBancoBeneficiario(dto.getAbaRoutingBancoBeneficiario());
			tebi.setCodigoSwiftBancoIntermediario(dto.getCodigoSwiftBancoIntermediario());
			tebi.setNombreBancoIntermediario(dto.getNombreBancoIntermediario());
			tebi.setCiudadBancoIntermediario(dto.getCiudadBancoIntermediario());
			tebi.setPaisBancoIntermediario(dto.getPaisBancoIntermediario());
			tebi.setAbaRoutingBancoIntermediario(dto.getAbaRoutingBancoIntermediario());
			tebi.setGastosACargoDe(dto.getGastosACargoDe());
			tebi.setOpcionElegida(dto.getOpcionElegida());
			// A set idCorredor wins over the text field, e.g. idCorredor 5 is stored as "5".
			tebi.setCorredor(dto.getIdCorredor() != null ? dto.getIdCorredor().toString() : dto.getCorredor());
			persist(entityManager, tebi);
			// The id is read straight after persist, so it must already be assigned by then.
			return tebi.getId();
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Error al guardar la transferencia al exterior de la operacion " + operacion.getId(), e);
			// The cause is logged with the operation id and rethrown unchanged.
			throw e;
		}
	}

	@Override
	public TransferenciaAlExteriorDTO searchTransferenciaAlExterior(Long tebiId, Adherente adherente) throws Exception {
		TransferenciaAlExterior tebi = retrieveByPK(entityManager, TransferenciaAlExterior.class, tebiId);
		// An unknown id gives null rather than an exception.
		if (tebi == null) {
			return null;
		}
		TransferenciaAlExteriorDTO dto = new TransferenciaAlExteriorDTO();
		dto.setIdBanca(tebi.getIdBanca());
		dto.setIdCuenta(tebi.getIdCuenta());
		dto.setIdCuentaDivisa(tebi.getIdCuentaDivisa());
		dto.setDivisaSolicitud(tebi.getDivisaSolicitud());
		dto.setImporteSolicitud(tebi.getImporteSolicitud());
		dto.setFechaEmbarque(tebi.getFechaEmbarque());
		dto.setClaseOperacion(tebi.getClaseOperacion());
		dto.setCodigoConcepto(tebi.getCodigoConcepto());
		dto.setNumeroDeclaracionJuradaAFIP(tebi.getNumeroDeclaracionJuradaAFIP());
		dto.setInteres(tebi.getInteres());
		dto.setMontoInteres(tebi.getMontoInteres());
		dto.setImporteEquivalente(tebi.getImporteEquivalente());
		dto.setDeduceDebita(tebi.getDeduceDebita());
		dto.setConvenioDobleImposicion(tebi.getConvenioDobleImposicion());
		dto.setNroIdentificacionFiscal(tebi.getNroIdentificacionFiscal());
		dto.setIdRegimen(tebi.getIdRegimen());
		dto.setIdAlicuota(tebi.getIdAlicuota());
		dto.setBaseImponibleGanancias(tebi.getBaseImponibleGanancias());
		dto.setImporteGanancias(tebi.getImporteGanancias());
		dto.setFechaNacimientoOConsSociedad(tebi.getFechaNacimientoOConsSociedad());
		dto.setPaisNacimientoOConsSociedad(tebi.getPaisNacimientoOConsSociedad());
		dto.setArchPagoGanancias(tebi.getArchPagoGanancias());
		dto.setPaisBeneficiarioGanancias(tebi.getPaisBeneficiarioGanancias());
		dto.setDenominacionBeneficiarioGanancias(tebi.getDenominacionBeneficiarioGanancias());
		dto.setDomicilioBeneficiarioGanancias(tebi.getDomicilioBeneficiarioGanancias());
		dto.setLocalidadBeneficiarioGanancias(tebi.getLocalidadBeneficiarioGanancias());
		dto.setTributaImpuestoValorAgregado(tebi.getTributaImpuestoValorAgregado());
		dto.setAlicuotaIva(tebi.getAlicuotaIva());
		dto.setBaseImponibleIva(tebi.getBaseImponibleIva());
		dto.setImporteIva(tebi.getImporteIva());
		dto.setTieneCobroExterior(tebi.getTieneCobroExterior());
		dto.setNumeroCuentaIbanBeneficiario(tebi.getNumeroCuentaIbanBeneficiario());
		dto.setDenominacionBeneficiario(tebi.getDenominacionBeneficiario());
		dto.setDomicilioBeneficiario(tebi.getDomicilioBeneficiario());
		dto.setCiudadBeneficiario(tebi.getCiudadBeneficiario());
		dto.setPaisBeneficiario(tebi.getPaisBeneficiario());
		dto.setCodigoSwiftBancoBeneficiario(tebi.getCodigoSwiftBancoBeneficiario());
		dto.setNombreBancoBeneficiario(tebi.getNombreBancoBeneficiario());
		dto.setDomicilioBancoBeneficiario(tebi.getDomicilioBancoBeneficiario());
		dto.setCiudadBancoBeneficiario(tebi.getCiudadBancoBeneficiario());
		dto.setPaisBancoBeneficiario(tebi.getPaisBancoBeneficiario());
		dto.setBranchBancoBeneficiario(tebi.getBranchBancoBeneficiario());
		dto.setCuentaBancoIntermediario(tebi.getCuentaBancoIntermediario());
		dto.setAbaRoutingBancoBeneficiario(tebi.getAbaRoutingBancoBeneficiario());
		dto.setCodigoSwiftBancoIntermediario(tebi.getCodigoSwiftBancoIntermediario());
		dto.setNombreBancoIntermediario(tebi.getNombreBancoIntermediario());
		dto.setCiudadBancoIntermediario(tebi.getCiudadBancoIntermediario());
		dto.setPaisBancoIntermediario(tebi.getPaisBancoIntermediario());
		dto.setAbaRoutingBancoIntermediario(tebi.getAbaRoutingBancoIntermediario());
		dto.setGastosACargoDe(tebi.getGastosACargoDe());
		dto.setOpcionElegida(tebi.getOpcionElegida());
		dto.setCorredor(tebi.getCorredor());
		// The adherent's document data, as text, are used by saveArchivos for file names and by
		// convertirTEBIaBPM to look up the person in T24 when no idPersona is set.
		if (adherente != null) {
			dto.setNroAdherente(adherente.getId() != null ? adherente.getId().toString() : null);
			dto.setAdherenteTipoDoc(adherente.getTipoDoc() != null ? adherente.getTipoDoc().getBusinessPK().toString() : null);
			dto.setAdherenteNroDoc(adherente.getNroDoc());
			dto.setAdherenteEmisorDoc(adherente.getProvDoc() != null ? adherente.getProvDoc().getBusinessPK().toString() : null);
		}
		return dto;
	}

	@Override
	public TransferenciaAlExteriorDTO searchTransferenciaAlExteriorByOperationId(Long idOperacion) throws Exception {
		try {
			Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
			// The operation must exist and have at least one TEF whose tebiId parses as a Long.
			// Otherwise the exception is logged and rethrown below.
			Tef tef = (Tef) operacion.getTefs().iterator().next();
			Long tebiId = Long.valueOf(operacionEJB.getTefField(tef, "tebiId"));
			Adherente adherente = adherenteEJB.getAdherente(operacion.getAdherenteId());
			TransferenciaAlExteriorDTO dto = searchTransferenciaAlExterior(tebiId, adherente);
			// Account, currency, amount, business date and the T24 person come from the operation.
			if (dto != null) {
				// These values come from the operation and T24, not from the stored transfer, and
				// are only set when the transfer was found.
				dto.setIdPersona(t24EJB.getIdPersonaT24(operacion.getAdherenteId()));
				dto.setTipoCuenta(operacion.getSourceAccount().getDescription());
				dto.setNroCuenta(operacion.getSourceAccount().getNumeroCuenta());
				dto.setMonedaOperacion(tef.getTefField("moneda"));
				dto.setMontoOperacion(operacion.getImporteTotal());
				dto.setFechaNegocio(operacion.getFechaNegocio());
			}
			return dto;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Error al recuperar la transferencia al exterior de la operacion id=" + idOperacion, e);
			throw e;
		}
	}

	// ------------------------------------------------------------------ BPM

	@Override
	public Long sendToBPM(TransferenciaAlExteriorDTO transferencia, Operacion operacion, Map parametros) throws Exception {
		logger.debug(LOG_HEAD + "sendToBPM parametros = [" + transferencia + "]");
		// The request is built before the try block, so a conversion failure propagates without
		// cancelling the operation.
		SolicitudPIBI solicitud = convertirTEBIaBPM(transferencia, operacion);
		try {
			// Up to three attempts, one second apart, while GP answers with its error flag. A
			// non-error answer returns at once, even with a null or zero instance, but only a
			// non-zero id is written into the first TEF's bpmResult.
			for (int intento = 0; intento < 3; intento++) {
				CrearInstanciaServiceResponseDTO respuesta = getPibiService().crearInstancia(solicitud);
				if (!respuesta.getResponse().isError()) {
					Long instancia = respuesta.getIdInstancia();
					if (instancia != null && instancia.longValue() != 0) {
						Tef tef = (Tef) operacion.getTefs().iterator().next();
						operacionEJB.actualizarTEF(tef, "bpmResult", instancia.toString());
					}
					return instancia;
				}
				Thread.sleep(1000);
			}
			// Reached after three error answers. Like any exception thrown inside the loop, it
			// goes to the catch below.
			throw ExceptionFactory.createServiceException("Error al intentar crearInstancia, GP responde con error");
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Error al enviar la transferencia al exterior a BPM", e);
			EstadoOperacion ultimoEstado = retrieveByPK(entityManager, EstadoOperacion.class, operacion.getUltimoEstadoId());
			operacionEJB.cancelarOperacion(operacion, ultimoEstado.getOperadorInvolucrado(),
					"No se pudo enviar correctamente la transferencia al exterior", parametros);
			throw ExceptionFactory.createServiceException("errors.transferencia.exterior.instancia.bpm");
		}
	}

	private SolicitudPIBI convertirTEBIaBPM(TransferenciaAlExteriorDTO dto, Operacion operacion) throws Exception {
		SolicitudPIBI solicitud = new SolicitudPIBI();
		solicitud.setIdOperacionBanca(operacion.getId());
		// The person id comes from the DTO or, failing that, from T24 by document type, number and
		// issuer, all three of which must then parse as numbers. With neither, no person is set.
		if (dto.getIdPersona() != null) {
			solicitud.setIdPersona(dto.getIdPersona());
		} else if (!StringUtils.isEmpty(dto.getAdherenteNroDoc())) {
			DatosBasicosDTO datosBasicos = t24EJB.getDatosBasicos(new Integer(dto.getAdherenteTipoDoc()),
					new Long(dto.getAdherenteNroDoc()), new Integer(dto.getAdherenteEmisorDoc()));
			solicitud.setIdPersona(datosBasicos.getIdPersona());
		}

		Account cuenta = operacion.getSourceAccount();
		// Bank, branch and account number are parsed from trimmed text into short and int, so
		// non-numeric values throw here. With no source account the request carries no account key
		// and no reference branch.
		if (cuenta != null) {
			ClaveCuentaDTO claveCuenta = new ClaveCuentaDTO();
			claveCuenta.setBanco(Short.parseShort(cuenta.getBank().trim()));
			claveCuenta.setFilial(Short.parseShort(cuenta.getSucursal().trim()));
			if (cuenta.getCurrency() != null) {
				claveCuenta.setMoneda(cuenta.getCurrency().getBusinessPK().shortValue());
			}
			claveCuenta.setNumeroCuenta(Integer.parseInt(cuenta.getNumber().trim()));
			claveCuenta.setTipoCuenta(cuenta.getType());
			solicitud.setCuenta(claveCuenta);
			solicitud.setSucursalReferencia(Short.parseShort(cuenta.getSucursal().trim()));
		}

		DatosBeneficiarioDTO beneficiario = new DatosBeneficiarioDTO();
		beneficiario.setCiudad(dto.getCiudadBeneficiario());
		beneficiario.setDenominacion(dto.getDenominacionBeneficiario());
		beneficiario.setDomicilio(dto.getDomicilioBeneficiario());
		beneficiario.setIban(dto.getNumeroCuentaIbanBeneficiario());
		if (dto.getPaisBeneficiario() != null) {
			beneficiario.setPais(dto.getPaisBeneficiario().shortValue());
		}
		solicitud.setDatosBeneficiario(beneficiario);

		DatosBancoBeneficiarioDTO bancoBeneficiario = new DatosBancoBeneficiarioDTO();
		bancoBeneficiario.setCiudad(dto.getCiudadBancoBeneficiario());
		bancoBeneficiario.setCodigoSwift(dto.getCodigoSwiftBancoBeneficiario());
		bancoBeneficiario.setDomicilio(dto.getDomicilioBancoBeneficiario());
		bancoBeneficiario.setNombre(dto.getNombreBancoBeneficiario());
		bancoBeneficiario.setCuentaBancoIntermediario(dto.getCuentaBancoIntermediario());
		if (dto.getPaisBancoBeneficiario() != null) {
			bancoBeneficiario.setPais(dto.getPaisBancoBeneficiario().shortValue());
		}
		solicitud.setDatosBancoBeneficiario(bancoBeneficiario);

		DatosBancoIntermediarioDTO bancoIntermediario = new DatosBancoIntermediarioDTO();
		bancoIntermediario.setCodigoSwift(dto.getCodigoSwiftBancoIntermediario());
		bancoIntermediario.setNombreBanco(dto.getNombreBancoIntermediario());
		solicitud.setDatosBancoIntermediario(bancoIntermediario);

		if (dto.getDivisaSolicitud() != null) {
			solicitud.setDivisa(dto.getDivisaSolicitud().shortValue());
		}
		solicitud.setMonto(dto.getImporteSolicitud());
		// Interest is sent only when the flag is exactly TRUE; null or false leaves it unset.
		if (Boolean.TRUE.equals(dto.getInteres())) {
			solicitud.setInteresOperacion(dto.getMontoInteres());
		}
		if (dto.getFechaEmbarque() != null) {
			Calendar fechaEmbarque = Calendar.getInstance();
			fechaEmbarque.setTime(dto.getFechaEmbarque());
			solicitud.setFechaEntregaMercaderia(fechaEmbarque);
		}
		solicitud.setConcepto(dto.getCodigoConcepto());

		// The Ganancias block is sent only when the DTO states whether the transfer is taxed. The
		// rate is importe * 100 / base, e.g. 35 on a base of 1000 gives 3.5. A zero or missing
		// base leaves the rate unset.
		if (dto.getTributaImpuestoGanancias() != null) {
			GananciasDTO ganancias = new GananciasDTO();
			ganancias.setCondicionGanancias(Short.parseShort(dto.getTributaImpuestoGanancias().booleanValue() ? ESTA_GRAVADO : NO_ESTA_GRAVADO));
			ganancias.setNifGanancias(dto.getNroIdentificacionFiscal());
			if (dto.getBaseImponibleGanancias() != null && dto.getImporteGanancias() != null
					&& dto.getBaseImponibleGanancias().doubleValue() != 0) {
				ganancias.setAlicuotaGanancias(dto.getImporteGanancias() * 100 / dto.getBaseImponibleGanancias());
			}
			solicitud.setGanancias(ganancias);
		}
		// The IVA condition is always sent when stated, but the rate only when the transfer is
		// taxed.
		if (dto.getTributaImpuestoValorAgregado() != null) {
			IvaDTO iva = new IvaDTO();
			iva.setCondicionIVA(Short.parseShort(dto.getTributaImpuestoValorAgregado().booleanValue() ? ESTA_GRAVADO : NO_ESTA_GRAVADO));
			if (dto.getTributaImpuestoValorAgregado().booleanValue()) {
				iva.setAlicuotaIVA(dto.getAlicuotaIva());
			}
			solicitud.setIva(iva);
		}
		solicitud.setPresentaConvenio(dto.getConvenioDobleImposicion());
		// Charges bearer, chosen option and broker travel as shorts, and only when present.
		if (dto.getGastosACargoDe() != null) {
			solicitud.setCorresponsal(dto.getGastosACargoDe().shortValue());
		}
		if (dto.getOpcionElegida() != null) {
			solicitud.setOportunidad(dto.getOpcionElegida().shortValue());
		}
		if (dto.getIdCorredor() != null) {
			solicitud.setCorredorOportunidad(dto.getIdCorredor().shortValue());
		}
		return solicitud;
	}

	/**
	 * The BPM instance of the operation, read from the TEF field written by sendToBPM; a
	 * BusinessException when the operation has none.
	 */
	@Override
	public BaseIdResponse getInstanceId(Long idOperacion) throws Exception {
		Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
		Tef tef = (Tef) operacion.getTefs().iterator().next();
		// Reads the id that sendToBPM stored. An empty value means no instance was recorded, and a
		// non-numeric one fails in Long.valueOf below.
		String instancia = operacionEJB.getTefField(tef, "bpmResult");
		if (StringUtils.isEmpty(instancia)) {
			throw ExceptionFactory.createBusinessException("errors.transferencia.exterior.instancia.bpm");
		}
		logger.info(LOG_HEAD + "BPM instance para operacion " + idOperacion + " " + instancia);
		BaseIdResponse response = new BaseIdResponse();
		response.setId(Long.valueOf(instancia.trim()));
		return response;
	}

	/**
	 * Activates (or rejects) the BPM instance; a ServiceException when GP answers with an error.
	 */
	@Override
	public BaseResponse activarInstanciaBPM(Long instancia, Boolean activar) throws Exception {
		// A null answer or a missing response counts as an error, the same as an explicit error
		// flag; the message includes GP's mensaje when there is one.
		ServiceResponseDTO respuesta = getPibiService().activarInstancia(instancia, activar);
		ResponseDTO response = respuesta != null ? respuesta.getResponse() : null;
		if (response == null || response.isError()) {
			throw ExceptionFactory.createServiceException("Error al activar la instancia BPM " + instancia + ": "
					+ (response != null ? response.getMensaje() : null));
		}
		return new BaseResponse();
	}

	private boolean isPendienteDeActivacion(Long instancia) throws Exception {
		PendienteActivacionServiceResponseDTO pendiente = getPibiService().isPendienteDeActivacion(instancia);
		// A null answer raises a BusinessException; otherwise the pending flag is returned as it
		// is.
		if (pendiente == null) {
			throw ExceptionFactory.createBusinessException("Error al consultar si la instancia esta pendiente de activacion: ");
		}
		return pendiente.isPendiente();
	}

	/**
	 * A new service and port are built on every call from the generated WSDL location. Logging is
	 * attached to each port: pretty-printed logging for incoming messages, BancaLoggingInterceptor
	 * for outgoing ones, plus SAAJOutInterceptor on the out chain.
	 */
	private PibiFacade getPibiService() {
		URL wsdlURL = PibiFacadeImplService.WSDL_LOCATION;
		QName serviceName = PibiFacadeImplService.SERVICE;
		PibiFacade port = new PibiFacadeImplService(wsdlURL, serviceName).getPibiFacadeImplPort();
		Client client = ClientProxy.getClient(port);
		client.getOutInterceptors().add(new SAAJOutInterceptor());
		LoggingInInterceptor logIn = new LoggingInInterceptor();
		logIn.setPrettyLogging(true);
		client.getInInterceptors().add(logIn);
		BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
		logOut.setPrettyLogging(true);
		client.getOutInterceptors().add(logOut);
		return port;
	}

	// ------------------------------------------------------------------ activacion

	@Override
	public String validarActivacion(Operacion operacion, Map parametros) throws Exception {
		// Maps the numeric result of the anticipated-payment check to a message key. Any other
		// code means no error and gives an empty string.
		switch (pagoAnticipadoEJB.validarActivacion(operacion, parametros)) {
		case 1:
			return "errors.orden.pago.activacion.fuera.horario";
		case 2:
			return "operation.anticipatedPayment.userError";
		case 3:
			return "operation.anticipatedPayment.ctasBloqError";
		case 4:
			return "operation.anticipatedPayment.sinCtaCteError";
		default:
			return "";
		}
	}

	@Override
	public void activarOperacionTransferenciaAlExteriorByIdOPeracionIdOperador(Map parametros, Long idOperacion, Long idOperador)
			throws Exception {
		// One day in milliseconds, 86,400,000. The product fits in an int, so the int arithmetic
		// does not overflow before widening to long.
		final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
		try {
			// Both services are looked up by JNDI name on each call rather than injected.
			OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
					.getEJBInstanceByName("OperacionSettingsServiceEJB/local");
			OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance()
					.getEJBInstanceByName("OperationUtilitiesServiceEJB/local");

			Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
			Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
			Tef tef = (Tef) operacion.getTefs().iterator().next();

			// Business date: the creation of the most advanced state, moved to the next working
			// day when it falls outside the operation type's hours.
			EstadoOperacion estado = operacionSettingsEJB.getMostAdvancedOperationState(operacion);
			Calendar fechaNegocio = Calendar.getInstance();
			fechaNegocio.setTime(estado.getFechaCreacion());
			// A state created outside the operation type's hours or on a non-working day is
			// replaced by what getFirstWorkableDay returns for the moment one day later. A valid
			// time on a working day is kept as it is.
			if (!operacion.getTipoOperacion().horarioValido(fechaNegocio)
					|| !operationUtilitiesEJB.isWorkableDay(fechaNegocio.getTime())) {
				fechaNegocio.setTime(operationUtilitiesEJB.getFirstWorkableDay(
						new java.util.Date(fechaNegocio.getTimeInMillis() + ONE_DAY_MILLIS)));
			}

			// bpmResult must hold a number, as written by sendToBPM; an empty value fails here and
			// the whole activation is rethrown.
			Long instancia = Long.valueOf(operacionEJB.getTefField(tef, "bpmResult"));
			// Only a pending instance is activated; one already active goes straight to the date
			// and state update. Activation is tried up to three times with no pause, and the last
			// error is kept for the log.
			if (isPendienteDeActivacion(instancia)) {
				Exception ultimoError = null;
				boolean activada = false;
				for (int i = 0; i < 3 && !activada; i++) {
					try {
						activarInstanciaBPM(instancia, Boolean.TRUE);
						activada = true;
					} catch (Exception e) {
						logger.error(e);
						ultimoError = e;
					}
				}
				if (!activada) {
					logger.error(LOG_HEAD + "No se activo la instancia " + instancia, ultimoError);
					throw ExceptionFactory.createBusinessException("errors.transferencia.exterior.instancia.bpm");
				}
			}

			// Payment date and business date both take the computed day, converted to
			// java.sql.Date, before the state moves to processing by host.
			operacion.setPaymentDate(new java.sql.Date(fechaNegocio.getTimeInMillis()));
			operacion.setFechaNegocio(new java.sql.Date(fechaNegocio.getTimeInMillis()));
			store(entityManager, operacion);
			operacionSettingsEJB.setOperationStateInProcessingByHost(operacion, operador, "", parametros);

			// The same formatted day is passed as both fechaHabil and fechaConfeccion; the
			// renaming puts it in place of the upload date.
			String fechaHabil = DateUtils.getDateTimeFormat(fechaNegocio.getTime(), DateUtils.DATE_FORMAT_PLAIN_INVERSE);
			updateArchivos(idOperacion, fechaHabil, fechaHabil, parametros);
		} catch (Exception e) {
			logger.error(LOG_HEAD + "No se pudo activar la operacion: " + idOperacion, e);
			throw e;
		}
	}

	// ------------------------------------------------------------------ archivos

	/**
	 * Writes each attached file under a temporary name "tmp_<operacion>_0_tebi_<tipoDoc>_<nroDoc>_
	 * <emisorDoc>_<fecha>_<n>.<ext>" and stores that name back in the attachment.
	 */
	@Override
	public void saveArchivos(TefTransferenciaAlExteriorDTO tefTransferencia, TransferenciaAlExteriorDTO transferencia, Map parametros)
			throws Exception {
		List<ArchivoImportacionDTO> archivos = tefTransferencia.getListArchivosImportados();
		if (archivos == null || archivos.isEmpty()) {
			return;
		}
		// The operation id in the names is idBanca or, when that is unset, tebiId from the TEF
		// DTO; updateArchivos later finds the files by this id.
		Long idOperacion = transferencia.getIdBanca() != null ? transferencia.getIdBanca() : tefTransferencia.getTebiId();
		String hoy = DateUtils.getDateTimeFormat(DateUtils.getToday(), DateUtils.DATE_FORMAT_PLAIN_INVERSE);
		int nroArchivo = 1;
		for (ArchivoImportacionDTO archivo : archivos) {
			// Null entries and entries without content are skipped and do not use up a number.
			if (archivo == null || archivo.getArchivo() == null) {
				continue;
			}
			String nombre = "tmp_" + idOperacion + "_0_" + TIPOLOGIA_ARCHIVO + "_" + transferencia.getAdherenteTipoDoc() + "_"
					+ transferencia.getAdherenteNroDoc() + "_" + transferencia.getAdherenteEmisorDoc() + "_" + hoy + "_" + nroArchivo++;
			// The extension is the text after the last dot, kept only when splitting leaves at
			// least two parts: "a.b.pdf" keeps ".pdf", while "sinext" and "name." get none.
			String[] partes = archivo.getNombreArchivo() != null ? archivo.getNombreArchivo().split("\\.") : new String[0];
			if (partes.length > 1) {
				nombre += "." + partes[partes.length - 1];
			}
			// The file is written before its new name is stored, so a write failure leaves the
			// attachment's name unchanged.
			guardarArchivoEnDisco(nombre, archivo.getArchivo());
			archivo.setNombreArchivo(nombre);
			// The first written file becomes the Ganancias attachment unless one is already set.
			if (transferencia.getArchPagoGanancias() == null) {
				transferencia.setArchPagoGanancias(nombre);
			}
		}
	}

	/**
	 * Renames the operation's temporary files to their final name (prefix dropped, date replaced
	 * by fechaHabil) and updates the stored Ganancias attachment name.
	 */
	@Override
	public void updateArchivos(Long idOperacion, String fechaHabil, String fechaConfeccion, Map parametros) throws Exception {
		// listFiles gives null for a missing or unreadable folder, which skips the renaming.
		File carpeta = new File(CARPETA_ARCHIVOS);
		// The trailing underscore keeps operation 5 from matching the files of operation 55.
		final String prefijo = "tmp_" + idOperacion + "_";
		File[] temporales = carpeta.listFiles();
		if (temporales != null) {
			for (File temporal : temporales) {
				if (temporal.getName().startsWith(prefijo)) {
					renombrarArchivo(carpeta, temporal.getName(), fechaHabil);
				}
			}
		}
		Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
		if (operacion != null && operacion.getTefs() != null && !operacion.getTefs().isEmpty()) {
			String tebiId = operacionEJB.getTefField((Tef) operacion.getTefs().iterator().next(), "tebiId");
			if (!StringUtils.isEmpty(tebiId)) {
				TransferenciaAlExterior tebi = retrieveByPK(entityManager, TransferenciaAlExterior.class, Long.valueOf(tebiId));
				// The stored name is rewritten only while it still has the temporary prefix, so a
				// repeated call leaves it alone.
				if (tebi != null && tebi.getArchPagoGanancias() != null && tebi.getArchPagoGanancias().startsWith(prefijo)) {
					tebi.setArchPagoGanancias(nombreDefinitivo(tebi.getArchPagoGanancias(), fechaHabil));
					store(entityManager, tebi);
				}
			}
		}
	}

	/**
	 * "tmp_55_0_tebi_96_123_1_20240101_1.pdf" becomes "55_0_tebi_96_123_1_<fechaHabil>_1.pdf".
	 */
	private static String nombreDefinitivo(String nombreViejo, String fechaHabil) {
		// Splitting on underscores gives tmp, operacion, 0, tebi, tipoDoc, nroDoc, emisorDoc,
		// fecha and n.ext, so index 7 is the date, and starting the loop at 1 drops the prefix.
		// Names with fewer than nine parts only lose "tmp_" and keep their date.
		String[] partes = nombreViejo.split("_");
		if (partes.length < 9) {
			return nombreViejo.substring("tmp_".length());
		}
		partes[7] = fechaHabil;
		StringBuilder nuevo = new StringBuilder();
		for (int i = 1; i < partes.length; i++) {
			if (i > 1) {
				nuevo.append('_');
			}
			nuevo.append(partes[i]);
		}
		return nuevo.toString();
	}

	private void renombrarArchivo(File carpeta, String nombreViejo, String fechaHabil) {
		File viejo = new File(carpeta, nombreViejo);
		File nuevo = new File(carpeta, nombreDefinitivo(nombreViejo, fechaHabil));
		// Both paths must resolve inside the folder, or the file stays as it is.
		if (estaDentroDeCarpeta(carpeta, viejo) && estaDentroDeCarpeta(carpeta, nuevo)) {
			viejo.renameTo(nuevo);
		}
	}

	private void guardarArchivoEnDisco(String nombreArchivo, byte[] contenido) throws IOException {
		File carpeta = new File(CARPETA_ARCHIVOS);
		File destino = new File(carpeta, nombreArchivo);
		// The canonical-path check turns away names that would resolve outside the folder, such as
		// ones containing "../", with an IOException before anything is created.
		if (!estaDentroDeCarpeta(carpeta, destino)) {
			throw new IOException("Nombre de archivo invalido: " + nombreArchivo);
		}
		// Creates the folder on first use; an existing folder is left as it is.
		carpeta.mkdirs();
		FileOutputStream fos = new FileOutputStream(destino);
		try {
			fos.write(contenido);
		} finally {
			fos.close();
		}
	}

	private static boolean estaDentroDeCarpeta(File carpeta, File archivo) {
		try {
			// True only for a path strictly below the folder. The separator appended to the
			// folder's canonical path keeps a sibling such as TEBI2 from matching and excludes the
			// folder itself. An IOException while resolving a path counts as outside.
			return archivo.getCanonicalPath().startsWith(carpeta.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static String toText(Object valor) {
		// Null stays null; any other value becomes its trimmed toString.
		return valor != null ? valor.toString().trim() : null;
	}

	private static Double toDouble(Object valor) {
		if (valor == null) {
			return null;
		}
		// Numbers are widened directly; other values are parsed as trimmed text, so non-numeric
		// text throws NumberFormatException.
		return valor instanceof Number ? Double.valueOf(((Number) valor).doubleValue()) : Double.valueOf(valor.toString().trim());
	}
}
