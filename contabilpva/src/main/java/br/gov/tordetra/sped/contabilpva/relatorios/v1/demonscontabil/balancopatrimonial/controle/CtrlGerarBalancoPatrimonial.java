/*
 * Builds the balance sheet report. The constructor takes the balance sheet DAO from the
 * persistence's report DAO factory and keeps the imported file entity in the inherited field.
 * gerarRelatorioBalancoPatrimonial only delegates to criarRelatorio, which builds a
 * DataSourceBalancoPatrimonial over that DAO, fills the period on the header/footer parameter,
 * builds the report parameters with the J100 subreport, and wraps these with the portrait template
 * in a Relatorio.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.balancopatrimonial.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.balancopatrimonial.datasource.DataSourceBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarBalancoPatrimonial extends ControleGerarRelatorioAbstrato {

    protected IDaoBalancoPatrimonial daoBalancoPatrimonial;

    /**
     * The DAO is fetched once here and reused for every report this instance creates.
     */
    public CtrlGerarBalancoPatrimonial(PersistenciaEntidadeDeArquivoImportado persistencia, EntidadeDeArquivoImportado entidade) {
        this.daoBalancoPatrimonial = persistencia.getFabricaDAORelatorios().getDaoBalancoPatrimonial();
        this.entidadeDeArquivoImportado = entidade;
    }

    public IRelatorio gerarRelatorioBalancoPatrimonial(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        // The DAO must be a DaoSpedContabilGenericoAbstrato, and the search parameter must be a
        // DemonsContabilREGJ005, because it is cast to that type here and in the data source; any
        // other type fails with ClassCastException.
        DataSourceBalancoPatrimonial dataSource = new DataSourceBalancoPatrimonial((DaoSpedContabilGenericoAbstrato) daoBalancoPatrimonial, parametroPesquisa);
        // Done before getParametrosRelatorio, so the period is already on the header/footer
        // parameter when it is passed to ParametrosRelatorio.
        parametroCabecalhoRodape.setPeriodoSelecionado((DemonsContabilREGJ005) parametroPesquisa);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

        JasperReport desenhoRelatorio = getTemplatePortrait();

        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Adds the default formatting, then the footer message, then registers the J100 balance sheet
     * subreport on the parameters.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {

        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarFormatacaoPadrao(parametros);
        adicionarMensagemRodapeRelatorios(parametros);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.BALANCO_PATRIMONIAL_J100);

        return parametros;
    }
}
