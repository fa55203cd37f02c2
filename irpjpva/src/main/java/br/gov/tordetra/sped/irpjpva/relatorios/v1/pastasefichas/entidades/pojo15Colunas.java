package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

/**
 * <p>A classe {@code pojo15Colunas} representa uma entidade genérica com
 * 15 colunas para auxiliar na criação do conteúdo do PDF .</p>
 * 
 */
public class pojo15Colunas {
	
	/**
	 * <p>String primeira coluna (Id).</p>
	 * 
	 */
	private String idPai;
	/**
	 * <p>String para dados da primeira coluna.</p>
	 */
	private String conteudoColuna1;
	/**
	 * <p>String para dados da segunda coluna.</p>
	 */
	private String conteudoColuna2;
	/**
	 * <p>String para dados da terceira coluna.</p>
	 */
	private String conteudoColuna3;
	/**
	 * <p>String para dados da quarta coluna.</p>
	 */
	private String conteudoColuna4;
	/**
	 * <p>String para dados da quinta coluna.</p>
	 */
	private String conteudoColuna5;
	/**
	 * <p>String para dados da sexta coluna.</p>
	 */
	private String conteudoColuna6;
	/**
	 * <p>String para dados da sétima coluna.</p>
	 */
	private String conteudoColuna7;
	/**
	 * <p>String para dados da oitava coluna.</p>
	 */
	private String conteudoColuna8;
	/**
	 * <p>String para dados da nona coluna.</p>
	 */
	private String conteudoColuna9;
	/**
	 * <p>String para dados da décima coluna.</p>
	 */
	private String conteudoColuna10;
	/**
	 * <p>String para dados da décima primeira coluna.</p>
	 */
	private String conteudoColuna11;
	/**
	 * <p>String para dados da décima segunda coluna.</p>
	 */
	private String conteudoColuna12;
	/**
	 * <p>String para dados da décima terceira coluna.</p>
	 */
	private String conteudoColuna13;
	/**
	 * <p>String para dados da décima quarta coluna.</p>
	 */
	private String conteudoColuna14;
	/**
	 * <p>String para dados da décima quinta coluna.</p>
	 */
	private String conteudoColuna15;
	
	/**
	 * <p>Método para recuperar o Id do POJO.</p>
	 * 
	 * @return String - o Id da pasta
	 */
	public String getIdPai() {
		// idPai is kept apart from the numbered columns. The class does not check it, and null is
		// allowed.
		return idPai;
	}
	
	/**
	 * <p>Método para inserir um Id para uma pasta.</p>
	 */
	public void setIdPai(String idPai) {
		// The value is stored as given, with no trimming or validation.
		this.idPai = idPai;
	}

	
	/**
	 * <p>Método para recuperar o dado da primeira coluna.</p>
	 * 
	 * @return String - o dado da primeira coluna.
	 */
	public String getConteudoColuna1() {
		return conteudoColuna1;
	}

	/**
	 * <p>Método para inserir o dado da primeira coluna.</p>
	 * 
	 * @param conteudoColuna1 a String da coluna.
	 */
	public void setConteudoColuna1(String conteudoColuna1) {
		// The column setters accept null and empty strings unchanged. Whoever builds the PDF has
		// to handle them.
		this.conteudoColuna1 = conteudoColuna1;
	}

	/**
	 * <p>Método para recuperar o dado da segunda coluna.</p>
	 * 
	 * @return String - o dado da segunda coluna.
	 */
	public String getConteudoColuna2() {
		return conteudoColuna2;
	}

	/**
	 * <p>Método para inserir o dado da segunda coluna.</p>
	 * 
	 * @param conteudoColuna2 a String da coluna.
	 */
	public void setConteudoColuna2(String conteudoColuna2) {
		this.conteudoColuna2 = conteudoColuna2;
	}
	
	/**
	 * <p>Método para recuperar o dado da terceira coluna.</p>
	 * 
	 * @return String - o dado da terceira coluna.
	 */
	public String getConteudoColuna3() {
		return conteudoColuna3;
	}

	/**
	 * <p>Método para inserir o dado da terceira coluna.</p>
	 * 
	 * @param conteudoColuna3 a String da coluna.
	 */
	public void setConteudoColuna3(String conteudoColuna3) {
		this.conteudoColuna3 = conteudoColuna3;
	}
	
	/**
	 * <p>Método para recuperar o dado da quarta coluna.</p>
	 * 
	 * @return String - o dado da quarta coluna.
	 */
	public String getConteudoColuna4() {
		return conteudoColuna4;
	}
	
	/**
	 * <p>Método para inserir o dado da quarta coluna.</p>
	 * 
	 * @param conteudoColuna4 a String da coluna.
	 */
	public void setConteudoColuna4(String conteudoColuna4) {
		this.conteudoColuna4 = conteudoColuna4;
	}
	
	/**
	 * <p>Método para recuperar o dado da quinta coluna.</p>
	 * 
	 * @return String - o dado da quinta coluna.
	 */
	public String getConteudoColuna5() {
		return conteudoColuna5;
	}

	/**
	 * <p>Método para inserir o dado da quinta coluna.</p>
	 * 
	 * @param conteudoColuna5 a String da coluna.
	 */
	public void setConteudoColuna5(String conteudoColuna5) {
		this.conteudoColuna5 = conteudoColuna5;
	}
	
