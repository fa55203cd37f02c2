/*
 * Builds the tabbed parameter panel through V7 and V6 unchanged, except that the Informações
 * Econômicas titles come from the V8 model. That array is returned by the one overridden hook,
 * which the inherited criarPainelCentral calls while it builds the tab.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v8.paineis.pastasefichas;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v7.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV7;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.paineis.pastasefichas.model.ModelParametrosPastasFichasV8;

public class PainelComAbasParametrosPastasFichasV8 extends PainelComAbasParametrosPastasFichasV7 {

	private static final long serialVersionUID = 1L;

	public PainelComAbasParametrosPastasFichasV8(IControleGerarRelatorios controleGerarRelatorios) {
		super(controleGerarRelatorios);
	}

	/**
	 * This override replaces V7's version, so V8 panels use only the V8 array.
	 */
	protected String[] getTitulosInfoEconomicas(){
		return ModelParametrosPastasFichasV8.TITULOS_CHECK_INFO_ECONOMICAS;
	}

}
