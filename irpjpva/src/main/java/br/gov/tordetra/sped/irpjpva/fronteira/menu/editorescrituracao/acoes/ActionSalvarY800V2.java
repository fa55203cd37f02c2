/*
 * Save action for Y800 that refuses to save while ARQ_RTF is empty and shows an error; otherwise
 * it hands straight to the inherited save without copying any file.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public class ActionSalvarY800V2 extends ActionBotaoSalvar {

	@Override
	public void actionPerformed(ActionEvent e) {

			Registro registroAlterado = painelExibirRegistro.getRegistroExibido();
			
			// A field value of "" counts as empty; the value must be non-null for this check.
			if(registroAlterado.getCampo("ARQ_RTF").getValor().isEmpty()){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_Y800_INCLUIR_ARQUIVO.getMensagem());
				return;
			}

			super.actionPerformed(e);

	}

}
