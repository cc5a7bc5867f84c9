package coop.bancocredicoop.dto.debitoautomatico;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

/**
 * Carries the due dates, files and contact mail of one debit import; there is no no-argument
 * constructor, so it cannot be built empty by reflection-based binders.
 */
public class ImportacionDebitosDTO implements DataTransferObject {

    /**
     * Raw Collection: element types are not checked, so readers must cast each element themselves.
     */
    private Collection vencimientos;
    private Collection archivos;
    private String mailAdherente;

    /**
     * Stores the given collections by reference; later changes by the caller show through this
     * object.
     */
    public ImportacionDebitosDTO(Collection vencimientos, Collection archivos, String mailAdherente) {
        this.vencimientos = vencimientos;
        this.archivos = archivos;
        this.mailAdherente = mailAdherente;
    }

    /**
     * @return the archivos
     */
    public Collection getArchivos() {
        return archivos;
    }

    /**
     * @param archivos the archivos to set
     */
    public void setArchivos(Collection archivos) {
        this.archivos = archivos;
    }

    /**
     * @return the mailAdherente
     */
    public String getMailAdherente() {
        return mailAdherente;
    }

    /**
     * @param mailAdherente the mailAdherente to set
     */
    public void setMailAdherente(String mailAdherente) {
        this.mailAdherente = mailAdherente;
    }

    /**
     * @return the vencimientos
     */
    public Collection getVencimientos() {
        return vencimientos;
    }

    /**
     * @param vencimientos the vencimientos to set
     */
    public void setVencimientos(Collection vencimientos) {
        this.vencimientos = vencimientos;
    }

}
