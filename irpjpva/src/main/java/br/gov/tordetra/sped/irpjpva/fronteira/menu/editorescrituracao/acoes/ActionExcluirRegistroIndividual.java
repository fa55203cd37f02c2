/*
 * Extends the base delete action so that, after a successful delete, the shown fields are emptied
 * and a success message appears.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ActionExcluirRegistroIndividual extends ActionBotaoExcluir{
	
	public void actionPerformed(ActionEvent e){
		super.actionPerformed(e);
		// The displayed record is marked as not persisted whether or not the base delete removed
		// it.
		painelExibirRegistro.getRegistroExibido().setPersistido(false);
		
		if(registroExcluido){
			if (painelExibirRegistro instanceof PainelRegistroComScroll) {
				PainelRegistroComScroll painel = (PainelRegistroComScroll) painelExibirRegistro;
				// Only direct children of the register panel's first component, which is cast to
				// JPanel, are scanned; each JEditCampo among them has its information cleared.
				JPanel panel = (JPanel) painel.getPainelRegistro().getComponent(0);
				for(int i = 0; i < panel.getComponentCount(); i++){
					Component c = panel.getComponents()[i];
					if(c instanceof JEditCampo){
						JEditCampo campo = (JEditCampo)c;
						campo.getInformacao().clear();
					}
				}
			}
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
					"Registro excluído com sucesso.");
		}
	}

}
