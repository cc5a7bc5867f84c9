/*
 * Keeps the remote-deposit setup of an operator in the database: whether the operator is an
 * administrator or operates remote deposits, which accounts they may use, and which named location
 * they belong to. storeOperador merges an incoming DTO into the stored operator by reconciling its
 * accounts and by creating, swapping or removing location rows. deleteOperador marks the operator
 * and its accounts with a deletion timestamp instead of removing them. The read methods treat an
 * operator as active only while its fechaBaja is null, and guardarLogAdminDepositosRemotos writes
 * an audit header plus one child row per enabled account. All persistence goes through helpers
 * inherited from PersistenceService, using the injected EntityManager.
 */
package coop.credicoop.banca.service.ws.fiserv.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.fiserv.DepositoRemotoCuenta;
import com.dorberio.cbank.domain.fiserv.DepositoRemotoLocalizacion;
import com.dorberio.cbank.domain.fiserv.DepositoRemotoOperador;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.banca.domain.auditoria.LogAdminDepositoRemoto;
import coop.bancocredicoop.banca.domain.auditoria.LogCuentaRemota;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dao.Findeable;
import coop.bancocredicoop.dto.fiserv.DepositoRemotoCtaDTO;
import coop.bancocredicoop.dto.fiserv.DepositoRemotoOperDTO;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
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
 * Stateless, container-managed bean exposed through both a remote and a local interface;
 * storeOperador reaches its own getOperadorRemoto through the local view it fetches from
 * ServiceLocator, not by a direct call.
 */
