/*
 * Holds the data of one TEF payment as a mutable bean: shipment and tariff header values, amounts,
 * currency, intermediary bank, destination bank and account, DJAI details and proforma
 * attachments. Every setter stores its argument as given, with no checks or conversion. Beyond the
 * TefDTO base, the class adds two behaviours. accept passes the object to a TefVisitor, and
 * because the visit overload is chosen at compile time from the static type of this, visitors
 * receive this exact class. audit copies most fields into a fresh map for logging and renames two
 * keys; it reads the fields as they are at the moment of the call, so a call made before the
 * setters run records nulls.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoAnticipadoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;
import java.util.Map;

/**
 * Inherits the rest of its state from TefDTO. Every field added here starts as null until its
 * setter runs, including amount and the two boxed Booleans.
 */
public class TefPagoAnticipadoDTO extends TefDTO implements VisitableTefPagoAnticipadoDTO{

    /*Unique Identifier: DTO Serialization class Version number */
    private static final long serialVersionUID = -7062288259076697890L;


// Datos de la Cabecera
	private String posicionArancelaria;
	/**
	 * The shipment date is kept as free text; nothing in this class parses it or checks its
	 * format.
	 */
	private String fechaEmbarque;
	private String externalServiceOperationName;


	/**
	 * This is a boxed Double, so it stays null until setAmount is called, and audit then records
	 * null. It is separate from montoMonedaOrigen, which holds an amount as text, and nothing here
	 * keeps the two in step.
	 */
	private Double  amount;
    private String  montoMonedaOrigen;
    /**
     * Kept as text like montoMonedaOrigen; this class does no arithmetic on either value.
     */
    private String  gastosCorresponsal;
    
    /**
     * The array is kept by reference. Edits that the caller or a reader makes to its elements show
     * up here, and audit logs this same array object.
     */
    private String[]  extensionProforma;

	/**
	 * Numero de la orden de pago.
	 * */
	private String numOrdenPago;

	private String divisaLiquid;
	private String corredorDivisa;

	/**
	 * These currency fields are logged by audit under the keys codMoneda and divisaDescription
	 * rather than their field names, so anyone searching the logs must look for those keys.
	 */
	private String codDivisa;
	private String divisaDescr;

	/**
	 * Intermediary bank values. From this class's point of view each is optional, since nothing
	 * checks that any are set or that they agree with each other.
	 */
	private String swiftBancoIntermed;
	private String abaBancoIntermed;
	private String sucCuentaIntermed;
	private String paisIdBancoIntermed;
	private String ciudBancoIntermed;
	private String numCuentaIntermed;

	private String nombreBancoIntermed;
	private String paisDescBancoIntermed;
	/**
	 * The destination bank and account values are spread over the groups below, and audit puts
	 * them into its map in this same declaration order.
	 */
	private String nombreBancoDestino;

	private String nombreCuentaDestino;
	private String paisIdCuentaDestino;
	private String blzBancoDestino;
	private String paisDescBancoDestino;
	private String ciudCuentaDestino;

	private String paisDescCuentaDestino;
	private String domicCuentaDestino;
	private String paisIdBancoDestino;
	private String numCuentaDestino;
	private String sortBancoDestino;

	private String swiftBancoDestino;
	private String abiCabBancoDestino;
	private String ciudBancoDestino;
	private String domicBancoDestino;
	private String abaBancoDestino;

	/**
	 * Declared here but set through setNroDape near the end of the class. audit adds it right
	 * after posicionArancelaria, among its last three keys.
	 */
	private String nroDape;
	private String beneficiario;

	/**
	 * Because this is a boxed Boolean, it can be null as well as true or false. No code here ties
	 * it to the exception code and text below or to djais.
	 */
	private Boolean acompaniaDJAI;
	private String codExcepcionNoDJAI;
	private String especificarExcepcionNoDJAI;

	/**
	 * A raw Collection with no element type, so callers must cast what they read from it. The
	 * setter keeps the caller's collection rather than a copy, and the same holds for
	 * archivosProforma.
	 */
	private Collection djais;
	/**
	 * A boxed Boolean, so like acompaniaDJAI it is null while unset.
	 */
	private Boolean regimenCourrier;

	//archivos del comprobante del voucher
	private Collection archivosProforma;

	// GETTERS AND SETTERS

	public String getPosicionArancelaria() {
		return this.posicionArancelaria;
	}
	public void setPosicionArancelaria(String posicionArancelaria) {
		this.posicionArancelaria = posicionArancelaria;
	}

	public String getFechaEmbarque() {
		return this.fechaEmbarque;
	}
	public void setFechaEmbarque(String fechaEmbarque) {
		this.fechaEmbarque = fechaEmbarque;
	}

