/*
 * Mutable bean implementing Store: nine string fields set and read through plain accessors, with
 * codigo and nombre starting as empty strings and the rest as null. print lays them out as
 * tab-indented name=value lines, and toString delegates to it, so a Movement's rendering shows the
 * store's fields one tab deeper than its own.
 */
package com.dorberio.cbank.domain.creditCard.store;

public class StoreImpl implements Store
{
    /**
     * Starts as an empty string rather than null, so getCodigo returns "" before any setCodigo
     * call; calling setCodigo(null) later still stores null.
     */
    private String codigo ="";
    private String codigoPostal;
    private String cuit;
    private String domicilio;
    private String localidad;
    /**
     * Like codigo, starts empty, so an unset nombre reads as "" instead of null.
     */
    private String nombre ="";
    private String provincia;
    private String rubro;
    private String telefono;

    public String getCodigo(){return codigo;}
    public void setCodigo(String codigo)
    {
            this.codigo = codigo;
    }

    public String getCodigoPostal(){return codigoPostal;}
    public void setCodigoPostal(String codigoPostal)
    {
            this.codigoPostal = codigoPostal;
    }

    public String getCuit(){return cuit;}
    public void setCuit(String cuit)
    {
            this.cuit = cuit;
    }
    
    public String getDomicilio(){return domicilio;}
    public void setDomicilio(String domicilio)
    {
            this.domicilio = domicilio;
    }
    
    public String getLocalidad(){return localidad;}
    public void setLocalidad(String localidad)
    {
            this.localidad = localidad;
    }
    
    public String getNombre(){return nombre;}
    public void setNombre(String nombre)
    {
            this.nombre = nombre;
    }

    public String getProvincia(){return provincia;}
    public void setProvincia(String provincia)
    {
            this.provincia = provincia;
    }
    
    public String getRubro(){return rubro;}
    public void setRubro(String rubro)
    {
            this.rubro = rubro;
    }
    
    public String getTelefono(){return telefono;}
    public void setTelefono(String telefono)
    {
            this.telefono = telefono;
    }

    /**
     * Builds a multi-line dump that begins with a newline. Fields still null print as the text
     * null, and the last line has no trailing newline.
     */
    public String print()
    {
        StringBuffer stringBuffer = new StringBuffer();
        
        stringBuffer.append("\n");
        stringBuffer.append("\t\t StoreImpl: \n");
        stringBuffer.append("\t\t\t codigo=" + this.codigo + "\n");
        stringBuffer.append("\t\t\t codigoPostal=" + this.codigoPostal + "\n");
        stringBuffer.append("\t\t\t cuit=" + this.cuit + "\n");
        stringBuffer.append("\t\t\t domicilio=" + this.domicilio + "\n");
        stringBuffer.append("\t\t\t localidad=" + this.localidad + "\n");
        stringBuffer.append("\t\t\t nombre=" + this.nombre + "\n");
        stringBuffer.append("\t\t\t provincia=" + this.provincia + "\n");
        stringBuffer.append("\t\t\t rubro=" + this.rubro + "\n");
        stringBuffer.append("\t\t\t telefono=" + this.telefono);

        return stringBuffer.toString();	
    }

    /**
     * Same text as print.
     */
    public String toString()
    {
        return print();
    }

}
