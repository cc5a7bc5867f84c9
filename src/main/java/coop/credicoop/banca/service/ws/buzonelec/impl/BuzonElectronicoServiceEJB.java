/*
 * A stateless session bean that answers electronic mailbox queries by passing them to a
 * web-service proxy, which getService builds anew on each call. Document-by-account results are
 * cut down to entries in state "DE": filterResult builds a filtered list and writes it back into
 * the same result DTO, together with its new length. Card statement queries turn each returned
 * document into a ResumenTarjetaDTO. A Cabal card is kept only when its account appears among the
 * operator's linked cards, which come from operadorEJB. getTarjetasActivas and
 * getTarjetasActivasPorMarca build on getResumenesTarjetas and read the person's document data and
 * operator id from the logger map.
 */
package coop.credicoop.banca.service.ws.buzonelec.impl;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalResultDTO;
import coop.bancocredicoop.domain.dto.promociones.PromocionesDTO;
import coop.bancocredicoop.domain.dto.promociones.PromocionesResultDTO;
import coop.bancocredicoop.domain.dto.tarjetas.DocumentoTarjetasDTO;
import coop.bancocredicoop.domain.dto.tarjetas.DocumentoTarjetasResultDTO;
import coop.bancocredicoop.dto.buzonelectronico.tarjetas.ResumenTarjetaDTO;
import coop.bancocredicoop.dto.buzonelectronico.tarjetas.TarjetaCreditoActivaDTO;
import coop.bancocredicoop.service.integration.buzon.BuzonElectronicoWSService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.Predicate;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * SessionBean
 * implementaci\u00f3n del servicio que consultar\u00e1 via web service
 * el buz\u00f3n electr\u00f3nico de un adherente
 * 
 *
 */
@Stateless
@Remote(BuzonElectronicoService.class)
@Local(BuzonElectronicoServiceLocal.class)
@RemoteBinding(jndiBinding="BuzonElectronicoServiceEJB/remote")
@LocalBinding(jndiBinding="BuzonElectronicoServiceEJB/local")
public class BuzonElectronicoServiceEJB extends PersistenceService implements BuzonElectronicoService, BuzonElectronicoServiceLocal {

	private static LoggerBI  logger = LoggerBI.getLogger(BuzonElectronicoServiceEJB.class);
	
	/**
	 * Only documents whose estado equals this value survive filterResult; the constant is the
	 * receiver of equals, so the match is case-sensitive and a null estado is dropped.
	 */
	private static final String ESTADO_DESPACHADO = "DE";
	
	/** wsservice del Web Service */
	private BuzonElectronicoWSService buzonElectronicoWSService;

    /**
     * Injected local operator service, used by isCuentaCabalVinculada to list the logged-in
     * operator's linked cards.
     */
    @EJB
    private OperatorServiceLocal operadorEJB;
    
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

	@Override
	public DocumentoPersonalResultDTO getDocumentosPorCuenta(
			String tipoCta, String sucursal, String nroCta, Calendar desde, Calendar hasta, String frecs)
		throws BusinessException, RemoteException {
		DocumentoPersonalResultDTO docPersonalResultDTO = null;
		try{
			// A failure to build the proxy reaches here as a BusinessException, so the second
			// catch logs and rethrows it just like a remote failure.
			docPersonalResultDTO = getService().getDocumentosPorCuentaTipo(tipoCta, sucursal, nroCta, desde, hasta, frecs);
			// si viene un vector, filtro por estado DE (Despachado)
			filterResult(docPersonalResultDTO);
			return docPersonalResultDTO;
		} catch (RemoteException ex) {
			logger.error("Buzon - Error al consultar los documentos por cuenta ", ex);
			throw ex;
		} catch (BusinessException ex) {
			logger.error("Buzon - Error al consultar los documentos por cuenta ", ex);
			throw ex;
		}
	
	}
	
    /**
     * Mutates the given DTO in place, so the DTO must be non-null; a null or empty resultado array
     * leaves the DTO untouched, largo included.
     */
    private void filterResult(DocumentoPersonalResultDTO docPersonalResultDTO) {
    	if (docPersonalResultDTO.getResultado() != null && 
				docPersonalResultDTO.getResultado().length > 0) {
    		// Arrays.asList gives a fixed-size view of the array; the filter copies matches into a
    		// separate list, so the view is never modified.
    		List documentosList = Arrays.asList(docPersonalResultDTO.getResultado());
			ArrayList documentosArrayListFiltrada = createFilteredArrayList(documentosList);
			populateDTOWithList(docPersonalResultDTO, documentosArrayListFiltrada);
    	}
    }

