/*
 * Describes one payroll agreement by id, branch and formatted company account number, plus
 * existeEnBanca and cuentaIdBanca. Those two start out unset and are changed only through their
 * setters. The three-argument constructor fills in the agreement data and puts the two in their
 * unset state explicitly.
 */
package coop.bancocredicoop.dto.nominaviva;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class NominaVivaConvenioDTO implements DataTransferObject{
	
	private String idConvenio;
	private String filialConvenio;
	private String cuentaEmpresaNumeroFormateada;
	private String cuentaIdBanca;
	private boolean existeEnBanca;
	
	/**
	 * Java defaults leave every reference null and existeEnBanca false, the same starting point
	 * for those two that the other constructor sets by hand.
	 */
	public NominaVivaConvenioDTO() {
	}
	
	public NominaVivaConvenioDTO(String idConvenio, String filialConvenio, String cuentaEmpresaNumeroFormateada) {
		this.idConvenio = idConvenio;
		this.filialConvenio = filialConvenio;
		this.cuentaEmpresaNumeroFormateada = cuentaEmpresaNumeroFormateada;
		this.cuentaIdBanca = null;
		this.existeEnBanca = false;
	}

	public String getIdConvenio() {
		return idConvenio;
	}
	public void setIdConvenio(String idConvenio) {
		this.idConvenio = idConvenio;
	}
	public String getFilialConvenio() {
		return filialConvenio;
	}
	public void setFilialConvenio(String filialConvenio) {
		this.filialConvenio = filialConvenio;
	}
	public String getCuentaEmpresaNumeroFormateada() {
		return cuentaEmpresaNumeroFormateada;
	}
	public void setCuentaEmpresaNumeroFormateada(String cuentaEmpresaNumeroFormateada) {
		this.cuentaEmpresaNumeroFormateada = cuentaEmpresaNumeroFormateada;
	}
    public boolean isExisteEnBanca() {
        return existeEnBanca;
    }
    public void setExisteEnBanca(boolean existeEnBanca) {
        this.existeEnBanca = existeEnBanca;
    }
    public String getCuentaIdBanca() {
        return cuentaIdBanca;
    }
    public void setCuentaIdBanca(String cuentaIdBanca) {
        this.cuentaIdBanca = cuentaIdBanca;
    }





}
