package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades;

/**
 * Classe que contem as propriedades dos atributos do relatorio de Documentos Fiscais de Entradas.
 *
 */
public class DocumentosEntrada
{
	/**
	 * All fields are Strings and start as null. Setters copy the reference as given, with no
	 * trimming, parsing or checks.
	 */
	private String strChave;
	private String strReg;
	private String strId;
	private String dataEmissao;
	private String dataDeEntrada;
	/**
	 * A string like the other dates, so ordering by it compares characters rather than calendar
	 * values. The format a caller uses decides whether that order is chronological.
	 */
	private String dataOrdem;
	private String strNumero;
	private String strCodigomodelo;
	private String strSerie;
	private String strSubSerie;
	private String strSituacao;
	/**
	 * The only field not named in the str or data style. The accessors are getCOD_PART and
	 * setCOD_PART, and bean-style lookups must use those exact names.
	 */
	private String COD_PART;
	/**
	 * Holds the identifier of a parent record as plain text. No link to that record is enforced
	 * here.
	 */
	private String strIdPaiReg0150;
	/**
	 * CNPJ and CPF are separate fields with no rule that only one is filled. Code that reads them
	 * must cope with either, both or neither being null.
	 */
	private String strCnpj;
	private String strCpf;
	private String strIE;
	private String strMunicipio;
	private String strUF;
	private String strRazaoSocial;
	private String strCSTICMS;
	private String strCFOP;
	/**
	 * Rate and amount fields below are text. Any totals built from them need a parse step that
	 * handles null and blank values.
	 */
	private String strALIQICMS;
	private String strValorOperacao;
	private String strBaseCalculoICMS;
	private String strValorIcms;
	private String strBaseCalculo;
	private String strValorICMSST;
	private String strValorIPI;
	/**
	 * Stored as text alongside the other amounts. Nothing here ties it to the base values above.
	 */
	private String strReducaoBaseCalculo;
	/**
	 * @return the strChave
	 */
	public String getStrChave()
	{
		return strChave;
	}
	/**
	 * @param strChave the strChave to set
	 */
	public void setStrChave(String strChave)
	{
		this.strChave = strChave;
	}
	/**
	 * @return the strReg
	 */
	public String getStrReg()
	{
		return strReg;
	}
	/**
	 * @param strReg the strReg to set
	 */
	public void setStrReg(String strReg)
	{
		this.strReg = strReg;
	}
	/**
	 * @return the strId
	 */
	public String getStrId()
	{
		return strId;
	}
	/**
	 * @param strId the strId to set
	 */
	public void setStrId(String strId)
	{
		this.strId = strId;
	}
	/**
	 * @return the dataEmissao
	 */
	public String getDataEmissao(){
		return dataEmissao;
	}
	/**
	 * @param dataEmissao the dataEmissao to set
	 */
	public void setDataEmissao(String dataEmissao){
		this.dataEmissao = dataEmissao;
	}
	/**
	 * @return the dataDeEntrada
	 */
	public String getDataDeEntrada(){
		return dataDeEntrada;
	}	
	/**
	 * @param dataDeEntrada the dataDeEntrada to set
	 */
	public void setDataDeEntrada(String dataDeEntrada){
		this.dataDeEntrada = dataDeEntrada;
	}
	/**
	 * @return the dataOrdem
	 */
	public String getDataOrdem() {
		return dataOrdem;
	}
	/**
	 * @param dataOrdem the dataOrdem to set
	 */
	public void setDataOrdem(String dataOrdem) {
		this.dataOrdem = dataOrdem;
	}
	/**
	 * @return the strNumero
	 */
	public String getStrNumero()
	{ return strNumero;}

	/**
	 * @param strNumero the strNumero to set
	 */
	public void setStrNumero(String strNumero)
	{ this.strNumero = strNumero;}
	
	/**
	 * @return the strCodigomodelo
	 */
	public String getStrCodigomodelo()
	{ return strCodigomodelo;}

	/**
	 * @param strCodigomodelo the strCodigomodelo to set
	 */
	public void setStrCodigomodelo(String strCodigomodelo)
	{ this.strCodigomodelo = strCodigomodelo;}
	
	/**
	 * @return the strSerie
	 */
	public String getStrSerie()
	{ return strSerie;}

	/**
	 * @param strSerie the strSerie to set
	 */
	public void setStrSerie(String strSerie)
	{ this.strSerie = strSerie;}
	
	/**
	 * @return the strSubSerie
	 */
	public String getStrSubSerie()
	{ return strSubSerie;}

	/**
	 * @param strSubSerie the strSubSerie to set
	 */
	public void setStrSubSerie(String strSubSerie)
	{ this.strSubSerie = strSubSerie;}
	
	/**
	 * @return the strSituacao
	 */
	public String getStrSituacao()
	{ return strSituacao;}

	/**
	 * @param strSituacao the strSituacao to set
	 */
	public void setStrSituacao(String strSituacao)
	{ this.strSituacao = strSituacao;}
	
	/**
	 * @return the cod_part
	 */
	public String getCOD_PART(){
		return COD_PART;
	}

	/**
	 * @param cod_part the cod_part to set
	 */
	public void setCOD_PART(String cod_part) {
		// Assigns to the uppercase field directly. Unlike the other setters, the parameter name
		// differs from the field name, so there is no shadowing.
		COD_PART = cod_part;
	}
	/**
	 * @return the strIdPaiReg0150
	 */
	public String getStrIdPaiReg0150()
	{
		return strIdPaiReg0150;
	}
	/**
	 * @param strIdPaiReg0150 the strIdPaiReg0150 to set
	 */
	public void setStrIdPaiReg0150(String strIdPaiReg0150)
	{
		this.strIdPaiReg0150 = strIdPaiReg0150;
	}
	
