/*
 * Routes each Ato Cotepe 017 report request to its own delegate controller, reusing everything
 * else from the Ato 016 controller it extends. inicializarControleGerarRelatorio must run first:
 * it lets the parent set up and then builds eight delegates, each on the same persistence object.
 * Every gerar method then logs the report title at FINE level, writes that title into the
 * inherited header/footer parameters, and passes those parameters, with the search parameters, to
 * the matching delegate, returning its IRelatorio. The annotations declare it as a singleton
 * IControleGerarRelatorio service, version 1, for module versions 17 to 20.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosTitulosExibidoAto010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosTitulosExibidoAto011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.controle.ControleGerarRelatoriosAtoCotepe016;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.controle.ControleGerarRelatorioConsumoEspecificoPadrao_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.controle.ControleGerarRelatorioCorrecaoApontamentoEstoque_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.controle.ControleGerarRelatorioCorrecaoApontamento_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.controle.ControleGerarRelatorioDesmontagemMercadorias_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.controle.ControleGerarRelatorioMovimentacaoInterna_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.controle.ControleGerarRelatorioProducaoEstoque_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.controle.ControleGerarRelatorioReprocessamento_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.controle.ControleGerarRelatorioRespectivoConsumo_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.util.logging.Logger;

/**
 * 
 * Controle Geral para geracao dos relatorios do Ato Cotepe 017.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 17, versaoFinal = 20)
@VersaoServico(singleton = true, interfaceServico = IControleGerarRelatorio.class, versao = 1)
public class ControleGerarRelatoriosAtoCotepe017 extends ControleGerarRelatoriosAtoCotepe016 {

    /**
     * One delegate per report kind; all stay null until inicializarControleGerarRelatorio runs,
     * and each is bound to the persistence object given there.
     */
    private ControleGerarRelatorioConsumoEspecificoPadrao_Ato17 controleGerarRelatorioConsumoEspecificoPadrao;
    private ControleGerarRelatorioCorrecaoApontamento_Ato17 controleGerarRelatorioCorrecaoApontamento;
    private ControleGerarRelatorioCorrecaoApontamentoEstoque_Ato17 controleGerarRelatorioCorrecaoApontamentoEstoque;
    private ControleGerarRelatorioDesmontagemMercadorias_Ato17 controleGerarRelatorioDesmontagemMercadorias;
    private ControleGerarRelatorioMovimentacaoInterna_Ato17 controleGerarRelatorioMovimentacaoInterna;
    private ControleGerarRelatorioProducaoEstoque_Ato17 controleGerarRelatorioProducaoEstoque;
    private ControleGerarRelatorioRespectivoConsumo_Ato17 controleGerarRelatorioRespectivoConsumo;
    private ControleGerarRelatorioReprocessamento_Ato17 controleGerarRelatorioReprocessamento;

    /**
     * Obtained through RelatorioLogger under this class's name; the gerar methods use it only to
     * log the title of the report being produced.
     */
    private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe017.class.getName());

    /**
     * Only the parent's shutdown runs here; the eight delegates are left as they are and still
     * refer to the persistence object from the last initialization.
     */
    @Override
    public void encerrarControleGerarRelatorio() throws ExcecaoBanco {
        super.encerrarControleGerarRelatorio();
    }

    /**
     * The gerar methods use the delegates without null checks, so calling any of them before this
     * method throws NullPointerException. Calling it again replaces all eight with new delegates
     * bound to the new persistence object. The escrituracao is passed only to the parent; the
     * delegates receive just the persistence.
     */
    @Override
    public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
        super.inicializarControleGerarRelatorio(escrituracao,
            persistenciaEscrituracao);

        this.controleGerarRelatorioConsumoEspecificoPadrao = new ControleGerarRelatorioConsumoEspecificoPadrao_Ato17(
            persistenciaEscrituracao);

        this.controleGerarRelatorioCorrecaoApontamento = new ControleGerarRelatorioCorrecaoApontamento_Ato17(
            persistenciaEscrituracao);

        this.controleGerarRelatorioCorrecaoApontamentoEstoque = new ControleGerarRelatorioCorrecaoApontamentoEstoque_Ato17(
            persistenciaEscrituracao);

        this.controleGerarRelatorioDesmontagemMercadorias = new ControleGerarRelatorioDesmontagemMercadorias_Ato17(
            persistenciaEscrituracao);

        this.controleGerarRelatorioMovimentacaoInterna = new ControleGerarRelatorioMovimentacaoInterna_Ato17(
            persistenciaEscrituracao);

        this.controleGerarRelatorioProducaoEstoque = new ControleGerarRelatorioProducaoEstoque_Ato17(
            persistenciaEscrituracao);

        this.controleGerarRelatorioRespectivoConsumo = new ControleGerarRelatorioRespectivoConsumo_Ato17(
            persistenciaEscrituracao);

        this.controleGerarRelatorioReprocessamento = new ControleGerarRelatorioReprocessamento_Ato17(
            persistenciaEscrituracao);
    }

    /**
     * Unlike the other gerar methods, this one passes the enum constant itself to setTitulo
     * instead of its getTitulo() string, so a different setTitulo overload is called.
     */
    @Override
    public IRelatorio gerarRelatorioConsumoEspecificoPadrao(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto010.CONSUMOESPECIFICOPADRAO.getTitulo());
        this.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.CONSUMOESPECIFICOPADRAO);
        return controleGerarRelatorioConsumoEspecificoPadrao.gerarRelatorioConsumoEspecificoPadrao(parametroPesquisa, this.getParametroCabecalhoRodape());
    }

    @Override
    public IRelatorio gerarRelatorioCorrecaoApontamento(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO.getTitulo());
        this.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO.getTitulo());
        return controleGerarRelatorioCorrecaoApontamento.gerarRelatorioCorrecaoApontamento(parametroPesquisa, this.getParametroCabecalhoRodape());
    }

    @Override
    public IRelatorio gerarRelatorioCorrecaoApontamentoEstoque(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE.getTitulo());
        this.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE.getTitulo());
        // The delegate's method really is named gerarRelatorioRelatorioCorrecaoApontamentoEstoque,
        // with the word repeated, so it does not follow the naming of the other delegates.
        return controleGerarRelatorioCorrecaoApontamentoEstoque.gerarRelatorioRelatorioCorrecaoApontamentoEstoque(parametroPesquisa, this.getParametroCabecalhoRodape());
    }

    @Override
    public IRelatorio gerarRelatorioDesmontagemMercadorias(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        // Titles for correction, stock correction, disassembly and reprocessing come from the Ato
        // 011 title enum, while the other four reports take theirs from the Ato 010 enum.
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto011.DESMONTAGEMMERCADORIAS.getTitulo());
        this.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto011.DESMONTAGEMMERCADORIAS.getTitulo());
        return controleGerarRelatorioDesmontagemMercadorias.gerarRelatorioDesmontagemMercadorias(parametroPesquisa, this.getParametroCabecalhoRodape());
    }

    @Override
    public IRelatorio gerarRelatorioMovimentacaoInterna(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA.getTitulo());
        this.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA.getTitulo());
        return controleGerarRelatorioMovimentacaoInterna.gerarRelatorioMovimentacaoInterna(parametroPesquisa, this.getParametroCabecalhoRodape());
    }

    @Override
    public IRelatorio gerarRelatorioProducaoEstoque(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE.getTitulo());
        // Same pattern as the other reports: log the title, set it on the shared header/footer
        // object, then delegate with the search parameters and that object.
        this.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE.getTitulo());
        return controleGerarRelatorioProducaoEstoque.gerarRelatorioProducaoEstoque(parametroPesquisa, this.getParametroCabecalhoRodape());
    }

    @Override
    public IRelatorio gerarRelatorioRespectivoConsumo(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO.getTitulo());
        this.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO.getTitulo());
        return controleGerarRelatorioRespectivoConsumo.gerarRelatorioRespectivoConsumo(parametroPesquisa, this.getParametroCabecalhoRodape());
    }

    @Override
    public IRelatorio gerarRelatorioReprocessamento(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        LOGGER.fine(EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO.getTitulo());
        // Reprocessing, like the other three Ato 011 reports, sets the title from the enum's
        // getTitulo() string.
        this.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO.getTitulo());
        return controleGerarRelatorioReprocessamento.gerarRelatorioReprocessamento(parametroPesquisa, this.getParametroCabecalhoRodape());
    }
}
