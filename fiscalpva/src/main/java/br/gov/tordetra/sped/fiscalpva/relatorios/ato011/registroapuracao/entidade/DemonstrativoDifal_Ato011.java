/*
 * Bundles two title strings, three further String fields, a JDBC ResultSet and two lists of row
 * objects so they can be passed around as one unit. Both lists start as empty ArrayLists, so their
 * getters return non-null values until a setter is given null. The setters keep the caller's
 * collection reference, so later changes the caller makes show through here.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DemonstrativoDifal_Ato011 {

	private String tituloTotal;
	private String titulo;
	private String terceiroCaracter;
	private String quartoCaracter;
	private String idicadorAjuste;
	/**
	 * Only the reference is kept. This class never reads, moves or closes the ResultSet, so
	 * whoever sets it remains responsible for its cursor position and for closing it.
	 */
	private ResultSet rsValoresDemonstrativoAjustes;
	private List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativosDifal_Ato011>();

	private Collection<CorpoRelatorioApuracaoICMS_DIFAL_Ato011> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMS_DIFAL_Ato011>();

	public Collection<CorpoRelatorioApuracaoICMS_DIFAL_Ato011> getListaCorpoRelatorio() {
		return listaCorpoRelatorio;
	}

	public void setListaCorpoRelatorio(Collection<CorpoRelatorioApuracaoICMS_DIFAL_Ato011> listaCorpoRelatorio) {
		this.listaCorpoRelatorio = listaCorpoRelatorio;
	}

	/**
	 * The getter and setter names differ (Demonstrativos vs Demonstrativo), and neither matches
	 * the field name. JavaBeans introspection therefore reports two properties, one read-only and
	 * one write-only.
	 */
	public List<ValoresDemonstrativosDifal_Ato011> getListaValoresDemonstrativosDifal() {
		return listaValoresDemonstrativoAjustes;
	}

	public void setListaValoresDemonstrativoDifal(
			List<ValoresDemonstrativosDifal_Ato011> listaValoresDemonstrativoAjustes) {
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
