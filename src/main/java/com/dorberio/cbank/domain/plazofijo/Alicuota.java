package com.dorberio.cbank.domain.plazofijo;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Set;

/**
 * Representa la tupla alicuotas
 */
public class Alicuota implements Persistible {
    /**
     * Technical identifier, kept apart from businessPK, which holds the business key.
     */
    private Long id;

    private String businessPK;
    /**
     * Nullable Double; callers that do arithmetic with it must check for null first to avoid
     * unboxing failures.
     */
    private Double tasa;
    private Double minimo;
    private String formula;

    /**
     * Raw Set with no element type; callers must cast each element themselves.
     */
    private Set impuestos;

    /**
	 * @return businessPK
	 */
    public String getBusinessPK() {
	return this.businessPK;
    }

    /**
   	 * @param businessPK
   	 */
    public void setBusinessPK(String businessPK) {
	this.businessPK = businessPK;
    }

    /**
   	 * @return El id de la tupla
   	 */
    public Long getId() {
	return this.id;
    }

    /**
   	 * @param id
   	 */
    public void setId(Long id) {
	this.id = id;
    }

    /**
   	 * @return Minimo
   	 */
    public Double getMinimo() {
	return this.minimo;
    }

    /**
   	 * @param minimo
   	 */
    public void setMinimo(Double minimo) {
	this.minimo = minimo;
    }

    /**
   	 * @return Tasa
   	 */
    public Double getTasa() {
	return this.tasa;
    }

    /**
   	 * @param tasa
   	 */
    public void setTasa(Double tasa) {
	this.tasa = tasa;
    }

    /**
   	 * @return formula
   	 */
    public String getFormula() {
	return this.formula;
    }

    /**
	 * @param formula
	 */
    public void setFormula(String formula) {
	this.formula = formula;
    }

    /**
   	 * @return impuestos
   	 */
    public Set getImpuestos() {
	return this.impuestos;
    }

    /**
   	 * @param impuestos
   	 */
    public void setImpuestos(Set impuestos) {
	this.impuestos = impuestos;
    }
}
