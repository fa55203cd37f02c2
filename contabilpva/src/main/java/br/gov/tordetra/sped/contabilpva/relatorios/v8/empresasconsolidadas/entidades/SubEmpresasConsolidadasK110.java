/*
 * Holds one K110 corporate-event row. The getter for the event type turns the stored code into a
 * labelled text for the report, while the other accessors pass values through unchanged.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades;

import java.util.Date;

public class SubEmpresasConsolidadasK110 {

	private String idK110;
	private String idPaiK100;
	private String tipoEventoSocietario;
	private Date dataEvento;

	public String getIdK110() {
		return idK110;
	}

	public void setIdK110(String idK110) {
		this.idK110 = idK110;
	}

	public String getIdPaiK100() {
		return idPaiK100;
	}

	public void setIdPaiK100(String idPaiK100) {
		this.idPaiK100 = idPaiK100;
	}

	public String getTipoEventoSocietario() {
		
		// The code must be set before this call, because toUpperCase is called on it. Codes "1" to
		// "8" map to a label prefixed by the code, so "3" gives "3-Fusão"; any other value,
		// including a padded one such as " 3", is returned as stored.
		switch (tipoEventoSocietario.toUpperCase()) {
		case "1":
			return "1-Aquisição";
			
		case "2":
			return "2-Alienação";

		case "3": 
			return "3-Fusão";
			
		case "4": 
			return "4-Cisão Parcial";
			
		case "5": 
			return "5-Cisão Total";
			
		case "6": 
			return "6-Incorporação";
			
		case "7": 
			return "7-Extinção";
			
		case "8": 
			return "8-Constituição";
			
		default: return tipoEventoSocietario;
		}
		
	}

	public void setTipoEventoSocietario(String tipoEventoSocietario) {
		this.tipoEventoSocietario = tipoEventoSocietario;
	}

	public Date getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(Date dataEvento) {
		this.dataEvento = dataEvento;
	}

}
