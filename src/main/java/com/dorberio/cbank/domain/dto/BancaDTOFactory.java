/*
 * Static helpers that build empty DTO instances and copy card-holder data between two objects of
 * the TarjetaTitularTransformable type. transform writes onto its first argument and returns that
 * same object, so the caller's instance is changed in place rather than copied.
 */
package com.dorberio.cbank.domain.dto;

import coop.bancocredicoop.cbank.adherente.empresa.AdherenteEmpresaDTO;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.TarjetaTitularTransformable;

/**
 * Clase responsable de crear las distintas entidades DTO's.
 */
public class BancaDTOFactory {

    /**
     * Crea entidad dto para mapear operaciones.
     * 
     * @return la entidad dto de operaciones.
     */
    public static OperacionDTO createOperacionDTO() {
        // Each call returns a fresh instance, and this factory sets none of its fields.
        OperacionDTO operacion = new OperacionDTO();
        return operacion;
    }
    
    public static TarjetaTitularTransformable transform(TarjetaTitularTransformable adhesionTarjetaDto, 
            TarjetaTitularTransformable tarjetaTitular) {
        
        // Seventeen properties are copied one by one from tarjetaTitular to adhesionTarjetaDto.
        // Each copy overwrites what the target held, even with null. Properties not copied here
        // keep their old values on the target. A null argument throws NullPointerException at this
        // first call.
        adhesionTarjetaDto.setEmisorDoc(tarjetaTitular.getEmisorDoc());
        adhesionTarjetaDto.setFechaSolicitud(tarjetaTitular.getFechaSolicitud());
        adhesionTarjetaDto.setFechaActivacion(tarjetaTitular.getFechaActivacion());
        adhesionTarjetaDto.setId(tarjetaTitular.getId());
        adhesionTarjetaDto.setLimite(tarjetaTitular.getLimite());
        adhesionTarjetaDto.setMarca(tarjetaTitular.getMarca());
        adhesionTarjetaDto.setNroDoc(tarjetaTitular.getNroDoc());
        adhesionTarjetaDto.setTipoDoc(tarjetaTitular.getTipoDoc());
        adhesionTarjetaDto.setCalleDir(tarjetaTitular.getCalleDir());
        adhesionTarjetaDto.setNroDir(tarjetaTitular.getNroDir());
        adhesionTarjetaDto.setPisoDir(tarjetaTitular.getPisoDir());
        adhesionTarjetaDto.setDptoDir(tarjetaTitular.getDptoDir());
        adhesionTarjetaDto.setLocalidad(tarjetaTitular.getLocalidad());
        adhesionTarjetaDto.setProvincia(tarjetaTitular.getProvincia());
        adhesionTarjetaDto.setCp(tarjetaTitular.getCp());
        adhesionTarjetaDto.setUpdateDomicilio(tarjetaTitular.getUpdateDomicilio());
        adhesionTarjetaDto.setTipoTarjeta(tarjetaTitular.getTipoTarjeta());
        
        return adhesionTarjetaDto;
    }

    /**
     * Crea entidad dto para mapear adherente empresa.
     * 
     * @return la entidad dto de adherente empresa.
     */
    public static AdherenteEmpresaDTO createAdherenteEmpresaDTO() {
        // As with createOperacionDTO, each call returns a new instance and leaves it unpopulated.
        AdherenteEmpresaDTO aeDTO = new AdherenteEmpresaDTO();
        return aeDTO;
    }

}
