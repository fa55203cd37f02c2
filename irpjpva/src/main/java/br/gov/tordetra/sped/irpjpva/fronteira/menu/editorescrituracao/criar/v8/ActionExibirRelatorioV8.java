/*
 * Extends the V7 action so the folders-and-sheets report shows the V8 tabbed parameters panel
 * instead, leaving the rest of the action unchanged.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v8;

import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v7.ActionExibirRelatorioV7;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v8.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV8;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;

import java.awt.Component;

public class ActionExibirRelatorioV8 extends ActionExibirRelatorioV7 {

	public ActionExibirRelatorioV8(EnumRelatorios relatorio, PainelEditorEscrituracao editorEscrituracao) {
		super(relatorio, editorEscrituracao);
	}

	/**
	 * Returns a new V8 panel on each call, sharing the inherited controleGerarRelatorios with this
	 * action.
	 */
	@Override
	protected Component getPainelRelatorioPastasFichas() {
		return new PainelComAbasParametrosPastasFichasV8(controleGerarRelatorios);
	}
}
