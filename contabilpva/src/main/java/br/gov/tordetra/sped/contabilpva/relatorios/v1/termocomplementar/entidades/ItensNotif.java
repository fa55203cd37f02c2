/*
 * A plain bean with five String fields. The notification reader fills a different subset of fields
 * for each kind of entry, leaving the rest null.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.entidades;

public class ItensNotif {
	
	private String descricao;
	private String tipo;	
	private String consAdic;
	private String fundLegal;
	private String outMot;
	
	
	/**
	 * Leaves every field null. The outros motivos reader then fills outMot and fundLegal through
	 * the setters.
	 */
	public ItensNotif(){
		
	}
	
	public ItensNotif(String des,String tip){
		setDescricao(des);
		setTipo(tip);
	}
	
	/**
	 * Sets only consAdic. It is also used for the empty fallback entries, where the other four
	 * fields stay null.
	 */
	public ItensNotif(String consAdic){
		setConsAdic(consAdic);
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getConsAdic() {
		return consAdic;
	}

	public void setConsAdic(String consAdic) {
		this.consAdic = consAdic;
	}

	public String getFundLegal() {
		return fundLegal;
	}

	public void setFundLegal(String fundLegal) {
		this.fundLegal = fundLegal;
	}

	public String getOutMot() {
		return outMot;
	}

	public void setOutMot(String outMot) {
		this.outMot = outMot;
	}
}
