/*
 * Maintains contract commissions, campaigns and bank limits as a stateless EJB whose transactions
 * the container manages over a JPA entity manager. Commission methods copy package commission
 * sections into contract commission sections. They reconcile a contract's set against the
 * package's currently valid sections and map both kinds to ComisionDTO, reading contracts from an
 * Adherente rebuilt from XML. Limit methods read per-adherent limits, either with a named SQL
 * query or from a package component, and raise each amount by the second-factor percentage when
 * getLimitesSegundoFactor finds one for the caller described in loggerMap; setLimiteDiario undoes
 * that raise before storing. Package lookups, XML parsing and second-factor checks go to other
 * local EJBs, which ServiceLocator fetches afresh on each call.
 */
package coop.bancocredicoop.banca.service.ejb.contrato.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteService;
import coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.XMLAdherenteHelperService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.XMLAdherenteHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.general.LimitesSegundoFactor;
import coop.bancocredicoop.dto.comision.ComisionDTO;
import coop.bancocredicoop.dto.limites.LimitesBancoContratoDTO;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorServiceLocal;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Every method runs under REQUIRED unless it declares its own attribute. The only instance state
 * is the injected entity manager, so instances can be pooled and shared between calls.
 */
@Stateless // Clase que representara el EJB
// Interfaz utilizada por Remoting
@Remote(value = { ContratoService.class })
// Interfaz utilizada por EJB (JNDI dentro de un Contenedor EJB)
@Local(value = { ContratoServiceLocal.class })
@RemoteBinding(jndiBinding = "ContratoServiceEJB/remote")
@LocalBinding(jndiBinding = "ContratoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ContratoServiceEJB extends PersistenceService implements ContratoService, ContratoServiceLocal {

	private static Logger logger = Logger.getLogger(ContratoServiceEJB.class);

	// Container-injected entity manager for persistence unit A0, passed to each PersistenceService
	// helper this class calls (store, persist, select, retrieveByPK, get, getQueryString).
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	// Nothing is deleted here. The campaign's active date is set to today and the Promotion is
	// stored again, and only while no contract references it. A referenced campaign raises a
	// ProgramException keyed error.component.type.cannot.be.deleted; an unknown id is logged and
	// raises a plain Exception.
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void eliminarCampania(Long idCampania) throws ProgramException, Exception {
		Promotion campania = obtenerCampania(idCampania);
		if (campania != null) {
			if (this.puedeEliminarseCampania(campania.getId())) {
				campania.setActive(DateUtils.getToday());
				store(this.entityManager, campania);
			}
			else
				throw ExceptionFactory.createProgramException("error.component.type.cannot.be.deleted");
		}
		else {
			String msg = "No se encuentra la campania[" + idCampania + "] buscada para eliminar";
			logger.info(msg);
			throw new Exception(msg);
		}

	}

	// Runs in a transaction of its own, suspending the caller's. It makes one unsaved contract
	// commission for every section of the package, with no date or active filtering, unlike the
	// three-argument overload below. An empty package list gives an empty set.
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Set crearComisionesContrato(com.dorberio.cbank.domain.component.Package paquete) throws Exception {
		Set comisionesContrato = CollectionFactory.createSet();
		// The call goes through the looked-up local interface rather than this, so the container
		// applies obtenerComisionesDelPaquete's REQUIRED attribute and it joins the new
		// transaction; a direct call on this would skip the container.
		List comisionesPaquete = ((ContratoServiceLocal)ServiceLocator.getInstance()
											.getLocalEJBInstance(ContratoService.class))
											.obtenerComisionesDelPaquete(paquete.getId());

		Iterator comIt = comisionesPaquete.iterator();
		while (comIt.hasNext()) {
			comisionesContrato.add(this.crearComisionParaContrato((CommissionSection)comIt.next(), paquete));
		}
		return comisionesContrato;
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List obtenerComisionesDelPaquete(Long paqId) throws ProgramException, Exception {
		List comisionesPaquete = getPaqueteService().obtenerComisiones(paqId);

		Iterator comIt = comisionesPaquete.iterator();
		while (comIt.hasNext()) {
			CommissionSection commissionSection = (CommissionSection)comIt.next();
			// The result is discarded. Reading from each section through its package component to
			// its component happens while the transaction is still open, before the list leaves
			// the bean.
			commissionSection.getPackageComponent().getComponent().getBusinessPK();
		}

		return comisionesPaquete;
	}

	// Rebuilds the adherent from the stored XML identified by idXML on every call, then keeps only
	// commissions with no removal date or one later than today. A contract with a null or empty
	// commission set yields an empty list.
	public List obtenerComisionesDelContrato(String idXML) throws Exception {
		List comisiones = CollectionFactory.createList();

		Adherente adherente = getXMLAdherenteHelperService().generarAdherenteDesdeXML(idXML, "xml", false);
		if(adherente.getContract().getComisiones() != null && !adherente.getContract().getComisiones().isEmpty()) {
			Iterator ccsIt = adherente.getContract().getComisiones().iterator();
			while(ccsIt.hasNext()){
				ContractCommissionSection ccs = (ContractCommissionSection)ccsIt.next();

				// La comisión no está dada de baja o su baja es posterior a hoy
				if(ccs.getFechaBaja() == null || ccs.getFechaBaja().after(DateUtils.getToday())) {
					ComisionDTO comisionDTO = new ComisionDTO();
					comisionDTO.setIdComsion(ccs.getId());
					comisionDTO.setMonto(ccs.getAmount());
					comisionDTO.setPackageName(ccs.getPackage_().getBusinessPK());
					comisionDTO.setComponentDescription(ccs.getComponent().getName());
					// The section string is parsed as a Long, so a non-numeric section raises
					// NumberFormatException.
					comisionDTO.setSegmento(new Long(ccs.getSection()));
					// The four pricing values default to 0.0 when null, so the DTO never carries
					// null for them.
					comisionDTO.setCostoFijo((ccs.getPrice() != null ? ccs.getPrice() : new Double("0")));
					comisionDTO.setPorcentajeAlicuota(ccs.getAliquotPercentage() != null ? ccs.getAliquotPercentage() : new Double("0"));
					comisionDTO.setComisionMaxima(ccs.getMaximaCommission()!=null?ccs.getMaximaCommission():new Double("0"));
					comisionDTO.setComisionMinima(ccs.getMinimumCommission()!=null?ccs.getMinimumCommission():new Double("0"));
					// The currency is sent as its id in text form here, while buscarComisiones
					// sends the symbol.
					comisionDTO.setMoneda(ccs.getMoneda().getId().toString());
					comisiones.add(comisionDTO);
				}
			}
		}
		return comisiones;
	}

	/**
	 * Crea una comisión concreta para su respectivo contrato
	 * @param commisionSection
	 * @param paquete
	 * @return
	 */
	private ContractCommissionSection crearComisionParaContrato(CommissionSection commisionSection, com.dorberio.cbank.domain.component.Package paquete) {
		// Copies the pricing fields, section and currency, takes the component from the package
		// component and links the given package. No id, validity dates or active date are set, so
		// the result is a new unsaved section.
		ContractCommissionSection contractCommissionSection = new ContractCommissionSection();
		contractCommissionSection.setAliquotPercentage(commisionSection.getAliquotPercentage());
		contractCommissionSection.setAmount(commisionSection.getAmount());

		contractCommissionSection.setComponent(commisionSection.getPackageComponent().getComponent());
		contractCommissionSection.setMaximaCommission(commisionSection.getMaximaCommission());
		contractCommissionSection.setMinimumCommission(commisionSection.getMinimumCommission());
		contractCommissionSection.setPackage_(paquete);
		contractCommissionSection.setPrice(commisionSection.getPrice());
		contractCommissionSection.setSection(commisionSection.getSection());
		contractCommissionSection.setMoneda(commisionSection.getMoneda());
		return contractCommissionSection;
	}

	// Order matters. The removal step changes the caller's comisionesContrato in place, and
	// agregarComisionesNuevas then copies only the survivors and tests for duplicates against
	// them. The returned set is the survivors plus fresh copies of valid package sections the
	// contract lacked.
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Set crearComisionesContrato(final com.dorberio.cbank.domain.component.Package paquete,
			              Set comisionesContrato, List comisionesPaquete) {
		Set comisiones = CollectionFactory.createSet();
		// Elimino comisiones en el contrato que ya fueron dadas de baja en el paquete
		this.removeComisionesInactivasContrato(paquete, comisionesContrato, comisionesPaquete);

		// Verifico las comisiones nuevas en el paquete y creo las que faltan
		comisiones = this.agregarComisionesNuevas(paquete, comisionesContrato, comisionesPaquete);

		return comisiones;
	}

	/**
	 * Remueve las comisiones del contrato que ya no estan activas en el paquete
	 * @param paquete
	 * @param comisionesContratoActivas
	 * @param comisionesPaquete
	 */
	private void removeComisionesInactivasContrato(final com.dorberio.cbank.domain.component.Package paquete,
                final Set comisionesContratoActivas, final List comisionesPaquete) {
		// Removing through the iterator is what allows entries to be dropped while looping;
		// removing from the set directly would make the next call to next() fail.
		Iterator ccsIt = comisionesContratoActivas.iterator();
		while(ccsIt.hasNext()){
			final ContractCommissionSection ccs = (ContractCommissionSection)ccsIt.next();
			if (!isComisionActivaEnPaquete(paquete.getId(), ccs, comisionesPaquete)) {
				ccsIt.remove();
			}
		}
	}

	/**
	 * Chequear si la comisión está activa en el paquete
	 * @param idPaq
	 * @param ccs
	 * @param comisionesPaquete
	 * @return
	 */
	private boolean isComisionActivaEnPaquete(final Long idPaq, final ContractCommissionSection ccs, final List comisionesPaquete) {
		// A package section matches when the contract commission belongs to package idPaq and has
		// the same component id, section and amount. A contract commission from another package
		// therefore matches nothing and is kept.
		CommissionSection cs = (CommissionSection)CollectionUtils.find(comisionesPaquete, new Predicate(){
			public boolean evaluate(Object object) {
				CommissionSection cs = (CommissionSection)object;
				if(ccs.getPackage_().getId().equals(idPaq)
						&& ccs.getComponent().getId().equals(cs.getPackageComponent().getComponent().getId())
						&& ccs.getSection().equals(cs.getSection())
						&& ccs.getAmount().equals(cs.getAmount())){
					return true;
				}
				else{
					return false;
				}
			}
		});
		// No matching package section means the contract commission is kept.
		if(cs == null){
			return true;
		}
		else if(cs.getActive() == null && cs.getFromDate() != null &&
				cs.getFromDate().before(DateUtils.getToday())){
			if(cs.getToDate() == null || cs.getToDate().after(DateUtils.getToday())){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
	}

	/**
	 * Agrega al contrato las comisiones vigentes del paquete que aún no contiene
	 * @param paquete
	 * @param comisionesContratoActivas
	 * @param comisionesPaquete
	 * @return
	 */
	private Set agregarComisionesNuevas(
			final com.dorberio.cbank.domain.component.Package paquete, final Set comisionesContratoActivas,
		              List comisionesPaquete) {
		ContractCommissionSection ccs = null;
		ContractCommissionSection contractCommissionSection = null;
		Set comisiones = CollectionFactory.createSet();
		// The result starts as a copy of the surviving contract commissions, so the caller's set
		// is not changed by the additions below.
		comisiones.addAll(comisionesContratoActivas);

		Iterator cspIt = comisionesPaquete.iterator();
		while (cspIt.hasNext()) {
			CommissionSection commisionSection = (CommissionSection)cspIt.next();

			// Same validity rule as isComisionActivaEnPaquete: not marked active, started before
			// today and not yet ended.
			if(commisionSection.getActive() == null && commisionSection.getFromDate() != null &&
			   commisionSection.getFromDate().before(DateUtils.getToday()) &&
			   (commisionSection.getToDate() == null || commisionSection.getToDate().after(DateUtils.getToday())) ) {

				// Agrego la comisión si existe en el paquete y no la contiene el contrato
				if(!this.contratoContieneComision(comisionesContratoActivas, commisionSection, paquete.getId())){

					contractCommissionSection = new ContractCommissionSection();
					contractCommissionSection.setAliquotPercentage(commisionSection.getAliquotPercentage());
					contractCommissionSection.setAmount(commisionSection.getAmount());

					contractCommissionSection.setComponent(commisionSection.getPackageComponent().getComponent());
					contractCommissionSection.setMaximaCommission(commisionSection.getMaximaCommission());
					contractCommissionSection.setMinimumCommission(commisionSection.getMinimumCommission());
					contractCommissionSection.setPackage_(paquete);
					contractCommissionSection.setPrice(commisionSection.getPrice());
					contractCommissionSection.setSection(commisionSection.getSection());
					contractCommissionSection.setMoneda(commisionSection.getMoneda());

					comisiones.add(contractCommissionSection);
				}
			}
	    }
		return comisiones;
	}

	/**
	 * Verifica si el contrato ya contiene la comisión especificada del paquete
	 * @param comisionesContrato
	 * @param cs
	 * @param idPaq
	 * @return
	 */
	public boolean contratoContieneComision(final Set comisionesContrato, final CommissionSection cs, final Long idPaq) {
		boolean existeComision = false;

		Iterator ccsIt = comisionesContrato.iterator();
		while(ccsIt.hasNext()) {
			final ContractCommissionSection ccs = (ContractCommissionSection)ccsIt.next();
			if(ccs.getPackage_().getId().equals(idPaq)
					&& ccs.getComponent().getId().equals(cs.getPackageComponent().getComponent().getId())
					&& ccs.getSection().equals(cs.getSection())
					&& ccs.getAmount().equals(cs.getAmount())) {
				return true;
			}
		}
		return existeComision;
	}

	// The search criteria go to PaqueteService.obtenerComisiones. Each result costs one more call
	// to obtenerPaqueteVinculado to fetch its package name. An empty or null result gives an empty
	// list.
	public List buscarComisiones(ComisionDTO comisionDTO) throws Exception {
		List comisionesDTO = CollectionFactory.createList();

		// SimpleDateFormat is not thread-safe, so a new one is made per call instead of sharing a
		// field in this pooled bean.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		List comisiones = getPaqueteService().obtenerComisiones(comisionDTO);
		if(comisiones != null && !comisiones.isEmpty()){
			Iterator comIt = comisiones.iterator();
			while (comIt.hasNext()) {
				CommissionSection comision = (CommissionSection)comIt.next();

				ComisionDTO comDTO = new ComisionDTO();
				comDTO.setIdComsion(comision.getId());

				comDTO.setPackageName(getPaqueteService().obtenerPaqueteVinculado(comision.getPackageComponent().getId()).getBusinessPK());

				comDTO.setComponentCode(comision.getPackageComponent().getComponent().getCode());
				comDTO.setMonto(comision.getAmount());
				comDTO.setComponentDescription(comision.getPackageComponent().getComponent().getDescription());
				comDTO.setSegmento(new Long(comision.getSection()));
				// Here the currency is shown by symbol, not by id.
				comDTO.setMoneda(comision.getMoneda().getSymbol());

				// Missing dates stay null in the DTO rather than becoming empty strings.
				if(comision.getFromDate() != null){
					comDTO.setFromDate(simpleDateFormat.format(comision.getFromDate()));
				}
				if(comision.getToDate() != null){
					comDTO.setToDate(simpleDateFormat.format(comision.getToDate()));
				}

				comisionesDTO.add(comDTO);
			}
		}
		return comisionesDTO;
	}

	// Returns null when the contract built from the XML has no commission with idComision. The
	// component name goes into componentCode here, and the change date is included, unlike in
	// obtenerComisionesDelContrato.
	public ComisionDTO getContractCommissionSection(String idXML, Long idComision) throws Exception {
		ComisionDTO comisionDTO = null;
		Adherente adherente = getXMLAdherenteHelperService().generarAdherenteDesdeXML(idXML, "xml", false);
		ContractCommissionSection ccs = adherente.getContract().obtenerComision(idComision);
		if(ccs != null) {
			comisionDTO = new ComisionDTO();
			comisionDTO.setIdComsion(ccs.getId());
			comisionDTO.setMonto(ccs.getAmount());
			comisionDTO.setPackageName(ccs.getPackage_().getBusinessPK());
			comisionDTO.setComponentCode(ccs.getComponent().getName());
			comisionDTO.setSegmento(new Long(ccs.getSection()));
			comisionDTO.setCostoFijo((ccs.getPrice() != null ? ccs.getPrice() : new Double("0")));
			comisionDTO.setPorcentajeAlicuota(ccs.getAliquotPercentage() != null ? ccs.getAliquotPercentage() : new Double("0"));
			comisionDTO.setComisionMaxima(ccs.getMaximaCommission()!=null?ccs.getMaximaCommission():new Double("0"));
			comisionDTO.setComisionMinima(ccs.getMinimumCommission()!=null?ccs.getMinimumCommission():new Double("0"));
			comisionDTO.setMoneda(ccs.getMoneda().getId().toString());
			comisionDTO.setFechaModificacion(ccs.getChangeDate());
		}
		return comisionDTO;
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ComisionDTO crearComision(ComisionDTO comisionDTO) throws Exception{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

		CommissionSection comision = null;
		if(comisionDTO.getIdComision() != null){
			comision = retrieveByPK(this.entityManager, CommissionSection.class, comisionDTO.getIdComision());
		}
		else{
			comision = new CommissionSection();
		}
		// segmento must be non-null; its text form becomes the section.
		comision.setSection(comisionDTO.getSegmento().toString());

		comision.setAliquotPercentage(comisionDTO.getPorcentajeAlicuota());
		comision.setMaximaCommission(comisionDTO.getComisionMaxima());
		comision.setMinimumCommission(comisionDTO.getComisionMinima());
		comision.setPrice(comisionDTO.getCostoFijo());
		comision.setAmount(comisionDTO.getMonto());

		// Null or empty date strings leave the date untouched, so an edited commission keeps its
		// earlier dates. Non-empty strings must match dd/MM/yyyy or parse throws.
		if(comisionDTO.getFromDate() != null && !comisionDTO.getFromDate().equals("")){
			comision.setFromDate(simpleDateFormat.parse(comisionDTO.getFromDate()));
		}
		if(comisionDTO.getToDate() != null && !comisionDTO.getToDate().equals("")){
			comision.setToDate(simpleDateFormat.parse(comisionDTO.getToDate()));
		}

		// The currency is referenced by id only. The DTO's moneda text must be a number, or the
		// Long constructor throws.
		Currency moneda = new Currency();
		moneda.setId(new Long(comisionDTO.getMoneda()));
		comision.setMoneda(moneda);
		
		// The package component is resolved from the package name and component code in the DTO.
		final PackageComponent packageComponent = getPaqueteService().obtenerComponenteEnPaquete(comisionDTO.getPackageName(), comisionDTO.getComponentCode());
		comision.setPackageComponent(packageComponent);
		
		// When hasCommissionSectionBetweenDate returns true for this id, section, amount and date
		// range, persist is skipped and null is returned to the caller.
		if(packageComponent.hasCommissionSectionBetweenDate(comisionDTO.getIdComision(),
				comision.getSection(), comision.getAmount(), comision.getFromDate(), comision.getToDate())){
			return null;
		}
		persist(this.entityManager, comision);
		return comisionDTO;
	}

	// Returns the contracts that the named query contract.by.promotion.id finds for promotionId.
	// Any failure is logged and rethrown as a ProgramException that wraps the cause and names the
	// campaign id.
	public List obtenerContratosPorCampania(Long idCampania) {
		List contratos = null;
		try{
			Map parameters = CollectionFactory.createMap();
			parameters.put("promotionId", idCampania);
			contratos = select(this.entityManager, "contract.by.promotion.id", parameters);
		}
		catch(Exception ex){
			logger.error(ex.getMessage(), ex);
			ex.printStackTrace();
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar los contratos con idCampania: " +
					      idCampania + " en " + ClassUtils.getShortName(ContratoServiceEJB.class), ex);
		}
		return contratos;
	}

	// True when the query returns null or an empty list; one or more referencing contracts block
	// removal.
	public boolean puedeEliminarseCampania(Long idCampania) {
		List contratos = this.obtenerContratosPorCampania(idCampania);
		if(contratos == null || contratos.isEmpty())
			return true;
		else{
			return false;
		}
	}

	public Promotion obtenerCampania(Long idCampania) {
		// A null idCampania raises NullPointerException at longValue. The caller treats a null
		// result as not found.
		return (Promotion)super.get(this.entityManager, Promotion.class, new Long(idCampania.longValue()));
	}

	// Looked up on every call; no reference is cached in the bean.
	private PaqueteServiceLocal getPaqueteService() throws ServiceException {
		return (PaqueteServiceLocal)ServiceLocator.getInstance()
		 		 .getLocalEJBInstance(PaqueteService.class);
	}

	private XMLAdherenteHelperServiceLocal getXMLAdherenteHelperService() throws ServiceException {
		return (XMLAdherenteHelperServiceLocal)ServiceLocator.getInstance()
		 		 .getLocalEJBInstance(XMLAdherenteHelperService.class);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService#getLimitesBanco(java.lang.Long, java.util.Map)
	 */
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public List<LimitesBancoContratoDTO> getLimitesBanco(Long idAdherente, Map loggerMap) throws Exception {

		List<LimitesBancoContratoDTO> limites = new ArrayList<LimitesBancoContratoDTO>();

		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			NamedQuery namedQuery = new NamedQuery(Contract.class, "limites.banco.en.contrato.banca.movil");
			Map<String, String> parameters = new HashMap<String, String>();
			String query = getQueryString(this.entityManager, namedQuery);
			logger.info(query);
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, idAdherente);

			ResultSet rs = bancaPreparedStatement.executeQuery();
			if (rs == null) {
				logger.warn("No se encuentran limites en el contrato del adherente " + idAdherente);
			}
			else{
				
				// Looked up once, before the rows, so the same percentage raises every limit in
				// the list.
				LimitesSegundoFactor limitesSegundoFactor = getLimitesSegundoFactor(loggerMap);
				LimitesBancoContratoDTO limite = null;
				while (rs.next()) {
					limite = new LimitesBancoContratoDTO();
					limite.setMonedaBusinessId(new Numeric(rs.getLong("MONE_BUSINESS_ID")));
					limite.setMonedaCodigo(rs.getString("MONE_CODIGO"));
					limite.setMonedaSimbolo(rs.getString("MONE_SIMBOLO"));
					limite.setComponenteCodigo(rs.getString("COMP_CODIGO"));
					limite.setComponenteNombre(rs.getString("COMP_NOMBRE"));
					
					// For example, a LIMITE_MONTO of 1000 with a second-factor value of "20"
					// becomes 1200.
					double limiteMonto = rs.getDouble("LIMITE_MONTO");
					
					if(limitesSegundoFactor != null){
						limiteMonto = aplicarPorcentajeSegundoFactor(limiteMonto, limitesSegundoFactor);
					}
					
					// The amount reaches MoneyUnit as the text of a double, such as "1200.0".
					limite.setMonto(new MoneyUnit(String.valueOf(limiteMonto)));

					limites.add(limite);
				}// while
				rs.close();
			}
		} catch (Exception e) {
			// Logged and rethrown unchanged, so callers see the original exception.
			logger.error("", e);
			throw e;
		}
		finally {
			// The statement is closed in finally on both paths. Errors from close are swallowed so
			// they cannot replace the result or the first exception.
			try {
				if (bancaPreparedStatement != null) {
					bancaPreparedStatement.close();
				}
			}
			catch (Exception e) {
			}
		}

		return limites;
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public LimitesSegundoFactor getLimitesSegundoFactor(final Map loggerMap) throws Exception {

		LimitesSegundoFactor limitesSegundoFactor = null;
			
		//Verifico si el adherente es un individuo
		
		Boolean esIndividuo = loggerMap.get("tipoAdherente") != null
			&& PKConstants.TIPO_ADHERENTE_INDIVIDUO.equals(loggerMap.get("tipoAdherente").toString());
		
		if (esIndividuo) {
			final SegundoFactorServiceLocal segundoFactorServiceEJB = (SegundoFactorServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(SegundoFactorService.class);
	
			// operatorId must be a Long or absent, or the cast throws ClassCastException.
			final Long operadorId = (Long) loggerMap.get ("operatorId");
			if (!segundoFactorServiceEJB.isSegundoFactorDeshabilitado(loggerMap) 
					&& segundoFactorServiceEJB.tieneSegundoFactorActivoBanca(operadorId, loggerMap)) {
			    // Fetches the currently valid setting with code LIM_SEG_FAC_BPI; its value is read
			    // as a percentage below.
			    limitesSegundoFactor = segundoFactorServiceEJB.findVigenteByCodigo("LIM_SEG_FAC_BPI");
			} 
		}
		return limitesSegundoFactor;
	}

	
	/**
	 * Retorna el limite sumandole el porcentaje configurado para el segundo factor
	 * @param limite
	 * @param limitesSegundoFactor
	 * @return
	 * @throws Exception
	 */
	private double aplicarPorcentajeSegundoFactor(final double limite, final LimitesSegundoFactor limitesSegundoFactor) throws Exception{
		
		double limitAmount = limite;
		
		//Calculo el porcentaje de incremento
		final double porcentaje = Double.parseDouble(limitesSegundoFactor.getValor())/100D;
			limitAmount = (limitAmount + (limitAmount * porcentaje));
		
		return limitAmount;
		
	}
	

	/**
	 * The bank limit, in the currency codMoneda, of the component codComponente in the package
	 * nombrePaquete, raised by the second factor percentage as getLimitesBanco shows it; null
	 * when the component has no limit in that currency.
	 */
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public LimitesBancoContratoDTO getLimiteComponenteBanco(Long adherenteId, String codComponente, String nombrePaquete,
			String codMoneda, Map loggerMap) throws Exception {
		logger.info("Limite del componente " + codComponente + " del paquete " + nombrePaquete + " en " + codMoneda
				+ " para el adherente " + adherenteId);
		PackageComponent packageComponent = getPaqueteService().obtenerComponenteEnPaquete(nombrePaquete, codComponente);
		// The first bank limit whose currency code equals codMoneda wins; a null codMoneda raises
		// NullPointerException on the first limit.
		for (Iterator it = packageComponent.getBankLimits().iterator(); it.hasNext();) {
			Limit limit = (Limit) it.next();
			Currency moneda = limit.getCurrency();
			if (codMoneda.equals(moneda.getCode())) {
				LimitesBancoContratoDTO limite = new LimitesBancoContratoDTO();
				// The currency business id comes from the currency's businessPK and the component
				// code from the component's businessPK.
				limite.setMonedaBusinessId(new Numeric(moneda.getBusinessPK()));
				limite.setMonedaCodigo(moneda.getCode());
				limite.setMonedaSimbolo(moneda.getSymbol());
				limite.setComponenteCodigo(packageComponent.getComponent().getBusinessPK());
				limite.setComponenteNombre(packageComponent.getComponent().getName());
				double limiteMonto = limit.getAmount().doubleValue();
				// The second-factor setting is looked up only once a limit matches, so no lookup
				// is made when the result is null.
				LimitesSegundoFactor limitesSegundoFactor = getLimitesSegundoFactor(loggerMap);
				if (limitesSegundoFactor != null) {
					limiteMonto = aplicarPorcentajeSegundoFactor(limiteMonto, limitesSegundoFactor);
				}
				limite.setMonto(new MoneyUnit(String.valueOf(limiteMonto)));
				return limite;
			}
		}
		return null;
	}

	/**
	 * Stores limiteDiario as the amount of the limit limiteId. With modLimConSegundoFactorActivo
	 * the amount was given over the limits raised by the second factor percentage (as
	 * getLimitesBanco shows them), so the percentage is taken off before storing.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setLimiteDiario(String limiteId, String limiteDiario, Boolean modLimConSegundoFactorActivo, Map loggerMap)
			throws Exception {
		// limiteId and limiteDiario must be numeric text or parsing throws NumberFormatException.
		Limit limit = retrieveByPK(this.entityManager, Limit.class, Long.valueOf(limiteId));
		double monto = Double.parseDouble(limiteDiario);
		// A null flag is treated as false, storing the amount as given.
		if (Boolean.TRUE.equals(modLimConSegundoFactorActivo)) {
			LimitesSegundoFactor limitesSegundoFactor = getLimitesSegundoFactor(loggerMap);
			if (limitesSegundoFactor != null) {
				// Inverse of aplicarPorcentajeSegundoFactor: 1200 entered with a value of "20" is
				// stored as 1200 / (1 + 0.2) = 1000. If the caller has no active second factor,
				// the amount is stored as given.
				monto = monto / (1D + Double.parseDouble(limitesSegundoFactor.getValor()) / 100D);
			}
		}
		limit.setAmount(new Double(monto));
		store(this.entityManager, limit);
	}
	
}
