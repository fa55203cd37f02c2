/*
 * Fills in a new record before it is used: TRIBUTO is set from the session's "FILTRO_MENU" value.
 * For a record whose REG is "M010", DT_AP_LAL is also copied from DT_FIN of the session's
 * "Registro0000".
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.action;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoIncluir;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public class ActionIncluirRegistroM010_M410 extends ActionBotaoIncluir {
	
	protected void executarAcaoAction(ActionEvent e, Registro registro) {
		String filtro = (String) sessao.getObjetoNaSessao("FILTRO_MENU");	
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String idReg = registro.getCampo("REG").getValor();
					
		if(registro != null) {			
			registro.getCampo("TRIBUTO").setValor(filtro);
			
			if(idReg.equals("M010")) {
				registro.getCampo("DT_AP_LAL").setValor(reg0000.getCampo("DT_FIN").getValor());
			}
		}
	}
	
}
