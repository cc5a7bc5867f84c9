/*
 * Implements the Cabal statement web-service contract without any remote call. The statement
 * search builds one fixed statement document for a fixed person and returns it wrapped in a result
 * object, ignoring every argument, while the PDF lookup returns null. Nothing is kept between
 * calls, so each call builds new objects.
 */
package coop.bancocredicoop.service.tarjeta.cabal.dummy;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.exception.BusinessException;
import com.dorberio.cbank.domain.dto.buzonelec.DomicilioPostalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.PersonaDTO;
import com.dorberio.cbank.domain.dto.buzonelec.Sucursal;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DocumentoCabalDTO;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DocumentoCabalResultDTO;
import coop.bancocredicoop.service.integration.buzon.ResumenesCabalWSService;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class ResumenesCabalServiceDummyImpl extends ServiceEnabledImpl implements ResumenesCabalWSService {
	private static Logger logger = Logger.getLogger(ResumenesCabalServiceDummyImpl.class);

	@Override
	public String getName() {
		// Returns the runtime class's fully qualified name, so a subclass reports its own name
		// rather than this one.
		return getClass().getName();
	}
	
	/**
	 * Ignores the document type, number, issuer and date range. Each call returns a new result
	 * holding exactly one document, and every date on it is the moment of the call.
	 */
	public DocumentoCabalResultDTO getCabalPorClaveBup(String tipoDocumento, String numeroDocumento, String emisor,
			Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException, IOException {
		DocumentoCabalResultDTO documentoCabalResultDTO = new DocumentoCabalResultDTO();
		PersonaDTO personaDTO = new PersonaDTO();
		personaDTO.setApellido("Gomez");
		personaDTO.setEmisor("Galicia");
		// Two separate update-date setters are each given their own new calendar set to the
		// current time.
		personaDTO.setFechaActualizacion(new GregorianCalendar());
		personaDTO.setFechActualizacion(new GregorianCalendar());
		personaDTO.setNombre("Pedro");
		personaDTO.setNroDoc("12456879");
		// This branch field is an empty default object; only the second branch field below gets
		// filled values.
		personaDTO.setSucursal(new Sucursal());
		personaDTO.setSucursalMayorOperatoria(new Sucursal("Suc 1","Griguol 123", new Integer(1), "Moron", "1", "B23"));
		personaDTO.setTipoDoc("DNI");
		
		DocumentoCabalDTO documentoCabalDTO1 = new DocumentoCabalDTO();
		documentoCabalDTO1.setCuentaProducto("cuenta 1");
		documentoCabalDTO1.setDomicilioPostal(new DomicilioPostalDTO("Aguero", "1", "1", "Moron", "611", "Argentina", "Buenos Aires", "1"));
		documentoCabalDTO1.setEstado("estado A");
		documentoCabalDTO1.setFechaCierreActual(new Date());
		documentoCabalDTO1.setFechaContenidoDesde(new Date());
		documentoCabalDTO1.setFechaContenidoHasta(new Date());
		documentoCabalDTO1.setFechaVencimiento(new Date());
		documentoCabalDTO1.setId(new Integer(1));
		documentoCabalDTO1.setPagoMinimo(new Double(12.21));
		documentoCabalDTO1.setPersona(personaDTO);
		documentoCabalDTO1.setPiezaUnica(new Boolean(false));
		documentoCabalDTO1.setSaldoActualDolares(new Double(12445.445));
		documentoCabalDTO1.setSaldoActualPesos(new Double(0.00));
		documentoCabalDTO1.setSucursalRemitente("Barracas");
		
		// The result carries an array, here of length one, holding the single document built
		// above.
		DocumentoCabalDTO[] documentoCabalDTO = new DocumentoCabalDTO[1];
		documentoCabalDTO[0] = documentoCabalDTO1;
		
		documentoCabalResultDTO.setResultado(documentoCabalDTO);
		return documentoCabalResultDTO;
	}

	public byte[] getPDF(String tipoDocumento, String numeroDocumento, String emisor, Long docId,
			boolean imprimible) throws RemoteException, BusinessException, IOException {
		// Returns null for any document id, so callers get no PDF bytes from this implementation.
		return null;
	}
	
	
}
