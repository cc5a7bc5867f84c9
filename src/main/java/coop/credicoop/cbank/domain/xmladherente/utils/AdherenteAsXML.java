/*
 * Snapshot of an Adherente as plain fields and nested AsXML objects, built entirely in the
 * constructor. Related entities are reduced to business keys (province, document type, branch,
 * adherent type) or wrapped. The address, contract and status get their own wrappers. Operators
 * and accounts become SortableLists of OperadorAsXML and CuentaAsXML that receive this object as
 * parent, and targets and wizard items are copied into sets. Once everything is filled, each
 * operator is given its accounts, and the two obtain methods search those lists by document or by
 * account number and type.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.WizardExclusiveAccount;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class AdherenteAsXML extends IdentificableTags {
	private String idMainFrame;
	private String razonSocial;
    private String provinciaBPK;    
	private String tipoDocumentoBPK;
	private String numeroDocumento;
	private DomicilioAsXML domicilio;
	private Long sucursalBPK;
	private Long tipoAdherenteBPK;
	private String mailSeguro;
	private Short limiteCertificados;
	private String segmento;
	private String canalVenta;
	private ContratoAsXML contrato;
	private SortableList cuentas;
	private SortableList operadores;
	/**
	 * Holds the Adherente's NonLocalId objects themselves, not wrappers; null entries are dropped.
	 */
	private Set targets;
	private EstadoAdherenteAsXML status;
	/**
	 * Holds the WizardExclusiveAccount objects themselves, not wrappers; null entries are dropped.
	 */
	private Set wizardExclusiveAccounts; 
	private Date creationDate;
	private Date fechaUltimoIngreso;
	private String cuit;
	private String ganancias;
	private String operacionesHistoricas;

	/**
	 * Constructor
	 */
	public AdherenteAsXML(Adherente adherente) {
		// Dereferences adherente at once, so a null argument throws NullPointerException before
		// any field is set.
		super(adherente.getId());
		this.idMainFrame = adherente.getIdMainframe(); 
		this.razonSocial = adherente.getRazonSocial();
		// Each optional reference is checked for null and maps to a null field instead of failing;
		// the same pattern repeats for the address, branch, adherent type, contract and status.
		this.provinciaBPK = (adherente.getProvDoc() != null ? adherente.getProvDoc().getBusinessPK() : null);
		this.tipoDocumentoBPK = (adherente.getTipoDoc() != null ? adherente.getTipoDoc().getBusinessPK() : null);
		this.numeroDocumento = adherente.getNroDoc();
		this.domicilio = (adherente.getDomicilio() != null ? new DomicilioAsXML(
				adherente.getDomicilio())
				: null);
		this.sucursalBPK = (adherente.getSucursal() != null ? adherente
				.getSucursal().getBusinessPK() : null);
		this.tipoAdherenteBPK = (adherente.getAdherentType() != null ? adherente
				.getAdherentType().getBusinessPK()
				: null);
		this.mailSeguro = adherente.getMail(); 
		this.limiteCertificados = adherente.getMaxCertifiablePcs();
		this.segmento = adherente.getSegment();
		this.canalVenta = adherente.getChannel();
        
		// Operators are wrapped before the accounts exist, so when each OperadorAsXML receives
		// this object its cuentas and contrato are still null; their accounts are linked only by
		// the loop at the end of the constructor.
		createOperadores(adherente.getOperadores());
        
		this.contrato = (adherente.getContract() != null ? new ContratoAsXML(
				adherente.getContract()) : null);
		createCuentas(adherente.getAccounts());
		createTargets(adherente.getTargets());
		this.status = (adherente.getStatus() != null ? new EstadoAdherenteAsXML(
				adherente.getStatus())
				: null);		
		createWizardExlusiveAccounts(adherente.getWizardItems());		
        this.creationDate = adherente.getCreationDate();
        this.fechaUltimoIngreso = adherente.getFechaUltimoIngreso();
        this.cuit = adherente.getCuit();
        this.ganancias = adherente.getGanancias();
        this.operacionesHistoricas = adherente.getOperacionesHistoricas();
        
        // Runs last, once cuentas and every other field are set. For each wrapped operator it
        // looks up the matching Operador in the source by document type key and number, and passes
        // it, with this object, to updateOperatorAccounts.
        for (Iterator it = operadores.iterator(); it.hasNext();) {
			OperadorAsXML opAsXML = (OperadorAsXML) it.next();
			Operador opAux = adherente.obtainOperadorByDocument(opAsXML.getTipoDocumentoBPK(), opAsXML.getNumeroDocumento());
			opAsXML.updateOperatorAccounts(opAux, this);
		}
	}

	/**
	 * Assigns a fresh SortableList before checking the input, so operadores is an empty list, not
	 * null, for any input the isEmpty check rejects. Null entries are skipped, so the final
	 * constructor loop never casts a null.
	 */
	private void createOperadores(Set opers) {
		operadores = new SortableList();
		if (!CollectionUtils.isEmpty(opers)) {
			for (Iterator it = opers.iterator(); it.hasNext();) {
				Operador oper = (Operador) it.next();
				if (oper != null) {
					operadores.add(new OperadorAsXML(oper, this));
				}
			}
		}
	}

	/**
	 * Copies non-null NonLocalId entries into a fresh set; an input the isEmpty check rejects
	 * leaves an empty set. Duplicates collapse according to the set's equality.
	 */
	private void createTargets(Set targs) {
		targets = CollectionFactory.createSet();
		if (!CollectionUtils.isEmpty(targs)) {
			for (Iterator it = targs.iterator(); it.hasNext();) {
                NonLocalId nli = (NonLocalId) it.next();
                if (nli != null) {
                    targets.add(nli);
                }				
			}
		}
	}

	/**
	 * Same copy as createTargets, applied to wizard items, giving an empty set rather than null.
	 */
	private void createWizardExlusiveAccounts(Set wizs) {
		wizardExclusiveAccounts = CollectionFactory.createSet();
		if (!CollectionUtils.isEmpty(wizs)) {
			for (Iterator iter = wizs.iterator(); iter.hasNext();) {
                WizardExclusiveAccount wiz = (WizardExclusiveAccount) iter.next();
                if (wiz != null) {
                    wizardExclusiveAccounts.add(wiz);
                }				
			}
		}
	
	}
    
	/**
	 * Wraps each non-null Account as a CuentaAsXML with this object as parent; it runs after
	 * createOperadores, so accounts are built once the operators already exist.
	 */
	private void createCuentas(Set accounts) {
		cuentas = new SortableList();
		if (!CollectionUtils.isEmpty(accounts)) {
			for (Iterator it = accounts.iterator(); it.hasNext();) {
    			Account account = (Account) it.next();
				if (account != null) {
					cuentas.add(new CuentaAsXML(account, this));
				}
			}
		}
	}
	
	public String getCanalVenta() {
		return canalVenta;
	}

	public void setCanalVenta(String canalVenta) {
		this.canalVenta = canalVenta;
	}

	public ContratoAsXML getContrato() {
		return contrato;
	}

	public void setContrato(ContratoAsXML contrato) {
		this.contrato = contrato;
	}

	public SortableList getCuentas() {
		return cuentas;
	}

	public void setCuentas(SortableList cuentas) {
		this.cuentas = cuentas;
	}

	public DomicilioAsXML getDomicilio() {
		return domicilio;
	}

	public void setDomicilio(DomicilioAsXML domicilio) {
		this.domicilio = domicilio;
	}

	public Short getLimiteCertificados() {
		return limiteCertificados;
	}

	public void setLimiteCertificados(Short limiteCertificados) {
		this.limiteCertificados = limiteCertificados;
	}

	public String getMailSeguro() {
		return mailSeguro;
	}

	public void setMailSeguro(String mailSeguro) {
		this.mailSeguro = mailSeguro;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getSegmento() {
		return segmento;
	}

	public void setSegmento(String segmento) {
		this.segmento = segmento;
	}

	public Long getSucursalBPK() {
		return sucursalBPK;
	}

	public void setSucursalBPK(Long sucursalId) {
		this.sucursalBPK = sucursalId;
	}

	public Long getTipoAdherenteBPK() {
		return tipoAdherenteBPK;
	}

	public void setTipoAdherenteBPK(Long tipoAdherenteId) {
		this.tipoAdherenteBPK = tipoAdherenteId;
	}

	public String getTipoDocumentoBPK() {
		return tipoDocumentoBPK;
	}

	public void setTipoDocumentoBPK(String tipoDocumentoBPK) {
		this.tipoDocumentoBPK = tipoDocumentoBPK;
	}

	public String getIdMainFrame() {
		return idMainFrame;
	}

	public void setIdMainFrame(String idMainFrame) {
		this.idMainFrame = idMainFrame;
	}

	public SortableList getOperadores() {
		return operadores;
	}

	public void setOperadores(SortableList operadores) {
		this.operadores = operadores;
	}

	/**
	 * Linear search that returns the first operator whose document type key and number both equal
	 * the arguments, or null when none matches or operadores is null. Stored operators need a
	 * non-null type key and number, since equals is called on them.
	 */
	public OperadorAsXML obtainOperadorByDocument(String tipoDoc, String nroDoc) {
		if (operadores != null) {
			Iterator iter = operadores.iterator();
			OperadorAsXML operador;
			while (iter.hasNext()) {
				operador = (OperadorAsXML)iter.next(); 
				if (operador.getTipoDocumentoBPK().equals(tipoDoc) && operador.getNumeroDocumento().equals(nroDoc)) {
					return operador;
				}				
			}
		}		
		return null;
	}

	/**
	 * Linear search for the first account whose number and type equal the arguments, returning
	 * null when none does. It requires cuentas to be non-null, as it is after construction, and
	 * each stored account to have a non-null number and type.
	 */
	public CuentaAsXML obtainAccountByNumberAndType(String numero, String type) {
		Iterator iter = this.getCuentas().iterator();
		CuentaAsXML cuenta;
		while (iter.hasNext()) {
			cuenta = (CuentaAsXML)iter.next();
			if (cuenta.getNumeroCuenta().equals(numero) && cuenta.getTipo().equals(type)) {
				return cuenta;
			}
		}
		return null;
	}

	public Set getTargets() {
		return targets;
	}

	public void setTargets(Set targets) {
		this.targets = targets;
	}

	public EstadoAdherenteAsXML getStatus() {
		return status;
	}

	public void setStatus(EstadoAdherenteAsXML status) {
		this.status = status;
	}

	public Set getWizardExclusiveAccounts() {
		return wizardExclusiveAccounts;
	}

	public void setWizardExclusiveAccounts(Set wizardExclusiveAccounts) {
		this.wizardExclusiveAccounts = wizardExclusiveAccounts;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * @return Returns the cuit.
	 */
	public String getCuit() {
		return cuit;
	}

	/**
	 * @param cuit The cuit to set.
	 */
	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	/**
	 * @return Returns the fechaUltimoIngreso.
	 */
	public Date getFechaUltimoIngreso() {
		return fechaUltimoIngreso;
	}

	/**
	 * @param fechaUltimoIngreso The fechaUltimoIngreso to set.
	 */
	public void setFechaUltimoIngreso(Date fechaUltimoIngreso) {
		this.fechaUltimoIngreso = fechaUltimoIngreso;
	}

	/**
	 * @return Returns the ganancias.
	 */
	public String getGanancias() {
		return ganancias;
	}

	/**
	 * @param ganancias The ganancias to set.
	 */
	public void setGanancias(String ganancias) {
		this.ganancias = ganancias;
	}

	/**
	 * @return Returns the operacionesHistoricas.
	 */
	public String getOperacionesHistoricas() {
		return operacionesHistoricas;
	}

	/**
	 * @param operacionesHistoricas The operacionesHistoricas to set.
	 */
	public void setOperacionesHistoricas(String operacionesHistoricas) {
		this.operacionesHistoricas = operacionesHistoricas;
	}

	/**
	 * @return Returns the provinciaBPK.
	 */
	public String getProvinciaBPK() {
		return provinciaBPK;
	}

	/**
	 * @param provinciaBPK The provinciaBPK to set.
	 */
	public void setProvinciaBPK(String provinciaBPK) {
		this.provinciaBPK = provinciaBPK;
	}
}
