/*
 * Holds a report title, thirty column titles, a list of pojo30Colunas rows and a JDBC ResultSet
 * for a thirty-column layout, as plain fields behind getters and setters. Nothing is computed or
 * checked, and no call order is required: any field may be set at any time and read back
 * unchanged. Its first twenty title fields mirror Entidade20Colunas by name, but the two classes
 * share no superclass here. Code that needs both must treat them separately or go through
 * IEntidadeColunas.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Entidade30Colunas implements IEntidadeColunas {
	
	/**
	 * Null until set; no default title is supplied.
	 */
	private String tituloRelatorio;
	/**
	 * Titles one to thirty are separate fields with no indexed access; each unset title reads back
	 * as null, and nothing here checks the titles against the rows held in listaPojos.
	 */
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
	private String tituloColuna16;
	private String tituloColuna17;
	private String tituloColuna18;
	private String tituloColuna19;
	private String tituloColuna20;
	private String tituloColuna21;
	private String tituloColuna22;
	private String tituloColuna23;
	private String tituloColuna24;
	private String tituloColuna25;
	private String tituloColuna26;
	private String tituloColuna27;
	private String tituloColuna28;
	private String tituloColuna29;
	private String tituloColuna30;
	
	public String getTituloRelatorio() {
		return tituloRelatorio;
	}

	public void setTituloRelatorio(String tituloRelatorio) {
		this.tituloRelatorio = tituloRelatorio;
	}


	/**
	 * Starts as an empty ArrayList, so readers get an empty list, not null, unless setListaPojos
	 * was given null.
	 */
	private List<pojo30Colunas> listaPojos = new ArrayList<pojo30Colunas>();
	/**
	 * Held by reference only; the class never iterates over it or closes it.
	 */
	private ResultSet rs_Entidade;
	
	public ResultSet getRs_Entidade() {
		return rs_Entidade;
	}

	/**
	 * Overwriting this field does not close the ResultSet it held before, so the code that opened
	 * that ResultSet must close it.
	 */
	public void setRs_Entidade(ResultSet rs_Entidade) {
		this.rs_Entidade = rs_Entidade;
	}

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
	 * Returns the stored list itself, so additions through it change this entity's rows; its
	 * position between the fifteenth and sixteenth titles has no effect on behaviour.
	 */
	public List<pojo30Colunas> getListaPojos() {
		return listaPojos;
	}

	/**
	 * Stores the caller's list without copying, so the caller and this entity share it afterwards;
	 * null is accepted and then returned by getListaPojos.
	 */
	public void setListaPojos(List<pojo30Colunas> listaPojos) {
		this.listaPojos = listaPojos;
	}

	/**
	 * Titles sixteen to twenty match Entidade20Colunas by name; from twenty-one on, only the wider
	 * entity classes have such fields.
	 */
	public String getTituloColuna16() {
		return tituloColuna16;
	}

	public void setTituloColuna16(String tituloColuna16) {
		this.tituloColuna16 = tituloColuna16;
	}

	public String getTituloColuna17() {
		return tituloColuna17;
	}

	public void setTituloColuna17(String tituloColuna17) {
		this.tituloColuna17 = tituloColuna17;
	}

	public String getTituloColuna18() {
		return tituloColuna18;
	}

	public void setTituloColuna18(String tituloColuna18) {
		this.tituloColuna18 = tituloColuna18;
	}

	public String getTituloColuna19() {
		return tituloColuna19;
	}

	public void setTituloColuna19(String tituloColuna19) {
		this.tituloColuna19 = tituloColuna19;
	}

	public String getTituloColuna20() {
		return tituloColuna20;
	}

	public void setTituloColuna20(String tituloColuna20) {
		this.tituloColuna20 = tituloColuna20;
	}

	/**
	 * First title with no counterpart in Entidade20Colunas.
	 */
	public String getTituloColuna21() {
		return tituloColuna21;
	}

	public void setTituloColuna21(String tituloColuna21) {
		this.tituloColuna21 = tituloColuna21;
	}

	public String getTituloColuna22() {
		return tituloColuna22;
	}

	public void setTituloColuna22(String tituloColuna22) {
		this.tituloColuna22 = tituloColuna22;
	}

	public String getTituloColuna23() {
		return tituloColuna23;
	}

	public void setTituloColuna23(String tituloColuna23) {
		this.tituloColuna23 = tituloColuna23;
	}

	public String getTituloColuna24() {
		return tituloColuna24;
	}

	public void setTituloColuna24(String tituloColuna24) {
		this.tituloColuna24 = tituloColuna24;
	}

	public String getTituloColuna25() {
		return tituloColuna25;
	}

	public void setTituloColuna25(String tituloColuna25) {
		this.tituloColuna25 = tituloColuna25;
	}

	public String getTituloColuna26() {
		return tituloColuna26;
	}

	public void setTituloColuna26(String tituloColuna26) {
		this.tituloColuna26 = tituloColuna26;
	}

	public String getTituloColuna27() {
		return tituloColuna27;
	}

	public void setTituloColuna27(String tituloColuna27) {
		this.tituloColuna27 = tituloColuna27;
	}

	public String getTituloColuna28() {
		return tituloColuna28;
	}

	public void setTituloColuna28(String tituloColuna28) {
		this.tituloColuna28 = tituloColuna28;
	}

	public String getTituloColuna29() {
		return tituloColuna29;
	}

	public void setTituloColuna29(String tituloColuna29) {
		this.tituloColuna29 = tituloColuna29;
	}

	/**
	 * Thirtieth and last title here; Entidade45Colunas continues the same numbering up to
	 * forty-five.
	 */
	public String getTituloColuna30() {
		return tituloColuna30;
	}

	public void setTituloColuna30(String tituloColuna30) {
		this.tituloColuna30 = tituloColuna30;
	}
	
	
	
}
