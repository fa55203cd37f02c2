/*
 * Field-content check that receives the field being validated together with its record. It returns
 * an error Resultado when that field is blank while DT_INI_OP in the same record is filled, and a
 * Sucesso otherwise.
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

/**
 * Objetivo desta regra é emitir mensagem de erro caso somente DT_INI_OP esteja preenchida, porém COD_DOC_OP estiver vazio
 *
 */

public class RegraObrigatorioCodDocOp extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Example: a blank field with DT_INI_OP filled gives the error. A blank field with a blank
		// DT_INI_OP, or any filled field, gives Sucesso.
		if (Campo.verificaVazio(campo.getValor())) {
			String dtIniOp = registro.getCampo("DT_INI_OP").getValor();
			if (!Campo.verificaVazio(dtIniOp)) {
				String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_DOC_OP.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
