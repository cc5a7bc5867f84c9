package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;

import java.util.Map;

/**
 * Operation settings services (transitions status).
 *
 */
public interface OperacionSettingsServiceLocal {

    /**
     * A partir del tipo de accion porporcionado
     * obtiene el siguiente estado posible para una operacion
     * Si el tipo de accion al que apunta la operacion es nulo, el resultado sera nulo
     *
     * @param paction
     * @param actionType
     * @param operationCurrencyCode
     * @param chosenOperation
     * @param operator
     * @return
     * @throws Exception
     */
    EstadoOperacion[] obtenerEstado(TipoAccion paction, String actionType,
    		String operationCurrencyCode, Operacion chosenOperation, Operador operator) throws Exception  ;

    /**
     * Same check as the Operacion-only version in OperacionServiceLocal, but here an Operador is
     * also passed in.
     */
    boolean hasAnySignatureSchemeComplete(Operacion operacion, Operador o) throws Exception;
    
    /**
     * A partir del tipo de accion porporcionado
     * obtiene el siguiente estado posible para un Tef
     * Si el tipo de accion al que apunta la operacion es nulo, el resultado sera nulo
     * Solo se usa para estado rechazado, para una transferencia, compra, pas,etce, solo se implemetno para las transferencias, mirar estadosxtipotef
     *
     * @param paction
     * @param actionType
     * @param chosenOperation
     * @param tef
     * @param operator
     * @return
     * @throws Exception ParutilException, si encuneta algun problema, util para informar con messageboxes
     */
    EstadoTef obtenerEstadoTef(TipoAccion paction, String actionType,
    		Operacion chosenOperation,Tef tef, Operador operator) throws Exception  ;

    /**
     * Obtains the most advanced state of the requested operation.
     *
     * @param operation the operation.
     * @return {@link com.dorberio.cbank.domain.operaciones.EstadoOperacion} the
     * most advanced state of the requested operation.
     * @throws InvalidOperationException when the passed operation doesn't own
     * to the calling operator's adherence.
     */
    EstadoOperacion getMostAdvancedOperationState(Operacion operation) throws Exception;
    
    
    /**
     * Overload by id of getMostAdvancedOperationState.
     */
    EstadoOperacion getMostAdvancedOperationState(Long idOperacion) throws Exception;
    
    
    /**
     * Obtains the most advanced state of the requested tef.
     *
     * @param tef the tef.
     * @return {@link com.dorberio.cbank.domain.operaciones.EstadoTef} the most advanced state of the requested tef. Null only when the tef doesn't have states
     */
    EstadoTef getMostAdvancedTefState(Tef tef) throws Exception;

    /**
     * Returns an array of the operation's states that are of the given TipoEstado.
     */
    EstadoOperacion[] getEstadoOperacion(Operacion operacion, TipoEstado tipoEstado) throws Exception;

    /**
     * Moves the operation to the activated state, recording the operator and comment.
     */
    void setOperationStateActivated(Operacion operacion, Operador operador, String comentario, Map params) throws Exception;

    /**
     * Fija como estado de la operacion rechazada y como motivo motivoRechazado
     * @param operacion
     * @param operador
     * @param motivoRechazado
     * @param mapa
     * @throws Exception
     */
    void setOperationStateRejected(Operacion operacion, Operador operador, String motivoRechazado, Map mapa) throws Exception;
    
    
	/**
	 * Fija como estado de la operacion rechazada y como motivo motivoRechazado
	 * @param rchosenOperationId
	 * @param operId
	 * @param motivoRechazado
	 * @param mapa
	 * @throws Exception
	 */
	void setOperationStateRejected(Long rchosenOperationId, Long operId, String motivoRechazado, Map mapa) throws Exception;
	

    /**
     * Fijo la operacion en estado aceptada, por una lista dada de estados encadenados, sin contar el inicial
     * 
     * @param operacion
     * @param operador
     * @param comentario
     * @param params
     * @throws Exception
     */
    void setOperationStateAccepted(Operacion operacion, Operador operador, String comentario, Map params) throws Exception;
    
