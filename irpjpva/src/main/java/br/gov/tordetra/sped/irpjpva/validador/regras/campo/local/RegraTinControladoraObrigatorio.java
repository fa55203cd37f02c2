/*
 * Requires the field when the record's IND_CONTROLADORA is exactly "N": an empty field with that
 * indicator yields an error. A filled field passes without the indicator being read, and the rule
 * above rejects a filled field for any other indicator.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/*
 * TIN_CONTROLADORA é obrigatório quando IND_CONTROLADORA igual a N.
 */

public class RegraTinControladoraObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor()))
		{
			String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();
			// Only the exact value "N" triggers the error. "S", "n" or an empty indicator let the
			// empty field pass, and the value must be non-null for equals.
			if (indControladora.equals("N"))
			{
				String idMsg = MensagensValidador.MSG_TIN_CONTROLADORA_OBRIGATORIO.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}	

}
