/*
 * Describes one empresa by its code, a display name, a flag and a list of allowed amounts.
 * Equality and hash code depend on codigoEmpresa alone. Two instances whose codes match are
 * therefore treated as one in sets and maps, even when their names or amount lists differ. The
 * constructor fills every field through the public setters.
 */
package coop.bancocredicoop.dto.adhesioncargacredito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class AdhesionCargaCreditoEmpresaDTO implements DataTransferObject {

    private static final long serialVersionUID = 1L;

    private String codigoEmpresa;

    private String nombreEmpresa;

    private boolean importesFijos;

    private List<AdhesionCargaCreditoImporteDTO> importesPosibles;
    
    /**
     * Because every field is assigned through a setter, any logic later added to a setter also
     * runs at construction. The nombre argument is stored as nombreEmpresa.
     */
    public AdhesionCargaCreditoEmpresaDTO(String codigoEmpresa, String nombre, boolean importesFijos, List<AdhesionCargaCreditoImporteDTO> importesPosibles) {
    	this.setCodigoEmpresa(codigoEmpresa);
    	this.setNombreEmpresa(nombre);
    	this.setImportesFijos(importesFijos);
    	this.setImportesPosibles(importesPosibles);
	}
    
    public boolean isImportesFijos() {
        return importesFijos;
    }

    public void setImportesFijos(boolean importesFijos) {
        this.importesFijos = importesFijos;
    }

    /**
     * @return the codigoEmpresa
     */
    public String getCodigoEmpresa() {
        return codigoEmpresa;
    }

    /**
     * @param codigoEmpresa
     *            the codigoEmpresa to set
     */
    public void setCodigoEmpresa(String codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    /**
     * @return the nombreEmpresa
     */
    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    /**
     * @param nombreEmpresa
     *            the nombreEmpresa to set
     */
    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another empresa can be equal; the argument is cast once its type is checked.
        if (!(obj instanceof AdhesionCargaCreditoEmpresaDTO)) {
            return false;
        }
        AdhesionCargaCreditoEmpresaDTO rubro = (AdhesionCargaCreditoEmpresaDTO) obj;
        // Two null codes count as equal, and a null code never equals a non-null one. For example,
        // two instances with code "A" and different names compare as equal.
        return getCodigoEmpresa() == null ? rubro.getCodigoEmpresa() == null
                : getCodigoEmpresa().equals(rubro.getCodigoEmpresa());
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null code, otherwise the code's hash, so objects that are equal always
        // give the same hash. If codigoEmpresa changes while the object sits in a HashSet or is a
        // HashMap key, lookups use the new hash and miss the entry.
        return getCodigoEmpresa() == null ? 0 : getCodigoEmpresa().hashCode();
    }

    public List<AdhesionCargaCreditoImporteDTO> getImportesPosibles() {
        return importesPosibles;
    }

    public void setImportesPosibles(List<AdhesionCargaCreditoImporteDTO> importesPosibles) {
        this.importesPosibles = importesPosibles;
    }

}
