/*
 * Builds the same tabbed parameter panel as V6; only the Informações Econômicas tab changes,
 * taking its titles from the V7 model. All tab building is inherited from V6's criarPainelCentral,
 * which calls this override. Only the constructor that takes the controller exists here.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v7.paineis.pastasefichas;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v6.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV6;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.paineis.pastasefichas.model.ModelParametrosPastasFichasV7;

public class PainelComAbasParametrosPastasFichasV7 extends PainelComAbasParametrosPastasFichasV6 {

private static final long serialVersionUID = 1L;

	public PainelComAbasParametrosPastasFichasV7(IControleGerarRelatorios controleGerarRelatorios) {
		super(controleGerarRelatorios);
	}

	/**
	 * Called from V6's criarPainelCentral in place of V6's version.
	 */
	protected String[] getTitulosInfoEconomicas(){
		return ModelParametrosPastasFichasV7.TITULOS_CHECK_INFO_ECONOMICAS;
	}
}