    /**
     * Creates an ArrayList filtered by the predicate method
     * 
     * @param documentosList
     *            list to be filtered
     * @return the new filtered ArrayList
     */
    private ArrayList createFilteredArrayList(final List documentosList) {
        // Every element is cast to DocumentoPersonalDTO, so the list must hold only that type or
        // evaluate throws ClassCastException.
        return new ArrayList<DocumentoPersonalDTO>(CollectionUtils.select(documentosList, new Predicate() {
            public boolean evaluate(final Object elemento) {
                // convertir a DocumentoPersonalDTO
                final DocumentoPersonalDTO docPersonalDTO = (DocumentoPersonalDTO) elemento;
                
                // Example: estados "DE", "PE", "de" and null keep only the first element.
                if (ESTADO_DESPACHADO.equals(docPersonalDTO.getEstado())) {
                    return true;
                } else {
                	return false;
                }
            }
        }));
    }
    

    /**
     * Populate this DTO result with the list
     * 
     * @param docPersonalResultDTO
     *            DTO to be populated
     * @param documentosArrayListFiltrada
     *            filtered list to be populated
     */
    private void populateDTOWithList(final DocumentoPersonalResultDTO docPersonalResultDTO,
            final ArrayList documentosArrayListFiltrada) {
        // Sizing the array exactly lets toArray fill and return it with its concrete element type;
        // for example, 5 documents of which 2 are "DE" give an array of length 2 and largo 2.
        final DocumentoPersonalDTO[] auxArray = new DocumentoPersonalDTO[documentosArrayListFiltrada.size()];
        docPersonalResultDTO.setResultado((DocumentoPersonalDTO[]) documentosArrayListFiltrada.toArray(auxArray));
        docPersonalResultDTO.setLargo(new Integer(documentosArrayListFiltrada.size()));
    }

	@Override
	public DocumentoPersonalResultDTO getDocumentosPorPersona(String doc,
			Calendar desde, Calendar hasta, String frecs) throws BusinessException,
			RemoteException {
		// Unlike getDocumentosPorCuenta, the service result is returned as it comes, with no
		// estado filter and no logging.
		return getService().getDocumentosPorPersona(doc, desde, hasta, frecs);
	}

	@Override
	public DocumentoPersonalResultDTO getDocumentosPorTarjeta(String nroTarjeta,
			Calendar desde, Calendar hasta, String frecs) throws BusinessException,
			RemoteException {
		return getService().getDocumentosPorTarjeta(nroTarjeta, desde, hasta, frecs);
	}

	@Override
	public byte[] getPDF(String tipoCta, String sucursalCta, String nroCta, Integer idDoc,
			boolean imprimible) throws BusinessException, RemoteException {
		return getService().getPDF(tipoCta, sucursalCta, nroCta, idDoc, imprimible);
	}

	/**
	 * @return buzonElectronicoService
	 * @throws BusinessException
	 */
	public BuzonElectronicoWSService getService() throws BusinessException {
		try {
			// A new proxy bound to the invocation handler named "buzonInvocationHandler" is
			// created on every call; any exception during creation becomes a BusinessException
			// that keeps the cause.
			return (BuzonElectronicoWSService) ProxyFactory.createProxy(BuzonElectronicoWSService.class, "buzonInvocationHandler", false);						
		} catch (Exception e) {
			logger.error("", null, e);
			throw ExceptionFactory.createBusinessException("Error al instanciar el servicio de buzon", e);
		}
	}

	@Override
	public PromocionesDTO getPromocionesPorCuentaYClaveBup(String tipoCta, String sucursalCta, String nroCta, String tipoDocumento, String numeroDocumento, String emisor) 
			throws RemoteException, BusinessException, IOException {
		PromocionesResultDTO promocionesResultDTO = null;
		try {
			promocionesResultDTO = getService()
					.getPromocionesPorCuentaYClaveBup(tipoCta, sucursalCta, nroCta,
							tipoDocumento, numeroDocumento, emisor);
			// A non-null excepcion text means the remote side reported an error; it becomes a
			// RemoteException, which the first catch below logs again and rethrows.
			String msgException = promocionesResultDTO.getExcepcion();
		    if (msgException != null) {
				logger.error(msgException);
				throw new RemoteException(msgException);
			}
		} catch (RemoteException ex) {
			logger.error("Buzon - Error al consultar los beneficios por cuenta y clave bup ", ex);
			throw ex;
		} catch (IOException ex) {
			logger.error("Buzon - Error al consultar los beneficios por cuenta y clave bup ", ex);
			throw ex;
		} catch (BusinessException ex) {
			logger.error("Buzon - Error al consultar los documentos por cuenta y clave bup ", ex);
			throw ex;
		}
		// Reached only when the service reported no excepcion text; returns the inner promociones
		// payload rather than the wrapper.
		return promocionesResultDTO.getResultado();
	}

