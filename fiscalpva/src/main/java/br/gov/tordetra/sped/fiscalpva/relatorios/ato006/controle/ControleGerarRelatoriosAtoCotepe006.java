/*
 * Routes four Ato Cotepe reports (entry documents, exit documents, ICMS own-operation assessment
 * and ICMS substitution assessment) either to descriptor-6001 controllers or to the inherited Ato
 * 004 behaviour. inicializarControleGerarRelatorio must run first. It decides, from the
 * bookkeeping's descriptor id, whether the four specialised controllers exist, and each report
 * method checks its own field for null to pick the path. All specialised controllers share the
 * persistence obtained from the superclass. Every specialised path writes its title into the
 * shared header/footer parameter object before delegating, and only the superclass path receives
 * the progress callback.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.controle.ControleGerarRelatoriosAtoCotepe004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaisentrada.controle.ControleGerarRelatorioDocsFiscaisEntrada_2012_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaissaida.controle.ControleGerarRelatorioDocsFiscaisSaida_2012_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.registroapuracao.icms.op.controle.ControleGerarRelatICMSOP_2012_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.registroapuracao.icms.st.controle.ControleGerarRelICMSST_2012_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.util.logging.Logger;

/**
 * Declares use by the MODULO_ATO_COTEPE module from version 6 to 8 and registers this class as
 * version 1 of IControleGerarRelatorio marked singleton, so one instance may serve successive
 * bookkeepings and have its fields overwritten on each initialisation.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 6, versaoFinal = 8)
@VersaoServico(versao = 1, interfaceServico = IControleGerarRelatorio.class, singleton = true)
public class ControleGerarRelatoriosAtoCotepe006 extends ControleGerarRelatoriosAtoCotepe004 {

    private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe006.class.getName());
    /**
     * These four controllers are all built or all set to null together by
     * inicializarControleGerarRelatorio; a null field means the matching report falls back to the
     * superclass.
     */
    private ControleGerarRelatorioDocsFiscaisSaida_2012_6001 controleGerarRelatorioDocsFiscaisSaida_2012_6001;
    private ControleGerarRelatorioDocsFiscaisEntrada_2012_6001 controleGerarRelatorioDocsFiscaisEntrada_2012_6001;
    private ControleGerarRelatICMSOP_2012_6001 controleGerarRelatICMSOP;
    private ControleGerarRelICMSST_2012_6001 controleGerarRelatICMSST;

    @Override
    public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
        // The inherited initialisation runs in both branches, so the fallback methods used when
        // the fields stay null are set up for the same bookkeeping.
        super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
        // Descriptor ids of 6001 and above take the specialised path: id 6001 builds all four
        // controllers, while id 6000 leaves them null and every report uses the Ato 004
        // implementation.
        if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= 6001) {
            // Both documents controllers receive the descriptor, because their data sources need it.
            controleGerarRelatorioDocsFiscaisSaida_2012_6001 = new ControleGerarRelatorioDocsFiscaisSaida_2012_6001(getPersistencia(), escrituracao.getDescritor());
            controleGerarRelatorioDocsFiscaisEntrada_2012_6001 = new ControleGerarRelatorioDocsFiscaisEntrada_2012_6001(getPersistencia(), escrituracao.getDescritor());
            // The ICMS assessment controllers take only the persistence, unlike the document
            // controllers above.
            controleGerarRelatICMSOP = new ControleGerarRelatICMSOP_2012_6001(getPersistencia());
            controleGerarRelatICMSST = new ControleGerarRelICMSST_2012_6001(getPersistencia());
        } else {
            // The explicit reset matters for a reused instance: without it, controllers built for
            // an earlier bookkeeping with descriptor 6001 or above would survive and serve a later
            // bookkeeping with a lower id.
            controleGerarRelatorioDocsFiscaisSaida_2012_6001 = null;
            controleGerarRelatorioDocsFiscaisEntrada_2012_6001 = null;
            controleGerarRelatICMSOP = null;
            controleGerarRelatICMSST = null;
        }
    }

    /**
     * Chama geração de relatório de documentos fiscais de saída de acordo com o
     * descritor de escrituração se houver.
     *
     * @param parametroPesquisa
     *                   parâmetros para pesquisar dados para o relatório.
     */
    @Override
    public IRelatorio gerarRelatorioDocumentosFiscaisSaida(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        // The title is set on the shared header/footer object before delegating because the
        // specialised controller receives that object with the title already applied; the progress
        // callback is not forwarded on this path.
        if (controleGerarRelatorioDocsFiscaisSaida_2012_6001 != null) {
            LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.getTitulo());
            getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA);
            return controleGerarRelatorioDocsFiscaisSaida_2012_6001.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa, getParametroCabecalhoRodape());
        }
        return super.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa, mostrarProgresso);
    }

    /**
     * Chama geração de relatório de documentos fiscais de entrada de acordo com
     * o descritor de escrituração se houver.
     *
     * @param parametroPesquisa
     *                   parâmetros para pesquisar dados para o relatório.
     */
    @Override
    public IRelatorio gerarRelatorioDocumentosFiscaisEntrada(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        // Same pattern as the exit-document report; the entry controller passes this header/footer
        // object into a new ParametrosRelatorio when it builds its report.
        if (controleGerarRelatorioDocsFiscaisEntrada_2012_6001 != null) {
            LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA.getTitulo());
            getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA);
            return controleGerarRelatorioDocsFiscaisEntrada_2012_6001.gerarRelatorioDocumentosFiscaisEntrada(parametroPesquisa, getParametroCabecalhoRodape());
        }
        return super.gerarRelatorioDocumentosFiscaisEntrada(parametroPesquisa, mostrarProgresso);
    }

    /**
     * Chama geração de relatório de apuração do ICMS das operações próprias de
     * acordo com o descritor de escrituração se houver.
     *
     * @param parametroPesquisa
     *                   parâmetros para pesquisar dados para o relatório.
     */
    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSOP(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        // Null here means either the descriptor id was below 6001 or initialisation has not run,
        // and the inherited ICMS own-operations report is returned instead.
        if (controleGerarRelatICMSOP != null) {
            LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.ICMS_OP.getTitulo());
            getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.ICMS_OP);
            return controleGerarRelatICMSOP.gerarRelatorioRegistroFiscaisApuracaoICMSOP(parametroPesquisa, getParametroCabecalhoRodape());
        }
        return super.gerarRelatorioRegistroFiscaisApuracaoICMSOP(parametroPesquisa, mostrarProgresso);
    }

    /**
     * Chama geração de relatório de substituição tributária de acordo com o
     * descritor de escrituração se houver.
     *
     * @param parametroPesquisa
     *                   parâmetros para pesquisar dados para o relatório.
     */
    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSST(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        // Sets the ICMS_ST title and delegates to the substitution controller's method under its
        // own name; otherwise the inherited report is built with the progress callback.
        if (controleGerarRelatICMSST != null) {
            LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.ICMS_ST.getTitulo());
            getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.ICMS_ST);
            return controleGerarRelatICMSST.gerarRelatorioRegistroFiscaisApuracaoISMSST(parametroPesquisa, getParametroCabecalhoRodape());
        }
        return super.gerarRelatorioRegistroFiscaisApuracaoICMSST(parametroPesquisa, mostrarProgresso);
    }
}
