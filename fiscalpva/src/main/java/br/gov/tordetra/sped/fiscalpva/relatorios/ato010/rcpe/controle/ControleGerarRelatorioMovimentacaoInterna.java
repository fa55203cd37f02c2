/*
 * Builds the MOVIMENTACAOINTERNACOMSUB report. The DAO is resolved once in the constructor and
 * then wrapped per request in a DMRCPE keyed by the search ID. criarRelatorio checks whether
 * internal-movement records exist for that ID, builds the data source with the resulting empty
 * flag, and combines it with the compiled design and the parameter set. getParametrosRelatorio
 * supplies the base parameters, and criarRelatorio then adds the subreport stream, the empty flag
 * and the period label.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datasources.DataSourceMovimentacaoInterna;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioMovimentacaoInterna extends ControleGerarRelatorioAbstrato {

    /**
     * RCPE DAO shared by all reports built by this instance; it is set only in the constructor.
     */
    private IDaoRCPE daoMovimentacaoInterna;

    public ControleGerarRelatorioMovimentacaoInterna(PersistenciaEscrituracaoFiscal persistencia) {
        super();
        daoMovimentacaoInterna = persistencia.getFabricaDAORelatoriosAtoCotepe010().getDaoRCPE();
    }

    /**
     * Thin public wrapper that forwards both arguments to criarRelatorio.
     */
    public IRelatorio gerarRelatorioMovimentacaoInterna(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(dataParametro, parametroCabecalhoRodape);
    }


    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // The data module is keyed by parametroPesquisa.getID(), and the existence check reads the
        // key back through getIdParametro().
        DMRCPE dmMovimentacaoInterna = new DMRCPE(daoMovimentacaoInterna, parametroPesquisa.getID(), EnumRelatoriosAtoCotepe010.MOVIMENTACAOINTERNACOMSUB);
        Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
        Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());
        // True when existeMovimentacaoInterna finds nothing. The data source receives it so it can
        // handle an empty result, and the report gets it under "semRegistro".
        boolean semRegistro = !dmMovimentacaoInterna.existeMovimentacaoInterna(dmMovimentacaoInterna.getIdParametro());
        DataSourceMovimentacaoInterna dataSource = new DataSourceMovimentacaoInterna(dmMovimentacaoInterna, semRegistro);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The subreport is opened as a classpath stream under its own key "is_MasterMovInterna".
        // If the resource is absent, the stream is null.
        InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTMOVIMENTACAOINTERNA_JASPER.getCaminhoRelatorio());
        parametros.adicionarParametro("is_MasterMovInterna", is);
        parametros.adicionarParametro("semRegistro", semRegistro);
        // Formats the parsed start and end dates and joins them with " a " into a single period
        // label.
        parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial)+" a "+Formatador.dateParaString(dataSqlFinal));
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe010.MOVIMENTACAOINTERNACOMSUB.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }


    /**
     * Creates the parameter set from the header/footer data and registers the subreports for the
     * same enum entry used as the main design.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe010.MOVIMENTACAOINTERNACOMSUB);
        return parametros;
    }

}
