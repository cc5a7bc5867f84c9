/*
 * Persists MercaderiaSinDespacho records and their Despacho children from DTOs, reads them back
 * into DTOs, and writes each despacho's attached documents as files under path. A stored record is
 * linked to its operation through the Tef field "msdId", which
 * searchMercaderiaSinDespachoByOperationId reads to rebuild the DTO with the adherente's identity.
 * sendToBPM sends the record to the remote RDOC SOAP service to create a workflow instance and
 * saves the instance id in the Tef field "bpmResult".
 * activarOperacionAdministrarMSDByIdOPeracionIdOperador later reads that id, activates the
 * instance if it is pending, renames the stored files with the business date and moves the
 * operation to processing by host. The static divisas list is loaded once and then shared by every
 * bean instance.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.comex.Despacho;
import com.dorberio.cbank.domain.comex.MercaderiaSinDespacho;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.InvalidTimeActivationException;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;
import coop.bancocredicoop.dto.despachos.MercaderiaSinDespachoDTO;
import coop.bancocredicoop.dto.despachos.OperacionMSDDTO;
import coop.bancocredicoop.gdp.monitor.rdoc.facade.MonitorRdocDTO;
import coop.bancocredicoop.gdp.monitor.rdoc.facade.MonitorRdocFacade;
import coop.bancocredicoop.gdp.monitor.rdoc.facade.MonitorRdocFacadeImplService;
import coop.bancocredicoop.gdp.monitor.rdoc.facade.MonitorRdocResponseDTO;
import coop.bancocredicoop.gdp.rdoc.facade.ClaveBupDTO;
import coop.bancocredicoop.gdp.rdoc.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.rdoc.facade.DespachoDTO;
import coop.bancocredicoop.gdp.rdoc.facade.MsdDTO;
import coop.bancocredicoop.gdp.rdoc.facade.PendienteActivacionServiceResponseDTO;
import coop.bancocredicoop.gdp.rdoc.facade.RdocFacade;
import coop.bancocredicoop.gdp.rdoc.facade.RdocFacadeImplService;
import coop.bancocredicoop.gdp.rdoc.facade.ResponseDTO;
import coop.bancocredicoop.gdp.rdoc.facade.ServiceResponseDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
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
 * Transactions are container-managed, with REQUIRED as the default for every method. getInstanceId
 * overrides this with NOT_SUPPORTED.
 */
@SuppressWarnings("unchecked")
@Stateless
@Remote( MercaderiaSinDespachoService.class )
@Local( MercaderiaSinDespachoServiceLocal.class )
@RemoteBinding( jndiBinding = "MercaderiaSinDespachoServiceEJB/remote" )
@LocalBinding( jndiBinding = "MercaderiaSinDespachoServiceEJB/local" )
@TransactionManagement (value=TransactionManagementType.CONTAINER)
@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
public class MercaderiaSinDespachoServiceEJB extends PersistenceService implements MercaderiaSinDespachoService, MercaderiaSinDespachoServiceLocal{
 
	// Persistence context for unit "A0". It is passed explicitly to the inherited store and
	// retrieveByPK helpers on every read and write.
	@PersistenceContext(unitName = "A0")
    private EntityManager entityManager;
	// Reads and updates Tef fields ("msdId", "bpmResult", "saldo") and cancels operations when
	// sending to BPM fails. The activation method uses its own locally looked-up instance instead
	// of this field.
	@EJB
	private OperacionServiceLocal operacionEJB;
	
	// Supplies the CUIT, razón social and document fields that are copied into the DTO returned by
	// searchMercaderiaSinDespachoByOperationId.
	@EJB
    private AdherenteServiceLocal adherenteEJB;
	// Source of the T24 basic data (ClaveBup, idPersona, CUI) that convertirMSDaBPM needs to build
	// the BPM payload.
	@EJB
	private T24ServiceLocal t24EJB;
	// Decides whether the current day is workable before the hour window is checked in
	// validarActivacionDiaHora.
	@EJB
	private OperationUtilitiesServiceLocal operationUtilitiesEJB;
	private static Logger logger = Logger.getLogger(MercaderiaSinDespachoServiceEJB.class);
	// Prefix for log lines written by this bean.
	private static String LOG_HEAD="banca-container-ejb3 - ";
	// Static currency cache shared by all instances of the bean. searchMercaderiaSinDespacho loads
	// it on first use and never refreshes it. getDespachosDTO reads it without loading it, so it
	// depends on having been called from searchMercaderiaSinDespacho after the load.
	public static List divisas = null;
    // Base directory for stored documents: the system property bi.datos.dir (default "/BI_DATOS")
    // followed by "/MSD/". The trailing separator matters because guardarArchivoEnDisco joins path
    // and file name by plain concatenation.
    public static final String path = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/MSD/";
    // Tipología words that the three-argument saveArchivo writes as the third segment of each
    // stored file name, one per document kind.
    private static String TIPOLOGIA_DOCUMENTO_TRANSPORTE = "transporte";
    private static String TIPOLOGIA_FACTURA_COMERCIAL = "factura";
    private static String TIPOLOGIA_DESPACHO_IMPORTACION = "despacho";
    private static String TIPOLOGIA_DESPACHO_OTROS = "otros";
	// Flags sent to BPM, one per document kind, saying whether a despacho has a file attached.
	private static final String TIENE_ARCHIVOS_ADJUNTOS = "S";
	private static final String NO_TIENE_ARCHIVOS_ADJUNTOS = "N";
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    

    // Copies the DTO into a new entity, stores it, and returns the id read from the entity after
    // store. Both fechaPago and fechaVencimiento must be non-null, because getTime() is called on
    // them. A blank divisa code leaves divisa unset. A non-numeric code throws
    // NumberFormatException from the Short constructor.
    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public Long storeMercaderiaSinDespacho(MercaderiaSinDespachoDTO msdDTO) throws Exception {
		try{
			logger.debug(LOG_HEAD + MercaderiaSinDespachoServiceEJB.class + " metodo = storeMercaderiaSinDespacho " + "parametros = [" + msdDTO.toString() + "]");
		
			MercaderiaSinDespacho msd = new MercaderiaSinDespacho();
			if (msdDTO.getDivisaCod()!=null && !msdDTO.getDivisaCod().equals(""))
				msd.setDivisa(new Short(msdDTO.getDivisaCod()));
			msd.setEstado(msdDTO.getEstado());
			msd.setFechaPago(new Date(msdDTO.getFechaPago().getTime()));
			msd.setFechaVencimiento(new Date(msdDTO.getFechaVencimiento().getTime()));
			msd.setImporteOriginal(msdDTO.getImporteOriginal());
			msd.setNroMsd(msdDTO.getNroMsd());
			msd.setNroOperacion(msdDTO.getNroOperacion());
			msd.setProveedor(msdDTO.getProveedor());
			msd.setSaldo(msdDTO.getSaldo());
			// transformToDespacho needs a non-null list. An empty list yields a null set, so an
			// MSD without despachos is stored with null despachos.
			msd.setDespachos(this.transformToDespacho(this.entityManager, msdDTO.getDespachos()));
			msd.setTefId(msdDTO.getTefId());
			msd.setConcepto(msdDTO.getConcepto());
		
			store(this.entityManager, msd);
		
			logger.debug(LOG_HEAD + "obteniendo id del registro almacenado en la tabla MERCADERIAS_SIN_DESPACHO, msdId=  " + msd.getId());
			return msd.getId();
		}catch(Exception e){
			logger.error("", e);
			throw e;
		}
	
	}

    // The operation id becomes idOperacionBanca in the payload. loggerMap is used only if sending
    // fails and the operation has to be cancelled.
    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
    public void sendToBPM(MercaderiaSinDespachoDTO msd, Operacion operacion, Map loggerMap) throws Exception {
        try{
            logger.debug(LOG_HEAD + MercaderiaSinDespachoServiceEJB.class +
                    " metodo = sendToBPM parametros = [" + msd.toString() + "]");

            MsdDTO msdDTO = this.convertirMSDaBPM(msd, operacion.getId());
            this.enviarMSDaBPM(msdDTO, operacion, loggerMap);
        }catch(Exception e){
            logger.error("", e);
            throw e;
        }
    }

