/*
 * Mutable bean describing one outgoing document, with twenty-two String fields each paired with a
 * getter and a setter. Every setter stores its argument unchanged and every getter returns it, so
 * values stay null until set and no field is validated, trimmed or converted. Part of the fields
 * cover keys, ids, dates, numbering, model, series and status, and the rest cover tax ids,
 * registration, municipality, state and company name. The class does not relate any of these
 * fields to one another; they are simply held together in one object.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades;

public class DocumentosSaida {
    /**
     * Kept apart from strId; the class derives neither one from the other.
     */
    private String strChave;
    private String strReg;
    private String strId;
    /**
     * All three date fields are plain Strings with no enforced format, so callers must agree on
     * one before comparing or sorting them.
     */
    private String dataOrdem;
    private String dataDeSaida;
    private String dataEmissao;
    /**
     * The initial and final numbers are independent, and nothing checks that both are numeric or
     * that the final one is not below the initial one.
     */
    private String strNumeroInicial;
    private String strNumeroFinal;
    private String strCodigomodelo;
    private String strNumeroCaixa;
    private String strNumeroSerieFab;
    private String strSerie;
    private String strSubSerie;
    private String strSituacao;
    /**
     * There are two separate parent-id fields, strIdPaiReg0150 and strId_pai0150, each with its
     * own getter and setter. Neither is copied into the other, so code that reads one must fill
     * that same one.
     */
    private String strIdPaiReg0150;
    private String strId_pai0150;
    /**
     * strCnpj and strCpf may both be set at once or both left null; the class does not make them
     * exclusive.
     */
    private String strCnpj;
    private String strCpf;
    private String strIE;
    private String strMunicipio;
    private String strUF;
    private String strRazaoSocial;  

    public String getStrChave() {
        return strChave;
    }

    public void setStrChave(String strChave) {
        this.strChave = strChave;
    }

    public String getStrReg() {
        return strReg;
    }

    public void setStrReg(String strReg) {
        this.strReg = strReg;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getDataOrdem() {
        return dataOrdem;
    }

    public void setDataOrdem(String dataOrdem) {
        this.dataOrdem = dataOrdem;
    }

    public String getDataDeSaida() {
        return dataDeSaida;
    }

    public void setDataDeSaida(String dataDeSaida) {
        this.dataDeSaida = dataDeSaida;
    }

    public String getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getStrNumeroInicial() {
        return strNumeroInicial;
    }

    public void setStrNumeroInicial(String strNumeroInicial) {
        this.strNumeroInicial = strNumeroInicial;
    }

    public String getStrNumeroFinal() {
        return strNumeroFinal;
    }

    public void setStrNumeroFinal(String strNumeroFinal) {
        this.strNumeroFinal = strNumeroFinal;
    }

    public String getStrCodigomodelo() {
        return strCodigomodelo;
    }

    public void setStrCodigomodelo(String strCodigomodelo) {
        this.strCodigomodelo = strCodigomodelo;
    }

    public String getStrNumeroCaixa() {
        return strNumeroCaixa;
    }

    public void setStrNumeroCaixa(String strNumeroCaixa) {
        this.strNumeroCaixa = strNumeroCaixa;
    }

    public String getStrNumeroSerieFab() {
        return strNumeroSerieFab;
    }

    public void setStrNumeroSerieFab(String strNumeroSerieFab) {
        this.strNumeroSerieFab = strNumeroSerieFab;
    }

    public String getStrSerie() {
        return strSerie;
    }

    public void setStrSerie(String strSerie) {
        this.strSerie = strSerie;
    }

    public String getStrSubSerie() {
        return strSubSerie;
    }

    public void setStrSubSerie(String strSubSerie) {
        this.strSubSerie = strSubSerie;
    }

    public String getStrSituacao() {
        return strSituacao;
    }

    public void setStrSituacao(String strSituacao) {
        this.strSituacao = strSituacao;
    }

    public String getStrIdPaiReg0150() {
        return strIdPaiReg0150;
    }

    public void setStrIdPaiReg0150(String strIdPaiReg0150) {
        this.strIdPaiReg0150 = strIdPaiReg0150;
    }

    public String getStrId_pai0150() {
        return strId_pai0150;
    }

    public void setStrId_pai0150(String strId_pai0150) {
        this.strId_pai0150 = strId_pai0150;
    }

    public String getStrCnpj() {
        return strCnpj;
    }

    public void setStrCnpj(String strCnpj) {
        this.strCnpj = strCnpj;
    }

    public String getStrCpf() {
        return strCpf;
    }

    public void setStrCpf(String strCpf) {
        this.strCpf = strCpf;
    }

    public String getStrIE() {
        return strIE;
    }

    public void setStrIE(String strIE) {
        this.strIE = strIE;
    }

    public String getStrMunicipio() {
        return strMunicipio;
    }

    public void setStrMunicipio(String strMunicipio) {
        this.strMunicipio = strMunicipio;
    }

    public String getStrUF() {
        return strUF;
    }

    public void setStrUF(String strUF) {
        this.strUF = strUF;
    }

    public String getStrRazaoSocial() {
        return strRazaoSocial;
    }

    public void setStrRazaoSocial(String strRazaoSocial) {
        this.strRazaoSocial = strRazaoSocial;
    }
    
     
    
}
