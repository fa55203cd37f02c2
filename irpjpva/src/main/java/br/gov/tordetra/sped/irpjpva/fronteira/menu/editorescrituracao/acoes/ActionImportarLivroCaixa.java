/*
 * Menu action that lets the user pick a file and imports it as a cash book into the escrituração
 * held by the editor panel. The chosen path, the editor's entity, the interaction singleton, a
 * progress dialog and the configured error and warning limits all go to an import controller
 * obtained from FabricaControle. When that controller reports the import as done, the escrituração
 * is closed and reopened. Any exception is passed to the front-end exception handler instead of
 * propagating out of actionPerformed.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoImportarLivroCaixa;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.livrocaixa.importar.IControleImportarLivroCaixa;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionImportarLivroCaixa extends MenuAction {

    /**
     * Editor whose escrituração entity receives the import and is later closed and reopened; set
     * once in the constructor.
     */
    private PainelEditorArquivoImportado editorEscrituracao;

    public ActionImportarLivroCaixa(PainelEditorArquivoImportado editor) {
        setTitulo("Importar Livro Caixa");
        this.editorEscrituracao = editor;
    }

    @Override
    public void actionPerformed(ActionEvent evento) {
        try {
            String caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(RotulosFronteira.IMPORTAR_LIVRO_CAIXA.getTitulo());
            // A null path ends the action here, with no progress dialog and no import.
            if (caminhoArquivoEscrituracaoSelecionado == null) {
                return;
            }

            JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
            DialogProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Importando o livro caixa");
            IControleImportarLivroCaixa controle = (IControleImportarLivroCaixa) FabricaControle.getSingleton().getServico(IControleImportarLivroCaixa.class);
            // Error and warning ceilings come from the application configuration and are passed to
            // the import controller unchanged.
            int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
            int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
            controle.importarLivroCaixa(caminhoArquivoEscrituracaoSelecionado,
                    editorEscrituracao.getEntidadeDeArquivoImportado(), InteracaoImportarLivroCaixa.getSingleton(),
                    mostrarProgresso, maximoErros, maximoAdvertencias);
            // Only a successful import reloads the escrituração, by closing and then reopening it
            // in that order.
            if (controle.getResultado().isImportado()) {
                InteracaoImportarLivroCaixa.getSingleton().fecharEscrituracao(editorEscrituracao.getEntidadeDeArquivoImportado());
                InteracaoImportarLivroCaixa.getSingleton().abrirEscrituracao(editorEscrituracao.getEntidadeDeArquivoImportado());
            }
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

}