	// Makes at most three crearInstancia calls, waiting 1 s after each error response. Trace:
	// error with retries 0 → 1, error with 1 → 2, a third error with retries == 2 throws. A
	// success with a null or zero instance id ends the loop without touching the Tef and without
	// failing.
	private void enviarMSDaBPM(MsdDTO msdDTO, Operacion operacion, Map loggerMap) throws Exception {
		Long instancia = null;
		try{
            int retries = 0;

			while(retries<=2){
				// A new SOAP client is built on every attempt through getRdocService. A remote
				// exception or a null response skips the remaining retries and goes straight to
				// the catch block.
				CrearInstanciaServiceResponseDTO crearInstanciaServiceResponseDTO = this.getRdocService().crearInstancia(msdDTO);
				ResponseDTO responseDTO = crearInstanciaServiceResponseDTO.getResponse();
				if(responseDTO.isError()){                     
                    if(retries == 2){
                        String menesaje = "Error al intentar crearInstancia, GP responde con error";
                        logger.error(menesaje);
                        throw ExceptionFactory.createServiceException(menesaje);
                    }
					retries++;
                    Thread.sleep(1000);
				}else{
					instancia = crearInstanciaServiceResponseDTO.getIdInstancia();
					if(instancia !=null && instancia!=0){
						// Saves the instance id in the first Tef under "bpmResult". The activation
						// flow reads it from there first, before it falls back to asking the
						// monitor service.
						Tef tef = (Tef)CollectionUtils.get(operacion.getTefs(), 0);
						operacionEJB.actualizarTEF(tef, "bpmResult", instancia.toString());
					}
					break;
				}
			}
		}catch (Exception e){
		     // Every failure ends here, including the service exception thrown after the third
		     // error. The operation is cancelled in the name of the operator recorded on its
		     // latest state.
		     EstadoOperacion ultimoEstadoOperacion = (EstadoOperacion)retrieveByPK(entityManager,(Class)EstadoOperacion.class,(Object)operacion.getUltimoEstadoId());
             Operador operador = ultimoEstadoOperacion.getOperadorInvolucrado();
             String mensaje = "No se pudo enviar correctamente el pago por mercaderias embarcadas";
       	     operacionEJB.cancelarOperacion(operacion, operador, mensaje, loggerMap);
          	 // The thrown exception carries only the message key. The original cause is logged
          	 // nowhere on this path.
          	 throw ExceptionFactory.createServiceException("errors.mercaderia.sin.despacho.no.hay.instancia.bpm");
		}
		
    }

	// Builds the RDOC payload. Adherente tipo doc, nro doc, emisor, divisa, nroOperacion and
	// sucursal must be numeric strings, otherwise the wrapper constructors throw
	// NumberFormatException. Unlike storeMercaderiaSinDespacho, a blank divisa code fails here.
	private MsdDTO convertirMSDaBPM(MercaderiaSinDespachoDTO msd, Long idOperacion) throws Exception, ParseException {
		MsdDTO msdDTO = new MsdDTO();
		DatosBasicosDTO datosBasicos = t24EJB.getDatosBasicos(new Integer(msd.getAdherenteTipoDoc()), 
				                                              new Long(msd.getAdherenteNroDoc()), 
				                                              new Integer(msd.getAdherenteEmisorDoc()));
		ClaveBupDTO claveBupDTO = new ClaveBupDTO();
		claveBupDTO.setCodProvincia(new Short(datosBasicos.getClaveBup().getCodProvincia()));
		claveBupDTO.setNumeroDocumento(datosBasicos.getClaveBup().getNumeroDoc());
		claveBupDTO.setTipoDocumento(new Short(datosBasicos.getClaveBup().getCodTipoDoc()));
		
		msdDTO.setClaveBup(claveBupDTO);
		msdDTO.setIdPersona(datosBasicos.getIdPersona());
		msdDTO.setNumeroDeInscripcion(datosBasicos.getNumeroCUI());
		msdDTO.setDivisa(new Integer(msd.getDivisaCod()));
        // When fechaVencimiento or fechaPago is null, the matching Calendar keeps the current time
        // from Calendar.getInstance().
        Calendar fechaVencimiento = Calendar.getInstance();
        Calendar fechaPago = Calendar.getInstance();
        if (msd.getFechaVencimiento()!=null){
            fechaVencimiento.setTime(msd.getFechaVencimiento());
        }
        if (msd.getFechaPago()!=null){
            fechaPago.setTime(msd.getFechaPago());
        }
        msdDTO.setFechaDeVencimiento(fechaVencimiento);
        msdDTO.setFechaPago(fechaPago);
		msdDTO.setIdOperacionBanca(idOperacion);
		msdDTO.setImporteOriginal(msd.getImporteOriginal());
		msdDTO.setNumero(msd.getNroMsd());
		msdDTO.setNumeroDeOperacion(new Long(msd.getNroOperacion()));
		msdDTO.setProveedorMsd(msd.getProveedor());
		msdDTO.setRazonSocial(msd.getAdherenteRazonSocial());
		msdDTO.setSaldo(msd.getSaldo());
		msdDTO.setSucursalDeReferencia(new Short(msd.getSucursal()));
		List<DespachoDTO> listaDespachos = new ArrayList<DespachoDTO>();
		// getDespachos() must not be null here. Each despacho is rebuilt as the facade's
		// DespachoDTO, not the local one.
		for (coop.bancocredicoop.dto.despachos.DespachoDTO despachoDTO : msd.getDespachos()) {
			DespachoDTO despacho = new DespachoDTO();
			despacho.setDivisa(new Integer(despachoDTO.getDivisaCod()));
            // A null or empty date string sends a null date. Otherwise the string is parsed with
            // the DATE_FORMAT_KEY pattern.
            if(StringUtils.isEmpty(despachoDTO.getFechaEmbarque())){
                despacho.setFechaEmbarque(null);
            }
            else{
                despacho.setFechaEmbarque(DateUtils.getCalendarFromPattern(despachoDTO.getFechaEmbarque(), DateUtils.DATE_FORMAT_KEY));
            }
            if(StringUtils.isEmpty(despachoDTO.getFechaOfic())){
                despacho.setFechaOficializacion(null);
            }
            else{
                despacho.setFechaOficializacion(DateUtils.getCalendarFromPattern(despachoDTO.getFechaOfic(), DateUtils.DATE_FORMAT_KEY));
            }
			despacho.setIncoterm(despachoDTO.getIncoterm());
			despacho.setMontoTotal(despachoDTO.getMontoTotal());
			despacho.setNumero(despachoDTO.getNroDespacho());
			despacho.setProveedor(despachoDTO.getProveedor());
			despacho.setSaldo(despachoDTO.getSaldo());
			// The amounts are parsed with no blank check, unlike transformToDespacho, so a missing
			// amount string fails the whole conversion.
			despacho.setImporteAfectar(NumberFormaterCBK.parse(despachoDTO.getImporteAfectar()));
			despacho.setMontoAfectadoMonedaDespacho(NumberFormaterCBK.parse(despachoDTO.getImporteEquivalente()));
			
			// Four flags in a fixed order: import, commercial, transport, others. Others is "S" if
			// any of the three other-files is present. For example, only the commercial file and
			// otros2 present gives [N, S, N, S].
			List<String> listaDocumentos = new LinkedList<String>();
			if(despachoDTO.getArchImportacion()!=null){
				listaDocumentos.add(TIENE_ARCHIVOS_ADJUNTOS);
			}else{
				listaDocumentos.add(NO_TIENE_ARCHIVOS_ADJUNTOS);
				
			}
			
			if(despachoDTO.getArchComercial()!=null){
				listaDocumentos.add(TIENE_ARCHIVOS_ADJUNTOS);
			}else{
				listaDocumentos.add(NO_TIENE_ARCHIVOS_ADJUNTOS);
				
			}
			
			if(despachoDTO.getArchTransporte()!=null){
				listaDocumentos.add(TIENE_ARCHIVOS_ADJUNTOS);
			}else{
				listaDocumentos.add(NO_TIENE_ARCHIVOS_ADJUNTOS);
				
			}
			
			if(despachoDTO.getArchOtros1()!=null || despachoDTO.getArchOtros2()!=null || despachoDTO.getArchOtros3()!=null){
				listaDocumentos.add(TIENE_ARCHIVOS_ADJUNTOS);
			}else{
				listaDocumentos.add(NO_TIENE_ARCHIVOS_ADJUNTOS);
				
			}
			
			despacho.setListaDeDocumentosAdjuntos(listaDocumentos);
			listaDespachos.add(despacho);
		}
		msdDTO.setDespacho(listaDespachos);
	  
		
		return msdDTO;
	}

