/*
 * Swaps in the V7 tabbed parameters panel for the folders-and-sheets report while keeping every
 * other behaviour of ActionExibirRelatorioV6.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v7;

import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v6.ActionExibirRelatorioV6;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v7.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV7;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;

import java.awt.Component;

public class ActionExibirRelatorioV7 extends ActionExibirRelatorioV6 {

	public ActionExibirRelatorioV7(EnumRelatorios relatorio, PainelEditorEscrituracao editorEscrituracao) {
		super(relatorio, editorEscrituracao);
	}

	/**
	 * Builds a new panel on each call and hands it the inherited controleGerarRelatorios, so the
	 * panel works with the same report controller as this action.
	 */
	@Override
	protected Component getPainelRelatorioPastasFichas() {
		return new PainelComAbasParametrosPastasFichasV7(controleGerarRelatorios);
	}
}
