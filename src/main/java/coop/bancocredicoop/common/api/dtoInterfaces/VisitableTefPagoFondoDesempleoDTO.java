/*
 * Declares the data of an unemployment-fund contribution payment TEF that is also a
 * DataTransferObject. It holds the target account number in raw and formatted form with a short
 * description, the beneficiary and the account type key. It also holds the amount, host order
 * number, document type, number and issuer, address, postal code, city, province, contribution
 * month and year, and an IERIC number.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPagoFondoDesempleoDTO extends VisitableTefDTO, DataTransferObject {
	
    /**
     * Devuelve el pais, sucursal, dc y numero de cta 
     */
    public String getTargetAccountNumber();

    /**
     * Devuelve el numero de cuenta con formato
    */
    public String getTargetAccountNumberWithFormat();
    /**
     * The formatted number has a setter here, but no setter for getTargetAccountNumber is declared
     * in this interface, so implementers supply that value by other means.
     */
    public void setTargetAccountNumberWithFormat(String targetAccountNumber);

    public String getTargetBeneficiary();
    public void setTargetBeneficiary(String targetBeneficiary);
    
    public String getTargetAccountTypeBusinesPK();
    public void setTargetAccountTypeBusinesPK(String tipoFondo);

    /**
     * Devuelve el amount que se envía al host
    */
    public Double getAmount();
    public void setAmount(Double amount);

    public String getHostOrderNumber();
    public void setHostOrderNumber(String nroOrden);

    public String getDocType();
    public void setDocType(String docType);

    public String getDocNumber();
    public void setDocNumber(String docNumber);

    public String getDocEmiter();    
    public void setDocEmiter(String docEmiter);

    public String getAddress();
    public void setAddress(String address);

    public String getPostalCode();
    public void setPostalCode(String postalCode);

    public String getLocalidad();
    public void setLocalidad(String localidad);

    public String getProvincia();
    public void setProvincia(String provincia);
    
    /**
     * Contribution month and year are separate Long values, and nothing in the contract bounds the
     * month to 1 through 12.
     */
    public Long getMesAporte();
    public void setMesAporte(Long mesAporte);
    
    public Long getAnioAporte();
    public void setAnioAporte(Long anioAporte);
    
    public String getNroIERIC();
    public void setNroIERIC(String ieric);

    public void setTargetAccountShortDescription(String shortDescription);
    public String getTargetAccountShortDescription();
}
