/*
 * Lets the validated field be filled only when the record's COD_RESP_RET is "2"; a blank field
 * passes whatever the code is.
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

public class RegraSomentePreencherCodRespRet extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (!Campo.verificaVazio(campo.getValor())) {
			String codRespRet = registro.getCampo("COD_RESP_RET").getValor();
			// The comparison is exact text, so "02" or " 2" fails just like any other code.
			if (!codRespRet.equals("2")) {
				String idMsg = MensagensValidador.MSG_SOMENTE_PREENCHER_COD_RESP_RET.name();
	            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
