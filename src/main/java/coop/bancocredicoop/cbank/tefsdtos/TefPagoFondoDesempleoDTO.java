package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoFondoDesempleoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Transfer DTO for an unemployment-fund payment. It carries the destination account, the amount,
 * the host order number, and the employer and contribution-period data.
 */
public class TefPagoFondoDesempleoDTO  extends TefDTO
    implements VisitableTefPagoFondoDesempleoDTO
{

    private static final long serialVersionUID = -9105483153136350353L;

    private String targetAccountNumber;
	
    private String targetAccountBank;
	
    private String targetAccountSucursal;
	
    /**
     * N° de Cuenta Destino con formato
     */
    private String targetAccountNumberWithFormat;
	

    private String targetAccountShortDescription;
	
    /**
     * Beneficiario Destino
     */
	
    private String targetBeneficiary;

	/**
     * Código del Tipo de Cuenta del beneficiario destino
     */
	private String targetAccountTypeBusinesPK;
	
	/**
	 * This is a nullable Double. It is logged as is in audit().
	 */
	private Double amount;
	
	/**
     * Número de orden del host
     */
		
	private String hostOrderNumber;
	
	// Datos del Empleador
	private String docType;
	private String docNumber;
	private String docEmiter;
	private String address;
	private String postalCode;
	private String localidad;
	private String provincia;
	/**
	 * Month and year are separate nullable Longs. Nothing here checks their range, for example
	 * that the month falls between 1 and 12.
	 */
	private Long mesAporte;
	private Long anioAporte;
	private String nroIERIC;

	/**
	 * All fields stay null until they are set.
	 */
	public TefPagoFondoDesempleoDTO() { super(); }
	
    /** 
     * Get the targetAccountNumber.
     * @return The targetAccountNumber (Type: String) 
     */
	public String getTargetAccountNumber()
	{
		return targetAccountNumber;
	}
	
	/** 
     * Set the targetAccountNumber.
     * @param targetAccountNumber The targetAccountNumber to set (Type: String) 
     */
	public void setTargetAccountNumber( String targetAccountNumber )
	{
		this.targetAccountNumber = targetAccountNumber;
	}
	
	public String getTargetAccountBank() {
        return targetAccountBank;
    }

    public void setTargetAccountBank(String targetAccountBank) {
        this.targetAccountBank = targetAccountBank;
    }

    public String getTargetAccountSucursal() {
        return targetAccountSucursal;
    }

    public void setTargetAccountSucursal(String targetAccountSucursal) {
        this.targetAccountSucursal = targetAccountSucursal;
    }

    /** 
     * Get the targetAccountNumberWithFormat.
     * @return The targetAccountNumberWithFormat (Type: String) 
     */
	public String getTargetAccountNumberWithFormat()
	{
		return targetAccountNumberWithFormat;
	}
	
	/** 
     * Set the targetAccountNumberWithFormat.
     * @param targetAccountNumberWithFormat The targetAccountNumberWithFormat to set (Type: String) 
     */
	public void setTargetAccountNumberWithFormat( String targetAccountNumberWithFormat )
	{
		this.targetAccountNumberWithFormat = targetAccountNumberWithFormat;
	}

	/** 
     * Get the targetBeneficiary.
     * @return The targetBeneficiary (Type: String) 
     */
	public String getTargetBeneficiary()
	{
		return targetBeneficiary;
	}

	/** 
     * Set the targetBeneficiary.
     * @param targetBeneficiary The targetBeneficiary to set (Type: String) 
     */
	public void setTargetBeneficiary( String targetBeneficiary )
	{
		this.targetBeneficiary = targetBeneficiary;
	}

    /** 
     * Get the targetAccountTypeBusinesPK.
     * @return The targetAccountTypeBusinesPK (Type: String) 
     */
     public String getTargetAccountTypeBusinesPK()
     {
        return targetAccountTypeBusinesPK;
     }
     

     /** 
     * Set the targetAccountTypeBusinesPK.
     * @param targetAccountTypeBusinesPK The targetAccountTypeBusinesPK to set (Type: String) 
     */
     public void setTargetAccountTypeBusinesPK( String targetAccountTypeBusinesPK )
     {
        this.targetAccountTypeBusinesPK = targetAccountTypeBusinesPK;
     }

    /** 
     * Get the amount.
     * @return The amount (Type: Double) 
     */
    public Double getAmount()
    {
        return amount;
    }

    /** 
     * Set the amount.
     * @param amount The amount to set (Type: Double) 
     */
    public void setAmount( Double amount )
    {
        this.amount = amount;
    }

    /** 
     * Get the hostOrderNumber.
     * @return The hostOrderNumber (Type: String) 
     */
    public String getHostOrderNumber()
    {
        return hostOrderNumber;
    }
    

    /** 
     * Set the hostOrderNumber.
     * @param hostOrderNumber The hostOrderNumber to set (Type: String) 
     */
    public void setHostOrderNumber( String hostOrderNumber )
    {
    	this.hostOrderNumber = hostOrderNumber;
    }

	public String getDocType()
	{
		return docType;
	}
	public void setDocType( String docType )
	{
		this.docType = docType;
	}

	public String getDocNumber()
	{
		return docNumber;
	}
	public void setDocNumber( String docNumber )
	{
		this.docNumber = docNumber;
	}

	public String getDocEmiter()
	{
		return docEmiter;
	}
	public void setDocEmiter( String docEmiter )
	{
		this.docEmiter = docEmiter;
	}

	public String getAddress()
	{
		return address;
	}
	public void setAddress( String address )
	{
		this.address = address;
	}

	public String getPostalCode()
	{
		return postalCode;
	}
	public void setPostalCode( String postalCode )
	{
		this.postalCode = postalCode;
	}

	public String getLocalidad()
	{
		return localidad;
	}
	public void setLocalidad( String localidad )
	{
		this.localidad = localidad;
	}

	public String getProvincia()
	{
		return provincia;
	}
	public void setProvincia( String provincia )
	{
		this.provincia = provincia;
	}

	public Long getMesAporte()
	{
		return mesAporte;
	}
	public void setMesAporte( Long mesAporte )
	{
		this.mesAporte = mesAporte;
	}

	public Long getAnioAporte()
	{
		return anioAporte;
	}
	public void setAnioAporte( Long anioAporte )
	{
		this.anioAporte = anioAporte;
	}

	public String getNroIERIC()
	{
		return nroIERIC;
	}
	public void setNroIERIC( String nroIERIC )
	{
		this.nroIERIC = nroIERIC;
	}


	
	/**
	 * The parameter name differs from the field name. The value is stored in
	 * targetAccountShortDescription.
	 */
	public void setTargetAccountShortDescription(String shortDescription)
	{
		this.targetAccountShortDescription = shortDescription;
	}
	
	public String getTargetAccountShortDescription()
	{
		return targetAccountShortDescription;
	}

	// visitor
	public void accept( TefVisitor v ) { v.visit( this ); }

	// audit
	public Map audit()
	{
                // Builds the audit map. targetAccountNumber, targetAccountBank and
                // targetAccountSucursal are not put in the map, while the formatted account number
                // is.
                Map result = CollectionFactory.createMap();

                result.put( "address" , address);
                result.put( "targetAccountNumberWithFormat" , targetAccountNumberWithFormat);
                result.put( "targetBeneficiary" , targetBeneficiary);
                result.put( "targetAccountShortDescription" , targetAccountShortDescription);
                result.put( "targetAccountTypeBusinesPK" , targetAccountTypeBusinesPK);
                result.put( "amount" , amount);
                result.put( "hostOrderNumber" , hostOrderNumber);
                // Unlike the other fields, the employer fields from here on are added only when
                // their guard is non-null. So when a guard is null, its key is absent from the map
                // rather than mapped to null.
                if (docType != null)
                result.put( "docType" , docType);
                if (docNumber != null)
                result.put( "docNumber" , docNumber);
                // docEmiter is guarded by docNumber, not by its own value. When docNumber is set,
                // docEmiter is put even if it is null, and when docNumber is null it is left out.
                if (docNumber != null)
                result.put( "docEmiter" , docEmiter);
                if (postalCode != null)
                result.put( "postalCode" , postalCode);
                if (localidad != null)
                result.put( "localidad" , localidad);
                if (provincia != null)
                result.put( "provincia" , provincia);
                // The period fields and nroIERIC are always put, including when they are null.
                result.put( "mesAporte" , mesAporte);
                result.put( "anioAporte" , anioAporte);
                result.put( "nroIERIC" , nroIERIC);

                return result;
	}

}
