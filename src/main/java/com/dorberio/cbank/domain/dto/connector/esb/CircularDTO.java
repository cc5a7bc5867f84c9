/*
 * Describes one deposit product, a circular, and derives rate lookups from its list of rate bands
 * (TramoDTO). getTramosTasaPositiva first filters out bands whose rate is not positive. getPlazos
 * and getMontos build sorted distinct sets from the remaining bands, and getTramosPorMonto turns
 * them into one map per amount, keyed by term. findTNAByPlazo walks those maps to pick the rate
 * for an operation's amount and term, while findSubPeriodoListByPlazo picks entries from
 * plazosSubperiodicos; every result is recomputed from the current fields on each call.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import com.fasterxml.jackson.annotation.JsonIgnore;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.builder.EqualsBuilder;

public class CircularDTO implements DataTransferObject {
	private static final long serialVersionUID = 918134475027701983L;

	private Long idCircular;

	private String descripcionComercial;

	private String descripcionLegal;

	private String tipoMoneda;

	private Boolean isTasaVariable;

	private Boolean isPrecancelable;

	private Boolean isPagoSubPeriodico;

	private Boolean isCapitalAjustableIndiceCER;

	private Boolean isRenovable;

	private List<TramoDTO> tramos;

	private String nombreIndice;

	private BigDecimal indiceInicial;

	private String nombreTasaEncuesta;

	private BigDecimal tasaEncuesta;

	private Integer periodoTasaVariable;

	private Integer periodoPagoSubperiodico;

	private List<TramoDTO> tramosPrecancelacion;

	/**
	 * Kept sorted by PlazoDTO.compareTo, that is by diasPlazo and then subperiodo, and searched by
	 * findSubPeriodoListByPlazo.
	 */
	private SortedSet<PlazoDTO> plazosSubperiodicos;

	private BigDecimal montoMinimo;

	private BigDecimal montoMaximo;

	private Integer plazoMinimo;

	private Integer plazoMaximo;

	public SortedSet<PlazoDTO> getPlazosSubperiodicos() {
		return plazosSubperiodicos;
	}

	public void setPlazosSubperiodicos(SortedSet<PlazoDTO> plazosSubperiodicos) {
		this.plazosSubperiodicos = plazosSubperiodicos;
	}

	public Long getIdCircular() {
		return this.idCircular;
	}

	public void setIdCircular(Long idCircular) {
		this.idCircular = idCircular;
	}

	public String getDescripcionComercial() {
		return this.descripcionComercial;
	}

	public void setDescripcionComercial(String descripcionComercial) {
		this.descripcionComercial = descripcionComercial;
	}

	public String getDescripcionLegal() {
		return this.descripcionLegal;
	}

	public void setDescripcionLegal(String descripcionLegal) {
		this.descripcionLegal = descripcionLegal;
	}

	public String getTipoMoneda() {
		return this.tipoMoneda;
	}

	public void setTipoMoneda(String tipoMoneda) {
		this.tipoMoneda = tipoMoneda;
	}

	/**
	 * The is-style getters are hidden from Jackson, so the flags are serialized through the getIs
	 * getters further down, which return the same fields.
	 */
	@JsonIgnore
	public Boolean isTasaVariable() {
		return this.isTasaVariable;
	}

	public void setIsTasaVariable(Boolean isTasaVariable) {
		this.isTasaVariable = isTasaVariable;
	}

	@JsonIgnore
	public Boolean isPrecancelable() {
		return this.isPrecancelable;
	}

	public void setIsPrecancelable(Boolean isPrecancelable) {
		this.isPrecancelable = isPrecancelable;
	}

	@JsonIgnore
	public Boolean isPagoSubPeriodico() {
		return this.isPagoSubPeriodico;
	}

	public void setIsPagoSubPeriodico(Boolean isPagoSubPeriodico) {
		this.isPagoSubPeriodico = isPagoSubPeriodico;
	}

	@JsonIgnore
	public Boolean isCapitalAjustableIndiceCER() {
		return this.isCapitalAjustableIndiceCER;
	}

	public void setIsCapitalAjustableIndiceCER(
			Boolean isCapitalAjustableIndiceCER) {
		this.isCapitalAjustableIndiceCER = isCapitalAjustableIndiceCER;
	}

	@JsonIgnore
	public Boolean isRenovable() {
		return this.isRenovable;
	}

	public void setIsRenovable(Boolean isRenovable) {
		this.isRenovable = isRenovable;
	}

	public List<TramoDTO> getTramos() {
		return this.tramos;
	}

	public void setTramos(List<TramoDTO> tramos) {
		this.tramos = tramos;
	}

	public String getNombreIndice() {
		return this.nombreIndice;
	}

	public void setNombreIndice(String nombreIndice) {
		this.nombreIndice = nombreIndice;
	}

	public BigDecimal getIndiceInicial() {
		return this.indiceInicial;
	}

	public void setIndiceInicial(BigDecimal indiceInicial) {
		this.indiceInicial = indiceInicial;
	}

	public String getNombreTasaEncuesta() {
		return this.nombreTasaEncuesta;
	}

	public void setNombreTasaEncuesta(String nombreTasaEncuesta) {
		this.nombreTasaEncuesta = nombreTasaEncuesta;
	}

	public BigDecimal getTasaEncuesta() {
		return this.tasaEncuesta;
	}

	public void setTasaEncuesta(BigDecimal tasaEncuesta) {
		this.tasaEncuesta = tasaEncuesta;
	}

	public Integer getPeriodoTasaVariable() {
		return this.periodoTasaVariable;
	}

	public void setPeriodoTasaVariable(Integer periodoTasaVariable) {
		this.periodoTasaVariable = periodoTasaVariable;
	}

	public List<TramoDTO> getTramosPrecancelacion() {
		return tramosPrecancelacion;
	}

	public void setTramosPrecancelacion(List<TramoDTO> tramosPrecancelacion) {
		this.tramosPrecancelacion = tramosPrecancelacion;
	}

	public Integer getPeriodoPagoSubperiodico() {
		return this.periodoPagoSubperiodico;
	}

	public void setPeriodoPagoSubperiodico(Integer periodoPagoSubperiodico) {
		this.periodoPagoSubperiodico = periodoPagoSubperiodico;
	}

	public Boolean getIsTasaVariable() {
		return this.isTasaVariable;
	}

	public Boolean getIsPrecancelable() {
		return this.isPrecancelable;
	}

	public Boolean getIsPagoSubPeriodico() {
		return this.isPagoSubPeriodico;
	}

	public Boolean getIsCapitalAjustableIndiceCER() {
		return this.isCapitalAjustableIndiceCER;
	}

	public Boolean getIsRenovable() {
		return this.isRenovable;
	}

	public BigDecimal getMontoMinimo() {
		return montoMinimo;
	}

	public void setMontoMinimo(BigDecimal montoMinimo) {
		this.montoMinimo = montoMinimo;
	}

	public BigDecimal getMontoMaximo() {
		return montoMaximo;
	}

	public void setMontoMaximo(BigDecimal montoMaximo) {
		this.montoMaximo = montoMaximo;
	}

	public Integer getPlazoMinimo() {
		return plazoMinimo;
	}

	public void setPlazoMinimo(Integer plazoMinimo) {
		this.plazoMinimo = plazoMinimo;
	}

	public Integer getPlazoMaximo() {
		return plazoMaximo;
	}

	public void setPlazoMaximo(Integer plazoMaximo) {
		this.plazoMaximo = plazoMaximo;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Requires the exact runtime class, so a subclass instance is never equal to a
		// CircularDTO.
		if (obj.getClass() != getClass()) {
			return false;
		}
		CircularDTO other = (CircularDTO) obj;
		return new EqualsBuilder().appendSuper(super.equals(obj)).append(
				this.idCircular, other.idCircular).isEquals();
	}

	/**
	 * Obtiene solo los tramos con tasa positiva.
	 */
	@JsonIgnore
	public List<TramoDTO> getTramosTasaPositiva() {
		// Null means no band list was set, and getPlazos and getMontos pass that null on to their
		// callers.
		if (tramos == null) {
			return null;
		}
		Collection tramos = CollectionUtils.select(this.tramos,
				new Predicate() {
					@Override
					public boolean evaluate(Object obj) {
						// A band is kept only when its rate is above zero; a band whose getTasa is
						// null makes this call throw NullPointerException.
						return ((TramoDTO) obj).getTasa().doubleValue() > 0.0;
					}
				});
		// The cast relies on the selected collection being an ArrayList.
		return tramos == null ? null : (ArrayList) tramos;
	}

	/**
	 * Devuelve un conjunto ordenado de plazos sin repetidos.
	 */
	@SuppressWarnings("unchecked")
	@JsonIgnore
	public SortedSet<Integer> getPlazos() throws Exception {
		List<TramoDTO> tramosTasaPositiva = getTramosTasaPositiva();
		if (tramosTasaPositiva == null) {
			return null;
		}
		// TreeSet sorts the terms ascending and drops repeats, so bands with terms 60, 30 and 60
		// give {30, 60}.
		SortedSet<Integer> plazosSet = new TreeSet<Integer>();
		plazosSet.addAll(CollectionUtils.collect(tramosTasaPositiva, "plazo"));
		return plazosSet;
	}

	/**
	 * Devuelve un conjunto ordenado de montos sin repetidos.
	 */
	@SuppressWarnings("unchecked")
	@JsonIgnore
	public SortedSet<BigDecimal> getMontos() throws Exception {
		List<TramoDTO> tramosTasaPositiva = getTramosTasaPositiva();
		if (tramosTasaPositiva == null) {
			return null;
		}
		// Works like getPlazos but on the amount property; TreeSet compares BigDecimal values with
		// compareTo, so 100 and 100.00 count as one entry.
		SortedSet<BigDecimal> montosSet = new TreeSet<BigDecimal>();
		montosSet.addAll(CollectionUtils
				.collect(tramosTasaPositiva, "monto"));
		return montosSet;
	}

	/**
	 * Devuelve una coleccion de mapas, uno por monto, con las claves "monto",
	 * "isTNA" y "tasa_p" donde "_p" es el plazo. Ordenada ascendentemente por
	 * monto.
	 */
	@JsonIgnore
	public Collection getTramosPorMonto() throws Exception {
		Collection montosSet = getMontos();
		Collection tramoList = CollectionFactory.createCollection();
		for (Iterator iterator = montosSet.iterator(); iterator.hasNext();) {
			BigDecimal monto = (BigDecimal) iterator.next();
			// Picks the positive-rate bands whose amount equals this one, recomputing the filtered
			// list for each amount.
			Collection tramosPorMonto = CollectionUtils.selectValueEquals(
					getTramosTasaPositiva(), "monto", monto);
			Map tramoMap = new HashMap();
			tramoMap.put("monto", monto);
			for (Iterator iterator2 = tramosPorMonto.iterator(); iterator2
					.hasNext();) {
				TramoDTO tramo = (TramoDTO) iterator2
						.next();
				// The key is tasa followed by the term with no separator: bands (1000, 30 days,
				// 40) and (1000, 60 days, 42) give {monto=1000, tasa30=40, tasa60=42, isTNA=...}.
				tramoMap.put("tasa" + tramo.getPlazo(), tramo.getTasa());
				// isTNA is the negation of isTasaVariable and is written once per band with the
				// same value; a null isTasaVariable throws on unboxing.
				tramoMap.put("isTNA", Boolean.valueOf(!isTasaVariable));
			}
			tramoList.add(tramoMap);
		}
		return tramoList;
	}

	/**
	 * Devuelve la tasa mas parecida segun el plazo.
	 */
	@JsonIgnore
	public BigDecimal findTNAByPlazo(Integer plazo, Double montoOperacion)
			throws Exception {
		Collection tramoList = getTramosPorMonto();
		// The candidate terms come from all positive-rate bands, not only those of the chosen
		// amount, so the selected map may lack a key for the term picked below, and the lookup
		// then returns null.
		Collection plazoSet = getPlazos();

		Map tramoPlazoMap = null;
		if (!CollectionUtils.isEmpty(tramoList)) {
			for (Iterator iterator = tramoList.iterator(); iterator.hasNext();) {
				Map tramoPlazo = (Map) iterator.next();
				BigDecimal montoHastaTramo = (BigDecimal) tramoPlazo
						.get("monto");
				// Takes the first amount, in ascending order, that is at least the operation
				// amount. If none is, a business error is thrown below.
				if (montoOperacion.doubleValue() <= montoHastaTramo
						.doubleValue()) {
					tramoPlazoMap = tramoPlazo;
					break;
				}
			}
			// Reached when every band amount is below montoOperacion, for example 5000 against
			// bands up to 1000 and 3000.
			if (tramoPlazoMap == null) {
				throw ExceptionFactory
						.createBusinessException("El monto ingresado es invalido");
			}
			String plazoTramoStr = "";
			for (Iterator iterator = plazoSet.iterator(); iterator.hasNext();) {
				Integer plazoTramo = (Integer) iterator
						.next();
				Boolean isTNA = (Boolean) tramoPlazoMap.get("isTNA");
				// With a fixed rate the loop keeps overwriting, so it ends with the largest term
				// not above plazo: terms {30, 60, 90} with plazo 45 give 30, and plazo 20 gives
				// none.
				if (isTNA.booleanValue()) {
					if (plazo.compareTo(plazoTramo) >= 0) {
						plazoTramoStr = plazoTramo.toString();
					}
				} else if (plazo.compareTo(plazoTramo) <= 0) {
					// With a variable rate the first term at or above plazo wins: terms {30, 60,
					// 90} with plazo 45 give 60, and plazo 100 gives none.
					plazoTramoStr = plazoTramo.toString();
					break;
				}
			}

			if (StringUtils.trimToEmpty(plazoTramoStr).length() > 0) {
				return (BigDecimal) tramoPlazoMap.get("tasa"
						.concat(plazoTramoStr));
			}
		}
		// Reached when the band list is empty or no term matched, returning zero rather than
		// failing.
		return new BigDecimal("0.0");
	}

	/**
	 * Devuelve la lista para pago periodico que corresponde al plazo
	 */
	@JsonIgnore
	public List<PlazoDTO> findSubPeriodoListByPlazo(Integer plazo)
			throws Exception {
		// Needs a sub-period list, sub-period payment enabled and a fixed rate; a null
		// isPagoSubPeriodico or isTasaVariable throws NullPointerException on unboxing.
		if ((plazosSubperiodicos == null) || (!isPagoSubPeriodico)
				|| (isTasaVariable)) {
			throw ExceptionFactory
					.createBusinessException("La circular no permite pago periodico de interes.");
		}
		// Collects the distinct day counts and sorts them ascending so the loop below can treat
		// them as interval starts.
		Set plazosEnDias = CollectionFactory
				.asSet(CollectionUtils.collect(plazosSubperiodicos,
						"diasPlazo"));
		Object plazoArr[] = CollectionUtils
				.toObjectArray(plazosEnDias);
		Arrays.sort(plazoArr);

		Integer diasPlazo = null;
		for (int i = 0; i < plazoArr.length; i++) {
			Integer plazoActual = (Integer) plazoArr[i];
			Integer plazoSiguiente = null;
			if (i + 1 < plazoArr.length) {
				plazoSiguiente = (Integer) plazoArr[i + 1];
			}
			// Chooses the interval [current, next) that holds plazo, or the last start when plazo
			// is at or past it: starts {30, 90, 180} with plazo 100 give 90, plazo 200 gives 180,
			// and plazo 20 gives none. When next is null and plazo is below current, the second
			// test stops at plazo >= current being false, so it never compares against null.
			if (((plazoSiguiente == null) && (plazo.compareTo(plazoActual) >= 0))
					|| ((plazo.compareTo(plazoActual) >= 0) && (plazo
							.compareTo(plazoSiguiente) < 0))) {
				diasPlazo = plazoActual;
				break;
			}
		}

		if (diasPlazo == null) {
			throw ExceptionFactory
					.createBusinessException("El plazo ingresado es invalido");
		}

		// Returns every sub-period entry for the chosen day count; the cast relies on the
		// selection being an ArrayList.
		return (ArrayList) CollectionUtils
				.selectValueEquals(plazosSubperiodicos, "diasPlazo",
						diasPlazo);
	}
}
