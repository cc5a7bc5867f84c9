package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.AccountBuilder;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponenteContratoAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.CuentaAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.EsquemaCuentaAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.EstadoOperadorAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.OperadorAsXML;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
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
@Remote (XMLAdherenteService.class)
@RemoteBinding (jndiBinding="XMLAdherenteServiceEJB/remote")
@Local (XMLAdherenteServiceLocal.class)
@LocalBinding (jndiBinding="XMLAdherenteServiceEJB/local")
@TransactionManagement (TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements XMLAdherenteService, XMLAdherenteServiceLocal
{
	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

	@PersistenceContext(unitName="A0")
	private EntityManager manager;	
	@EJB(mappedName="FullObjectRetrieverServiceEJB/local")
	private FullObjectRetrieverServiceLocal retriever;
	@EJB(mappedName="CommonQueriesServiceEJB/local")
	private CommonQueriesServiceLocal commonQueries;
	
	// Doubles every single quote so the value stays inside the quoted SQL literal it is appended
	// to, e.g. O'Neil becomes O''Neil. A null value becomes the text "null".
	private static String sqlLiteral(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}
	
	// Creates one contract component for each basic component of the contract's package. The price
	// and optional flag are copied from the package component, the purchase date is set to now,
	// and every bank limit of the package component is added. Errors are logged and rethrown.
	private void guardarComponentesPaqueteAdherenteIndividuoAltaAutomatica(Contract contract) throws Exception
	{
		String executorName = "guardarComponentesPaqueteAdherenteIndividuoAltaAutomatica";
		try
		{
			// Se recorren los componentes del paquete y se les agrega todos los limites de cada componente del paquete.
			Map componentesPaqueteMap = commonQueries.getComponentsFromPackage(contract.getPackage().getId().toString());
			List componentesPaqueteBasicos = (List)componentesPaqueteMap.get("basic_components");
			Iterator itCoponentesPaquete = componentesPaqueteBasicos.iterator();
			
			while (itCoponentesPaquete.hasNext()) 
			{
				Map paqueteComponenteMap = (Map)itCoponentesPaquete.next();
				String id = (String)paqueteComponenteMap.get("id");
				
				// Obtengo el componente del paquete que tiene como id 'id'.
				PackageComponent paqueteComponente = (PackageComponent)retrieveByPK(manager, PackageComponent.class, new Long(id));
				paqueteComponente = (PackageComponent)this.retriever.retrieveFullObject(paqueteComponente);
				ContractComponent contractComponent = new ContractComponent();
				contractComponent.setPackageComponent(paqueteComponente);	
			    contractComponent.setOptional(paqueteComponente.getOptional());
			    contractComponent.setPrice(paqueteComponente.getPrice());
			    contractComponent.setPurchaseDate(Calendar.getInstance().getTime());

			    // Se van agregando todos los limites bancarios del componente
			    Iterator	itLimites = paqueteComponente.getBankLimits().iterator();
				while(itLimites.hasNext())
    			{
					Limit limite = (Limit)itLimites.next();
					contractComponent.addLimit(limite);
    			}		
			  	// Se agrega el componente del contrato para el contract.
				contract.addContractComponent(contractComponent);
			}	
		}
		catch (Exception ex)
		{
			logger.error("Excepcion en metodo " + executorName + " - " + ex.getMessage(), ex);
			
			throw ex;
		}
		
	}

	// Adds to the adherente one linked account for each matching account of its document. The
	// account is transient and has the currency and description that belong to its type.
	private void agregarCuentasAdherenteIndividuoAltaAutomatica(Adherente adherente)throws Exception
	{
		
		DB2ServerStatement statement = null;

		List 			cuentas = CollectionFactory.createList();
		TipoDocumento 	tipoDoc = adherente.getTipoDoc();
		Province		prov = adherente.getProvDoc();
		String 			nroDoc = adherente.getNroDoc();
		
		// The document number is left-padded with zeros to 11 characters to match the stored form,
		// e.g. "12345678" becomes "00012345678". Longer values are kept as they are, and a null
		// number fails here.
		while (nroDoc.length() < 11) 
		{
			nroDoc = "0" + nroDoc;
		}

		StringBuffer query = new StringBuffer("select cta.CTA_SUCURSAL as SUCUR, cta.CTA_TIPO_CTA as TIPOCTA,");
		query.append(" cta.CTA_NUME_CTA as NROCTA, cp.RCP_FOPER_FIR as FOPER");
		query.append(" from REL_CTA_PERS cp, CUENTAS cta ");
		query.append(" where cp.RCP_TIPO_DOC = '" + sqlLiteral(tipoDoc.getBusinessPK()) +"'");
		query.append(" and cp.RCP_NUME_DOC = '" + sqlLiteral(nroDoc) + "'");
		query.append(" and cp.RCP_PCIA_DOC = '" + sqlLiteral(prov.getBusinessPK()) + "' ");
		// Only these three account types are brought in.
		query.append(" and cta.CTA_TIPO_CTA in ('0000','0001','0005') ");						// Se filtra por tipos de cuenta especificos.
		query.append(" and cp.RCP_SUCURSAL = cta.CTA_SUCURSAL");
		query.append(" and  cp.RCP_TIPO_CTA = cta.CTA_TIPO_CTA ");
		query.append(" and cp.RCP_NUME_CTA = cta.CTA_NUME_CTA ");
		// Only links with operating form '00' or '01' are taken. The not-exists clause drops any
		// account that has a row with signer number '00'.
		query.append(" and (cp.RCP_FOPER_FIR = '00' or cp.RCP_FOPER_FIR = '01') ");
		query.append(" and not exists ");
		query.append(" (select 1 from REL_CTA_PERS cpaux ");
		query.append(" where cpaux.RCP_SUCURSAL = cp.RCP_SUCURSAL ");
		query.append(" and cpaux.RCP_TIPO_CTA = cp.RCP_TIPO_CTA ");
		query.append(" and cpaux.RCP_NUME_CTA = cp.RCP_NUME_CTA ");
		query.append(" and cpaux.RCP_NRO_FIRM = '00') ");

		logger.debug("Consulta cuentas: " + query.toString());

		try 
		{
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");

			// Estas cadenas son claves y no deber modificarse porque son usadas como claves
			final String [] mapKeys = 
				new String[]{"sucursal", "tipoCuenta", "nroCuenta", "formaOperar"};

			final String [] resultKeys = 
				new String[]{"SUCUR", "TIPOCTA", "NROCTA", "FOPER"};

			// Each row becomes a map keyed by mapKeys, taking the value of the result column in
			// the same position. The two arrays must stay in the same order.
			cuentas = statement.executeQueryToList(mapKeys, resultKeys);
			Iterator itCuentas = cuentas.iterator();
			
			while (itCuentas.hasNext())
			{
				Map cuenta = (Map)itCuentas.next();
				AccountBuilder builder = AccountBuilder.newInstance();
				
				// Parsing through Long drops the leading zeros of the stored account type, e.g.
				// "0005" becomes "5", and that short form is what the account and
				// setAccountCurrencyAndDescription receive. A non-numeric value throws
				// NumberFormatException, which the generic catch below logs and rethrows.
				String tipoCuenta = new Long((String)cuenta.get("tipoCuenta")).toString();
				
				Account account = builder
					.withSucursal((String)cuenta.get("sucursal"))
					.withType(tipoCuenta)
					.withNumber((String)cuenta.get("nroCuenta"))
					.withBank("191")
					.buildTransient();
				
				setAccountCurrencyAndDescription(account, tipoCuenta);
				
				account.setLinked(new Boolean(true));
				
				/* se asigna minima cantidad de operadores necesarios para operar el esquema */
				account.setMinOperatorsInSchema(Short.decode("1"));
				
				adherente.addAccount(account);					
			}
		}
		catch (SQLException e) 
		{
			logger.error("SQLException raised in agregarCuentasAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		catch (Exception e) 
		{
			logger.error("Exception raised in agregarCuentasAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		finally
		{
			statement.close();
		}
	}
	
	/**
	 * 
	 * @param tipoDoc
	 * @param nroDoc
	 * @param provDoc
	 * @return Map con (key, value) valores de los datos. Devuelve null cuando no consigue registros.
	 */
	private Map obtenerDatosPersonalesAdherenteIndividuoAltaAutomatica(String tipoDoc, String nroDoc, String provDoc) throws SQLException
	{
		
		DB2ServerStatement statement = null;
		Map datos = null;

		// Same 11-character zero padding as the account lookup, e.g. "7654321" becomes
		// "00007654321", so all three personal-data queries match the same stored document key.
		while (nroDoc.length() < 11) 
		{
			nroDoc = "0" + nroDoc;
		}

		StringBuffer query = 
			new StringBuffer("select PER_APE,PER_NOMB,PER_CALL, PER_NRO,PER_PISO,PER_DEPT, ");
		query.append(" PER_LOCA,PER_POS,PER_PCIA,PER_FONO,PER_PAIS, PER_NINS, PER_DELEC");
		query.append(" from PERSONAS ");
		query.append(" where PER_TDOC1 = '" + sqlLiteral(tipoDoc) + "' and PER_DOC1 = '" + sqlLiteral(nroDoc) + "' and PER_CPRO ='" + sqlLiteral(provDoc) + "'");

		try 
		{
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");

			// Estas cadenas son claves y no deber modificarse porque son usadas como claves
			final String [] mapKeys = 
				new String[]{"apellido", "nombre", "calle", "numero", "piso", "dpto", 
					"localidad", "codigoPostal", "provincia", "telefono", "pais", "cuit", "sucursal"};

			final String [] resultKeys = 
				new String[]{"PER_APE", "PER_NOMB", "PER_CALL", "PER_NRO", "PER_PISO", "PER_DEPT", 
					"PER_LOCA", "PER_POS", "PER_PCIA", "PER_FONO", "PER_PAIS", "PER_NINS", "PER_DELEC"};

			List list = statement.executeQueryToList(mapKeys, resultKeys);
			if (CollectionUtils.isEmpty(list))
			{
				return null;
			}
			datos = (Map)list.get(0);
		}
		catch (SQLException e) 
		{
			logger.error("SQLException raised in obtenerDatosPersonalesAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		finally
		{
			statement.close();
		}
		return datos;
	}

	/**
	 * @param tipoDoc
	 * @param nroDoc
	 * @param provDoc
	 * @return returns mail of related document
	 * @throws SQLException
	 */
	private String obtenerMailAdherenteIndividuoAltaAutomatica(String tipoDoc, String nroDoc, String provDoc) throws SQLException
	{
		
		DB2ServerStatement statement = null;
		String mail = "";

		while (nroDoc.length() < 11) 
		{
			nroDoc = "0" + nroDoc;
		}

		StringBuffer query = 
			new StringBuffer("select MAILS_MAIL ");
		query.append(" from MAILS ");
		query.append(" where MAILS_TIPO_DOC = '" + sqlLiteral(tipoDoc) + "' and MAILS_NRO_DOC = '" + sqlLiteral(nroDoc) + "' and MAILS_PROV_DOC ='" + sqlLiteral(provDoc) + "'");

		try 
		{
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");

			// Estas cadenas son claves y no deber modificarse porque son usadas como claves
			final String [] mapKeys = 
				new String[]{"mail"};

			final String [] resultKeys = 
				new String[]{"MAILS_MAIL"};

			List list = statement.executeQueryToList(mapKeys, resultKeys);
			if (CollectionUtils.isEmpty(list))
			{
				return mail;
			}
			Map value = (Map)list.get(0);
			mail = value.get("mail")!=null?(String)value.get("mail"):"";
		}
		catch (SQLException e) 
		{
			logger.error("SQLException raised in obtenerDatosPersonalesAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		finally
		{
			statement.close();
		}
		return mail;
	}
	
	// Adds one card account of type "3" for each card registered to the adherente's document.
	private void agregarTarjetaCabalAdherenteIndividuoAltaAutomatica(Adherente adherente)throws Exception
	{
		
		DB2ServerStatement statement = null;

		List 			cuentas = CollectionFactory.createList();
		TipoDocumento 	tipoDoc = adherente.getTipoDoc();
		Province		prov = adherente.getProvDoc();
		String 			nroDoc = adherente.getNroDoc();
		
		
		while (nroDoc.length() < 11) 
		{
			nroDoc = "0" + nroDoc;
		}
		
		StringBuffer query = new StringBuffer("select TCABAL_BANCO as BANCO, TCABAL_SUCURSAL as SUCUR,");
		query.append(" TCABAL_NRO_CTA as NROCTA ");
		query.append(" from TARJETAS_CABAL ");
		query.append(" where TCABAL_TIPO_DOC = '" + sqlLiteral(tipoDoc.getBusinessPK()) +"'");
		query.append(" and TCABAL_NRO_DOC = '" + sqlLiteral(nroDoc) + "'");
		query.append(" and TCABAL_PROV_DOC = '" + sqlLiteral(prov.getBusinessPK()) + "' ");

		logger.debug("Consulta cuentas: " + query.toString());

		try 
		{
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");

			// Estas cadenas son claves y no deber modificarse porque son usadas como claves
			final String [] mapKeys = 
				new String[]{"banco", "sucursal", "nroCuenta"};

			final String [] resultKeys = 
				new String[]{"BANCO", "SUCUR", "NROCTA"};

			cuentas = statement.executeQueryToList(mapKeys, resultKeys);
			Iterator itCuentas = cuentas.iterator();
			
			while (itCuentas.hasNext())
			{
				Map cuenta = (Map)itCuentas.next();
				AccountBuilder builder = AccountBuilder.newInstance();
				
				// Every card account found is given type "3". Bank, branch and number come from
				// the card row.
				String tipoCuenta = "3";
				
				Account account = builder
					.withSucursal((String)cuenta.get("sucursal"))
					.withType(tipoCuenta)
					.withNumber((String)cuenta.get("nroCuenta"))
					.withBank((String)cuenta.get("banco"))
					.buildTransient();
				
				setAccountCurrencyAndDescription(account, tipoCuenta);
				
				account.setLinked(new Boolean(true));
				
				/* se asigna minima cantidad de operadores necesarios para operar el esquema */
				account.setMinOperatorsInSchema(Short.decode("1"));
				
				adherente.addAccount(account);					
			}
		}
		catch (SQLException e) 
		{
			logger.error("SQLException raised in agregarCuentasAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		catch (Exception e) 
		{
			logger.error("Exception raised in agregarCuentasAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		finally
		{
			statement.close();
		}
	}

	// A null list gives null, not an empty set, so the caller can tell that no accounts were sent
	// from an empty list.
	private Set retrieveCuentas(SortableList cuentas, Adherente adherente)throws Exception
	{
		if (cuentas == null) 
		{
			return null;
		}
		
		Set accounts = CollectionFactory.createSet();
		Iterator it = cuentas.iterator();
		
		while (it.hasNext())
		{
			CuentaAsXML cuenta = (CuentaAsXML)it.next();
			Account account = retrieveCuenta(cuenta, adherente);
			if ( cuenta.getComponentes() != null )
			{
				Iterator itCompContr = cuenta.getComponentes().iterator();
				while (itCompContr.hasNext())
				{
					ComponenteContratoAsXML compContr = (ComponenteContratoAsXML)itCompContr.next();
					// The contract must already hold a component for every package component id
					// listed under the account. The link is made in both directions, on the
					// contract component and on the account.
					ContractComponent contractComp = adherente.getContract().getContractComponent(
							compContr.getComponentePaquete().getId());
					contractComp.addAccount(account);
					account.addComponent(contractComp); 
				}
			}
			
			accounts.add(account);
			// The account is detached only after its components are linked, so those links stay on
			// the detached object and are not tracked by the entity manager.
			evict(manager, account);
		}
		return accounts;
	}

	// An account with an id is loaded and then overwritten with the XML values. An account without
	// an id is created new. A null input returns null.
	private Account retrieveCuenta(CuentaAsXML cuenta, Adherente adherente)throws Exception 
	{
		Account account = null;

		try 
		{
			if (cuenta == null) 
			{
				return null;
			}

			if (cuenta.getId() != null)
			{
				account = (Account)retrieveByPK(manager, Account.class, cuenta.getId());
			}
			else
			{
				account = new Account();
			}
			
			account.setBank(cuenta.getBanco());
			account.setSucursal(cuenta.getSucursal());
			account.setNumber(cuenta.getNumero());
			// Currency, status type, action type, document type and province are all looked up by
			// business key and then detached. A lookup that finds nothing leaves the field null.
			account.setCurrency((Currency)retrieveByBusinessPK(manager, Currency.class, cuenta.getMonedaBPK()));
			
			if (account.getCurrency() != null) evict(manager, account.getCurrency());
			
			account.setDescription(cuenta.getDescripcionLarga());
			account.setShortDescription(cuenta.getDescripcionCorta());
			account.setLinked(cuenta.getVinculada());
			account.setPriorityOrder(cuenta.getOrdenDebito());
			account.setSignatureSchemes(retrieveEsquemasCuentas(cuenta.getEsquemasCuentas(), adherente));
			account.setType(cuenta.getTipo());
			account.setMinOperatorsInSchema(cuenta.getMinOperadoresEsquema());
			account.setSignatureOperatorsCollection(cuenta.getOperadoresFirmantes());
			/* los componentes se agregan luego en retrieveCuentas */
			account.setComponents(CollectionFactory.createSet());
			
			account.setActive(cuenta.getActive());
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
		return account;
	}

	// A null list gives null. Schemes that come out equal are kept only once, because the result
	// is a set.
	private Set retrieveEsquemasCuentas(SortableList esquemasCuentas, Adherente adherente)throws Exception
	{
		if (esquemasCuentas == null) 
		{
			return null;
		}
		
		Set signatureSchemes = CollectionFactory.createSet();
		Iterator it = esquemasCuentas.iterator();
		
		while (it.hasNext())
		{
			EsquemaCuentaAsXML esquemaCuenta = (EsquemaCuentaAsXML)it.next();
			SignatureScheme signatureSqueme = retrieveEsquemaCuenta(esquemaCuenta, adherente);
			signatureSchemes.add(signatureSqueme);
		}
		return signatureSchemes;
	}	

	// A scheme with an id is loaded and detached before it is changed. A scheme without an id is
	// created new. A null input returns null.
	private SignatureScheme retrieveEsquemaCuenta(EsquemaCuentaAsXML esquemaCuenta, Adherente adherente) throws Exception
	{
		SignatureScheme scheme = null;

		try 
		{
			if (esquemaCuenta == null) 
			{
				return null;
			}

			if (esquemaCuenta.getId() != null) 
			{
				scheme = (SignatureScheme)retrieveByPK(manager, SignatureScheme.class, esquemaCuenta.getId());

				evict(manager, scheme);
			} 
			else 
			{
				scheme = new SignatureScheme();
			}

			scheme.setSchemeLimits(retrieveLimites(esquemaCuenta.getLimites()));
			// Existing signatory operators are cleared and replaced with the operators of the
			// adherente that match by document type and number.
			scheme.setSignatoryOperators(null);
			Iterator it = esquemaCuenta.getOperadores().iterator();
			while(it.hasNext())
			{
				OperadorAsXML opAsXML = (OperadorAsXML)it.next();
				Operador opAux = adherente.obtainOperadorByDocument(opAsXML.getTipoDocumentoBPK(), opAsXML.getNumeroDocumento());
				scheme.addSignatoryOperator(opAux);
			}
			scheme.setEnabled(esquemaCuenta.getActivo());
			scheme.setExpirationDate(esquemaCuenta.getFechaExpiracion());
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
		return scheme;
	}

	// A null list gives null.
	private Set retrieveOperadores(SortableList operadores) throws Exception 
	{
		// Maps each status id to the first EstadoOperador built for it.
		Hashtable estados = new Hashtable();
		
		if (operadores == null) return null;

		Set operators = CollectionFactory.createSet();
		Iterator it = operadores.iterator();
		
		while (it.hasNext())
		{
			OperadorAsXML operador = (OperadorAsXML)it.next();
			Operador operator = retrieveOperador(operador);

			/* se verifica que no se repitan los EstadoOperador */
			Long estadoId = operador.getStatus().getId();
			if (estadoId != null)
			{
				if (!estados.containsKey(estadoId)) 
				{
					estados.put(estadoId, operator.getStatus());
				}
				else 
				{
					operator.setStatus((EstadoOperador)estados.get(estadoId));
				}
			}

			operators.add(operator);
		}
		return operators;
	}
	
	private Operador retrieveOperador(OperadorAsXML operador)throws Exception
	{
		Operador operator = null;
		
		try 
		{
			if (operador == null)
				return null;
			
			if (operador.getId() != null)
			{
				operator = (Operador)retrieveByPK(manager, Operador.class, operador.getId());
				// The stored adherente is detached before the operator, so changes made from the
				// XML to either are not tracked by the entity manager.
				evict(manager, operator.getAdherente());
				evict(manager, operator);
			}
			else 
			{
				operator = new Operador();
			}
		
			operator.setName(operador.getNombre());
			operator.setLastName(operador.getApellido()); 
			operator.setTipoDoc((TipoDocumento)retrieveByBusinessPK(manager, TipoDocumento.class, operador.getTipoDocumentoBPK()));
			
			if (operator.getTipoDoc() != null) evict(manager, operator.getTipoDoc());
			
			operator.setNroDoc(operador.getNumeroDocumento());
			operator.setDailyAmountLimits(retrieveLimites(operador.getLimites()));
			operator.setIsSignatory(operador.getEsFirmante());
			operator.setStatus(retrieveEstadoOperador(operador.getStatus()));
			operator.setIsAdmin(operador.getEsAdministrador());
			operator.setActive(operador.getActivo());
			operator.setFunctionsOperator(retrieveFuncionesOperador(operador.getFuncionesOperador()));
			operator.setProvinciaEmisora((Province)retrieveByBusinessPK(manager, Province.class, operador.getProvinciaEmisoraBPK()));
			
			if (operator.getProvinciaEmisora() != null) evict(manager, operator.getProvinciaEmisora());
			
			operator.setFechaUltCambioClave(operador.getFechaUltCambioClave());
			operator.setIsSecure(operador.getIsSecure());
			operator.setCreationDate(operador.getFechaCreacion());
			operator.setPerfilesEnOperador(retrievePerfilesEnOperador(operador.getPerfilEnOperador()));
			operator.setComponents(retrieveComponentesEnOperador(operador.getComponentesOperador()));
			// The adherente link is cleared here. The caller must set it to the adherente that is
			// returned from the XML.
			operator.setAdherente(null);

			/* el adherente debe ser seteado con lo que se retornara de este metodo */   
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
		return operator;
	}

	// A null status gives null. A status with an id is loaded and detached. A status without an id
	// is created new. Both get the creation date, status type and action type from the XML.
	private EstadoOperador retrieveEstadoOperador(EstadoOperadorAsXML status)throws Exception
	{
		EstadoOperador estado = null;
		
		try {
			if (status == null)	return null;

			if (status.getId() != null)	
			{
				estado = (EstadoOperador)retrieveByPK(manager, EstadoOperador.class, status.getId());
				evict(manager, estado);
			}
			else 
			{
				estado = new EstadoOperador();
			}
			
			estado.setFechaCreacion(status.getFechaCreacion());
			
			TipoEstado tipoEstado = (TipoEstado)retrieveByBusinessPK(manager, TipoEstado.class, 
																	status.getTipoEstadoBPK());
			if (tipoEstado != null) 
			{
				evict(manager, tipoEstado);
			}
			
			TipoAccion tipoAccion = (TipoAccion)retrieveByBusinessPK(manager, TipoAccion.class, 
					status.getTipoAccionBPK());
			
			if (tipoAccion != null) 
			{
				evict(manager, tipoAccion);
			}
			
			estado.setTipoEstado(tipoEstado);
			estado.setTipoAccion(tipoAccion);
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
		return estado;
	}
}
