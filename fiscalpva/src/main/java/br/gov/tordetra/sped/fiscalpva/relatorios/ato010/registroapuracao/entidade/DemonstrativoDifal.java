/*
 * Groups the data of one DIFAL adjustment section of the report: title strings, a third and a
 * fourth character, an adjustment indicator, the row list of ValoresDemonstrativosDifal, a JDBC
 * ResultSet and a collection of CorpoRelatorioApuracaoICMS_DIFAL. It only stores and returns
 * references and builds, filters or reads nothing itself.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Demonstrativo de ajustes do DIFAL.
 * 
 *
 */
public class DemonstrativoDifal {

	private String terceiroCaracter;
	private String quartoCaracter;
	private String tituloTotal;
	private String titulo;
	private String idicadorAjuste;
	/**
	 * Starts as an empty ArrayList, so its getter returns null only if a caller sets null. Its
	 * accessors are named getListaValoresDemonstrativosDifal and
	 * setListaValoresDemonstrativoDifal, and the getter returns the live list, so adding to it
	 * changes this object.
	 */
	private List<ValoresDemonstrativosDifal> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativosDifal>();
	/**
	 * Only a reference is held; this class never advances, reads or closes the ResultSet, so that
	 * stays with whoever set it.
	 */
	private ResultSet rsValoresDemonstrativoAjustes;

	private Collection<CorpoRelatorioApuracaoICMS_DIFAL> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMS_DIFAL>();

	public Collection<CorpoRelatorioApuracaoICMS_DIFAL> getListaCorpoRelatorio() {

		return listaCorpoRelatorio;
	}

	public void setListaCorpoRelatorio(Collection<CorpoRelatorioApuracaoICMS_DIFAL> listaCorpoRelatorio) {

		this.listaCorpoRelatorio = listaCorpoRelatorio;
	}

	public List<ValoresDemonstrativosDifal> getListaValoresDemonstrativosDifal() {

		return listaValoresDemonstrativoAjustes;
	}

	public void setListaValoresDemonstrativoDifal(List<ValoresDemonstrativosDifal> listaValoresDemonstrativoAjustes) {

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
