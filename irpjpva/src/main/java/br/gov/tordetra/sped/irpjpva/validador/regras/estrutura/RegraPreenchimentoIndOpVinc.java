/*
 * Rejects the field when its value is "S" while the same record's IND_OP_EXT is "N", comparing
 * case-insensitively, and returns a Sucesso for every other pair. parametrizar ignores its map, so
 * the rule has no configuration and no state between calls.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraPreenchimentoIndOpVinc implements IValidadorCampoEstrutura{

	public void parametrizar(Map<String, Object> parametros) {
	}

	public Resultado validar(Campo campo, Registro registro) {
		String indOpVinc = campo.getValor();
		String indOpExt = registro.getCampo("IND_OP_EXT").getValor();
		
		// Example: value "s" with IND_OP_EXT "n" gives the MSG_PREENCHIMENTO_IND_OP_VINC error,
		// while "S" with IND_OP_EXT "S" or "" passes.
		if(indOpVinc.equalsIgnoreCase("S") 
		&& indOpExt.equalsIgnoreCase("N")){
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IND_OP_VINC.name(), registro, campo, null);
		}
		return new Sucesso();
	}

}
