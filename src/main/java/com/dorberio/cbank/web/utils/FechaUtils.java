/*
 * Converts between java.sql.Date and DateUnit, compares two dates by calendar day, and builds
 * today's date at a given hour and minute. The day-level work goes through one shared yyyyMMdd
 * formatter.
 */
package com.dorberio.cbank.web.utils;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.util.DateUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FechaUtils {

	
	/**
	 * Shared by all callers. SimpleDateFormat keeps mutable state, so it is used only inside the
	 * synchronized static methods.
	 */
	private static final SimpleDateFormat SDF_YYYYMMDD =  new SimpleDateFormat("yyyyMMdd"); 

	
	/**
	 * Returns a new object on each call; getFechaHora needs an instance because it is not static.
	 */
	public static FechaUtils getInstance(){
		return new FechaUtils();
	}
	
	
	public static synchronized DateUnit dateToDateUnit(Date fecha) throws Exception{
		DateUnit dateUnit = new DateUnit(SDF_YYYYMMDD.format(fecha));
		return dateUnit;
	}
	
	
	public static Date dateUnitToSqlDate(DateUnit fecha) throws Exception{
		Date dateUnit = new Date(fecha.getDate().getTime());
		return dateUnit;		
	}
	
	/**
	 * Formats both dates as yyyyMMdd and compares the strings, so two times on the same day
	 * compare equal and the time of day is ignored.
	 */
	public static synchronized Boolean compararSinHora(java.util.Date fecha1, java.util.Date fecha2) throws Exception{
		return SDF_YYYYMMDD.format(fecha1).equals(SDF_YYYYMMDD.format(fecha2));
	}


	/**
	 * Devuelve la fecha de hoy con la hora indicada en formato HH:mm
	 */
	public java.util.Date getFechaHora(String hora) throws Exception {
		// hora must contain a colon with numeric parts; for example "14:30" gives today at
		// 14:30:00.
		String []horaMinuto = hora.split(":");
		Calendar cal = Calendar.getInstance();
		cal.setTime(DateUtils.getToday());
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(horaMinuto[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(horaMinuto[1]));
		cal.set(Calendar.SECOND, 0);
		return cal.getTime();
	}

	
	/**
	 * Devuelve la fecha de hoy con la hora indicada en formato HH:mm;
	 * el parametro fecha no se utiliza.
	 */
	public java.util.Date getFechaHora(java.util.Date fecha ,String hora) throws Exception {
		String []horaMinuto = hora.split(":");
		Calendar cal = Calendar.getInstance();
		cal.setTime(DateUtils.getToday());
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(horaMinuto[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(horaMinuto[1]));
		cal.set(Calendar.SECOND, 0);
		return cal.getTime();
	}	

}
