/*
 * Holds one PDF row of five text columns plus the id of its parent record; every member is a plain
 * getter or setter with no checks, so each field stays null until it is set.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

/**
 * <p>A classe {@code pojo5Colunas} representa uma entidade genérica com
 * 5 colunas para auxiliar na criação do conteúdo do PDF.</p>
 */
public class pojo5Colunas {

	/** Id do registro pai. */
	private String idPai;
	/**
	 * The column texts are stored exactly as given, with no trimming, formatting or length check,
	 * so callers decide what each column holds and how it reads in the PDF.
	 */
	private String conteudoColuna1;
	private String conteudoColuna2;
	private String conteudoColuna3;
	private String conteudoColuna4;
	private String conteudoColuna5;

	public String getIdPai() {
		return idPai;
	}

	public void setIdPai(String idPai) {
		this.idPai = idPai;
	}

	public String getConteudoColuna1() {
		return conteudoColuna1;
	}

	public void setConteudoColuna1(String conteudoColuna1) {
		this.conteudoColuna1 = conteudoColuna1;
	}

	public String getConteudoColuna2() {
		return conteudoColuna2;
	}

	public void setConteudoColuna2(String conteudoColuna2) {
		this.conteudoColuna2 = conteudoColuna2;
	}

	public String getConteudoColuna3() {
		return conteudoColuna3;
	}

	public void setConteudoColuna3(String conteudoColuna3) {
		this.conteudoColuna3 = conteudoColuna3;
	}

	public String getConteudoColuna4() {
		return conteudoColuna4;
	}

	public void setConteudoColuna4(String conteudoColuna4) {
		this.conteudoColuna4 = conteudoColuna4;
	}

	public String getConteudoColuna5() {
		return conteudoColuna5;
	}

	public void setConteudoColuna5(String conteudoColuna5) {
		this.conteudoColuna5 = conteudoColuna5;
	}
}
