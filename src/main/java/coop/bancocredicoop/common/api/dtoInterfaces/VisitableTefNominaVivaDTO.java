/*
 * Holds one payroll-roster operation as a visitable TEF also usable as a DataTransferObject. It
 * covers the agreement and its branch, the company account number, and the staff type and
 * bulk-operation type, each with a description. It also holds a person's surname, first name,
 * landline, mobile and email, a record count and a BPM instance id.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefNominaVivaDTO extends VisitableTefDTO, DataTransferObject {
	public String getIdConvenio();
	public void setIdConvenio(String idConvenio);

	public String getFilialConvenio();
	public void setFilialConvenio(String filialConvenio);

	public String getCuentaEmpresaNumero();
	public void setCuentaEmpresaNumero(String cuentaEmpresaNumero);

	/**
	 * Staff type and bulk-operation type each have a code accessor and a separate description
	 * accessor. No method in the contract derives one from the other.
	 */
	public String getTipoPersonal();
	public String getTipoPersonalDescripcion();
	public void setTipoPersonal(String tipoPersonal);
	public void setTipoPersonalDescripcion(String descripcion);

	public String getTipoOperacionMasiva();
	public String getTipoOperacionMasivaDescripcion();
	public void setTipoOperacionMasiva(String tipoOperacionMasiva);
	public void setTipoOperacionMasivaDescripcion(String descripcion);

	public String getApellido();
	public void setApellido(String apellido);

	public String getNombre();
	public void setNombre(String nombre);

	public String getAreaTelefonoLinea();
	public void setAreaTelefonoLinea(String areaTelefonoLinea);

	public String getNumeroTelefonoLinea();
	public void setNumeroTelefonoLinea(String numeroTelefonoLinea);

	public String getAreaTelefonoCelular();
	public void setAreaTelefonoCelular(String areaTelefonoCelular);

	public String getNumeroTelefonoCelular();
	public void setNumeroTelefonoCelular(String numeroTelefonoCelular);

	public String getCorreoElectronico();
	public void setCorreoElectronico(String correoElectronico);

	/**
	 * The record count is a Long, so null rather than zero stands for an unset count.
	 */
	public Long getCantidadRegistros();
	public void setCantidadRegistros(Long cantidadRegistros);

    public void setIdInstanciaBPM(String idInstanciaBPM);
    public String getIdInstanciaBPM();
}
