package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.adherente.Salesman;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.adherente.WizardExclusiveAccount;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.banca.domain.location.Province;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless			// Determina que se trata de un SessionBean
@Remote(AdherenteService.class)							// Interfaces de acceso
@RemoteBinding(jndiBinding="AdherenteServiceEJB/remote")
@Local(AdherenteServiceLocal.class)
@LocalBinding(jndiBinding="AdherenteServiceEJB/local")

@TransactionManagement(TransactionManagementType.CONTAINER)

public class AdherenteEJB extends RegistroAuditoria implements AdherenteService, AdherenteServiceLocal
{
	private static Logger logger = Logger.getLogger(AdherenteEJB.class);
	@PersistenceContext(unitName="A0")
    	private EntityManager manager;

	@Override
	public Function obtenerFuncion (Long funcId){

		Function funcion = (Function)retrieveByPK(manager, Function.class, funcId);
		// Touching the component's code and name forces it to load while the persistence context
		// is open, so callers outside the bean can read them; this assumes the function exists,
		// otherwise the call on a null result fails here.
		funcion.getComponent().getCode();
		funcion.getComponent().getName();
 		return funcion;

	}

	@Override
	public OperatorProfile obtenerPerfilEnOperador (Long idProfile){

		return (OperatorProfile)retrieveByPK(manager, OperatorProfile.class, idProfile);

	}

	@Override
	public Adhesion obtenerAdhesion (String tipoAdhesion){

		return (Adhesion)retrieveByBusinessPK(manager, Adhesion.class, tipoAdhesion);

	}

	/**
	 * Obtiene el adherente de la Base de Datos.
	 * @param tipoDocBPK Id de Tipo Documento.
	 * @param nroDoc Numero de Documento.
	 * @param provDocBPK Id de Provincia Documento.
	 * @return El Adherente encontrado, o <code>null</code> si no encontró.
	 */
	@Override
	public Adherente obtenerAdherente(String tipoDocBPK, String nroDoc, String provDocBPK) throws Exception {
	    Adherente adherente = null;
	    try{
		    NamedQuery query = new NamedQuery(Adherente.class, "adherente.find.by.type.number.prov.desc");
		    Map <String, Comparable> parameters = CollectionFactory.createMap();
		    parameters.put("docType", tipoDocBPK);
		    parameters.put("docNumber", nroDoc);
		    parameters.put("docProv", provDocBPK);
		    query.setParameters(parameters);
				@SuppressWarnings("rawtypes")
				List resultado = select (manager, query);
		    if(!CollectionUtils.isEmpty(resultado)){
		    	// Only the first row is returned when the query matches more than one adherente;
		    	// which one comes first depends on the named query's ordering.
		    	adherente = (Adherente)resultado.get(0);
		    	// These getters force the contract package and adherent type to load before the
		    	// entity leaves the bean; an adherente without a contract, package or adherent
		    	// type makes this throw, and the exception is logged and rethrown.
		    	adherente.getContract().get_package().getId(); 
		    	adherente.getAdherentType().getId();
		    }
		return adherente;
	    } catch (Exception ex) {
	    	logger.error("Excepcion en metodo obtenerAdherente - " + ex.getMessage(), ex);
	    	throw ex;
	    }
	}

	/**
	 * Obtiene un Adherente a partir de su Id T24
	 * @param idT24 Id de T24
	 * @return Adherente correspondiente o null (si no lo encuentra)
	 */
	@Override
	public Adherente obtenerAdherenteByIdT24(Long idT24) throws Exception {
		Adherente adherente = null;
		NamedQuery query = new NamedQuery(Adherente.class,"adherente.view.by.idT24");
		Map params = CollectionFactory.createMap();
		params.put("idPersonaT24", idT24);
		query.setParameters(params);

		List adherentList = select(manager,query);
		if(!CollectionUtils.isEmpty(adherentList)){
			adherente = (Adherente)CollectionUtils.get(adherentList, 0);
		}

		return adherente;
	}

	@Override
	public void store(Adherente adherente) throws Exception {
		store(manager, adherente);
	}

	/**
	 * Verifica si el adherente es valido.
	 * @param adherenteId identificador del adherente
	 * @return true si el adherente tiene cuit y razon social
	 * @throws Exception
	 */
	@Override
	public boolean adherenteValido(Long adherenteId) throws Exception{
		Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, adherenteId);
		//valida que sea valido solo si tiene cuit y razonSocial
		String cuit = adherente.getCuit();
		String denominacion = (adherente.getRazonSocial());

