/*
 * Builds the report that lists the signers of the substitution term. The constructor takes the DAO
 * from the V8 report DAO factory of the imported-file persistence.
 * gerarRelatorioAssinantesTermoSubstituicao then delegates to criarRelatorio, which pairs a data
 * source over that DAO with the landscape main template and with the parameters from
 * getParametrosRelatorio.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantestermosubstituicao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAssinantesTermoSubstituicao;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantestermosubstituicao.datasource.DataSourceAssinanteTermoSubstituicaoV8;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarAssinantesTermoSubstituicaoV8 extends ControleGerarRelatorioAbstrato {

    private IDaoAssinantesTermoSubstituicao daoAssinantesTermoSubstituicao;

    public CtrlGerarAssinantesTermoSubstituicaoV8(PersistenciaEntidadeDeArquivoImportado persistencia) {
        // The DAO is fetched once and shared by every report this controller creates.
        daoAssinantesTermoSubstituicao = persistencia.getFabricaDAORelatoriosV8().getDaoAssinantesTermoSubstituicao();
    }

    public IRelatorio gerarRelatorioAssinantesTermoSubstituicao(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // A new data source is made for each report, so each generated report reads through its
        // own instance.
        DataSourceAssinanteTermoSubstituicaoV8 dataSource = new DataSourceAssinanteTermoSubstituicaoV8(daoAssinantesTermoSubstituicao);

        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The shared landscape main template; what sets this report apart is its data source and
        // the sub-report named in the parameters.
        JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        // Starts from the header and footer values, adds the default formatting, then registers
        // the ASSINANTES_TERMO_SUBSTITUICAO sub-report.
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarFormatacaoPadrao(parametros);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.ASSINANTES_TERMO_SUBSTITUICAO);
        return parametros;
    }
}
