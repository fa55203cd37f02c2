/*
 * Holds one signer of the bookkeeping (record J930) as a bean whose getters supply the report's
 * values. Most properties are returned as stored. The CPF/CNPJ is formatted when read, and the
 * qualification code is joined with its description from the signer qualification table.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantesescrituracao.entidades;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaQualifAssinante;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import java.util.Date;

public class AssinantesEscrituracaoJ930 {

    private String nomeSignatario;
    /**
     * Kept unformatted; getCpfCnpj passes it through Formatador.getCPF_CNPJ on every read.
     */
    private String cpfCnpj;
    /**
     * Raw qualification code; its getter returns it either as is or joined with its table
     * description, while qualificacaoAssinante below is a separate value returned unchanged.
     */
    private String codigoQualificacaoAssinante;
    private String qualificacaoAssinante;
    private String crcContabilista;
    private String sequencialCRC;
    /**
     * The only property that is not text; it is stored and returned as a Date with no formatting.
     */
    private Date dataValidadeCRPC;
    private String crcExpedidor;
    private String telefoneSignatario;
    private String emailSignatario;
    private String responsavelAssinaturaECD;

    public String getNomeSignatario() {
        return nomeSignatario;
    }

    public void setNomeSignatario(String nomeSignatario) {
        this.nomeSignatario = nomeSignatario;
    }

    public String getCpfCnpj() {
        return Formatador.getCPF_CNPJ(cpfCnpj);
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getCodigoQualificacaoAssinante() {
        TabelaQualifAssinante tab;
        // The table instance is fetched on every call; if the table cannot be read, the raw code
        // is returned instead of failing the report.
        try {
            tab = TabelaQualifAssinante.obterUnicaInstancia();
        } catch (ExcecaoLeituraTabelaExterna e) {
            return codigoQualificacaoAssinante;
        }
        // If the code has no entry in the table, only the raw code is returned.
        ItemDataSourceComValidade item = (ItemDataSourceComValidade) tab.getItem(codigoQualificacaoAssinante);
        if (item == null) {
            return codigoQualificacaoAssinante;
        }
        // A found item with code A and description B yields the text A-B.
        return item.getCodigo() + "-" + item.getDescricao();
    }

    public void setCodigoQualificacaoAssinante(String codigoQualificacaoAssinante) {
        this.codigoQualificacaoAssinante = codigoQualificacaoAssinante;
    }

    public String getQualificacaoAssinante() {
        return qualificacaoAssinante;
    }

    public void setQualificacaoAssinante(String qualificacaoAssinantes) {
        this.qualificacaoAssinante = qualificacaoAssinantes;
    }

    public String getCrcContabilista() {
        return crcContabilista;
    }

    public void setCrcContabilista(String crcContabilista) {
        this.crcContabilista = crcContabilista;
    }

    public String getSequencialCRC() {
        return sequencialCRC;
    }

    public void setSequencialCRC(String sequencialCRC) {
        this.sequencialCRC = sequencialCRC;
    }

    public Date getDataValidadeCRPC() {
        return dataValidadeCRPC;
    }

    public void setDataValidadeCRPC(Date dataValidadeCRPC) {
        this.dataValidadeCRPC = dataValidadeCRPC;
    }

    public String getCrcExpedidor() {
        return crcExpedidor;
    }

    public void setCrcExpedidor(String crcExpedidor) {
        this.crcExpedidor = crcExpedidor;
    }

    public String getTelefoneSignatario() {
        return telefoneSignatario;
    }

    public void setTelefoneSignatario(String telefoneSignatario) {
        this.telefoneSignatario = telefoneSignatario;
    }

    public String getEmailSignatario() {
        return emailSignatario;
    }

    public void setEmailSignatario(String emailSignatario) {
        this.emailSignatario = emailSignatario;
    }

    public String getResponsavelAssinaturaECD() {
        return responsavelAssinaturaECD;
    }

    public void setResponsavelAssinaturaECD(String responsavelAssinanturaECD) {
        this.responsavelAssinaturaECD = responsavelAssinanturaECD;
    }

}
