package com.dorberio.cbank.domain.transacciones;

/**RejectMessage: Entidad RejectMessage
*
**/
public class RejectMessage 
{
    /**
     * Unlike the other entities in these packages, this class does not implement Persistible. All
     * three fields start null and are set without checks.
     */
    private Long id;
    private String message;
    private String alias;
    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }
    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }
    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }
    public String getAlias() {
        return alias;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }
}
