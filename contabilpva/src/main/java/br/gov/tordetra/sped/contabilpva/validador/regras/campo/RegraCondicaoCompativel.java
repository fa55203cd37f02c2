/*
 * Reports an error when the validated condition code does not fit the EVENTO of the session's
 * RegistroK110.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

public class RegraCondicaoCompativel extends RegraCampo {

	public void parametrizar(Map<String, Object> parametros) {
	}

	public Resultado validar(Campo campo, Registro registro) {
		String condPart = campo.getValor();
		Registro regK110 =	(Registro)sessao.getObjetoNaSessao("RegistroK110");
		// RegistroK110 must already be stored in the session under this key.
		String evento = regK110.getCampo("EVENTO").getValor();
		
		// If either value is empty, the check is skipped and the result is success.
		if(!condPart.equals("") && !evento.equals("")){
			// Valid pairings are condition "1" with events 3 to 6, "2" with event "1", and "3"
			// with event "2". For example, "2" with event "3" is an error, and any other condition
			// code fails.
			if((condPart.equals("1") && evento.matches("3|4|5|6")) ||
				(condPart.equals("2") && evento.equals("1")) ||
				(condPart.equals("3") && evento.equals("2"))	){
				
				return new Sucesso();
			}else{
				
				return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo,null);
			}
		}
		
		return new Sucesso();
	}

	/**
	 * The message id is isolated here so that a subclass can report under another id.
	 */
	protected String getMensagem() {
		return MensagensValidador.MSG_CONDICAO_COMPATIVEL.name();
	}
	
}
