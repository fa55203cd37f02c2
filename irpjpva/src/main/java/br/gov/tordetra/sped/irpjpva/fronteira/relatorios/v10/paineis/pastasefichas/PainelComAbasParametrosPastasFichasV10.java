/*
 * Version 10 of the tabbed parameter panel. It keeps all behaviour of the version 8 panel and only
 * changes the list of titles used for the general-information 9001 checkboxes. Those titles come
 * from the version 10 model constants, so changing that list changes which options this panel
 * shows.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v10.paineis.pastasefichas;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v8.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV8;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v10.paineis.pastasefichas.model.ModelParametrosPastasFichasV10;

public class PainelComAbasParametrosPastasFichasV10 extends PainelComAbasParametrosPastasFichasV8 {

	private static final long serialVersionUID = 1L;


	public PainelComAbasParametrosPastasFichasV10(IControleGerarRelatorios controleGerarRelatorios) {
		super(controleGerarRelatorios);
	}

	@Override
	protected String[] getTitulosInfoGerais9001() {
		return ModelParametrosPastasFichasV10.TITULOS_CHECK_INFO_GERAIS_9001;
	}

}
