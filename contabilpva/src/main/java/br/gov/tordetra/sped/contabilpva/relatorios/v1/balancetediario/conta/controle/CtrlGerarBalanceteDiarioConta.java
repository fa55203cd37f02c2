/*
 * Builds the per-account daily trial balance report. The DAO is fetched once from the persistence
 * factory when the controller is created. Each request wraps that DAO and the search parameters in
 * a data source and writes the selected period and an account label into the header and footer
 * parameters. It then builds report parameters carrying default formatting and the
 * BALANCETE_DIARIO_CONTA sub-report, and pairs them with the landscape main template.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.conta.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteDiarioConta;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.conta.datasource.DataSourceBalanceteDiarioConta;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Controle da geracao do relatorio de balancete diario por conta.
 *
 *
 */
public class CtrlGerarBalanceteDiarioConta extends ControleGerarRelatorioAbstrato {

    /**
     * Obtained once in the constructor and shared by every report this controller creates.
     */
    private IDaoBalanceteDiarioConta daoBalanceteDiarioConta;

    public CtrlGerarBalanceteDiarioConta(PersistenciaEntidadeDeArquivoImportado persistencia) {
    daoBalanceteDiarioConta=persistencia.getFabricaDAORelatorios().getDaoBalanceteDiariolConta();
    }

    /**
     * Public entry point that passes its arguments unchanged to criarRelatorio.
     */
    public IRelatorio gerarRelatorioBalanceteDiarioConta(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
        return criarRelatorio(parametroPesquisa,parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
        // The data source only stores the DAO and parameters here, and the database query runs
        // later, when the report fill asks for the main-report field.
        DataSourceBalanceteDiarioConta dataSource = new DataSourceBalanceteDiarioConta(daoBalanceteDiarioConta, parametroPesquisa);

        // These casts require parametroPesquisa to be a ParametroPesquisaLivrosBalancete; any
        // other implementation throws ClassCastException here, after the data source has already
        // been built.
        parametroCabecalhoRodape.setPeriodoSelecionado((ParametroPesquisaLivrosBalancete) parametroPesquisa);
        // The account label joins id and description with " - ", so an id of 1.01 and a
        // description of Caixa give "1.01 - Caixa".
        parametroCabecalhoRodape.setCodCta(((ParametroPesquisaLivrosBalancete) parametroPesquisa).getIdConta()+" - "+((ParametroPesquisaLivrosBalancete) parametroPesquisa).getDescricaoConta());

        // Built after the two setters so the header and footer object handed over already carries
        // the period and the account label.
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE.getRelatorio();

        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        // Default formatting is added first, then the sub-report for this report type is
        // registered in the same parameter set.
        adicionarFormatacaoPadrao(parametros);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.BALANCETE_DIARIO_CONTA);
        return parametros;
    }

    public IDaoBalanceteDiarioConta getDaoBalanceteDiarioConta() {
        return daoBalanceteDiarioConta;
    }


    
}
