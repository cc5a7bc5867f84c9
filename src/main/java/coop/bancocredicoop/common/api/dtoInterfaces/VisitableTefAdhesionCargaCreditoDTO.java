package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Declares a visitable DTO that is also a DataTransferObject. It carries a company code and name,
 * a category, an identifier, a card number, notes, a reference and request data. Every property is
 * an independent read-write pair.
 */
public interface VisitableTefAdhesionCargaCreditoDTO extends VisitableTefDTO, DataTransferObject {

	public String getEmpresa();

	public void setEmpresa(String empresa);

	public String getNombreEmpresa();

	public void setNombreEmpresa(String nombreEmpresa);

	public String getRubro();

	public void setRubro(String rubro);

	public String getNroIdentificador();

	public void setNroIdentificador(String nroIdentificador);

	public String getCodImporteCVAL();

	public void setCodImporteCVAL(String codImporteCVAL);

	public String getNumeroTarjetaDebito();

	public void setNumeroTarjetaDebito(String numeroTarjetaDebito);

	public String getAnotacionPersonal();

	public void setAnotacionPersonal(String anotacionPersonal);

	public String getReferenciaLink();

	public void setReferenciaLink(String referenciaLink);

	/**
	 * monto and importeReal are two separate boxed Double amounts. The interface states no
	 * relation between them, and either can be null.
	 */
	public Double getMonto();

	public void setMonto(Double monto);

	/**
	 * The timestamp is a String, so this interface imposes no format or parsing on it.
	 */
	public String getTimeStamp();

	public void setTimeStamp(String timeStamp);

	public String getIdRequerimiento();

	public void setIdRequerimiento(String idRequerimiento);

	public Double getImporteReal();
	
	public void setImporteReal(Double importeReal);
}
