/*
 * Declares a deferred salary-payment TEF that is also a DataTransferObject: beneficiary, account
 * type code and description, formatted account number, amount, remarks, and the cover-sheet legajo
 * and CUIT.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPagoHaberesDiferidoDTO extends VisitableTefDTO, DataTransferObject {

    @Override
    public Long getTipoTef();    
    @Override
    public void setTipoTef(Long tipoTef);

    public String getBeneficiario();    
    public void setBeneficiario(String beneficiario);
    
    public String getTipoCuenta();
    public void setTipoCuenta(String tipoCuenta);
    
    public String getDescripTipoCuenta();
    public void setDescripTipoCuenta(String tipoCuenta);
    
    public String getNumeroCuentaFormateada();
    public void setNumeroCuentaFormateada(String numeroCuenta);
    
    public Double getMonto();
    public void setMonto(Double monto);
    
    public String getObservaciones();
    public void setObservaciones(String observaciones);
    
    //CARATULA    
	public String  getLegajo();
	public void setLegajo(String legajo);
	
	public String getCuit();
	public void setCuit(String cuit);
	
}
