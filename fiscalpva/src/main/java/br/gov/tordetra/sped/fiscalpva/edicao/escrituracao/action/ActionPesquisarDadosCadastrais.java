/*
 * Action with no behaviour: actionPerformed does nothing when triggered, and
 * getConfiguracaoTeclaAtalho returns null rather than a shortcut configuration.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.action;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;

import java.awt.event.ActionEvent;

public class ActionPesquisarDadosCadastrais extends ActionAbstrata {

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		return null;
	}

}
