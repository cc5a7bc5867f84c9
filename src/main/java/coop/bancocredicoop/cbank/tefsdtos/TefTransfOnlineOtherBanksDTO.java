/*
 * Holds an online transfer to another bank: beneficiary, amount, e-mail, concept text, code and
 * note, target CBU, host order number, target account data, status, same-holder flag, name, person
 * type, tax id and alias fields. accept dispatches to the TefVisitor overload for this type. The
 * interface's CUIT accessors are answered with null and ignore their input. audit copies most
 * fields into a new map, renaming a few keys.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransfOnlineOtherBanksDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefTransfOnlineOtherBanksDTO extends TefDTO implements VisitableTefTransfOnlineOtherBanksDTO {
	private static final long serialVersionUID = 1L;
		
	/**
	 * Every field is a string except the amount, so values such as mismoTitular or estado are
	 * stored as given, with no parsing.
	 */
	private String targetBeneficiary;		
	private Double transferAmount;
	private String mail;
	private String transferConcept;
	private String transferConceptCode;
	private String transferConceptObservation;
	private String targetAccountCbu;
	/**
	 * Held here but left out of the audit map, unlike the non-online transfer DTO.
	 */
	private String hostOrderNumber;
	private String tipoCuentaDestino;
	/**
	 * Two destination account fields are kept side by side; this class treats both as opaque
	 * strings.
	 */
	private String cuentaDestinoPBF;
	private String cuentaDestino;
	private String estado;
	private String mismoTitular;
	private String denominacion;
	private String tipoPersona;
	private String idTributario;
	/**
	 * alias and aliasID are reachable only through their accessors; audit does not log them.
	 */
	private String alias;
	private String aliasID;	
	
	public String getTargetBeneficiary() {
	    return targetBeneficiary;
	}

	public void setTargetBeneficiary(String targetBeneficiary) {
	    this.targetBeneficiary = targetBeneficiary;
	}

	public Double getTransferAmount() {
	    return transferAmount;
	}

	public void setTransferAmount(Double transferAmount) {
	    this.transferAmount = transferAmount;
	}

	public String getMail() {
	    return mail;
	}

	public void setMail(String mail) {
	    this.mail = mail;
	}

	public String getTransferConcept() {
	    return transferConcept;
	}

	public void setTransferConcept(String transferConcept) {
	    this.transferConcept = transferConcept;
	}

	public String getTransferConceptCode() {
	    return transferConceptCode;
	}

	public void setTransferConceptCode(String transferConceptCode) {
	    this.transferConceptCode = transferConceptCode;
	}

	public String getTransferConceptObservation() {
	    return transferConceptObservation;
	}

	public void setTransferConceptObservation(String transferConceptObservation) {
	    this.transferConceptObservation = transferConceptObservation;
	}

	public String getTargetAccountCbu() {
	    return targetAccountCbu;
	}

	public void setTargetAccountCbu(String targetAccountCbu) {
	    this.targetAccountCbu = targetAccountCbu;
	}
	
	public void accept(TefVisitor v) {
		 // Routes to the visitor overload for the online variant, separate from the one for
		 // TefTransfOtherBanksDTO.
		 v.visit(this);
	}

	public String getHostOrderNumber() {
		return hostOrderNumber;
	}

	public void setHostOrderNumber(String hostOrderNumber) {
		this.hostOrderNumber = hostOrderNumber;
	}

	/**
	 * @return the tipoCuentaDestino
	 */
	public String getTipoCuentaDestino() {
		return tipoCuentaDestino;
	}

	/**
	 * @param tipoCuentaDestino the tipoCuentaDestino to set
	 */
	public void setTipoCuentaDestino(String tipoCuentaDestino) {
		this.tipoCuentaDestino = tipoCuentaDestino;
	}

	/**
	 * @return the cuentaDestinoPBF
	 */
	public String getCuentaDestinoPBF() {
		return cuentaDestinoPBF;
	}

	/**
	 * @param cuentaDestinoPBF the cuentaDestinoPBF to set
	 */
	public void setCuentaDestinoPBF(String cuentaDestinoPBF) {
		this.cuentaDestinoPBF = cuentaDestinoPBF;
	}

	/**
	 * @return the cuentaDestino
	 */
	public String getCuentaDestino() {
		return cuentaDestino;
	}

	/**
	 * @param cuentaDestino the cuentaDestino to set
	 */
	public void setCuentaDestino(String cuentaDestino) {
		this.cuentaDestino = cuentaDestino;
	}

	/**
	 * @return the estado
	 */
	public String getEstado() {
		return estado;
	}

	/**
	 * @param estado the estado to set
	 */
	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * @return the mismoTitular
	 */
	public String getMismoTitular() {
		return mismoTitular;
	}

	/**
	 * @param mismoTitular the mismoTitular to set
	 */
	public void setMismoTitular(String mismoTitular) {
		this.mismoTitular = mismoTitular;
	}

	/**
	 * @return the denominacion
	 */
	public String getDenominacion() {
		return denominacion;
	}

	/**
	 * @param denominacion the denominacion to set
	 */
	public void setDenominacion(String denominacion) {
		this.denominacion = denominacion;
	}

	/**
	 * @return the tipoPersona
	 */
	public String getTipoPersona() {
		return tipoPersona;
	}

	/**
	 * @param tipoPersona the tipoPersona to set
	 */
	public void setTipoPersona(String tipoPersona) {
		this.tipoPersona = tipoPersona;
	}

	/**
	 * @return the idTributario
	 */
	public String getIdTributario() {
		return idTributario;
	}

	/**
	 * @param idTributario the idTributario to set
	 */
	public void setIdTributario(String idTributario) {
		this.idTributario = idTributario;
	}
	
	/**
	 * transferAmount is logged as "amount" and transferConcept as "observation"; hostOrderNumber,
	 * alias and aliasID are not logged.
	 */
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("targetBeneficiary", targetBeneficiary);		
		// Using "amount" keeps the key the same as in TefTransfOtherBanksDTO's audit map, so one
		// reader can handle both.
		logMap.put("amount", transferAmount);
		logMap.put("mail", mail);
		logMap.put("observation", transferConcept);
		logMap.put("transferConceptCode", transferConceptCode);
		logMap.put("transferConceptObservation", transferConceptObservation);
		logMap.put("targetAccountCbu", targetAccountCbu);
		logMap.put("tipoCuentaDestino", tipoCuentaDestino);
		logMap.put("cuentaDestinoPBF", cuentaDestinoPBF);
		logMap.put("cuentaDestino", cuentaDestino);
		logMap.put("estado", estado);
		logMap.put("mismoTitular", mismoTitular);
		logMap.put("denominacion", denominacion);
		logMap.put("tipoPersona", tipoPersona);
		logMap.put("idTributario", idTributario);		
		return logMap;
	}

    // CUIT data is not kept for online transfers
    @Override
    public Short getTipoCUIT() {
        // The class has no field for this, so setTipoCUIT((short) 1) followed by getTipoCUIT()
        // still yields null.
        return null;
    }

    /**
     * Discards its argument; callers get no error, and the value is simply lost.
     */
    @Override
    public void setTipoCUIT(Short tipoCUIT) {
        
    }


    @Override
    public String getCuitCuilCdi() {
        // Always null for the same reason, so code that reads a CUIT off a Visitable transfer must
        // allow null here.
        return null;
    }

    @Override
    public void setCuitCuilCdi(String cuitCuilCdi) {
        
    }

    /**
     * Unlike the CUIT pair, the alias accessors do store their value.
     */
    @Override
    public String getAlias() {
        return this.alias;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;    
        
    }

    @Override
    public String getAliasID() {
        return this.aliasID;
    }

    @Override
    public void setAliasID(String aliasID) {
        this.aliasID = aliasID;
        
    }

    
} //TefTransfOnlineOtherBanksDTO
