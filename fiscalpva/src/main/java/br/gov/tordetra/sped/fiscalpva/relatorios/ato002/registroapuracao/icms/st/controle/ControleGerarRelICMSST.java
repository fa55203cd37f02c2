/*
 * Builds the ICMS substitution apportionment report. The constructor pulls the apportionment DAO
 * from the persistence factory once. Each request then loads a data module for the searched ID and
 * picks a detailed or summary data source. It fills header/footer parameters plus two extra keys
 * and pairs them with a fixed Jasper design in a Relatorio. Callers use the public entry method,
 * which simply delegates to criarRelatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datamodule.DMSubsTributaria;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datasources.DS_ResumoSubsTributaria;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datasources.DS_SubsTributaria;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelICMSST extends ControleGerarRelatorioAbstrato {

    /**
     * Resolved once at construction and shared by every report this instance builds.
     */
    private IDaoRegistrosFiscaisApuracao daoRegFiscaisApuracaoICMSST;

    public ControleGerarRelICMSST(PersistenciaEscrituracaoFiscal persistencia) {
        // The persistence object must be usable at construction time, since the DAO is looked up
        // immediately.
        daoRegFiscaisApuracaoICMSST = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoRegistrosFiscaisApuracaoICMS();
    }

    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoISMSST(ParametroPesquisa
            parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws
            ExcecaoBanco {
        // Thin public wrapper; any ExcecaoBanco raised while loading data propagates to the
        // caller.
        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws
            ExcecaoBanco {
        // Both possible data sources read from this one data module, keyed by the search's ID.
        DMSubsTributaria dm = new DMSubsTributaria(daoRegFiscaisApuracaoICMSST, parametroPesquisa.getID());
        // Holds true when an ICMS-ST apportionment exists for that ID.
        boolean semRegistro = dm.existeApuracaoICMSST();
        DataSourceRelatorioObservable dataSource;
        // The detail flag only switches between per-document rows and the summary data source; the
        // design stays the same.
        if (parametroPesquisa.isExibirDetalheDocumentos()) {
            dataSource = new DS_SubsTributaria(dm);
        } else {
            dataSource = new DS_ResumoSubsTributaria(dm);
        }
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The design receives the negation, so its "semRegistro" is true exactly when
        // existeApuracaoICMSST returned false.
        parametros.getParametros().put("semRegistro", !semRegistro);
        // The period label is set only when no apportionment exists (semRegistro holds whether one
        // exists), the only case the design shows it; otherwise "dataApuracao" is never put.
        if (!semRegistro) {
            // A null label yields just the prefix text instead of the word "null".
            parametros.getParametros().put("dataApuracao", "per\u00edodo de apura\u00e7\u00e3o: " + (parametroPesquisa.getLabel() != null ? parametroPesquisa.getLabel() : ""));
        }
        JasperReport desenhoRelatorio;
        // Same report design regardless of which data source was chosen.
        desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_ICMS_SUBSTITUICAO_TRIBUTARIA.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * criarRelatorio puts its own keys into this object's map, so an override must return
     * parameters whose map accepts puts.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        return parametros;
    }
}
