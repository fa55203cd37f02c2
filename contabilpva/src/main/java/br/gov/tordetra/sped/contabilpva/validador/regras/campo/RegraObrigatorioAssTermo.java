/*
 * Makes the field mandatory only when COD_ASSIN in the same record is "910". An empty field with
 * any other COD_ASSIN passes, as does any filled field.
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
 * Quando o conteúdo do campo COD_ASSIN for ‘910’, o campo deve ser preenchido.
 *
 */
public class RegraObrigatorioAssTermo extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo.getValor();
		if (Campo.verificaVazio(valor)) {
			String codAssin = registro.getCampo("COD_ASSIN").getValor();
			// Using the constant as the receiver keeps a null COD_ASSIN from throwing. Such a
			// value simply does not match.
			if ("910".equals(codAssin)) {
				return FabricaInconsistencia.getSingleton().getErro(
						MensagensValidador.MSG_OBRIGATORIO_ASS_TERMO.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
