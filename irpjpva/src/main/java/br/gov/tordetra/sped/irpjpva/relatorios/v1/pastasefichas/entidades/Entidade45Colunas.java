/*
 * Holds a report title, forty-five column titles, a list of pojo45Colunas rows and a JDBC
 * ResultSet, each behind a plain getter and setter with no logic. It is the widest of the three
 * entity classes in this package and reuses the field names of Entidade30Colunas for titles one to
 * thirty, yet shares no superclass with them here. Values are stored and returned unchanged, so no
 * call order matters. The row list is the only field that starts non-null, and the ResultSet is
 * carried but never used by this class.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Entidade45Colunas implements IEntidadeColunas {
	
	/**
	 * Starts null; a report built without calling setTituloRelatorio carries no title.
	 */
	private String tituloRelatorio;
	/**
	 * Forty-five independent title fields, numbered from one, with no array or index accessor; a
	 * loop over columns has to call each numbered getter, and a title left unset reads back as
	 * null.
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
	/**
	 * Titles thirty-one to forty-five exist only in this class among the three entity classes
	 * here.
	 */
	private String tituloColuna31;
	private String tituloColuna32;
	private String tituloColuna33;
	private String tituloColuna34;
	private String tituloColuna35;
	private String tituloColuna36;
	private String tituloColuna37;
	private String tituloColuna38;
	private String tituloColuna39;
	private String tituloColuna40;
	private String tituloColuna41;
	private String tituloColuna42;
	private String tituloColuna43;
	private String tituloColuna44;
	/**
	 * Last title field; there is no forty-sixth column, and nothing here checks how many of the
	 * forty-five are filled.
	 */
	private String tituloColuna45;
	
	public String getTituloRelatorio() {
		return tituloRelatorio;
	}

	public void setTituloRelatorio(String tituloRelatorio) {
		this.tituloRelatorio = tituloRelatorio;
	}


	/**
	 * Created as an empty ArrayList with the object, so getListaPojos gives an empty list rather
	 * than null until setListaPojos replaces it.
	 */
	private List<pojo45Colunas> listaPojos = new ArrayList<pojo45Colunas>();
	/**
	 * A bare reference to a JDBC ResultSet; no method here reads, advances or closes it, so its
	 * cursor position and lifetime stay with whoever supplied it.
	 */
	private ResultSet rs_Entidade;
	
	/**
	 * Returns the stored reference, so any cursor movement by one caller is seen by every other
	 * holder of the same ResultSet.
	 */
	public ResultSet getRs_Entidade() {
		return rs_Entidade;
	}

	/**
	 * Setting a new ResultSet does not close the old one, since this setter only overwrites the
	 * field.
	 */
	public void setRs_Entidade(ResultSet rs_Entidade) {
		this.rs_Entidade = rs_Entidade;
	}

	/**
	 * Title accessors run in numeric order, except that the row-list accessors are placed after
	 * title fifteen; placement has no effect on behaviour.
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
	 * Hands back the live list, not a copy, so rows added or removed through it change this entity
	 * directly.
	 */
	public List<pojo45Colunas> getListaPojos() {
		return listaPojos;
	}

	/**
	 * Adopts the caller's list by reference without copying or checking it; passing null makes
	 * getListaPojos return null afterwards.
	 */
	public void setListaPojos(List<pojo45Colunas> listaPojos) {
		this.listaPojos = listaPojos;
	}

	/**
	 * Titles sixteen to thirty share their names with Entidade30Colunas, but the fields are
	 * separate and set independently in each class.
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

	public String getTituloColuna30() {
		return tituloColuna30;
	}

	public void setTituloColuna30(String tituloColuna30) {
		this.tituloColuna30 = tituloColuna30;
	}

	/**
	 * From here on the getters and setters exist only in this class, so code written against the
	 * thirty-column entity cannot reach titles above thirty.
	 */
	public String getTituloColuna31() {
		return tituloColuna31;
	}

	public void setTituloColuna31(String tituloColuna31) {
		this.tituloColuna31 = tituloColuna31;
	}

	public String getTituloColuna32() {
		return tituloColuna32;
	}

	public void setTituloColuna32(String tituloColuna32) {
		this.tituloColuna32 = tituloColuna32;
	}

	public String getTituloColuna33() {
		return tituloColuna33;
	}

	public void setTituloColuna33(String tituloColuna33) {
		this.tituloColuna33 = tituloColuna33;
	}

	public String getTituloColuna34() {
		return tituloColuna34;
	}

	public void setTituloColuna34(String tituloColuna34) {
		this.tituloColuna34 = tituloColuna34;
	}

	public String getTituloColuna35() {
		return tituloColuna35;
	}

	public void setTituloColuna35(String tituloColuna35) {
		this.tituloColuna35 = tituloColuna35;
	}

	public String getTituloColuna36() {
		return tituloColuna36;
	}

	public void setTituloColuna36(String tituloColuna36) {
		this.tituloColuna36 = tituloColuna36;
	}

	public String getTituloColuna37() {
		return tituloColuna37;
	}

	public void setTituloColuna37(String tituloColuna37) {
		this.tituloColuna37 = tituloColuna37;
	}

	public String getTituloColuna38() {
		return tituloColuna38;
	}

	public void setTituloColuna38(String tituloColuna38) {
		this.tituloColuna38 = tituloColuna38;
	}

	public String getTituloColuna39() {
		return tituloColuna39;
	}

	public void setTituloColuna39(String tituloColuna39) {
		this.tituloColuna39 = tituloColuna39;
	}

	/**
	 * No accessor checks or trims the value, so an empty string and null are kept as given.
	 */
	public String getTituloColuna40() {
		return tituloColuna40;
	}

	public void setTituloColuna40(String tituloColuna40) {
		this.tituloColuna40 = tituloColuna40;
	}

	public String getTituloColuna41() {
		return tituloColuna41;
	}

	public void setTituloColuna41(String tituloColuna41) {
		this.tituloColuna41 = tituloColuna41;
	}

	public String getTituloColuna42() {
		return tituloColuna42;
	}

	public void setTituloColuna42(String tituloColuna42) {
		this.tituloColuna42 = tituloColuna42;
	}

	public String getTituloColuna43() {
		return tituloColuna43;
	}

	public void setTituloColuna43(String tituloColuna43) {
		this.tituloColuna43 = tituloColuna43;
	}

	public String getTituloColuna44() {
		return tituloColuna44;
	}

	public void setTituloColuna44(String tituloColuna44) {
		this.tituloColuna44 = tituloColuna44;
	}

	/**
	 * Final title getter; returns null if setTituloColuna45 was never called.
	 */
	public String getTituloColuna45() {
		return tituloColuna45;
	}

	/**
	 * Last setter in the class; like the others, it only stores the value.
	 */
	public void setTituloColuna45(String tituloColuna45) {
		this.tituloColuna45 = tituloColuna45;
	}

	
	
	
}
