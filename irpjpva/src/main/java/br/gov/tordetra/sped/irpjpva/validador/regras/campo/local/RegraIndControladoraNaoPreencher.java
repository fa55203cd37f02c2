/*
 * Forbids filling the validated field unless the SIT_ESPECIAL of the Registro0000 kept in the
 * session is "0". It is the counterpart of the rule that makes the field required when
 * SIT_ESPECIAL is "0".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndControladoraNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (!Campo.verificaVazio(campo.getValor())) {
			// Needs Registro0000 in the session, and the session comes from ValidadorAbstrato.
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			// dtFin here holds SIT_ESPECIAL, not a date.
			String dtFin = reg0000.getCampo("SIT_ESPECIAL").getValor();
			// Example: a filled field with SIT_ESPECIAL "2" gives the error. With "0" it gives
			// Sucesso.
			if ( !dtFin.equals("0")) {
				String idMsg = "MSG_CAMPO_NAO_PREENCHER";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
