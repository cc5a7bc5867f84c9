/*
 * Looks up the signers of a signature scheme and checks them against the active signers of an
 * account. The two getFirmantes overloads load a SignatureScheme through retrieveByPK on the "A0"
 * persistence context. One returns FirmanteImpl objects keyed by BUP key; the other fills a
 * caller-supplied list with ClaveBupDTO entries. The CRECER methods build the account's
 * active-signer list from two DataSourceServiceLocal queries. esFirmanteActivoCRECER and
 * esEsquemaActivoCRECER then test signers against that list.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceService;
import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.baja.firmantes.FirmanteCRECERDTO;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.Closure;
import org.apache.commons.lang.StringUtils;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(SignatureSchemeService.class)
@Local(SignatureSchemeServiceLocal.class)
@RemoteBinding(jndiBinding = "SignatureSchemeServiceEJB/remote")
@LocalBinding(jndiBinding = "SignatureSchemeServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SignatureSchemeEJB extends PersistenceService implements SignatureSchemeService, SignatureSchemeServiceLocal {
	
	private static LoggerBI logger = LoggerBI.getLogger(SignatureSchemeEJB.class);

	/**
	 * Formas de operar de un firmante que firma solo: las que ya habilitan una cuenta a operar
	 * individualmente (0, 1, 90 y 91), en el formato de dos digitos de la forma de operar del
	 * firmante.
	 */
	static final List<String> FORMA_OPERAR_INDISTINTA = Arrays.asList("00", "01", "90", "91");
	
	/**
	 * Entity manager passed to every retrieveByPK call in this bean.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;
	
	/**
	 * Returns one FirmanteImpl per signatory operator of the scheme, with idFirmante set to the
	 * numeric form of the operator's BUP key. A missing scheme fails with an exception, which is
	 * logged with loggerMap and rethrown.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<FirmanteImpl> getFirmantes(Long idEsquema, Map loggerMap) throws Exception{
		try {
			SignatureScheme esquema = retrieveByPK(manager, SignatureScheme.class, idEsquema);
			List<FirmanteImpl> firmantes = new ArrayList<FirmanteImpl>();
			FirmanteImpl firmante = null;
			// One DTO is reused across iterations; this only works because each pass overwrites
			// every field and reads toString() before the next overwrite.
			ClaveBupDTO claveBup = new ClaveBupDTO();
			Operador operador = null;
			
			Set operadores = esquema.getSignatoryOperators();   
			for (Object elem : operadores) {
				operador = (Operador)elem;
				
                claveBup.setCodTipoDoc("");
				claveBup.setTipoDoc(operador.getTipoDoc().getBusinessPK());
				claveBup.setNumeroDoc(operador.getNroDoc());
				claveBup.setProvincia("");
				claveBup.setCodProvincia(operador.getProvinciaEmisora().getBusinessPK());
				
				firmante = new FirmanteImpl();		
				firmante.setIdFirmante(new Numeric(claveBup.toString()));
				firmante.setNombreFirmante(operador.getName());				
				firmantes.add(firmante);							
			}			
			
			return firmantes;
		}catch (Exception e) {
			logger.error("",loggerMap,e);
			throw e;
		}
	}
	/**
	 * Appends one ClaveBupDTO per entry of getOperadoresEnEsquema to the caller's list and returns
	 * nothing. A missing scheme or an empty operator list leaves the list unchanged.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void getFirmantes(Long esquemaId,
			final List firmantes, Map loggerMap) throws Exception{
		try {
			SignatureScheme esquema = retrieveByPK(manager, SignatureScheme.class, esquemaId);
			if (esquema!=null){
				List operadoresEnEsquema =esquema.getOperadoresEnEsquema(); 
				if (!CollectionUtils.isEmpty(operadoresEnEsquema)) {
					CollectionUtils.forAllDo(operadoresEnEsquema, new Closure() {					
							
							public void execute(Object obj) {

								// Each entry is a Map that must hold "tipoDoc" (a nested map with
								// "businessPK"), "nroDoc" and "provDoc"; a missing key throws
								// NullPointerException on toString().
								Map operadorMap = (Map)obj;
								Map tipoDocMap = (Map)operadorMap.get("tipoDoc");								
								
								ClaveBupDTO claveBupOperadorDTO = new ClaveBupDTO();
								claveBupOperadorDTO.setTipoDoc(tipoDocMap.get("businessPK").toString());
								claveBupOperadorDTO.setNumeroDoc(operadorMap.get("nroDoc").toString()) ;
								claveBupOperadorDTO.setCodProvincia(operadorMap.get("provDoc").toString());
								
								firmantes.add (claveBupOperadorDTO);
								
							}
					});
				}
			}
		}catch (Exception e) {
			logger.error("",loggerMap,e);
			throw e;
		}
	}
	
	/**
	 * Firmantes activos (sin fecha de baja) de la cuenta en la base de personas: clave BUP y, para
	 * los que operan en forma indistinta, su forma de operar.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<FirmanteCRECERDTO> getFirmantesActivosCRECER(Numeric cuentaId, Map loggerMap) throws Exception {
		try {
			// cuentaId must be non-null; its long value is the Account primary key.
			Account cuenta = retrieveByPK(manager, Account.class, new Long(cuentaId.longValue()));
			DataSourceServiceLocal dataSourceEJB = (DataSourceServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(DataSourceService.class);
			List<FirmanteCRECERDTO> firmantes = new ArrayList<FirmanteCRECERDTO>();
			// First pass: every row from consultarFirmantes becomes a signer with a null operating
			// form.
			for (Object elem : dataSourceEJB.consultarFirmantes(cuenta)) {
				firmantes.add(firmanteCRECER((Map) elem, null));
			}
			// The codes are joined into a quoted SQL-style list, here '00','01','90','91', and
			// passed to obtenerFirmantes.
			for (Map<String, String> fila : dataSourceEJB.obtenerFirmantes(cuenta, "'" + StringUtils.join(FORMA_OPERAR_INDISTINTA.iterator(), "','") + "'")) {
				FirmanteCRECERDTO indistinto = firmanteCRECER(fila, fila.get("foper").trim());
				// A signer already present from the first pass only receives the trimmed "foper"
				// value. Otherwise the row is appended, so a BUP key appears at most once per
				// pass-two match.
				FirmanteCRECERDTO activo = (FirmanteCRECERDTO) CollectionUtils.find(firmantes, "claveBup", indistinto.getClaveBup());
				if (activo != null) {
					activo.setFormaOperarFirmante(indistinto.getFormaOperarFirmante());
				} else {
					firmantes.add(indistinto);
				}
			}
			return firmantes;
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
	}

	/**
	 * Builds the BUP key string from the row's tipo_doc, nume_doc and pcia_doc columns; a null
	 * column throws NullPointerException.
	 */
	private FirmanteCRECERDTO firmanteCRECER(Map fila, String formaOperar) {
		FirmanteCRECERDTO firmante = new FirmanteCRECERDTO();
		firmante.setClaveBup(new ClaveBupDTO(fila.get("tipo_doc").toString(), fila.get("nume_doc").toString(),
				fila.get("pcia_doc").toString()).toString());
		firmante.setFormaOperarFirmante(formaOperar);
		return firmante;
	}

	/**
	 * firmanteId es la clave BUP del firmante (como en FirmanteImpl.idFirmante).
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Boolean esFirmanteActivoCRECER(Numeric firmanteId, Numeric cuentaId, Map loggerMap) throws Exception {
		// Left-pads the key to 15 digits. For example, 10012345678905 becomes 010012345678905 and
		// splits into type 01, number 00123456789 and province 05.
		String clave = StringUtils.leftPad(firmanteId.plainValue().asString(), 15, '0');
		ClaveBup claveBup = new ClaveBup(new Numeric(clave.substring(0, 2)), clave.substring(2, 13), new Numeric(clave.substring(13)));
		// Reloads the account's active signers on every call and tests them with the
		// SignatureSchemeEJBClosure3 predicate for this key.
		return Boolean.valueOf(CollectionUtils.exists(getFirmantesActivosCRECER(cuentaId, loggerMap),
				new SignatureSchemeEJBClosure3(this, claveBup)));
	}

	/**
	 * El esquema esta activo si todos sus firmantes son firmantes activos de la cuenta; el de un solo
	 * firmante, ademas, si este opera en forma indistinta.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Boolean esEsquemaActivoCRECER(Numeric schemeRelationshipId, Numeric cuentaId, Map loggerMap) throws Exception {
		SignatureScheme esquema = retrieveByPK(manager, SignatureScheme.class, new Long(schemeRelationshipId.longValue()));
		// A missing scheme or one without signatory operators returns FALSE before the account is
		// queried.
		if (esquema == null || esquema.getSignatoryOperators() == null || esquema.getSignatoryOperators().isEmpty()) {
			return Boolean.FALSE;
		}
		// The active-signer list is loaded once and shared by every operator check below.
		List<FirmanteCRECERDTO> firmantes = getFirmantesActivosCRECER(cuentaId, loggerMap);
		Set operadores = esquema.getSignatoryOperators();
		for (Object elem : operadores) {
			Operador operador = (Operador) elem;
			ClaveBup claveBup = new ClaveBup(new Numeric(operador.getTipoDoc().getBusinessPK()), operador.getNroDoc(),
					new Numeric(operador.getProvinciaEmisora().getBusinessPK()));
			// A single-operator scheme is checked with SignatureSchemeEJBClosure2, larger schemes
			// with SignatureSchemeEJBClosure3. The first operator without a match ends the check
			// with FALSE.
			if (!CollectionUtils.exists(firmantes, operadores.size() == 1 ? new SignatureSchemeEJBClosure2(this, claveBup)
					: new SignatureSchemeEJBClosure3(this, claveBup))) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

}
