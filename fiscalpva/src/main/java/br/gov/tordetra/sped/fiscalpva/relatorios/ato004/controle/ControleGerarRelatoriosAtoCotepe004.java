/*
 * Generates Ato COTEPE 004 reports on top of the inherited Ato 002 controller, adding CIAP, ICMS
 * incentive (register 1900) and a descriptor-4004 output-documents report.
 * inicializarControleGerarRelatorio must run before any report or list method, because it builds
 * the sub-controllers from the parent's persistence. Each report method writes its title into the
 * shared header/footer parameter and then delegates to a sub-controller. G110 periods and 1900
 * indicators are loaded through DAOs from the persistence factory and kept in fields, which the
 * isChange methods compare against a caller's list. encerrarControleGerarRelatorio clears the
 * per-title report caches and the G110 period cache.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controle.ControleGerarRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.EnumRelatoriosTitulosExibidoAto004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.controle.ControleGerarRelatCIAP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.docsfiscaissaida.controle.ControleGerarRelatorioDocsFiscaisSaida_2011_4004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.icms.incentivosfiscais.controle.ControleGerarRelatReg1900;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registered as the report controller service for module versions 4 through 5 and as a singleton,
 * so one instance and its cached period lists serve every caller.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 4, versaoFinal = 5)
@VersaoServico(interfaceServico = IControleGerarRelatorio.class, singleton = true, versao = 1)
public class ControleGerarRelatoriosAtoCotepe004 extends ControleGerarRelatoriosAtoCotepe002 {

    /**
     * Obtained from RelatorioLogger and used at fine level for report titles and at severe level
     * for load failures.
     */
    private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe004.class.getName());

    private ControleGerarRelatCIAP controleGerarRelatCIAP;

    private ControleGerarRelatReg1900 controleGerarRelatReg1900;

    /**
     * Cached G110 periods, filled by the first getPeriodosDeApuracaoCiap_G110 call after a reset
     * and set back to null by initialization, isChangelistaParametroPesquisaG110 and
     * encerrarControleGerarRelatorio.
     */
    private List<ParametroPesquisa> listaParametroPesquisaG110;

    private ControleGerarRelatorioDocsFiscaisSaida_2011_4004 controleGerarRelatorioDocsFiscaisSaida_2011_4004;

    /**
     * Latest 1900 indicator list, overwritten on every getIndicadorDeApuracao_1900 call.
     */
    private List<IndicadorApuracaoICMSReg1900> listaParametroPesquisa1900;

    @Override
    public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistencia) {

        // The parent must run first because the sub-controllers below are built from
        // getPersistencia(), which the parent sets up.
        super.inicializarControleGerarRelatorio(escrituracao, persistencia);
        // Both sub-controllers are rebuilt on each initialization so they use the persistence of
        // the current escrituracao.
        controleGerarRelatCIAP = new ControleGerarRelatCIAP(getPersistencia());
        controleGerarRelatReg1900 = new ControleGerarRelatReg1900(getPersistencia());
        // The instance is a singleton, so the period cache is cleared here to keep a previous
        // escrituracao's periods from being returned.
        listaParametroPesquisaG110 = null;
        // Cleared before the descriptor check so a 4004 controller from an earlier initialization
        // does not linger when a different layout is loaded.
        controleGerarRelatorioDocsFiscaisSaida_2011_4004 = null;
        if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() == 4004) {
            controleGerarRelatorioDocsFiscaisSaida_2011_4004 = new ControleGerarRelatorioDocsFiscaisSaida_2011_4004(getPersistencia());
        }
    }

    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisCiap(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        IRelatorio relatorio;
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto004.CIAP.getTitulo());
        // The header/footer parameter is shared by all reports, so it is retitled on every call
        // before being handed to the CIAP controller.
        getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto004.CIAP);
        relatorio = controleGerarRelatCIAP.gerarRelatorioCiap(parametroPesquisa, getParametroCabecalhoRodape());
        return relatorio;
    }

    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSIF(ParametroPesquisa parametroPesquisa, IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        IRelatorio relatorio;
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto004.ICMS_IF.getTitulo());
        getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto004.ICMS_IF);
        // The indicator chosen by the caller, for example one returned by
        // getParametroPesquisa_1900, selects which apuração the register 1900 report covers.
        relatorio = controleGerarRelatReg1900.gerarRelatorioRegistroFiscaisApuracaoICMSIF(parametroPesquisa, indicadorApuracaoICMSReg1900, getParametroCabecalhoRodape());
        return relatorio;
    }

    @Override
    public List<ParametroPesquisa> getPeriodosDeApuracaoCiap_G110() throws ExcecaoComumRelatorio {

        List<ParametroPesquisa> listaParametroPesquisaAtual = null;
        try {
            // The query runs on every call, even when the cache is already filled.
            listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new ParametroPesquisa(), getPersistencia().getFabricaDAORelatoriosAtoCotepe004().getDaoCiap()
                    .getPeriodosDeApuracao_G110());
        } catch (SQLException e) {
            // Both SQL and database failures are logged and rethrown wrapped in
            // ExcecaoComumRelatorio, so callers see one exception type.
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        }
        // Only the first result after a reset is stored. Later query results are discarded until
        // the cache is cleared again, so repeated calls return the same list object.
        if (listaParametroPesquisaG110 == null) {
            // Copying into a new list keeps the cache separate from the list returned by
            // CustomResultSet.
            listaParametroPesquisaG110 = new ArrayList<ParametroPesquisa>(listaParametroPesquisaAtual);
        }
        return listaParametroPesquisaG110;
    }

    @Override
    public ParametroPesquisa getParametroPesquisa_G110(int indexListaParametroPesquisa) throws ExcecaoComumRelatorio {

        // Loads or reuses the cached G110 list and resolves the index through the inherited
        // getParametroPesquisa.
        return getParametroPesquisa(getPeriodosDeApuracaoCiap_G110(), indexListaParametroPesquisa);
    }

    @Override
    public boolean isChangelistaParametroPesquisaG110(List<ParametroPesquisa> atual) {
        // Clearing first forces the next call to store a fresh query result instead of returning
        // the old cache.
        listaParametroPesquisaG110 = null;
        getPeriodosDeApuracaoCiap_G110();
        // If the fresh list differs from the caller's, the cache is cleared again so the next
        // caller reloads. If nothing changed, the fresh list stays cached.
        if (isChangeListaParametro(listaParametroPesquisaG110, atual)) {
            listaParametroPesquisaG110 = null;
            return true;
        }
        return false;
    }

    @Override
    public List<IndicadorApuracaoICMSReg1900> getIndicadorDeApuracao_1900() throws ExcecaoComumRelatorio {

        List<IndicadorApuracaoICMSReg1900> listaParametroPesquisaAtual = null;
        try {
            listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new IndicadorApuracaoICMSReg1900(), getPersistencia().getFabricaDAORelatoriosAtoCotepe004().getDaoApuracaoICMSIF()
                    .getIndicadorApuracaoReg1900());

            // Copied into a new list each time, so the field always reflects the latest query
            // rather than a cached one.
            listaParametroPesquisa1900 = new ArrayList<IndicadorApuracaoICMSReg1900>(listaParametroPesquisaAtual);

        } catch (SQLException e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        }

        return listaParametroPesquisa1900;
    }

    @Override
    public IndicadorApuracaoICMSReg1900 getParametroPesquisa_1900(int indexListaParametroPesquisa) {

        try {
            // Every lookup reloads the indicator list from the database before indexing it.
            return getIndicadorDeApuracao_1900().get(indexListaParametroPesquisa);
        } catch (IndexOutOfBoundsException e) {
            IndicadorApuracaoICMSReg1900 p = new IndicadorApuracaoICMSReg1900();
            p.setIND_APUR_ICMS("999999999");
            return p;
        }

    }

    @Override
    public boolean isChangelistaParametroPesquisa1900(List<IndicadorApuracaoICMSReg1900> atual) {
        getIndicadorDeApuracao_1900();
        boolean retorno = false;
        // The lists count as changed when their sizes differ or when any element of atual is not
        // found by equals in the fresh list. For example, fresh [A, B] against atual [A, C] has
        // equal sizes, but C is missing, so the result is true.
        if (listaParametroPesquisa1900.size() != atual.size()) {
            retorno = true;
        } else {
            for (IndicadorApuracaoICMSReg1900 parametroPesquisa : atual) {
                if (!listaParametroPesquisa1900.contains(parametroPesquisa)) {
                    retorno = true;
                    break;
                }
            }
        }
        return retorno;
    }

    @Override
    public void encerrarControleGerarRelatorio() throws ExcecaoBanco {

        IRelatoriosTitulosExibido[] arrayEnum;
        int i;

        // After the parent shuts down, every cached report for each Ato 004 title is cleared as
        // well.
        super.encerrarControleGerarRelatorio();
        arrayEnum = EnumRelatoriosTitulosExibidoAto004.values();

        // Each Ato 004 title owns its own report cache, so every enum constant is cleared one by
        // one.
        for (i = 0; i < arrayEnum.length; i++) {
            arrayEnum[i].limparTodosRelatorioCache();
        }
        // Only the G110 cache is reset here, so the next period request queries the database
        // again.
        listaParametroPesquisaG110 = null;
    }

    @Override
    public IRelatorio gerarRelatorioDocumentosFiscaisSaida(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        // The 4004-specific controller exists only for descriptor 4004. Every other layout uses
        // the inherited Ato 002 report.
        if (controleGerarRelatorioDocsFiscaisSaida_2011_4004 != null) {
            IRelatorio relatorio;
            // The Ato 002 DOCUMENTOS_SAIDA title is reused for the 4004 layout, so the report
            // keeps the same heading as the inherited version.
            LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.getTitulo());
            getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA);
            relatorio = controleGerarRelatorioDocsFiscaisSaida_2011_4004.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa, getParametroCabecalhoRodape());
            return relatorio;
        } else {
            // The progress callback is passed on only on this path, since the 4004 controller does
            // not receive it.
            return super.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa, mostrarProgresso);
        }
    }

}