@Stateless
@Remote(DepositoRemotoService.class)
@Local(DepositoRemotoServiceLocal.class)
@RemoteBinding(jndiBinding = "DepositoRemotoServiceEJB/remote")
@LocalBinding(jndiBinding = "DepositoRemotoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class DepositoRemotoServiceEJB extends PersistenceService
                implements DepositoRemotoService,DepositoRemotoServiceLocal {

    private static String LOG_HEAD = "banca-container-ejb3 - ";
    /**
     * The logger is named by the literal text given, not by a Class object.
     */
    static Logger logger = Logger.getLogger("DepositoRemotoServiceEJB.class");

    /**
     * Every inherited store, remove, select, find and retrieve helper in this bean runs against
     * this persistence unit.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    /**
     * Merges operadorDTO into the stored operator inside a required transaction: flags first, then
     * accounts, then location, then the operator is stored and an abandoned location may be
     * removed. The DTO's account list is consumed along the way, because matched entries are
     * removed from it.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void storeOperador(DepositoRemotoOperDTO operadorDTO) throws BusinessException, Exception {
        logger.info(LOG_HEAD + DepositoRemotoServiceEJB.class + " metodo = storeOperador " + "parametros = [" + operadorDTO.toString() + "]");
        logger.info(LOG_HEAD +"obteniendo operador " + operadorDTO.getIdOperador());
        // getOperadorRemoto returns the stored operator or a fresh unsaved one, so this one path
        // both creates and updates; setBusinessPK below is what gives a new operator its key.
        DepositoRemotoServiceLocal serviceLocal = (DepositoRemotoServiceLocal) 
                ServiceLocator.getInstance().getLocalEJBInstance(DepositoRemotoService.class);
        DepositoRemotoOperador operadorRemoto = serviceLocal.getOperadorRemoto(operadorDTO.getIdOperador());

        // setea el operador remoto
        operadorRemoto.setBusinessPK(operadorDTO.getIdOperador());
        operadorRemoto.setIsAdmin(operadorDTO.getIsAdmin());
        operadorRemoto.setIsOperadorRemoto(operadorDTO.getOpera());

        logger.info(LOG_HEAD +"obteniendo cuentas del operador " + operadorDTO.getIdOperador());
        // Each stored account is matched by idCuenta against the DTO list; a stored account with
        // no match is left as it is, neither reactivated nor given a fechaBaja.
        if (!CollectionUtils.isEmpty(operadorRemoto.getCuentasRemotas())) {
            // recorre las cuentas ya asociadas al operador
            Iterator<DepositoRemotoCuenta> itCuentas = operadorRemoto.getCuentasRemotas().iterator();
            while (itCuentas.hasNext()) {
                boolean existeCuentaDtoEnCuentasRemotas = false;
                DepositoRemotoCuenta cuentaRemota = itCuentas.next();
                DepositoRemotoCtaDTO cuentaDto = null;
                Iterator<DepositoRemotoCtaDTO> itCuentasDto = operadorDTO.getCuentasRemotas().iterator();
                // busca la cuenta en la lista de cuentas remotas
                while(!existeCuentaDtoEnCuentasRemotas && itCuentasDto.hasNext()) {
                    cuentaDto = itCuentasDto.next();
                    existeCuentaDtoEnCuentasRemotas = cuentaRemota.getIdCuenta().equals(cuentaDto.getIdCuenta());
                }
                
                if (existeCuentaDtoEnCuentasRemotas) {
                    // se actualiza la fecha de baja y
                	// se quita la cuenta de la lista de cuentas remotas
                    if (cuentaDto.getOpera() && (operadorDTO.getOpera() || operadorDTO.getIsAdmin())) {
                        cuentaRemota.setFechaBaja(null);
                    } else {
                        cuentaRemota.setFechaBaja(new Timestamp(System.currentTimeMillis()));
                    }
                    // Removing the matched DTO keeps it out of the creation loop below, so an
                    // account already linked is not added a second time.
                    operadorDTO.getCuentasRemotas().remove(cuentaDto); 
                }
            }
        }
        
        // verifica las cuentas que estan en la lista de cuentas remotas
        // (las cuentas restantes)
        if (operadorDTO.getCuentasRemotas().size() > 0) {
            Iterator<DepositoRemotoCtaDTO> itCuentasDto = operadorDTO.getCuentasRemotas().iterator();
            while(itCuentasDto.hasNext()) {
                DepositoRemotoCtaDTO cuentaDto = itCuentasDto.next();
                // Only unmatched DTO accounts with opera true become new rows; disabled ones that
                // were never linked are ignored, and no fechaBaja is set on the new rows.
                if (cuentaDto.getOpera()) {
                // las cuentas en la lista de cuentas
                // se crean y se agregan a las cuentas remotas
                	DepositoRemotoCuenta cuentaRemotaNueva = new DepositoRemotoCuenta();
                	cuentaRemotaNueva.setIdCuenta(cuentaDto.getIdCuenta());
                	cuentaRemotaNueva.setOperadorRemoto(operadorRemoto);
                	operadorRemoto.getCuentasRemotas().add(cuentaRemotaNueva);
                }
            }
        }
        
        // The location as loaded is kept in dpLocalizacionOperadorDB for the cleanup after store;
        // dpLocalizacionOperador starts equal to it and is replaced by whatever location the
        // operator ends up with.
        DepositoRemotoLocalizacion dpLocalizacionOperadorDB = operadorRemoto.getLocalizacion();
        DepositoRemotoLocalizacion dpLocalizacionOperador = operadorRemoto.getLocalizacion();
        String localizacion = operadorDTO.getLocalizacion();
        DepositoRemotoLocalizacion dplocalizacion = null;
        // A null name, or one that is only spaces, takes the else branch below and clears the
        // operator's location.
        if ((localizacion != null)  && !localizacion.trim().equals("")){
        	/*
        	 * La localizacion (el nombre) recibida
        	 * tiene algo.
        	 */
        	dplocalizacion = getLocalizacion(localizacion);
        	if (dplocalizacion == null){
        		/*
        		 * No encontré una localizacion con el nombre recibido
        		 * se inserta uno nuevo.
        		 */
                logger.info(LOG_HEAD + "Creando nueva localizacion Operador de deposito remoto " + operadorDTO.getIdOperador() +
                		" localizacion: " + localizacion);
        		dpLocalizacionOperador = new DepositoRemotoLocalizacion();
        		dpLocalizacionOperador.setNombre(localizacion.toUpperCase());
        		// The new location is stored before the operator that will refer to it.
        		store(manager, dpLocalizacionOperador);
        	}
        	else{
        		/*
        		 * Encontré el nombre de localizacion recibido
        		 * por lo que uso la existente sin insertar
        		 * el nombre nuevamente.
        		 */
        		dpLocalizacionOperador = dplocalizacion; 
        	}
        	operadorRemoto.setLocalizacion(dpLocalizacionOperador);
    	}
    	else{
    		/*
    		 * No recibí ningún nombre de localizacion
    		 */
        	dplocalizacion = 
        		(dpLocalizacionOperador != null) ?
        			getLocalizacion(dpLocalizacionOperador.getNombre()) : null;
    		operadorRemoto.setLocalizacion(null);
    	}
        
        logger.info(LOG_HEAD +"guardando Operador de deposito remoto " + operadorDTO.getIdOperador() +
        		" admin: " + operadorDTO.getIsAdmin());
        // The operator is stored with its accounts and location already set, and the location
        // count below runs after this store.
        store(manager, operadorRemoto);
        
        if (dplocalizacion != null){
        	/*
        	 *   Si la localizacion anterior del operador cambio y ningun otro
        	 *   operador la usa, se elimina físicamente para que no quede colgada.
        	 */
        	if( (localizacion == null) ||
        		((dpLocalizacionOperadorDB != null) && !localizacion.toUpperCase().equals(dpLocalizacionOperadorDB.getNombre())) ) {
        		// A count of exactly 1 removes the old location; any other count, 0 included,
        		// leaves it in place.
        		if (getOperadoresPorLocalizacion(dpLocalizacionOperadorDB.getId()) == 1) { 
        		// este es el ultimo operador con la localizacion asociada.
        			logger.info(LOG_HEAD+"Eliminando localizacion " + dpLocalizacionOperadorDB.getId());
    				remove(manager, dpLocalizacionOperadorDB);
        		}
        	}
        }
        
        logger.info(LOG_HEAD + DepositoRemotoServiceEJB.class.getSimpleName() + ".storeOperador [" + "OK]");
    }

    /**
     * Counts the operators tied to location id codigo with the named query localizacion.count, run
     * as plain SQL. Newlines are stripped from the query text, the id is bound to the first
     * parameter, and the COUNT column of the first row is read. The statement is closed in finally
     * whether or not the query succeeds.
     */
    private long getOperadoresPorLocalizacion(Long codigo) throws Exception {
    	long result = 0;
    	BancaPreparedStatement bancaPreparedStatement = null;
    	try {
			NamedQuery nQuery = new NamedQuery(AccountTypeEquivalence.class, "localizacion.count");
			String query = getQueryString(this.manager, nQuery);
			query = query.replaceAll("\n", "");
			bancaPreparedStatement = new BancaPreparedStatement(query);

			bancaPreparedStatement.setLong(1, codigo);
			ResultSet rs = bancaPreparedStatement.executeQuery();
			rs.next();
			result = rs.getLong("COUNT");
			rs.close();
			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			if (bancaPreparedStatement != null)
				bancaPreparedStatement.close();
		}
    }

    /**
     * Finds a location by name through the named query localizacion.id and returns the first row,
     * or null when none matches; failures are logged and rethrown.
     */
    private DepositoRemotoLocalizacion getLocalizacion(String nombreLocalizacion) throws Exception{
        Long result = null;
        try {
        	DepositoRemotoLocalizacion dpLocalizacion = null;
            HashMap parameters = new HashMap();
            parameters.put("localizacion", nombreLocalizacion);

            List list =  select(this.manager, "localizacion.id", parameters);

            if (list != null && !list.isEmpty()) {
            	dpLocalizacion = (DepositoRemotoLocalizacion) list.get(0);
            } 
        	return dpLocalizacion;
        }
        catch (Exception ex) {
            logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
            throw ex;
        } 
    }
    
    /**
     * Finds the account row for one operator and one account id through the named query
     * cuentasremotas.search.cuenta. The anonymous Findeable supplies both parameters and builds
     * the query through this bean. Returns the first row, or null when nothing matches.
     */
    @Override
    public DepositoRemotoCuenta getCuentaRemota(final DepositoRemotoCtaDTO depositoRemotoCtaDTO, final Long operadorRemotoId) throws Exception {
        List result = find(this.manager, new Findeable() {
            @Override
            public void addParameters(Map parameters) {
                parameters.put("operador", operadorRemotoId);
                parameters.put("cuenta", depositoRemotoCtaDTO.getIdCuenta());
            }

            @Override
            public IQuery buildQuery(Map parameters) {
                 return DepositoRemotoServiceEJB.this.buildNamedQuery(DepositoRemotoCuenta.class, "cuentasremotas.search.cuenta", parameters);
            }
        });
        DepositoRemotoCuenta cuentaRemota = null;
        if (result.iterator().hasNext()){
            cuentaRemota = (DepositoRemotoCuenta) result.iterator().next();
        }
        
        return cuentaRemota;
    }
    
    /**
     * Unlike the other lookups, this never returns null: a missing operator yields a new unsaved
     * instance with no key set.
     */
    @Override
    public DepositoRemotoOperador getOperadorRemoto(Long idOperador) {
        DepositoRemotoOperador operadorRemoto = retrieveByBusinessPK(manager, DepositoRemotoOperador.class, idOperador);
        if (operadorRemoto == null) {
        	operadorRemoto =  new DepositoRemotoOperador();
        }
        return operadorRemoto;
    }
    
    /**
     * Soft delete: the operator and each of its accounts get the same fechaBaja, which overwrites
     * any earlier one on an account, and nothing is removed from the database.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteOperador(Long idOperador) throws  BusinessException {
        DepositoRemotoOperador operadorRemoto = retrieveByBusinessPK(manager, DepositoRemotoOperador.class, idOperador);
        operadorRemoto.setFechaBaja(new Timestamp(System.currentTimeMillis()));
        Iterator<DepositoRemotoCuenta> itCuentas = operadorRemoto.getCuentasRemotas().iterator();
        while (itCuentas.hasNext()) {
            DepositoRemotoCuenta cuenta = itCuentas.next();
            cuenta.setFechaBaja(operadorRemoto.getFechaBaja());
        }
        
        store(manager, operadorRemoto);
    }
    
    /**
     * Fills the DTO only for an active operator. A missing or deleted operator gets an empty DTO
     * rather than null, so a null check cannot tell the two cases apart.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public DepositoRemotoOperDTO getOperadorRemotoById(Long idOperador)  throws  BusinessException {
        DepositoRemotoOperador operadorRemoto = retrieveByBusinessPK(manager, DepositoRemotoOperador.class, idOperador);
        DepositoRemotoOperDTO depositoRemotoOperDTO = new DepositoRemotoOperDTO();
        
        if (operadorRemoto != null && operadorRemoto.getFechaBaja() == null)  {
            depositoRemotoOperDTO.setIdOperador(operadorRemoto.getBusinessPK());
            depositoRemotoOperDTO.setIsAdmin(operadorRemoto.getIsAdmin());
            depositoRemotoOperDTO.setOpera(operadorRemoto.getIsOperadorRemoto());
            DepositoRemotoLocalizacion localizacion = operadorRemoto.getLocalizacion();
            // With no location the text is the fixed 999 - 999; otherwise it is id and name, for
            // example 12 - NORTE.
            depositoRemotoOperDTO.setLocalizacion((localizacion == null) ? 
            									"999 - 999" : localizacion.getId()+" - "+localizacion.getNombre());

            Iterator<DepositoRemotoCuenta> itCuentas = operadorRemoto.getCuentasRemotas().iterator();
            while (itCuentas.hasNext()) {
                DepositoRemotoCuenta cuenta = itCuentas.next();
                // Only active accounts are returned, so setOpera below is always given true. Each
                // account is filled in with type, number and sucursal from its Account row, read
                // by primary key.
                if (cuenta.getFechaBaja() == null) {
                    DepositoRemotoCtaDTO cuentaDto = new DepositoRemotoCtaDTO();
                    cuentaDto.setIdCuenta(cuenta.getIdCuenta());
                    cuentaDto.setOpera(cuenta.getFechaBaja() == null);
                    
                    Account account = retrieveByPK(manager, Account.class, cuentaDto.getIdCuenta());
                    cuentaDto.setTipoCta(account.getType());
                    cuentaDto.setNroCta(account.getNumber());
                    cuentaDto.setSucursal(account.getSucursal());
                    depositoRemotoOperDTO.getCuentasRemotas().add(cuentaDto);
                }
            }
        }        
        return depositoRemotoOperDTO;
    }
    
    /**
     * An operator counts as existing only if it is found and has no fechaBaja; esAdministrador and
     * esOperadorDeCuentasRemotas apply the same test plus their own flag.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Boolean existeOperadorRemoto(Long idOperador)  throws  BusinessException {
        DepositoRemotoOperador operadorRemoto = retrieveByBusinessPK(manager, DepositoRemotoOperador.class, idOperador);
        return operadorRemoto != null && operadorRemoto.getFechaBaja() == null;
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Boolean esAdministrador(Long idOperador)  throws  BusinessException {
        DepositoRemotoOperador operadorRemoto = retrieveByBusinessPK(manager, DepositoRemotoOperador.class, idOperador);
        Boolean esAdministrador = operadorRemoto != null && operadorRemoto.getFechaBaja() == null && operadorRemoto.getIsAdmin();
        return esAdministrador;
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Boolean esOperadorDeCuentasRemotas(Long idOperador)  throws  BusinessException {
        DepositoRemotoOperador operadorRemoto = retrieveByBusinessPK(manager, DepositoRemotoOperador.class, idOperador);
        Boolean operaConDepositoRemoto = operadorRemoto != null && operadorRemoto.getFechaBaja() == null && operadorRemoto.getIsOperadorRemoto();
        return operaConDepositoRemoto;
    }

    /**
     * Returns the location name, or empty text when the operator is missing or has no location.
     * Unlike the checks above it ignores fechaBaja, so a deleted operator still reports its last
     * location.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String getLocalizacion(Long idOperador) throws BusinessException, Exception {
		String localizacion = "";
        DepositoRemotoOperador operadorRemoto = retrieveByBusinessPK(manager, DepositoRemotoOperador.class, idOperador);
        if (operadorRemoto != null){
        	DepositoRemotoLocalizacion ORLocalizacion = operadorRemoto.getLocalizacion();
        	if (ORLocalizacion == null){
        		localizacion = "";
        	}
        	else{
        		localizacion = ORLocalizacion.getNombre();
        	}
        }
		return localizacion;
	}

    /**
     * Writes one audit header for a change that operator idOperador made to operadorDTO's
     * operator, then one child row per account whose opera is exactly TRUE; accounts with null or
     * false are not logged.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void guardarLogAdminDepositosRemotos(DepositoRemotoOperDTO operadorDTO, Long idAdherente, Long idOperador) throws BusinessException {
        LogAdminDepositoRemoto logAdmin = new LogAdminDepositoRemoto();
        logAdmin.setIdAdherente(idAdherente);
        logAdmin.setIdOperadorModificador(idOperador);
        logAdmin.setIdOperadorModificado(operadorDTO.getIdOperador());
        logAdmin.setFechaHora(new Timestamp(System.currentTimeMillis()));
        logAdmin.setOperaconDepositoRemoto(operadorDTO.getOpera());
        logAdmin.setAdministrador(operadorDTO.getIsAdmin());
        // The header is stored before the loop because each child copies logAdmin.getId() as its
        // link.
        store(manager, logAdmin);

        Iterator<DepositoRemotoCtaDTO> itCuentasDto = operadorDTO.getCuentasRemotas().iterator();
        while (itCuentasDto.hasNext()) {
            DepositoRemotoCtaDTO cuentaDto = itCuentasDto.next();
            if (Boolean.TRUE.equals(cuentaDto.getOpera())) {
                LogCuentaRemota logCuenta = new LogCuentaRemota();
                logCuenta.setIdLogAdminDepositosRemotos(logAdmin.getId());
                logCuenta.setIdCuenta(cuentaDto.getIdCuenta());
                logAdmin.addCuentaRemota(logCuenta);
                store(manager, logCuenta);
            }
        }
    }
}
