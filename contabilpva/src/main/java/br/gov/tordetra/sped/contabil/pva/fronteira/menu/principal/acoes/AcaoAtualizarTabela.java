/*
 * Runs the table update from the main window. It builds the two dialogs the update controller
 * needs, obtains that controller from the control factory and runs the update, then resynchronizes
 * the local table metadata. Every Exception raised on that path ends as an error message, so the
 * caller never receives it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoConsultarVersao;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerMetadadosTabelas;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.atualizartabela.tabela.LeitorMetadadosTabelasLocal;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoAtualizarTabela {

    /**
     * Created on the first getSingleton call and kept for the life of the class.
     */
    private static AcaoAtualizarTabela singleton = null;

    private AcaoAtualizarTabela() {
        super();
    }

    public static AcaoAtualizarTabela getSingleton() {

        if (singleton == null) {
            singleton = new AcaoAtualizarTabela();
        }

        return singleton;
    }

    public void atualizarTabela(boolean retornarOk) throws ExcecaoAtualizarTabela, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {

        try {
            // Both dialogs take the platform's main window as owner. This method never shows them
            // itself; it hands them to the controller.
            DialogAtualizarTabela dialog = new DialogAtualizarTabela(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
            DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

            IControleAtualizarTabela controle = (IControleAtualizarTabela) FabricaControle.getSingleton().getServico(IControleAtualizarTabela.class);

            controle.atualizarTabelas(dialog, monitor, retornarOk);
            // Runs only if atualizarTabelas returned normally, so a failed update leaves the local
            // metadata unsynchronized.
            LeitorMetadadosTabelasLocal.obterMetadadosLocal().sincronizarMetadadosLocal();
        } catch (ExcecaoConsultarVersao e) {
            // Each handler shows the exception's message as an error and swallows the exception
            // instead of rethrowing it.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
        } catch (ExcecaoLerMetadadosTabelas e) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
        } catch (Exception e) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
        }
    }
}
