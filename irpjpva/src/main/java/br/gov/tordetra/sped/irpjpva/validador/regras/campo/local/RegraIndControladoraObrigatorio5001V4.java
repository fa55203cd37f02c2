/*
 * Requires the validated field when the DT_FIN of the session's Registro0000 begins with "3112",
 * reporting MSG_ERRO_CAMPO_OBRIGATORIO when it is empty. It pairs with the rule that forbids the
 * field for any other DT_FIN.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndControladoraObrigatorio5001V4 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
			// Registro0000 is read from the session only when the field is empty, so a filled
			// field never touches it.
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			String dtFin = reg0000.getCampo("DT_FIN").getValor();
			// Only the "3112" prefix is tested. An empty field then errors, and any other DT_FIN
			// leaves an empty field accepted.
			if (dtFin.startsWith("3112")) {
				String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
