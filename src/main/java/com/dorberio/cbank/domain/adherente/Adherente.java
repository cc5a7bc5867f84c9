/*
 * Holds the data of one Adherente record: identity document, contact data, branch, status and
 * current contract, together with raw sets of operators, services, own and third-party accounts,
 * certificates, targets and wizard items. The element type of each set is fixed only by the casts
 * in the methods that read it. Most add methods create their set on first use. The query methods
 * scan these sets linearly and keep entries whose getActive() or getFechaBaja() is null, which is
 * the date that expireAccounts and disableOperators stamp. Data leaves the object through
 * toHashMap (a string-keyed map with formatted dates and defaults), through toDTO, and through
 * getClaveBup.
 */
package com.dorberio.cbank.domain.adherente;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.agenda.EmpresaCelular;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.comex.ThirdPartyComexAccount;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.domain.product.pas.ServicioAdheridoDeprecated;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.services.security.Certificate;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.servicioadheridolink.ServicioAdheridoLink;
import coop.bancocredicoop.dto.banca.adherente.AdherenteDTO;
import coop.credicoop.banca.domain.location.Province;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.Predicate;
import org.hibernate.LazyInitializationException;

/**
 * The identity fields tipoDoc, nroDoc and provDoc feed getClaveBup, and the adherent type's
 * business key drives isEmpresa, isIndividuo and isEmpleado.
 */
public class Adherente implements Persistible {

	private Long id;
	private String idMainframe;
	private String razonSocial;
	private Province provDoc;
	private TipoDocumento tipoDoc;
	private String nroDoc;
	private String mail;
	private String sexo;
	private Date active; // vigencia
	private Short maxCertifiablePcs;
	private Domicilio domicilio;
	private Sucursal sucursal;
	private String cuit;
	private String ganancias;
	private AdherentType adherentType;

	/**
	 * Holds Operador objects; every method that reads it casts each element to Operador, and
	 * several of them return null or skip work when the set itself is null.
	 */
	private Set operadores;
	/**
	 * Receives both ServicioAdheridoDeprecated and ServicioAdheridoLink instances through the two
	 * addServicio overloads, so readers cannot assume one element type.
	 */
	private Set servicios;
	/**
	 * Holds Account objects, own accounts and cards alike; cards are told apart by
	 * TIPO_CUENTA_TC_CABAL, and the list methods below split the set by type, linked flag and null
	 * active date.
	 */
	private Set accounts;
	private Set thirdPartyAccounts; // <ThirdPartyAccount>
	private Set thirdPartyComexAccounts; // <ThirdPartyComexAccount>

	/**
	 * Only its tipoEstado is read here, for the status name, its business key and the
	 * logical-deletion check in toHashMap.
	 */
	private EstadoAdherente status;

	/**
	 * The current contract; addContract moves the previous one into expiredContracts after
	 * stamping its expiration date.
	 */
	private Contract contract;
	private Set expiredContracts;
	private Set targets;
	private String segment;
	private String channel;
	private Set certificates;

	/**
	 * Stored as a Timestamp but exposed through getCreationDate as a plain Date.
	 */
	private Timestamp creationDate;

	private Date fechaUltimoIngreso;
	private Date fechaPrimerIngresoBM;
	private Date fechaUltimoIngresoBM;

	/**
	 * Each element is cast to WizardExclusiveAccount by esCuentaExclusiva, which matches on the
	 * end of its key.
	 */
	private Set wizardItems;

	private String operacionesHistoricas;

	private Long idPersonaT24;

	private EmpresaCelular celularEmpresa;
	private String celularCodArea;
	private String celularNumero;

	public String getOperacionesHistoricas() {
		return operacionesHistoricas;
	}

	public void setOperacionesHistoricas(String operacionesHistoricas) {
		this.operacionesHistoricas = operacionesHistoricas;
	}

	public Date getFechaUltimoIngreso() {
		return fechaUltimoIngreso;
	}

	public void setFechaUltimoIngreso(Date fechaUltimoIngreso) {
		this.fechaUltimoIngreso = fechaUltimoIngreso;
	}

	/**
	 * Leaves every collection null; the add methods create their set on first use, but query
	 * methods that iterate accounts or operadores directly need it set beforehand.
	 */
	public Adherente() {
		super();
	}

	/**
	 * With true, sets the account, operator, service, third-party, comex and expired-contract
	 * collections to new empty sets and assigns a new AdherentType; targets, certificates,
	 * wizardItems and contract stay null. With false it behaves like the no-argument constructor.
	 */
	public Adherente(boolean initialized) {
		if (initialized) {
			setAccounts(CollectionFactory.createSet());
			setAdherentType(new AdherentType());
			setOperadores(CollectionFactory.createSet());
			setServicios(CollectionFactory.createSet());

			setThirdPartyAccounts(CollectionFactory.createSet());
			setThirdPartyComexAccounts(CollectionFactory.createSet());
			setExpiredContracts(CollectionFactory.createSet());
		}
	}

