/*
 * Builds the signature report from a collection of Assinatura objects passed in by the caller. The
 * public entry point delegates to criarRelatorio, which combines three pieces into a Relatorio:
 * parameters built from the header/footer data, the compiled signature layout taken from the
 * report enum, and a data source over the given collection. The collection goes to the data source
 * as is, with no filtering here.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.datasources.DataSourceDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.util.Collection;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioAssinatura extends ControleGerarRelatorioAbstrato {

    public ControleGerarRelatorioAssinatura() {
        super();
    }

    /**
     * Monta o relatório e retorna para ser exibido
     *
     * @return IRelatorio
     * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
     */
    public IRelatorio gerarRelatorioAssinaturas(Collection<Assinatura> listaAssinatura, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        // Delegates unchanged; how the report is assembled lives in the protected criarRelatorio,
        // which a subclass can override.
        return criarRelatorio(listaAssinatura, parametroCabecalhoRodape);
    }

    /**
     *
     * Gera o DataSource e os parametros do relatório
     *
     * @return IRelatorio
     * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
     */
    protected IRelatorio criarRelatorio(Collection<Assinatura> listaAssinatura,
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The layout comes from the enum constant for the signature report, not from the caller.
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DADOS_ASSINATURA.getRelatorio();

        // The data source reads only the first signature of the collection, so an empty collection
        // does not fail here but later, when the report engine first calls next().
        return new Relatorio(new DataSourceDadosAssinatura(listaAssinatura), desenhoRelatorio, parametros);
    }

    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {

        // Only header/footer data goes into the parameters; unlike the export report, no
        // sub-report layout is registered.
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        return parametros;
    }
}