	// Builds Despacho entities from the DTOs. An empty list returns null, not an empty set. Blank
	// strings leave the matching field unset. Dates are parsed as dd/MM/yyyy through a format
	// local to each call.
	private Set<Despacho> transformToDespacho(EntityManager entityManager, 
											  List<coop.bancocredicoop.dto.despachos.DespachoDTO> despachosDTO) 
											  throws ParseException, 
											  		 IllegalArgumentException, 
											  		 IllegalAccessException, 
											  		 InvocationTargetException, 
											  		 NumberFormaterCBKException {
		Set<Despacho> despachos = null;
		// A new format is built on each call because SimpleDateFormat keeps mutable parse state.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		
		// Calling isEmpty means a null list throws NullPointerException instead of returning null.
		if(!despachosDTO.isEmpty()){
			despachos = CollectionFactory.createSet();
			for (coop.bancocredicoop.dto.despachos.DespachoDTO despachoDTO : despachosDTO) {
				Despacho despacho = new Despacho();
				if (despachoDTO.getDivisaCod()!=null && !despachoDTO.getDivisaCod().equals(""))
					despacho.setDivisa(new Short(despachoDTO.getDivisaCod()));
				despacho.setEstado(despachoDTO.getEstado());
				if (despachoDTO.getFechaEmbarque()!=null && !despachoDTO.getFechaEmbarque().equals("")) 
					despacho.setFechaEmbarque(new Date(format.parse(despachoDTO.getFechaEmbarque()).getTime()));
				if (despachoDTO.getFechaOfic()!=null && !despachoDTO.getFechaOfic().equals("")) 
					despacho.setFechaOfic(new Date(format.parse(despachoDTO.getFechaOfic()).getTime()));
				if (despachoDTO.getImporteAfectar()!=null && !despachoDTO.getImporteAfectar().equals(""))
					despacho.setImporteAfectar(NumberFormaterCBK.parse(despachoDTO.getImporteAfectar()));
				if (despachoDTO.getImporteEquivalente()!=null && !despachoDTO.getImporteEquivalente().equals(""))
					despacho.setImporteEquivalente(NumberFormaterCBK.parse(despachoDTO.getImporteEquivalente()));
				despacho.setIncoterm(despachoDTO.getIncoterm());
				despacho.setMontoTotal(despachoDTO.getMontoTotal());
				if (despachoDTO.getNroDespacho()!=null && !despachoDTO.getNroDespacho().equals(""))
					despacho.setNroDespacho(despachoDTO.getNroDespacho());
				despacho.setProveedor(despachoDTO.getProveedor());
				despacho.setSaldo(despachoDTO.getSaldo());
				despachos.add(despacho);
				// getArchivos() must not be null. Only file names are copied, never bytes. The
				// names are expected to be the ones saveArchivo already wrote to disk. When the
				// map is empty, all six file columns stay unset.
				if(!despachoDTO.getArchivos().isEmpty()){
					despacho.setArchComercial(despachoDTO.getArchComercial()!=null?despachoDTO.getArchComercial().getNombreArchivo():null);
					despacho.setArchImportacion(despachoDTO.getArchImportacion()!=null?despachoDTO.getArchImportacion().getNombreArchivo():null);
					despacho.setArchTransporte(despachoDTO.getArchTransporte()!=null?despachoDTO.getArchTransporte().getNombreArchivo():null);
					despacho.setArchOtros1(despachoDTO.getArchOtros1()!=null?despachoDTO.getArchOtros1().getNombreArchivo():null);
					despacho.setArchOtros2(despachoDTO.getArchOtros2()!=null?despachoDTO.getArchOtros2().getNombreArchivo():null);
					despacho.setArchOtros3(despachoDTO.getArchOtros3()!=null?despachoDTO.getArchOtros3().getNombreArchivo():null);
				}
			}
		}
		
		return despachos;
	}