	/**
	 * Construye el adherente a partir de los datos del mapa.
	 * 
	 * @param adherente
	 */
	public Adherente(Map adherente) {
		super();
		// Keys idMainframe, razon_social, tipoDoc, nroDoc and sexo are read unconditionally, so
		// the map must hold them non-null; id, mail and maxCertifiablePcs are optional. The id
		// goes through Long.decode, which also reads a 0x prefix as hexadecimal and a leading zero
		// as octal.
		if (adherente.get("id") != null) {
			String idStr = adherente.get("id").toString();
			this.setId(Long.decode(idStr));
		}
		this.idMainframe = adherente.get("idMainframe").toString();
		this.razonSocial = adherente.get("razon_social").toString();
		// The tipoDoc entry must itself be a nested Map, from which TipoDocumento is built.
		this.tipoDoc = new TipoDocumento((Map) adherente.get("tipoDoc"));
		this.nroDoc = adherente.get("nroDoc").toString();
		this.sexo = adherente.get("sexo").toString();
		if (adherente.get("mail") != null) {
			this.mail = adherente.get("mail").toString();
		}
		if (adherente.get("maxCertifiablePcs") != null) {
			// The text must parse as a short, otherwise NumberFormatException propagates out of
			// the constructor.
			this.maxCertifiablePcs = new Short(adherente.get("maxCertifiablePcs").toString());
		}
	}

	/**
	 * Flattens the adherente into a map of mostly string values for display, filling missing
	 * optional data with defaults: "0" for idMainframe and maxCertifiablePcs, 0L for idPersonaT24,
	 * and an empty string for dates, status, branch, phone and locality. tipoDoc and adherentType
	 * are dereferenced without a null check, so both must be set.
	 */
	public Map toHashMap() {
		Map h = CollectionFactory.createMap(); // el hashmap a devolver
		if (this.id != null) {
			h.put("id", this.id.toString());
		}
		h.put("idMainframe", this.idMainframe != null ? this.idMainframe.toString() : "0");
		h.put("razon_social", this.razonSocial);
		h.put("tipoDoc", this.tipoDoc.getBusinessPK());
		h.put("nroDoc", this.nroDoc);
		h.put("adh_type", this.getAdherentType().getBusinessPK());
		// This value stays a Long, unlike the string ids above.
		h.put("idPersonaT24", idPersonaT24 != null ? idPersonaT24 : 0L);

		if (this.provDoc != null) {
			h.put("provDoc", this.provDoc.getBusinessPK());
		}

		if (this.sucursal != null) {
			h.put("sucursal", this.sucursal.getCode());
			// The sucursaldescription key is written only when a branch exists, so readers of the
			// map must allow for its absence.
			h.put("sucursaldescription", this.sucursal.getCode() + " - " + this.sucursal.getDescription());
		} else {
			h.put("sucursal", "");
		}

		h.put("mail", this.mail);

		if (this.celularEmpresa != null) {
			h.put("empresaCelularId", this.celularEmpresa.getId());
			h.put("empresaCelularDesc", this.celularEmpresa.getDescripcion());
		} else {
			h.put("empresaCelularId", null);
			h.put("empresaCelularDesc", null);
		}
		h.put("areaCelular", this.celularCodArea);
		h.put("numeroCelular", this.celularNumero);
		h.put("adherentCuit", this.cuit);
		h.put("maxCertifiablePcs", this.maxCertifiablePcs != null ? this.maxCertifiablePcs.toString() : "0");
		// One formatter serves every date below: day/month/year, a literal dash, then 24-hour
		// time.
		String pattern = "dd/MM/yyyy - HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);

		if (this.status != null) {
			h.put("status", this.status.getTipoEstado().getNombre());
			h.put("statusPK", this.status.getTipoEstado().getBusinessPK());
			// An expiration date is shown only for the logical-deletion status, and it comes from
			// the status record's creation date rather than from a field of its own.
			if (this.status.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA)) {
				h.put("expirationDate", sdf.format(this.status.getFechaCreacion()));
			} else {
				h.put("expirationDate", "");
			}
		} else {
			h.put("status", "");
			h.put("expirationDate", "");
		}

		if (this.creationDate != null) {
			h.put("creationDate", sdf.format(this.creationDate));
		} else {
			h.put("creationDate", "");
		}

		if (this.domicilio != null) {
			h.put("phone", this.domicilio.getTelefono());
			h.put("localidad", this.domicilio.getLocalidad());
		} else {
			h.put("phone", "");
			h.put("localidad", "");
		}

		// Holds the number chosen by getPrimaryDebitAccount, or an empty string when no account
		// qualifies.
		h.put("cuenta", getPrimaryDebitAccount());