	public String getExternalServiceOperationName() {
		return this.externalServiceOperationName;
	}
	public void setExternalServiceOperationName(String externalServiceOperationName) {
		this.externalServiceOperationName = externalServiceOperationName;
	}



    public Double getAmount() {
        return amount;
    }


    public void setAmount(Double amount) {
        this.amount = amount;
    }


    public String getMontoMonedaOrigen() {
        return montoMonedaOrigen;
    }


    public void setMontoMonedaOrigen(String montoMonedaOrigen) {
        this.montoMonedaOrigen = montoMonedaOrigen;
    }


    public String getGastosCorresponsal() {
        return gastosCorresponsal;
    }


    public void setGastosCorresponsal(String gastosCorresponsal) {
        this.gastosCorresponsal = gastosCorresponsal;
    }


    /**
     * Returns the stored array itself, so writes into it change this DTO's state.
     */
    public String[] getExtensionProforma() {
        return extensionProforma;
    }


    /**
     * Stores the caller's array reference without copying it.
     */
    public void setExtensionProforma(String[] extensionProforma) {
        this.extensionProforma = extensionProforma;
    }


    public String getNumOrdenPago() {
        return numOrdenPago;
    }


    public void setNumOrdenPago(String numOrdenPago) {
        this.numOrdenPago = numOrdenPago;
    }


    public String getDivisaLiquid() {
        return divisaLiquid;
    }

    
    public void setDivisaLiquid(String divisaLiquid) {
        this.divisaLiquid = divisaLiquid;
    }

    

    public String getCorredorDivisa() {
        return corredorDivisa;
    }

    
    public void setCorredorDivisa(String corredorDivisa) {
        this.corredorDivisa = corredorDivisa;
    }

    

    public String getSwiftBancoIntermed() {
        return swiftBancoIntermed;
    }

    
    public void setSwiftBancoIntermed(String swiftBancoIntermed) {
        this.swiftBancoIntermed = swiftBancoIntermed;
    }

    

    public String getAbaBancoIntermed() {
        return abaBancoIntermed;
    }

    
    public void setAbaBancoIntermed(String abaBancoIntermed) {
        this.abaBancoIntermed = abaBancoIntermed;
    }

    

    public String getSucCuentaIntermed() {
        return sucCuentaIntermed;
    }

    
    public void setSucCuentaIntermed(String sucCuentaIntermed) {
        this.sucCuentaIntermed = sucCuentaIntermed;
    }

    

    public String getPaisIdBancoIntermed() {
        return paisIdBancoIntermed;
    }

    
    public void setPaisIdBancoIntermed(String paisIdBancoIntermed) {
        this.paisIdBancoIntermed = paisIdBancoIntermed;
    }

    

    public String getCiudBancoIntermed() {
        return ciudBancoIntermed;
    }

    
    public void setCiudBancoIntermed(String ciudBancoIntermed) {
        this.ciudBancoIntermed = ciudBancoIntermed;
    }

    

    public String getNumCuentaIntermed() {
        return numCuentaIntermed;
    }

    
    public void setNumCuentaIntermed(String numCuentaIntermed) {
        this.numCuentaIntermed = numCuentaIntermed;
    }

    

    public String getNombreBancoIntermed() {
        return nombreBancoIntermed;
    }

    
    public void setNombreBancoIntermed(String nombreBancoIntermed) {
        this.nombreBancoIntermed = nombreBancoIntermed;
    }

    

    public String getPaisDescBancoIntermed() {
        return paisDescBancoIntermed;
    }

    
    public void setPaisDescBancoIntermed(String paisDescBancoIntermed) {
        this.paisDescBancoIntermed = paisDescBancoIntermed;
    }

    

    public String getNombreBancoDestino() {
        return nombreBancoDestino;
    }

    
    public void setNombreBancoDestino(String nombreBancoDestino) {
        this.nombreBancoDestino = nombreBancoDestino;
    }

    

    public String getNombreCuentaDestino() {
        return nombreCuentaDestino;
    }

    
    public void setNombreCuentaDestino(String nombreCuentaDestino) {
        this.nombreCuentaDestino = nombreCuentaDestino;
    }

    

    public String getPaisIdCuentaDestino() {
        return paisIdCuentaDestino;
    }

    
    public void setPaisIdCuentaDestino(String paisIdCuentaDestino) {
        this.paisIdCuentaDestino = paisIdCuentaDestino;
    }

    

    public String getBlzBancoDestino() {
        return blzBancoDestino;
    }

    
    public void setBlzBancoDestino(String blzBancoDestino) {
        this.blzBancoDestino = blzBancoDestino;
    }

    

