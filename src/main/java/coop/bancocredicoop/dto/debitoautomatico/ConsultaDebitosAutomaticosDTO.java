/*
 * Holds seven independent String fields, each behind a plain getter and setter, with a public
 * no-argument constructor so bean tools can create an instance by reflection and fill it field by
 * field. Nothing is validated, trimmed or derived: every field starts as null, and whatever a
 * setter receives, null or empty included, is returned unchanged.
 */
package coop.bancocredicoop.dto.debitoautomatico;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaDebitosAutomaticosDTO implements DataTransferObject {

	/**
	 * Takes effect only when the type is serializable through its interface; changing it makes
	 * instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -4025536335719959548L;

	private String codRubro;
    private String codEmpresa;
    private String denominacionEmpresa;
    private String concepto;
    private String conceptoCompuesto;
    private String prestacion;
    private String sigla;
    
    public ConsultaDebitosAutomaticosDTO() {
        super();
    }
 
    public String getCodRubro() {
        return codRubro;
    }
    public void setCodRubro(String codRubro) {
        this.codRubro = codRubro;
    }
    public String getCodEmpresa() {
        return codEmpresa;
    }
    public void setCodEmpresa(String codEmpresa) {
        this.codEmpresa = codEmpresa;
    }
    public String getConcepto() {
        return concepto;
    }
    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public void setPrestacion(String prestacion) {
		this.prestacion = prestacion;
	}

	public String getPrestacion() {
		return prestacion;
	}

	public void setDenominacionEmpresa(String denominacionEmpresa) {
		this.denominacionEmpresa = denominacionEmpresa;
	}

	public String getDenominacionEmpresa() {
		return denominacionEmpresa;
	}

	public void setConceptoCompuesto(String conceptoCompuesto) {
		this.conceptoCompuesto = conceptoCompuesto;
	}

	public String getConceptoCompuesto() {
		return conceptoCompuesto;
	}
    
}
