/*
 * Assembles the CONSUMOESPECIFICOPADRAOCOMSUB report from RCPE data. The constructor fetches the
 * RCPE DAO once. Each call to the public generator runs criarRelatorio, which wraps the DAO in a
 * DMRCPE data module, checks whether any record exists, and passes a data source, the compiled
 * main design and a parameter set to a new Relatorio. getParametrosRelatorio seeds that parameter
 * set with header/footer values and subreport entries before criarRelatorio adds its own keys.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datasources.DataSourceConsumoEspecificoPadrao;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioConsumoEspecificoPadrao extends ControleGerarRelatorioAbstrato {

    /**
     * DAO taken from the persistence factory in the constructor and reused for every report built
     * by this instance.
     */
    private IDaoRCPE daoConsumoEspecificoPadrao;

    public ControleGerarRelatorioConsumoEspecificoPadrao(PersistenciaEscrituracaoFiscal persistencia) {
        super();
        daoConsumoEspecificoPadrao = persistencia.getFabricaDAORelatoriosAtoCotepe010().getDaoRCPE();
    }

    /**
     * Public entry point; it adds nothing of its own and returns whatever criarRelatorio builds.
     */
    public IRelatorio gerarRelatorioConsumoEspecificoPadrao(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(dataParametro, parametroCabecalhoRodape);
    }


    /**
     * ExcecaoBanco is declared and nothing is caught here, so a database failure stops the build
     * before any Relatorio exists.
     */
    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // Unlike the sibling controllers, the data module gets the fixed text "SEM PARAMETRO"
        // instead of parametroPesquisa.getID(), so the existence check below uses that value
        // through getIdParametro().
        DMRCPE dmConsumoEspecificoPadrao = new DMRCPE(daoConsumoEspecificoPadrao, "SEM PARAMETRO", EnumRelatoriosAtoCotepe010.CONSUMOESPECIFICOPADRAOCOMSUB);
        Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
        Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());
        // The flag is negated, so true means no record was found; the same value goes to both the
        // data source and the report parameter so they agree.
        boolean semRegistro = !dmConsumoEspecificoPadrao.existeConsumoEspecificoPadrao(dmConsumoEspecificoPadrao.getIdParametro());
        DataSourceConsumoEspecificoPadrao dataSource = new DataSourceConsumoEspecificoPadrao(dmConsumoEspecificoPadrao, semRegistro);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        parametros.adicionarParametro("semRegistro", semRegistro);
        // getResourceAsStream returns null when the path is not on the classpath, and that null is
        // passed on unchanged as the subreport parameter.
        InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTCONSUMOPADRAO_JASPER.getCaminhoRelatorio());
        parametros.adicionarParametro("is_masterConsumoPadrao", is);
        // The search dates are parsed only to build this label; for start text S and end text E
        // the parameter becomes "S a E".
        parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial)+" a "+Formatador.dateParaString(dataSqlFinal));
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe010.CONSUMOESPECIFICOPADRAOCOMSUB.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }


    /**
     * Called by criarRelatorio before it adds any key, so the header/footer values and subreport
     * entries are in place first.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe010.CONSUMOESPECIFICOPADRAOCOMSUB);
        return parametros;
    }

}
