/*
 * Reads, saves and deletes card-holder records through the inherited PersistenceService helpers,
 * all using the entityManager of persistence unit A0. getTarjeta and removeTarjeta find a card
 * with the named query tarjetaTitular.getTarjeta, keyed by tipoDoc, nroDoc and an upper-cased
 * marca, and act only on the first match. store copies the incoming card onto a new or loaded
 * TarjetaTitular entity, shortens the street and locality, and persists it.
 * addOperationIdToTarjetaTitular attaches an operation id to a stored card. These four methods log
 * any exception raised in their try blocks and rethrow it.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import com.dorberio.cbank.domain.dto.BancaDTOFactory;
import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.TarjetaTitularDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.tarjetas.solicitudes.TarjetaTitular;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.api.dtoInterfaces.TarjetaTitularTransformable;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * No TransactionAttribute is declared, so each business method uses the EJB default of REQUIRED
 * under container-managed transactions.
 */
@Stateless
@Remote(TarjetaTitularService.class)
@Local(TarjetaTitularServiceLocal.class)
@RemoteBinding(jndiBinding = "TarjetaTitularServiceEJB/remote")
@LocalBinding(jndiBinding = "TarjetaTitularServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TarjetaTitularServiceEJB extends PersistenceService implements TarjetaTitularService,
															TarjetaTitularServiceLocal {

    private static String LOG_HEAD = "bcclbiservices - ";

	static Logger logger = Logger.getLogger(TarjetaTitularServiceEJB.class);

    /**
     * Number of characters store keeps of the street (25) and of the locality (13) before
     * persisting.
     */
    private static int LONGITUD_CAMPO_CALLE = 25;
    private static int LONGITUD_CAMPO_LOCALIDAD = 13;

    /**
     * Injected by the container and passed explicitly to every inherited select, get, persist and
     * remove call.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

    @Override
    public TarjetaTitularTransformable getTarjeta(String tipoDoc, String nroDoc, String marca)
                                           throws Exception, RemoteException {
        String executorName = "TarjetaTitularEJB.getTarjeta";
        TarjetaTitularTransformable tarjeta = null;
        try {
            // The parameter names must match those of the named query tarjetaTitular.getTarjeta.
            // removeTarjeta builds the same three parameters.
            Map<String, Object> parameters = CollectionFactory.createMap();
            parameters.put("tipoDoc", tipoDoc);
            parameters.put("nroDoc", nroDoc);
            // marca is upper-cased before the query, so a null marca throws here and the
            // exception is rethrown to the caller by the catch below.
            parameters.put("marca", marca.toUpperCase());


            logger.info(LOG_HEAD + executorName + " TipoDoc: " + tipoDoc + "- NroDoc: " + nroDoc + "- Marca: "
                                       + marca);
            List select = select(entityManager, "tarjetaTitular.getTarjeta", parameters);

            // With no match the method returns null. With several matches only the first row is
            // transformed and the rest are ignored.
            if (!select.isEmpty()) {
                TarjetaTitularTransformable tarjetaSerializable = (TarjetaTitular) select.get(0);
                logger.info(LOG_HEAD + executorName + ".............[ OK ]\n");
                // The fresh DTO is the target of transform, and the object transform returns
                // replaces it in tarjeta.
                tarjeta = new TarjetaTitularDTO();
                tarjeta = BancaDTOFactory.transform(tarjeta, tarjetaSerializable);
            }
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return tarjeta;
    }

    /**
     * Persiste la tarjeta titular recibida, recortando calle y localidad a la
     * longitud de sus campos. Si la tarjeta ya existe y no trae limite, se
     * conserva el limite guardado.
     *
     * @param tarjeta tarjeta titular a guardar
     * @return la tarjeta recibida con el id asignado
     */
    @Override
    public TarjetaTitularTransformable store(TarjetaTitularTransformable tarjeta) throws Exception,
                                                     RemoteException {
        String executorName = "TarjetatitularEJB.store";
        // This call sits outside the try block, so a null tarjeta fails here with a
        // NullPointerException that the catch below never logs.
        logger.info(LOG_HEAD + executorName + tarjeta.toString());

        try {

            Long id = tarjeta.getId();
            TarjetaTitularTransformable tarjetaSerializable;
            // When an id is present, the stored entity is loaded and updated. Without an id, a new
            // entity is created and gets its id from persist.
            if(id != null) {
            	tarjetaSerializable = (TarjetaTitular) get(entityManager, TarjetaTitular.class, id);
            	
            	if(tarjeta.getLimite() == null) {
            		tarjeta.setLimite(tarjetaSerializable.getLimite());
            	}
            } else {
            	tarjetaSerializable = new TarjetaTitular();
            }
            
            
            tarjetaSerializable = BancaDTOFactory.transform(tarjetaSerializable, tarjeta);

            String calle = tarjetaSerializable.getCalleDir();
            String localidad =  tarjetaSerializable.getLocalidad();

            // Only the entity is shortened; the returned tarjeta keeps the street and locality
            // exactly as passed in. For example, a 30-character street is stored as its first 25
            // characters.
            tarjetaSerializable.setCalleDir(StringUtils.left(calle, LONGITUD_CAMPO_CALLE));
            tarjetaSerializable.setLocalidad(StringUtils.left(localidad, LONGITUD_CAMPO_LOCALIDAD));

            persist(entityManager, tarjetaSerializable);
            
            // The id is copied back only after persist; if anything fails, the exception is
            // logged and rethrown to the caller.
            tarjeta.setId(tarjetaSerializable.getId());
            
            logger.info(LOG_HEAD + executorName + ".............[ OK ]\n");
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return tarjeta;
    }

    /**
     * Elimina la tarjeta titular encontrada por tipoDoc, nroDoc y marca.
     *
     * @param tipoDoc tipo de documento
     * @param nroDoc numero de documento
     * @param marca marca de la tarjeta
     */
    @Override
    public void removeTarjeta(String tipoDoc, String nroDoc, String marca) throws Exception, RemoteException {

        String executorName = "TarjetaTitularEJB.removeTarjeta";
        logger.info(LOG_HEAD + executorName + "Tipo de Documento: " + tipoDoc + " Nro de Documento: "
                                   + nroDoc + " Marca de la Tarjeta: " + marca);

        try {
            Map<String, Object> parameters = CollectionFactory.createMap();
            parameters.put("tipoDoc", tipoDoc);
            parameters.put("nroDoc", nroDoc);
            parameters.put("marca", marca.toUpperCase());

            logger.info(LOG_HEAD + executorName + " TipoDoc: " + tipoDoc + "- NroDoc: " + nroDoc + "- Marca: "
                                       + marca);
            // Same lookup as getTarjeta. Only the first match is removed, and when nothing matches
            // the method still logs success and returns normally.
            List select = select(entityManager, "tarjetaTitular.getTarjeta", parameters);

            if (!select.isEmpty()) {
            	TarjetaTitularTransformable tarjetaSerializable = (TarjetaTitular) select.get(0);
                
            	remove(entityManager, tarjetaSerializable);
            }
            logger.info(LOG_HEAD + executorName + ".............[ OK ]\n");

        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
    }

	@Override
	public Long sendToSign(VisitableTefTarjetaTitularDTO tarjetaDto,
			Map loggerMap) throws Exception, RemoteException {
		throw new UnsupportedOperationException();
	}
	
	@SuppressWarnings("unused")
	private Operacion builOperation(VisitableTefTarjetaTitularDTO tefDto, Map loggerMap) {
		return null;
	}

	@Override
	public void addOperationIdToTarjetaTitular(Long idStt, Long idOperacion) throws Exception {
		String executorName="TarjetaTitularEJB.addOperationIdToTarjetaTitular";
		try {
			// The card is found by its primary key idStt. persist is then called on the loaded
			// entity to save the new idOperacion.
			TarjetaTitular tarjetaTitular = (TarjetaTitular) 
				get(entityManager, TarjetaTitular.class, idStt);
			tarjetaTitular.setIdOperacion(idOperacion);
			persist(entityManager, tarjetaTitular);
			logger.info("Se agrega ID de Operacion a la Tarjeta Adicional.. [OK]");
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(),e);
			// As in the other methods, the exception is rethrown here so the caller and the
			// container transaction see the failure.
			throw e;
        }
	}
}
