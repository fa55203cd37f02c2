/*
 * Field rule that forbids any content in the field it is attached to. An empty value succeeds, and
 * any non-empty value produces the MSG_NAO_INFORMAR_COD_ANT_ITEM_0200 error, tied to that field
 * and record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraNaoInformarCodAntItem0200 implements IValidadorCampoConteudo {

	private String COD_ANT_ITEM;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String valorString = campo.getValor();
		
		// Emptiness is decided by Campo.verificaVazio, so any value it treats as empty is
		// accepted.
		if (Campo.verificaVazio(valorString)) {
			
			return new Sucesso();
			
		}

		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_INFORMAR_COD_ANT_ITEM_0200.name(), registro, campo, null);
		
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
		
		//  Este método não deve ser implementado

	}

}
