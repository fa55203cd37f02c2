/*
 * Allows the field to be filled only when the record's MET_CONTR is "G", and reports
 * MSG_MET_CONTR_NAO_PREENCHE_AUX otherwise. An empty MET_CONTR turns the rule off.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraMetContrNaoPreencheAux implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorCampo = (String) campo.getValor();
		String metContr = (String) registro.getCampo("MET_CONTR").getValor();
		
		if (!Campo.verificaVazio(metContr)) {
			// For example, MET_CONTR "A" with a filled field fails, MET_CONTR "G" with a filled
			// field passes, and any MET_CONTR with an empty field passes.
			if (!Campo.verificaVazio(valorCampo) && !metContr.equals("G")) {
				return FabricaInconsistencia.getSingleton()
				.getErro(MensagensValidador.MSG_MET_CONTR_NAO_PREENCHE_AUX.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
	
	public void parametrizar(Map<String, Object> parametros) {
	}
}
