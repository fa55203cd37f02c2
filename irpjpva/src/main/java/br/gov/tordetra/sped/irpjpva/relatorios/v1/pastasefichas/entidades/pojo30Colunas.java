/*
 * Plain data holder that adds string columns 21 to 30 to what pojo20Colunas already carries. Each
 * added column is a private field with one getter and one setter and no other logic.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

/**
 * <p>A classe {@code pojo30Colunas} representa uma entidade genérica com
 * 30 colunas para auxiliar na criação do conteúdo do PDF: as de {@code pojo20Colunas} e as colunas 21 a 30.</p>
 */
public class pojo30Colunas extends pojo20Colunas {

	/**
	 * All ten fields start null and keep exactly the reference last passed to their setter.
	 * Nothing here trims, validates or formats the text.
	 */
	private String conteudoColuna21;
	private String conteudoColuna22;
	private String conteudoColuna23;
	private String conteudoColuna24;
	private String conteudoColuna25;
	private String conteudoColuna26;
	private String conteudoColuna27;
	private String conteudoColuna28;
	private String conteudoColuna29;
	private String conteudoColuna30;

	/**
	 * The get and set pairs follow JavaBean naming, so introspection sees properties
	 * conteudoColuna21 through conteudoColuna30. Renaming a method renames its property.
	 */
	public String getConteudoColuna21() {
		return conteudoColuna21;
	}

	public void setConteudoColuna21(String conteudoColuna21) {
		this.conteudoColuna21 = conteudoColuna21;
	}

	public String getConteudoColuna22() {
		return conteudoColuna22;
	}

	public void setConteudoColuna22(String conteudoColuna22) {
		this.conteudoColuna22 = conteudoColuna22;
	}

	public String getConteudoColuna23() {
		return conteudoColuna23;
	}

	public void setConteudoColuna23(String conteudoColuna23) {
		this.conteudoColuna23 = conteudoColuna23;
	}

	public String getConteudoColuna24() {
		return conteudoColuna24;
	}

	public void setConteudoColuna24(String conteudoColuna24) {
		this.conteudoColuna24 = conteudoColuna24;
	}

	public String getConteudoColuna25() {
		return conteudoColuna25;
	}

	public void setConteudoColuna25(String conteudoColuna25) {
		this.conteudoColuna25 = conteudoColuna25;
	}

	public String getConteudoColuna26() {
		return conteudoColuna26;
	}

	public void setConteudoColuna26(String conteudoColuna26) {
		this.conteudoColuna26 = conteudoColuna26;
	}

	public String getConteudoColuna27() {
		return conteudoColuna27;
	}

	public void setConteudoColuna27(String conteudoColuna27) {
		this.conteudoColuna27 = conteudoColuna27;
	}

	public String getConteudoColuna28() {
		return conteudoColuna28;
	}

	public void setConteudoColuna28(String conteudoColuna28) {
		this.conteudoColuna28 = conteudoColuna28;
	}

	public String getConteudoColuna29() {
		return conteudoColuna29;
	}

	public void setConteudoColuna29(String conteudoColuna29) {
		this.conteudoColuna29 = conteudoColuna29;
	}

	/**
	 * Column 30 is the last one this class adds; pojo45Colunas extends this class for columns 31
	 * to 45.
	 */
	public String getConteudoColuna30() {
		return conteudoColuna30;
	}

	public void setConteudoColuna30(String conteudoColuna30) {
		this.conteudoColuna30 = conteudoColuna30;
	}
}
