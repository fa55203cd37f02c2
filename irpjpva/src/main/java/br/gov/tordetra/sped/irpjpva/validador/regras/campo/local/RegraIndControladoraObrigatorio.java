/*
 * Requires the validated field when the SIT_ESPECIAL of the session's Registro0000 is "0",
 * reporting MSG_ERRO_CAMPO_OBRIGATORIO when it is empty. Together with the non-filling rule, the
 * field is required exactly when SIT_ESPECIAL is "0".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndControladoraObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
			// The session, inherited from ValidadorAbstrato, must hold Registro0000. It is read
			// only when the field is empty.
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();
			// Example: an empty field with SIT_ESPECIAL "0" is an error. An empty field with "1"
			// gives Sucesso.
			if (sitEspecial.equals("0")) {
				String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
