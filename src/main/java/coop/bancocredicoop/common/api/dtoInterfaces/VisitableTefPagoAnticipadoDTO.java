package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

/**
 * Advance payment abroad; most bank and account fields are free strings.
 */
public interface VisitableTefPagoAnticipadoDTO extends VisitableTefDTO,
		DataTransferObject {
	public String getPosicionArancelaria();

	public void setPosicionArancelaria(String posicionArancelaria);

	public String getFechaEmbarque();

	public void setFechaEmbarque(String fechaEmbarque);

	public String getExternalServiceOperationName();

	public void setExternalServiceOperationName(String oper);

	/**
	 * Amount is a Double, while the amount in the source currency is a String.
	 */
	public Double getAmount();

	public void setAmount(Double d);

	public String getMontoMonedaOrigen();

	public void setMontoMonedaOrigen(String d);

	public String getGastosCorresponsal();

	public void setGastosCorresponsal(String g);

	/**
	 * Proforma extensions come as an array, which may be null or empty.
	 */
	public String[] getExtensionProforma();

	public void setExtensionProforma(String[] extensionProforma);

	public String getNumOrdenPago();

	public void setNumOrdenPago(String numOrdenPago);

	public String getDivisaLiquid();

	public void setDivisaLiquid(String divisaLiquid);

	public String getCorredorDivisa();

	public void setCorredorDivisa(String corredorDivisa);

	// . Nro. SWIFT Del Banco Intermediario
	// . Nro. ABA Del Banco Intermediario
	// - Sucursal Cuenta Del Benef. INTERMEDIARIO
	// . Nro Del País Del Banco Intermediario
	// - Ciudad Del Banco Del Benef. INTERMEDIARIO
	// - Nro. Cuenta Del Benef. Bcio Intermediario
	// - Nombre Del Banco Del Beneficiario
	// - País Descripción Del Banco Del Benef.

	public String getSwiftBancoIntermed();

	/**
	 * Intermediary bank fields, in the order of the list above.
	 */
	public void setSwiftBancoIntermed(String swiftBancoIntermed);

	public String getAbaBancoIntermed();

	public void setAbaBancoIntermed(String abaBancoIntermed);

	public String getSucCuentaIntermed();

	public void setSucCuentaIntermed(String sucCuentaIntermed);

	public String getPaisIdBancoIntermed();

	public void setPaisIdBancoIntermed(String paisIdBancoIntermed);

	public String getCiudBancoIntermed();

	public void setCiudBancoIntermed(String ciudBancoIntermed);

	public String getNumCuentaIntermed();

	public void setNumCuentaIntermed(String numCuentaIntermed);

	public String getNombreBancoIntermed();

	public void setNombreBancoIntermed(String nombreBancoIntermed);

	public String getPaisDescBancoIntermed();

	public void setPaisDescBancoIntermed(String paisDescBancoIntermed);

	// . Nombre Del Banco Destino
	// . Nombre Del Beneficiario
	// . Nro. De ID Del País Destino
	// . BLZ Del Banco Destino
	// - País Descripción Bco. Destino
	// - Ciudad De La Cuenta Destino
	// - País Destino
	// - Domicilio Cuenta Del Beneficiario
	// . Nro. ID Del País Banco Destino
	// . Nro. Cuenta Bancaria En U.S.A.
	// - Sort Banco Destino
	// - Swift Banco Destino
	// - Abi Cab Banco Destino
	// - Ciudad Banco Destino
	// - Domicilio Banco Destino
	// - ABA Banco Destino
	public String getNombreBancoDestino();

	/**
	 * Target bank and account fields; the getter order does not match the list above.
	 */
	public void setNombreBancoDestino(String nombreBancoDestino);

	public String getNombreCuentaDestino();

	public void setNombreCuentaDestino(String nombreCuentaDestino);

	public String getPaisIdCuentaDestino();

	public void setPaisIdCuentaDestino(String paisIdCuentaDestino);

	public String getBlzBancoDestino();

	public void setBlzBancoDestino(String blzBancoDestino);

	public String getPaisDescBancoDestino();

	public void setPaisDescBancoDestino(String paisDescBancoDestino);

	public String getCiudCuentaDestino();

	public void setCiudCuentaDestino(String ciudCuentaDestino);

	public String getPaisDescCuentaDestino();

	public void setPaisDescCuentaDestino(String paisDescCuentaDestino);

	public String getDomicCuentaDestino();

	public void setDomicCuentaDestino(String domicCuentaDestino);

	public String getPaisIdBancoDestino();

	public void setPaisIdBancoDestino(String paisIdBancoDestino);

	public String getNumCuentaDestino();

	public void setNumCuentaDestino(String numCuentaDestino);

	public String getSortBancoDestino();

	public void setSortBancoDestino(String sortBancoDestino);

	public String getSwiftBancoDestino();

	public void setSwiftBancoDestino(String swiftBancoDestino);

	public String getAbiCabBancoDestino();

	public void setAbiCabBancoDestino(String abiCabBancoDestino);

	public String getCiudBancoDestino();

	public void setCiudBancoDestino(String ciudBancoDestino);

	public String getDomicBancoDestino();

	public void setDomicBancoDestino(String domicBancoDestino);

	public String getAbaBancoDestino();

	public void setAbaBancoDestino(String abaBancoDestino);

	/**
	 * Currency code and its description are separate strings.
	 */
	public String getCodDivisa();

	public void setCodDivisa(String codDivisa);

	public String getDivisaDescr();

	public void setDivisaDescr(String divisaDescr);

	// campos para DJAIs
	public String getCodExcepcionNoDJAI();

	/**
	 * Exception code and its free text explanation are used when no DJAI is attached.
	 */
	public void setCodExcepcionNoDJAI(String codExcepcionNoDJAI);

	public String getEspecificarExcepcionNoDJAI();

	public void setEspecificarExcepcionNoDJAI(String especificarExcepcionNoDJAI);

	/**
	 * Raw Collection with no element type, so callers must cast each element.
	 */
	public Collection getDjais();

	public void setDjais(Collection djais);

	/**
	 * Boxed Boolean flags may be null as well as true or false.
	 */
	public Boolean getAcompaniaDJAI();

	public void setAcompaniaDJAI(Boolean acompaniaDJAI);

	public Boolean getRegimenCourrier();

	public void setRegimenCourrier(Boolean regimenCourrier);
	
	/**
	 * Repeated from VisitableTefDTO; the visitor decides what to do with this DTO.
	 */
	@Override
	public void accept(TefVisitor visitor);
	
	public String getNroDape();
	 public void setNroDape(String nroDape);
	 public String getBeneficiario();
	 /**
	  * The parameter is named investorAlias, but the value is stored as the beneficiary.
	  */
	 public void setBeneficiario(String investorAlias);
}
