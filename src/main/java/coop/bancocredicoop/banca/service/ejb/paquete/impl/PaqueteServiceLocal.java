/*
 * Declares the local operations of the package service. These load a package by id or by code, or
 * the package linked to one, and list packages for an adherent type, optionally excluding the
 * current package or keeping those ranked above it. They also check by code that components and
 * functions exist and belong together, read commissions and components, list adherents, and add
 * new components to an adherent. Several names are overloaded, so callers pick a version by
 * passing a Long id, a String code, a list of ranges or a ComisionDTO.
 */
package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.CommissionSection;

import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.dto.comision.ComisionDTO;

import java.util.List;
import java.util.Set;

public abstract interface PaqueteServiceLocal
{
  public abstract com.dorberio.cbank.domain.component.Package obtenerPaquete(Long idPaquete)
    throws Exception;

  public abstract List obtenerPerfilesOperadores()
    throws ProgramException, Exception;

  public abstract Set obtenerFuncionesOperador(Set componentes)
    throws ProgramException, Exception;

  /**
   * Each supplier calls this once per adherent, passing that adherent's list position and the list
   * size as indice and total, plus its own addPerfil and loggerActivated flags.
   * SpecificAdherentSupplier passes operation code 3, and RangeAdherentSupplier passes code 2.
   */
  public abstract void agregarComponentesAAdherente(String idAdherente, Set idOperadores, List componentesNuevos, int indice, int total, int operacion, boolean addPerfil, boolean loggerActivated)
    throws Exception;

  public abstract List proveerAdherentes(Long idPaquete)
    throws ProgramException, Exception;

  /**
   * RangeAdherentSupplier uses this overload and stores the raw result as a List<String> of
   * adherent ids.
   */
  public abstract List proveerAdherentes(List listaRangosID, Long idPaquete)
    throws ProgramException, Exception;

  public abstract List proveerAdherentes()
    throws ProgramException, Exception;

  public abstract List obtenerListaPaquetesDeMayorPrioridadAlActual(Long idTipoAdherente, Long idPaqueteActual)
    throws Exception;

  public abstract boolean controlarExistenciaComponente(String codigoComponente)
    throws Exception;

  public abstract boolean controlarExistenciaFuncion(String codigoFuncion)
    throws Exception;

  public abstract boolean controlarFuncionPerteneceComponente(String codigoFuncion, String codigoComponente)
    throws Exception;

  public abstract PackageComponent obtenerComponenteEnPaquete(String codigoComponente)
    throws Exception;

  public abstract Function obtenerFuncion(String codigoFuncion)
    throws Exception;

  public abstract com.dorberio.cbank.domain.component.Package obtenerPaquete(String codigoPaquete)
    throws Exception;

  public abstract com.dorberio.cbank.domain.component.Package obtenerPaqueteVinculado(Long idPaquete)
    throws Exception;

  public abstract List obtenerListaPaquetesPorTipoAdherente(Long idTipoAdherente)
    throws ProgramException;

  public abstract List obtenerListaPaquetesPorTipoAdherenteExceptoActual(Long idTipoAdherente, Long idPaqueteActual)
    throws ProgramException;

  public abstract List obtenerComisiones(Long idPaquete)
    throws ProgramException;

  public abstract List obtenerComisionesContrato(Long idContrato)
    throws ProgramException;

  public abstract List<CommissionSection> obtenerComisiones(ComisionDTO comisionDTO)
    throws ProgramException;

  public abstract List obtenerComponentesPorPaquetes(Long idPaquete)
    throws ProgramException;

  public abstract PackageComponent obtenerComponenteEnPaquete(String codigoComponente, String codigoPaquete)
    throws ProgramException;
}
