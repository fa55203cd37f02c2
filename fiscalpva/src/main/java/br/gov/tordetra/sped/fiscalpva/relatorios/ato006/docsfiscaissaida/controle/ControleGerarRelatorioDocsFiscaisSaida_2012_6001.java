/*
 * Builds the outgoing fiscal documents report by preparing data through a DAO from the Ato Cotepe
 * 006 factory, then picking a detailed or summary data source from the search parameters. Both
 * data sources share that DAO and the descriptor, and each supplies the period's document count
 * that sets the "semRegistro" flag. The design and its six subreports always come from the Ato
 * Cotepe 002 enum. Callers use gerarRelatorioDocumentosFiscaisSaida, which runs preparation before
 * any data source exists.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaissaida.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources.DSResumoDocSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.preparardados.ControlePrepararDocsFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaissaida.datasources.DSPrincipalDocSaida_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDocsFiscaisSaida_2012_6001 extends
        ControleGerarRelatorioAbstrato {

    private ControlePrepararDocsFiscaisSaida controlePreprararDocumentosFiscaisSaida;
    /**
     * This one DAO instance is handed to the preparation controller and to whichever data source
     * is built.
     */
    private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;
    protected DescritorEscrituracao descritor;

    public ControleGerarRelatorioDocsFiscaisSaida_2012_6001(PersistenciaEscrituracaoFiscal persistencia, DescritorEscrituracao descritor) {
        this.daoDocumentosFiscaisSaida = persistencia
            .getFabricaDAORelatoriosAtoCotepe006().getDaoRegistrosFiscaisSaida_2012_6001();
        // The DAO must be fetched first because the preparation controller is built around it.
        this.controlePreprararDocumentosFiscaisSaida = new ControlePrepararDocsFiscaisSaida(
                daoDocumentosFiscaisSaida);
        this.descritor = descritor;
    }

    public IRelatorio gerarRelatorioDocumentosFiscaisSaida(
            ParametroPesquisa parametroPesquisa,
            ParametroCabecalhoRodape parametroCabecalhoRodape)
            throws ExcecaoBanco {
        // Preparation runs on every request and before criarRelatorio, so the data source queries
        // come after it.
        controlePreprararDocumentosFiscaisSaida.prepararDadosDocumentosFiscaisSaida();
        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        DataSourceRelatorioObservable dataSource;
        boolean semRegistro;

        // True selects the per-document 6001 data source and false the summary one; both take the
        // same three arguments.
        if (parametroPesquisa.isExibirDetalheDocumentos()) {
            dataSource = new DSPrincipalDocSaida_6001(parametroPesquisa,
                    daoDocumentosFiscaisSaida, descritor);
            // The local is true when the period has at least one outgoing document: a count of 3
            // gives true, a count of 0 gives false.
            semRegistro = ((DSPrincipalDocSaida_6001) dataSource)
                    .getQuantidadeDeDocumentosDeSaidaPorPeriodo().intValue() > 0;
        } else {
            dataSource = new DSResumoDocSaida(parametroPesquisa,
                daoDocumentosFiscaisSaida, descritor);
            semRegistro = ((DSResumoDocSaida) dataSource)
                    .getQuantidadeDeDocumentosDeSaidaPorPeriodo().intValue() > 0;
        }

        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The stored flag is the negation of the local, so the report receives "semRegistro" true
        // exactly when the count is zero, e.g. count 0 gives local false and parameter true.
        parametros.getParametros().put("semRegistro", !semRegistro);

        // The same design serves both modes; only the data source differs.
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA
                .getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Starts from the header/footer data and registers the six outgoing-document subreports,
     * returning the parameter map to which criarRelatorio then adds its flag.
     */
    protected ParametrosRelatorio getParametrosRelatorio(
            ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(
                parametroCabecalhoRodape);

        // adiciona os subrelatorios nos parâmetros
        adicionarSubRelatorioNosParametros(
                parametros,
                EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_DCUMENTOS_SAIDA);
        adicionarSubRelatorioNosParametros(
                parametros,
                EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_AJUSTES);
        adicionarSubRelatorioNosParametros(
                parametros,
                EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_ANALITICO);
        adicionarSubRelatorioNosParametros(
                parametros,
                EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_OBSERVACOES);
        adicionarSubRelatorioNosParametros(
                parametros,
                EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_AJUSTES);
        adicionarSubRelatorioNosParametros(
                parametros,
                EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_TOTAIS);

        return parametros;
    }
}
