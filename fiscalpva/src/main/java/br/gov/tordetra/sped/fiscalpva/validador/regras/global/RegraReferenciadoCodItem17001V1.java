/*
 * Holds the register/field pairs that count as references to an item code, keyed by "REG_FIELD"
 * strings, and getReferencias turns that map into an array. getHashMapReferencias builds a new map
 * on every call, so a subclass can take the result and add to it without changing what other calls
 * return. Because getReferencias calls getHashMapReferencias through virtual dispatch, pairs added
 * in an override reach the array with no further change. getQueryPerformance replaces the
 * inherited query key with this rule's own EnumQueries constant.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.HashMap;
import java.util.Map;

public class RegraReferenciadoCodItem17001V1 extends RegraReferenciadoCodItem15001V1 {

	@Override
	public ParametroCampoValor[] getReferencias() {
		// The array is sized from one map and filled from a second, separately built one; this
		// holds because both calls yield the same 52 keys, so i stops at 52.
		int tamanho = getHashMapReferencias().size();
		ParametroCampoValor[] referencias = new ParametroCampoValor[tamanho];
		int i = 0;
		// Entries come out in HashMap iteration order, not the order they are put below, so no
		// pair has a fixed position in the returned array.
		for (Map.Entry<String, ParametroCampoValor> entry : getHashMapReferencias().entrySet()) {
			referencias[i] = entry.getValue();
			i++;
		}
		return referencias;
	}

	@Override
	protected String getQueryPerformance() {
		return EnumQueries.REGRA_REFERENCIADO_COD_ITEM_17001_V1_PERFORMANCE.toString();
	}

	/**
	 * A put with a key already present replaces that entry instead of adding one. The puts below
	 * use 52 distinct keys, so the map holds 52 pairs.
	 */
	public HashMap<String, ParametroCampoValor> getHashMapReferencias() {
		HashMap<String, ParametroCampoValor> hashMap = new HashMap<String, ParametroCampoValor>();

		// The field name is stored per pair. 0221 uses COD_ITEM_ATOMICO, not COD_ITEM.
		hashMap.put("0221_COD_ITEM_ATOMICO", new ParametroCampoValor("0221", "COD_ITEM_ATOMICO"));

		hashMap.put("C170_COD_ITEM", new ParametroCampoValor("C170", "COD_ITEM"));
		hashMap.put("C185_COD_ITEM", new ParametroCampoValor("C185", "COD_ITEM"));
		hashMap.put("C186_COD_ITEM", new ParametroCampoValor("C186", "COD_ITEM"));
		hashMap.put("C197_COD_ITEM", new ParametroCampoValor("C197", "COD_ITEM"));
		hashMap.put("C321_COD_ITEM", new ParametroCampoValor("C321", "COD_ITEM"));
		hashMap.put("C370_COD_ITEM", new ParametroCampoValor("C370", "COD_ITEM"));
		hashMap.put("C425_COD_ITEM", new ParametroCampoValor("C425", "COD_ITEM"));
		hashMap.put("C470_COD_ITEM", new ParametroCampoValor("C470", "COD_ITEM"));
		hashMap.put("C510_COD_ITEM", new ParametroCampoValor("C510", "COD_ITEM"));
		hashMap.put("C597_COD_ITEM", new ParametroCampoValor("C597", "COD_ITEM"));
		hashMap.put("C610_COD_ITEM", new ParametroCampoValor("C610", "COD_ITEM"));
		hashMap.put("C810_COD_ITEM", new ParametroCampoValor("C810", "COD_ITEM"));
		hashMap.put("C857_COD_ITEM", new ParametroCampoValor("C857", "COD_ITEM"));
		hashMap.put("C870_COD_ITEM", new ParametroCampoValor("C870", "COD_ITEM"));
		hashMap.put("C897_COD_ITEM", new ParametroCampoValor("C897", "COD_ITEM"));

		hashMap.put("D110_COD_ITEM", new ParametroCampoValor("D110", "COD_ITEM"));
		hashMap.put("D197_COD_ITEM", new ParametroCampoValor("D197", "COD_ITEM"));
		hashMap.put("D510_COD_ITEM", new ParametroCampoValor("D510", "COD_ITEM"));
		hashMap.put("D610_COD_ITEM", new ParametroCampoValor("D610", "COD_ITEM"));
		hashMap.put("D737_COD_ITEM", new ParametroCampoValor("D737", "COD_ITEM"));

		hashMap.put("E113_COD_ITEM", new ParametroCampoValor("E113", "COD_ITEM"));
		hashMap.put("E240_COD_ITEM", new ParametroCampoValor("E240", "COD_ITEM"));
		hashMap.put("E531_COD_ITEM", new ParametroCampoValor("E531", "COD_ITEM"));

		hashMap.put("G140_COD_ITEM", new ParametroCampoValor("G140", "COD_ITEM"));

		hashMap.put("H010_COD_ITEM", new ParametroCampoValor("H010", "COD_ITEM"));

		hashMap.put("K200_COD_ITEM", new ParametroCampoValor("K200", "COD_ITEM"));
		// K220 gives two pairs, one per field, so each needs its own key; with one shared key the
		// second put would overwrite the first.
		hashMap.put("K210_COD_ITEM_ORI", new ParametroCampoValor("K210", "COD_ITEM_ORI"));
		hashMap.put("K215_COD_ITEM_DEST", new ParametroCampoValor("K215", "COD_ITEM_DEST"));
		hashMap.put("K220_COD_ITEM_ORI", new ParametroCampoValor("K220", "COD_ITEM_ORI"));
		hashMap.put("K220_COD_ITEM_DEST", new ParametroCampoValor("K220", "COD_ITEM_DEST"));
		hashMap.put("K230_COD_ITEM", new ParametroCampoValor("K230", "COD_ITEM"));
		hashMap.put("K235_COD_ITEM", new ParametroCampoValor("K235", "COD_ITEM"));
		hashMap.put("K250_COD_ITEM", new ParametroCampoValor("K250", "COD_ITEM"));
		hashMap.put("K255_COD_ITEM", new ParametroCampoValor("K255", "COD_ITEM"));
		hashMap.put("K260_COD_ITEM", new ParametroCampoValor("K260", "COD_ITEM"));
		hashMap.put("K265_COD_ITEM", new ParametroCampoValor("K265", "COD_ITEM"));
		hashMap.put("K270_COD_ITEM", new ParametroCampoValor("K270", "COD_ITEM"));
		hashMap.put("K275_COD_ITEM", new ParametroCampoValor("K275", "COD_ITEM"));
		hashMap.put("K280_COD_ITEM", new ParametroCampoValor("K280", "COD_ITEM"));
		hashMap.put("K291_COD_ITEM", new ParametroCampoValor("K291", "COD_ITEM"));
		hashMap.put("K292_COD_ITEM", new ParametroCampoValor("K292", "COD_ITEM"));
		hashMap.put("K301_COD_ITEM", new ParametroCampoValor("K301", "COD_ITEM"));
		hashMap.put("K302_COD_ITEM", new ParametroCampoValor("K302", "COD_ITEM"));

		hashMap.put("1105_COD_ITEM", new ParametroCampoValor("1105", "COD_ITEM"));
		hashMap.put("1300_COD_ITEM", new ParametroCampoValor("1300", "COD_ITEM"));
		hashMap.put("1370_COD_ITEM", new ParametroCampoValor("1370", "COD_ITEM"));
		hashMap.put("1391_COD_ITEM", new ParametroCampoValor("1391", "COD_ITEM"));
		// The key says COD_ITEM but the stored field is COD_ITEM_IPM. Only the ParametroCampoValor
		// values reach the array, so the key text never affects the lookup.
		hashMap.put("1400_COD_ITEM", new ParametroCampoValor("1400", "COD_ITEM_IPM"));
		hashMap.put("1510_COD_ITEM", new ParametroCampoValor("1510", "COD_ITEM"));
		hashMap.put("1923_COD_ITEM", new ParametroCampoValor("1923", "COD_ITEM"));

		// Its place at the end changes nothing, because the map keeps no insertion order.
		hashMap.put("E313_COD_ITEM", new ParametroCampoValor("E313", "COD_ITEM"));

		return hashMap;
	}

}