	/**
	 * @return the strCnpj
	 */
	public String getStrCnpj()
	{
		return strCnpj;
	}
	/**
	 * @param strCnpj the strCnpj to set
	 */
	public void setStrCnpj(String strCnpj)
	{
		this.strCnpj = strCnpj;
	}
	/**
	 * @return the strCpf
	 */
	public String getStrCpf()
	{
		return strCpf;
	}
	/**
	 * @param strCpf the strCpf to set
	 */
	public void setStrCpf(String strCpf)
	{
		this.strCpf = strCpf;
	}
	/**
	 * @return the strIE
	 */
	public String getStrIE()
	{
		return strIE;
	}
	/**
	 * @param strIE the strIE to set
	 */
	public void setStrIE(String strIE)
	{
		this.strIE = strIE;
	}
	/**
	 * @return the strMunicipio
	 */
	public String getStrMunicipio()
	{
		return strMunicipio;
	}
	/**
	 * @param strMunicipio the strMunicipio to set
	 */
	public void setStrMunicipio(String strMunicipio)
	{
		this.strMunicipio = strMunicipio;
	}
	/**
	 * @return the strUF
	 */
	public String getStrUF()
	{
		return strUF;
	}
	/**
	 * @param strUF the strUF to set
	 */
	public void setStrUF(String strUF)
	{
		this.strUF = strUF;
	}
	/**
	 * @return the strRazaoSocial
	 */
	public String getStrRazaoSocial()
	{
		return strRazaoSocial;
	}
	/**
	 * @param strRazaoSocial the strRazaoSocial to set
	 */
	public void setStrRazaoSocial(String strRazaoSocial)
	{
		this.strRazaoSocial = strRazaoSocial;
	}
	/**
	 * @return the strCSTICMS
	 */
	public String getStrCSTICMS()
	{
		return strCSTICMS;
	}
	/**
	 * @param strCSTICMS the strCSTICMS to set
	 */
	public void setStrCSTICMS(String strCSTICMS)
	{
		this.strCSTICMS = strCSTICMS;
	}
	/**
	 * @return the strCFOP
	 */
	public String getStrCFOP()
	{
		return strCFOP;
	}
	/**
	 * @param strCFOP the strCFOP to set
	 */
	public void setStrCFOP(String strCFOP)
	{
		this.strCFOP = strCFOP;
	}
	/**
	 * @return the strALIQICMS
	 */
	public String getStrALIQICMS()
	{
		return strALIQICMS;
	}
	/**
	 * @param strALIQICMS the strALIQICMS to set
	 */
	public void setStrALIQICMS(String strALIQICMS)
	{
		this.strALIQICMS = strALIQICMS;
	}
	/**
	 * @return the strValorOperacao
	 */
	public String getStrValorOperacao()
	{
		return strValorOperacao;
	}
	/**
	 * @param strValorOperacao the strValorOperacao to set
	 */
	public void setStrValorOperacao(String strValorOperacao)
	{
		this.strValorOperacao = strValorOperacao;
	}
	/**
	 * @return the strBaseCalculoICMS
	 */
	public String getStrBaseCalculoICMS()
	{
		return strBaseCalculoICMS;
	}
	/**
	 * @param strBaseCalculoICMS the strBaseCalculoICMS to set
	 */
	public void setStrBaseCalculoICMS(String strBaseCalculoICMS)
	{
		this.strBaseCalculoICMS = strBaseCalculoICMS;
	}
	/**
	 * @return the strValorIcms
	 */
	public String getStrValorIcms()
	{
		return strValorIcms;
	}
	/**
	 * @param strValorIcms the strValorIcms to set
	 */
	public void setStrValorIcms(String strValorIcms)
	{
		this.strValorIcms = strValorIcms;
	}
	/**
	 * @return the strBaseCalculo
	 */
	public String getStrBaseCalculo()
	{
		return strBaseCalculo;
	}
	/**
	 * @param strBaseCalculo the strBaseCalculo to set
	 */
	public void setStrBaseCalculo(String strBaseCalculo)
	{
		this.strBaseCalculo = strBaseCalculo;
	}
	/**
	 * @return the strValorICMSST
	 */
	public String getStrValorICMSST()
	{
		return strValorICMSST;
	}
	/**
	 * @param strValorICMSST the strValorICMSST to set
	 */
	public void setStrValorICMSST(String strValorICMSST)
	{
		this.strValorICMSST = strValorICMSST;
	}
	/**
	 * @return the strValorIPI
	 */
	public String getStrValorIPI()
	{
		return strValorIPI;
	}
	/**
	 * @param strValorIPI the strValorIPI to set
	 */
	public void setStrValorIPI(String strValorIPI)
	{
		this.strValorIPI = strValorIPI;
	}
	/**
	 * @return the strReducaoBaseCalculo
	 */
	public String getStrReducaoBaseCalculo()
	{
		return strReducaoBaseCalculo;
	}
	/**
	 * @param strReducaoBaseCalculo the strReducaoBaseCalculo to set
	 */
	public void setStrReducaoBaseCalculo(String strReducaoBaseCalculo)
	{
		this.strReducaoBaseCalculo = strReducaoBaseCalculo;
	}
}