	@Override
	public List<ResumenTarjetaDTO> getResumenesTarjetas(String tipoDocAdh, 
			 String numeroDocAdh, String emisorDocAdh, Map loggerMap) 
			 throws Exception {
		DocumentoTarjetasResultDTO resumenesDTO = null;
		List<ResumenTarjetaDTO> tarjetas = new ArrayList<ResumenTarjetaDTO>();
		
		try {
			// Asks for the statement documents of the person identified by document type, number
			// and issuer.
			resumenesDTO = getService().tarjetaBcaMovil(tipoDocAdh, numeroDocAdh, emisorDocAdh);
			
			String msgException = resumenesDTO.getExcepcion();
		    if (msgException != null) {
				logger.error(msgException, loggerMap);
				// The backend message is raised as a backend-error exception; one of the catches
				// below logs it again with loggerMap and rethrows it.
				throw ExceptionFactory.createBackendErrorException(msgException); 
			}
		    
		    // Sin errores: puede que el servicio devuelva el arreglo vacio o null
		    if (resumenesDTO.getResultado() != null) {
			    ResumenTarjetaDTO resumenTarjeta = null;
			
				// Cards are added in the order the service returns them.
				for (DocumentoTarjetasDTO resumen : resumenesDTO.getResultado()) {
					resumenTarjeta = new ResumenTarjetaDTO(resumen);
					
					//Si no es tarjeta Cabal, agregarla
					if (!resumenTarjeta.isTarjetaCabal()) {
						tarjetas.add(resumenTarjeta);
					}
					// Si es Cabal y cuenta del resumen corresponde a una cuenta Cabal vinculada del adherente logueado, agregarla
					else if (resumenTarjeta.isTarjetaCabal() && this.isCuentaCabalVinculada(resumenTarjeta.getCuentaProducto(), loggerMap)) {
						tarjetas.add(resumenTarjeta);
					}
				}
		    }
			
		} catch (BusinessException ex) {
			// Both catches log with the logger map for context and rethrow the same exception
			// unchanged.
			logger.error("", loggerMap, ex);
			throw ex;
		} catch (Exception ex) {
			logger.error("", loggerMap, ex);
			throw ex;
		}
		
		return tarjetas;
	}

	/**
	 * The cards of the logged-in person (document in the logger map) that have statements, as
	 * getResumenesTarjetas returns them.
	 */
	@Override
	public List<TarjetaCreditoActivaDTO> getTarjetasActivas(Map loggerMap) throws Exception {
		List<TarjetaCreditoActivaDTO> tarjetas = new ArrayList<TarjetaCreditoActivaDTO>();
		// loggerMap must hold the keys tipoDocumento, nroDocumento and emisorDocumento as Strings,
		// and operatorId as a Long for Cabal checks; a missing key is passed on as null.
		for (ResumenTarjetaDTO resumen : getResumenesTarjetas((String) loggerMap.get("tipoDocumento"),
				(String) loggerMap.get("nroDocumento"), (String) loggerMap.get("emisorDocumento"), loggerMap)) {
			tarjetas.add(new TarjetaCreditoActivaDTO(resumen.getCuentaProducto(), resumen.getMarca()));
		}
		return tarjetas;
	}

	@Override
	public List<TarjetaCreditoActivaDTO> getTarjetasActivasPorMarca(Map loggerMap, String marca) throws Exception {
		List<TarjetaCreditoActivaDTO> tarjetas = new ArrayList<TarjetaCreditoActivaDTO>();
		for (TarjetaCreditoActivaDTO tarjeta : getTarjetasActivas(loggerMap)) {
			// marca is the receiver, so a null marca argument throws NullPointerException, while a
			// card with a null marca simply does not match; "visa" matches "VISA".
			if (marca.equalsIgnoreCase(tarjeta.getMarca())) {
				tarjetas.add(tarjeta);
			}
		}
		return tarjetas;
	}

	/**
	 * Fetches the operator's linked cards on every call and scans them for an entry whose
	 * "nroCuentaASSET" equals the given account, stopping at the first match; with no match it
	 * returns FALSE.
	 */
	private Boolean isCuentaCabalVinculada(String cuentaCabal, Map loggerMap) throws Exception {
		List<HashMap> cuentasCabalVinculadas = null;
		Boolean resultado = Boolean.FALSE;
		
		if (cuentasCabalVinculadas == null) {
			// The operator id must be stored in the map as a Long, or the cast throws
			// ClassCastException.
			Long operatorId = (Long)loggerMap.get("operatorId");
			cuentasCabalVinculadas = operadorEJB.getListaTarjetasByOperadorID(operatorId, loggerMap);
		}
		
		String nroCuenta = null;
		
		for (HashMap cuenta : cuentasCabalVinculadas) {
			nroCuenta = (String)cuenta.get("nroCuentaASSET");
			// nroCuenta is the receiver, so each entry must carry a non-null "nroCuentaASSET"; a
			// null cuentaCabal never matches.
			if (nroCuenta.equals(cuentaCabal)) {
				resultado = Boolean.TRUE;
				break;
			}
		}
		
		return resultado;
	}
}
