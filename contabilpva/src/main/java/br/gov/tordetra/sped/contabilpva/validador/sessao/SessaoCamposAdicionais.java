/*
 * Groups records in a map kept in the session under "MapI020", keyed by the REG_COD value followed
 * by the NUM_AD value. Each key holds a list of records in the order they arrive. The first call
 * creates the map and stores it, and later calls that share the session add to the same map.
 */
package br.gov.tordetra.sped.contabilpva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grava os Registro I020 na Sessao, usando como chave de um mapa os campos REG_COD e NUM_AD
 * do I020 concatenados.
 *
 */
public class SessaoCamposAdicionais extends ValidadorAbstrato implements IGravadorSessao {
	
	@SuppressWarnings("unchecked")
	public void gravarDadosNaSessao(Registro registro) {
		Map<String, List<Registro>> mapI020 = (HashMap<String, List<Registro>>)sessao.getObjetoNaSessao("MapI020");
		if(mapI020 == null) {
			mapI020 = new HashMap<String, List<Registro>>();
			sessao.putObjetoNaSessao("MapI020", mapI020);
		}
		// A missing field counts as an empty string, so a record without REG_COD is keyed by its
		// NUM_AD alone.
		String regCod = "";
		Campo campo = registro.getCampo("REG_COD");
		if(campo != null) {
			regCod = campo.getValor();
		}
		String numAd = "";
		campo = registro.getCampo("NUM_AD");
		if(campo != null) {
			numAd = campo.getValor();
		}
		// The two values are joined with no separator, for example "AB" and "12" give "AB12".
		String chave = regCod+numAd;
		List<Registro> listaI020 = mapI020.get(chave);
		if(listaI020==null) {
			listaI020 = new ArrayList<Registro>();
			mapI020.put(chave, listaI020);
		}
		// Duplicate records are kept; each call adds one entry to the list.
		listaI020.add(registro);
	}

}
