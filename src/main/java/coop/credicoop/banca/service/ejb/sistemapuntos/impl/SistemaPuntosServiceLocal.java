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

import java.util.Map;

/**
 * Interfaz encargada de manejar el canje de recompensas
 * representa al eLoyalty
 */
public interface SistemaPuntosServiceLocal {

	/**
	 * Invoca: al eloyalty para consultar si la persona puede canjear puntos.
	 */
	public PersonaAptaResponseDTO consultaPersonaApta(PersonaAptaRequestDTO cRequestDTO) throws ServiceException;

	/**
	 * Invoca: al eloyalty para realizar el alta de afinidad y altas de socio.
	 */
	public AltaSocioResponseDTO altaSocio(AltaSocioRequestDTO requestDTO) throws ServiceException;

	/**
	 * Invoca: al eloyalty para consultar los datos de interes de un socio.
	 */
	public DatosInteresResponseDTO consultaDatosInteres(ConsultaDatosInteresRequestDTO requestDTO) throws ServiceException;

	/**
	 * Invoca: al eloyalty para consultar el detalle de puntos de un socio.
	 */
	public ConsultaDetallePuntosResponseDTO consultaDetalle(ConsultaDetallePuntosRequestDTO requestDTO) throws ServiceException;

	/**
	 * Invoca: al eLoyalty para consultar el catalogo de recompensas
	 */
	public ConsultaCatalogoResponseDTO consultaCatalogo(ConsultaCatalogoRequestDTO requestDTO) throws ServiceException;

	/**
	 * Invoca: al Servidor eLoyalty para consultar los rubros y rangos del catalogo.
	 */
	public ConsultaCatalogoRangoRubroResponseDTO consultaRubroRangoCatalogo(ConsultaCatalogoRangoRubroRequestDTO requestDTO) throws ServiceException;

	/**
	 * Invoca: al eLoyalty para consultar el detalle de la recompensa elegida.
	 */
	public DetalleRecompensaDTO detalleRecompensa(DetalleRecompensaRequestDTO requestDTO) throws ServiceException;

	/**
	 * Invoca: al eLoyalty para consultar el saldo de un socio.
	 */
	public ConsultaSaldoPuntosResponseDTO consultaSaldoPuntos(ConsultaSaldoPuntosRequestDTO requestDTO) throws ServiceException;

	/**
	 * Invoca: al eLoyalty para realizar el canje de la recompensa
	 */
	public CanjeRecompensasResponseDTO canje(CanjeRecompensasRequestDTO requestDTO, Long idOperacion, Map loggerMap) throws ServiceException, Exception;

	/**
	 * Invoca: al Servidor eLoyalty para realizar la baja de un socio.
	 */
	public BajaSocioResponseDTO bajaSocio(BajaSocioRequesDTO requestDTO) throws ServiceException;

	/**
	 * Almacena un evento del sistema de puntos
	 */
	public void storeEvento(SistemaPuntosEventosDTO eventoDTO) throws ServiceException;

	/**
	 * Devuelve el mensaje del canje
	 * @param idOperacion
	 * @return
	 * @throws ServiceException
	 */
	public MensajeCanjeDTO getMensajeCanje(Long idOperacion) throws ServiceException;
}