    public String getPaisDescBancoDestino() {
        return paisDescBancoDestino;
    }

    
    public void setPaisDescBancoDestino(String paisDescBancoDestino) {
        this.paisDescBancoDestino = paisDescBancoDestino;
    }

    

    public String getCiudCuentaDestino() {
        return ciudCuentaDestino;
    }

    
    public void setCiudCuentaDestino(String ciudCuentaDestino) {
        this.ciudCuentaDestino = ciudCuentaDestino;
    }

    

    public String getPaisDescCuentaDestino() {
        return paisDescCuentaDestino;
    }

    
    public void setPaisDescCuentaDestino(String paisDescCuentaDestino) {
        this.paisDescCuentaDestino = paisDescCuentaDestino;
    }

    

    public String getDomicCuentaDestino() {
        return domicCuentaDestino;
    }

    
    public void setDomicCuentaDestino(String domicCuentaDestino) {
        this.domicCuentaDestino = domicCuentaDestino;
    }

    

    public String getPaisIdBancoDestino() {
        return paisIdBancoDestino;
    }

    
    public void setPaisIdBancoDestino(String paisIdBancoDestino) {
        this.paisIdBancoDestino = paisIdBancoDestino;
    }

    

    public String getNumCuentaDestino() {
        return numCuentaDestino;
    }

    
    public void setNumCuentaDestino(String numCuentaDestino) {
        this.numCuentaDestino = numCuentaDestino;
    }

    

    public String getSortBancoDestino() {
        return sortBancoDestino;
    }

    
    public void setSortBancoDestino(String sortBancoDestino) {
        this.sortBancoDestino = sortBancoDestino;
    }

    

    public String getSwiftBancoDestino() {
        return swiftBancoDestino;
    }

    
    public void setSwiftBancoDestino(String swiftBancoDestino) {
        this.swiftBancoDestino = swiftBancoDestino;
    }

    

    public String getAbiCabBancoDestino() {
        return abiCabBancoDestino;
    }

    
    public void setAbiCabBancoDestino(String abiCabBancoDestino) {
        this.abiCabBancoDestino = abiCabBancoDestino;
    }

    

    public String getCiudBancoDestino() {
        return ciudBancoDestino;
    }

    
    public void setCiudBancoDestino(String ciudBancoDestino) {
        this.ciudBancoDestino = ciudBancoDestino;
    }

    

    public String getDomicBancoDestino() {
        return domicBancoDestino;
    }

    
    public void setDomicBancoDestino(String domicBancoDestino) {
        this.domicBancoDestino = domicBancoDestino;
    }

    

    public String getAbaBancoDestino() {
        return abaBancoDestino;
    }

    
    public void setAbaBancoDestino(String abaBancoDestino) {
        this.abaBancoDestino = abaBancoDestino;
    }

    /**
     * @return the codDivisa
     */
    public String getCodDivisa() {
        return codDivisa;
    }


    /**
     * @param codDivisa the codDivisa to set
     */
    public void setCodDivisa(String codDivisa) {
        this.codDivisa = codDivisa;
    }


    /**
     * @return the divisaDescr
     */
    public String getDivisaDescr() {
        return divisaDescr;
    }


    /**
     * @param divisaDescr the divisaDescr to set
     */
    public void setDivisaDescr(String divisaDescr) {
        this.divisaDescr = divisaDescr;
    }


    public String getCodExcepcionNoDJAI() {
        return codExcepcionNoDJAI;
    }

    
    public void setCodExcepcionNoDJAI(String codExcepcionNoDJAI) {
        this.codExcepcionNoDJAI = codExcepcionNoDJAI;
    }

    
    public String getEspecificarExcepcionNoDJAI() {
        return especificarExcepcionNoDJAI;
    }

    
    public void setEspecificarExcepcionNoDJAI(String especificarExcepcionNoDJAI) {
        this.especificarExcepcionNoDJAI = especificarExcepcionNoDJAI;
    }

	/**
	 * Returns the stored collection itself. Changes made through it alter this DTO and what a
	 * later audit call records.
	 */
	public Collection getDjais() {
		return djais;
	}

	public void setDjais(Collection djais) {
		this.djais = djais;
	}


	public Boolean getAcompaniaDJAI() {
		return acompaniaDJAI;
	}

	public void setAcompaniaDJAI(Boolean acompaniaDJAI) {
		this.acompaniaDJAI = acompaniaDJAI;
	}

