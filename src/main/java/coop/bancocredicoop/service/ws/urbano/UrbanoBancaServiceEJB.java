/*
 * Looks up postal items and re-schedules their delivery through a REST service client obtained
 * from ServiceProvider, as a stateless EJB with container-managed transactions. buscarPiezaPostal
 * fetches an item and transformarPiezaADTO maps it to a DTO. During that mapping, state, reason
 * and product codes are replaced by descriptions read through Hibernate Criteria on the injected
 * entity manager. enviarRepactado copies the caller's delivery data into a request, sends it, and
 * turns either the reply or the failure into a confirmation DTO.
 */
package coop.bancocredicoop.service.ws.urbano;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.domain.urbano.DescripcionProducto;
import coop.bancocredicoop.domain.urbano.EstadoPiezaPostal;
import coop.bancocredicoop.domain.urbano.MotivoPiezaPostal;
import coop.bancocredicoop.dto.urbano.ConfirmacionRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.PiezaPostalUrbanoDTO;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.service.urbano.domain.PactaEntregaRequest;
import coop.bancocredicoop.service.urbano.domain.PiezaPostal;
import coop.bancocredicoop.service.urbano.rest.UrbanoService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(UrbanoBancaService.class)
@Local(UrbanoBancaServiceLocal.class)
@RemoteBinding(jndiBinding = "UrbanoBancaServiceEJB/remote")
@LocalBinding(jndiBinding = "UrbanoBancaServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class UrbanoBancaServiceEJB extends PersistenceService implements UrbanoBancaService{

    private static Logger logger = Logger.getLogger(UrbanoBancaServiceEJB.class);

    /**
     * Persistence unit "A0" supplies the Hibernate session that each description lookup in this
     * class unwraps via getDelegate.
     */
    @PersistenceContext(unitName="A0")
	private EntityManager entityManager;

	public UrbanoBancaServiceEJB() {
	}
	
	/**
	 * Resolves the service on each call rather than caching it.
	 */
	public UrbanoService getUrbanoService() throws ServiceException {
        return (UrbanoService) ServiceProvider.getInstance().lookupService(UrbanoService.class);
    }

	
	/**
	 * A ServiceException from the service reaches the caller here, unlike enviarRepactado, which
	 * turns failures into an error DTO; the DTO keeps the caller's original string as the item
	 * number.
	 */
	public PiezaPostalUrbanoDTO buscarPiezaPostal(String numeroPiezaPostal) throws ServiceException{
		try {

			PiezaPostal pieza = null;
			
			// verificacion numericidad
			Numeric number = new Numeric(numeroPiezaPostal);
			
			pieza = getUrbanoService().getPiezaPostal(number);
			
			return transformarPiezaADTO(pieza, numeroPiezaPostal);
			
		} catch (ServiceException se){
			
			throw se;
		
		} 
	}


	/**
	 * No field of the DTO is checked here before the request is sent.
	 */
	public ConfirmacionRepactadoUrbanoDTO enviarRepactado(DatosRepactadoUrbanoDTO datosRepactadoDTO) throws BusinessException{
		
		
		PiezaPostal pieza = null;
		PactaEntregaRequest entrega = new PactaEntregaRequest();
		entrega.setNumeroPieza(datosRepactadoDTO.getPiezaPostal());
		entrega.setNombre(datosRepactadoDTO.getNombre());
		entrega.setCalle(datosRepactadoDTO.getDomicilioCalle());
		entrega.setAltura(datosRepactadoDTO.getDomicilioNumero());
		entrega.setTransversal(datosRepactadoDTO.getDomicilioTransversal());
		entrega.setCodigoPostal(datosRepactadoDTO.getDomicilioCodigoPostal());
		entrega.setCiudad(datosRepactadoDTO.getDomicilioLocalidad());
		entrega.setProvincia(datosRepactadoDTO.getDomicilioProvincia());
		entrega.setCambio(datosRepactadoDTO.getCambio());
		entrega.setFechaHsPactada(datosRepactadoDTO.getDiasHorarios());
		entrega.setObservacion(datosRepactadoDTO.getObservaciones());

		// A ServiceException does not reach the caller: it is logged and returned as a
		// confirmation holding only the error code and message, with no item number or estimated
		// date.
		try{
			pieza = getUrbanoService().pactarEntrega(entrega);
		}
		catch(ServiceException e){
			logger.error("ERROR: Exception rise on UrbanoServiceEJB.enviarRepactado. Message exception: "+ e.getMessage(),e);
			ConfirmacionRepactadoUrbanoDTO confirmacion = new ConfirmacionRepactadoUrbanoDTO();
			confirmacion.setCodigoError(e.getErrorCode());
			confirmacion.setDescripcionError(e.getMessage());
			return confirmacion;
		}
		
		// A null item number becomes "" in the confirmation rather than the text "null".
		String pPostal = datosRepactadoDTO.getPiezaPostal() !=null ? datosRepactadoDTO.getPiezaPostal().toString():"";
		return transformarPiezaConfirmacionDTO(pieza, pPostal);

	}

	
	/*
	 * METODOS PRIVADOS
	 */
	private PiezaPostalUrbanoDTO transformarPiezaADTO(PiezaPostal pieza, String numeroPieza){
	
		// The number is set before the success check, so error DTOs still identify the item.
		PiezaPostalUrbanoDTO piezaDto = new PiezaPostalUrbanoDTO();
		piezaDto.setPiezaPostal(numeroPieza);
		
		// Only code "0" counts as success; any other code yields a DTO holding just the number,
		// the error code and the error description.
		if (pieza.getCodErr().toString().equals("0")){
			piezaDto.setProductoId(pieza.getProductoId());
			piezaDto.setNombre(pieza.getNombre());
			piezaDto.setDomicilioCalle(pieza.getCalle());
			String nroCalle = pieza.getNroCalle() != null ? pieza.getNroCalle().toString():"";
			piezaDto.setDomicilioNumero(nroCalle);
			piezaDto.setDomicilioPisoDto(pieza.getPisoDpto());
			piezaDto.setDomicilioCodigoPostal(pieza.getCp());
			piezaDto.setDomicilioLocalidad(pieza.getLocalidad());
			piezaDto.setDomicilioProvincia("");
			String dateIngreso = pieza.getFechaIngresoUrbano() != null ? formatDateDdMmYyyy (pieza.getFechaIngresoUrbano()) : "";
			piezaDto.setFechaIngresoUrbano(dateIngreso);
			String dateEstado = pieza.getFechaEstado() != null ? formatDateDdMmYyyy(pieza.getFechaEstado()): "";
			piezaDto.setFechaEstado(dateEstado);
			// The state code is trimmed before the lookup. A missing or empty code, or one with no
			// matching codEstado row, leaves the state as "".
			String estado = pieza.getEstado() != null ? pieza.getEstado().trim():"";
			if (StringUtils.isNotEmpty(estado)){
				Session session = (Session) entityManager.getDelegate();
		    	Criteria crit = session.createCriteria(EstadoPiezaPostal.class);
		    	crit.add(Restrictions.eq("codEstado", estado));
				// uniqueResult returns null when no row matches. This lookup is not wrapped like
				// the reason lookup below, so a duplicated codEstado makes Hibernate throw out of
				// this method.
				EstadoPiezaPostal estadoPiezaPostal = (EstadoPiezaPostal)crit.uniqueResult();
				if (estadoPiezaPostal != null){
					piezaDto.setEstado(estadoPiezaPostal.getDescripcionEstado());
				}else{
					piezaDto.setEstado("");
				}
			}else{
				piezaDto.setEstado("");
			}
			
			String motivo = pieza.getMotivo() != null ? pieza.getMotivo().trim() : "";
			if (StringUtils.isNotEmpty(motivo)){
				Session session  = (Session) entityManager.getDelegate();
		    	Criteria crit = session.createCriteria(MotivoPiezaPostal.class);
		    	crit.add(Restrictions.eq("codMotivo", pieza.getMotivo()));
		    	
		    	// The product restriction is added only when the item has a product id; without
		    	// one, the reason is matched on its code alone.
		    	if (!StringUtils.isEmpty(pieza.getProductoId())){
		    		// si el producto Id no es BN o DJ, entonces el producto para la tabla de Motivos debe ser 'Generico'
		    		boolean productoGenerico = (!"BN".equals(pieza.getProductoId()) && !"DJ".equals(pieza.getProductoId())); 
		    		// Example: product "BN" filters producto = "BN", while "TC" filters producto =
		    		// "GN".
		    		if (productoGenerico){
		    			crit.add(Restrictions.eq("producto", "GN"));
		    		}
		    		else{
		    			crit.add(Restrictions.eq("producto", pieza.getProductoId()));
		    		}
		    	}
				MotivoPiezaPostal motivoPiezaPostal = null;
				// Query failures here, such as several matching rows, are logged and treated as no
				// match, so both the reason and its text end up "".
				try{
					motivoPiezaPostal = (MotivoPiezaPostal) crit.uniqueResult();
				}catch (Exception e){
					logger.error("",e);
					logger.info("Error al obtener el Motivo de la Pieza Postal: " + e.getMessage());
				}
				if (motivoPiezaPostal != null){
					piezaDto.setMotivo(motivoPiezaPostal.getDescripcionMotivo());
					piezaDto.setTextoMotivo(motivoPiezaPostal.getMotivoBPI());
				}else{
					piezaDto.setMotivo("");
					piezaDto.setTextoMotivo("");
				}
			}else{
				piezaDto.setMotivo("");
				piezaDto.setTextoMotivo("");
			}
			String descripcion = "";
			// A failed product-description lookup is logged and leaves the description "" instead
			// of aborting the mapping.
			try{
				descripcion = buscarCodigoDecripcion(pieza.getProductoId());
			}catch (Exception e){
				logger.error("",e);
				logger.info("Error al obtener la Descripcion de la Pieza Postal: " + e.getMessage());
			}
			piezaDto.setProductoDescripcion(descripcion);
			String sucursalBco = pieza.getSucursalBco() != null? pieza.getSucursalBco().toString():"";
			piezaDto.setSucursalBanco(sucursalBco);
			piezaDto.setDescripcionSucursalBanco(pieza.getDescSucursalBco());
			piezaDto.setRepactado(pieza.getRepactar());
			String codErr = pieza.getCodErr() != null ? pieza.getCodErr().toString() : "";
			piezaDto.setCodigoError(codErr);
			piezaDto.setDescripcionError(pieza.getDescErr());
		}else{
			String codErr = pieza.getCodErr() != null ? pieza.getCodErr().toString() : "";
			piezaDto.setCodigoError(codErr);
			piezaDto.setDescripcionError(pieza.getDescErr());			
		}
		return piezaDto;
	}
	
	/**
	 * Returns the description of the DescripcionProducto row whose codigo matches, or "" when none
	 * does.
	 */
	private String buscarCodigoDecripcion(String codigo){
	    
		String result = "";
    	Session session  = (Session) entityManager.getDelegate();
		Criteria crit = session.createCriteria(DescripcionProducto.class);
		// With an empty code no filter is added, so the query spans the whole table. uniqueResult
		// then returns a row only if the table holds exactly one, and throws if it holds several.
		if (!StringUtils.isEmpty(codigo)){
			crit.add(Restrictions.eq("codigo", codigo));
		}
		// The first uniqueResult call only tests for a match; the next line runs the query again
		// to read the value.
		if (crit.uniqueResult() != null)
	      result = ((DescripcionProducto)crit.uniqueResult()).getDescripcionBPI();
	    return result;
	}
	
	/**
	 * Builds the reply for a completed service call. The estimated delivery date is set only when
	 * aPartirDe is present, and is rendered by formatDate.
	 */
	private ConfirmacionRepactadoUrbanoDTO transformarPiezaConfirmacionDTO(PiezaPostal pieza, String piezaPostal){

		ConfirmacionRepactadoUrbanoDTO confirmacion = new ConfirmacionRepactadoUrbanoDTO();
		String codErr = pieza.getCodErr() != null? pieza.getCodErr().toString() : "";
		confirmacion.setCodigoError(codErr);
		confirmacion.setDescripcionError(pieza.getDescErr());
		if (pieza.getaPartirDe() != null){
			confirmacion.setFechaEstimativaEntrega(formatDate(pieza.getaPartirDe()));
		}
		confirmacion.setPiezaPostal(piezaPostal);
		return confirmacion;
	}

	
	/**
	 * Renders dates as yyyy-MM-dd. Input that does not parse as a date is logged and returned
	 * unchanged.
	 */
	protected String formatDate( String date )   {
        
	        	
	        	try {
			    
			       	// A new formatter per call avoids sharing SimpleDateFormat, which is not
			       	// thread-safe, across concurrent calls.
			       	SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
			         // Parsing is lenient and stops at the first unparsed character, so
			         // "2021-02-30" becomes "2021-03-02" and "2021-05-07T10:00" becomes
			         // "2021-05-07".
			         return formatoFecha.format(formatoFecha.parse(date));
	            
			    } catch (Exception e) {  
	        		logger.error("",e);
			    	return date.toString();
			    }
	    }
	
	
	/*
	 * Formato de fecha yyyy-mm-dd a dd/mm/yyyy
	 */
	protected String formatDateDdMmYyyy( String date )   {
			SimpleDateFormat formatoFecha = null;
			Date dateFinal = null;
			String resultado = null;
			// Only a ParseException is caught, and in that case the input is returned unchanged.
			formatoFecha = new SimpleDateFormat( "yyyy-MM-dd" );
			try {
				dateFinal = formatoFecha.parse( date );
			} catch ( ParseException e ) {  
				logger.error( "", e );
				return date.toString() ;
			}
			// getMonth() es 0-based
		    int mes = dateFinal.getMonth();

			// Months January to September (index 0 to 8) get a leading zero, but the day is never
			// padded: "2021-03-05" gives "5/03/2021" and "2021-11-20" gives "20/11/2021".
			if( mes < 9 ) {
				resultado = dateFinal.getDate() + "/" + "0" + (mes + 1) + "/" + ( dateFinal.getYear() + 1900 );
			} else {
				resultado = dateFinal.getDate() + "/" + (dateFinal.getMonth() + 1) + "/" + ( dateFinal.getYear() + 1900 );
			}
		    return resultado;
	 }

}
