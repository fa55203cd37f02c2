/*
 * Groups one block of a report: text fields for its heading and total caption plus two codes, a
 * list of per-document value rows, a JDBC ResultSet and a collection of CorpoRelatorioApuracaoICMS
 * items. Every member is a plain getter and setter pair, so filling and reading the lists is left
 * to the callers.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades;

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
	 * Both collections start empty rather than null, so a caller can add to them at once; a setter
	 * can still replace them with null or with a list another object also holds.
	 */
	private List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
	/**
	 * The ResultSet is only held here, never read or closed, so whoever sets it handles its cursor
	 * and its closing.
	 */
	private ResultSet rsValoresDemonstrativoAjustes;
	private Collection<CorpoRelatorioApuracaoICMS> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMS>();
	
	public Collection<CorpoRelatorioApuracaoICMS> getListaCorpoRelatorio() {
		return listaCorpoRelatorio;
	}

	public void setListaCorpoRelatorio(
			Collection<CorpoRelatorioApuracaoICMS> listaCorpoRelatorio) {
		this.listaCorpoRelatorio = listaCorpoRelatorio;
	}

	public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustes() {
		return listaValoresDemonstrativoAjustes;
	}

	public void setListaValoresDemonstrativoAjustes(
			List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes) {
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

	public void setRsValoresDemonstrativoAjustes(
			ResultSet rsValoresDemonstrativoAjustes) {
		this.rsValoresDemonstrativoAjustes = rsValoresDemonstrativoAjustes;
	}
	
}