	/**
	 * Fijo la operacion en estado aceptada, por una lista dada de estados encadenados, sin contar el inicial
	 * 
	 * @param idOperacion
	 * @param idOperador
	 * @param comentario
	 * @param params
	 * @throws Exception
	 */
	void setOperationStateAccepted(Long idOperacion, Long idOperador, String comentario, Map params) throws Exception;
	
	
	
    /**
     * Fijo la operacion en estado aceptada PARCIALMENTE SI LAS DE ALGUN TIPO LO PERMITEN y hay algun tef aceptado y algun otro rechazado, por una lista dada de estados encadenados, sin contar el inicial
     * 
     * @param operacion
     * @param operador
     * @param comentario
     * @param params
     * @throws Exception
     */
    void setOperationStatePartiallyAccepted(Operacion operacion, Operador operador, String comentario, Map params) throws Exception;
    
	/**
	 * Fijo la operacion en estado aceptada PARCIALMENTE SI LAS DE ALGUN TIPO LO PERMITEN y hay algun tef aceptado y algun otro rechazado, por una lista dada de estados encadenados, sin contar el inicial
	 * 
	 * @param rchosenOperationId
	 * @param operId
	 * @param motivoRechazado
	 * @param mapa
	 * @throws Exception
	 */
	void setOperationStatePartiallyAccepted(Long rchosenOperationId, Long operId, String motivoRechazado, Map mapa) throws Exception;
	

    /**
     * Fijo la operacion en estado enviada al adm por una lista dada de estados encadenados, sin contar el inicial
     * @param operacion
     * @param operador
     * @param comentario
     * @param params
     * @throws Exception
     */
    void setOperationStateInTransmissionToHost(Operacion operacion, Operador operador, String comentario, Map params) throws Exception;
    
    
    /** Pone la operacion en estado enviada al adm sin efectuar el proceso de "encolado" el cual se efectuara mas adelante
     * @param operacion
     * @param operador
     * @param comentario
     * @param params
     * @throws Exception
     */
    
    public void setOperationStateInTransmissionToHostNow(Operacion operacion, Operador operador, String comentario, Map params) throws Exception;
    
    /** Punen la operacion en procesada sin encolar */
    public void setOperationStateInProcessingByHost(Operacion operacion, Operador operador, String comentario, Map params) throws Exception;
    
	/**
	 * Fijo la operacion en estado anulada
	 * 
	 * @param operacion
	 * @param idOperador
	 * @param comentario
	 * @param params
	 * @throws Exception
	 */
	void setOperationStateAnulada(Long operacion, Long idOperador, String comentario, Map params) throws Exception;

	
	    /**
     * Fijo la operacion en estado anulada
	 * @param params 
	 * @param comentario 
     * @param operacion
	 * @throws Exception 
     */
    void setOperationStateAnulada(Operacion operacion, Operador operador, String comentario, Map params ) throws Exception;
    
    
    /** Logica basica para ir a estado enviada a procesar (activada sin pedir q este fecha de pago sea hoy) */
    void setOperationStateSentToProcess(Operacion operacion, Operador operador, String comentario, Map params) throws Exception;

    /** Punen la operacion en procesada y TODAS SUS COMPONENTES, el "operacion" es la clonada con soloi las componentes (transferencias/posdatadas)
     * a aceptar. Todas las componentes de la operacion original que no aparezcan en "operacion" van al estado rechazado y por consiguiente
     * al completar el histotial de estados se hace que la operacion deseable sea rechazada.
     * 
     * @param operacion Operacion en estado de confeccionada con solo aquellas componentes aceptadas
     * @param operador El adherente
     * @param comentarios En caso de querer enviar comentarios
     * @param params Parametros
     * @throws Exception
     */
    void setOperationStatesSentToTargetBank(Operacion operacion, Operador operador, String comentarios, Map params) throws Exception;
    
    /**
     * Construye un objeto EstadoOperacion y lo llena con los datos proporcionados.
     * 
     * Tempos los dos actionType (el string), y unAction (el objeto)
     * Lanza excecption de no encontrar TipoEstado para p_actionType
     * 
     * @param unAction
     * @param p_actionType
     * @param operador
     * @param estado
     * @param comentarios
     * @return
     */
    public EstadoOperacion buildEstadoOperacion(TipoAccion unAction, String p_actionType, 
    		Operador operador, TipoEstado estado, String comentarios) ;

}
