package br.gov.tordetra.vepxml.edicao.controller.action;

import java.awt.event.ActionEvent;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;

/** Botão Excluir: pede confirmação e exclui o registro exibido. */
public class ActionBotaoExcluir extends ActionAbstrata {

	private static final long serialVersionUID = 1L;

	/** Indica se a última execução excluiu o registro. */
	protected boolean registroExcluido;

	@Override
	public void actionPerformed(ActionEvent e) {
		throw new UnsupportedOperationException("TODO");
	}

	/** O botão Excluir não tem tecla de atalho própria. */
	@Override
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		return null;
	}
}