	/**
	 * <p>Método para recuperar o dado da sexta coluna.</p>
	 * 
	 * @return String - o dado da sexta coluna.
	 */
	public String getConteudoColuna6() {
		return conteudoColuna6;
	}

	/**
	 * <p>Método para inserir o dado da sexta coluna.</p>
	 * 
	 * @param conteudoColuna6 a String da coluna.
	 */
	public void setConteudoColuna6(String conteudoColuna6) {
		this.conteudoColuna6 = conteudoColuna6;
	}
	
	/**
	 * <p>Método para recuperar o dado da sétima coluna.</p>
	 * 
	 * @return String - o dado da sétima coluna.
	 */
	public String getConteudoColuna7() {
		return conteudoColuna7;
	}

	/**
	 * <p>Método para inserir o dado da sétima coluna.</p>
	 * 
	 * @param conteudoColuna7 a String da coluna.
	 */
	public void setConteudoColuna7(String conteudoColuna7) {
		this.conteudoColuna7 = conteudoColuna7;
	}
	
	/**
	 * <p>Método para recuperar o dado da oitava coluna.</p>
	 * 
	 * @return String - o dado da oitava coluna.
	 */
	public String getConteudoColuna8() {
		return conteudoColuna8;
	}

	/**
	 * <p>Método para inserir o dado da oitava coluna.</p>
	 * 
	 * @param conteudoColuna8 a String da coluna.
	 */
	public void setConteudoColuna8(String conteudoColuna8) {
		this.conteudoColuna8 = conteudoColuna8;
	}
	
	/**
	 * <p>Método para recuperar o dado da nona coluna.</p>
	 * 
	 * @return String - o dado da nona coluna.
	 */
	public String getConteudoColuna9() {
		return conteudoColuna9;
	}

	/**
	 * <p>Método para inserir o dado da nona coluna.</p>
	 * 
	 * @param conteudoColuna9 a String da coluna.
	 */
	public void setConteudoColuna9(String conteudoColuna9) {
		this.conteudoColuna9 = conteudoColuna9;
	}
	
	/**
	 * <p>Método para recuperar o dado da décima coluna.</p>
	 * 
	 * @return String - o dado da décima coluna.
	 */
	public String getConteudoColuna10() {
		return conteudoColuna10;
	}

	
	/**
	 * <p>Método para inserir o dado da décima coluna.</p>
	 * 
	 * @param conteudoColuna10 a String da coluna.
	 */
	public void setConteudoColuna10(String conteudoColuna10) {
		this.conteudoColuna10 = conteudoColuna10;
	}
	
	/**
	 * <p>Método para recuperar o dado da décima primeira coluna.</p>
	 * 
	 * @return String - o dado da décima primeira coluna.
	 */
	public String getConteudoColuna11() {
		return conteudoColuna11;
	}

	/**
	 * <p>Método para inserir o dado da décima primeira coluna.</p>
	 * 
	 * @param conteudoColuna11 a String da coluna.
	 */
	public void setConteudoColuna11(String conteudoColuna11) {
		this.conteudoColuna11 = conteudoColuna11;
	}
	
	/**
	 * <p>Método para recuperar o dado da décima segunda coluna.</p>
	 * 
	 * @return String - o dado da décima segunda coluna.
	 */
	public String getConteudoColuna12() {
		return conteudoColuna12;
	}
	
	/**
	 * <p>Método para inserir o dado da décima segunda coluna.</p>
	 * 
	 * @param conteudoColuna12 a String da coluna.
	 */
	public void setConteudoColuna12(String conteudoColuna12) {
		this.conteudoColuna12 = conteudoColuna12;
	}
	
	/**
	 * <p>Método para recuperar o dado da décima terceira coluna.</p>
	 * 
	 * @return String - o dado da décima terceira coluna.
	 */
	public String getConteudoColuna13() {
		return conteudoColuna13;
	}

	/**
	 * <p>Método para inserir o dado da décima terceira coluna.</p>
	 * 
	 * @param conteudoColuna13 a String da coluna.
	 */
	public void setConteudoColuna13(String conteudoColuna13) {
		this.conteudoColuna13 = conteudoColuna13;
	}
	
	/**
	 * <p>Método para recuperar o dado da décima quarta coluna.</p>
	 * 
	 * @return String - o dado da décima quarta coluna.
	 */
	public String getConteudoColuna14() {
		return conteudoColuna14;
	}

	/**
	 * <p>Método para inserir o dado da décima quarta coluna.</p>
	 * 
	 * @param conteudoColuna14 a String da coluna.
	 */
	public void setConteudoColuna14(String conteudoColuna14) {
		this.conteudoColuna14 = conteudoColuna14;
	}
	
	/**
	 * <p>Método para recuperar o dado da décima quinta coluna.</p>
	 * 
	 * @return String - o dado da décima quinta coluna.
	 */
	public String getConteudoColuna15() {
		return conteudoColuna15;
	}

	/**
	 * <p>Método para inserir o dado da décima quinta coluna.</p>
	 * 
	 * @param conteudoColuna15 a String da coluna.
	 */
	public void setConteudoColuna15(String conteudoColuna15) {
		// This class has exactly fifteen column fields. A row with more columns needs
		// pojo20Colunas.
		this.conteudoColuna15 = conteudoColuna15;
	}
	

}
