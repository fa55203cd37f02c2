package br.gov.tordetra.sped.contabil.pva.fronteira.controle;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.synth.DialogSelecionar;
import br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportadoModel;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorpendencias.PainelEditorPendencias;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.PainelPassoaPasso;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelprincipal.PainelPrincipal;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Lazily created single instance that routes editor, tree and tab operations to the application's
 * main panel; setPainelPrincipalDaAplicacao must be called before any other method, or they throw
 * NullPointerException.
 */
public class ControleFronteira {

    private static ControleFronteira singleton;
    protected PainelPrincipal painelPrincipalDaAplicacao;

    private ControleFronteira() {
    }

    /**
     * The null check is not synchronized, so two threads calling this at once could each create an
     * instance; callers are expected to stay on one thread.
     */
    public static ControleFronteira getSingleton() {
        if (singleton == null) {
            singleton = new ControleFronteira();
        }
        return singleton;
    }

    public void setPainelPrincipalDaAplicacao(PainelPrincipal painelPrincipalDaAplicacao) {
        this.painelPrincipalDaAplicacao = painelPrincipalDaAplicacao;
    }

    /**
     * Obtem o único painel editor de escrituração aberto
     */
    public PainelEditorEscrituracao getEditorEscrituracaoAberto() {
        return painelPrincipalDaAplicacao.getEditorEscrituracaoAberto();
    }

    /**
     * Obtem o único painel editor de Dado Agregado aberto
     */
    public PainelEditorDadoAgregado getEditorDadoAgregadoAberto() {
        return painelPrincipalDaAplicacao.getEditorDadoAgregadoAberto();
    }

    /**
     * Abre o painel editor para uma escrituração ou dado agregado, para que o
     * usuário possa efetuar a edição.
     *
     * @param entidadeArquivoImportado escrituração ou dado agregado
     * selecionado pelo usuário
     * @return painel aberto para o usuário editar a entidade, ou null se a
     * entidade não for escrituração nem dado agregado
     */
    public PainelEditorArquivoImportado abrirEditorDeArquivoImportado(EntidadeDeArquivoImportado entidadeArquivoImportado) {

        // Only Escrituracao and DadoAgregado get an editor; any other subtype, or null, opens
        // nothing and returns null.
        PainelEditorArquivoImportado editorArquivoImportado = null;
        if (entidadeArquivoImportado instanceof Escrituracao) {
            editorArquivoImportado = new PainelEditorEscrituracao((Escrituracao) entidadeArquivoImportado);
            painelPrincipalDaAplicacao.abrirPainelEditorEntidadeArquivoImportado(editorArquivoImportado);
        } else if (entidadeArquivoImportado instanceof DadoAgregado) {
            editorArquivoImportado = new PainelEditorDadoAgregado((DadoAgregado) entidadeArquivoImportado);
            painelPrincipalDaAplicacao.abrirPainelEditorEntidadeArquivoImportado(editorArquivoImportado);
        }
        return editorArquivoImportado;
    }

    public void fecharEditorDeArquivoImportado(EntidadeDeArquivoImportado entidadeArquivoImportado) {
        painelPrincipalDaAplicacao.fecharPainelEditorEntidadeArquivoImportado(entidadeArquivoImportado);
    }

    /**
     * Abre o editor de pendencias e exibe a mensagem do resultado da
     * validacao.
     *
     * @param entidadeDeArquivoImportado
     * @param persistencia
     * @param resultadoValidacao
     * @param controleEditarEscrituracao
     */
    public void abrirEditorDePendencias(EntidadeDeArquivoImportado entidadeDeArquivoImportado, IPersistencia persistencia, EnumResultadoValidacao resultadoValidacao, IControleEditarEscrituracao controleEditarEscrituracao) {

        // The panel must be opened in the main panel before the validation result message is
        // shown.
        PainelEditorPendencias editorPendencias = new PainelEditorPendencias(resultadoValidacao, controleEditarEscrituracao, entidadeDeArquivoImportado, persistencia);
        painelPrincipalDaAplicacao.abrirPainelEditorPendencias(editorPendencias);
        editorPendencias.exibirMensagemResultadoValidacao();
    }

    /**
     * Abrir o Editor Pendencias sem dar nenhuma mensagem
     *
     * @param entidadeDeArquivoImportado
     * @param persistencia
     * @param resultadoValidacao
     */
    public void abrirEditorDePendenciasBlocos(EntidadeDeArquivoImportado entidadeDeArquivoImportado, IPersistencia persistencia, EnumResultadoValidacao resultadoValidacao) {

        // No edit controller is passed, so this pendency editor is built without one and no result
        // message is shown.
        PainelEditorPendencias editorPendencias = new PainelEditorPendencias(resultadoValidacao, null, entidadeDeArquivoImportado, persistencia);
        painelPrincipalDaAplicacao.abrirPainelEditorPendencias(editorPendencias);
    }

    /**
     * Fechar o editor de pendencias para um determinado arquivo
     *
     * @param entidadeArquivoImportado
     */
    public void fecharEditorDePendencias(EntidadeDeArquivoImportado entidadeArquivoImportado) {
        painelPrincipalDaAplicacao.fecharPainelEditorPendencias(entidadeArquivoImportado);
    }

