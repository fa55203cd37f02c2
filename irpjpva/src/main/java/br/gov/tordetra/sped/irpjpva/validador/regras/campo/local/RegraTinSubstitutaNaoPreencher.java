/*
 * Forbids the field unless the record's IND_ENTREGA is exactly "4". A filled field with any other
 * indicator gives an error, and an empty field passes without the indicator being read.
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

public class RegraTinSubstitutaNaoPreencher extends ValidadorAbstrato
		implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		if (!Campo.verificaVazio(campo.getValor())) {
			String indEntrega = registro.getCampo("IND_ENTREGA").getValor();

			// The comparison is on strings, not numbers: "04", " 4" and an empty indicator all
			// differ from "4", so each is rejected. indEntrega must be non-null for equals.
			if (!indEntrega.equals("4")) {
				String idMsg = MensagensValidador.MSG_TIN_SUBSTITUTA_NAO_PREENCHER
						.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg,
						registro, campo, null);
			}
		}

		return new Sucesso();

	}
}
