/*
 * Produces the version 7 DRE report on top of the version 4 controller. The constructor swaps in
 * the DAO from the V7 factory. criarRelatorio then wraps that DAO and the search parameter in a V7
 * data source and records the selected period on the header and footer object. It builds the
 * report parameters from that object and pairs both with the portrait template in a Relatorio.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dre.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.controle.CtrlGerarDREV4;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dre.datasource.DataSourceDREV7;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarDREV7 extends CtrlGerarDREV4 {

    public CtrlGerarDREV7(final PersistenciaEntidadeDeArquivoImportado persistencia, final EntidadeDeArquivoImportado entidade) {
        super(persistencia, entidade);
        // Runs after the superclass constructor, so this V7 DAO replaces whatever the superclass
        // stored in the field.
        this.daoDRE = persistencia.getFabricaDAORelatoriosV7().getDaoDre();
    }

    @Override
    protected IRelatorio criarRelatorio(final IParametroPesquisa parametroPesquisa, final ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // The DAO must be a DaoSpedContabilGenericoAbstrato, and on the next line
        // parametroPesquisa must be a DemonsContabilREGJ005; otherwise the casts throw
        // ClassCastException.
        final DataSourceDREV7 dataSource = new DataSourceDREV7((DaoSpedContabilGenericoAbstrato) this.daoDRE, parametroPesquisa);
        // The period is set before the parameters are built, so it is already on the header and
        // footer object passed to ParametrosRelatorio.
        parametroCabecalhoRodape.setPeriodoSelecionado((DemonsContabilREGJ005) parametroPesquisa);
        final ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        final JasperReport desenhoRelatorio = getTemplatePortrait();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    @Override
    protected ParametrosRelatorio getParametrosRelatorio(final ParametroCabecalhoRodape parametroCabecalhoRodape) {
        final ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        // Same steps as the balance sheet parameters, except that the subreport added is
        // DRE_J150_7001_V1.
        adicionarFormatacaoPadrao(parametros);
        adicionarMensagemRodapeRelatorios(parametros);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.DRE_J150_7001_V1);
        return parametros;
    }

}
