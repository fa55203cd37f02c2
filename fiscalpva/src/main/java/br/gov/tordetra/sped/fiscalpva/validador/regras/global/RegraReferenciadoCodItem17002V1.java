/*
 * Takes the freshly built map from RegraReferenciadoCodItem17001V1, puts the D737 pair into it and
 * points the rule at the 17002 performance query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.HashMap;
import java.util.Map;

public class RegraReferenciadoCodItem17002V1 extends RegraReferenciadoCodItem17001V1 {

    @Override
    public ParametroCampoValor[] getReferencias() {
        // getHashMapReferencias resolves to this class's override here, so the array reflects the
        // extended map.
        int tamanho = getHashMapReferencias().size();
        ParametroCampoValor[] referencias = new ParametroCampoValor[tamanho];
        int i = 0;
        for (Map.Entry<String, ParametroCampoValor> entry : getHashMapReferencias().entrySet()) {
            referencias[i] = entry.getValue();
            i++;
        }
        return referencias;
    }

    @Override
    protected String getQueryPerformance() {
        return EnumQueries.REGRA_REFERENCIADO_COD_ITEM_17002_V1_PERFORMANCE.toString();
    }

    @Override
    public HashMap<String, ParametroCampoValor> getHashMapReferencias() {
		HashMap<String, ParametroCampoValor> hashMap = new HashMap<String, ParametroCampoValor>();
		
		// The parent builds a new map on each call, so adding to it here leaves the parent's own
		// results untouched.
		hashMap = super.getHashMapReferencias();
		// The parent map already holds this key, so the put replaces that entry and the count
		// stays at 52.
		hashMap.put("D737_COD_ITEM", new ParametroCampoValor("D737", "COD_ITEM"));

		return hashMap;
    }

}
