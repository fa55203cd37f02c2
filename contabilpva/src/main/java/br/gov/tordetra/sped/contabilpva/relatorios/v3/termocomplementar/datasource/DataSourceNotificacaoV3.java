/*
 * Notification data source for the V3 layout that changes only the report header. The header holds
 * fixed heading lines, then the junta line with the state in upper case, and the notification's
 * version attribute at the end of that same last line.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3.termocomplementar.datasource;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.DataSourceNotificacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.LeitorNotificacao;

public class DataSourceNotificacaoV3 extends DataSourceNotificacao {

    public DataSourceNotificacaoV3(LeitorNotificacao leitor, EntidadeDeArquivoImportado entidadeArquivoImportado) {
        super(leitor, entidadeArquivoImportado);
    }

    @Override
    protected String getCabecalho(String uf) {
        // uf must not be null, since toUpperCase is called on it. The run of spaces pads the junta
        // line before the version label.
        return "PRESIDÊNCIA DA REPÚBLICA\n" + "SECRETARIA DA MICRO E PEQUENA EMPRESA\n"
                + "SECRETARIA DE RACIONALIZAÇÃO E SIMPLIFICAÇÃO\n"
                + "DEPARTAMENTO DE REGISTRO EMPRESARIAL E INTEGRAÇÃO\n" + "JUNTA COMERCIAL DO "
                + uf.toUpperCase()
                + "                                                                           Versão: "
                + leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/@versao");
    }
}