	// Returns null when no row matches msdId. The stored divisa must be non-null, because
	// toString() and intValue() are called on it.
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public MercaderiaSinDespachoDTO searchMercaderiaSinDespacho(Long msdId) throws Exception{
		MercaderiaSinDespachoDTO msdDTO = null;
		// "#.##" prints at most two decimals and drops trailing zeros. For example, 100.5 + 200.25
		// gives "300.75", and 150 + 50 gives "200".
		DecimalFormat df = new DecimalFormat("#.##");
		try{
			logger.debug(LOG_HEAD + MercaderiaSinDespachoServiceEJB.class + " metodo = searchMercaderiaSinDespacho " + "parametros = [" + msdId.toString() + "]");
		
			MercaderiaSinDespacho msd = retrieveByPK(this.entityManager, MercaderiaSinDespacho.class, msdId);
			if(msd!=null){
				logger.debug(LOG_HEAD + "obteniendo id del registro almacenado en la tabla MERCADERIAS_SIN_DESPACHO, msdId=  " + msdId);
				msdDTO = new MercaderiaSinDespachoDTO();
				msdDTO.setEstado(msd.getEstado());
				msdDTO.setDivisaCod(msd.getDivisa().toString());
				// Loads the shared currency list on first use, through a JNDI lookup of
				// ComexServiceEJB/local. Later calls reuse the loaded list.
				if(divisas == null){
					 ComexServiceLocal comexEJB = (ComexServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("ComexServiceEJB/local");				
					 divisas = comexEJB.getDivisasTesin();					
				}
				// Takes the "desDivisa" entry of whatever ComexUtils.getDivisa returns for the
				// numeric code, and uses it as the readable currency name.
				msdDTO.setDivisaDesc(ComexUtils.getDivisa(msd.getDivisa().intValue(), divisas).get("desDivisa").toString());
				// Must run after the divisas load above, because getDespachosDTO reads the static
				// list directly.
				msdDTO.setDespachos(getDespachosDTO(msd.getDespachos()));
				msdDTO.setFechaPago(msd.getFechaPago());
				msdDTO.setFechaVencimiento(msd.getFechaVencimiento());
				msdDTO.setImporteOriginal(msd.getImporteOriginal());
				msdDTO.setNroMsd(msd.getNroMsd());
				msdDTO.setNroOperacion(msd.getNroOperacion());
				msdDTO.setProveedor(msd.getProveedor());
				msdDTO.setSaldo(msd.getSaldo());
				msdDTO.setTefId(msd.getTefId());
				msdDTO.setConcepto(msd.getConcepto());
			
				Double importeAfec = new Double(0.00);
			
				// Sums importeAfectar over all despachos. A null amount on any despacho would
				// throw during unboxing. With no despachos, totalImporteAfectar stays unset.
				if((msd.getDespachos()!=null) && (msd.getDespachos().size()>0)){
					for (Despacho despacho : msd.getDespachos()) {
						importeAfec = importeAfec + despacho.getImporteAfectar();
					}
				
					String totalImporteAfectar = df.format(importeAfec);
					if(totalImporteAfectar!=null)
						msdDTO.setTotalImporteAfectar(totalImporteAfectar);
				}
			}
			return msdDTO;
				
		}catch(Exception e){
			logger.error(e.getMessage(),e);
			throw e;
		}
	}

    // Links the operation to its MSD through the first Tef's "msdId" field, which must hold a
    // Long. The adherente fields filled here are the ones convertirMSDaBPM and the three-argument
    // saveArchivo later read. If no MSD row exists, dto is null and the first setter throws.
    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public MercaderiaSinDespachoDTO searchMercaderiaSinDespachoByOperationId(final Long operationId) throws Exception{
		try {
	    Operacion operacion = retrieveByPK(this.entityManager, Operacion.class, operationId);
		Tef tef = (Tef) operacion.getTefs().iterator().next();
		Long msdId = Long.parseLong(operacionEJB.getTefField(tef, "msdId"));
		MercaderiaSinDespachoDTO dto = searchMercaderiaSinDespacho(msdId);
		Adherente adherente = adherenteEJB.getAdherente(operacion.getAdherenteId());
		dto.setAdherenteCuit(adherente.getCuit());
		dto.setAdherenteRazonSocial(adherente.getRazonSocial());
		dto.setAdherenteTipoDoc(adherente.getTipoDoc().getBusinessPK());
		dto.setAdherenteEmisorDoc(adherente.getProvDoc().getBusinessPK());
		dto.setAdherenteNroDoc(adherente.getNroDoc());
		return dto;
		} catch(Exception e){
			logger.error("", e);
			throw e;
		}
		
	}
	
	
	// A null or empty set returns null, not an empty list. Stored file names are wrapped in
	// ArchivoImportacionDTO with null content, so the result carries names only.
	private List<coop.bancocredicoop.dto.despachos.DespachoDTO> getDespachosDTO(
																	Set<Despacho> despachos) throws NumberFormaterCBKException{
		List<coop.bancocredicoop.dto.despachos.DespachoDTO> despachosDTO = null;
		try{
		if (despachos!=null && !despachos.isEmpty()) {
			despachosDTO = CollectionFactory.createList();
			
			for(Despacho despacho : despachos){
				coop.bancocredicoop.dto.despachos.DespachoDTO despachoDTO = new coop.bancocredicoop.dto.despachos.DespachoDTO();
				
				if(despacho.getArchComercial()!=null)
					despachoDTO.setArchComercial(new ArchivoImportacionDTO(null, despacho.getArchComercial()));
				if(despacho.getArchImportacion()!=null)
					despachoDTO.setArchImportacion(new ArchivoImportacionDTO(null, despacho.getArchImportacion()));
				if(despacho.getArchOtros1()!=null)
					despachoDTO.setArchOtros1(new ArchivoImportacionDTO(null, despacho.getArchOtros1()));
				if(despacho.getArchOtros2()!=null)
					despachoDTO.setArchOtros2(new ArchivoImportacionDTO(null, despacho.getArchOtros2()));
				if(despacho.getArchOtros3()!=null)
					despachoDTO.setArchOtros3(new ArchivoImportacionDTO(null, despacho.getArchOtros3()));
				if(despacho.getArchTransporte()!=null)
					despachoDTO.setArchTransporte(new ArchivoImportacionDTO(null, despacho.getArchTransporte()));
				
				despachoDTO.setDivisaCod(despacho.getDivisa().toString());
				// Depends on the static divisas list already being loaded.
				despachoDTO.setDivisa(ComexUtils.getDivisa(despacho.getDivisa().intValue(), divisas).get("desDivisa").toString());
				despachoDTO.setEstado(despacho.getEstado());
				// Dates are written back as dd/MM/yyyy strings, the same pattern
				// transformToDespacho parses.
				despachoDTO.setFechaEmbarque(DateUtils.getStringFromPattern(despacho.getFechaEmbarque(),"dd/MM/yyyy"));
				despachoDTO.setFechaOfic(DateUtils.getStringFromPattern(despacho.getFechaOfic(),"dd/MM/yyyy"));
				despachoDTO.setImporteAfectar(NumberFormaterCBK.format(despacho.getImporteAfectar()));
				despachoDTO.setIncoterm(despacho.getIncoterm());
				despachoDTO.setMontoTotal(despacho.getMontoTotal());
				despachoDTO.setNroDespacho(despacho.getNroDespacho());
				despachoDTO.setProveedor(despacho.getProveedor());
				despachoDTO.setSaldo(despacho.getSaldo());
				despachoDTO.setDespachoId(despacho.getId());
				despachoDTO.setImporteEquivalente(NumberFormaterCBK.format(despacho.getImporteEquivalente()));
				despachosDTO.add(despachoDTO);
			}
		}
		} catch (NumberFormaterCBKException e) {
			logger.error(e.getMessage(), e);
			throw e;
		}
		
		return despachosDTO;
	}
	
	// Stores each present file as prefix_nroDespacho_originalName under path, then replaces the
	// DTO's name with the stored one. For example, prefix "P", despacho "123" and file "a.pdf"
	// give "P_123_a.pdf". A null nroDespacho becomes the text "null". The same DTO is modified and
	// returned.
	public coop.bancocredicoop.dto.despachos.DespachoDTO saveArchivo(coop.bancocredicoop.dto.despachos.DespachoDTO despachoDTO, String archPrefijo) throws Exception {
	    String nombreArchivo = null;
	    
	    nombreArchivo =  archPrefijo +  "_" + despachoDTO.getNroDespacho() + "_" ;

	    ArchivoImportacionDTO archivoDTO = despachoDTO.getArchImportacion();
	    if (archivoDTO != null) {
	        guardarArchivoEnDisco(path, nombreArchivo + archivoDTO.getNombreArchivo(), archivoDTO
	                .getArchivo());
	        despachoDTO.getArchImportacion().setNombreArchivo(
	                nombreArchivo + archivoDTO.getNombreArchivo());
	    }

	    archivoDTO = despachoDTO.getArchComercial();
	    if (archivoDTO != null) {
	        guardarArchivoEnDisco(path, nombreArchivo + archivoDTO.getNombreArchivo(), archivoDTO
	                .getArchivo());
	        despachoDTO.getArchComercial().setNombreArchivo(
	                nombreArchivo + archivoDTO.getNombreArchivo());
	    }

	    archivoDTO = despachoDTO.getArchTransporte();
	    if (archivoDTO != null) {
	        guardarArchivoEnDisco(path, nombreArchivo + archivoDTO.getNombreArchivo(), archivoDTO
	                .getArchivo());
	        despachoDTO.getArchTransporte().setNombreArchivo(
	                nombreArchivo + archivoDTO.getNombreArchivo());
	    }

	    archivoDTO = despachoDTO.getArchOtros1();
	    if (archivoDTO != null) {
	        guardarArchivoEnDisco(path, nombreArchivo + archivoDTO.getNombreArchivo(), archivoDTO
	                .getArchivo());
	        despachoDTO.getArchOtros1().setNombreArchivo(
	                nombreArchivo + archivoDTO.getNombreArchivo());
	    }

	    archivoDTO = despachoDTO.getArchOtros2();
	    if (archivoDTO != null) {
	        guardarArchivoEnDisco(path, nombreArchivo + archivoDTO.getNombreArchivo(), archivoDTO
	                .getArchivo());
	        despachoDTO.getArchOtros2().setNombreArchivo(
	                nombreArchivo + archivoDTO.getNombreArchivo());
	    }

	    archivoDTO = despachoDTO.getArchOtros3();
	    if (archivoDTO != null) {
	        guardarArchivoEnDisco(path, nombreArchivo + archivoDTO.getNombreArchivo(), archivoDTO
	                .getArchivo());
	        despachoDTO.getArchOtros3().setNombreArchivo(
	                nombreArchivo + archivoDTO.getNombreArchivo());
	    }

	    return despachoDTO;
	}
	
	// Renames each stored file so that underscore segment 8 becomes fechaHabil. Segment 0 is
	// dropped, and any extension on segment 9 is kept. Names must have at least ten segments, or
	// the index access throws. Example: "a_b_c_7_factura_1_5_2_OLD_1.pdf" with fechaHabil "NEW"
	// becomes "b_c_7_factura_1_5_2_NEW_1.pdf".
	public void updateArchivos (List<coop.bancocredicoop.dto.despachos.DespachoDTO> despachos, String fechaHabil) throws Exception {
		String[] aux=null;
		for (coop.bancocredicoop.dto.despachos.DespachoDTO despachoDTO : despachos) {
			Set<String> archivos = despachoDTO.getArchivos().keySet();
			for (String archivo : archivos) {
				ArchivoImportacionDTO archivoDTO = despachoDTO.getArchivos().get(archivo);
				if (archivoDTO!= null) {
			        String nombreArchivo = archivoDTO.getNombreArchivo();
			        File archFile = new File(path,nombreArchivo);
			        // Both the current and the new file are checked to stay inside path before the
			        // rename.
			        verificarRuta(path, archFile);
			        String[] nombreSplit = nombreArchivo.split("_");
			        if(nombreSplit[9] !=null) {
			        	// Splits segment 9 into base name and extension. Only the first
			        	// dot-separated part after the base is reattached as the extension.
			        	aux = nombreSplit[9].split("\\.");
				        }
			        	if (aux!=null && aux[0]!=null){
			        		nombreSplit[9] = aux[0];
				        }
			        	String nuevoNombre= nombreSplit[1]+ "_" +nombreSplit[2]+ "_" +nombreSplit[3]
			        			  			+ "_" +nombreSplit[4]+ "_" +nombreSplit[5]+ "_" +nombreSplit[6]+
			        			  			"_" + nombreSplit[7] + "_"+ fechaHabil + "_" + nombreSplit[9];
			        	if(aux.length > 1 ){
			        		nuevoNombre= nuevoNombre + "." + aux[1];
			        	}
			        	
			        	File newFile = new File (path,nuevoNombre);
			        	verificarRuta(path, newFile);
			        	archFile.renameTo(newFile);
			        	archivoDTO.setNombreArchivo(nuevoNombre);
			        	// Puts the renamed DTO back under the same key in the despacho's file map.
			        	despachoDTO.getArchivos().put(archivo, archivoDTO);
				    }     
			}
			// After the renames, the entity's six file columns are refreshed from the named
			// getters, and the entity is stored. Getters that return null leave their columns
			// unchanged.
			Despacho despacho = this.retrieveByPK(this.entityManager, Despacho.class, despachoDTO.getDespachoId());
			if(despachoDTO.getArchComercial()!=null)
				despacho.setArchComercial(despachoDTO.getArchComercial().getNombreArchivo());
			if(despachoDTO.getArchImportacion()!=null)
				despacho.setArchImportacion(despachoDTO.getArchImportacion().getNombreArchivo());
			if(despachoDTO.getArchOtros1()!=null)
				despacho.setArchOtros1(despachoDTO.getArchOtros1().getNombreArchivo());
			if(despachoDTO.getArchOtros2()!=null)
				despacho.setArchOtros2(despachoDTO.getArchOtros2().getNombreArchivo());
			if(despachoDTO.getArchOtros3()!=null)
				despacho.setArchOtros3(despachoDTO.getArchOtros3().getNombreArchivo());
			if(despachoDTO.getArchTransporte()!=null)
				despacho.setArchTransporte(despachoDTO.getArchTransporte().getNombreArchivo());
			
			this.store(this.entityManager, despacho);
		}
	}
	
	// Lists operations of type TIPO_OPER_ADMINISTRACION_MSD created between the two dd-pattern
	// dates and in any of four states (host processing, sent, accepted, rejected). Each operation
	// triggers several further lookups to fill one summary row.
	public List<OperacionMSDDTO> searchMSDOperations(String fechaActivacionDesde, String fechaActivacionHasta) throws Exception {
		List<OperacionMSDDTO> resultado = new ArrayList<OperacionMSDDTO>();
		
		List listaOperaciones = CollectionFactory.createList();
		List listaEstados = CollectionFactory.createList();
		
		listaEstados.add(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
		listaEstados.add(PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO);
		listaEstados.add(PKConstants.ESTADO_OPERACION_ACEPTADA);
		listaEstados.add(PKConstants.ESTADO_OPERACION_RECHAZADA);
		
		java.util.Date fechaDesde =DateUtils.getDateFromString(fechaActivacionDesde, DateUtils.DATE_FORMAT_KEY);
		java.util.Date fechaHasta =DateUtils.getDateFromString(fechaActivacionHasta, DateUtils.DATE_FORMAT_KEY);

		listaOperaciones.addAll(operacionEJB.retrieveOperacionesByDiaByTipoByEstado(fechaDesde, fechaHasta, PKConstants.TIPO_OPER_ADMINISTRACION_MSD, listaEstados));
		
		for (Object object : listaOperaciones) {
			Operacion op = (Operacion) object;
			
			Tef tefMSD = (Tef) op.getTefs().iterator().next() ;
			
			OperacionMSDDTO operacionMSD = new OperacionMSDDTO();
			operacionMSD.setNroOperacion(op.getId().toString());
			
			MercaderiaSinDespachoDTO mercaderiaSinDespachoDTO = searchMercaderiaSinDespachoByOperationId(op.getId());
			mercaderiaSinDespachoDTO.getDespachos();
			String numerosDeDespachos = null;
			
			operacionMSD.setRazonSocial(mercaderiaSinDespachoDTO.getAdherenteRazonSocial());			
			// Joins the despacho numbers with "; ", for example "11; 22; 33". With no despachos,
			// the value stays null.
			for (int i = 0; mercaderiaSinDespachoDTO.getDespachos() != null && i < mercaderiaSinDespachoDTO.getDespachos().size(); i++) {
				if(i==0){
					numerosDeDespachos = mercaderiaSinDespachoDTO.getDespachos().get(0).getNroDespacho();
				}else{
					numerosDeDespachos+="; "+mercaderiaSinDespachoDTO.getDespachos().get(i).getNroDespacho();
				}				
			}
			
			operacionMSD.setNumDespachosAfectados(numerosDeDespachos);
				
			EstadoOperacion estadoOperacion = retrieveByPK(this.entityManager, EstadoOperacion.class, op.getUltimoEstadoId());
			operacionMSD.setEstadoOperacion(estadoOperacion.getTipoEstado().getDescripcion());
			// The total comes from the Tef field "saldo", which must parse as a double.
			operacionMSD.setImporteTotal(Double.parseDouble(operacionEJB.getTefField(tefMSD, "saldo")));
			// Keeps only the year, month and day of the latest state's creation time, which gives
			// local midnight of that day as the activation date.
			java.util.Date fechaActivacion = new java.util.Date(estadoOperacion.getFechaCreacion().getYear(),estadoOperacion.getFechaCreacion().getMonth(),estadoOperacion.getFechaCreacion().getDate());
			operacionMSD.setFechaActivacion(fechaActivacion);
			// The Tesin number shown is the MSD's nroOperacion, not the operation id.
			operacionMSD.setNumeroTesin(mercaderiaSinDespachoDTO.getNroOperacion());
				
			resultado.add(operacionMSD);
		}
		
		return resultado;
	}
	
	// Builds a new CXF port from the generated service's WSDL location and service name each time
	// it is called. It adds a SAAJ out interceptor and a pretty-printing inbound logging
	// interceptor to the client.
	private RdocFacade getRdocService() {
		URL wsdlURL = RdocFacadeImplService.WSDL_LOCATION;
        QName SERVICE_NAME = RdocFacadeImplService.SERVICE;
        RdocFacadeImplService service = new RdocFacadeImplService(wsdlURL, SERVICE_NAME);
        RdocFacade port = service.getRdocFacadeImplPort();
        
        Client cxfClient = ClientProxy.getClient(port);
		cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
		
		Client client = ClientProxy.getClient(port);
		LoggingInInterceptor logIn = new LoggingInInterceptor();
        logIn.setPrettyLogging(true);
        client.getInInterceptors().add(logIn);
		
		BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
        logOut.setPrettyLogging(true);
        client.getInInterceptors().add(logIn);
        
		return port;
	}
	
	// Same construction as getRdocService, for the monitor facade that getInstanceId uses to find
	// a workflow instance by operation id.
	private MonitorRdocFacade getServiceMonitor() {
        URL wsdlURL = MonitorRdocFacadeImplService.WSDL_LOCATION;
        QName SERVICE_NAME = MonitorRdocFacadeImplService.SERVICE;
        MonitorRdocFacadeImplService service = new MonitorRdocFacadeImplService(wsdlURL, SERVICE_NAME);
        MonitorRdocFacade port = service.getMonitorRdocFacadeImplPort();
        
        Client cxfClient = ClientProxy.getClient(port);
        cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
        
        Client client = ClientProxy.getClient(port);
        LoggingInInterceptor logIn = new LoggingInInterceptor();
        logIn.setPrettyLogging(true);
        client.getInInterceptors().add(logIn);
        
        BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
        logOut.setPrettyLogging(true);
        client.getInInterceptors().add(logIn);
        
        return port;
   }

	// Returns the service's pending flag when the response reports no error. An error response
	// throws a business exception that carries its return code.
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Boolean isPendienteDeActivacion(Long id) throws Exception {
		Boolean isPendienteActivacion = Boolean.FALSE;
		PendienteActivacionServiceResponseDTO response = this.getRdocService().isPendienteDeActivacion(id);
		
		if(response != null && !response.getResponse().isError()){
			isPendienteActivacion = response.isPendiente();
		}
		if(response.getResponse().isError()){
			throw ExceptionFactory.createBusinessException("Error al consultar si la instancia esta pendiente de activacion: " + response.getResponse().getCodigoRetorno());
		}
		
		return isPendienteActivacion;
	}

    // Any failure, remote or otherwise, is wrapped as an Exception with message "Error GPII" and
    // the original cause attached.
    @TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public ServiceResponseDTO activarInstanciaBPM(Long instancia, Boolean activarInstancia) throws Exception {
		try{ 
			return this.getRdocService().activarInstancia(instancia, activarInstancia);			
		}catch(Exception e){
			throw new Exception("Error GPII", e);
	    }
	}

	// Copies the facade response's return code, error flag and message into the local rdoc DTO.
	// Exceptions from the call are not wrapped.
	public coop.bancocredicoop.dto.rdoc.ServiceResponseDTO activarBPM(Long instancia, Boolean activarInstancia) throws Exception, RemoteException {
		ServiceResponseDTO resultado = this.getRdocService().activarInstancia(instancia, activarInstancia);
		coop.bancocredicoop.dto.rdoc.ServiceResponseDTO salida = new coop.bancocredicoop.dto.rdoc.ServiceResponseDTO();
		salida.setCodigoRetorno(resultado.getResponse().getCodigoRetorno());
		salida.setError(resultado.getResponse().isError());
		salida.setMensaje(resultado.getResponse().getMensaje());
		return salida;
	}
	
	// Runs outside any transaction; a caller's transaction is suspended for the remote call.
	// Returns the id of the first element listed for idOperacionBanca, or null when the response
	// is null, reports an error, or lists nothing.
	@TransactionAttribute(value=TransactionAttributeType.NOT_SUPPORTED)
	public String getInstanceId(Long idOperacion) {
		String instanceId = null;
		MonitorRdocResponseDTO responseDTO = null;

		logger.info("Obteniendo BPM instance name para operacion " + idOperacion.toString() + "...");
		MonitorRdocDTO monitorRdocDTO = new MonitorRdocDTO();
		monitorRdocDTO.setIdOperacionBanca(idOperacion);
		responseDTO = getServiceMonitor().listSort(monitorRdocDTO, 0, 0, null, null, null, null, null, null);
		
		if(responseDTO != null && !responseDTO.getResponse().isError()) {	
			List elementos = responseDTO.getElementos();			
			if(elementos != null && !elementos.isEmpty()) {					
				instanceId = responseDTO.getElementos().get(0).getId().toString();
			}
		}
		
		logger.info("BPM instance name para operacion "+ idOperacion.toString() +" " + instanceId);
		return instanceId;
	}
	
	// Stores each present file as prefix_nroDespacho_tipología_tipoDoc_nroDoc_emisor_yyyyMMdd_seq,
	// plus the original extension, and writes that name back into the DTO. A null nroDespacho is
	// written as "0". Because the date is today's, saving the same kind for the same despacho
	// twice in one day overwrites the earlier file.
	public coop.bancocredicoop.dto.despachos.DespachoDTO saveArchivo(coop.bancocredicoop.dto.despachos.DespachoDTO despachoDTO, String archPrefijo, MercaderiaSinDespachoDTO msd) throws Exception {
	    String nombreArchivo = null;
	    String tipologia = null;

	    ArchivoImportacionDTO archivoDTO = despachoDTO.getArchImportacion();
	    if (archivoDTO != null) {
	    	tipologia = TIPOLOGIA_DESPACHO_IMPORTACION;
            String archPrefijoTemporal = archPrefijo;
      		
	        if (despachoDTO.getNroDespacho() != null){
	            archPrefijoTemporal = archPrefijoTemporal + "_" + despachoDTO.getNroDespacho() + "_" +
	                    				tipologia + "_" + msd.getAdherenteTipoDoc() + "_" + msd.getAdherenteNroDoc() +
	                                    "_" + msd.getAdherenteEmisorDoc() + "_" + DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
	        }
	        else {
	            archPrefijoTemporal = archPrefijoTemporal + "_0_" + tipologia + "_" + msd.getAdherenteTipoDoc() + "_" +
	            						msd.getAdherenteNroDoc() + "_" + msd.getAdherenteEmisorDoc() + "_" +
	                            		DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
	        }
	        
	        // Import, commercial and transport documents always get sequence 1, since each
	        // despacho has only one of each.
	        nombreArchivo = archPrefijoTemporal + "_1";
	        // The extension is the last dot-separated part of the original name:
	        // "informe.final.pdf" adds ".pdf". A name with no dot gets no extension.
	        String[] extencion = (archivoDTO.getNombreArchivo().split("\\."));
	        if (extencion.length > 1){
	        	nombreArchivo = nombreArchivo + "." + extencion[extencion.length-1];
	        }

	        guardarArchivoEnDisco(path, nombreArchivo, archivoDTO.getArchivo());
	        despachoDTO.getArchImportacion().setNombreArchivo(nombreArchivo);
	    }

	    archivoDTO = despachoDTO.getArchComercial();
	    if (archivoDTO != null) {
	    	tipologia = TIPOLOGIA_FACTURA_COMERCIAL;
            String archPrefijoTemporal = archPrefijo;
                
            if (despachoDTO.getNroDespacho() != null){
	            archPrefijoTemporal = archPrefijoTemporal + "_" + despachoDTO.getNroDespacho() + "_" +
						tipologia + "_" + msd.getAdherenteTipoDoc() + "_" + msd.getAdherenteNroDoc() +
	                    "_" + msd.getAdherenteEmisorDoc() + "_" + DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
	        }
	        else {
	            archPrefijoTemporal = archPrefijoTemporal + "_0_" + tipologia + "_" + msd.getAdherenteTipoDoc() + "_" +
	            				msd.getAdherenteNroDoc() + "_" + msd.getAdherenteEmisorDoc() + "_" +
	                        	DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
	        }
	        
	        nombreArchivo = archPrefijoTemporal + "_1";
	        String[] extencion = (archivoDTO.getNombreArchivo().split("\\."));
	        if (extencion.length > 1){
	            nombreArchivo = nombreArchivo + "." + extencion[extencion.length-1];
	        }

	        guardarArchivoEnDisco(path, nombreArchivo, archivoDTO.getArchivo());
	        despachoDTO.getArchComercial().setNombreArchivo(nombreArchivo);
	    }

	    archivoDTO = despachoDTO.getArchTransporte();
	    if (archivoDTO != null) {
	    	tipologia = TIPOLOGIA_DOCUMENTO_TRANSPORTE;
            String archPrefijoTemporal = archPrefijo;
            
            if (despachoDTO.getNroDespacho() != null) {
	            archPrefijoTemporal = archPrefijoTemporal + "_" + despachoDTO.getNroDespacho() + "_" +
		                            tipologia + "_" + msd.getAdherenteTipoDoc() + "_" + msd.getAdherenteNroDoc() +
		                            "_" + msd.getAdherenteEmisorDoc() + "_" + DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
	        }
	        else {
	            archPrefijoTemporal = archPrefijoTemporal + "_0_" + tipologia + "_" + msd.getAdherenteTipoDoc() + "_" +
						  			msd.getAdherenteNroDoc() + "_" + msd.getAdherenteEmisorDoc() + "_" +
						   			DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
	        }
             
	        nombreArchivo = archPrefijoTemporal + "_1";
		    String[] extencion = (archivoDTO.getNombreArchivo().split("\\."));
		    if (extencion.length > 1){
	    		nombreArchivo = nombreArchivo + "." + extencion[extencion.length-1];
	        }

	        guardarArchivoEnDisco(path, nombreArchivo, archivoDTO.getArchivo());
	        despachoDTO.getArchTransporte().setNombreArchivo(nombreArchivo);
	    }
	    
	    // The other-files share one counter that advances only for files present. If only otros2
	    // and otros3 exist, they get sequences 1 and 2.
	    int cantidadArchivosOtros = 1;
	    archivoDTO = despachoDTO.getArchOtros1();
	    if (archivoDTO != null) {
	        tipologia = TIPOLOGIA_DESPACHO_OTROS;
            String archPrefijoTemporal = archPrefijo;
            
            if (despachoDTO.getNroDespacho() != null){
                archPrefijoTemporal = archPrefijoTemporal + "_" + despachoDTO.getNroDespacho() + "_" +
                						tipologia + "_" + msd.getAdherenteTipoDoc() + "_" + msd.getAdherenteNroDoc() +
                						"_" + msd.getAdherenteEmisorDoc() + "_" + DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
            }
            else {
                archPrefijoTemporal = archPrefijoTemporal + "_0_" + tipologia + "_" + msd.getAdherenteTipoDoc() + "_" +
                						msd.getAdherenteNroDoc() + "_" + msd.getAdherenteEmisorDoc() + "_" +
                						DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
            }
            
            // The counter is advanced right after use, so the next other-file present gets the
            // next number.
            nombreArchivo = archPrefijoTemporal + "_" + cantidadArchivosOtros;
            ++cantidadArchivosOtros;
            
            String[] extencion = (archivoDTO.getNombreArchivo().split("\\."));
            if (extencion.length > 1){
                nombreArchivo = nombreArchivo + "." + extencion[extencion.length-1];
            }

	        guardarArchivoEnDisco(path, nombreArchivo, archivoDTO.getArchivo());
	        despachoDTO.getArchOtros1().setNombreArchivo(nombreArchivo);
	    }

	    archivoDTO = despachoDTO.getArchOtros2();
	    if (archivoDTO != null) {
	        tipologia = TIPOLOGIA_DESPACHO_OTROS;
            String archPrefijoTemporal = archPrefijo;
            
            if (despachoDTO.getNroDespacho() != null) {
                archPrefijoTemporal = archPrefijoTemporal + "_" + despachoDTO.getNroDespacho() + "_" +
	                						tipologia + "_" + msd.getAdherenteTipoDoc() + "_" + msd.getAdherenteNroDoc() +
	                						"_" + msd.getAdherenteEmisorDoc() + "_" + DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
            }
            else {
                archPrefijoTemporal = archPrefijoTemporal + "_0_" + tipologia + "_" + msd.getAdherenteTipoDoc() + "_" +
                    					msd.getAdherenteNroDoc() + "_" + msd.getAdherenteEmisorDoc() + "_" +
	                                    DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
            }
            
            nombreArchivo = archPrefijoTemporal + "_" + cantidadArchivosOtros;
            ++cantidadArchivosOtros;
            
            String[] extencion = (archivoDTO.getNombreArchivo().split("\\."));
            if (extencion.length > 1){
                nombreArchivo = nombreArchivo + "." + extencion[extencion.length-1];
            }

	        guardarArchivoEnDisco(path, nombreArchivo, archivoDTO.getArchivo());
	        despachoDTO.getArchOtros2().setNombreArchivo(nombreArchivo);
	    }

	    archivoDTO = despachoDTO.getArchOtros3();
	    if (archivoDTO != null) {
	        tipologia = TIPOLOGIA_DESPACHO_OTROS;
            String archPrefijoTemporal = archPrefijo;
            
            if (despachoDTO.getNroDespacho() != null){
                archPrefijoTemporal = archPrefijoTemporal + "_" + despachoDTO.getNroDespacho() + "_" +
	                						tipologia + "_" + msd.getAdherenteTipoDoc() + "_" + msd.getAdherenteNroDoc() +
		               						"_" + msd.getAdherenteEmisorDoc() + "_" + DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
            }
            else {
                archPrefijoTemporal = archPrefijoTemporal + "_0_" + tipologia + "_" + msd.getAdherenteTipoDoc() + "_" +
		                				msd.getAdherenteNroDoc() + "_" + msd.getAdherenteEmisorDoc() + "_" +
		               					DateUtils.getDateTimeFormat(Calendar.getInstance().getTime(), "yyyyMMdd");
            }
            
            nombreArchivo = archPrefijoTemporal + "_" + cantidadArchivosOtros;
            ++cantidadArchivosOtros;
            
            String[] extencion = (archivoDTO.getNombreArchivo().split("\\."));
            if (extencion.length > 1){
                nombreArchivo = nombreArchivo + "." + extencion[extencion.length-1];
            }

	        guardarArchivoEnDisco(path, nombreArchivo, archivoDTO.getArchivo());
	        despachoDTO.getArchOtros3().setNombreArchivo(nombreArchivo);
	    }

	    return despachoDTO;
	}
	
	// Compares canonical paths, which resolve ".." and symbolic links, against the base plus a
	// trailing separator. The separator stops a sibling such as "/BI_DATOS/MSD2/x" from passing as
	// inside "/BI_DATOS/MSD".
	private static void verificarRuta(String ruta, File archivo) throws IOException {
	    String base = new File(ruta).getCanonicalPath();
	    if (!base.endsWith(File.separator)) {
	        base = base + File.separator;
	    }
	    if (!archivo.getCanonicalPath().startsWith(base)) {
	        throw new IOException("Nombre de archivo invalido: " + archivo.getName());
	    }
	}
	
	// The path is built by plain concatenation, so ruta must end with a separator, as path does. A
	// path outside ruta throws. Write failures are logged and rethrown as IOException.
	private void guardarArchivoEnDisco(String ruta, String nombreArchivo, byte[] archivo) throws IOException {
	    File destino = new File(ruta + nombreArchivo);
	    // The check runs before the try block, so its IOException is not logged here and is passed
	    // on as is.
	    verificarRuta(ruta, destino);
	    try {
	        // FileOutputStream replaces any existing file with the same name.
	        FileOutputStream fos = new FileOutputStream(destino);
			fos.write(archivo);
			fos.close();
		} catch (Exception e) {
	        logger.error("Error: " + e.getMessage());
	        throw new IOException(e.getMessage(), e);
		}
	}
	
	// Returns true or throws. An InvalidTimeActivationException is rethrown as a new one with the
	// same message key and arguments.
	public boolean validarActivacion(Operacion operacion, Map loggerMap) throws Exception{
		 boolean resultado = false;
		   
		 try{
			 resultado = validarActivacionDiaHora(operacion);
		   return resultado;
	   }catch (InvalidTimeActivationException e) {
	    throw new InvalidTimeActivationException(e.getMessage(),e.getMessageArgs());
	   }
	}
	
	// Uses the current time. A non-workable day fails whatever the hour. A workable day fails only
	// outside the operation type's window. Both cases throw the same key, with the window's start
	// and end times as arguments.
	private boolean validarActivacionDiaHora(Operacion operacion) throws Exception{
		    
	    java.util.Date fechaHoraActiv = null;
	    Calendar activationDateCalendar = Calendar.getInstance();
	    
	    fechaHoraActiv = activationDateCalendar.getTime();
	    if (operationUtilitiesEJB.isWorkableDay(fechaHoraActiv)){ // si es un dia habil, 
	    	if ( !(validarHora(activationDateCalendar, operacion.getTipoOperacion().getHoraDesdeActivacion(), 
	    			operacion.getTipoOperacion().getHoraTopeActivacion())) ){
	    		
	    		String[] parametros = new String[2];
					
	    		parametros[0] = operacion.getTipoOperacion().getHoraDesdeActivacion();
				parametros[1] = operacion.getTipoOperacion().getHoraTopeActivacion();  
				throw new InvalidTimeActivationException ("error.mercaderia.sin.despacho.horario.fuera.de.rango", parametros);
	    	}
	    }else{ // si no es dia habil...
			String[] parametros = new String[2];
			
			parametros[0] = operacion.getTipoOperacion().getHoraDesdeActivacion();
			parametros[1] = operacion.getTipoOperacion().getHoraTopeActivacion();  
			throw new InvalidTimeActivationException ("error.mercaderia.sin.despacho.horario.fuera.de.rango", parametros);
	   	}
				
	    return true;
	}

	// Each bound starts from the calendar returned by getCalendarFromPattern and takes its hour
	// and minute from an "HH:mm" limit, with seconds set to zero. A limit with no colon throws.
	// The range is inclusive: with "10:00" and "15:00", 09:59 fails and 12:30 passes.
	private boolean validarHora(Calendar fechaAControlar, String limiteHoraInferior, String limiteHoraSuperior) throws ParseException {
	    
	    Calendar fechaLimiteInferior = getCalendarFromPattern(getDateTimeFormat(fechaAControlar.getTime(),DateUtils.DATE_FORMAT_KEY)+"  "+limiteHoraSuperior,DateUtils.DATE_HOUR_FORMAT_KEY);
	    String[] horarioLimiteInferior = limiteHoraInferior.split(":");
	    fechaLimiteInferior.set(Calendar.HOUR_OF_DAY,Integer.parseInt(horarioLimiteInferior[0]));
	    fechaLimiteInferior.set(Calendar.MINUTE,Integer.parseInt(horarioLimiteInferior[1]));
	    fechaLimiteInferior.set(Calendar.SECOND,0);
	    
	    Calendar fechaLimiteSuperior = getCalendarFromPattern(getDateTimeFormat(fechaAControlar.getTime(),DateUtils.DATE_FORMAT_KEY)+"  "+limiteHoraSuperior,DateUtils.DATE_HOUR_FORMAT_KEY);
	    String[] horarioLimiteSuperior = limiteHoraSuperior.split(":");
	    fechaLimiteSuperior.set(Calendar.HOUR_OF_DAY,Integer.parseInt(horarioLimiteSuperior[0]));
	    fechaLimiteSuperior.set(Calendar.MINUTE,Integer.parseInt(horarioLimiteSuperior[1]));
	    fechaLimiteSuperior.set(Calendar.SECOND,0);
		
	    if(fechaLimiteInferior.after(fechaAControlar)|| fechaAControlar.after(fechaLimiteSuperior))
	        return false;
	        return true;
	}

	public static Calendar getCalendarFromPattern(String fecha,String pattern) throws ParseException{
	        Calendar calendar = null;
	        calendar = Calendar.getInstance();
	        return calendar;    
	}
	
	// Creates a new SimpleDateFormat for each call with the given pattern and locale.
	public static String getDateTimeFormat(java.util.Date date,String format,Locale locale){
        SimpleDateFormat par = new SimpleDateFormat(format, locale);
        return par.format(date);
    }
	
	// Formats with the Spanish locale.
	public static String getDateTimeFormat(java.util.Date date,String format){
        return getDateTimeFormat(date,format,new Locale("es"));
    }
	
	// Activates the workflow instance of an administration operation, then moves the operation
	// forward. The instance id comes from the Tef, or from the monitor service if the Tef has
	// none. A pending instance is activated, a non-pending one is left as it is, and a missing id
	// throws. Then dates are updated, files renamed, and the state set to processing by host.
	public void activarOperacionAdministrarMSDByIdOPeracionIdOperador(Map loggerMap, Long idOperacion, Long idOperador) throws Exception {
		try {
			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) coop.bancocredicoop.banca.service.locator.ServiceLocator
			.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
			
			OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal) coop.bancocredicoop.banca.service.locator.ServiceLocator
			.getInstance().getEJBInstanceByName("OperacionSettingsServiceEJB/local");

			Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
			Operador operador = retrieveByPK(this.entityManager,Operador.class,idOperador);
			Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();
			
			String instanciaStr = operacionEJB.getTefField(uniqueTef, "bpmResult");
			// Intento recuperar la instancia hasta 2 veces mas
			for (int j = 0 ; j < 2 && instanciaStr == null ; j++) {
				// Each monitor lookup is followed by a 3 s pause, so the polling can add up to
				// about 6 s before activation goes on.
				instanciaStr = this.getInstanceId(idOperacion);
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					logger.info("No se pudo activar instancia de Administrar MSD, intento" + j+1);
				}
			}
			
			// The creation time of the most advanced state is the business date. It sets the
			// payment date, the business date and the date written into the file names.
			EstadoOperacion enviadaAProcesoEstado = operacionSettingsEJB.getMostAdvancedOperationState(operacion);
			Calendar fechaNegocio = Calendar.getInstance();
			fechaNegocio.setTime(enviadaAProcesoEstado.getFechaCreacion());
			
			if(instanciaStr != null && StringUtils.trimToEmpty(instanciaStr).length() > 0) {
				Long instancia = Long.valueOf(instanciaStr);
				// An instance that is not pending skips activation, and the remaining steps still
				// run.
				if (isPendienteDeActivacion(instancia)) {
					boolean isError = true;
					coop.bancocredicoop.dto.rdoc.ServiceResponseDTO response = new coop.bancocredicoop.dto.rdoc.ServiceResponseDTO();
					// Up to three activation attempts. Exceptions are logged and count as failed
					// attempts, so a final failure is detected through isError, which stays true
					// unless an attempt succeeds.
					for (int i = 0; i <3 && isError; i++) {
						try {
							response = activarBPM(instancia, Boolean.TRUE);
							isError = response.isError();
						} catch (Exception e) {
							logger.error(e);
						}
					}
					// Only reached after the three attempts. A response left unset because every
					// attempt threw still yields a message to log.
					if (isError) {
						logger.error(LOG_HEAD + response.getMensaje());
						throw ExceptionFactory.createBusinessException("errors.pago.mercaderia.embarcada.hay.instancia.bpm");
					}
				}
			} else {
				throw ExceptionFactory.createBusinessException("errors.pago.mercaderia.embarcada.hay.instancia.bpm");
			}
			try {
				// The order is: dates stored, then files renamed, then the state changed. A
				// failure in the first or last step stops the flow, but file-rename errors are
				// only logged inside moverArchivosMercaderiaEmbarcada.
				actualizarFechaOperacion(fechaNegocio.getTime(), fechaNegocio.getTime(), operacion);
				moverArchivosMercaderiaEmbarcada(operacion, fechaNegocio);
				operacionSettingsEJB.setOperationStateInProcessingByHost(operacion, operador, "", loggerMap);
			} catch (Exception e) {
				logger.error(LOG_HEAD + "Error al poner estado En procesamiento por Host a la operacion id=" + operacion.getId(),e);
				throw e;
			}
				
		} catch (Exception e) {
			logger.error(LOG_HEAD + "No se pudo activar la operacion: " + idOperacion);
			logger.error(LOG_HEAD + "Message Exception [" + e.getClass() + "]: "+ e.getMessage(), e);
			throw e;
		}		
	}
	
	// Converts both dates to java.sql.Date, sets them on the operation and stores it.
	private void actualizarFechaOperacion(java.util.Date fechaPago, java.util.Date fechaNegocio, Operacion operacion ) throws Exception{
		operacion.setPaymentDate(new Date(fechaPago.getTime())); 
		operacion.setFechaNegocio(new Date(fechaNegocio.getTime())); 
		store(entityManager, operacion);
	}
	
	// If the MSD lookup fails, the exception propagates. Failures while renaming files are logged
	// and swallowed, so they do not block the state change that follows.
	private void moverArchivosMercaderiaEmbarcada(Operacion operacion, Calendar today) throws Exception {
		
		MercaderiaSinDespachoDTO msdDTO = searchMercaderiaSinDespachoByOperationId(operacion.getId());
		try {
			updateArchivos(msdDTO.getDespachos(), DateUtils.getDateTimeFormat(today.getTime(), "yyyyMMdd"));
		} catch (Exception e) {
			logger.error("Error al actualizar los archivos por " + e.getMessage());
		}
	}
}
