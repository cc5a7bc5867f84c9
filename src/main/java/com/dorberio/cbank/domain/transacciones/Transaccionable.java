/*
 * Declares the read-only accessors a transaction type must expose. All of them return strings
 * except the destination accounts, which come back as a raw Vector whose element type callers must
 * cast.
 */
package com.dorberio.cbank.domain.transacciones;

import java.util.Vector;

public interface Transaccionable 
{

    public String getDetalleOperacion();

    public String getTipoOperacion();
    
    public String getConfeccion();
    
    public String getConfirmacion();
    
    public String getEsquema();
    
    public String getActivacion();
    
    public String getCertificado();
    
    public String getLimite();
    
    public String getDisponible();
    
    public String getComision();
    
    public String getCuentaOrigen();
    
    public Vector getCuentasDestino();

}
