/*
 * Opens an escrituração when the tree is clicked. On each click it reads the current selection. If
 * the last node is an OBJ_MASTER holding an Escrituracao, it asks for confirmation and hands the
 * escrituração to the FabricaControle singleton through setarVersao. It then fetches the
 * IControleAbrirEscrituracao service from that singleton and opens the escrituração. Errors
 * reading external tables go to the front-end exception handler, and an index error shows a
 * warning.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.ControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Definição de comportamento para o mouse click na árvore de arquivos importados.
 */
public class ArvoreArquivoImportadoListener extends MouseAdapter {

    /**
     * The tree whose selection decides what a click opens, set once by the constructor.
     */
    protected ArvoreArquivoImportado arvoreArquivoImportado;

    public ArvoreArquivoImportadoListener(ArvoreArquivoImportado arvore) {
        this.arvoreArquivoImportado = arvore;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Acts on the selection path rather than on the click coordinates, and with no selection
        // the click does nothing.
        try {
            if (arvoreArquivoImportado.getSelectionModel()
                    .getSelectionPath() != null) {
                NoDaArvore noDaArvore = (NoDaArvore) arvoreArquivoImportado
                        .getSelectionModel().getSelectionPath()
                        .getLastPathComponent();
                // caso o clique tenha sido em cima de um objeto de Escrituracao
                if (noDaArvore != null
                        && noDaArvore.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.OBJ_MASTER
                        && noDaArvore.getObjetoDoNo() instanceof Escrituracao) {
                    Escrituracao escrituracao = (Escrituracao) noDaArvore
                            .getObjetoDoNo();
                    if (ControleAbrirEscrituracao
                            .confirmarAbertura(escrituracao)) {
                        // setarVersao runs before getServico, so the service is looked up only
                        // after the factory has been given this escrituração.
                        FabricaControle.getSingleton().setarVersao(
                                escrituracao);
                        IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle
                                .getSingleton().getServico(
                                        IControleAbrirEscrituracao.class);
                        controleAbrirEscrituracao
                                .abrirEscrituracao(escrituracao);
                    }
                }
            }
        } catch (ExcecaoLeituraTabelaExterna e1) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(
                    e1);
        }catch (IndexOutOfBoundsException e1) {
            // An IndexOutOfBoundsException raised while reading the selection or opening is
            // reported with the generic open-error message, and its stack trace is printed; the
            // click then ends without opening anything.
            String msg = MensagensSistema.MSG_ERRO_ABRIR
                    .getMensagem();
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(msg);
            e1.printStackTrace();
        }
    }
}
