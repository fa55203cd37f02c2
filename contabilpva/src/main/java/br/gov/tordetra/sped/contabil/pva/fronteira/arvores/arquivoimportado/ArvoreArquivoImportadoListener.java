/*
 * Opens the entity of the selected leaf when the imported-file tree is clicked, and acts only on
 * OBJ_MASTER nodes. An Escrituracao goes to the bookkeeping-opening service; any other object is
 * treated as a DadoAgregado and goes to the aggregated-data service. Both services come from the
 * FabricaControle singleton after its version is set from the entity. One selection path is kept
 * between clicks so it can be restored after some opening results. Errors are reported through
 * TratadorExcecaoFronteira.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.dadoagregado.abrir.IControleAbrirDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.tree.TreePath;

public class ArvoreArquivoImportadoListener implements MouseListener {

    protected ArvoreArquivoImportado arvoreArquivoImportado;
    /**
     * Path kept between clicks: it is set on the first bookkeeping click and later overwritten
     * whenever an opening does not cause a restore.
     */
    private TreePath lastTreePathSelected;

    public ArvoreArquivoImportadoListener(ArvoreArquivoImportado arvore) {
        arvoreArquivoImportado = arvore;
    }

    public void mouseClicked(MouseEvent e) {
        try {
            // Reads the selection model rather than the click point, so the action follows
            // whatever node is currently selected.
            if (arvoreArquivoImportado.getSelectionModel().getSelectionPath() != null) {
                NoDaArvore noDaArvore = (NoDaArvore) arvoreArquivoImportado.getSelectionModel().getSelectionPath().getLastPathComponent();
                if (noDaArvore != null && noDaArvore.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.OBJ_MASTER) {

                    if (noDaArvore.getObjetoDoNo() instanceof Escrituracao) {
                        Escrituracao escrituracao = (Escrituracao) noDaArvore.getObjetoDoNo();
                        // The version is set from the entity before the service is looked up from
                        // the same singleton.
                        FabricaControle.getSingleton().setarVersao(escrituracao);
                        IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
                                IControleAbrirEscrituracao.class);

                        // Guarda o caminho selecionado antes de abrir a escrituracao, para poder restaura-lo
                        if (lastTreePathSelected == null) {
                            lastTreePathSelected = arvoreArquivoImportado.getSelectionModel().getSelectionPath();
                        }
                        // A null result together with a valid hash moves the selection back to the
                        // remembered path; any other outcome records the current path as the new
                        // remembered one.
                        if (controleAbrirEscrituracao.abrirEscrituracao(escrituracao) == null && escrituracao.isHashOk()) {
                            arvoreArquivoImportado.getSelectionModel().setSelectionPath(lastTreePathSelected);
                        } else {
                            lastTreePathSelected = arvoreArquivoImportado.getSelectionModel().getSelectionPath();
                        }
                    } else {
                        // Every non-Escrituracao object is cast here; an object of another type
                        // throws ClassCastException, which the generic catch below handles.
                        DadoAgregado dadoAgregado = (DadoAgregado) noDaArvore.getObjetoDoNo();
                        FabricaControle.getSingleton().setarVersao(dadoAgregado);
                        IControleAbrirDadoAgregado controleAbrirDadoAgregado = (IControleAbrirDadoAgregado) FabricaControle.getSingleton().getServico(
                                IControleAbrirDadoAgregado.class);

                        controleAbrirDadoAgregado.abrirDadoAgregado(dadoAgregado);
                    }
                }
            }
        } catch (ExcecaoLeituraTabelaExterna e1) {
            // Table read failures are reported and the selection is left as it is.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
        } catch (Exception e2) {
            // Any other failure clears the selection before it is reported, so the node that
            // failed does not stay selected.
            arvoreArquivoImportado.getSelectionModel().clearSelection();
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e2);
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {

    }

}
