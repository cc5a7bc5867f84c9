package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.app.utilities.PreparedStatement;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.AccountUtils;
import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.AltaAdherenteEmpresaService;
import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.AltaAdherenteEmpresaServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.dto.adherente.CuentaTerceroDTO;

import java.lang.reflect.Array;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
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

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(value = AdherenteService.class)
@RemoteBinding(jndiBinding = "AdherenteServiceEJB/remote")
@Local(AdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "AdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdherenteEJB extends RegistroAuditoria implements AdherenteService, AdherenteServiceLocal
{
	private static String			LOG_HEAD			= "bcclbiservices - ";
	private static Logger			logger				= Logger.getLogger(AdherenteEJB.class);
	
  @EJB(mappedName = "AccountServiceEJB/local")
  private AccountServiceLocal accountEJB;
  	
  @PersistenceContext(unitName = "A0")
  private EntityManager manager;
	
 	@Override
 	@SuppressWarnings( "unchecked" )
	public List<String> obtenerAdhIdMFPorRangoID( long limiteInferior, long limiteSuperior, long paqId, int offset ) throws Exception
	{
		List<String> result = CollectionFactory.createList();
		try
		{
			Map parm = CollectionFactory.createMap();
			parm.put("limiteInferior", limiteInferior);
			parm.put("limiteSuperior", limiteSuperior);
			parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
			parm.put("paqueteID", paqId );
			result = executeScrollableQuery(manager, "adherent.find.idMainframe.by.range", parm, offset);
		}
		catch (Exception ex)
		{
			logger.error("", ex);
		}
	    return result;
  }
	
	  @Override
	  @SuppressWarnings( "unchecked" )
	  public List<Adherente> obtenerAdherentePorListaEspecificaID( List listaAdherentes, int offset ) throws Exception
	  {
	    List<Adherente> result = new ArrayList<Adherente>();
	    Map parm = new HashMap();
	    try
	    {
	      parm.put("idMFList", listaAdherentes );
	      parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
	      
	      result = executeScrollableQuery(manager, "adherentes.find.by.list.id", parm, offset);
	    } catch (Exception ex) {
	    	logger.error("", ex);
	    }
	    return result;
	  }
	
	@Override
	@SuppressWarnings( "unchecked" )
	public List<String> obtenerAdherentesPertenecientaAPaquete( Long idPaquete, int offset ) throws Exception
	{
	    List<String> result = new ArrayList<String>();
	    Map parm = new HashMap();
	    try
	    {
	      parm.put("idPaquete", idPaquete );
	      parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
	      
	      result = executeScrollableQuery( manager, "adherentes.find.by.id.paquete", parm, offset);
	    }
	    catch (Exception ex)
	    {
	    	logger.error("", ex);
	    }
	    return result;
	  }

  @Override
  @SuppressWarnings( "unchecked" )
  public List<String> obtenerAdherentesActivosBanca(int offset) throws Exception
  {

    List<String> result = new ArrayList<String>();
    Map parm = new HashMap();
    try
    {
      parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);

      result = executeScrollableQuery(manager, "adherentes.find.all.active", parm, offset);

    }
    catch (Exception ex)
    {
    	logger.error("", ex);
    }
    return result;
  }

  	@SuppressWarnings( "unchecked" )
	@Override
  	public List<Long> obtenerAdherentes( Date fecha, Long tipoAdh) throws ProgramException, Exception{
		logger.info(" ENTRANDO A METODO => AdherenteEJB.obtenerAdherentes");
		List<Long> idAdhs		= new ArrayList<Long>();
		List idAdherentes 		= obtenerAdhIdNuevos( fecha, tipoAdh );
		// 1. PAso : SE carga las op los id de adherentes provenientes de operaciones ALTA AUTOMATICA.
		AltaAdherenteEmpresaServiceLocal altaAdherenteEmpresaEJB = (AltaAdherenteEmpresaServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AltaAdherenteEmpresaService.class);
		List<Long> idsAAE 		= altaAdherenteEmpresaEJB.obtenerAdherentesCreados(fecha);
		logger.info("FILTRO PARA SABER SI EL ADHERENTE FUE CREADO POR EL PROCESO DE ALTA AUTOMATICA");
		for (Object id : idAdherentes) {
			if(existAAE(idsAAE, Long.valueOf( (String)Array.get(id, 1) ))){
				logger.info("Agregando el id del adherente..");
				idAdhs.add( ( Long ) Array.get(id, 0) );
			}	
		}
		if( idAdhs.isEmpty() ){
			logger.info("No se agrego nada - Verificarlo");
		}
		logger.info(" SALIENDO DE METODO => AdherenteEJB.obtenerAdherentes");
		return idAdhs;
  	}

	private boolean existAAE(final List<Long> idsAAE, final Long idMFBanca) {
		logger.info(" ENTRANDO A METODO => AdherenteEJB.existAAE");
		logger.info("Parametro - idMFBanca = " + idMFBanca);
		logger.info("Verificamos si esta en la lista...");
		return CollectionUtils.exists(idsAAE, new Predicate() {
			
			@Override
			public boolean evaluate(Object arg0) {
		    	if (arg0!=null) {
			    	Long idMFAsignado = Long.valueOf((String) arg0);
			    	logger.info("idMFAsignado = " + idMFAsignado);
		    		if (idMFBanca.equals(idMFAsignado)){
		    			logger.info("return true");
		    			logger.info(" SALIENDO DE METODO => AdherenteEJB.existAAE");
			    		return true;
			    	}
		    	}
		    	logger.info("return false");
	    		logger.info(" SALIENDO DE METODO => AdherenteEJB.existAAE");
		    	return false;
		    }
		});
	}

	@SuppressWarnings( "unchecked" )
  	private List obtenerAdhIdNuevos( Date fecha, Long tipoAdh) throws ProgramException{
		logger.info(" ENTRANDO A METODO => AdherenteEJB.obtenerAdhIdNuevos");
		List result = new ArrayList();
		Map<String, Object> parms = new HashMap<String, Object>();
		logger.info("Parametros de la consulta:");
		logger.info("fecha: " + fecha.toString());
		logger.info("tipoAdh:" + tipoAdh);
		logger.info("QUERY: adherentes.created.in.specific.date");
		logger.info("SELECT adh.id, adh.idMainframe");
		logger.info("FROM com.dorberio.cbank.domain.adherente.Adherente as adh" );
		logger.info("WHERE cast(adh.creationDate as date) = :fecha" );
		logger.info("AND adh.adherentType.id = :tipoAdh");
		logger.info("ORDER BY adh.idMainframe asc" );
		try{
			NamedQuery query = new NamedQuery(Adherente.class, "adherentes.created.in.specific.date");
			parms.put("fecha", fecha);		
			parms.put("tipoAdh", tipoAdh);	
			query.setParameters(parms);
			result = select(manager, query);
			 if( result.isEmpty() ){
				logger.warn("No se encuentran adherentes creados con los parametros indicados en la tabla de ADHERENTES" );
			}else{
				for (Object id : result) {
					logger.info( (String)Array.get(id, 1) );
				}
			}
		}catch(Exception ex){
			logger.error("",ex);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la lista de adherentes en la fecha " + fecha + " especificada - " + ClassUtils.getShortName( AdherenteEJB.class ), ex);
		}
		logger.info(" SALIENDO DE METODO => AdherenteEJB.obtenerAdhIdNuevos");
		return result;
	}
  
  @Override
  public List findThirdPartyAccountsWithTransferType(Long idAdherente, String bank, String transferType, Map loggerMap)
      throws Exception, RemoteException {
    String message = "";
    try {
      logger.info(LOG_HEAD + "Searchin all \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente + ", bank="
          + bank);
      message = "Searching Adherente id=" + idAdherente;
      Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, idAdherente);
      logger.info(LOG_HEAD + message + ".............[ OK ]\n");

      Set thirdPartyAccountSet = adherente.getThirdPartyAccounts();
      Iterator i = thirdPartyAccountSet.iterator();
      List thirdPartyAccountList = new LinkedList();
      while (i.hasNext()) {
        ThirdPartyAccount thirdPartyAccount = (ThirdPartyAccount) i.next();
        if (thirdPartyAccount.getBanck() != null && thirdPartyAccount.getBanck().equals(bank)
            && thirdPartyAccount.getTransferType() != null 
            && thirdPartyAccount.getFechaBaja() == null
            && thirdPartyAccount.getTransferType().equals(new Short(transferType))) {
          Map thirdPartyAccountMap = thirdPartyAccount.toHashMap();
          String accountNumberWithFormat = AccountUtils.formatAccountNumber(thirdPartyAccount.getBanck(),
              thirdPartyAccount.getSucursal(), thirdPartyAccount.getNumber());

          AccountTypeEquivalence ate = accountEJB
              .searchAccountTypeBySystemCodeAndSystemName(thirdPartyAccount.getAccountType().toString(), "SBL");      
          thirdPartyAccountMap.put("accountTypeShortDesc", ate.getShortDescription());

          thirdPartyAccountMap.put("accountNumberWithFormat", accountNumberWithFormat);
          thirdPartyAccountList.add(thirdPartyAccountMap);
          if (thirdPartyAccount.getDocumentType() != null) {
            thirdPartyAccountMap.put("documentTypeShortDesc", thirdPartyAccount.getDocumentType().getDescription());
          } else {
            thirdPartyAccountMap.put("documentTypeShortDesc", "");
          }
        }
      }
      if (thirdPartyAccountList != null) {
        logger.info("Found " + thirdPartyAccountList.size()
            + " \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente + ", bank=" + bank + ", transferType="
            + transferType);
        // Sorting by beneficiary
        try {
          Collections.sort(thirdPartyAccountList, (new HashMapComparator("beneficiary")));
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        logger.info("NOT Found \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente + ", bank=" + bank
            + ", transferType=" + transferType);
      }

      message = "Doing the Commit of transaction in used DataBase";
      logger.info(LOG_HEAD + message + ".............[ OK ]\n");
      return thirdPartyAccountList;
    } catch (Exception e) {
      logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
      throw e;
    }
  }
  
  @Override
  public String getMailAdherente(String idAdherente) throws BusinessException
	  {
	    String mail = "";
	    try
	    {
	      Adherente adh = (Adherente)get(manager, Adherente.class,new Long(idAdherente));
	      mail = adh.getMail();
	      
	      return mail;
	    }
	    catch (Exception e) {
	      logger.error(LOG_HEAD+"Error al obtener mail del adherente" ,e);
	      throw ExceptionFactory.createBusinessException(e.getMessage(),e);
	    }
	  }
  
  @Override
  public void saveMailAdherente(String idAdherente, String nuevoMail) throws BusinessException {
    
    try
    {
      Adherente adh = (Adherente)get(manager, Adherente.class, new Long(idAdherente));
          
      adh.setMail(nuevoMail);
      persist(manager, adh);

    }
    catch (Exception e) {
      logger.error(LOG_HEAD+"Error al guardar mail del adherente" ,e);
      throw ExceptionFactory.createBusinessException(e.getMessage(),e);
    }
    
  }

	/**
	 * Método que asigna el id de persona T24 al adherente si todavía no lo tiene.
	 *
	 * @param idAdherente
	 * @param idPersonaT24
	 * @throws Exception
	 */
	@Override
	public void actualizarIdPersona(Long idAdherente, Long idPersonaT24)
			throws RemoteException, Exception {
		Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, idAdherente);
		if(null == adherente.getIdPersonaT24()){
			adherente.setIdPersonaT24(idPersonaT24);		
			store(adherente);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<CuentaTerceroDTO> buscarCuentasTerceros(CuentaTerceroDTO cuentaTerceroDTO) throws BusinessException { 
		List<CuentaTerceroDTO> cuentasTerceros = new ArrayList<CuentaTerceroDTO>();
		try {
		try {

			
			NamedQuery query = new NamedQuery(Adherente.class, "buscar.cuentas.terceros");
            String stringQuery = getQueryString(manager, query);
            
            Map<String,Object> parameters = new HashMap<String,Object>();
            
            parameters.put("idAdh", cuentaTerceroDTO.getIdAdh());
            
            if(!cuentaTerceroDTO.getBeneficiario().isEmpty()){
            	parameters.put("beneficiario", "%"+ cuentaTerceroDTO.getBeneficiario() + "%");
            	stringQuery += " AND cuentaTercero.benficiary like :beneficiario";
            }
            if(!cuentaTerceroDTO.getCbu().isEmpty()){
            	parameters.put("cbu", cuentaTerceroDTO.getCbu());
            	stringQuery += " AND cuentaTercero.cbu = :cbu";
            }
            if(!cuentaTerceroDTO.getNumeroCuenta().isEmpty()){
            	parameters.put("numeroCuenta", "%"+ cuentaTerceroDTO.getNumeroCuenta().replace("/", "") + "%");
            	stringQuery += " AND cuentaTercero.number like :numeroCuenta";
            }
            if(!cuentaTerceroDTO.getCuitl().isEmpty()){
            	parameters.put("cuitl", cuentaTerceroDTO.getCuitl());
            	stringQuery += " AND cuentaTercero.cuitcuil = :cuitl";
            }
            if(!cuentaTerceroDTO.getLegajo().isEmpty()){
                parameters.put("legajo", cuentaTerceroDTO.getLegajo());
                stringQuery += " AND cuentaTercero.legajo = :legajo";
            }
          
            stringQuery += " AND cuentaTercero.fechaBaja IS NULL ORDER BY cuentatercero.id ASC";
            
            ManualQuery manualQuery = new ManualQuery(ThirdPartyAccount.class, stringQuery, parameters);
			List<ThirdPartyAccount> lista = select(manager, manualQuery);
			if (lista != null && !lista.isEmpty()) {
				for (ThirdPartyAccount tpa : lista) {
					cuentasTerceros.add( BancaPersistible2DTO.convertToCuentaTerceroDTO(tpa) );						
				}
			}

		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produce un error en la conversion de una cuenta de tercero a su DTO");
		}
		}catch (Throwable e) {
			// ante cualquier error se devuelven las cuentas obtenidas hasta el momento
		}
			
		return cuentasTerceros;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<OperadorDTO> findOperadoresFirmantesActivos(Long adherenteId) throws Exception {

		List<Object[]> select = null;
		List<OperadorDTO> operadores = null;
		try {
			NamedQuery query = new NamedQuery(Adherente.class, "adherente.find.signatory.active.operators");
			Map<String,Object> parameters = new HashMap<String,Object>();

			parameters.put("adherenteId", adherenteId);
			query.setParameters(parameters);
			select = select(manager, query);

			if(!select.isEmpty()) {
				operadores = CollectionFactory.createList();
				for (Object[] operador : select) {
					OperadorDTO operadorDTO = new OperadorDTO();
					operadorDTO.setOperadorId((Long) operador[0]);
					operadorDTO.setNombre((String) operador[1]);
					operadorDTO.setApellido((String) operador[2]);
					operadorDTO.setClaveBup( new ClaveBupDTO((String)operador[4],(String)operador[5], (String)operador[3]).toString() );
					operadores.add(operadorDTO);
				}
			}
		} catch (Exception e) {
			logger.error("Error al querer obtener los Operadores Firmantes del Adherente", e);
			throw e;
		}
		return operadores;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<String> obtenerCuentasPagoHaberes(Long idAdh , List<Map<String, String>> cuentas) {
		List<String> cuentasTerceros = new ArrayList<String>();
		try {
		try {
			
			for(Map cuenta : cuentas) {
				if(cuenta != null) {
					NamedQuery query = new NamedQuery(Adherente.class, "buscar.cuenta.terceros.transfer.type");
					String stringQuery = getQueryString(manager, query);
					
					Map<String,Object> parameters = new HashMap<String,Object>();
			
					parameters.put("idAdh", idAdh);
					parameters.put("transferType", new Short("1"));
					parameters.put("sucursal", cuenta.get("sucursal"));
					parameters.put("tipoCuenta", new Short( cuenta.get("tipoCuenta").toString() ));
					parameters.put("numeroCuenta", cuenta.get("numeroCuenta"));
					
					ManualQuery manualQuery = new ManualQuery(ThirdPartyAccount.class, stringQuery, parameters);
					List<ThirdPartyAccount> lista = select(manager, manualQuery);
					if (lista != null && !lista.isEmpty()) {
						for (ThirdPartyAccount tpa : lista) {
							cuentasTerceros.add( BancaPersistible2DTO.convertToCuentaTerceroString(tpa) );						
						}
					}
				}
			}
			
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produce un error en la conversion de una cuenta de tercero a su DTO");
		}
		}catch (Throwable e) {
			// ante cualquier error se devuelven las cuentas obtenidas hasta el momento
		}
			
		return cuentasTerceros;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void updateIdPersonaCrecer(String tipoDoc, String nroDoc, String emisorDoc, Long idPersonaCrecer) throws Exception, RemoteException {
		PreparedStatement base = null;
		// las comillas simples se duplican para que los valores no puedan cerrar el literal SQL
		String updateQuery = "update ADHERENTES set ADH_ID_PERSONA_T24 =" + idPersonaCrecer + " where ADH_TIPO_DOC_ID = (select TD_ID from TIPOS_DOCUMENTOS where TD_BUSINESS_ID='"+ (tipoDoc == null ? null : tipoDoc.replace("'", "''")) +"') AND ADH_NRO_DOC = '"+ (nroDoc == null ? null : nroDoc.replace("'", "''")) +"' AND ADH_PROV_DOC_ID = (select PROV_ID from PROVINCIAS where PROV_CODIGO='"+ (emisorDoc == null ? null : emisorDoc.replace("'", "''")) +"')";
		try {
			base = new BancaPreparedStatement(updateQuery);
			base.execute();
		}
		catch (SQLException e) {
			logger.error(e); 
			throw ExceptionFactory.createProgramException("Error cerrando ResultSet", e);
		}
		catch (Exception e) {
			logger.error(e); 
			throw ExceptionFactory.createProgramException("Error DB update idCrecer", e);
		}
		finally {
			if (null != base) {
				base.close();
			}
		}
	}
	/** Obtiene la clave BUP del adherente
	 * (tipo, numero y emisor del documento)
	 * en una estructura DTO
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ClaveBupDTO getClaveBup(Long adherenteId, Map loggerMap) throws Exception {
		ClaveBupDTO clave = null;
		try {

			Adherente adherente = (Adherente)retrieveByPK(manager, Adherente.class, adherenteId);
			
			clave = new ClaveBupDTO(adherente.getTipoDoc().getBusinessPK()
							      , adherente.getNroDoc()
							      , adherente.getProvDoc().getBusinessPK() );
			
		} catch(Exception e) {
			logger.error("", e);
			throw e;
		}
		return clave;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public boolean isEmpresa(Long adherenteId, Map loggerMap) throws Exception {
		AdherentType adhType = retreive(adherenteId, loggerMap).getAdherentType();
		return ((adhType != null) && PKConstants.TIPO_ADHERENTE_EMPRESA.equals(adhType.getBusinessPK()));
	}
}
