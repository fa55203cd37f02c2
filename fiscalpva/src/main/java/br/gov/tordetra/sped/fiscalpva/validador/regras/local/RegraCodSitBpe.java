/*
 * Flags the validated field when it holds "9" or "09" while the record's COD_MOD is anything other
 * than "63". An empty value in either field skips the check and returns Sucesso.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public class RegraCodSitBpe extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Inject protected SessaoVep sessao;

	String idMsg = MensagensValidador.MSG_COD_SIT_BPE.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		final String codMod = registro.getCampo("COD_MOD").getValor();
		final String codSit = campo.getValor();

		if (Campo.verificaVazio(codSit) || Campo.verificaVazio(codMod)) {
			return new Sucesso();
		}

		// The pattern must match the whole value, so "9" and "09" trigger it but "90" or "009" do
		// not. For example, COD_MOD "55" with "09" gives an error, while COD_MOD "63" with "09"
		// passes.
		if (!codMod.equals("63") && codSit.matches("9|09")) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}

		return new Sucesso();

	}

}
