/*
 * Holds a transfer to another bank: beneficiary, amount, e-mail, concept text, code and note,
 * target CBU, host order number and a CUIT type and number. accept hands the object to the
 * TefVisitor overload for this type. audit logs all ten fields in a new map, some under renamed
 * keys. Unlike the online variant, this class does store the CUIT data.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransfOtherBanksDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefTransfOtherBanksDTO extends TefDTO implements VisitableTefTransfOtherBanksDTO {

	private static final long serialVersionUID = 3864014269347398226L;
	
	private String targetBeneficiary;		
	private Double transferAmount;
	private String mail;
	private String transferConcept;
	private String transferConceptCode;
	private String transferConceptObservation;
	private String targetAccountCbu;
	private String hostOrderNumber;
	/**
	 * A Short type code paired with the number below; neither is checked here.
	 */
	private Short tipoCUIT;
	/**
	 * Stored as a string, so leading zeros and formatting characters are kept as given.
	 */
	private String cuitCuilCdi;
	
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
		 // Picks the visitor overload for this non-online transfer type.
		 v.visit(this);
	}

	public String getHostOrderNumber() {
		return hostOrderNumber;
	}

	public void setHostOrderNumber(String hostOrderNumber) {
		this.hostOrderNumber = hostOrderNumber;
	}
	/**
	 * Returns what was stored, unlike the online DTO, whose version always returns null.
	 */
	public Short getTipoCUIT() {
        return tipoCUIT;
    }

    public void setTipoCUIT(Short tipoCUIT) {
        this.tipoCUIT = tipoCUIT;
    }

    public String getCuitCuilCdi() {
        return cuitCuilCdi;
    }

    public void setCuitCuilCdi(String cuitCuilCdi) {
        this.cuitCuilCdi = cuitCuilCdi;
    }
	
	/**
	 * Keys differ from field names for three values: transferAmount as "amount", transferConcept
	 * as "observation" and cuitCuilCdi as "cuitCuil".
	 */
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("targetBeneficiary", targetBeneficiary);		
		logMap.put("amount", transferAmount);
		logMap.put("mail", mail);
		logMap.put("observation", transferConcept);
		logMap.put("transferConceptCode", transferConceptCode);
		logMap.put("transferConceptObservation", transferConceptObservation);
		logMap.put("targetAccountCbu", targetAccountCbu);
		// hostOrderNumber is logged here, while the online variant leaves it out of its audit map.
		logMap.put("hostOrderNumber", hostOrderNumber);
		logMap.put("cuitCuil", cuitCuilCdi);
		logMap.put("tipoCUIT", tipoCUIT);
		
		return logMap;
	}	
}
