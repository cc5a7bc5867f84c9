package coop.bancocredicoop.g3.common.domain;

/**
 * Answer of a call to the BPM (G3) server that identifies a process instance.
 */
public class BaseIdResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so it is null until setId is called. Unboxing an unset id throws a
     * NullPointerException.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
