/*
 * Plain mutable holder behind the Establecimiento getters, with a public setter for each of its
 * nine String fields. Every field starts null and only changes through its setter, so callers fill
 * it field by field. print builds a multi-line text dump of every field, and toString returns that
 * same text.
 */
package com.dorberio.cbank.domain.tarjeta.establecimiento;

public class EstablecimientoImpl implements Establecimiento {

    private String codigo;
    private String codigoPostal;
    private String cuit;
    private String domicilio;
    private String localidad;
    private String nombre;
    private String provincia;
    private String rubro;
    private String telefono;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getRubro() {
        return rubro;
    }

    public void setRubro(String rubro) {
        this.rubro = rubro;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    /**
     * Builds an indented, line-per-field dump. The text opens with a newline, then a header
     * indented by two tabs, then each field indented by three tabs. String concatenation writes
     * any unset field as the word null.
     */
    public String print() {

        StringBuffer stringBuffer = new StringBuffer();
        // The leading newline puts the block on its own lines when it is appended after other log
        // text.
        stringBuffer.append("\n");
        stringBuffer.append("\t\t EstablecimientoImpl: \n");
        stringBuffer.append("\t\t\t codigo=" + this.codigo + "\n");
        stringBuffer.append("\t\t\t codigoPostal=" + this.codigoPostal + "\n");
        stringBuffer.append("\t\t\t cuit=" + this.cuit + "\n");
        stringBuffer.append("\t\t\t domicilio=" + this.domicilio + "\n");
        stringBuffer.append("\t\t\t localidad=" + this.localidad + "\n");
        stringBuffer.append("\t\t\t nombre=" + this.nombre + "\n");
        stringBuffer.append("\t\t\t provincia=" + provincia + "\n");
        stringBuffer.append("\t\t\t rubro=" + this.rubro + "\n");
        // Only the final field has no trailing newline, so codigo "12" and telefono "555" produce
        // lines ending "codigo=12\n" and "telefono=555".
        stringBuffer.append("\t\t\t telefono=" + this.telefono);

        return stringBuffer.toString();

    }

    /**
     * Delegates to print, so anything that logs or concatenates this object gets the full field
     * dump.
     */
    public String toString() {

        return print();
    }

}