    /**
     * @param archivosProforma the archivosProforma to set
     */
    public void setArchivosProforma(Collection archivosProforma) {
        // Keeps the caller's collection as is. This field is not among the keys that audit writes.
        this.archivosProforma = archivosProforma;
    }


    
    /**
     * @return the archivosProforma
     */
    public Collection getArchivosProforma() {
        return archivosProforma;
    }


	public Boolean getRegimenCourrier() {
		return regimenCourrier;
	}

	public void setRegimenCourrier(Boolean regimenCourrier) {
		this.regimenCourrier = regimenCourrier;
	}


	// visitor
	public void accept( TefVisitor v ) { v.visit( this ); }

	// audit
	public Map audit()
	{
		// A new map is built on each call, so its contents reflect the fields at this moment. The
		// values are the field references themselves, nulls included.
		Map logMap = CollectionFactory.createMap();
		logMap.put("fechaEmbarque",fechaEmbarque);
		logMap.put("externalServiceOperationName",externalServiceOperationName);
		logMap.put("amount",amount);
		logMap.put("montoMonedaOrigen",montoMonedaOrigen);
		logMap.put("gastosCorresponsal",gastosCorresponsal);
		// Puts in the array object rather than a copy of its elements, so later writes into the
		// array also show in the logged map.
		logMap.put("extensionProforma",extensionProforma);
		logMap.put("numOrdenPago",numOrdenPago);
		logMap.put("divisaLiquid",divisaLiquid);
		logMap.put("corredorDivisa",corredorDivisa);
		// The key differs from the field name here: codDivisa is logged as codMoneda.
		logMap.put("codMoneda",codDivisa);
		// In the same way, divisaDescr is logged under divisaDescription.
		logMap.put("divisaDescription",divisaDescr);
		logMap.put("swiftBancoIntermed",swiftBancoIntermed);
		logMap.put("abaBancoIntermed",abaBancoIntermed);
		logMap.put("sucCuentaIntermed",sucCuentaIntermed);
		logMap.put("paisIdBancoIntermed",paisIdBancoIntermed);
		logMap.put("ciudBancoIntermed",ciudBancoIntermed);
		logMap.put("numCuentaIntermed",numCuentaIntermed);

		logMap.put("nombreBancoIntermed",nombreBancoIntermed);
		logMap.put("paisDescBancoIntermed",paisDescBancoIntermed);
		logMap.put("nombreBancoDestino",nombreBancoDestino);

		logMap.put("nombreCuentaDestino",nombreCuentaDestino);
		logMap.put("paisIdCuentaDestino",paisIdCuentaDestino);
		logMap.put("blzBancoDestino",blzBancoDestino);
		logMap.put("paisDescBancoDestino",paisDescBancoDestino);
		logMap.put("ciudCuentaDestino",ciudCuentaDestino);

		logMap.put("paisDescCuentaDestino",paisDescCuentaDestino);
		logMap.put("domicCuentaDestino",domicCuentaDestino);
		logMap.put("paisIdBancoDestino",paisIdBancoDestino);
		logMap.put("numCuentaDestino",numCuentaDestino);
		logMap.put("sortBancoDestino",sortBancoDestino);

		logMap.put("swiftBancoDestino",swiftBancoDestino);
		logMap.put("abiCabBancoDestino",abiCabBancoDestino);
		logMap.put("ciudBancoDestino",ciudBancoDestino);
		logMap.put("domicBancoDestino",domicBancoDestino);
		logMap.put("abaBancoDestino",abaBancoDestino);
		// The two boxed Booleans are logged as they are, so a flag that was never set appears as
		// null rather than false.
		logMap.put("acompaniaDJAI",acompaniaDJAI);
		logMap.put("regimenCourrier", regimenCourrier);
		logMap.put("codExcepcionNoDJAI",codExcepcionNoDJAI);
		logMap.put("especificarExcepcionNoDJAI",especificarExcepcionNoDJAI);
		// The djais collection goes in by reference. A logger that reads the map later sees the
		// collection's contents at that later time, not as they were at this call.
		logMap.put("djais",djais);

		// These last three keys come from fields declared outside the groups above, so their place
		// here does not follow declaration order.
		logMap.put("posicionArancelaria",posicionArancelaria);
		logMap.put("nroDape",nroDape);
		logMap.put("beneficiario",beneficiario);

		// The caller owns the returned map; this object keeps no reference to it.
		return logMap;
	}

	public String getNroDape() {
		return nroDape;
	}

	/**
	 * The parameter name differs from the field name, so the assignment needs no this qualifier.
	 */
	public void setNroDape(String numeroDape) {
		nroDape = numeroDape;
	}

	public String getBeneficiario() {
		return beneficiario;
	}

	public void setBeneficiario(String beneficiario) {
		this.beneficiario = beneficiario;
	}


}
