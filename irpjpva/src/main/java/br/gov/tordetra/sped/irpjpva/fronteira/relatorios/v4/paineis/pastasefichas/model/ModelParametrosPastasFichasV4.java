/*
 * Extends ModelParametrosPastasFichasV3 with one static array of seven J and K record titles.
 * Because static fields are reachable through a subclass name in Java, the V3 and V2 constants can
 * also be named through this class.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v4.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v3.paineis.pastasefichas.model.ModelParametrosPastasFichasV3;

/**
 *
 *
 * Implementação da classe ModelParametrosPastasFichasV4.
 *
 */
public class ModelParametrosPastasFichasV4 extends ModelParametrosPastasFichasV3 {

    /**
     * Casing in the parenthesized suffix is kept exactly as written, mixing cases as in J050_j051
     * and K030_k155_K156. The suffix therefore cannot be taken as an upper-cased copy of the
     * leading codes.
     */
    public static final String[] TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL = new String[] {
            "J050-J051 - Contas Contábeis (J050_j051)",
            "J050-J053 - Subcontas correlatas (J050_j053)",
            "J100 - Centro de Custos (J100)",
            "K030-K155-K156 - Balanço (K030_k155_K156)",
            "K030-K355-K356 - Demonstrações de Resultado (K030_k355_K356)",
            "K915 - Justificativa para divergência nas contas patrimoniais (K915)", 
            "K935 - Justificativa para divergência nas contas de resultado (K935)"  };

}
