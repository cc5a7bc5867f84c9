/*
 * Carries the outcome of one processing run: its date, process number, the file that was loaded,
 * and the counts of accepted and rejected records. All values are given to the constructor and can
 * be changed through setters.
 */
package com.dorberio.cbank.domain.cobranzas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ResultadoProcesoDTO implements DataTransferObject {

    private String fecha;
    private Long nroProceso;
    private String archivoIngresado;
    /**
     * The record counts are primitive ints, so they can never be null and default to zero. No
     * check ties accepted plus rejected to any total. The process number, by contrast, is a Long
     * and may be null.
     */
    private int registrosAceptados;
    private int registrosRechazados;

    public ResultadoProcesoDTO (String fecha, Long nroProceso, String archivoIngresado,
      int registrosAceptados, int registrosRechazados) {

      this.fecha = fecha;
      this.nroProceso = nroProceso;
      this.archivoIngresado = archivoIngresado;
      this.registrosAceptados = registrosAceptados;
      this.registrosRechazados = registrosRechazados;
    }

    public String getFecha() {
      return fecha;
    }
    public void setFecha(String fecha) {
      this.fecha = fecha;
    }
    public Long getNroProceso() {
      return nroProceso;
    }
    public void setNroProceso(Long nroProceso) {
      this.nroProceso = nroProceso;
    }
    public String getArchivoIngresado() {
      return archivoIngresado;
    }
    public void setArchivoIngresado(String archivoIngresado) {
      this.archivoIngresado = archivoIngresado;
    }
    public int getRegistrosAceptados() {
      return registrosAceptados;
    }
    public void setRegistrosAceptados(int registrosAceptados) {
      this.registrosAceptados = registrosAceptados;
    }
    public int getRegistrosRechazados() {
      return registrosRechazados;
    }
    public void setRegistrosRechazados(int registrosRechazados) {
      this.registrosRechazados = registrosRechazados;
    }




}
