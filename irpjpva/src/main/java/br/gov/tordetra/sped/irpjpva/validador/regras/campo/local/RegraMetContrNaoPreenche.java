/*
 * Reports MSG_MET_CONTR_NAO_PREENCHE when the field is filled while the record's MET_CONTR is C, D
 * or F. An empty field always passes.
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

public class RegraMetContrNaoPreenche implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorCampo = (String) campo.getValor();
		String metContr = (String) registro.getCampo("MET_CONTR").getValor();
		
		if (!Campo.verificaVazio(valorCampo)) {
			// matches tests the whole string, so only the single letters "C", "D" or "F" trigger
			// the error, while "CD" or "c" do not. A null MET_CONTR here would throw
			// NullPointerException.
			if (metContr.matches("C|D|F")) {
				return FabricaInconsistencia.getSingleton()
				.getErro(MensagensValidador.MSG_MET_CONTR_NAO_PREENCHE.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
	
	public void parametrizar(Map<String, Object> parametros) {
	}


}
