/*
 * Builds the 2011 Ato Cotepe 004 output fiscal documents report. The constructor gets the 004
 * output-documents DAO from the persistence layer and gives that same DAO to a data preparer.
 * gerarRelatorioDocumentosFiscaisSaida runs the preparation and then creates the report. Report
 * creation wraps the DAO in a principal data source and pairs it with the Ato 002 output documents
 * layout and with parameters holding header/footer data, six subreports and a no-records flag.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.docsfiscaissaida.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources._DataSourcePrincipalDocSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.preparardados.ControlePrepararDocsFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDocsFiscaisSaida_2011_4004 extends ControleGerarRelatorioAbstrato {

    private ControlePrepararDocsFiscaisSaida controlePreprararDocumentosFiscaisSaida;

    /**
     * Shared by the preparer and every data source built here, so preparation and reading go
     * through one DAO instance.
     */
    private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;

    public ControleGerarRelatorioDocsFiscaisSaida_2011_4004(PersistenciaEscrituracaoFiscal persistencia) {
        daoDocumentosFiscaisSaida = persistencia.getFabricaDAORelatoriosAtoCotepe004().getDaoRegistrosFiscaisSaida_2011_4004();
        controlePreprararDocumentosFiscaisSaida = new ControlePrepararDocsFiscaisSaida(daoDocumentosFiscaisSaida);
    }

    public IRelatorio gerarRelatorioDocumentosFiscaisSaida(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        // Preparation runs before the data source is created, so the report reads data that has
        // already been prepared.
        controlePreprararDocumentosFiscaisSaida.prepararDadosDocumentosFiscaisSaida();
        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        _DataSourcePrincipalDocSaida dataSource;
        JasperReport desenhoRelatorio;
        ParametrosRelatorio parametros;
        IRelatorio relatorio;
        boolean semRegistro;

        dataSource = new _DataSourcePrincipalDocSaida(parametroPesquisa, daoDocumentosFiscaisSaida);
        // Despite its name, this local is true when at least one output document exists in the
        // period. For example, a count of 3 gives true and a count of 0 gives false.
        semRegistro = dataSource.getQuantidadeDeDocumentosDeSaidaPorPeriodo().intValue() > 0 ? true : false;
       
        parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The local value is negated, so the report's "semRegistro" parameter is true only when
        // the count is 0, meaning there are no records.
        parametros.getParametros().put("semRegistro", !semRegistro);
        // The main layout comes from the Ato 002 report set, even though the DAO comes from the
        // Ato 004 factory.
        desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA.getRelatorio();
        relatorio = new Relatorio(dataSource, desenhoRelatorio, parametros);
        return relatorio;
    }

    // "Instanciando" os parametros que serao utilizados pelo relatorio
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {

        ParametrosRelatorio parametros;

        // Each call builds a new parameter set from the header/footer data, so the subreports
        // added below are never registered twice.
        parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_DCUMENTOS_SAIDA);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_AJUSTES);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_ANALITICO);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_OBSERVACOES);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_AJUSTES);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_TOTAIS);

        return parametros;
    }
}
