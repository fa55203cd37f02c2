/*
 * Builds the PRODUCAOESTOQUECOMSUB report, the only one of these controllers that attaches a
 * JasperReports page virtualizer. The DAO obtained in the constructor is wrapped per request in a
 * DMRCPE keyed by the search ID. criarRelatorio tests for production/stock records and builds a
 * data source that knows whether the result is empty. The parameter set starts from
 * getParametrosRelatorio, and the subreport stream, virtualizer, empty flag and period label are
 * added before everything is handed to Relatorio.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datasources.DataSourceProducaoEstoque;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ControleGerarRelatorioProducaoEstoque extends ControleGerarRelatorioAbstrato {

    /**
     * Obtained once from the persistence layer's DAO factory and passed to each new DMRCPE.
     */
    private IDaoRCPE daoProducaoEstoque;

    public ControleGerarRelatorioProducaoEstoque(PersistenciaEscrituracaoFiscal persistencia) {
        super();
        daoProducaoEstoque = persistencia.getFabricaDAORelatoriosAtoCotepe010().getDaoRCPE();
    }

    /**
     * Forwards to criarRelatorio; any ExcecaoBanco thrown there propagates to the caller.
     */
    public IRelatorio gerarRelatorioProducaoEstoque(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(dataParametro, parametroCabecalhoRodape);
    }


    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // A fresh virtualizer is made for each report. JRGzipVirtualizer holds up to 100 pages as
        // live objects and keeps the rest gzip-compressed in memory, which lowers the footprint of
        // large fills.
        JRGzipVirtualizer virtualizer = new JRGzipVirtualizer(100);
        // Keyed by the search ID; getIdParametro() below reads the same key back for the existence
        // test.
        DMRCPE dmProducaoEstoque = new DMRCPE(daoProducaoEstoque, parametroPesquisa.getID(), EnumRelatoriosAtoCotepe010.PRODUCAOESTOQUECOMSUB);
        Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
        Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

        // Negated result, so true means no production/stock record exists for the ID.
        boolean semRegistro = !dmProducaoEstoque.existeProducaoEstoque(dmProducaoEstoque.getIdParametro());
        DataSourceProducaoEstoque dataSource = new DataSourceProducaoEstoque(dmProducaoEstoque, semRegistro);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // Loads the compiled subreport from the classpath next to the enum class; a missing
        // resource yields null, which is stored as is.
        InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTPRODUCAOESTOQUE_JASPER.getCaminhoRelatorio());
        parametros.adicionarParametro("is_Master_ProducaoEstoque", is);
        // REPORT_VIRTUALIZER is the standard JasperReports parameter name through which the fill
        // engine picks up the virtualizer.
        parametros.adicionarParametro("REPORT_VIRTUALIZER", virtualizer);
        parametros.adicionarParametro("semRegistro", semRegistro);
        // Dates are used only for display here: start text S and end text E produce "S a E".
        parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial)+" a "+Formatador.dateParaString(dataSqlFinal));
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe010.PRODUCAOESTOQUECOMSUB.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }


    /**
     * Runs before criarRelatorio adds its own keys and registers the subreports for
     * PRODUCAOESTOQUECOMSUB.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe010.PRODUCAOESTOQUECOMSUB);
        return parametros;
    }

}
