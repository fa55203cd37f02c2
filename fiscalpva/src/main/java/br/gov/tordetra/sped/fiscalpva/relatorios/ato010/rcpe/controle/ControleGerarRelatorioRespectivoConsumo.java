/*
 * Builds the RESPECTIVOCONSUMOCOMLISTA report from RCPE data. The constructor resolves the DAO,
 * and each public call goes to criarRelatorio. That method wraps the DAO in a DMRCPE keyed by the
 * search ID and asks it whether related-consumption records exist. It then builds the matching
 * data source and returns a Relatorio built from that source, the compiled design and the
 * parameters. getParametrosRelatorio prepares the header/footer and subreport entries that
 * criarRelatorio extends.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datasources.DataSourceRespectivoConsumo;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioRespectivoConsumo extends ControleGerarRelatorioAbstrato {

    /**
     * Single RCPE DAO instance, fixed at construction and used for every request.
     */
    private IDaoRCPE daoRespectivoConsumo;

    public ControleGerarRelatorioRespectivoConsumo(PersistenciaEscrituracaoFiscal persistencia) {
        super();
        daoRespectivoConsumo = persistencia.getFabricaDAORelatoriosAtoCotepe010().getDaoRCPE();
    }

    /**
     * Public entry; it just returns the result of criarRelatorio.
     */
    public IRelatorio gerarRelatorioRespectivoConsumo(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(dataParametro, parametroCabecalhoRodape);
    }


    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // The search ID becomes the data module's key, and getIdParametro() feeds it back to the
        // existence check.
        DMRCPE dmRespectivoConsumo = new DMRCPE(daoRespectivoConsumo, parametroPesquisa.getID(), EnumRelatoriosAtoCotepe010.RESPECTIVOCONSUMOCOMLISTA);
        Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
        Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());
        // A true flag means existeRespectivoConsumo found nothing; the data source and the
        // "semRegistro" parameter both take this single value.
        boolean semRegistro = !dmRespectivoConsumo.existeRespectivoConsumo(dmRespectivoConsumo.getIdParametro());
        DataSourceRespectivoConsumo dataSource = new DataSourceRespectivoConsumo(dmRespectivoConsumo, semRegistro);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        parametros.adicionarParametro("semRegistro", semRegistro);
        // The subreport stream goes in under "parametroRespConsumo", a key name that differs from
        // the is_ prefix the other controllers use.
        InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTRESPECTIVOCONSUMO_JASPER.getCaminhoRelatorio());
        parametros.adicionarParametro("parametroRespConsumo", is);
        // Start and end dates come from the search's DT_INI and DT_FIN strings, are formatted back
        // to text, and are joined as "S a E".
        parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial)+" a "+Formatador.dateParaString(dataSqlFinal));
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe010.RESPECTIVOCONSUMOCOMLISTA.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }


    /**
     * Builds the base parameters from the header/footer object and adds the subreport entries for
     * RESPECTIVOCONSUMOCOMLISTA before criarRelatorio adds its own.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe010.RESPECTIVOCONSUMOCOMLISTA);
        return parametros;
    }

}
