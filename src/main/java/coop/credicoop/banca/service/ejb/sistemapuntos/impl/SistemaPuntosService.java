package coop.credicoop.banca.service.ejb.sistemapuntos.impl;

import com.dorberio.cbank.domain.dto.sistemapuntos.AltaSocioRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.AltaSocioResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.BajaSocioRequesDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.BajaSocioResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.CanjeRecompensasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.CanjeRecompensasResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRangoRubroRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRangoRubroResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDatosInteresRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDetallePuntosRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDetallePuntosResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaSaldoPuntosRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaSaldoPuntosResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DatosInteresResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DetalleRecompensaDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DetalleRecompensaRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.MensajeCanjeDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.PersonaAptaRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.PersonaAptaResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.SistemaPuntosEventosDTO;

import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
* Interfaz encargada de manejar el canje de recompensas
* representa al eLoyalty
* 
* 
*/
public interface SistemaPuntosService {

	/**
	 * Invoca: al eLoyalty para consultar si la persona puede canjear puntos.
	 */
	public PersonaAptaResponseDTO consultaPersonaApta(PersonaAptaRequestDTO cRequestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al eLoyalty para realizar el alta de afinidad y altas de socio.
	 */
	public AltaSocioResponseDTO altaSocio(AltaSocioRequestDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al eLoyalty para consultar los datos de interes de un socio.
	 */
	public DatosInteresResponseDTO consultaDatosInteres(ConsultaDatosInteresRequestDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al eLoyalty para consultar el saldo de un socio.
	 */
	public ConsultaSaldoPuntosResponseDTO consultaSaldoPuntos(ConsultaSaldoPuntosRequestDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al eLoyalty para consultar el detalle de puntos de un socio.
	 */
	public ConsultaDetallePuntosResponseDTO consultaDetalle(ConsultaDetallePuntosRequestDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al Servidor eLoyalty para realizar la baja de un socio.
	 */
	public BajaSocioResponseDTO bajaSocio(BajaSocioRequesDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al eLoyalty para consultar el catalogo de recompensas
	 */
	public ConsultaCatalogoResponseDTO consultaCatalogo(ConsultaCatalogoRequestDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al Servidor eLoyalty para consultar los rubros y rangos del catalogo.
	 */
	public ConsultaCatalogoRangoRubroResponseDTO consultaRubroRangoCatalogo(ConsultaCatalogoRangoRubroRequestDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al eLoyalty para consultar el detalle de la recompensa elegida.
	 */
	public DetalleRecompensaDTO detalleRecompensa(DetalleRecompensaRequestDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al eLoyalty para realizar el canje de la recompensa
	 */
	public CanjeRecompensasResponseDTO canje(CanjeRecompensasRequestDTO requestDTO, Long idOperacion, Map loggerMap) throws ServiceException, RemoteException,
			Exception;

	/**
	 * Almacena un evento del sistema de puntos
	 */
	public void storeEvento(SistemaPuntosEventosDTO eventoDTO) throws ServiceException, RemoteException;

	/**
	 * Devuelve el mensaje del canje
	 * @param idOperacion
	 * @return
	 * @throws ServiceException
	 */
	public MensajeCanjeDTO getMensajeCanje(Long idOperacion) throws ServiceException;

}
