/*
 * Extends the V8 action so the folders-and-sheets report shows the V10 tabbed parameters panel;
 * all else is inherited.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v8;

import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v10.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV10;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;

import java.awt.Component;

public class ActionExibirRelatorioV10 extends ActionExibirRelatorioV8 {

	public ActionExibirRelatorioV10(EnumRelatorios relatorio, PainelEditorEscrituracao editorEscrituracao) {
		super(relatorio, editorEscrituracao);
		
	}
	
	/**
	 * Returns a new V10 panel on each call, wired to the inherited controleGerarRelatorios.
	 */
	@Override
	protected Component getPainelRelatorioPastasFichas() {
		return new PainelComAbasParametrosPastasFichasV10(controleGerarRelatorios);
	}
	
}
