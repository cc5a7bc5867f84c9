/*
 * Declares the data for presenting a communication file set as a TEF object: date, type, operator
 * id, period, tipoCUIT and up to eight file names. It extends only VisitableTefDTO, not
 * DataTransferObject.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

public interface VisitableTefPresentacionComunicacionBCRADTO extends VisitableTefDTO {

    public String getFechaPresentacion();

    public void setFechaPresentacion(String fechaPresentacion);

    public String getTipoPresentacion();

    public void setTipoPresentacion(String tipoPresentacion);

    /**
     * idOperador is a boxed Long and may be null until set.
     */
    public Long getIdOperador();

    public void setIdOperador(Long idOperador);

    public String getPeriodo() ;

    public void setPeriodo(String periodo) ;

    public String getTipoCUIT() ;

    public void setTipoCUIT(String tipoCUIT) ;

    /**
     * The eight file-name slots (nombreArchivo, then nombreArchivo1 to nombreArchivo7) are
     * separate properties, so code handling all of them must call each accessor by name; there is
     * no indexed access.
     */
    public String getNombreArchivo();

    public void setNombreArchivo(String nombreArchivo);

    public String getNombreArchivo1();

    public void setNombreArchivo1(String nombreArchivo1);

    public String getNombreArchivo2();

    public void setNombreArchivo2(String nombreArchivo2);

    public String getNombreArchivo3();

    public void setNombreArchivo3(String nombreArchivo3);

    public String getNombreArchivo4();

    public void setNombreArchivo4(String nombreArchivo4);

    public String getNombreArchivo5();

    public void setNombreArchivo5(String nombreArchivo5);

    public String getNombreArchivo6();

    public void setNombreArchivo6(String nombreArchivo6);

    public String getNombreArchivo7();

    public void setNombreArchivo7(String nombreArchivo7);
}
