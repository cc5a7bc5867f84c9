package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Salesman;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

/**
 * Transactions are container-managed: each public method runs in the caller's transaction unless
 * it declares otherwise.
 */
@TransactionManagement(TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria implements AltaXMLAdherenteService,
        AltaXMLAdherenteServiceLocal {

	/**
	 * Prefix for log lines written by this service.
	 */
	protected static String LOG_HEAD = "bcclbiservices - ";
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	@EJB(mappedName = "AdherenteServiceEJB/local")
	protected AdherenteServiceLocal adhEJB;
	
	@EJB(mappedName = "LoggerServiceEJB/local")
	protected LoggerServiceLocal loggerEJB;

	private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);
        
        @Override
        public void logXMLAdherente(String idXml, Map loggerMap) throws Exception {
		TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
		// idXml must be a numeric primary key; new Long throws NumberFormatException otherwise.
		XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
		String oldAdherent = "";
		String newAdherent = "";
		Adherente adherente = null;

		XMLConverter converter = XMLConverter.getInstance();

		if (xmlAdherente.getXml() != null) {
			adherente = (Adherente) converter.generateFromXML(xmlAdherente.getXml());
			newAdherent = converter.getXML(adherente);
		}

		// The variable adherente is reused here; only the serialized strings matter after each
		// block.
		if (xmlAdherente.getXmlOriginal() != null) {
			adherente = (Adherente) converter.generateFromXML(xmlAdherente.getXmlOriginal());
			oldAdherent = converter.getXML(adherente);
		}

		event.saveXMLAdherente(manager, idXml, oldAdherent, newAdherent);
	}

        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Adherente getAdherentFromXML(String xmlAdherent, boolean bool) throws Exception {
		if (xmlAdherent != null) {
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherent, bool);
			return adherente;
		}
		return null;
	}

	/**
	 * Keeps the first component of each group that has the same component code, business key, id
	 * and name, in the input's iteration order. Duplicates are found by those four fields rather
	 * than by the set's own equality, so two distinct objects for the same catalog component
	 * collapse to one.
	 */
	private Set eliminarComponentesDuplicados(Set contractComponents) {
		Set singleComponents = CollectionFactory.createSet();
		Iterator iter = contractComponents.iterator();
		while (iter.hasNext()) {
			ContractComponent component = (ContractComponent) iter.next();
			if (!this.containsContractComponents(singleComponents, component)) {
				singleComponents.add(component);
			}
		}

		return singleComponents;
	}
	
	/**
	 * True only when all four fields match those of some component already kept. Every component
	 * must have a package component, a component and an id, or the lookups below throw
	 * NullPointerException.
	 */
	private boolean containsContractComponents(Set singleComponents, ContractComponent component) {
		String component_codigo_componente = component.getPackageComponent().getComponent().getCode();
		String component_nombre_componente = component.getPackageComponent().getComponent().getName();
		String component_id_componente = component.getPackageComponent().getComponent().getId().toString();
		String component_compBussPK = component.getPackageComponent().getComponent().getBusinessPK();
		
		Iterator iter = singleComponents.iterator();
		while (iter.hasNext()) {
			ContractComponent currentComponent = (ContractComponent) iter.next();
			String currentComponent_codigo_componente = currentComponent.getPackageComponent().getComponent().getCode();
			String currentComponent_nombre_componente = currentComponent.getPackageComponent().getComponent().getName();
			String currentComponent_id_componente = currentComponent.getPackageComponent().getComponent().getId().toString();
			String currentComponent_compBussPK = currentComponent.getPackageComponent().getComponent().getBusinessPK();
			
			if (currentComponent_codigo_componente.equals(component_codigo_componente) &&
					currentComponent_compBussPK.equals(component_compBussPK) &&
					currentComponent_id_componente.equals(component_id_componente) &&
					currentComponent_nombre_componente.equals(component_nombre_componente)) {
				return true;
			}
		}
		
		return false;
	}
        
        
        /**
         * An operator counts as repeated only when document type, number, province, first name and
         * last name all match after trimming. Each map must hold all five keys with non-null
         * values, since toString is called on each.
         */
        private boolean isRepeatedOperator(List lista, Map operador) {
		String tipoDocOp = operador.get("tipo_documento").toString().trim();
		String nroDocOp = operador.get("numero_documento").toString().trim();
		String nombreOp = operador.get("nombre").toString().trim();
		String apellidoOp = operador.get("apellido").toString().trim();
		String provDocOp = operador.get("provincia").toString().trim();
		
		Iterator i = lista.iterator();
		Map element;
		while (i.hasNext()) {
			element = (Map) i.next();
			String tipoDocElem = element.get("tipo_documento").toString().trim();
			String nroDocElem = element.get("numero_documento").toString().trim();
			String provDocElem = element.get("provincia").toString().trim();
			String nombreElem = element.get("nombre").toString().trim();
			String apellidoElem = element.get("apellido").toString().trim();
			
			if (provDocElem.equals(provDocOp) && tipoDocElem.equals(tipoDocOp) && nroDocElem.equals(nroDocOp)
					&& nombreElem.equals(nombreOp) && apellidoElem.equals(apellidoOp)) {
				return true;
			}
		}

		return false;
	}
        
    protected TipoAccion getTipoAccion(Long businessPKTipoAccion) {
		return (TipoAccion) retrieveByBusinessPK(this.manager, TipoAccion.class, businessPKTipoAccion);
	}

	/**
	 * Builds a label from an account type code. A code starting with "T" gives "Tarjeta Cabal"
	 * with no currency. Otherwise "CA" selects savings and anything else checking, and a final "0"
	 * selects pesos. For example "CA0" gives "Caja Ahorro $" and "CC2" gives "Cuenta Corriente
	 * U$S".
	 */
	private String getAccountDescription(String tipo) {
		String desc = "";
		if (tipo.startsWith("T")) {
			desc += "Tarjeta Cabal";
		} else {
			if (tipo.startsWith("CA")) {
				desc += "Caja Ahorro ";
			} else {
				desc += "Cuenta Corriente ";
			}
			desc += tipo.endsWith("0") ? "$" : "U$S";
		}
		return desc;
	}

	/**
	 * Parses the stored XML into an Adherente, then maps only the fields of the given wizard step.
	 */
	private Map getPreAdherent(XMLAdherente xmlAdherente, String step) throws Exception {
		logger.info("Inflando adherente en xml, para envio a front-end........");

		Adherente adherente = this.generateAdherentFromXmlAdherent(xmlAdherente);

		logger.info("Inflando adherente en xml, para envio a front-end........[OK]");
		Map result = this.getPreAdherent(adherente, step);

		return result;
	}

	private Map getPreAdherent(Adherente adherente, String step) throws Exception {
		logger.info("Convirtiendo adherente en MAP, para envio a front-end........");

		// Reads the operators while the entity is at hand; the result is not used.
		adherente.getOperadores();

		Map result = this.adherenteToHashMapByStep(adherente, step);

		logger.info("Convirtiendo adherente en MAP, para envio a front-end........[OK]");
		
		return result;
	}
	
	/**
	 * The logged figure is total minus free heap, measured after finalization runs.
	 */
	private void getMemoryUse() {
		this.putOutTheGarbage();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();

		logger.info("#####################XMLAdherente: Memoria Disponible en bytes: " + (totalMemory - freeMemory));
	}

	private void putOutTheGarbage() {
		this.collectGarbage();
		
	}

	private void collectGarbage() {
		System.runFinalization();
	}
        
	

	/**
	 * Lists adherent records still being drafted, filtered by the given parameters. The date range
	 * is checked in memory after the query returns.
	 */
	@Override
	public List getTransaccionesEnConfeccion(Map filterParams, Map loggerMap) throws Exception {

		// logger event
		TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
		// The filter is logged and saved before the query runs, so it is recorded even if the
		// query fails.
		event.log("campos-en-filtro", filterParams);
		event.save(this.manager);

		String message = null;

		List viewResult = new LinkedList();

		String sucursalFilter = (String) filterParams.get("filterSucursalFilterd");
		String sucursalOperador = (String) filterParams.get("filterSucursalOfUser");
		// Branch 400 marks an operator allowed to see every branch. Any other operator is always
		// limited to their own branch, whatever branch was requested.
		if ((sucursalOperador != null) && (!sucursalOperador.equals(String.valueOf(400)))) {
			sucursalFilter = new String(sucursalOperador);
		}
		// Si el operador no es MasterOperador verifica que tenga sucursal para
		// buscar el filtro
		if (!String.valueOf(400).equals(sucursalOperador) && "".equals(sucursalOperador)
				&& sucursalOperador.equals(sucursalFilter)) {
			return viewResult;
		}

		// This key must be present, since toString is called on it directly.
		String adherentIdMainframe = filterParams.get("filterPropertyAdherentIdMainframe").toString();
		String adherentName = (String) filterParams.get("filterPropertyAdherentName");
		String documentNumber = (String) filterParams.get("filterPropertyAdherentDocumentNumber");
		String operationType = (String) filterParams.get("filterOperationTypeBusinessPK");
		String executorName = "XMLAdherenteEJB.getTransaccionesEnConfeccion";

		String fromDate = (String) filterParams.get("filterFromDate");
		String toDate = (String) filterParams.get("filterToDate");
		try {
			logger.info("Obteniendo transacciones en confeccion");

			NamedQuery query = new NamedQuery(XMLAdherente.class, "consulta.transacciones.confeccion");
			Map parameters = CollectionFactory.createMap();
			parameters.put("estado", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
			// Each optional condition starts with "AND" and ends with a space. The named query
			// text must therefore already have a WHERE clause and end so that another condition
			// can follow.
			StringBuffer querySql = new StringBuffer(getQueryString(this.manager, query));
			if ((adherentIdMainframe != null) && (adherentIdMainframe.trim().length() > 0)) {
				// Blank or missing filters add no condition, so they match everything.
				querySql.append("AND (xmlAdh.nroAdherente in (:adherentIdMainframe)) ");
				parameters.put("adherentIdMainframe", adherentIdMainframe);
			}
			if ((adherentName != null) && (adherentName.trim().length() > 0)) {
				querySql.append("AND (xmlAdh.razonSocial LIKE '%' || :adherentName || '%') ");
				parameters.put("adherentName", adherentName);
			}
			if ((documentNumber != null) && (documentNumber.trim().length() > 0)) {
				querySql.append("AND (xmlAdh.documentNumber = :documentNumber) ");
				parameters.put("documentNumber", documentNumber);
			}
			if ((sucursalFilter != null) && (sucursalFilter.trim().length() > 0)) {
				querySql.append("AND (xmlAdh.numSucursal = :sucursalFilter) ");
				parameters.put("sucursalFilter", sucursalFilter);
			}
			if ((operationType != null) && (operationType.trim().length() > 0)) {
				querySql.append("AND (xmlAdh.operacion in (:operationType)) ");
				parameters.put("operationType", operationType);
			}
			ManualQuery manunalQuery = new ManualQuery(XMLAdherente.class, querySql.toString(), parameters);

			message = "Executing NamedQuery =" + manunalQuery.getQuery();
			// The first part of the failure message is set before this call, so a failing select
			// is reported with the query text.
			List result = this.select(this.manager, manunalQuery);

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			if (result.size() > 0) {
				Iterator iterator = result.iterator();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
				while (iterator.hasNext()) {
					XMLAdherente xmlAdherente = (XMLAdherente) iterator.next();
					// A record without status has no creation date and is skipped, because it
					// cannot be checked against the date range.
					String fechaCreacionAdherente = (xmlAdherente.getStatus() != null ? sdf.format(xmlAdherente
							.getStatus().getFechaCreacion()) : null);
					// The range check receives the formatted "dd/MM/yyyy - HH:mm:ss" string, not
					// the Date.
					if ((fechaCreacionAdherente != null)
							&& (this.betweenDates(fechaCreacionAdherente, fromDate, toDate))) {
						Map row = CollectionFactory.createMap();
						row.put("nroOperacion", xmlAdherente.getId().toString());
						// Gives for example "1234 - Razon" when the adherent number exists, or
						// only the company name when it is null.
						StringBuffer adhDescripcion = new StringBuffer(xmlAdherente.getNroAdherente() != null ? xmlAdherente.getNroAdherente() + " - " : "").append(xmlAdherente.getRazonSocial());
						row.put("adherente", adhDescripcion.toString());
						row.put("tipoNroDoc", xmlAdherente.getDocumentType().getBusinessPK() + " "
								+ xmlAdherente.getDocumentNumber() + " - "
								+ xmlAdherente.getDocumentProvince().getBusinessPK());
						row.put("tipoOperacion", xmlAdherente.getOperacion());
						row.put("operador", xmlAdherente.getStatus().getOperador());
						row.put("sucursal", xmlAdherente.getNumSucursal());
						row.put("fechaHora", sdf.format(xmlAdherente.getStatus().getFechaCreacion()));
						String motivo = getMotivo(xmlAdherente.getStatus().getMsg());
						row.put("estado", motivo);

						viewResult.add(row);

						logger.debug("Agregando " + row.toString());
					}
				}
			}
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]" + "\n", ex);
			// The cause's message is appended and the original exception kept as the cause.
			message += ". " + ex.getMessage();
			throw new Exception(message, ex);
		}
		return viewResult;

	}

	/**
	 * Maps only the fields of one wizard step. An empty step returns the full map from the
	 * adherent service. Any unknown step, and "esquemaFirmaEmpresa", return an empty map.
	 */
	protected Map adherenteToHashMapByStep(Adherente adh, String step) throws Exception {
		Map adhMap = CollectionFactory.createMap();

		if ("ingresarSocio".equals(step)) {
			adhMap = this.adherenteToHashMapIngSocio(adh);
		} else if ("informacionContrato".equals(step)) {
			adhMap = this.adherenteToHashMapInfCont(adh);
		} else if ("cuentasSocio".equals(step)) {
			adhMap = this.adherenteToHashMapInfCtaSocio(adh);
		} else if ("cuentasExclusivas".equals(step)) {
			adhMap = this.adherenteToHashMapCtaExclusiva(adh);
		} else if ("operadoresEmpresa".equals(step)) {
			adhMap = this.adherenteToHashMapOperadoresEmpresa(adh);
		} else if ("operadoresAdministradoresEmpresa".equals(step)) {
			adhMap = this.adherenteToHashMapOperadoresEmpresaAdmin(adh);
		} else if ("atributosCuentasEmpresa".equals(step)) {
			adhMap = this.adherenteToHashMapAtributosCtaEmpresa(adh);
		} else if ("esquemaFirmaEmpresa".equals(step)) {
			// this step keeps the empty map
		} else if ("atributosOperadorEmpresa".equals(step)) {
			adhMap = this.adherenteToHashMapAtributosOperEmpresa(adh);
		} else if ("informacionAdicional".equals(step)) {
			adhMap = this.adherenteToHashMapInfoAdicional(adh);
		} else if ("".equals(step)) {
			adhMap = this.adhEJB.toHashMapFull(adh);
		}

		return adhMap;
	}

	private Map adherenteToHashMapIngSocio(Adherente adh) {
		Map h = CollectionFactory.createMap();
		if (adh.getTipoDoc() != null) {
			h.put("tipoDoc", adh.getTipoDoc().getBusinessPK());
		}
		h.put("nroDoc", adh.getNroDoc());
		if (adh.getProvDoc() != null) {
			h.put("provDoc", adh.getProvDoc().getBusinessPK());
		}
		return h;
	}

	/**
	 * All contract keys are written only when the contract has a package with an id. Optional
	 * components add "contratar_<packageComponentId>" and, when priced,
	 * "precio_<packageComponentId>".
	 */
	private Map adherenteToHashMapInfCont(Adherente adh) {
		Map h = CollectionFactory.createMap();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		if (adh.getTipoDoc() != null) {
			h.put("tipoDoc", adh.getTipoDoc().getBusinessPK());
		}
		h.put("nroDoc", adh.getNroDoc());
		if (adh.getProvDoc() != null) {
			h.put("provDoc", adh.getProvDoc().getBusinessPK());
		}
		if ((adh.getAdherentType() != null) && (adh.getAdherentType().getBusinessPK() != null)) {
			h.put("tipo_adherente", adh.getAdherentType().getBusinessPK().toString());
		}

		String auxChannel = null;
		if ((adh.getContract() != null) && (adh.getContract().get_package() != null)
				&& (adh.getContract().get_package().getId() != null)) {
			h.put("paquete", adh.getContract().get_package().getId().toString());
			if (adh.getContract().getPrice() != null) {
				h.put("precio_paquete", adh.getContract().getPrice().toString());
			}
			h.put("contrato_vto_bonif",
					adh.getContract().getBonusDeadline() != null ? adh.getContract().getBonusDeadline().toString() : "");
			if (adh.getContract().getBonusExpirationDate() != null) {
				h.put("contrato_vto_bonif_date", sdf.format(adh.getContract().getBonusExpirationDate()));
			}
			if (adh.getContract().getSalesman() != null) {
				// The contract keeps only the salesman's business key, so the salesman is loaded
				// to obtain the channel.
				Salesman salesman = (Salesman) retrieveByBusinessPK(this.manager, Salesman.class, adh
						.getContract().getSalesman());
				if ((salesman != null) && (salesman.getChannel() != null)) {
					auxChannel = salesman.getChannel().getBusinessPK();
					h.put("canal_vendedor", auxChannel);
				}
			}
			if (adh.getContract().getBonusPackage() != null) {
				h.put("porcentaje_paquete", adh.getContract().getBonusPackage().toString());
			}
			if (adh.getContract().getBonusOptionalsComponents() != null) {
				h.put("bonifica_opcional", adh.getContract().getBonusOptionalsComponents().toString());
			}
			h.put("vendedor", adh.getContract().getSalesman());
			if (adh.getContract().getAdhesionPrice() != null) {
				h.put("adhesion_costo", adh.getContract().getAdhesionPrice().toString());
			}
			if (adh.getContract().getBonusAdhesion() != null) {
				h.put("adhesion_bonificacion", adh.getContract().getBonusAdhesion().toString());
			}
			h.put("tipo_adhesion", adh.getContract().getAdhesionType());
                        
                        if (adh.getContract().getPromotion() != null) {
                            try {
						// A formatting failure only skips this key; the rest of the promotion
						// fields are still written.
						h.put("campania_bonificacion", NumberFormaterCBK.format(adh.getContract().getPromotion().getBonusPercentage()));
					} catch (NumberFormaterCBKException e) {
						e.printStackTrace();
					}
				h.put("campania_vigencia", sdf.format(adh.getContract().getPromotion().getExpirationDate()));
				Promotion promo = adh.getContract().getPromotion().getPromotion();
				// The "campania" key, for example "7-12-50", is written only when id, validity and
				// percent are all present.
				if ((promo.getId() != null) && (promo.getValidity() != null) && (promo.getBonusPercent() != null)) {
					h.put("campania",
							new StringBuffer(promo.getId().toString()).append("-").append(promo.getValidity()
									.toString()).append("-").append(promo.getBonusPercent().toString()).toString());
				}
			}

			Set componentes = adh.getContract().getContractComponents();
			if (componentes != null) {
				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					ContractComponent contractComponent = (ContractComponent) iter.next();
					if ((contractComponent != null) && (contractComponent.getOptional() != null)
							&& (contractComponent.getOptional())) {
						if ((contractComponent.getPackageComponent() != null)
								&& (contractComponent.getPackageComponent().getId() != null)) {
							h.put("contratar_" + contractComponent.getPackageComponent().getId().toString(), String
									.valueOf(true));
						}
						if ((contractComponent.getPackageComponent() != null)
								&& (contractComponent.getPackageComponent().getId() != null)
								&& (contractComponent.getPrice() != null)) {
							h.put("precio_" + contractComponent.getPackageComponent().getId().toString(),
									contractComponent.getPrice().toString());
						}
					}
					// Limits are read for every component, not only optional ones.
					Set limites = contractComponent.getMaxAuthorizedLimits();
					boolean wasAnError = false;
					if (limites != null) {
						Iterator iterLimtes = null;
						// The limit collection may be lazy and detached, so creating the iterator
						// can throw. In that case the component is reloaded through the entity
						// manager and its limits are read again.
						try {
							iterLimtes = limites.iterator();
						} catch (LazyInitializationException lie) {
							wasAnError = true;
						}

						// the lazy collection could not be read: reload the component
						if (wasAnError) {
							contractComponent = (ContractComponent) retrieveByPK(this.manager,
									ContractComponent.class, contractComponent.getId());
						}

						limites = contractComponent.getMaxAuthorizedLimits();
						if (limites != null) {
							iterLimtes = limites.iterator();
							while (iterLimtes.hasNext()) {
								Limit limite = (Limit) iterLimtes.next();
								// Key is the currency business key, then the package component id:
								// currency 1 on package component 25 gives "limite_1_25".
								String key = new StringBuffer("limite_").append(
										limite.getCurrency().getBusinessPK().toString()).append("_").append(
										contractComponent.getPackageComponent().getId().toString()).toString();
								h.put(key, limite.getAmount().toString());
							}
						}
					}
				}
			}
		}

		return h;
	}

	/**
	 * Only accounts whose active flag is null are mapped. Each one gives "cuenta_<type>_<number>"
	 * holding its minimum operators, or an empty string when that is null. Linked accounts add
	 * "vincular_<number>_<type>", and accounts with a priority add "orden_<number>_<type>". The
	 * number and type come in opposite order in the first key and in the others.
	 */
	private Map adherenteToHashMapInfCtaSocio(Adherente adh) {
		Map h = CollectionFactory.createMap();
		if (adh.getAccounts() != null) {
			Iterator iter = adh.getAccounts().iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();
				if (cuenta.getActive() == null) {
					String numero = cuenta.getNumeroCuenta();
					String minOperatorsInSchema = ((cuenta.getMinOperatorsInSchema() == null) ? "" : cuenta
							.getMinOperatorsInSchema().toString());
					h.put(new StringBuffer("cuenta_").append(cuenta.getType()).append("_").append(numero).toString(),
							minOperatorsInSchema);

					if (cuenta.getLinked() != null && cuenta.getLinked()) {
						h.put(new StringBuffer("vincular_").append(numero).append("_").append(cuenta.getType())
								.toString(), String.valueOf(true));
					}

					if (cuenta.getPriorityOrder() != null) {
						h.put(new StringBuffer("orden_").append(numero).append("_").append(cuenta.getType())
								.toString(), cuenta.getPriorityOrder().toString());
					}
				}
			}
		}
		return h;
	}
        
}
