/*
 * Holds the labels and data for a report laid out in twenty columns: a report title, twenty
 * separate column titles, a list of pojo20Colunas rows and a JDBC ResultSet. Each member is a
 * plain field with a getter and a setter, so nothing is computed, checked or ordered here. A
 * caller fills the fields in any order, and a consumer reads them back unchanged. Only the row
 * list starts non-null; the titles and the ResultSet stay null until set.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Entidade20Colunas implements IEntidadeColunas {
	
	/**
	 * Starts null and is returned exactly as stored, so a consumer that prints it must handle a
	 * report whose title was never set.
	 */
	private String tituloRelatorio;
	/**
	 * Column titles are numbered one to twenty with no array or index accessor, so code that loops
	 * over columns must call each numbered getter by name; any column left unset reads back as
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
	





	

	public String getTituloRelatorio() {
		return tituloRelatorio;
	}

	public void setTituloRelatorio(String tituloRelatorio) {
		this.tituloRelatorio = tituloRelatorio;
	}


	/**
	 * Created empty with the object, so getListaPojos returns an empty list rather than null until
	 * setListaPojos replaces it, and returns null only if null was passed there.
	 */
	private List<pojo20Colunas> listaPojos = new ArrayList<pojo20Colunas>();
	/**
	 * Only a reference: this class never reads, advances or closes the ResultSet, so whoever sets
	 * it keeps responsibility for its lifetime.
	 */
	private ResultSet rs_Entidade;
	

	/**
	 * Returns the field itself, not a copy, so rows added through the returned list land directly
	 * in this entity.
	 */
	public List<pojo20Colunas> getListaPojos() {
		return listaPojos;
	}

	/**
	 * Swaps in the caller's list by reference; later changes the caller makes to that list show
	 * through getListaPojos.
	 */
	public void setListaPojos(List<pojo20Colunas> listaPojos) {
		this.listaPojos = listaPojos;
	}

	public ResultSet getRs_Entidade() {
		return rs_Entidade;
	}

	/**
	 * Replacing the ResultSet here does not close the previous one; the field is simply
	 * overwritten.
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

	/**
	 * Twentieth and last title; the class has no column beyond this one.
	 */
	public String getTituloColuna20() {
		return tituloColuna20;
	}

	public void setTituloColuna20(String tituloColuna20) {
		this.tituloColuna20 = tituloColuna20;
	}	
	
	
	
	
}
