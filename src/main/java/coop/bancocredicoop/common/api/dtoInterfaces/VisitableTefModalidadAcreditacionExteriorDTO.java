/*
 * Holds the settings for crediting funds arriving from abroad, as a visitable TEF also usable as a
 * DataTransferObject. These are the source account, the Crecer account ids for funds and for
 * charges, and the crediting mode with its description. They also include the export and
 * special-operation concept ids and codes, a charges account, and a last-modification date.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public interface VisitableTefModalidadAcreditacionExteriorDTO extends VisitableTefDTO, DataTransferObject {

	public String getSourceAccountNumber();
	public void setSourceAccountNumber(String number);
	
	public String getIdCtaCrecer();
	public void setIdCtaCrecer(String number);
	
	/**
	 * The crediting mode is an Integer code whose label comes from getDescripcionAcredFdos. Every
	 * other id and code in this contract is a String.
	 */
	public Integer getAcreditacionFondosExterior();
	public void setAcreditacionFondosExterior(Integer number);

	public String getDescripcionAcredFdos();
	public void setDescripcionAcredFdos(String number);
	
	public Date getFechaUltimaModificacion();
	public void setFechaUltimaModificacion(Date dt);
	
	public String getIdConceptoExportacion();
	public void setIdConceptoExportacion(String idConceptoExportacion);
	
	public String getIdConceptoOpEspeciales();
	public void setIdConceptoOpEspeciales(String idConceptoOpEspeciales);
	
	public String getIdCtaCrecerGastos();
	public void setIdCtaCrecerGastos(String idCtaCrecerGastos);
	
	public String getCodigoConceptoOpEspeciales();
	public void setCodigoConceptoOpEspeciales(String codigoConceptoOpEspeciales);
	
	public String getCodigoConceptoExportacion();
	public void setCodigoConceptoExportacion(String codigoConceptoExportacion);
	
	public String getCuentaGastos();
	public void setCuentaGastos(String cuentaGastos);
}
