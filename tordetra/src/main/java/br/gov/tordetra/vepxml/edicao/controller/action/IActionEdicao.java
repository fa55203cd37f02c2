package br.gov.tordetra.vepxml.edicao.controller.action;

import javax.swing.Action;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;

/** Ação das telas de edição: age sobre o painel que exibe o registro e pode ter tecla de atalho. */
public interface IActionEdicao extends Action {

	/** Tecla de atalho da ação, ou null se não houver. */
	ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho();

	/**
	 * Panel whose displayed record the action works on.
	 */
	void setPainelExibirRegistro(IPainelExibirRegistro painelExibirRegistro);
}
