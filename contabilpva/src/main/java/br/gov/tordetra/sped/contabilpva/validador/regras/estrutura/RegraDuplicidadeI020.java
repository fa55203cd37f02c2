/*
 * Reports duplicated I020 records using a map kept in the session under "MapI020", which groups
 * records by key. Every record in a group of two or more gets its own inconsistency. The message
 * names the I020 key fields from the descriptor. The record passed to validarRegistro is not read,
 * so the result depends only on the session map.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class RegraDuplicidadeI020 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		MetadadosRegistro metadadosRegistro = this.descritor.getMetadadosRegistro("I020");
		String[] chaves = metadadosRegistro.getChave();
		// Joins the key field names with a trailing separator, e.g. keys A and B give "A, B, ",
		// and getInconsistencia later cuts the last two characters.
		String strChaves = "";
		for (int i = 0; i < chaves.length; i++) {
			strChaves += chaves[i] + ", ";
		}

		@SuppressWarnings("unchecked")
		Map<String, List<Registro>> mapI020 = (HashMap<String, List<Registro>>) this.sessao.getObjetoNaSessao("MapI020");
		// Without the map in the session the rule reports nothing.
		if (mapI020 == null)
			return inconsistencias;
		Iterator<Entry<String, List<Registro>>> it = mapI020.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<Registro>> entry = (Map.Entry<String, List<Registro>>) it.next();
			List<Registro> listaI020 = entry.getValue(); 
			// A group of three records yields three inconsistencies, one per record, not one per
			// group.
			if(listaI020.size() > 1) {
				for (Registro reg : listaI020) {
					inconsistencias.add(getInconsistencia(reg, strChaves));	
				}	
			}
		}

		return inconsistencias;
	}


	public Inconsistencia getInconsistencia(Registro registro, String chaves) {
		String idMsg = MensagensValidador.MSG_REGISTRO_DUPLICADO.name();
		// substring drops the trailing ", " so the argument reads as a plain list of names.
		Inconsistencia erroImpossivelEncontrarTdosRegistros = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null, Arrays.asList(chaves.substring(0, chaves.length()-2)));
		return erroImpossivelEncontrarTdosRegistros;
	}


	public String[] getOutrosCamposMsg() {
		return null;
	}

}
