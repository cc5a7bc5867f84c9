/*
 * Groups a SegundoFactorDTO, a ByPassDTO and two raw collections, historicoSegundoFactor and
 * historicoByPass, into one DataTransferObject. The no-argument constructor keeps the two
 * collections made by CollectionFactory.createCollection, while the four-argument constructor and
 * the setters replace them with the caller's references, nulls included.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;

public class HistoricoSegundoFactorDTO implements DataTransferObject {

    private SegundoFactorDTO segundoFactorDTO = null;
    private ByPassDTO byPassDTO = null;
    /**
     * Field initializers run before any constructor body, so the four-argument constructor first
     * creates these two collections and then discards them in favour of its arguments.
     */
    private Collection historicoSegundoFactor = CollectionFactory.createCollection();
    private Collection historicoByPass = CollectionFactory.createCollection();

    public HistoricoSegundoFactorDTO() {
        super();
    }

    
    /**
     * Stores all four references without copying or null checks, so a null collection passed here
     * stays null and its getter then returns null.
     */
    public HistoricoSegundoFactorDTO(SegundoFactorDTO segundoFactorDTO, ByPassDTO byPassDTO, Collection historicoSegundoFactor, Collection historicoByPass) {
        super();
        this.segundoFactorDTO =  segundoFactorDTO;
        this.byPassDTO =  byPassDTO;
        this.historicoSegundoFactor = historicoSegundoFactor;
        this.historicoByPass = historicoByPass;
    }

    
    /**
     * 
     * @return Returns the segundoFactorDTO.
     */
    public SegundoFactorDTO getSegundoFactorDTO() {
        return segundoFactorDTO;
    }
    
    /**
     * 
     * @param segundoFactorDTO The segundoFactorDTO to set.
     */
    public void setSegundoFactorDTO(SegundoFactorDTO segundoFactorDTO) {
        this.segundoFactorDTO = segundoFactorDTO;
    }
    
    /**
     * 
     * @return Returns the historicoSegundoFactor.
     */
    public Collection getHistoricoSegundoFactor() {
        return historicoSegundoFactor;
    }
    
    /**
     * 
     * @param historicoSegundoFactor The historicoSegundoFactor to set.
     */
    public void setHistoricoSegundoFactor(Collection historicoSegundoFactor) {
        this.historicoSegundoFactor = historicoSegundoFactor;
    }
    
    /**
     * 
     * @return Returns the byPassDTO.
     */
    public ByPassDTO getByPassDTO() {
        return byPassDTO;
    }
    
    /**
     * 
     * @param byPassDTO The byPassDTO to set.
     */
    public void setByPassDTO(ByPassDTO byPassDTO) {
        this.byPassDTO = byPassDTO;
    }
    
    /**
     * 
     * @return Returns the historicoByPass.
     */
    public Collection getHistoricoByPass() {
        return historicoByPass;
    }
    
    /**
     * 
     * @param historicoByPass The historicoByPass to set.
     */
    public void setHistoricoByPass(Collection historicoByPass) {
        this.historicoByPass = historicoByPass;
    }

}
