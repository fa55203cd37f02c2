package br.gov.tordetra.vepxml.edicao.controller.action;

import java.awt.event.ActionEvent;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;

/** Botão Salvar: valida o registro exibido, grava-o e fecha a janela. */
public class ActionBotaoSalvar extends ActionAbstrata {

	private static final long serialVersionUID = 1L;

	public ActionBotaoSalvar() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		throw new UnsupportedOperationException("TODO");
	}

	/** O botão Salvar não tem tecla de atalho própria. */
	@Override
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		return null;
	}
}
