/*
 * Tab creator that attaches a SelecaoRegistroV010ListenerCarregaRegistrosFilhos to the tabular
 * panel, handing it the creator's descriptor, object factory, persistence and session so selecting
 * a row also drives the child period tabs.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;

public class CriadorAbasRegistrosV010 extends CriadorAbaPorRegistro {
	@Override
	protected void adicionarListenersSelecaoRegistro(PainelExibirRegistrosTabular painelExibirRegistroTabular) {
		painelExibirRegistroTabular.getTabelaRegistros().adicionarListenerSelecaoRegistro(
				new SelecaoRegistroV010ListenerCarregaRegistrosFilhos(painelExibirRegistroTabular, descritor, fabricaObjetos, persistencia,
						sessao));
	}
}
