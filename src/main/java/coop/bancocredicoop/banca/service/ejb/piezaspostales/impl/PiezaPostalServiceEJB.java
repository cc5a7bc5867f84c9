/*
 * Loads issued cards parsed from a file into the database, lists the postal pieces of a document
 * holder, and records a RepactadoTarjeta built from an incoming DTO. cargarTarjetasEmitidas parses
 * the file and persists each card whose piece number is not yet stored, using buscarPorNumeroPieza
 * as the duplicate check and save to write. buscarPiezasPostales queries cards by document number
 * over the last 180 days. It turns one card per distinct piece into a DTO and adds the branch name
 * from the injected common-queries bean. datosRepactadoPiezaPostal maps its DTO to a record
 * stamped with the current time and persists it, and all database work goes through the shared
 * container-managed entity manager.
 */
package coop.bancocredicoop.banca.service.ejb.piezaspostales.impl;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.domain.repactadotarjeta.RepactadoTarjeta;
import coop.bancocredicoop.domain.tarjetasemitidas.TarjetaEmitida;
import coop.bancocredicoop.dto.repactadotarjetas.PiezaPostalDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Implementacion del Servicio PiezaPostalService.
 * 
 */
@Stateless
@Remote(PiezaPostalService.class)
@Local(PiezaPostalServiceLocal.class)
@RemoteBinding(jndiBinding = "PiezaPostalServiceEJB/remote")
@LocalBinding(jndiBinding = "PiezaPostalServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PiezaPostalServiceEJB extends PersistenceService implements PiezaPostalService,
		PiezaPostalServiceLocal {

	/** Logger de clase. */
	static Logger logger = Logger.getLogger(PiezaPostalServiceEJB.class);

	/**
	 * Container-injected entity manager; its Hibernate Session, obtained through getDelegate,
	 * backs the Criteria queries below.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager manager;
	
	/**
	 * @inheritDoc
	 */
	public List<PiezaPostalDTO> buscarPiezasPostales(ClaveBupDTO claveBUP) throws BusinessException{

		// Piece numbers already turned into a DTO; being a List, each contains check scans it
		// linearly.
		List<String> piezas= new ArrayList<String>();
		List<TarjetaEmitida> listaPiezasPostales = buscarTarjetasEmitidasPorClaveBUP(claveBUP);
		List<PiezaPostalDTO> listaPiezasPostalesDTO= new ArrayList<PiezaPostalDTO>();

		// Keeps only the first card seen for each piece, in query order; e.g. cards with pieces A,
		// A, B give two DTOs, built from the first A card and the B card. A null piece counts as a
		// value too, so several cards without a piece yield one DTO.
		for (Iterator<TarjetaEmitida> it = listaPiezasPostales.iterator(); it.hasNext();){
			TarjetaEmitida tarjeta= it.next();
			if (!piezas.contains(tarjeta.getPieza())){
				piezas.add(tarjeta.getPieza());
				listaPiezasPostalesDTO.add(transfortPiezaPostalToDTO(tarjeta));
			}
		}

		return listaPiezasPostalesDTO;
	}

	/**
	 * Transforma una <code>TarjetaEmitida</code> en una
	 * <code>PiezaPostalDTO</code>.
	 */
	private PiezaPostalDTO transfortPiezaPostalToDTO(TarjetaEmitida tarjeta) throws BusinessException {

		PiezaPostalDTO dto= new PiezaPostalDTO();

		dto.setMarcaTarjeta(tarjeta.getMarcaTarjeta());
        dto.setProducto(tarjeta.getProducto());
        dto.setNumeroDocumento(tarjeta.getNumeroDocumento());
        dto.setTipoDocumento(tarjeta.getTipoDocumento());
        dto.setPieza(tarjeta.getPieza());
        dto.setFechaExportacion(tarjeta.getFechaExportacion());
        dto.setTipoEmision(tarjeta.getTipoEmision());
        dto.setSucursal(tarjeta.getSucursal());
        
        Map sucursal;
        // Any failure of the branch lookup, checked or not, is logged and rethrown as a
        // BusinessException carrying only the original message.
        try {
            sucursal = commonQueriesEJB.getSucursal(tarjeta.getSucursal());
        } catch (Exception e) {
			logger.error("", e);
            throw ExceptionFactory.createBusinessException(e.getMessage());
        }
        // A null map leaves the branch name unset; otherwise the "description" entry is cast to
        // String.
        if (sucursal != null) dto.setSucursalNombre((String)sucursal.get("description"));

        dto.setSenalRetencion(tarjeta.getSenalRetencion());
        dto.setTarjeta(tarjeta.getTarjeta());
        
        return dto;
	}

	/**
     * EJB local que realiza consultas sobre otros orígenes de datos (BUP, T24, 
     * etc).
     */
    @EJB
    private CommonQueriesServiceLocal commonQueriesEJB;	

	/**
	 * @inheritDoc
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void datosRepactadoPiezaPostal(DatosRepactadoUrbanoDTO datosRepactado) throws BusinessException {
	    // Runs in the caller's transaction or a new one; any exception from mapping or persisting,
	    // including the program exceptions from guardarRegistrosRepactadoTarjetaUrbano, reaches
	    // the caller as a BusinessException with the same message.
	    try {
    	    RepactadoTarjeta repactadoTarjeta = transformDatosUrbanoDTORepactadoTarjeta(datosRepactado);
    	    guardarRegistrosRepactadoTarjetaUrbano(repactadoTarjeta);
	    } catch (Exception e) {
	        logger.error("", e);
            throw ExceptionFactory.createBusinessException(e.getMessage());
        }
	}

	/**
     * Transforma un <code>DatosRepactadoUrbanoDTO</code> en una
     * <code>RepactadoTarjeta</code>.
     */
    private RepactadoTarjeta transformDatosUrbanoDTORepactadoTarjeta(DatosRepactadoUrbanoDTO datosRepactado) {
        RepactadoTarjeta repactadoTarjeta = new RepactadoTarjeta();
        repactadoTarjeta.setPiezaPostal(datosRepactado.getPiezaPostal());
        repactadoTarjeta.setNumeroDocumento(datosRepactado.getNumeroDocumento());
        repactadoTarjeta.setTipoDocumento(datosRepactado.getTipoDocumento());
        repactadoTarjeta.setDiasHorarios(datosRepactado.getDiasHorarios());
        repactadoTarjeta.setDomicilioCalle(datosRepactado.getDomicilioCalle());
        repactadoTarjeta.setDomicilioNumero(datosRepactado.getDomicilioNumero());
        repactadoTarjeta.setDomicilioPisoDto(datosRepactado.getDomicilioPisoDto());
        repactadoTarjeta.setDomicilioCodigoPostal(datosRepactado.getDomicilioCodigoPostal());
        repactadoTarjeta.setDomicilioLocalidad(datosRepactado.getDomicilioLocalidad());
        repactadoTarjeta.setDomicilioProvincia(datosRepactado.getDomicilioProvincia());
        // The record date is the server's current time, not a value taken from the DTO.
        repactadoTarjeta.setFechaRepactado(new Date (System.currentTimeMillis()));
        
        return repactadoTarjeta;
    }

    /**
	 * @inheritDoc
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void cargarTarjetasEmitidas(String pathArchivoTarjetasCabal) throws BusinessException {
		
		// Validate.isTrue throws IllegalArgumentException for a null or empty path before any file
		// access.
		Validate.isTrue(
				StringUtils.isNotEmpty(pathArchivoTarjetasCabal), 
				"La ruta al archivo de Cabal no puede ser null o estar vacia");
		
		List<TarjetaEmitida> tarjetasEmitidas;
		
		// FileNotFoundException is caught before IOException, its superclass, so a missing file
		// gets its own message.
		try {
			tarjetasEmitidas = PiezaPostalFileParser.parse(pathArchivoTarjetasCabal);
		} catch (FileNotFoundException e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("No se encontro el Archivo");
		} catch (IOException e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Hubo un problema al leer el Archivo");
		}
		
		// Cards whose piece number already exists in the table are skipped, so loading the same
		// file again inserts nothing new; each check is a separate query.
		for (Iterator<TarjetaEmitida> it = tarjetasEmitidas.iterator(); it.hasNext();){
			TarjetaEmitida tarjetaEmitida = it.next();
			if (buscarPorNumeroPieza(tarjetaEmitida.getPieza()) == null) {
				save(tarjetaEmitida);
			}
		}
		
	}

	/**
	 * Busca en la Tabla de Tarjetas Emitidas a partir de la CLave BUP Recibida
	 * las TarjetasEmitidas asociadas a la CLave BUP
	 */
	@SuppressWarnings("unchecked")
	public List<TarjetaEmitida> buscarTarjetasEmitidasPorClaveBUP(ClaveBupDTO claveBUP) {
		//TODO: Revisar si hay que diferenciar el tipoDocumento con el número del tipo de Documento correspondiente
		// La busqueda debe hacerse sobre los últimos 180 días corridos
		
		Criteria crit = ((Session) manager.getDelegate()).createCriteria(TarjetaEmitida.class);

		if (!StringUtils.isEmpty(claveBUP.getTipoDoc())) {
		}
			
		if(!StringUtils.isEmpty(claveBUP.getNumeroDoc())) {
			// Long.valueOf throws NumberFormatException when the document number is not numeric.
			// With no number, no holder can be identified and an empty list is returned.
			crit.add(Restrictions.eq("numeroDocumento", Long.valueOf(claveBUP.getNumeroDoc())));
		
			// Only cards whose product is exactly DEBITO or CREDITO are returned.
			Criterion isDebito = Restrictions.eq("producto", "DEBITO");
			Criterion isCredito = Restrictions.eq("producto", "CREDITO");
			crit.add(Restrictions.or(isDebito,isCredito));
		} else {
			return new ArrayList<TarjetaEmitida>();
		}
		
		// Calendar.add with a negative day count rolls back across month and year boundaries,
		// giving now minus 180 calendar days at the current time of day; cards exported exactly at
		// that instant are included.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -180);
		crit.add(Restrictions.ge("fechaExportacion", cal.getTime()));
			

		// The unchecked cast holds because the Criteria was created for TarjetaEmitida.
		return (List<TarjetaEmitida>) crit.list();
	}

	/**
	 * Persiste la <code>TarjetaEmitida</code>
	 */
	public void save(TarjetaEmitida tarjetaEmitida) {
		try {
			// A null card ends in a program exception; because the check sits inside the try, it
			// reaches the caller wrapped again by the catch below.
			if (tarjetaEmitida == null) {
				String mensaje ="La Tarjeta Emitida a guardar es nula.";
				logger.error(mensaje);
				throw ExceptionFactory.createProgramException(mensaje);
			}
			
			// persist makes the card managed in the current transaction; the insert is written no
			// later than the flush at commit.
			manager.persist(tarjetaEmitida);

		} catch (Exception e) {
			logger.error(e,e);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar guardar la tarjeta emitida: " + tarjetaEmitida + " - " + 
					ClassUtils.getShortName(PiezaPostalServiceEJB.class), e);
		}
	}

	/**
     * Persiste el <code>repactado</code>
     */
    public void guardarRegistrosRepactadoTarjetaUrbano (RepactadoTarjeta repactadoTarjeta) {
        try {
            // As in save, a null record ends in a program exception that the catch below wraps
            // again.
            if (repactadoTarjeta == null) {
                String mensaje ="el repactado de Tarjetas a guardar es nulo.";
                logger.error(mensaje);
                throw ExceptionFactory.createProgramException(mensaje);
            }
            
            manager.persist(repactadoTarjeta);

        } catch (Exception e) {
            logger.error(e,e);
            throw ExceptionFactory.createProgramException(
                    "Se produjo una falla al intentar guardar un registro de Repactado de Tarjetas: " + repactadoTarjeta + " - " + 
                    ClassUtils.getShortName(PiezaPostalServiceEJB.class), e);
        }
    }

	/**
	 * Busca una pieza postal dado su número.
	 * 
	 * @param numeroPieza
	 * @return la tarjeta emitida con ese número de pieza, o null si no existe
	 */
	public TarjetaEmitida buscarPorNumeroPieza(String numeroPieza) {
		try {
			Criteria crit = ((Session) manager.getDelegate())
					.createCriteria(TarjetaEmitida.class);
			// Matches the piece number exactly.
			crit.add(Restrictions.eq("pieza", numeroPieza));

			// uniqueResult returns null when no row matches and throws when more than one does;
			// that failure, like any other, is wrapped as a program exception below.
			return (TarjetaEmitida) crit.uniqueResult();
		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar buscar la pieza postal: " + numeroPieza + " - " + 
					ClassUtils.getShortName(PiezaPostalServiceEJB.class), e);
		}
	}

}
