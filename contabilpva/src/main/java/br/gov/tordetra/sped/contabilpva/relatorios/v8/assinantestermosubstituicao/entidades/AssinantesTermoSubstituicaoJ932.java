package br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantestermosubstituicao.entidades;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaQualifAssinanteTermo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import java.util.Date;

/**
 * <b>Descricao</b> de
 * AssinantesTermoSubstituicaoJ932<br>
 * <b>DETALHE</b> Entidade Classe que faz o mapeamento de utilizacao da Table
 *
 */
public class AssinantesTermoSubstituicaoJ932 {

    private String     nomeSignatario;

    private String     cpfCnpj;

    private String     codigoQualificacaoAssinanteTermo;

    private String     qualificacaoAssinante;

    private String     crcContabilista;

    private String     sequencialCRC;

    /**
     * Holds a Date as received; the getter returns the same reference, so changes through it
     * affect this entity.
     */
    private Date       dataValidadeCRPC;

    private String     crcExpedidor;

    private String     telefoneSignatario;

    private String     emailSignatario;

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return String nomeSignatario
     */
    public String getNomeSignatario() {
        return this.nomeSignatario;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @param nomeSignatario String
     */
    public void setNomeSignatario(String nomeSignatario) {
        this.nomeSignatario = nomeSignatario;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return String cpfCnpj formatado
     */
    public String getCpfCnpj() {
        // The stored value stays raw; formatting happens on every read, so the setter expects the
        // unformatted digits.
        return Formatador.getCPF_CNPJ(this.cpfCnpj);
    }

    /**
     * Companheiro de metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932
     * <br>
     * @param cpfCnpj String
     */
    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return String codigo e descricao da qualificacao, ou o codigo se a tabela
     *         nao puder ser lida ou nao contiver o codigo
     */
    public String getCodigoQualificacaoAssinanteTermo() {
        // The qualification table is looked up on every call; the raw code is returned when
        // the table cannot be read or does not contain the code.
        TabelaQualifAssinanteTermo tab;
        try {
            tab = TabelaQualifAssinanteTermo.obterUnicaInstancia();
        } catch (ExcecaoLeituraTabelaExterna e) {
            // Keeps the report printable when the external table is unavailable, at the cost of
            // showing the code without its description.
            return this.codigoQualificacaoAssinanteTermo;
        }
        // Assumes the table returns an ItemDataSourceComValidade for this code; a code missing
        // from the table leaves item null and the raw code is returned.
        ItemDataSourceComValidade item = (ItemDataSourceComValidade) tab.getItem(this.codigoQualificacaoAssinanteTermo);
        if (item == null) {
            return this.codigoQualificacaoAssinanteTermo;
        }
        // Output joins code and description with a hyphen, for example code 900 with description
        // "Contador" gives "900-Contador".
        return item.getCodigo() + "-" + item.getDescricao();
    }

    /**
     * Companheiro de metodo de Entidade Classe de
     * AssinantesTermoSubstituicaoJ932<br>
     * @param codigoQualificacaoAssinanteTermo String
     */
    public void setCodigoQualificacaoAssinanteTermo(String codigoQualificacaoAssinanteTermo) {
        this.codigoQualificacaoAssinanteTermo = codigoQualificacaoAssinanteTermo;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return String qualificacaoAssinante
     */
    public String getQualificacaoAssinante() {
        return this.qualificacaoAssinante;
    }

    /**
     * Companheiro de metodo de Entidade Classe de
     * AssinantesTermoSubstituicaoJ932<br>
     * @param qualificacaoAssinante String
     */
    public void setQualificacaoAssinante(String qualificacaoAssinante) {
        this.qualificacaoAssinante = qualificacaoAssinante;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return String crcContabilista
     */
    public String getCrcContabilista() {
        return this.crcContabilista;
    }

    /**
     * Companheiro de metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932
     * <br>
     * @param crcContabilista String
     */
    public void setCrcContabilista(String crcContabilista) {
        this.crcContabilista = crcContabilista;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return String sequencialCRC
     */
    public String getSequencialCRC() {
        return this.sequencialCRC;
    }

    /**
     * Companheiro de metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932
     * <br>
     * @param sequencialCRC String
     */
    public void setSequencialCRC(String sequencialCRC) {
        this.sequencialCRC = sequencialCRC;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return Date dataValidadeCRPC
     */
    public Date getDataValidadeCRPC() {
        return this.dataValidadeCRPC;
    }

    /**
     * Companheiro de metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932
     * <br>
     * @param dataValidadeCRPC Date
     */
    public void setDataValidadeCRPC(Date dataValidadeCRPC) {
        this.dataValidadeCRPC = dataValidadeCRPC;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return String crcExpedidor
     */
    public String getCrcExpedidor() {
        return this.crcExpedidor;
    }

    /**
     * Companheiro de metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932
     * <br>
     * @param crcExpedidor String
     */
    public void setCrcExpedidor(String crcExpedidor) {
        this.crcExpedidor = crcExpedidor;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return String telefoneSignatario
     */
    public String getTelefoneSignatario() {
        return this.telefoneSignatario;
    }

    /**
     * Companheiro de metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932
     * <br>
     * @param telefoneSignatario String
     */
    public void setTelefoneSignatario(String telefoneSignatario) {
        this.telefoneSignatario = telefoneSignatario;
    }

    /**
     * Metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932<br>
     * @return String emailSignatario
     */
    public String getEmailSignatario() {
        return this.emailSignatario;
    }

    /**
     * Companheiro de metodo de Entidade Classe de AssinantesTermoSubstituicaoJ932
     * <br>
     * @param emailSignatario String
     */
    public void setEmailSignatario(String emailSignatario) {
        this.emailSignatario = emailSignatario;
    }

}
