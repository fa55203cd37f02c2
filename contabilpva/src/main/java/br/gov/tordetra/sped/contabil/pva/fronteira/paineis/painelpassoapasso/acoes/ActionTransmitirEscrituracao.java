/*
 * Transmits the escrituração currently open in the step-by-step editor panel. Each action fetches
 * the transmission control from the factory, asks it for a list of entries with obterListaCnpj,
 * and opens a modal transmission dialog over the main window, passing either that list or only the
 * current entry. After the dialog closes, the step panel is refreshed. Any exception goes to the
 * front-end exception handler.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao.DialogTransmitirEscrituracoes;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.IControleTransmitirEscrituracao;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionTransmitirEscrituracao  extends MenuAction {
	
	/**
	 * The panel's entity is read again on every action, so the entry sent is the one open at click
	 * time, not at construction.
	 */
	protected PainelEditorArquivoImportado<Escrituracao> editorEscrituracao;
	
	public ActionTransmitirEscrituracao(PainelEditorEscrituracao editorEscrituracao) {
        setTitulo("Transmitir ECD");
		this.editorEscrituracao = editorEscrituracao;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DialogTransmitirEscrituracoes dialog = null;
		try {
			IControleTransmitirEscrituracao controleTransmissao = (IControleTransmitirEscrituracao)FabricaControle.getSingleton().getServico(IControleTransmitirEscrituracao.class);
			
			Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
			// For example, a list of three on an ORIGINAL entry opens the dialog with all three,
			// while a list of one takes the single-entry branch, the same as a non-original entry.
			List<Escrituracao> listaCnpj = controleTransmissao.obterListaCnpj(escrituracao);
			
			// The list with several CNPJs is offered only for ORIGINAL entries; otherwise only
			// this entry is sent.
			if (listaCnpj.size() > 1 && escrituracao.getFinalidade().isOriginal()) {
			        dialog = new DialogTransmitirEscrituracoes(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),true, controleTransmissao, listaCnpj, escrituracao);
			    dialog.setVisible(true);
			} else {
				List<Escrituracao> lista = new ArrayList<Escrituracao>();
				    // Clears the previous transmission status so the dialog does not show an
				    // earlier result.
				    escrituracao.setSituacaoTransmissao(null);
				    lista.add(escrituracao);

				    dialog = new DialogTransmitirEscrituracoes(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),true, controleTransmissao, lista, escrituracao);
				    dialog.setVisible(true);
			}

			// The dialog is modal, so this refresh runs only after it closes, whatever the outcome
			// of the transmission.
			ControleFronteira.getSingleton().atualizarPainelPassoAPasso(editorEscrituracao);
			   
		} catch (Exception ex) {
			// An exception thrown by the factory, the control or the dialog skips the panel
			// refresh above and is handled only here.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
		}
    }
	
	
}