		// Both the CUIT and the business name must be non-null and non-blank after trimming; a
		// missing adherente makes the getter calls above throw instead of returning false.
		if (cuit !=null && !cuit.trim().equals("") && denominacion != null && !denominacion.trim().equals("")){
			return true;
		}
		else {
			return false;
		}
	}

    @Override
    public Collection findThirdPartyAccountsWithCBUDolar(Long idAdherente, Map loggerMap) throws Exception {

    	Predicate hasCBU = AccountPredicateFactory.makeHasCBUDolarPredicate();

    	return findThirdPartyAccountsWith(idAdherente, hasCBU);

    }


	@Override
	public Set obtainComponents(Adherente adherente)
	{
        Set componentes = CollectionFactory.createSet();

    	Contract currentContract = adherente.getContract();
        Iterator iter = currentContract.getContractComponents().iterator();
        while (iter.hasNext())
        {
        	  ContractComponent element = (ContractComponent)iter.next();
            if (element.getPackageComponent() != null)
            {
            	Component currentComponent = element.getPackageComponent().getComponent();
            	// The component is re-read by its primary key so the set holds managed Component
            	// instances rather than the references reached through the contract.
            	currentComponent = (Component) retrieveByPK(manager, Component.class, currentComponent.getId());
                componentes.add(currentComponent);
            }
        }

        return componentes;
	}

	@Override
	public PackageComponent obtainPackageComponent(Adherente adherente, Component componente) throws RemoteException, Exception
	{
    	Contract currentContract = adherente.getContract();
        Iterator iter = currentContract.getContractComponents().iterator();
        while (iter.hasNext())
        {
        	  ContractComponent element = (ContractComponent)iter.next();
            if (element.getPackageComponent() != null)
            {
            	Component currentComponent = element.getPackageComponent().getComponent();
            	currentComponent = (Component) retrieveByPK(manager, Component.class, currentComponent.getId());
            	// The match is by id, so a component passed in from another session still matches;
            	// contract components without a package component are skipped, and null is
            	// returned when nothing matches.
            	if(currentComponent.getId().equals(componente.getId()))
            	{
            		return element.getPackageComponent();
            	}
            }
        }
        return null;
	}

	/**
	 * Transforma un Adherente a Map.
	 * @param adherente Adherente a mappear.
	 * @return Map con datos del adherente.
	 */
	@Override
	public Map toHashMapFull(Adherente adherente)throws RemoteException,Exception
	{
		Map h = CollectionFactory.createMap();

		// tipo de doc
		if(adherente.getTipoDoc()!=null){
			h.put("tipoDoc", adherente.getTipoDoc().getBusinessPK());
		}

		// nro doc
		h.put("nroDoc", adherente.getNroDoc());

		// prov doc
		if(adherente.getProvDoc()!=null){
			h.put("provDoc", adherente.getProvDoc().getBusinessPK());
		}

		// main frame id
		if(adherente.getIdMainframe()!=null){
			h.put("idMainframe",adherente.getIdMainframe());
		}

		// codigo de sucursal
		if(adherente.getSucursal()!=null){
			h.put("codSucursal",adherente.getSucursal().getBusinessPK());
		}

		// formateador de fecha
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		// razon social
		if(adherente.getRazonSocial()!=null){
			h.put("name",adherente.getRazonSocial());
		}

		// tipo de adherente
		if(adherente.getAdherentType() != null && adherente.getAdherentType().getBusinessPK()!=null){
			h.put("tipo_adherente",adherente.getAdherentType().getBusinessPK().toString());
		}

		String auxChannel = null;

		// contrato
		if(adherente.getContract()!=null){
			if(                     adherente.getContract().get_package()!=null &&
				adherente.getContract().get_package().getId()!=null)
			{

				// paquete de contrato
				h.put("paquete",adherente.getContract().get_package().getId().toString());

				// precio pactado en contrato
				if(adherente.getContract().getPrice()!=null)
					h.put("precio_paquete",adherente.getContract().getPrice().toString());

				// plazo de la bonificacion
				h.put("contrato_vto_bonif",
					adherente.getContract().getBonusDeadline()!=null ?
					adherente.getContract().getBonusDeadline().toString() :
					"");

				// fecha de vto. de la bonificacion
				if(adherente.getContract().getBonusExpirationDate()!=null)
					h.put("contrato_vto_bonif_date",sdf.format(adherente.getContract().getBonusExpirationDate()));

				// vendedor
				if(adherente.getContract().getSalesman() != null){
					// The salesman is kept only as a business key on the contract, so the entity
					// is looked up to obtain its channel; when it cannot be found, only
					// "canal_vendedor" is omitted.
					Salesman salesman = (Salesman) retrieveByBusinessPK(manager, Salesman.class, adherente.getContract().getSalesman());
					if(salesman != null && salesman.getChannel() != null){
						auxChannel = salesman.getChannel().getBusinessPK();
						h.put("canal_vendedor",auxChannel);
					}
				}

				// porcentaje de bonificacion del paquete
				if(adherente.getContract().getBonusPackage()!=null)
					h.put("porcentaje_paquete",adherente.getContract().getBonusPackage().toString());

				// porcentaje de bonificacion de componentes opcionales
				if(adherente.getContract().getBonusOptionalsComponents()!=null)
					h.put("bonifica_opcional",adherente.getContract().getBonusOptionalsComponents().toString());

				h.put("vendedor",adherente.getContract().getSalesman());

				// precio de adhesion
				if(adherente.getContract().getAdhesionPrice()!=null)
					h.put("adhesion_costo",adherente.getContract().getAdhesionPrice().toString());

				// bonificacion de adhesion
				if(adherente.getContract().getBonusAdhesion()!=null)
					h.put("adhesion_bonificacion", adherente.getContract().getBonusAdhesion().toString());

				h.put("tipo_adhesion", adherente.getContract().getAdhesionType());

				// porcentaje de bonificacion de la promocion
				if(adherente.getContract().getPromotion()!=null){
					try {
						// A formatting failure of the promotion percentage only drops
						// "campania_bonificacion"; the rest of the promotion data is still mapped.
						h.put("campania_bonificacion", NumberFormaterCBK.format(adherente.getContract().getPromotion().getBonusPercentage()));
					} catch (NumberFormaterCBKException e) {
						e.printStackTrace();
					}
					h.put("campania_vigencia", sdf.format(adherente.getContract().getPromotion().getExpirationDate()));
					// id, vigencia y porcentaje de bonificacion de la promocion
					Promotion promo = adherente.getContract().getPromotion().getPromotion();
					// The combined "campania" key is written only when id, validity and percentage
					// are all present, as "<id>-<validity>-<percent>".
					if(promo.getId()!=null && promo.getValidity()!=null && promo.getBonusPercent()!=null)
						h.put("campania", promo.getId().toString() +
							"-" + promo.getValidity().toString() +
							"-" + promo.getBonusPercent().toString()
						);
				}

				// limites monetarios y componentes opcionales
				Set componentes = adherente.getContract().getContractComponents();
				if(componentes!=null){
					Iterator iter= componentes.iterator();
					while(iter.hasNext()){
						ContractComponent contractComponent = (ContractComponent)iter.next();

						//componentes opcionales
						if(contractComponent != null && contractComponent.getOptional()!=null  && contractComponent.getOptional()){
							if(contractComponent.getPackageComponent()!=null && contractComponent.getPackageComponent().getId()!=null)
								h.put("contratar_" + contractComponent.getPackageComponent().getId().toString(),String.valueOf(true));

							if(contractComponent.getPackageComponent()!=null && contractComponent.getPackageComponent().getId()!=null && contractComponent.getPrice()!=null)
								h.put("precio_" + contractComponent.getPackageComponent().getId().toString(),contractComponent.getPrice().toString());
						}

						// limites monetarios de componentes
						Set limites = contractComponent.getMaxAuthorizedLimits();
						boolean wasAnError = false;
						if(limites!=null){
							Iterator iterLimtes = null;
							try{
								// Reading the iterator is what probes whether the lazy collection
								// can be loaded; a LazyInitializationException here only sets the
								// flag and the component is reloaded below instead of failing the
								// whole mapping.
								iterLimtes = limites.iterator();
							}catch (LazyInitializationException lie) {
								wasAnError = true;
							}
							// si la coleccion no estaba inicializada se recupera el componente nuevamente
							if(wasAnError){
								// Re-reading the component by id through this bean's EntityManager
								// gives an instance whose limits can be loaded, so the limits are
								// read again from the reloaded object and not from the old one.
								contractComponent = (ContractComponent) retrieveByPK(manager, ContractComponent.class, contractComponent.getId());
							}
							limites = contractComponent.getMaxAuthorizedLimits();
							if(limites!=null)
							{
								iterLimtes = limites.iterator();
								while(iterLimtes.hasNext()){
									Limit limite = (Limit) iterLimtes.next();
									// Keys take the form limite_<currency>_<packageComponentId>,
									// so there is one entry per currency and package component; a
									// second limit with the same currency on the same component
									// overwrites the first.
									String key = "limite_" + limite.getCurrency().getBusinessPK().toString() + "_" + contractComponent.getPackageComponent().getId().toString();
									h.put(key,limite.getAmount().toString());
								}
							}
						}
					}
				}
			}
		}

		// cuentas
		if(adherente.getAccounts()!=null){
			Iterator iter = adherente.getAccounts().iterator();
			while(iter.hasNext()){
				Account cuenta = (Account)iter.next();

				// Only accounts whose active flag is null are mapped; any non-null value, true or
				// false, excludes the account.
				if (cuenta.getActive() == null)
				{

					String numero = cuenta.getNumeroCuenta();
					// A null minimum number of operators is stored as an empty string, so the
					// account key is still present.
					String minOperatorsInSchema = (cuenta.getMinOperatorsInSchema()==null)?"": cuenta.getMinOperatorsInSchema().toString();
					h.put("cuenta_" + cuenta.getType() + "_" + numero,minOperatorsInSchema);
	
					if(cuenta.getLinked() != null && cuenta.getLinked())
						h.put("vincular_" + numero+ "_" + cuenta.getType(),String.valueOf(true));
	
					if(cuenta.getPriorityOrder()!=null)
						h.put("orden_" + numero + "_" + cuenta.getType(),cuenta.getPriorityOrder().toString());
				}
			}

			try
			{
				// cuentas exclusivas del wizard
				Set settings = adherente.getWizardItems();
				if(settings!=null)
				{
					for(Iterator iterator = settings.iterator(); iterator.hasNext();)
					{
						WizardExclusiveAccount setting = (WizardExclusiveAccount) iterator.next();
						h.put(setting.getKey(),String.valueOf(true));
					}
				}
			}
			catch(LazyInitializationException lex)
			{
				logger.error("",lex);
			}
		}

		// operadores
		if(adherente.getOperadores()!=null){
			Iterator iter = adherente.getOperadores().iterator();
			while(iter.hasNext()){
				Operador operador = (Operador)iter.next();

				// As with accounts, only operators with a null active flag are mapped.
				if (operador.getActive() == null)
				{
					// si es firmante
					if(operador.getIsSignatory()){
						TipoDocumento tipoDoc = operador.getTipoDoc();
						String tipoDocBusinessPK = tipoDoc.getBusinessPK();
						Province provinciaEmisora = operador.getProvinciaEmisora();
						String provEmisoraBusinessPK = provinciaEmisora.getBusinessPK();
	
						h.put("operador_firmante_" + tipoDocBusinessPK + "_" + operador.getNroDoc() + "_" +
								operador.getName() + "_" + operador.getLastName() + "_" +provEmisoraBusinessPK + "_" +
								operador.getCuilt(),
							"true"
						);
	
						// limites monetarios de operador firmante
						try{
							Set limites = operador.getDailyAmountLimits();
							Iterator iterator = limites.iterator();
							while(iterator.hasNext()){
								Limit limite = (Limit) iterator.next();
								h.put("operador_limite_"  + limite.getCurrency().getBusinessPK()  + "_" + operador.getTipoDoc().getBusinessPK().toString() + "_" + operador.getNroDoc(),
										limite.getAmount().toString());
							}
						}
						catch (LazyInitializationException lex) { /* coleccion no inicializada: se omiten los limites */ }
					}

					//perfiles de operador
					Set perfiles = operador.getPerfilesEnOperador();
					if(perfiles!=null)
					{
						for(Iterator iterator = perfiles.iterator(); iterator.hasNext();)
						{
							PerfilEnOperador perfil = (PerfilEnOperador) iterator.next();
							TipoDocumento tipoDoc = operador.getTipoDoc();
							String tipoDocBusinessPK = tipoDoc.getBusinessPK();

							h.put("perfil_" + perfil.getIdProfile() + "_" + tipoDocBusinessPK + "_" + operador.getNroDoc(),
							"true"
								);
						}
					}

					// cuentas del operador
					Set cuentas = operador.getOperatorAccounts();
					if(cuentas != null){
						for (Iterator iterator = cuentas.iterator(); iterator.hasNext();)
						{
							OperatorAccounts cuenta = (OperatorAccounts) iterator.next();
 	
							// Only operator accounts with no expiration date produce read and
							// write entries.
							if(cuenta.getExpirationDate()==null){
								Account cta = cuenta.getAccount();
								TipoDocumento tipoDoc = operador.getTipoDoc();
	
								h.put( "consulta_" +	cta.getNumeroCuenta() + "_" + tipoDoc.getBusinessPK() + "_" +
									operador.getNroDoc() + "_" +operador.getProvinciaEmisora().getBusinessPK() + "_" +
									cta.getType(),
									cuenta.getIsReadable().toString()
								);
	
								h.put( "opera_" + cta.getNumeroCuenta() + "_" + tipoDoc.getBusinessPK().toString() + "_" +
									operador.getNroDoc() + "_" +operador.getProvinciaEmisora().getBusinessPK() + 
									"_" + cta.getType(),
									cuenta.getIsWritable().toString()
								);
							}
						}
					}
				}
			}
		}
		
		// mail
		if(adherente.getMail()!=null)
			h.put("mail",adherente.getMail());

		// limite de pcs certificadas
		if(adherente.getMaxCertifiablePcs()!=null)
			h.put("limite_certificado",adherente.getMaxCertifiablePcs().toString());

		// segmento
		if(adherente.getSegment()!=null)
			h.put("segmento",adherente.getSegment());

		// canal
		if(adherente.getChannel()!=null)
			h.put("canal",adherente.getChannel());

		// targets
		Set allTargets = adherente.getTargets();
		boolean wasAnError = false;
		if(allTargets != null){
			Iterator iterAllTargets = null;
			try{
				// Same lazy-load probe as for component limits: on failure the adherente is read
				// again by id and its targets are iterated from that instance.
				iterAllTargets = allTargets.iterator();
			}catch (LazyInitializationException lie) {
				logger.error("",lie);
				wasAnError = true;
			}
			Adherente adherenteNew = adherente;
			if(wasAnError){
				adherenteNew = (Adherente) retrieveByPK(manager, Adherente.class, adherente.getId());
			}
			allTargets = adherenteNew.getTargets(); 
			if(allTargets != null){
				iterAllTargets = allTargets.iterator();
				while(iterAllTargets.hasNext()){
					NonLocalId target = (NonLocalId)iterAllTargets.next();
					// A target with no non-local key is stored under the bare key "target_", so
					// several such targets collapse into one entry.
					h.put("target_" + (target.getNonLocalKey()!=null?
							target.getNonLocalKey():
							""),
							"true");
				}
			}
		}
		return h;
	}
	
	/**
	 * Metodo que permite recuperar por su identificador un adherente de la DB.
	 * @param adherenteId identificador del adherente a recuperar
	 * @return Adherente recuperado.
	 * @throws ProgramException en caso de falla se produce una ProgramException.
	 */
	@Override
	public Adherente retrieve(Long adherenteId) throws ProgramException {
		Adherente adherente = null;
		try {
			adherente = (Adherente) retrieveByPK(manager, Adherente.class, adherenteId);
			return adherente;
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			// Every failure, including a lookup error, is wrapped in a ProgramException that
			// carries the requested id.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el adherente con id: " 
					                                        + adherenteId + ClassUtils.getShortName(AdherenteEJB.class) ,e);
		}
	}
	
	/**
	 * Obtiene el adherente de la Base de Datos por su ID de Adherente de MainFrame.
	 * @param adhMFId Id de Adherente MainFrame.
	 */
	@Override
	public Adherente obtenerAdherente(String adhMFId) throws Exception {
		Adherente adherente = null;
		NamedQuery query = new NamedQuery(Adherente.class, "adherente.view.by.mainfraimeid");
		Map <String, Comparable> parameters = CollectionFactory.createMap();
		parameters.put("mainfraimeId", adhMFId);
		
		query.setParameters(parameters);
		List resultado = select(manager, query);
		
		// Returns the first matching adherente, or null when there are no matches.
		if(resultado!=null && !resultado.isEmpty()){
			return (Adherente)resultado.get(0);
		}
		
		return adherente;
	}
	
	/**
	 * Obtiene el adherente de la Base de Datos.
	 * @param tipoDocBPK Id de Tipo Documento.
	 * @param nroDoc Numero de Documento.
	 * @param provDocBPK Id de Provincia Documento.
	 * @return El Adherente encontrado, o <code>null</code> si no encontró.
	 */
	@Override
	public Adherente obtenerAdherentePorDocumento(String tipoDocBPK, String nroDoc, String provDocBPK) throws Exception {
	    Adherente adherente = null;
	    try{
		    NamedQuery query = new NamedQuery(Adherente.class, "adherente.find.by.type.number.prov.desc");
		    Map <String, Comparable> parameters = CollectionFactory.createMap();
		    parameters.put("docType", tipoDocBPK);
		    parameters.put("docNumber", nroDoc);
		    parameters.put("docProv", provDocBPK);
		    query.setParameters(parameters);
			@SuppressWarnings("rawtypes")
			List resultado = select (manager, query);
		    if(!CollectionUtils.isEmpty(resultado)){
		    	adherente = (Adherente)resultado.get(0);
		    	// Same forced loading as in obtenerAdherente, with the same failure on an
		    	// adherente that has no contract, package or adherent type.
		    	adherente.getContract().get_package().getId(); 
		    	adherente.getAdherentType().getId();
		    }
		return adherente;
	    } catch (Exception ex) {
	    	logger.error("Excepcion en metodo obtenerAdherente - " + ex.getMessage(), ex);
	    	throw ex;
	    }
	}
	

	/*
	 * Obtiene Adherentes dentro de un rango de IDs de Adherente cuyos estados sean
	 * distintos al estado de baja logica y asociados a un paquete en especifico
	 * @param limiteInferior
	 * @param limiteSuperior
	 * @param paqId
	 * @param offset
	 * @return
	 * @throws Exception
	 * */
	@Override
	public List<Adherente> obtenerAdherentesPorRangoID(String limiteInferior, String limiteSuperior,long paqId, int offset) throws Exception {
		List<Adherente>  result = CollectionFactory.createList();
		try {
			Map parm = CollectionFactory.createMap();
			parm.put("limiteInferior", limiteInferior);
			parm.put("limiteSuperior", limiteSuperior);
			parm.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
			parm.put("paqueteID",paqId);

			// Paged read starting at the given offset; any error is logged and returns an empty
			// list, so callers cannot tell a failure from an empty range.
			result = executeScrollableQuery(manager, "adherentes.find.by.id.range", parm, offset);

		} catch (Exception ex) {
			 logger.error("", ex);
		} 
		
		return result;
	}
	
	/**
	 * Determina la existencia de un adherente de Banca con estado distinto a Baja Logica.
	 * Devuelve un booleano valido o no en funcion de la existencia de un adherente con las 
	 * caracteristicas analizadas.
	 * 
	 * @param tipoDocumento String
	 * @param numeroDocumento String
	 * @param provinciaDocumento String
	 * @param tipoAdherente Long
	 * @return boolean
	 * @throws Exception
	 */
	@Override
	public boolean tieneAdherenteBancaActiva(String tipoDocumento, String numeroDocumento, String provinciaDocumento, Long tipoAdherente) throws Exception {
		try{
			NamedQuery query = new NamedQuery(Adherente.class, "obtener.adherente.con.estado.distinto.baja.logica");
			Map <String, Comparable> parameters = CollectionFactory.createMap();
			parameters.put("docType", tipoDocumento);
			parameters.put("docNumber",numeroDocumento);
			parameters.put("docProv", provinciaDocumento);
			parameters.put("tEstBusID",PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
			parameters.put("tAdh", tipoAdherente);
			query.setParameters(parameters);
			@SuppressWarnings("rawtypes")
			List resultado = select (manager, query);
			// True as soon as any adherente with the given document and type has a state other
			// than the logical-deletion state.
			if(resultado == null || resultado.isEmpty()){
			    return false;
			}
		    return true;
		}
		catch (Exception ex){
			logger.error("Excepcion en metodo tieneAdherenteBancaActiva - " + ex.getMessage(), ex);
			throw ex;
		}

	}

	/**
	 * Obtener los Operadores firmantes pertenecientes a los adherentes que se pasan por parametro.
	 * @param adherentesIds
	 * @return Set 
	 * @throws Exception
	 */
	@Override
	public Set findOperadoresFirmantesByAdherentes(Set adherentesIds) throws Exception{
		Set result = null;
		try {
			NamedQuery query = new NamedQuery (Adherente.class,
					"adherente.find.signatory.operators");
			// The ids go in as a list parameter for an IN clause, and duplicate operators across
			// adherentes are merged into one set.
			query.setParameterList("adherentesIds", adherentesIds);

			result = CollectionFactory.createSet(select(manager, query));

		} catch (Exception e){
			logger.error("Error al querer obtener los Operadores Firmantes de distintos Adherentes", e);
			throw e;
		}

		return result;
	}
}
