/*
 * Rejects a filled field when QTD_COR_POS in the same record is also filled, so at most one of the
 * two may carry a value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraSomenteInformarQtdUnica extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (!Campo.verificaVazio(campo.getValor())) {
			String qtdCorPos = registro.getCampo("QTD_COR_POS").getValor();
			// The error needs both values to be non-blank; a blank field or a blank QTD_COR_POS
			// passes, and no extra message argument is passed.
			if (!Campo.verificaVazio(qtdCorPos)) {
					String idMsg = MensagensValidador.MSG_SOMENTE_INFORMAR_QTD_UNICA.name();
					return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
