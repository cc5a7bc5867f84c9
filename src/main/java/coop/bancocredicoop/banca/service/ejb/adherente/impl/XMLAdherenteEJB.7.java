package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.WizardExclusiveAccount;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.limit.LimitType;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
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

@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements
		XMLAdherenteService, XMLAdherenteServiceLocal {

	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);
	
	@PersistenceContext(unitName = "A0") private EntityManager manager;
	@EJB(mappedName = "FullObjectRetrieverServiceEJB/local") private FullObjectRetrieverServiceLocal retriever;

	/**
	 * A null set or no match returns null.
	 */
	private Limit retrieveLimit(Set limits, Long limitTypeBusinessPk,
			Long currencyBusinessPk) {

		Limit currentLimit = null;

		if (limits != null) {
			for (Iterator iterator = limits.iterator(); iterator.hasNext();) {
				currentLimit = (Limit) iterator.next();
				// The first limit that matches both the type and currency business keys is
				// returned. A limit with a null type or currency throws NullPointerException.
				if (currentLimit.getLimitType().getBusinessPK().equals(
						limitTypeBusinessPk)
						&& currentLimit.getCurrency().getBusinessPK().equals(
								currencyBusinessPk)) {
					return currentLimit;
				}
			}
		}
		return null;
	}

	private Limit buildLimit(Long limitTypeBusinessPk, Long currencyBusinessPk,
			Double amount) throws Exception {

		// Both lookups are by business key and are then fully loaded. A business key that is not
		// found is passed on to retrieveFullObject as it stands.
		LimitType limitType = (LimitType) retrieveByBusinessPK(manager,
				LimitType.class, limitTypeBusinessPk);
		limitType = (LimitType) retriever.retrieveFullObject(limitType);

		Currency currency = (Currency) retrieveByBusinessPK(manager,
				Currency.class, currencyBusinessPk);
		currency = (Currency) retriever.retrieveFullObject(currency);

		return buildLimit(limitType, currency, amount);
	}

	private Limit buildLimit(LimitType limitType, Currency currency,
			Double ammount) {
		Limit limit = new Limit();
		limit.setLimitType(limitType);
		limit.setCurrency(currency);
		limit.setAmount(ammount);
		return limit;
	}

	private void updateLimit(Limit limit, Double amount) {
		limit.setAmount(amount);
	}

	private void guardarCuentasExclusivas(Map datos, Adherente adherente) {

		Set cuentas = adherente.obtainLinkedAccounts();
		Set componentes = adherente.getContract().getContractComponents();
		Set keys = datos.keySet();
		// The wizard items are replaced with a fresh set on each call, so exclusive-account
		// markers from an earlier save do not accumulate.
		Set wizardsSettings = CollectionFactory.createSet(); 
		adherente.setWizardItems(wizardsSettings);
		
		Iterator iter = cuentas.iterator();
		while (iter.hasNext()) {
			Account cuenta = (Account) iter.next();
			// This builds the "<number>_<type>" suffix that the "exclusiva_" keys end with. The
			// type is trimmed so that padded types still match.
			String numero = cuenta.getNumeroCuenta() + "_"
					+ cuenta.getType().trim();

			// The account's components are reset here and rebuilt from the contract components
			// below.
			cuenta.setComponents(CollectionFactory.createSet());
			
			boolean exclusiva = false;
			Iterator i = keys.iterator();
			while (i.hasNext()) {
				String key=i.next().toString();

				// The suffix match only decides whether the account has any exclusive selection at
				// all. Each matching key is recorded as a wizard item.
				if (key.startsWith("exclusiva_") && key.endsWith(numero)) {
					exclusiva = true;
					WizardExclusiveAccount wiz=new WizardExclusiveAccount();
					wiz.setKey(key);
					adherente.getWizardItems().add(wiz);
				}
			}

			Iterator iterator = componentes.iterator();
			while (iterator.hasNext()) {
				ContractComponent componente = (ContractComponent) iterator
						.next();

				String id_componente = componente.getPackageComponent()
						.getComponent().getId().toString();
				boolean agregar = false;

				if (exclusiva) {

					Iterator i1 = keys.iterator();
					while (i1.hasNext()) {
						String key=i1.next().toString();
						String name="exclusiva_" + id_componente;
						// When the account is exclusive, a component is linked only if its exact
						// key "exclusiva_<componentId>_<number>_<type>" was submitted.
						if (key.equals(name + "_" + numero)) {
							agregar = true;
							break;
						}
					}

					if (!agregar) {
							/**
							 * verificando si existe componente rel. a
							 * operacion.
							 **/
							String compBussPK = componente.getPackageComponent().getComponent().getBusinessPK();
							Map parameters = CollectionFactory.createMap();
							parameters.put("compBusinessPK", compBussPK);

							IQuery query = new NamedQuery(Component.class, "compOperationRel.search.by.compBusinessPK", parameters) ;

							List result = (List) select(manager, query);

							// A component that has no operation relation is not subject to
							// exclusivity, so it is still linked to an exclusive account.
							if (result == null || result.isEmpty())
								agregar = true;
					}
				} else {
					// An account with no exclusive keys is linked to every contract component.
					agregar = true;
				}

				if (agregar) {
					// The link is set on both sides, so that the account and the component each
					// reference the other.
					cuenta.addComponent(componente);
					componente.addAccount(cuenta);

					logger
							.info("Agregando cuenta["
									+ cuenta.getNumeroCuenta()
									+ "] a componente ["
									+ componente.getPackageComponent()
											.getComponent().getCode() + "]"
									+ ".............[ OK ]\n");
				}
			}
		}
	}

	private void agregarCuentas(Map datos, Adherente adherente)
			throws Exception {
		// Every account is expired up front. Only those listed again under a cuenta_ key are
		// reactivated or added below, so accounts that are left out stay expired.
		adherente.expireAccounts();
		Iterator iter = datos.keySet().iterator();

		while (iter.hasNext()) {
			String key = (String) iter.next();

			if (key.startsWith("cuenta_")) {

				// Keys have the form "cuenta_<type>_<number>", so cuenta[1] is the account type
				// and cuenta[2] the account number. The number itself must not contain "_", or the
				// split shifts the parts.
				String[] cuenta = key.split("_");
				// The number is expected as "bank-branch-account" with at most one "/" removed
				// first. For example, "191/-045-12345" becomes {"191","045","12345"}. Fewer than
				// three dash parts throws on numero[2].
				String[] numero = cuenta[2].replaceFirst("/", "").split("-");

				// The value of the cuenta_ key is the minimum operator count. It is decoded with
				// Short.decode, so a non-numeric or out-of-range value throws
				// NumberFormatException.
				String forma_operar = datos.get(key).toString();

				Account account = adherente.obtainAccountByNumberAndType(cuenta[2],cuenta[1]);
				if(account==null){
					account = new Account();
					account.setMinOperatorsInSchema(Short.decode(forma_operar));
					account.setBank(numero[0]);
					account.setSucursal(numero[1]);
					account.setNumber(numero[2]);
					account.setType(cuenta[1]);
					
					Currency moneda;
					// Types "5" and "9" are dollar accounts and any other type is pesos. Among the
					// peso types, "1" and "0" get savings or checking descriptions and everything
					// else is described as a credit card.
					if (!(cuenta[1].equals("5") || cuenta[1].equals("9"))) {
						moneda = (Currency) retrieveByBusinessPK(manager, Currency.class,
								PKConstants.CURRENCY_PESO_PK);
						if(cuenta[1].equals("1")){
							account.setDescription("Caja Ahorro " +	moneda.getSymbol());
							account.setShortDescription("CA"+moneda.getSymbol());
						}
						else{
							if(cuenta[1].equals("0")){
								account.setDescription("Cuenta Corriente " + moneda.getSymbol());
								account.setShortDescription("CC"+moneda.getSymbol());
							}
							else{
								account.setDescription("Tarjeta de Credito");
								account.setShortDescription("TC");
							}
						}
					} else {
						moneda = (Currency) retrieveByBusinessPK(manager, Currency.class,
								PKConstants.CURRENCY_DOLAR_PK);
						if(cuenta[1].equals("5")){
							account.setDescription("Caja Ahorro " +	moneda.getSymbol());
							account.setShortDescription("CA"+moneda.getSymbol());
						}
						else{
							account.setDescription("Cuenta Corriente " +	moneda.getSymbol());
							account.setShortDescription("CC"+moneda.getSymbol());
						}
					}
					// The currency fetched by business key is replaced with the fully loaded
					// object before it is attached to the account.
					moneda = (Currency) retriever.retrieveFullObject(moneda);
					account.setCurrency(moneda);
				}
				else{
					// A matching account that already exists is reactivated by clearing its active
					// marker. This undoes the expireAccounts call made at the start of the method.
					account.setActive(null);
				}
				// The order is cleared first, so an account with no "orden_" entry, or an empty
				// one, ends up with no priority order.
				account.setPriorityOrder(null);

				// Only the presence of the "vincular_<number>_<type>" key matters. Its value is
				// never read.
				if (datos.get("vincular_" + cuenta[2] + "_" + cuenta[1]) != null)
					account.setLinked(new Boolean(true));
				else
					account.setLinked(new Boolean(false));

				if((datos.get("orden_" + cuenta[2] + "_" + cuenta[1]) != null) && (!datos.get("orden_" + cuenta[2] + "_" + cuenta[1]).toString().equals(""))) {
					account.setPriorityOrder(Short.decode(datos.get("orden_" + cuenta[2] + "_" + cuenta[1]).toString()));
				}
				
				adherente.addAccount(account);

				logger.info("Agregando cuenta[" + account.getNumeroCuenta()
						+ "]. ?Vinculada? [" + account.getLinked().toString()
						+ "]" + ".............[ OK ]\n");
			}
		}
	}
	
	private void agregarCuentasIndividuo(Map datos, Adherente adherente)
		throws Exception {
		// This follows the same expire-then-reactivate rule as agregarCuentas, but new accounts
		// get a minimum of one operator and no priority order is handled.
		adherente.expireAccounts();
		Iterator iter = datos.keySet().iterator();

		while (iter.hasNext()) {
			String key = (String) iter.next();

			if (key.startsWith("cuenta_")) {

				String[] cuenta = key.split("_");
				String[] numero = cuenta[2].replaceFirst("/", "").split("-");
	
				Account account = adherente.obtainAccountByNumberAndType(cuenta[2],cuenta[1]);
				if(account==null){
					account = new Account();
					account.setMinOperatorsInSchema(new Short("1"));
					account.setBank(numero[0]);
					account.setSucursal(numero[1]);
					account.setNumber(numero[2]);
					account.setType(cuenta[1]);
					
					setAccountCurrencyAndDescription(account, cuenta[1]);
					
				}
				else{
					account.setActive(null);
				}

				if (datos.get("vincular_" + cuenta[2] + "_" + cuenta[1]) != null)
					account.setLinked(new Boolean(true));
				else
					account.setLinked(new Boolean(false));
				logger.info("Agregando cuenta[" + account.getNumeroCuenta()
						+ "]. ?Vinculada? [" + account.getLinked().toString()
						+ "]" + ".............[ OK ]\n");
				
				adherente.addAccount(account);

			}
		}
	}

	/**
	 * A null tipoCuenta throws NullPointerException. The type-to-currency mapping here must stay
	 * in line with the one inlined in agregarCuentas.
	 */
	public void setAccountCurrencyAndDescription(Account account, String tipoCuenta) throws Exception{
		Currency moneda = null;
		
		
		if (!(tipoCuenta.equals("5") || tipoCuenta.equals("9"))) {
			moneda = (Currency) retrieveByBusinessPK(manager, Currency.class,
					PKConstants.CURRENCY_PESO_PK);
			if(tipoCuenta.equals("1")){
				account.setDescription("Caja Ahorro " +	moneda.getSymbol());
				account.setShortDescription("CA"+moneda.getSymbol());
			}
			else{
				if(tipoCuenta.equals("0")){
					account.setDescription("Cuenta Corriente " + moneda.getSymbol());
					account.setShortDescription("CC"+moneda.getSymbol());
				}
				else{
					account.setDescription("Tarjeta de Credito");
					account.setShortDescription("TC");
				}
			}
		} else {
			moneda = (Currency) retrieveByBusinessPK(manager, Currency.class,
					PKConstants.CURRENCY_DOLAR_PK);
			if(tipoCuenta.equals("5")){
				account.setDescription("Caja Ahorro " +	moneda.getSymbol());
				account.setShortDescription("CA"+moneda.getSymbol());
			}
			else{
				account.setDescription("Cuenta Corriente " +	moneda.getSymbol());
				account.setShortDescription("CC"+moneda.getSymbol());
			}
		}
		moneda = (Currency) retriever.retrieveFullObject(moneda);
		account.setCurrency(moneda);
	}
	
	private Domicilio getDomicilio(Map datos) throws Exception {
		Domicilio domicilio = new Domicilio();

		// A missing "direccion" yields null rather than an empty address. The other keys (cp,
		// localidad, telefono, codigo_provincia, pais) are read without null checks and must be
		// present once "direccion" is.
		if (datos.get("direccion") == null)
			return null;
		
		String direccion = datos.get("direccion").toString();
		// The text must contain "Nro:", "Piso:" and "Dpto:" in that order, or a split yields one
		// element and indexing it throws ArrayIndexOutOfBoundsException. For example, "Mitre Nro:
		// 120 Piso: 3 Dpto: B" gives calle "Mitre", nro "120", piso "3", departamento "B".
		String calle = direccion.split("Nro:")[0].trim();
		String nro = direccion.split("Nro:")[1].split("Piso:")[0].trim();
		String piso = direccion.split("Nro:")[1].split("Piso:")[1].split("Dpto:")[0].trim();
		String departamento = direccion.split("Nro:")[1].split("Piso:")[1].split("Dpto:")[1].trim();
		
		domicilio.setCalle(calle);
		domicilio.setNumero(nro);
		domicilio.setPiso((piso));
		domicilio.setDepartamento(departamento);
		domicilio.setCodigoPostal(datos.get("cp").toString());
		domicilio.setLocalidad(datos.get("localidad").toString());
		domicilio.setTelefono(datos.get("telefono").toString());

		Province provincia = (Province) retrieveByBusinessPK(manager,
				Province.class, datos.get("codigo_provincia").toString());
		provincia = (Province) retriever.retrieveFullObject(provincia);
		domicilio.setProvincia(provincia);
		domicilio.setPais(datos.get("pais").toString());
		domicilio.setPrincipal(new Boolean(true));
		return domicilio;
	}

	/**
	 * Obtiene la siguiente informacion del adherent solicitado ( tipo de
	 * documento; numero de documento; descripcion tipo doc; provincia del
	 * documento; descripcion provincia)
	 * 
	 * @return especificado
	 */
	public String[] getTipoNumeroDocumento(String idXmlAdherente, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.getTipoNumeroDocumento";
		try {
			// An id that is not decodable by Long.decode throws NumberFormatException. The error
			// is logged and rethrown.
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXmlAdherente));
			String[] result = new String[] {
					xmlAdherente.getDocumentType().getBusinessPK(),
					xmlAdherente.getDocumentNumber(),
					xmlAdherente.getDocumentType().getDescription(),
					xmlAdherente.getDocumentProvince().getBusinessPK(),
					xmlAdherente.getDocumentProvince().getDescription() };
			return result;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Obtiene, para cada componente relacionado a una operacion y cada
	 * cuenta vinculada activa, las siguientes informaciones, ordenadas por
	 * tipo_componente y nombre_componente. i. id_componente ii.
	 * codigo_componente iii. tipo_componente iv. tipo_cuenta v. nro_cuenta.
	 * 
	 * @return especificado
	 */
	public List getCuentasExclusivas(String idXmlAdherente, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.getCuentasExclusivas";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXmlAdherente));
			ArrayList cuentasExclusivas = new ArrayList();

			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			Set cuentas = adherente.obtainLinkedAccounts();

			if(cuentas.isEmpty())
				return cuentasExclusivas;
			
			// Duplicate contract components are removed first, so each component produces only one
			// set of rows per account.
			Set componentes = eliminarComponentesDuplicados(adherente.getContract().getContractComponents());
			Set tiposDeComponentes = CollectionFactory.createSet();

			// Obtiene todos los componentes
			Iterator i = componentes.iterator();
			while (i.hasNext()) {
				ContractComponent componente = (ContractComponent) i.next();

				String codigo_componente = componente.getPackageComponent()
						.getComponent().getCode();
				String nombre_componente = componente.getPackageComponent()
						.getComponent().getName();
				String id_componente = componente.getPackageComponent()
				.getComponent().getId().toString();
				String tipo_componente = componente.getPackageComponent()
						.getComponent().getComponentType().getCode();

				String compBussPK = componente.getPackageComponent()
						.getComponent().getBusinessPK();
				Map parameters = CollectionFactory.createMap();
				parameters.put("compBusinessPK", compBussPK);
				IQuery query = new NamedQuery(Component.class,
						"compOperationRel.search.by.compBusinessPK", parameters);

				List result = (List) select(manager, query);
				if (result != null && result.size() > 0) {
					// Se obtienen las cuentas vinculadas
					
					Iterator iter = cuentas.iterator();
					while (iter.hasNext()) {
						Account cuenta = (Account) iter.next();

						// Only accounts that are linked and have no active marker (that is, not
						// expired) are listed. A null getLinked value would throw on unboxing.
						if(cuenta.getLinked() && cuenta.getActive() == null){
							String numero_cuenta = cuenta.getNumeroCuenta() ;
							String numero_cuenta_full = cuenta.getShortDescription() + " " + numero_cuenta;
							
							// Componentes con cuentas exclusivas
							Map elemento = CollectionFactory.createMap();
							elemento.put("tipo_componente", tipo_componente);
							elemento.put("codigo_componente", codigo_componente);
							elemento.put("nombre_componente", nombre_componente);
							elemento.put("id_componente", id_componente);
							elemento.put("numero_cuenta", numero_cuenta);
							elemento.put("tipo_cuenta", cuenta.getType());
							elemento.put("numero_cuenta_full", numero_cuenta_full);				
							
							cuentasExclusivas.add(elemento);
							
							tiposDeComponentes.add(tipo_componente);
						}
					}					
				}
			}
			
			// Agrego todos los tipos de componentes utilizados
			Iterator iter = tiposDeComponentes.iterator();
			while (iter.hasNext()) {

				String tipo_componente = (String) iter.next();
				
				// One blank row is added per component type. Sorting by tipo_componente then gives
				// each type a header row alongside its detail rows.
				Map elemento = CollectionFactory.createMap();
				elemento.put("tipo_componente", tipo_componente);
				elemento.put("codigo_componente", "");
				elemento.put("nombre_componente", "");
				elemento.put("id_componente", "");
				elemento.put("numero_cuenta", "");
				elemento.put("tipo_cuenta", "");
				elemento.put("numero_cuenta_full", "");
				
				cuentasExclusivas.add(elemento);
				
			}

			Collections.sort(cuentasExclusivas, new HashMapComparator("tipo_componente", "nombre_componente"));
			
			return cuentasExclusivas;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Obtiene las siguientes informaciones de las cuentas de los operadores
	 * del adherente solicitado:
	 * i. tipo_de_Cuenta
	 * ii. nro_de_cuenta
	 * iii. tipo_documento
	 * iv. numero_documento
	 * v. nombre_operador
	 * 
	 * @return especificado
	 */
	public List getCuentasOperadores(String idXmlAdherente, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.getCuentasOperadores";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXmlAdherente));

			ArrayList cuentasOperadores = new ArrayList();
			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			
			Set cuentas = adherente.obtainLinkedAccounts();
			Set tarjetas = adherente.obtainCreditCards();
			// Credit cards are added into the linked-accounts set so they also get operator rows.
			// This modifies the set returned by obtainLinkedAccounts.
			cuentas.addAll(tarjetas);
			
			Set operadores = adherente.getOperadores();
			Iterator iter = cuentas.iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();			
				String numero_cuenta = cuenta.getNumeroCuenta() ;
				String numero_cuenta_full = cuenta.getShortDescription() + " " + numero_cuenta;
				
				Iterator iterator = operadores.iterator();
				while (iterator.hasNext()) {
					Operador operador = (Operador) iterator.next();
					// Only operators with no active marker are listed.
					if(operador.getActive()==null){
						Map h = CollectionFactory.createMap();
	
						String tipoDoc = operador.getTipoDoc().getBusinessPK();
						String numeroDoc = operador.getNroDoc();
	
						h.put("numero_cuenta_full", numero_cuenta_full );
						h.put("numero_cuenta", numero_cuenta );
						h.put("tipo_documento", tipoDoc);
						h.put("numero_documento", numeroDoc);
						h.put("tipo_cuenta", cuenta.getType());
						StringBuffer operatorName = new StringBuffer();
						operatorName.append(operador.getLastName() != null ? operador.getLastName()+", " : "");
						operatorName.append(operador.getName() != null ? operador.getName() : "");
						h.put("nombre", tipoDoc + " " + numeroDoc + " - " + operatorName.toString());
	
						cuentasOperadores.add(h);
					}
				}
				
				// Each account also gets one row with empty operator fields, which groups with its
				// operator rows after the sort on numero_cuenta.
				Map h = CollectionFactory.createMap();
				h.put("numero_cuenta_full", numero_cuenta_full );
				h.put("numero_cuenta", numero_cuenta );
				h.put("tipo_cuenta", cuenta.getType());
				
				h.put("tipo_documento", "");
				h.put("numero_documento", "");
				h.put("numero_cuenta_full", numero_cuenta_full );
				h.put("nombre", "");
				
				cuentasOperadores.add(h);
				
			}
			Collections.sort(cuentasOperadores, new HashMapComparator("numero_cuenta"));
			return cuentasOperadores;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Obtains Plan components commission costs from a package ID.
	 * @param packageId
	 * @return	A list of Hashmaps, one per active commission section, each one with the component code and description.
	 * @throws Exception
	 */
    public List getCostGrid(Long packageId, Map loggerMap) throws Exception {

		String executorName = "XMLAdherenteEJB.getCostGrid";
		try {

        	// The result stays null when the package has no components, which is distinct from an
        	// empty list.
        	List result = null;

        	// A package id that is not found leaves pkg null, and the next line then throws.
        	com.dorberio.cbank.domain.component.Package pkg = (com.dorberio.cbank.domain.component.Package) retrieveByPK(manager,
        			com.dorberio.cbank.domain.component.Package.class, packageId);

    		if(pkg.getPackageComponents() != null) {
    			result = new LinkedList();
    			Iterator iter = pkg.getPackageComponents().iterator();
    			while(iter.hasNext()) {
    				PackageComponent element = (PackageComponent)iter.next();
    				if(element.getComisiones() != null){
    					Iterator iterator = element.getComisiones().iterator();
    					while(iterator.hasNext()) {
    						CommissionSection tramo = (CommissionSection)iterator.next();
    						// A section is included when it has no active marker and either has no
    						// end date or ends after the current moment.
    						if(tramo.getActive() == null && (tramo.getToDate() == null || 
    								tramo.getToDate().after(new java.sql.Date(System.currentTimeMillis())))) {
	    						Map tramoHM = tramo.toHashMap();
	    						tramoHM.put("components", element.getComponent().getCode());
	    						tramoHM.put("componentDescription", element.getComponent().getDescription());
	    						result.add(tramoHM);
    						}

    					}
    				}
    			}
    		}

    		if (result != null) {
    			Collections.sort(result, new HashMapComparator("components"));
    		}

        	return result;

        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }

}
