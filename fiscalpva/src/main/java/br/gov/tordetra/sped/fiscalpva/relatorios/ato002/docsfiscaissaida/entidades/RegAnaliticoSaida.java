/*
 * Mutable bean for one analytic line of an outgoing document, with nineteen String fields, each
 * exposed by a getter and a plain setter. Amounts such as the operation value, bases, tax values
 * and base reduction are stored as raw text, so any arithmetic needs the caller to parse them
 * first. Each instance carries its own key and id alongside the parent's key, register and id. The
 * class never checks that these values agree with each other.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades;

public class RegAnaliticoSaida {
    /**
     * Key of this line as text; the class enforces no uniqueness, so two instances may hold the
     * same key.
     */
    private String strChaveRegAnalitico;
    /**
     * The parent link is split over strChavePai, strRegPai and strId_pai. Each is set separately,
     * so a partial link with some of them left null is possible.
     */
    private String strChavePai;
    private String strRegPai;
    private String strReg;
    private String strId_pai;
    private String strId;
    private String strCST_ICMS;
    private String strCFOP;
    private String strAliquotaICMS;
    /**
     * These monetary and rate values are Strings while ResumoTotaisSaida keeps its figures as
     * BigDecimal, so moving a value from one to the other needs an explicit conversion.
     */
    private String strValorOperacao;
    private String strBaseDeCalculoICMS;
    private String strValorICMS;
    private String strBaseDeCalculoICMSST;
    private String strValorICMSST;
    private String strValorIPI;
    /**
     * No rule ties the reduction to the base or rate fields here; it is stored on its own.
     */
    private String strReducaoDaBaseDeCalculo;
    /**
     * COD_SIT keeps its upper-case name while the setter takes cod_sit, the same pairing used in
     * AjustesSaida.
     */
    private String COD_SIT;
    private String strCodObservacao;
    /**
     * Stored as a String with no date parsing, like dataOrdem in AjustesSaida and DocumentosSaida.
     */
    private String dataOrdem;
    
    public String getStrChaveRegAnalitico() {
        return strChaveRegAnalitico;
    }
    
    public void setStrChaveRegAnalitico(String strChaveRegAnalitico) {
        this.strChaveRegAnalitico = strChaveRegAnalitico;
    }
    
    public String getStrChavePai() {
        return strChavePai;
    }
    
    public void setStrChavePai(String strChavePai) {
        this.strChavePai = strChavePai;
    }
    
    public String getStrRegPai() {
        return strRegPai;
    }
    
    public void setStrRegPai(String strRegPai) {
        this.strRegPai = strRegPai;
    }
    
    public String getStrReg() {
        return strReg;
    }
    
    public void setStrReg(String strReg) {
        this.strReg = strReg;
    }
    
    public String getStrId_pai() {
        return strId_pai;
    }
    
    public void setStrId_pai(String strId_pai) {
        this.strId_pai = strId_pai;
    }
    
    public String getStrId() {
        return strId;
    }
    
    public void setStrId(String strId) {
        this.strId = strId;
    }
    
    public String getStrCST_ICMS() {
        return strCST_ICMS;
    }
    
    public void setStrCST_ICMS(String strCST_ICMS) {
        this.strCST_ICMS = strCST_ICMS;
    }
    
    public String getStrCFOP() {
        return strCFOP;
    }
    
    public void setStrCFOP(String strCFOP) {
        this.strCFOP = strCFOP;
    }
    
    public String getStrAliquotaICMS() {
        return strAliquotaICMS;
    }
    
    public void setStrAliquotaICMS(String strAliquotaICMS) {
        this.strAliquotaICMS = strAliquotaICMS;
    }
    
    public String getStrValorOperacao() {
        return strValorOperacao;
    }
    
    public void setStrValorOperacao(String strValorOperacao) {
        this.strValorOperacao = strValorOperacao;
    }
    
    public String getStrBaseDeCalculoICMS() {
        return strBaseDeCalculoICMS;
    }
    
    public void setStrBaseDeCalculoICMS(String strBaseDeCalculoICMS) {
        this.strBaseDeCalculoICMS = strBaseDeCalculoICMS;
    }
    
    public String getStrValorICMS() {
        return strValorICMS;
    }
    
    public void setStrValorICMS(String strValorICMS) {
        this.strValorICMS = strValorICMS;
    }
    
    public String getStrBaseDeCalculoICMSST() {
        return strBaseDeCalculoICMSST;
    }
    
    public void setStrBaseDeCalculoICMSST(String strBaseDeCalculoICMSST) {
        this.strBaseDeCalculoICMSST = strBaseDeCalculoICMSST;
    }
    
    public String getStrValorICMSST() {
        return strValorICMSST;
    }
    
    public void setStrValorICMSST(String strValorICMSST) {
        this.strValorICMSST = strValorICMSST;
    }
    
    public String getStrValorIPI() {
        return strValorIPI;
    }
    
    public void setStrValorIPI(String strValorIPI) {
        this.strValorIPI = strValorIPI;
    }
    
    public String getStrReducaoDaBaseDeCalculo() {
        return strReducaoDaBaseDeCalculo;
    }
    
    public void setStrReducaoDaBaseDeCalculo(String strReducaoDaBaseDeCalculo) {
        this.strReducaoDaBaseDeCalculo = strReducaoDaBaseDeCalculo;
    }
    
    public String getCOD_SIT() {
        return COD_SIT;
    }
    
    public void setCOD_SIT(String cod_sit) {
        this.COD_SIT = cod_sit;       
    }
    
    public String getStrCodObservacao() {
        return strCodObservacao;
    }
    
    public void setStrCodObservacao(String strCodObservacao) {
        this.strCodObservacao = strCodObservacao;
    }
    
    public String getDataOrdem() {
        return dataOrdem;
    }
    
    public void setDataOrdem(String dataOrdem) {
        this.dataOrdem = dataOrdem;
    }

}
