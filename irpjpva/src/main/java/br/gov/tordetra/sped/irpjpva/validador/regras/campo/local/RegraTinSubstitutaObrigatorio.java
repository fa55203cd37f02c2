/*
 * Requires the field when the record's IND_ENTREGA is exactly "4", the counterpart of the rule
 * above that forbids it otherwise. A filled field passes without the indicator being looked at.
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

public class RegraTinSubstitutaObrigatorio extends ValidadorAbstrato
		implements IValidadorCampoConteudo {
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {

		if (Campo.verificaVazio(campo.getValor())) {
			String indEntrega = registro.getCampo("IND_ENTREGA").getValor();

			// With IND_ENTREGA "4" and an empty field, this gives the error. With "3", "04" or an
			// empty indicator, an empty field passes.
			if (indEntrega.equals("4")) {
				String idMsg = MensagensValidador.MSG_TIN_SUBSTITUTA_OBRIGATORIO
						.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg,
						registro, campo, null);
			}
		}

		return new Sucesso();
	}
}
