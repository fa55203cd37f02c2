/*
 * Allows the field to be "S" only when both IND_OP_VINC and IND_OP_EXT of the same record are also
 * "S", comparing case-insensitively. A value other than "S" is never rejected.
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

public class RegraPreenchimentoIndPjEnquad implements IValidadorCampoEstrutura{

	public void parametrizar(Map<String, Object> parametros) {
	}

	public Resultado validar(Campo campo, Registro registro) {
		String indPjEnquad = campo.getValor();
		String indOpVinc = registro.getCampo("IND_OP_VINC").getValor();
		String indOpExt = registro.getCampo("IND_OP_EXT").getValor();
		
		// Either sibling differing from "S" is enough: S/S/S passes, while S with IND_OP_VINC "S"
		// and IND_OP_EXT "N" gives the MSG_PREENCHIMENTO_IND_PJ_ENQUAD error.
		if(indPjEnquad.equalsIgnoreCase("S") 
		&& ((!indOpVinc.equalsIgnoreCase("S"))
		|| (!indOpExt.equalsIgnoreCase("S")))){
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IND_PJ_ENQUAD.name(), registro, campo, null);
		}
		
		return new Sucesso();
		
	}

}
