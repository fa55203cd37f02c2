/*
 * Widens pojo30Colunas with string columns 31 to 45, so one instance carries up to 45 column
 * values. Each added column is a private field read and written only through its own getter and
 * setter, with no checks, defaults or derived values.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

/**
 * <p>A classe {@code pojo45Colunas} representa uma entidade genérica com
 * 45 colunas para auxiliar na criação do conteúdo do PDF: as de {@code pojo30Colunas} e as colunas 31 a 45.</p>
 */
public class pojo45Colunas extends pojo30Colunas {

	/**
	 * Each of these fifteen fields is null until set. A setter stores the passed reference as
	 * given, including null or an empty string.
	 */
	private String conteudoColuna31;
	private String conteudoColuna32;
	private String conteudoColuna33;
	private String conteudoColuna34;
	private String conteudoColuna35;
	private String conteudoColuna36;
	private String conteudoColuna37;
	private String conteudoColuna38;
	private String conteudoColuna39;
	private String conteudoColuna40;
	private String conteudoColuna41;
	private String conteudoColuna42;
	private String conteudoColuna43;
	private String conteudoColuna44;
	private String conteudoColuna45;

	/**
	 * Getter and setter names follow JavaBean naming, so introspection reports properties
	 * conteudoColuna31 to conteudoColuna45 alongside the inherited ones. A renamed method renames
	 * its property.
	 */
	public String getConteudoColuna31() {
		return conteudoColuna31;
	}

	public void setConteudoColuna31(String conteudoColuna31) {
		this.conteudoColuna31 = conteudoColuna31;
	}

	public String getConteudoColuna32() {
		return conteudoColuna32;
	}

	public void setConteudoColuna32(String conteudoColuna32) {
		this.conteudoColuna32 = conteudoColuna32;
	}

	public String getConteudoColuna33() {
		return conteudoColuna33;
	}

	public void setConteudoColuna33(String conteudoColuna33) {
		this.conteudoColuna33 = conteudoColuna33;
	}

	public String getConteudoColuna34() {
		return conteudoColuna34;
	}

	public void setConteudoColuna34(String conteudoColuna34) {
		this.conteudoColuna34 = conteudoColuna34;
	}

	public String getConteudoColuna35() {
		return conteudoColuna35;
	}

	public void setConteudoColuna35(String conteudoColuna35) {
		this.conteudoColuna35 = conteudoColuna35;
	}

	public String getConteudoColuna36() {
		return conteudoColuna36;
	}

	public void setConteudoColuna36(String conteudoColuna36) {
		this.conteudoColuna36 = conteudoColuna36;
	}

	public String getConteudoColuna37() {
		return conteudoColuna37;
	}

	public void setConteudoColuna37(String conteudoColuna37) {
		this.conteudoColuna37 = conteudoColuna37;
	}

	public String getConteudoColuna38() {
		return conteudoColuna38;
	}

	public void setConteudoColuna38(String conteudoColuna38) {
		this.conteudoColuna38 = conteudoColuna38;
	}

	public String getConteudoColuna39() {
		return conteudoColuna39;
	}

	public void setConteudoColuna39(String conteudoColuna39) {
		this.conteudoColuna39 = conteudoColuna39;
	}

	public String getConteudoColuna40() {
		return conteudoColuna40;
	}

	public void setConteudoColuna40(String conteudoColuna40) {
		this.conteudoColuna40 = conteudoColuna40;
	}

	public String getConteudoColuna41() {
		return conteudoColuna41;
	}

	public void setConteudoColuna41(String conteudoColuna41) {
		this.conteudoColuna41 = conteudoColuna41;
	}

	public String getConteudoColuna42() {
		return conteudoColuna42;
	}

	public void setConteudoColuna42(String conteudoColuna42) {
		this.conteudoColuna42 = conteudoColuna42;
	}

	public String getConteudoColuna43() {
		return conteudoColuna43;
	}

	public void setConteudoColuna43(String conteudoColuna43) {
		this.conteudoColuna43 = conteudoColuna43;
	}

	public String getConteudoColuna44() {
		return conteudoColuna44;
	}

	public void setConteudoColuna44(String conteudoColuna44) {
		this.conteudoColuna44 = conteudoColuna44;
	}

	/**
	 * Column 45 is the last one this class adds; all lower columns are inherited from
	 * pojo30Colunas and its superclass.
	 */
	public String getConteudoColuna45() {
		return conteudoColuna45;
	}

	/**
	 * Like every setter here, this stores the value without checking it, and the getter returns
	 * that same reference.
	 */
	public void setConteudoColuna45(String conteudoColuna45) {
		this.conteudoColuna45 = conteudoColuna45;
	}
}