		if (this.fechaUltimoIngreso != null) {
			h.put("ultimoIngreso", sdf.format(this.fechaUltimoIngreso));
		} else {
			h.put("ultimoIngreso", "");
		}

		if (this.fechaUltimoIngresoBM != null) {
			h.put("fechaUltimoIngBM", sdf.format(this.fechaUltimoIngresoBM));
		} else {
			h.put("fechaUltimoIngBM", "");
		}

		if (this.fechaPrimerIngresoBM != null) {
			h.put("fechaPrimerIngBM", sdf.format(this.fechaPrimerIngresoBM));
		} else {
			h.put("fechaPrimerIngBM", "");
		}

		return h;

	}

	/**
	 * Copies only id, idMainframe, razonSocial, idPersonaT24 and mail; the mail lands in the DTO's
	 * correoSeguro field. Collections, status and contract are not carried over.
	 */
	public AdherenteDTO toDTO() {

		AdherenteDTO adherenteDTO = new AdherenteDTO();

		adherenteDTO.setId(id);
		adherenteDTO.setIdMainframe(idMainframe);
		adherenteDTO.setRazonSocial(razonSocial);
		adherenteDTO.setIdPersonaT24(idPersonaT24);
		adherenteDTO.setCorreoSeguro(mail);

		return adherenteDTO;
	}

	/**
	 * Among accounts with a null active date, linked set to true and a non-null priorityOrder of
	 * at most 1000, picks the one with the lowest priority. Because the test is <=, a tie goes to
	 * the account met last in iteration order: with priorities 5, 2 and 2, the second priority-2
	 * account seen wins. Returns an empty string if none qualifies or if accounts is null.
	 */
	private String getPrimaryDebitAccount() {
		String number = "";
		int min = 1000;
		if (getAccounts() != null) {
			Iterator iter = getAccounts().iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();
				if (cuenta.getActive() == null) {
					if (cuenta.getLinked() != null) {
						if (cuenta.getLinked().booleanValue()) {
							if (cuenta.getPriorityOrder() != null) {
								if (cuenta.getPriorityOrder().intValue() <= min) {
									min = cuenta.getPriorityOrder().intValue();
									number = cuenta.getNumeroCuenta();
								}
							}
						}
					}
				}
			}
		}
		return number;
	}

	public Long getId() {
		return id;
	}

	public String getIdMainframe() {
		return idMainframe;
	}

	public String getMail() {
		return mail;
	}

	public String getSexo() {
		return sexo;
	}

	public String getNroDoc() {
		return nroDoc;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public TipoDocumento getTipoDoc() {
		return tipoDoc;
	}

	public Domicilio getDomicilio() {
		return domicilio;
	}

	public AdherentType getAdherentType() {
		return adherentType;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIdMainframe(String idMainframe) {
		this.idMainframe = idMainframe;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public void setTipoDoc(TipoDocumento tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public Date getActive() {
		return active;
	}

	public void setActive(Date active) {
		this.active = active;
	}

	public Sucursal getSucursal() {
		return sucursal;
	}

	public void setSucursal(Sucursal sucursal) {
		this.sucursal = sucursal;
	}

	public Short getMaxCertifiablePcs() {
		return maxCertifiablePcs;
	}

	public void setDomicilio(Domicilio domicilioAdherente) {
		this.domicilio = domicilioAdherente;
	}

	public void setAdherentType(AdherentType adherentType) {
		this.adherentType = adherentType;
	}

	public Set getOperadores() {
		return operadores;
	}

	public void setOperadores(Set operadores) {
		this.operadores = operadores;
	}

	public Set getServicios() {
		return servicios;
	}

	public Set getAccounts() {
		return accounts;
	}

	public Set getThirdPartyAccounts() {
		return thirdPartyAccounts;
	}

	public Set getThirdPartyComexAccounts() {
		return thirdPartyComexAccounts;
	}

	public void setServicios(Set servicios) {
		this.servicios = servicios;
	}

	public void setAccounts(Set accounts) {
		this.accounts = accounts;
	}

	public void setThirdPartyAccounts(Set thirdPartyAccounts) {
		this.thirdPartyAccounts = thirdPartyAccounts;
	}

	public void setThirdPartyComexAccounts(Set thirdPartyComexAccounts) {
		this.thirdPartyComexAccounts = thirdPartyComexAccounts;
	}

	/**
	 * Both overloads feed the same raw set, which is created on first use.
	 */
	public void addServicio(ServicioAdheridoDeprecated service) {
		if (this.servicios == null) {
			this.servicios = CollectionFactory.createSet();
		}
		this.servicios.add(service);
	}

	public void addServicio(ServicioAdheridoLink service) {
		if (this.servicios == null) {
			this.servicios = CollectionFactory.createSet();
		}
		this.servicios.add(service);
	}

	public void addOperador(Operador operador) {
		if (this.operadores == null) {
			this.operadores = CollectionFactory.createSet();
		}
		this.operadores.add(operador);
	}

	public void addAccount(Account account) {
		if (this.accounts == null) {
			this.accounts = CollectionFactory.createSet();
		}
		this.accounts.add(account);
	}

	public void addThirdPartyAccount(ThirdPartyAccount thirdPartyAccount) {
		if (getThirdPartyAccounts() == null) {
			setThirdPartyAccounts(CollectionFactory.createSet());
		}
		getThirdPartyAccounts().add(thirdPartyAccount);
	}

	public void addThirdPartyComexAccount(ThirdPartyComexAccount thirdPartyComexAccount) {
		if (getThirdPartyComexAccounts() == null) {
			setThirdPartyComexAccounts(CollectionFactory.createSet());
		}
		getThirdPartyComexAccounts().add(thirdPartyComexAccount);
	}

	public EstadoAdherente getStatus() {
		return this.status;
	}

	public void setStatus(EstadoAdherente status) {
		this.status = status;
	}

	public Contract getContract() {
		return contract;
	}

	public Set getExpiredContracts() {
		return expiredContracts;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public void setExpiredContracts(Set expiredContracts) {
		this.expiredContracts = expiredContracts;
	}

	public void setMaxCertifiablePcs(Short maxCertifiablePcs) {
		this.maxCertifiablePcs = maxCertifiablePcs;
	}

	/**
	 * Replaces the current contract: the previous one, if any, gets the current time as its
	 * expiration date and joins expiredContracts before the new one is set.
	 */
	public void addContract(Contract newContract) {
		try {
			if (getExpiredContracts() == null) {
				setExpiredContracts(CollectionFactory.createSet());
			}
			if (this.contract != null) {
				this.contract.setExpirationDate(Calendar.getInstance().getTime());
				getExpiredContracts().add(contract);
			}
		} catch (LazyInitializationException lex) {
			// Bueno no tenia nada en expiredContracts: lazy PURO :)
		}
		// Runs outside the try, so the new contract is set even when touching expiredContracts
		// raised LazyInitializationException; in that case the previous contract may already carry
		// its expiration date without having been added to the set.
		this.setContract(newContract);
	}

	/**
	 * Matches branch, getNumber and type against each account's own values, which must be
	 * non-null. The accounts set is not null-checked here, unlike in findAccount. The number
	 * compared is getNumber, while the obtainAccountBy methods compare getNumeroCuenta.
	 */
	public Account searchAccount(final String sucursal, final String tipo, final String numero) {
		return (Account) CollectionUtils.find(accounts, new Predicate() {
			public boolean evaluate(Object object) {
				Account cuenta = (Account) object;
				if (cuenta.getSucursal().equals(sucursal) && cuenta.getNumber().equals(numero)
						&& cuenta.getType().equals(tipo)) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Returns the first account in iteration order whose getNumeroCuenta and type both match, or
	 * null; accounts must be non-null.
	 */
	public Account obtainAccountByNumberAndType(String numero, String type) {
		Iterator iter = this.getAccounts().iterator();
		while (iter.hasNext()) {
			Account cuenta = (Account) iter.next();
			if (cuenta.getNumeroCuenta().equals(numero) && cuenta.getType().equals(type)) {
				return cuenta;
			}
		}
		return null;
	}

	/**
	 * Matches on number alone, so when two accounts of different types share a number, the one
	 * returned depends on the set's iteration order.
	 */
	public Account obtainAccountByNumber(String numero) {
		Iterator iter = accounts.iterator();
		while (iter.hasNext()) {
			Account cuenta = (Account) iter.next();
			if (cuenta.getNumeroCuenta().equals(numero)) {
				return cuenta;
			}
		}
		return null;
	}

	/**
	 * Returns null, not an empty result, when the account set is null; findAccounts below does the
	 * same.
	 */
	public Account findAccount(Predicate criteria) {
		return getAccounts() == null ? null : (Account) CollectionUtils.find(getAccounts(), criteria);
	}

	public Set findAccounts(Predicate criteria) {
		return getAccounts() == null ? null : CollectionFactory.asSet(CollectionUtils.select(getAccounts(), criteria));
	}

	/**
	 * obtiene todas las cuentas vinculadas
	 * 
	 * @return java.util.Set cuentas
	 */
	public Set obtainLinkedAccounts() {

		Set cuentas = CollectionFactory.createSet();
		// accounts must be non-null, and the result is a separate set built per call.
		Iterator iter = accounts.iterator();
		while (iter.hasNext()) {
			Account cuenta = (Account) iter.next();

			// Se excluyen las tarjetas (tipo "3") y las cuentas dadas de baja
			// logicamente, que se consideran no vinculadas
			if (cuenta.getLinked() && !cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL) && cuenta.getActive() == null) {
				cuentas.add(cuenta);
			}
		}

		return cuentas;
	}

	/**
	 * Applies the same filter as obtainLinkedAccounts but returns a typed HashSet; the raw set is
	 * cast, so a non-Account element fails with ClassCastException.
	 */
	public Set<Account> obtenerCuentas() {
		Set<Account> cuentas = new HashSet<Account>();

		for (Account cuenta : (Set<Account>) accounts) {

			// Se excluyen las tarjetas (tipo "3") y las cuentas dadas de baja
			// logicamente, que se consideran no vinculadas
			if (cuenta.getLinked() && !cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL) && cuenta.getActive() == null) {
				cuentas.add(cuenta);
			}
		}

		return cuentas;
	}

	/**
	 * obtiene todas las cuentas no vinculadas
	 * 
	 * @return java.util.Set nonLinkedAccounts
	 */
	public Set obtainNonLinkedAccounts() {
		// Within active non-card accounts this is the complement of obtainLinkedAccounts: the same
		// card and active-date tests, with the linked flag false.
		Set nonLinkedAccounts = CollectionFactory.createSet();
		Iterator iter = accounts.iterator();
		while (iter.hasNext()) {
			Account cuenta = (Account) iter.next();
			if (!cuenta.getLinked() && !cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL) && cuenta.getActive() == null) {
				nonLinkedAccounts.add(cuenta);
			}
		}
		return nonLinkedAccounts;
	}

	/**
	 * devuelve todas las tarjetas de credito activas.
	 * 
	 * @return Set tarjetas
	 */
	public Set obtainCreditCards() {
		// Keeps card-type accounts that are both active and linked; getTarjetas, by contrast,
		// returns cards regardless of either flag.
		Set tarjetas = CollectionFactory.createSet();
		Iterator iter = accounts.iterator();
		while (iter.hasNext()) {
			Account tarjeta = (Account) iter.next();
			if (tarjeta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL) && tarjeta.getActive() == null && tarjeta.getLinked()) {
				tarjetas.add(tarjeta);
			}
		}
		return tarjetas;

	}

	/**
	 * Devuelve los componentes del contrato actual.
	 * 
	 * @return
	 */
	public Set<Component> getComponentes() {
		// Follows each contract component to its package component and then to its component. The
		// set collapses duplicates, so two package components pointing to one component yield one
		// entry. contract must be non-null.
		Set<Component> componentes = new HashSet<Component>();
		Iterator iter = this.contract.getContractComponents().iterator();
		while (iter.hasNext()) {
			ContractComponent componenteContrato = (ContractComponent) iter.next();

			componentes.add(componenteContrato.getPackageComponent().getComponent());
		}
		return componentes;
	}

	/**
	 * Devuelve el set de componentes de paquete del contrato actual.
	 * 
	 * @return
	 */
	public Set obtainPackageComponents() {
		// Stops one step earlier than getComponentes and returns the package components
		// themselves; it also requires a current contract.
		Set packageComponents = CollectionFactory.createSet();
		Contract currentContract = this.getContract();
		Iterator iter = currentContract.getContractComponents().iterator();
		while (iter.hasNext()) {
			ContractComponent contractComponent = (ContractComponent) iter.next();
			PackageComponent packageComponent = contractComponent.getPackageComponent();
			packageComponents.add(packageComponent);
		}
		return packageComponents;
	}

	/**
	 * Obtiene el operador a travez de su tipoDoc y nroDoc
	 * 
	 * @param tipodoc
	 * @param nrodoc
	 * @return
	 */
	@Deprecated
	public Operador obtainOperadorByDocument(String tipodoc, String nrodoc) {
		// Compares the document type by business-key string and the number by equals; a null
		// operadores set gives null, and the first match in iteration order wins.
		if (operadores != null) {
			Iterator iter = operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getTipoDoc().getBusinessPK().equals(tipodoc) && operador.getNroDoc().equals(nrodoc)) {
					return operador;
				}
			}
		}
		return null;
	}

	/**
	 * Buscar un operador por numero de documento
	 * 
	 * @param numeroDocumento
	 * @return
	 */
	public Operador findOperador(String numeroDocumento) {

		// Matches the document number alone, so operators with the same number but different
		// document types are not told apart.
		if (operadores != null) {
			Iterator iter = operadores.iterator();

			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getNroDoc().equals(numeroDocumento)) {
					return operador;
				}
			}
		}
		return null;
	}

	/**
	 * Buscar un operador por tipo, numero y provincia emisora del documento
	 * 
	 * @param tDoc
	 * @param nDoc
	 * @param eDoc
	 * @return
	 */
	public Operador findOperador(final String tDoc, final String nDoc, final String eDoc) {

		// Adds the issuing province to the match. Unlike the one-argument overload, operadores is
		// not null-checked here, and each operator's type, number and province must be non-null.
		return (Operador) CollectionUtils.find(operadores, new Predicate() {
			public boolean evaluate(Object object) {
				Operador operador = (Operador) object;
				if (operador.getTipoDoc().getBusinessPK().equals(tDoc) && operador.getNroDoc().equals(nDoc)
						&& operador.getProvinciaEmisora().getBusinessPK().equals(eDoc)) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Obtiene una lista con los operadores no firmantes activos del adherente
	 * 
	 * @return ArrayList de mapas (tipo_documento;numero_documento;nombre;apellido;limite_[moneda])
	 */
	public List obtainOperadoresNoFirmantes() {
		// Returns null when operadores is null, but an empty list when no operator qualifies.
		ArrayList result = null;
		if (this.operadores != null) {
			result = new ArrayList();
			Iterator iter = this.operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				Map h = CollectionFactory.createMap();
				// Only operators that are not signatories and have a null active date are listed.
				// Each becomes a map with document and name data plus one limite_ entry per daily
				// amount limit, keyed by the currency's business key.
				if (!operador.getIsSignatory() && operador.getActive() == null) {
					h.put("tipo_documento", operador.getTipoDoc().getBusinessPK());
					h.put("numero_documento", operador.getNroDoc());
					h.put("nombre", operador.getName());
					h.put("apellido", operador.getLastName());
					Set limites = operador.getDailyAmountLimits();
					Iterator iterator = limites.iterator();
					while (iterator.hasNext()) {
						Limit limite = (Limit) iterator.next();
						// A formatting failure is printed and that currency's entry is left out,
						// while the operator's map is still added.
						try {
							h.put("limite_" + limite.getCurrency().getBusinessPK(), NumberFormaterCBK.format(limite
									.getAmount()));
						} catch (NumberFormaterCBKException e) {
							e.printStackTrace();
						}
					}
					result.add(h);
				}
			}
		}
		return result;
	}

	/**
	 * Devuelve una lista con los operadores firmantes activos del adherente
	 * 
	 * @return ArrayList
	 */
	public List obtainOperadoresFirmantes() {
		// Same null and active rules as obtainOperadoresNoFirmantes, but the list holds the
		// Operador objects themselves rather than maps.
		ArrayList result = null;
		if (this.operadores != null) {
			result = new ArrayList();
			Iterator iter = this.operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getIsSignatory() && operador.getActive() == null) {
					result.add(operador);
				}
			}
		}
		return result;
	}

	public Set getTargets() {
		return targets;
	}

	public void setTargets(Set targets) {
		this.targets = targets;
	}

	/**
	 * Es el tipo/nro de documento del target.
	 * 
	 * @param target
	 */
	public void addTarget(NonLocalId target) {
		if (this.targets == null) {
			this.targets = CollectionFactory.createSet();
		}
		this.targets.add(target);
	}

	/**
	 * Le pone fecha bja a todas las cuentas
	 */
	public void expireAccounts() {
		// Each account gets its own Calendar reading, so stamps within one call can differ by the
		// time the loop takes. A non-null active date is what the account filters above treat as
		// removed.
		if (accounts != null) {
			Iterator iter = accounts.iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();
				cuenta.setActive(Calendar.getInstance().getTime());
			}
		}
	}

	/**
	 * Pone fecha de baja a todos los operadores
	 */
	public void disableOperators() {
		// Same stamping as expireAccounts, applied to operators; afterwards obtainActiveOperators
		// and both signatory lists exclude all of them.
		if (operadores != null) {
			Iterator iter = operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				operador.setActive(Calendar.getInstance().getTime());
			}
		}
	}

	/**
	 * Obtiene los operadores activos para este adherente.
	 */
	public Set obtainActiveOperators() {
		// This is a copy of the collection. iter.remove() below takes inactive operators out of
		// the copy only, so getOperadores() still holds them after the call.
		Set operadores = this.getOperadores() == null ? null : new HashSet(this.getOperadores());
		// A null source collection yields null, not an empty set.
		if (operadores != null) {
			Iterator iter = operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getActive() != null) {
					iter.remove();
				}
			}
		}
		return operadores;
	}

	public Province getProvDoc() {
		return provDoc;
	}

	public void setProvDoc(Province province) {
		provDoc = province;
	}

	public void setSegment(String segment) {
		this.segment = segment;
	}

	public String getChannel() {
		return channel;
	}

	public String getSegment() {
		return segment;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * METODO DEL MOCK
	 */
	public Date getLastLoginDate() {
		// Returns the time of the call, not a stored date; fechaUltimoIngreso and the BM dates are
		// kept in separate fields.
		return Calendar.getInstance().getTime();
	}

	public Set getCertificates() {
		return certificates;
	}

	public void setCertificates(Set certificates) {
		this.certificates = certificates;
	}

	public void addCertificate(Certificate certificate) {
		if (this.certificates == null) {
			this.certificates = CollectionFactory.createSet();
		}
		this.certificates.add(certificate);
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	public boolean esCuentaExclusiva(Account cuenta, Long idComponent) {
		// Builds the suffix _<idComponent>_<account number>_<type>. With component 12, number 4501
		// and type 1 this gives _12_4501_1, and any wizard item whose key ends with it counts. The
		// leading underscore keeps a key for component 112 from matching. idComponent must be
		// non-null.
		String claveBuscada = "_" + idComponent.toString() + "_" + cuenta.getNumeroCuenta() + "_" + cuenta.getType();
		if (getWizardItems() != null) {
			Iterator iter = getWizardItems().iterator();
			while (iter.hasNext()) {
				WizardExclusiveAccount wizardExclusiveAccount = (WizardExclusiveAccount) iter.next();
				if (wizardExclusiveAccount.getKey().endsWith(claveBuscada)) {
					return true;
				}
			}
		}
		return false;
	}

	public Set getWizardItems() {
		return wizardItems;
	}

	public void setWizardItems(Set wizardItems) {
		this.wizardItems = wizardItems;
	}

	public String getGanancias() {
		return ganancias;
	}

	public void setGanancias(String ganancias) {
		this.ganancias = ganancias;
	}

	/**
	 * Genera el SET con los operadores ACTIVOS con PERFIL indicado que son
	 * FIRMANTES
	 * 
	 * @param idPerfil
	 * @return
	 */
	public Set getActiveOperatorsWithProfile(Long idPerfil) {
		// operadores must be non-null; an operator qualifies only if its active date is null,
		// containsProfile accepts the id and esFirmante is true.
		Set result = CollectionFactory.createSet();
		Iterator iter = this.operadores.iterator();
		while (iter.hasNext()) {
			Operador operador = (Operador) iter.next();
			if (operador.getActive() == null && operador.containsProfile(idPerfil) && operador.esFirmante()) {
				result.add(operador);
			}
		}

		return result;
	}

	/**
	 * Deshabilita las cuentas para los operadores de este adherente.
	 */
	public void disableOperatorsAccounts() {
		// Delegates to each operator's diableOperatorAccounts; nothing happens for a null or empty
		// set.
		if (operadores != null && !operadores.isEmpty()) {
			Iterator iter = operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				operador.diableOperatorAccounts();
			}
		}
	}

	/**
	 * Buscar un operador por id
	 * 
	 * @param id
	 * @return
	 */
	public Operador searchOperador(Long id) {

		if (operadores != null) {
			Iterator iter = operadores.iterator();

			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				// Operators without an id are skipped, and a null argument matches nothing.
				if (operador.getId() != null && operador.getId().equals(id)) {
					return operador;
				}
			}
		}
		return null;
	}

	/**
	 * checks if the given account is contained in thirdPartyComexAccounts
	 * collection regardless of the "alias" field value
	 * 
	 * @param thirdPartyComexAccount
	 * @return
	 */
	public boolean containsThirdPartyComexAccounts(ThirdPartyComexAccount thirdPartyComexAccount) {
		// Only entries with a null fechaBaja count, so an equal entry that has a fechaBaja is
		// ignored; equality is whatever ThirdPartyComexAccount.equals defines. The argument must
		// be non-null.
		if (thirdPartyComexAccounts == null) {
			return false;
		}

		Iterator iter = thirdPartyComexAccounts.iterator();
		while (iter.hasNext()) {
			ThirdPartyComexAccount currentThirdPartyComexAccount = (ThirdPartyComexAccount) iter.next();
			if (thirdPartyComexAccount.equals(currentThirdPartyComexAccount)
					&& currentThirdPartyComexAccount.getFechaBaja() == null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * CHECKS: 1) CBU/TT - 2) DATOS DE IDENTIFICACION DE CUENTA/TT
	 * @param thirdPartyAccount
	 * @return
	 */
	public boolean containsThirdPartyAccounts(ThirdPartyAccount thirdPartyAccount) {

		// Each stored account is tested two ways, and either match is enough: by CBU, or by
		// account type, bank, branch and number. Both tests also require equal transfer types.
		if (thirdPartyAccounts != null) {
			Iterator iter = thirdPartyAccounts.iterator();

			while (iter.hasNext()) {

				// PASO 1 - PONER VALORES POR DEFECTO
				ThirdPartyAccount currentThirdPartyAccount = (ThirdPartyAccount) iter.next();

				boolean cbu = false;
				boolean nroCuenta = false;

				// PASO 2 - EVALUACION DE CBU
				if (currentThirdPartyAccount.getCbu() != null && !currentThirdPartyAccount.getCbu().trim().equals("")
						&& currentThirdPartyAccount.getFechaBaja() == null) {

					// Only stored entries with a non-blank CBU and no fechaBaja are compared. The
					// blank test trims the stored CBU, but the comparison itself is exact, so a
					// candidate CBU with surrounding spaces does not match.
					cbu = (currentThirdPartyAccount.getCbu().equals(thirdPartyAccount.getCbu()) && currentThirdPartyAccount
							.getTransferType().equals(thirdPartyAccount.getTransferType()));
				}

				// PASO 3 - EVALUACION DE DATOS DE IDENTIFICACION
				if (currentThirdPartyAccount.getAccountType() != null
						&& currentThirdPartyAccount.getAccountType().equals(thirdPartyAccount.getAccountType())
						&& currentThirdPartyAccount.getFechaBaja() == null
						&& currentThirdPartyAccount.getNumber() != null
						&& !currentThirdPartyAccount.getNumber().trim().equals("")) {

					// Requires the stored entry to have an equal account type, no fechaBaja and a
					// non-blank number; then bank, branch, number and transfer type must all be
					// equal. A candidate with the same CBU but a different number still matches
					// through the CBU test.
					nroCuenta = (currentThirdPartyAccount.getBanck().equals(thirdPartyAccount.getBanck())
							&& currentThirdPartyAccount.getSucursal().equals(thirdPartyAccount.getSucursal())
							&& currentThirdPartyAccount.getNumber().equals(thirdPartyAccount.getNumber()) && currentThirdPartyAccount
							.getTransferType().equals(thirdPartyAccount.getTransferType()));
				}

				// PASO 4 - DEVOLVER SI HAY ALGUN MATCH
				if (cbu || nroCuenta) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isEmpresa() {
		// A missing adherent type gives false, and the constant is the receiver of equals, so a
		// null business key also gives false; isIndividuo and isEmpleado follow the same pattern.
		return (getAdherentType() != null && PKConstants.TIPO_ADHERENTE_EMPRESA.equals(getAdherentType()
				.getBusinessPK()));
	}

	public boolean isIndividuo() {
		return (getAdherentType() != null && PKConstants.TIPO_ADHERENTE_INDIVIDUO.equals(getAdherentType()
				.getBusinessPK()));
	}

	public boolean isEmpleado() {
		return (getAdherentType() != null && PKConstants.TIPO_ADHERENTE_EMPLEADO.equals(getAdherentType()
				.getBusinessPK()));
	}

	public Long getIdPersonaT24() {
		return idPersonaT24;
	}

	public void setIdPersonaT24(Long idPersonaT24) {
		this.idPersonaT24 = idPersonaT24;
	}

	public Date getFechaPrimerIngresoBM() {
		return fechaPrimerIngresoBM;
	}

	public void setFechaPrimerIngresoBM(Date fechaPrimerIngresoBM) {
		this.fechaPrimerIngresoBM = fechaPrimerIngresoBM;
	}

	public Date getFechaUltimoIngresoBM() {
		return fechaUltimoIngresoBM;
	}

	public void setFechaUltimoIngresoBM(Date fechaUltimoIngresoBM) {
		this.fechaUltimoIngresoBM = fechaUltimoIngresoBM;
	}

	public Set<Account> getTarjetas() {
		Set<Account> tarjetas = new HashSet<Account>();

		// Returns every card-type account, including those with an active date set or not linked;
		// accounts must be non-null.
		for (Account cuenta : (Set<Account>) accounts) {

			if (cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL)) {
				tarjetas.add(cuenta);
			}

		}

		return tarjetas;
	}

	public EmpresaCelular getCelularEmpresa() {
		return celularEmpresa;
	}

	public void setCelularEmpresa(EmpresaCelular celularEmpresa) {
		this.celularEmpresa = celularEmpresa;
	}

	public String getCelularCodArea() {
		return celularCodArea;
	}

	public void setCelularCodArea(String celularCodArea) {
		this.celularCodArea = celularCodArea;
	}

	public String getCelularNumero() {
		return celularNumero;  
	}

	public void setCelularNumero(String celularNumero) {
		this.celularNumero = celularNumero;
	}
	
	public ClaveBup getClaveBup(){
		// Builds a new key on each call from the document-type key, document number and
		// issuing-province key, wrapping both keys in Numeric; tipoDoc and provDoc must be
		// non-null.
		ClaveBup claveBup = new ClaveBup(new Numeric(this.getTipoDoc().getBusinessPK()), this.getNroDoc(), new Numeric(this.getProvDoc().getBusinessPK()));
		return claveBup;
	}
	
	public String getClaveBupText(){
		// Creates a new ClaveBup on each call and returns its text form.
		return this.getClaveBup().getText();
		
	}


}
