/*
 * Supplies the three DEREX check titles for the V3 folders-and-forms parameter panel by overriding
 * getDerex. All other parameter behaviour is inherited from ModelParametrosPastasFichasV2.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.paineis.pastasefichas.model.ModelParametrosPastasFichasV2;

public class ModelParametrosPastasFichasV3 extends ModelParametrosPastasFichasV2 implements IModelParametrosPastasFichas  {

	@Override
	public String[] getDerex() {
		return TITULOS_CHECK_DEREX;
	}

	public static final String[] TITULOS_CHECK_DEREX = {
		"V010 - DEREX - Instituição (V010)",
		"V010-V020 - DEREX - Responsável pela Movimentação (V010_V020)",
		"V010-V030-V100 - Demonstrativo dos recursos em moeda estrangeira decorrentes do recebimento de exportações (V010_V030_V100)"
	};

}
