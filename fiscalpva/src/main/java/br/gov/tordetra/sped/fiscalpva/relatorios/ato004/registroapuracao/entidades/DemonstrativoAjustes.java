/*
 * Carries one adjustment demonstrative for the apuração report: title texts, an indicator, lists
 * of value rows and body rows, and optionally a JDBC ResultSet. DataSourceRelatorioApuracao keeps
 * these objects in a map keyed by String.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DemonstrativoAjustes {

	private String terceiroCaracter;

	private String quartoCaracter;

	private String tituloTotal;

	private String titulo;

	private String idicadorAjuste;

	/**
	 * Both lists start empty rather than null, so callers may add to them directly. The getters
	 * return these live lists, and the setters replace them with the caller's collection.
	 */
	private List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();

	/**
	 * The ResultSet is only stored and returned. This class never reads, advances or closes it, so
	 * whoever sets it owns its lifecycle.
	 */
	private ResultSet rsValoresDemonstrativoAjustes;
	
	private Collection<CorpoRelatorioApuracaoICMSIF> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMSIF>();
	
	public Collection<CorpoRelatorioApuracaoICMSIF> getListaCorpoRelatorio() {
		return listaCorpoRelatorio;
	}

	public void setListaCorpoRelatorio(
			Collection<CorpoRelatorioApuracaoICMSIF> listaCorpoRelatorio) {
		this.listaCorpoRelatorio = listaCorpoRelatorio;
	}

	public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustes() {
		return listaValoresDemonstrativoAjustes;
	}

	public void setListaValoresDemonstrativoAjustes(List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes) {
		this.listaValoresDemonstrativoAjustes = listaValoresDemonstrativoAjustes;
	}

	public String getQuartoCaracter() {
		return quartoCaracter;
	}

	public void setQuartoCaracter(String quartoCaracter) {
		this.quartoCaracter = quartoCaracter;
	}

	public String getTerceiroCaracter() {
		return terceiroCaracter;
	}

	public void setTerceiroCaracter(String terceiroCaracter) {
		this.terceiroCaracter = terceiroCaracter;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTituloTotal() {
		return tituloTotal;
	}

	public void setTituloTotal(String tituloTotal) {
		this.tituloTotal = tituloTotal;
	}

	public String getIdicadorAjuste() {
		return idicadorAjuste;
	}

	public void setIdicadorAjuste(String idicadorAjuste) {
		this.idicadorAjuste = idicadorAjuste;
	}

	public ResultSet getRsValoresDemonstrativoAjustes() {
		return rsValoresDemonstrativoAjustes;
	}

	public void setRsValoresDemonstrativoAjustes(ResultSet rsValoresDemonstrativoAjustes) {
		this.rsValoresDemonstrativoAjustes = rsValoresDemonstrativoAjustes;
	}

	
	
}
