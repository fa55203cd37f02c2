package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades;

/**
 * One analytic row of an entry document. The key and parent fields place it under its parent
 * record; the rest are amounts and codes kept as text.
 */
public class RegAnaliticoEntrada
{
	/**
	 * Key of this analytic row. It is paired with strChavePai, which points to the parent's key;
	 * nothing checks that the two agree.
	 */
	private String strChaveRegAnalitico;
	private String strChavePai;
	/**
	 * The parent's register type and id sit beside this row's own. A row can therefore be matched
	 * to its parent by either the key or the register/id pair.
	 */
	private String strRegPai;	//Detalhamento
	private String strReg;		//Detalhamento
	/**
	 * Text copies of identifiers. Comparing them as strings means "01" and "1" do not match.
	 */
	private String strId_pai;	//Detalhamento
	private String strId;		//Detalhamento
	/**
	 * CST, CFOP and rate together describe the combination for this row. The summary class
	 * ResumoTotaisEntrada carries the same combination with BigDecimal amounts.
	 */
	private String strCST_ICMS;	// C190 ICMS
	private String strCFOP; // C190 ICMS
	private String strAliquotaICMS; // C190 ICMS	
	/**
	 * All the amounts below are Strings. Null or blank text must be handled before converting them
	 * to numbers for totals.
	 */
	private String strValorOperacao; // C190 ICMS	
	private String strBaseDeCalculoICMS; // C190 ICMS	
	private String strValorICMS; // C190 ICMS		
	private String strBaseDeCalculoICMSST; // C190 ICMS		
	private String strValorICMSST; // C190 ICMS	
	private String strValorIPI; // C190 ICMS		
	private String strReducaoDaBaseDeCalculo; // C190 ICMS
	/**
	 * Code of a related observation, if any. It stays null when none is set.
	 */
	private String strCodObservacao;	// C190 ICMS
	
	/**
	 * @return the strChaveRegAnalitico
	 */
	public String getStrChaveRegAnalitico() {
		return strChaveRegAnalitico;
	}
	/**
	 * @param strChaveRegAnalitico the strChaveRegAnalitico to set
	 */
	public void setStrChaveRegAnalitico(String strChaveRegAnalitico) {
		this.strChaveRegAnalitico = strChaveRegAnalitico;
	}
	/**
	 * @return the strChavePai
	 */
	public String getStrChavePai() {
		return strChavePai;
	}
	/**
	 * @param strChavePai the strChavePai to set
	 */
	public void setStrChavePai(String strChavePai) {
		this.strChavePai = strChavePai;
	}
	
	/**
	 * @return the strRegPai
	 */
	public String getStrRegPai() {
		return strRegPai;
	}
	/**
	 * @param strRegPai the strRegPai to set
	 */
	public void setStrRegPai(String strRegPai) {
		this.strRegPai = strRegPai;
	}
	
	/**
	 * @return the strReg
	 */
	public String getStrReg() {
		return strReg;
	}
	/**
	 * @param strReg the strReg to set
	 */
	public void setStrReg(String strReg) {
		this.strReg = strReg;
	}
	/**
	 * @return the strId_pai
	 */
	public String getStrId_pai() {
		return strId_pai;
	}
	/**
	 * @param strId_pai the strId_pai to set
	 */
	public void setStrId_pai(String strId_pai) {
		this.strId_pai = strId_pai;
	}
	/**
	 * @return the strId
	 */
	public String getStrId() {
		return strId;
	}
	/**
	 * @param strId the strId to set
	 */
	public void setStrId(String strId) {
		this.strId = strId;
	}
	/**
	 * @return the strCST_ICMS
	 */
	public String getStrCST_ICMS() {
		return strCST_ICMS;
	}
	/**
	 * @param strCST_ICMS the strCST_ICMS to set
	 */
	public void setStrCST_ICMS(String strCST_ICMS) {
		this.strCST_ICMS = strCST_ICMS;
	}
	/**
	 * @return the strCFOP
	 */
	public String getStrCFOP() {
		return strCFOP;
	}
	/**
	 * @param strCFOP the strCFOP to set
	 */
	public void setStrCFOP(String strCFOP) {
		this.strCFOP = strCFOP;
	}
	/**
	 * @return the strAliquotaICMS
	 */
	public String getStrAliquotaICMS() {
		return strAliquotaICMS;
	}
	/**
	 * @param strAliquotaICMS the strAliquotaICMS to set
	 */
	public void setStrAliquotaICMS(String strAliquotaICMS) {
		this.strAliquotaICMS = strAliquotaICMS;
	}
	/**
	 * @return the strValorOperacao
	 */
	public String getStrValorOperacao() {
		return strValorOperacao;
	}
	/**
	 * @param strValorOperacao the strValorOperacao to set
	 */
	public void setStrValorOperacao(String strValorOperacao) {
		this.strValorOperacao = strValorOperacao;
	}
	/**
	 * @return the strBaseDeCalculoICMS
	 */
	public String getStrBaseDeCalculoICMS() {
		return strBaseDeCalculoICMS;
	}
	/**
	 * @param strBaseDeCalculoICMS the strBaseDeCalculoICMS to set
	 */
	public void setStrBaseDeCalculoICMS(String strBaseDeCalculoICMS) {
		this.strBaseDeCalculoICMS = strBaseDeCalculoICMS;
	}
	/**
	 * @return the strValorICMS
	 */
	public String getStrValorICMS() {
		return strValorICMS;
	}
	/**
	 * @param strValorICMS the strValorICMS to set
	 */
	public void setStrValorICMS(String strValorICMS) {
		this.strValorICMS = strValorICMS;
	}
	/**
	 * @return the strBaseDeCalculoICMSST
	 */
	public String getStrBaseDeCalculoICMSST() {
		return strBaseDeCalculoICMSST;
	}
	/**
	 * @param strBaseDeCalculoICMSST the strBaseDeCalculoICMSST to set
	 */
	public void setStrBaseDeCalculoICMSST(String strBaseDeCalculoICMSST) {
		this.strBaseDeCalculoICMSST = strBaseDeCalculoICMSST;
	}
	
	/**
	 * @return the strValorICMSST
	 */
	public String getStrValorICMSST() {
		return strValorICMSST;
	}
	/**
	 * @param strValorICMSST the strValorICMSST to set
	 */
	public void setStrValorICMSST(String strValorICMSST) {
		this.strValorICMSST = strValorICMSST;
	}
	/**
	 * @return the strValorIPI
	 */
	public String getStrValorIPI() {
		return strValorIPI;
	}
	/**
	 * @param strValorIPI the strValorIPI to set
	 */
	public void setStrValorIPI(String strValorIPI) {
		this.strValorIPI = strValorIPI;
	}
	/**
	 * @return the strReducaoDaBaseDeCalculo
	 */
	public String getStrReducaoDaBaseDeCalculo() {
		return strReducaoDaBaseDeCalculo;
	}
	/**
	 * @param strReducaoDaBaseDeCalculo the strReducaoDaBaseDeCalculo to set
	 */
	public void setStrReducaoDaBaseDeCalculo(String strReducaoDaBaseDeCalculo) {
		this.strReducaoDaBaseDeCalculo = strReducaoDaBaseDeCalculo;
	}
	/**
	 * @return the strCodObservacao
	 */
	public String getStrCodObservacao() {
		return strCodObservacao;
	}
	/**
	 * @param strCodObservacao the strCodObservacao to set
	 */
	public void setStrCodObservacao(String strCodObservacao) {
		this.strCodObservacao = strCodObservacao;
	}

}
