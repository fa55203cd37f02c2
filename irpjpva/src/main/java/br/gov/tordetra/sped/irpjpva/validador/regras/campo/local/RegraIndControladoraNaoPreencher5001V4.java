/*
 * Forbids filling the validated field unless the DT_FIN of the session's Registro0000 begins with
 * "3112". It is the counterpart of the rule that requires the field under that same prefix.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndControladoraNaoPreencher5001V4 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (!Campo.verificaVazio(campo.getValor())) {
			// Registro0000 must already be in the session, which comes from ValidadorAbstrato.
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			String dtFin = reg0000.getCampo("DT_FIN").getValor();
			// Only the first four characters count. A DT_FIN starting "3112" lets the field be
			// filled, and any other start makes a filled field an error.
			if (!dtFin.startsWith("3112")) {
				String idMsg = "MSG_CAMPO_NAO_PREENCHER";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
