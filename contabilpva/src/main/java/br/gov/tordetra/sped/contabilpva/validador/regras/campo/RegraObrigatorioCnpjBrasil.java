/*
 * Makes the field mandatory only when COD_PAIS in the same record is exactly "01058". A filled
 * field, or any other country code, passes.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

/**
 *
 * Quando o COD_PAIS for igual a ‘01058’ o CNPJ deve ser preenchido.
 *
 */
public class RegraObrigatorioCnpjBrasil extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
			String codPais = registro.getCampo("COD_PAIS").getValor();
			// The match is textual, so "1058" without the leading zero does not trigger the
			// requirement.
			if (codPais.equals("01058")) {
				String idMsg = MensagensValidador.MSG_OBRIGATORIO_CNPJ_BRASIL.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}

		}
		return new Sucesso();
	}
}
