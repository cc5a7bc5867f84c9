package coop.bancocredicoop.g3.common.domain;

import java.io.Serializable;

/**
 * Answer of a call to the BPM (G3) server.
 */
public class BaseResponse implements Serializable {

    /**
     * Subclasses declare their own serialVersionUID. Changing either value breaks reading older
     * serialized forms.
     */
    private static final long serialVersionUID = 1L;
}
