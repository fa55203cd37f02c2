/*
 * Blocks the save of W300 when field OBSERVACAO, counted with line-break padding, is longer than
 * the field's metadata size.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public class ActionSalvarW300 extends ActionBotaoSalvar {

	@Override
	public void actionPerformed(ActionEvent e) {
		Registro registro = this.painelExibirRegistro.getRegistroExibido();
		Campo campo = registro.getCampo("OBSERVACAO");
		String observacao = campo.getValor();
		int qtdR = 0;
		int qtdN = 0;
		for (char c : observacao.toCharArray()) {
			if (c == '\r') {
				qtdR++;
			}
			if (c == '\n') {
				qtdN++;
			}
		}
		// The text is lengthened by the gap between the '\n' and '\r' counts. For example, "a\nb"
		// has length 3 with one '\n' and no '\r', so tam is 4. "a\r\nb" has length 4 with no gap,
		// so tam is also 4.
		int diferenca = qtdN - qtdR;
		diferenca = diferenca < 0 ? diferenca * -1 : diferenca;
		int tam = observacao.length() + diferenca;
		// When the padded length is over the limit, an error is shown and super.actionPerformed is
		// not reached, so nothing is saved.
		if (tam > campo.getMetadadosCampo().getTamanho()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_W300_TAMANHO_MAXIMO.getMensagem());
			return;
		}
		super.actionPerformed(e);
	}

}
