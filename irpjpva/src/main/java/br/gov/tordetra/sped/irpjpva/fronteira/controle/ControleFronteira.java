/*
 * Gives the rest of the front end one entry point to the main application panel. It opens and
 * closes editor and pending-issue panels, reaches the bookkeeping tree and its model, drives the
 * step-by-step panel and shows dialogs for choosing bookkeepings. Most methods delegate to
 * painelPrincipalDaAplicacao, so setPainelPrincipalDaAplicacao must run on the single instance
 * from getSingleton before those are used. The selection dialogs load their rows from
 * ControleEscrituracao and return what the user chose once setVisible returns.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.synth.DialogSelecionar;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportadoModel;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.escrituracao.selecionar.TableModelEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionPassoaPasso;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorpendencias.PainelEditorPendencias;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.PainelPassoaPasso;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelprincipal.PainelPrincipal;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleFronteira {

    private static ControleFronteira singleton;
    /**
     * Main panel supplied by setPainelPrincipalDaAplicacao; it is null until then, so the
     * delegating methods throw NullPointerException if called earlier.
     */
    protected PainelPrincipal painelPrincipalDaAplicacao;

    private ControleFronteira() {
    }

    /**
     * Lazily creates one instance on the first call; later calls return it.
     */
    public static ControleFronteira getSingleton() {
        if (singleton==null) {
            singleton = new ControleFronteira();
        }
        return singleton;
    }

    public void setPainelPrincipalDaAplicacao(PainelPrincipal painelPrincipalDaAplicacao) {
        this.painelPrincipalDaAplicacao = painelPrincipalDaAplicacao;
    }

    public PainelEditorEscrituracao getEditorEscrituracaoAberto() {
        return painelPrincipalDaAplicacao.getEditorEscrituracaoAberto();
    }

    /**
     * The instanceof test holds for any non-null argument, so a null argument yields null and
     * opens nothing. Otherwise a new PainelEditorEscrituracao is built on each call and handed to
     * the main panel.
     */
    public PainelEditorArquivoImportado abrirEditorDeArquivoImportado(Escrituracao entidadeArquivoImportado) {
        PainelEditorArquivoImportado editorArquivoImportado = null;
        if( entidadeArquivoImportado instanceof Escrituracao ){
            editorArquivoImportado = new PainelEditorEscrituracao(entidadeArquivoImportado);
            painelPrincipalDaAplicacao.abrirPainelEditorEntidadeArquivoImportado(editorArquivoImportado);
        }
        return editorArquivoImportado;
    }

    public void fecharEditorDeArquivoImportado(Escrituracao entidadeArquivoImportado) {
        painelPrincipalDaAplicacao.fecharPainelEditorEntidadeArquivoImportado(entidadeArquivoImportado);
    }

    public void fecharEditorDePendencias(Escrituracao entidadeArquivoImportado) {
        painelPrincipalDaAplicacao.fecharPainelEditorPendencias(entidadeArquivoImportado);
        // A null estado makes closing the pending-issues panel also run the
        // IControleExcluirEscrituracao service from FabricaControle on this bookkeeping. The call
        // goes through UtilAguardeSwing under the "APAGAR_BANCO_DE_DADOS" key, and an interruption
        // is passed to TratadorExcecao instead of propagating.
        if(entidadeArquivoImportado.getEstado() == null){
            IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
            try {
                UtilAguardeSwing.executarMetodoComAnotacaoAguarde("APAGAR_BANCO_DE_DADOS", controleExcluirEscrituracao, new Object[]{entidadeArquivoImportado});
            } catch (ExcecaoProcessoInterrompido e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }
    }

    /**
     * Closes the same panel but never calls the exclusion service, whatever the estado.
     */
    public void fecharEditorDePendenciasSemEscluirBancoEscrituracaoNaoImportada(Escrituracao entidadeArquivoImportado){
        painelPrincipalDaAplicacao.fecharPainelEditorPendencias(entidadeArquivoImportado);
    }

    public ArvoreArquivoImportadoModel getArvoreEscrituracoesModel() {
        return (ArvoreArquivoImportadoModel) painelPrincipalDaAplicacao.getArvoreEscrituracaoIRPJ().getModel();
    }

    /**
     * Brings the step panel to the bookkeeping's current step, then fires ActionPassoaPasso
     * directly with a null event. The argument must be a PainelEditorEscrituracao, or the cast
     * throws ClassCastException.
     */
    public void atualizarPainelPassoAPasso(PainelEditorArquivoImportado<?> painelEditorArquivoImportado) {
        PainelPassoaPasso painelPassoaPasso = obterPainelPassoAPasso(painelEditorArquivoImportado);
        painelPassoaPasso.configurarPainelParaoPassoAtualDaEscrituracao();
        ActionPassoaPasso act = new ActionPassoaPasso((PainelEditorEscrituracao) painelEditorArquivoImportado);
        act.actionPerformed(null);
    }

    /**
     * Looks only at the first child of the editor's main container. If that child is a
     * PainelPassoaPasso it is reused; otherwise a new one is built and returned without being
     * added here. An empty container makes getComponents()[0] throw
     * ArrayIndexOutOfBoundsException.
     */
    public PainelPassoaPasso obterPainelPassoAPasso(PainelEditorArquivoImportado<?> painelEditorArquivoImportado) {
        Container painelPrincipal = painelEditorArquivoImportado.getPainelPrincipal();
        Component painel = painelPrincipal.getComponents()[0];
        if(painel instanceof PainelPassoaPasso){
            return (PainelPassoaPasso) painel;
        }else{
            return new PainelPassoaPasso((PainelEditorEscrituracao) painelEditorArquivoImportado);
        }
    }

    public Escrituracao exibirJanelaSelecaoEscrituracao(RotulosFronteira titulos, List<Escrituracao> escrituracoes) {

        // Copies element by element into a List<IEscrituracao>, matching the type parameter given
        // to TableModelEscrituracao.
        @SuppressWarnings("rawtypes")
        List<IEscrituracao> lista = new ArrayList<IEscrituracao>(escrituracoes.size());
        for(Escrituracao e : escrituracoes){
            lista.add(e);
        }

        TableModelEscrituracao<IEscrituracao> model = new TableModelEscrituracao<IEscrituracao>(lista);
        DialogSelecionar<Escrituracao> telaSelecao = new DialogSelecionar(model, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(), titulos.getDescricaoAjuda());
        // selecao simples
        telaSelecao.setModoSelecao(0);
        // Preselects the first row before showing, which needs at least one bookkeeping in the
        // list.
        telaSelecao.getTabela().setRowSelectionInterval(0, 0);
        telaSelecao.setVisible(true);

        return telaSelecao.getObjetoSelecionado();
    }

    public ArvoreArquivoImportado getArvoreEscrituracao() {
        return (ArvoreArquivoImportado) painelPrincipalDaAplicacao.getArvoreEscrituracaoIRPJ();
    }

    public boolean isEditorEscrituracaoAberto(Escrituracao escrituracao) {
        return painelPrincipalDaAplicacao.isEntidadeArquivoImportadoAberta(escrituracao);
    }

    public void selecionarAbaDaEntidade(Escrituracao entidadeArquivoImportado) {
        painelPrincipalDaAplicacao.selecionarAbaDaEntidade(entidadeArquivoImportado);
    }

    public void abrirEditorDePendencias(Escrituracao escrituracao, IPersistencia persistencia, EnumResultadoValidacao resultadoValidacao, IControleEditarEscrituracao controleEditarEscrituracao){
        PainelEditorPendencias editorPendencias = new PainelEditorPendencias(resultadoValidacao, controleEditarEscrituracao, escrituracao, persistencia);
        painelPrincipalDaAplicacao.abrirPainelEditorPendencias(editorPendencias);
        editorPendencias.exibirMensagemResultadoValidacao();
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        painelPrincipalDaAplicacao.addPropertyChangeListener(propertyName, listener);
    }

    public List<Escrituracao> exibirJanelaSelecaoEscrituracoes(RotulosFronteira titulos) {
        // Passes null states, which the three-argument overload treats as all existing
        // bookkeepings.
        return exibirJanelaSelecaoEscrituracoes(titulos, null);
    }

    public List<Escrituracao> exibirJanelaSelecaoEscrituracoes(RotulosFronteira titulos, List<EnumEstadoEscrituracao> estados) {
        // selecao de multiplos intervalos
        return exibirJanelaSelecaoEscrituracoes(titulos, estados, 2);
    }

    public List<Escrituracao> exibirJanelaSelecaoEscrituracoes(RotulosFronteira titulos, List<EnumEstadoEscrituracao> estados, int modoSelecao) {

        List<Escrituracao> escrituracoesFiscais = new ArrayList<Escrituracao>();

        // A null or empty state list loads every existing bookkeeping in sorted order. Otherwise
        // the results for each state are appended in the order the states are given, so [A, B]
        // yields all A results followed by all B results.
        if(estados != null && !estados.isEmpty()){
            for(EnumEstadoEscrituracao estado : estados) {
                escrituracoesFiscais.addAll(ControleEscrituracao.getSingleton().getEscrituracoesPorEstado(estado));
            }
        }
        else {
            escrituracoesFiscais = ControleEscrituracao.getSingleton().getEscrituracoesExistentesOrdenadas();
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        TableModelEscrituracao model = new TableModelEscrituracao<>((List) escrituracoesFiscais);

        DialogSelecionar<Escrituracao> telaSelecao = new DialogSelecionar(model, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(), titulos.getDescricaoAjuda());
        telaSelecao.setMensagemLinhaNaoSelecionada("Nenhuma escrituração selecionada.");
        telaSelecao.setModoSelecao(modoSelecao);
        // Widens column 2 and fixes the dialog at 1000 by 410 pixels before showing it. Unlike the
        // single-choice dialog, no row is preselected, and a notice text is set for when no row is
        // chosen.
        telaSelecao.getTabela().getColumnModel().getColumn(2).setPreferredWidth(80);
        telaSelecao.setSize(1000, 410);
        telaSelecao.setVisible(true);

        // Returns every selected bookkeeping as a list, read after setVisible returns.
        return telaSelecao.getObjetosSelecionados();
    }

}
