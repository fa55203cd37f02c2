/*
 * Carries the text and rows for one ten-column table: a report title, ten column headings, a list
 * of pojo10Colunas rows and a ResultSet reference. Each value is kept exactly as given through
 * plain getters and setters, and the titles stay null until they are set.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Entidade10Colunas implements IEntidadeColunas {
	private String tituloRelatorio;
	private String tituloColuna1;
	private String tituloColuna2;
	private String tituloColuna3;
	private String tituloColuna4;
	private String tituloColuna5;
	private String tituloColuna6;
	private String tituloColuna7;
	private String tituloColuna8;
	private String tituloColuna9;
	private String tituloColuna10;
	/**
	 * Only stored and handed back. This class never reads, advances or closes it, so whoever set
	 * it stays responsible for closing it.
	 */
	private ResultSet rs_Entidade;

	public String getTituloRelatorio() {
		return tituloRelatorio;
	}

	@Override
	public void setTituloRelatorio(String tituloRelatorio) {
		this.tituloRelatorio = tituloRelatorio;
	}

	public ResultSet getRs_Entidade() {
		return rs_Entidade;
	}

	public void setRs_Entidade(ResultSet rs_Entidade) {
		this.rs_Entidade = rs_Entidade;
	}

	/**
	 * Starts as an empty ArrayList, so getListaPojos returns a usable list unless setListaPojos is
	 * given null.
	 */
	private List<pojo10Colunas> listaPojos = new ArrayList<pojo10Colunas>();

	public String getTituloColuna1() {
		return tituloColuna1;
	}

	public void setTituloColuna1(String tituloColuna1) {
		this.tituloColuna1 = tituloColuna1;
	}

	public String getTituloColuna2() {
		return tituloColuna2;
	}

	public void setTituloColuna2(String tituloColuna2) {
		this.tituloColuna2 = tituloColuna2;
	}

	public String getTituloColuna3() {
		return tituloColuna3;
	}

	public void setTituloColuna3(String tituloColuna3) {
		this.tituloColuna3 = tituloColuna3;
	}

	public String getTituloColuna4() {
		return tituloColuna4;
	}

	public void setTituloColuna4(String tituloColuna4) {
		this.tituloColuna4 = tituloColuna4;
	}

	public String getTituloColuna5() {
		return tituloColuna5;
	}

	public void setTituloColuna5(String tituloColuna5) {
		this.tituloColuna5 = tituloColuna5;
	}

	public String getTituloColuna6() {
		return tituloColuna6;
	}

	public void setTituloColuna6(String tituloColuna6) {
		this.tituloColuna6 = tituloColuna6;
	}

	public String getTituloColuna7() {
		return tituloColuna7;
	}

	public void setTituloColuna7(String tituloColuna7) {
		this.tituloColuna7 = tituloColuna7;
	}

	public String getTituloColuna8() {
		return tituloColuna8;
	}

	public void setTituloColuna8(String tituloColuna8) {
		this.tituloColuna8 = tituloColuna8;
	}

	public String getTituloColuna9() {
		return tituloColuna9;
	}

	public void setTituloColuna9(String tituloColuna9) {
		this.tituloColuna9 = tituloColuna9;
	}

	public String getTituloColuna10() {
		return tituloColuna10;
	}

	public void setTituloColuna10(String tituloColuna10) {
		this.tituloColuna10 = tituloColuna10;
	}

	/**
	 * Returns the live list itself, so adding or removing through it changes this entity's rows.
	 */
	public List<pojo10Colunas> getListaPojos() {
		return listaPojos;
	}

	/**
	 * Replaces the reference without copying, so later changes the caller makes to its own list
	 * show up here too.
	 */
	public void setListaPojos(List<pojo10Colunas> listaPojos) {
		this.listaPojos = listaPojos;
	}

}
