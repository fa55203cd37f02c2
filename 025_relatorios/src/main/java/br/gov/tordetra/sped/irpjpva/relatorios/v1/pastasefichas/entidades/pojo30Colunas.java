package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

/**
 * <p>A classe {@code pojo30Colunas} representa uma entidade genérica com
 * 30 colunas para auxiliar na criação do conteúdo do PDF.</p>
 */
public class pojo30Colunas {

	/** Id do registro pai. */
	private String idPai;
	private String conteudoColuna1;
	private String conteudoColuna2;
	private String conteudoColuna3;
	private String conteudoColuna4;
	private String conteudoColuna5;
	private String conteudoColuna6;
	private String conteudoColuna7;
	private String conteudoColuna8;
	private String conteudoColuna9;
	private String conteudoColuna10;
	private String conteudoColuna11;
	private String conteudoColuna12;
	private String conteudoColuna13;
	private String conteudoColuna14;
	private String conteudoColuna15;
	private String conteudoColuna16;
	private String conteudoColuna17;
	private String conteudoColuna18;
	private String conteudoColuna19;
	private String conteudoColuna20;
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

	public String getConteudoColuna6() {
		return conteudoColuna6;
	}

	public void setConteudoColuna6(String conteudoColuna6) {
		this.conteudoColuna6 = conteudoColuna6;
	}

	public String getConteudoColuna7() {
		return conteudoColuna7;
	}

	public void setConteudoColuna7(String conteudoColuna7) {
		this.conteudoColuna7 = conteudoColuna7;
	}

	public String getConteudoColuna8() {
		return conteudoColuna8;
	}

	public void setConteudoColuna8(String conteudoColuna8) {
		this.conteudoColuna8 = conteudoColuna8;
	}

	public String getConteudoColuna9() {
		return conteudoColuna9;
	}

	public void setConteudoColuna9(String conteudoColuna9) {
		this.conteudoColuna9 = conteudoColuna9;
	}

	public String getConteudoColuna10() {
		return conteudoColuna10;
	}

	public void setConteudoColuna10(String conteudoColuna10) {
		this.conteudoColuna10 = conteudoColuna10;
	}

	public String getConteudoColuna11() {
		return conteudoColuna11;
	}

	public void setConteudoColuna11(String conteudoColuna11) {
		this.conteudoColuna11 = conteudoColuna11;
	}

	public String getConteudoColuna12() {
		return conteudoColuna12;
	}

	public void setConteudoColuna12(String conteudoColuna12) {
		this.conteudoColuna12 = conteudoColuna12;
	}

	public String getConteudoColuna13() {
		return conteudoColuna13;
	}

	public void setConteudoColuna13(String conteudoColuna13) {
		this.conteudoColuna13 = conteudoColuna13;
	}

	public String getConteudoColuna14() {
		return conteudoColuna14;
	}

	public void setConteudoColuna14(String conteudoColuna14) {
		this.conteudoColuna14 = conteudoColuna14;
	}

	public String getConteudoColuna15() {
		return conteudoColuna15;
	}

	public void setConteudoColuna15(String conteudoColuna15) {
		this.conteudoColuna15 = conteudoColuna15;
	}

	public String getConteudoColuna16() {
		return conteudoColuna16;
	}

	public void setConteudoColuna16(String conteudoColuna16) {
		this.conteudoColuna16 = conteudoColuna16;
	}

	public String getConteudoColuna17() {
		return conteudoColuna17;
	}

	public void setConteudoColuna17(String conteudoColuna17) {
		this.conteudoColuna17 = conteudoColuna17;
	}

	public String getConteudoColuna18() {
		return conteudoColuna18;
	}

	public void setConteudoColuna18(String conteudoColuna18) {
		this.conteudoColuna18 = conteudoColuna18;
	}

	public String getConteudoColuna19() {
		return conteudoColuna19;
	}

	public void setConteudoColuna19(String conteudoColuna19) {
		this.conteudoColuna19 = conteudoColuna19;
	}

	public String getConteudoColuna20() {
		return conteudoColuna20;
	}

	public void setConteudoColuna20(String conteudoColuna20) {
		this.conteudoColuna20 = conteudoColuna20;
	}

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

	public String getConteudoColuna30() {
		return conteudoColuna30;
	}

	public void setConteudoColuna30(String conteudoColuna30) {
		this.conteudoColuna30 = conteudoColuna30;
	}
}
