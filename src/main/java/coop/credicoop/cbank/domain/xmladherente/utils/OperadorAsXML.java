/*
 * Builds a flat snapshot of an Operador: scalar fields are copied, reference data is reduced to
 * business keys, and each associated set (daily limits, function assignments, profiles,
 * components) becomes a SortableList of the matching wrapper class. The constructor does not build
 * account links. updateOperatorAccounts must be called afterwards with the owning AdherenteAsXML,
 * and it also points each CuentaOperadorAsXML back at this operator. Until then cuentasOperador is
 * null, while the other lists are non-null, though possibly empty. Ordering uses the id when both
 * sides have one, and otherwise the numeric value of the document number.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class OperadorAsXML extends IdentificableTags {

	private String nombre;
	private String apellido;
	private String tipoDocumentoBPK; //business key
	private String numeroDocumento;
	private SortableList limites;
	private Boolean esFirmante;
	private EstadoOperadorAsXML status;
	private SortableList cuentasOperador;
	private Boolean esAdministrador;
	private SortableList funcionesOperador;
	private String provinciaEmisoraBPK; //business key
	private SortableList perfilEnOperador;
	private Date activo;
	private SortableList componentesOperador;
	private Date fechaCreacion;
	private Date fechaUltCambioClave;
	private Boolean isSecure;

	public OperadorAsXML(Operador oper, AdherenteAsXML adherente) {
		super(oper.getId());
		this.nombre = oper.getName();
		this.apellido = oper.getLastName();
		// The document type and the issuing province are kept only as business keys, each null
		// when the Operador has none.
		this.tipoDocumentoBPK = oper.getTipoDoc()!=null?oper.getTipoDoc().getBusinessPK():null;
		this.numeroDocumento = oper.getNroDoc();
		generateLimites(oper.getDailyAmountLimits());
		this.esFirmante = oper.getIsSignatory();
		// A missing status stays null rather than becoming an empty EstadoOperadorAsXML.
		this.status = oper.getStatus()!=null?new EstadoOperadorAsXML(oper.getStatus()):null;
		// esAdministrador is always null after construction; only setEsAdministrador gives it a
		// value.
		this.esAdministrador = null;
		generateFunciones(oper.getFunctionsOperator());
		this.provinciaEmisoraBPK = oper.getProvinciaEmisora()!=null?oper.getProvinciaEmisora().getBusinessPK():null;
		generatePerfilesEnOperador(oper.getPerfilesEnOperador());
		this.activo = oper.getActive();
		generateComponentesOperador(oper.getComponents());
		this.fechaCreacion = oper.getCreationDate();
		this.fechaUltCambioClave = oper.getFechaUltCambioClave();
		this.isSecure = oper.getIsSecure();
	}

	/**
	 * Rebuilds the profile list from scratch: an empty set leaves an empty list, and null entries
	 * are skipped.
	 */
	private void generatePerfilesEnOperador(Set perfiles) {
		this.perfilEnOperador = new SortableList();
		if (!CollectionUtils.isEmpty(perfiles)){
			Iterator it = perfiles.iterator();
			while (it.hasNext()){
				PerfilEnOperador perfil = (PerfilEnOperador) it.next();
				if (perfil != null){
					this.perfilEnOperador.add(new PerfilEnOperadorAsXML(perfil));
				}
			}
		}
		
	}

	/**
	 * Every element is wrapped here, with no null filter like the one the other builders apply.
	 */
	private void generateComponentesOperador(Set compsOper) {
		this.componentesOperador = new SortableList();
		if (!CollectionUtils.isEmpty(compsOper)) {
			Iterator iter = compsOper.iterator();
			while (iter.hasNext()) {
				ComponentOperator componenteOperador = (ComponentOperator) iter.next();
				this.componentesOperador.add(new ComponenteOperadorAsXML(componenteOperador));
			}
		}
	}

	private void generateFunciones(Set functionsOperator) {
		this.funcionesOperador = new SortableList();
		if (!CollectionUtils.isEmpty(functionsOperator)){
			Iterator it = functionsOperator.iterator();
			while (it.hasNext()){
				FunctionOperator func = (FunctionOperator) it.next();
				if (func != null){
					this.funcionesOperador.add(new FuncionOperadorAsXML(func));
				}
			}
		}
		
	}

	/**
	 * Must be called after construction to fill cuentasOperador. Each call replaces the whole
	 * list, so accounts no longer on the Operador drop out of the snapshot.
	 */
	public void updateOperatorAccounts(Operador oper, AdherenteAsXML adherente) {
		generateCuentasOperador(oper.getOperatorAccounts(),adherente);
	}

	
	private void generateCuentasOperador(Set operatorAccounts, AdherenteAsXML adherente) {
		this.cuentasOperador = new SortableList();
		if (!CollectionUtils.isEmpty(operatorAccounts)){
			Iterator it = operatorAccounts.iterator();
			while (it.hasNext()){
				OperatorAccounts opAccount = (OperatorAccounts) it.next();
				if (opAccount != null){
					this.cuentasOperador.add(new CuentaOperadorAsXML(opAccount,adherente));
				}
			}
		}
		// A second pass links each finished account wrapper back to this operator; the cast holds
		// because only CuentaOperadorAsXML instances are added above.
		Iterator it = this.cuentasOperador.iterator();
		while (it.hasNext()) {
			CuentaOperadorAsXML ctaOp = (CuentaOperadorAsXML) it.next();
			ctaOp.setOperador(this);
		}
	}

	/**
	 * Daily amount limits become LimiteAsXML entries, with null elements skipped, so each entry
	 * orders by id or else by amount, type and currency.
	 */
	private void generateLimites(Set dailyAmountLimits) {
		this.limites = new SortableList();
		if (!CollectionUtils.isEmpty(dailyAmountLimits)){
			Iterator it = dailyAmountLimits.iterator();
			while (it.hasNext()){
				Limit limit = (Limit) it.next();
				if (limit != null){
					this.limites.add(new LimiteAsXML(limit));
				}
			}
		}
	}
	
	public String getApellido() {
		return apellido;
	}
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}
	public SortableList getCuentasOperador() {
		return cuentasOperador;
	}
	public void setCuentasOperador(SortableList cuentasOperador) {
		this.cuentasOperador = cuentasOperador;
	}
	public Boolean getEsAdministrador() {
		return esAdministrador;
	}
	public void setEsAdministrador(Boolean esAdministrador) {
		this.esAdministrador = esAdministrador;
	}
	public Boolean getEsFirmante() {
		return esFirmante;
	}
	public void setEsFirmante(Boolean esFirmante) {
		this.esFirmante = esFirmante;
	}
	public SortableList getLimites() {
		return limites;
	}
	public void setLimites(SortableList limites) {
		this.limites = limites;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
	public String getTipoDocumentoBPK() {
		return tipoDocumentoBPK;
	}
	public void setTipoDocumentoBPK(String tipoDocumentoBPK) {
		this.tipoDocumentoBPK = tipoDocumentoBPK;
	}

	public SortableList getFuncionesOperador() {
		return funcionesOperador;
	}
	
	public void setFuncionesOperador(SortableList funciones) {
		this.funcionesOperador = funciones;
	}
	
	/**
	 * Document numbers compare as numbers, not text, so "1000" against "200" returns 1 where a
	 * String comparison would return a negative value.
	 */
	public int compareTo(Object obj) {
		if (id != null && ((IdentificableTags)obj).getId() != null )
			return super.compareTo(obj);
		else {
			// Document numbers are read in base 10, so a number such as "010" reads as 10;
			// a null or non-numeric document number throws.
			if (Long.valueOf(numeroDocumento)>Long.valueOf(((OperadorAsXML)obj).getNumeroDocumento()))
				return 1;
			else if (Long.valueOf(numeroDocumento).longValue() == Long.valueOf(((OperadorAsXML)obj).getNumeroDocumento()).longValue())
				return 0;
			else
				return -1;
		}
	}
	
	public SortableList getPerfilEnOperador() {
		return perfilEnOperador;
	}
	
	public void setPerfilEnOperador(SortableList perfilEnOperador) {
		this.perfilEnOperador = perfilEnOperador;
	}
	
	public EstadoOperadorAsXML getStatus() {
		return status;
	}
	
	public void setStatus(EstadoOperadorAsXML status) {
		this.status = status;
	}
	
	public Date getActivo() {
		return activo;
	}
	
	public void setActivo(Date activo) {
		this.activo = activo;
	}

	public SortableList getComponentesOperador() {
		return componentesOperador;
	}

	public void setComponentesOperador(SortableList componentesOperador) {
		this.componentesOperador = componentesOperador;
	}

	public String getProvinciaEmisoraBPK() {
		return provinciaEmisoraBPK;
	}

	public void setProvinciaEmisoraBPK(String provinciaEmisoraBPK) {
		this.provinciaEmisoraBPK = provinciaEmisoraBPK;
	}

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public Date getFechaUltCambioClave() {
		return fechaUltCambioClave;
	}

	public void setFechaUltCambioClave(Date fechaUltCambioClave) {
		this.fechaUltCambioClave = fechaUltCambioClave;
	}

	public Boolean getIsSecure() {
		return isSecure;
	}

	public void setIsSecure(Boolean isSecure) {
		this.isSecure = isSecure;
	}
	
}