    /**
     * Obtem o editor de pendencias aberto.
     */
    public PainelEditorPendencias getEditorPendenciasAberto() {
        return painelPrincipalDaAplicacao.getEditorPendenciasAberto();
    }

    /**
     * Obtem o model da arvore de Escrituracoes
     */
    public ArvoreArquivoImportadoModel getArvoreEscrituracoesModel() {
        // The cast assumes the main panel's tree always uses ArvoreArquivoImportadoModel; any
        // other model makes this throw ClassCastException.
        return (ArvoreArquivoImportadoModel) painelPrincipalDaAplicacao.getArvoreEscrituracaoContabil().getModel();
    }

    /**
     * Obtem o model da arvore de Dados Agregados
     */
    public ArvoreArquivoImportadoModel getArvoreDadosAgregadoModel() {
        return (ArvoreArquivoImportadoModel) painelPrincipalDaAplicacao.getArvoreDadoAgregado().getModel();
    }

    /**
     * Recebe um PainelEditorArquivoImportado e configura o painel passo a
     * passo dele para o passo atual da escrituracao.
     *
     * @param painelEditorArquivoImportado
     */
    public void atualizarPainelPassoAPasso(PainelEditorArquivoImportado<?> painelEditorArquivoImportado) {
        // A panel obtained fresh from obterPainelPassoAPasso is configured here but not added to
        // any container.
        PainelPassoaPasso painelPassoaPasso = obterPainelPassoAPasso(painelEditorArquivoImportado);
        painelPassoaPasso.configurarPainelParaoPassoAtualDaEscrituracao();
    }

    /**
     * Recebe um PainelEditorArquivoImportado e retorna o PainelPassoAPasso
     * dele, criando um novo se o primeiro componente não for um.
     *
     * @param painelEditorArquivoImportado
     */
    private PainelPassoaPasso obterPainelPassoAPasso(PainelEditorArquivoImportado<?> painelEditorArquivoImportado) {
        Container painelPrincipal = painelEditorArquivoImportado.getPainelPrincipal();
        // Assumes the editor's main container has at least one child; an empty container throws
        // ArrayIndexOutOfBoundsException.
        Component painel = painelPrincipal.getComponents()[0];
        if (painel instanceof PainelPassoaPasso) {
            return (PainelPassoaPasso) painel;
        } else {
            // Only escrituração editors can take a new step panel; reaching this with a dado
            // agregado editor throws ClassCastException.
            return new PainelPassoaPasso((PainelEditorEscrituracao) painelEditorArquivoImportado);
        }
    }

    /**
     * Exibe uma janela para que o usuário escolha uma das escriturações da
     * lista.
     *
     * @param titulos
     * @param escrituracoes
     * @return Escrituracao escolhida pelo usuário
     */
    public Escrituracao exibirJanelaSelecaoEscrituracao(TitulosFronteira titulos, List<Escrituracao> escrituracoes) {
        TableModelEscrituracao<Escrituracao> model = new TableModelEscrituracao<Escrituracao>(escrituracoes);
        // The dialog is modal, so setVisible below blocks until the user closes it.
        DialogSelecionar<Escrituracao> telaSelecao = (DialogSelecionar) new DialogSelecionar<Escrituracao>(model, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(), titulos.getDescricaoAjuda());
        // Selection mode 0 is passed to DialogSelecionar as is.
        telaSelecao.setModoSelecao(0);
        telaSelecao.setVisible(true);
        // Returns whatever the dialog reports as selected, which may be null if nothing was
        // chosen.
        return (Escrituracao) telaSelecao.getObjetoSelecionado();
    }

    /**
     * Obtem a arvore de dado agregados
     */
    public ArvoreArquivoImportado getArvoreDadoAgregado() {
        return (ArvoreArquivoImportado) painelPrincipalDaAplicacao.getArvoreDadoAgregado();
    }

    /**
     * Obtem a arvore de escrituracao contabil
     */
    public ArvoreArquivoImportado getArvoreEscrituracao() {
        return (ArvoreArquivoImportado) painelPrincipalDaAplicacao.getArvoreEscrituracaoContabil();
    }

    /**
     * Despite the name, this asks whether any editor for the entity is open, not only an
     * escrituração editor.
     */
    public boolean isEditorEscrituracaoAberto(Escrituracao escrituracao) {
        return painelPrincipalDaAplicacao.isEntidadeArquivoImportadoAberta(escrituracao);
    }

    /**
     * Seleciona a aba aberta para editar a entidade recebida.
     *
     * @param entidadeArquivoImportado
     */
    public void selecionarAbaDaEntidade(EntidadeDeArquivoImportado entidadeArquivoImportado) {
        painelPrincipalDaAplicacao.selecionarAbaDaEntidade(entidadeArquivoImportado);
    }

    public void selecionarAbaInicial() {
        painelPrincipalDaAplicacao.selecionarAbaInicial();
    }

    /**
     * Overload that closes by panel instead of by entity.
     */
    public void fecharEditorDePendencias(PainelEditorPendencias paineEditorPendencias) {
        painelPrincipalDaAplicacao.fecharPainelEditorPendencias(paineEditorPendencias);
    }
}
