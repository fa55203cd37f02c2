/*
 * Builds the credit demonstration report. It loads the combined M100/M500 rows through the report
 * DAO, wraps them in a data source that also holds the DAO for per-row detail queries, and
 * packages them with three report designs into a Relatorio. The Relatorio is built on the template
 * design, and the other two designs go into the parameters as named sub-reports. Callers enter
 * through gerarRelatorioDemonstracaoCreditosApuradosPeriodo, which delegates to criarRelatorio.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.demonstcreditosapuradosperiodo.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDemonstCreditosApuradosPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.demonstcreditosapuradosperiodo.datasources.DataSourceDemonstCreditosApurPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.demonstcreditosapuradosperiodo.entidades.DemonstCretitosApur_M100_M500;

import java.sql.SQLException;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarDemonstCreditosApuradosPeriodo extends ControleGerarRelatorioAbstrato {

    /**
     * Taken once from the persistence's report DAO factory in the constructor, then shared with
     * every data source this controller builds.
     */
    IDaoDemonstCreditosApuradosPeriodo daoDemonstCreditosApuradosPeriodo;

    public CtrlGerarDemonstCreditosApuradosPeriodo(PersistenciaEscrituracao persistencia) {
        this.daoDemonstCreditosApuradosPeriodo = persistencia.getFabricaDAORelatorios().getDaoDemonstCreditosApuradosPeriodo();
    }

    public IRelatorio gerarRelatorioDemonstracaoCreditosApuradosPeriodo(final ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(final ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        List<DemonstCretitosApur_M100_M500> listDemonstCretitosApur_M100_M500 = null;
        try {
            // Every M100/M500 row is loaded up front. The empty bean and the DAO result are passed
            // to CustomResultSet.getListDomainEnt, which returns the list of beans the report
            // iterates.
            listDemonstCretitosApur_M100_M500 = CustomResultSet.getListDomainEnt(new DemonstCretitosApur_M100_M500(), daoDemonstCreditosApuradosPeriodo.getDemonstCreditosApuradosPeriodo_M100_M500());
        } catch (SQLException e1) {
            e1.printStackTrace();
            // A query failure reaches the caller as ExcecaoBanco, the only checked exception this
            // method declares.
            throw new ExcecaoBanco(e1);
        }
        // The DAO goes along with the list so the data source can query each bean's M105/M505
        // detail rows while it iterates.
        DataSourceDemonstCreditosApurPeriodo dataSource = new DataSourceDemonstCreditosApurPeriodo(daoDemonstCreditosApuradosPeriodo, listDemonstCretitosApur_M100_M500);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_DEMONSTRACAO_CREDITOS_APURADOS_PERIODO.getRelatorio();
        JasperReport subRel = EnumRelatorios.SUB_RELATORIO_DEMONSTRACAO_CREDITOS_APURADOS_PERIODO.getRelatorio();
        // The Relatorio is built on this template, not on desenhoRelatorio. The two other designs
        // only reach it through the parameters.
        JasperReport subTemplate = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        // Both designs are registered under fixed keys. Renaming either key breaks any design that
        // looks the sub-report up by that name.
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        parametros.adicionarSubRelatorio("subReportAux", subRel);
        return new Relatorio(dataSource, subTemplate, parametros);
    }

}
