/*
 * Adds one constant array of three DEREX record titles to the constants inherited from
 * ModelParametrosPastasFichasV2; the class declares no methods or instance fields.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v3.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v2.paineis.pastasefichas.model.ModelParametrosPastasFichasV2;

/**
 *
 *
 * Implementação da classe ModelParametrosPastasFichasV3.
 *
 */
public class ModelParametrosPastasFichasV3 extends ModelParametrosPastasFichasV2 {

    /**
     * Three titles, each built as a record code, a dash, a description and an underscored
     * identifier in parentheses, e.g. V010_V030_V100 for the third entry.
     */
    public static final String[] TITULOS_CHECK_DEREX = new String[] {
            "V010 - DEREX - Instituição (V010)",
            "V010-V020 - DEREX - Responsável pela Movimentação (V010_V020)",
            "V010-V030-V100 - Demonstrativo dos recursos em moeda estrangeira decorrentes do recebimento de exportações (V010_V030_V100)" };

}
