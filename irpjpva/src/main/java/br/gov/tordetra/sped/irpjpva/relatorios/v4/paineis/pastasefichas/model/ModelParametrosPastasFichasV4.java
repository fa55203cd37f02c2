/*
 * Panel model for the V4 pastas-e-fichas parameters; it overrides only getMapeamento, returning
 * the V4 list of record-group titles.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v4.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.paineis.pastasefichas.model.ModelParametrosPastasFichasV3;

public class ModelParametrosPastasFichasV4 extends ModelParametrosPastasFichasV3 implements IModelParametrosPastasFichas {
	
	@Override
	public String[] getMapeamento(){
		// Returns the static array object itself, so every instance hands out the same array.
		return TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL;
	}
	
	/**
	 * Each entry names a record group and ends with its code in parentheses.
	 */
	public static final String[] TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL = {"J050-J051 - Contas Contábeis (J050_j051)",
		"J050-J053 - Subcontas correlatas (J050_j053)",
		"J100 - Centro de Custos (J100)",
		"K030-K155-K156 - Balanço (K030_k155_K156)",
		"K030-K355-K356 - Demonstrações de Resultado (K030_k355_K356)",
		"K915 - Justificativa para divergência nas contas patrimoniais (K915)",
		"K935 - Justificativa para divergência nas contas de resultado (K935)"};
}
