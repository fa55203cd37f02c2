/*
 * Holds the data of one digital signature of a file: the certificate details shown in the
 * signature report, plus a verification flag, the file hash and the fimNoArquivo value. It is a
 * plain bean of getters and setters; the only derived value is the formatted CPF/CNPJ, computed on
 * each call from the raw field.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

public class Assinatura {

    private long fimNoArquivo;
    /**
     * Starts as false and changes only through setAssinaturaOK.
     */
    private boolean AssinaturaOK = false;
    private String hashArquivo;
    private String tipoCertificado;
    private String cpfCnpj;
    private String numeroSerieCertificado;
    private String nomeSignatarioCertificado;
    private String autoridadeCertificadoEmissora;
    /**
     * Validity is kept as text, so the report prints it exactly as it was set.
     */
    private String validade;

    public String getAutoridadeCertificadoEmissora() {
        return autoridadeCertificadoEmissora;
    }

    public void setAutoridadeCertificadoEmissora(String autoridadeCertificadoEmissora) {
        this.autoridadeCertificadoEmissora = autoridadeCertificadoEmissora;
    }

    public String getNumeroSerieCertificado() {
        return numeroSerieCertificado;
    }

    public void setNumeroSerieCertificado(String numeroSerieCertificado) {
        this.numeroSerieCertificado = numeroSerieCertificado;
    }

    public String getTipoCertificado() {
        return tipoCertificado;
    }

    public void setTipoCertificado(String tipoCertificado) {
        this.tipoCertificado = tipoCertificado;
    }

    public String getValidade() {
        return validade;
    }

    public void setValidade(String validade) {
        this.validade = validade;
    }

    public String getNomeSignatarioCertificado() {
        return nomeSignatarioCertificado;
    }

    public void setNomeSignatarioCertificado(String nomeSignatarioCertificado) {
        this.nomeSignatarioCertificado = nomeSignatarioCertificado;
    }

    /**
     * Formats through Formatador on every call and stores nothing; cpfCnpj itself keeps the
     * unformatted text given to setCpfCnpj.
     */
    public String getCpfCnpjFormatado() {
        return Formatador.getCPF_CNPJ(getCpfCnpj());
    }

    public long getFimNoArquivo() {
        return this.fimNoArquivo;
    }

    public boolean isAssinaturaOK() {
        return AssinaturaOK;
    }

    public void setAssinaturaOK(boolean assinaturaOK) {
        this.AssinaturaOK = assinaturaOK;
    }

    public String getHashArquivo() {
        return hashArquivo;
    }

    public void setHashArquivo(String hashArquivo) {
        this.hashArquivo = hashArquivo;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }
}
