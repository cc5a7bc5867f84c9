/*
 * Holds the limits attached to one card class: withdrawal, purchase and limiteCabalPrecargada, all
 * as nullable Double values with plain accessors.
 */
package coop.bancocredicoop.dto.tarjetadebito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TarjetaDebitoImporteClaseDTO implements DataTransferObject {

		/**
		 * These fields are package-private, and each Double stays null until set, so callers must
		 * check before unboxing.
		 */
		String claseTarjeta;
		Double limiteRetiro;
		Double limiteCompra;
		Double limiteCabalPrecargada;

		private static final long serialVersionUID = 3252870607843132974L;

		public String getClaseTarjeta() {
			return claseTarjeta;
		}

		public void setClaseTarjeta(String claseTarjeta) {
			this.claseTarjeta = claseTarjeta;
		}

		public Double getLimiteRetiro() {
			return limiteRetiro;
		}

		public void setLimiteRetiro(Double limiteRetiro) {
			this.limiteRetiro = limiteRetiro;
		}

		public Double getLimiteCompra() {
			return limiteCompra;
		}

		public void setLimiteCompra(Double limiteCompra) {
			this.limiteCompra = limiteCompra;
		}
		
		public Double getLimiteCabalPrecargada() {
			return limiteCabalPrecargada;
		}
		
		public void setLimiteCabalPrecargada(Double limiteCabalPrecargada) {
			this.limiteCabalPrecargada = limiteCabalPrecargada;
		}
		

}
