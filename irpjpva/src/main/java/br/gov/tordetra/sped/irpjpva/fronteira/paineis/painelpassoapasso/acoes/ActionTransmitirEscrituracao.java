/*
 * Menu action that opens the transmission dialog for the escrituração in the editor. If the
 * control finds SCPs linked to it, the control is flagged for SCP transmission and the dialog gets
 * that list. Otherwise the dialog gets a one-item list holding the escrituração, whose
 * transmission situation is cleared first. After that the panel of the currently open editor is
 * refreshed, and each SCP's state, situation and hash are copied into its tree node.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado.NoDaArvore;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.transmitirescrituracao.DialogTransmitirEscrituracoes;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir.IControleTransmitirEscrituracao;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionTransmitirEscrituracao extends MenuAction {
	
	protected PainelEditorArquivoImportado<Escrituracao> editorEscrituracao;

	public ActionTransmitirEscrituracao(PainelEditorEscrituracao pe) {
		super();
		setTitulo("Transmitir ECF");
		editorEscrituracao = pe;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DialogTransmitirEscrituracoes dialog = null;
		try {
			IControleTransmitirEscrituracao controleTransmissao = (IControleTransmitirEscrituracao) FabricaControle.getSingleton().getServico(IControleTransmitirEscrituracao.class);
			Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
			List<Escrituracao> scps = controleTransmissao.obterSCPs(escrituracao);
			boolean janelaModal = true;
			if(!scps.isEmpty()) {
				controleTransmissao.setTransmissaoScps(true);
				dialog = new DialogTransmitirEscrituracoes(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), janelaModal, controleTransmissao, 
						scps);
				// The constructor can already leave the dialog cancelled or closed, and in that
				// case it is never shown.
				if(!dialog.isFoiCanceladoOuFechado()) {
					dialog.setVisible(true);
				}
			}
			else {
				controleTransmissao.setTransmissaoScps(false);
				List<Escrituracao> lista = new ArrayList<Escrituracao>();
				// Clearing the situation drops any earlier transmission result before this single
				// escrituração goes to the dialog.
				escrituracao.setSituacaoTransmissao(null);
				lista.add(escrituracao);
				dialog = new DialogTransmitirEscrituracoes(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), janelaModal, controleTransmissao, lista);
				if(!dialog.isFoiCanceladoOuFechado()) {
					dialog.setVisible(true);
				}
			}
			// The refresh uses the editor that ControleFronteira reports as open, not the
			// editorEscrituracao field.
			ControleFronteira.getSingleton().atualizarPainelPassoAPasso(ControleFronteira.getSingleton().getEditorEscrituracaoAberto());
			// Runs even when the dialog was not shown. With no SCPs the list is empty and nothing
			// is updated.
			for(Escrituracao scp : scps) {
				NoDaArvore no = ControleFronteira.getSingleton().getArvoreEscrituracoesModel().obterNoDaArvoreQueContemAEntidade(scp);
				if(no != null) {
					// The node's own object gets the copied values. Its hash is then recomputed
					// from them before the model is told the entity changed.
					Escrituracao escrituracaoNo = (Escrituracao) no.getObjetoDoNo();
					escrituracaoNo.setEstado(scp.getEstado());
					escrituracaoNo.setSituacaoTransmissao(scp.getSituacaoTransmissao());
					escrituracaoNo.setHash(escrituracaoNo.obterHashCalculado());
					ControleFronteira.getSingleton().getArvoreEscrituracoesModel().alterarEntidadeDeArquivoImportado(scp);
				}
			}

		}
		catch(Exception ex) {
			// An exception thrown before the refresh line stops the action here, so neither the
			// panel nor the tree is updated.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
		}
	}
	

}
