/*
 * Carries the text and rows for one fifteen-column table: a report title, fifteen column headings,
 * a list of pojo15Colunas rows and a ResultSet reference. Every member is a plain getter or setter
 * over its field, so the headings stay null until set and no value is checked or copied. It
 * mirrors the ten-column entity except for the heading count and the row type.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Entidade15Colunas implements IEntidadeColunas {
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
    private String tituloColuna11;
    private String tituloColuna12;
    private String tituloColuna13;
    private String tituloColuna14;
    private String tituloColuna15;

    public String getTituloRelatorio() {
        return tituloRelatorio;
    }

    @Override
	public void setTituloRelatorio(String tituloRelatorio) {
        this.tituloRelatorio = tituloRelatorio;
    }

    /**
     * Begins as an empty ArrayList, so getListaPojos never returns null unless setListaPojos was
     * given null.
     */
    private List<pojo15Colunas> listaPojos = new ArrayList<pojo15Colunas>();
	/**
	 * Held only to be handed back. Nothing here reads, moves or closes the ResultSet, so its
	 * lifetime belongs to the caller who set it.
	 */
	private ResultSet rs_Entidade;

	public ResultSet getRs_Entidade() {
		return rs_Entidade;
	}

	public void setRs_Entidade(ResultSet rs_Entidade) {
		this.rs_Entidade = rs_Entidade;
	}

    /**
     * The heading setters and getters for columns 1 to 15 store and return the string as given,
     * including null or empty values. There is no heading for any column outside 1 to 15.
     */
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

    public String getTituloColuna11() {
        return tituloColuna11;
    }

    public void setTituloColuna11(String tituloColuna11) {
        this.tituloColuna11 = tituloColuna11;
    }

    public String getTituloColuna12() {
        return tituloColuna12;
    }

    public void setTituloColuna12(String tituloColuna12) {
        this.tituloColuna12 = tituloColuna12;
    }

    public String getTituloColuna13() {
        return tituloColuna13;
    }

    public void setTituloColuna13(String tituloColuna13) {
        this.tituloColuna13 = tituloColuna13;
    }

    public String getTituloColuna14() {
        return tituloColuna14;
    }

    public void setTituloColuna14(String tituloColuna14) {
        this.tituloColuna14 = tituloColuna14;
    }

    public String getTituloColuna15() {
        return tituloColuna15;
    }

    public void setTituloColuna15(String tituloColuna15) {
        this.tituloColuna15 = tituloColuna15;
    }

	/**
	 * Returns the list object itself, not a copy, so rows added through it become this entity's
	 * rows.
	 */
	public List<pojo15Colunas> getListaPojos() {
		return listaPojos;
	}

	/**
	 * Swaps in the caller's list by reference, so later edits to that list show up here.
	 */
	public void setListaPojos(List<pojo15Colunas> listaPojos) {
		this.listaPojos = listaPojos;
	}

}
