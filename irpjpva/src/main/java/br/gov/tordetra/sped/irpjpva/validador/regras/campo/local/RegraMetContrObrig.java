/*
 * Demands the field when the record's MET_CONTR is "A" or "B", and reports MSG_MET_CONTR_OBRIG
 * when the field is empty. A filled field always passes.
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

public class RegraMetContrObrig implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorCampo = (String) campo.getValor();
		String metContr = (String) registro.getCampo("MET_CONTR").getValor();
		
		if (Campo.verificaVazio(valorCampo)){
			// The whole-string regex matches only the single letters "A" or "B". For example,
			// MET_CONTR "C" with an empty field passes, and so does "AB".
			if(metContr.matches("A|B")){
				return FabricaInconsistencia.getSingleton()
				.getErro(MensagensValidador.MSG_MET_CONTR_OBRIG.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
	
	public void parametrizar(Map<String, Object> parametros) {
	}


}
