/*
 * Checks the field it is attached to against COD_MOD in the same record: when COD_MOD is "63" the
 * field must be "0", or one error is returned. Any other model, or an empty value in either field,
 * succeeds.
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

public class RegraBpeEmissaoPropria extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Inject
	protected SessaoVep sessao;

	String idMsg = MensagensValidador.MSG_BPE_EMISSAO_PROPRIA.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		// Busca campo COD_MOD
		String codMod = registro.getCampo("COD_MOD").getValor();
		String indEmit = campo.getValor();

		if (Campo.verificaVazio(indEmit) || Campo.verificaVazio(codMod)) {
			return new Sucesso();
		}

		// This is plain string equality, so "063" is not treated as 63.
		if (codMod.equals("63")) {
			// The comparison is exact, so "00" also fails.
			if (!indEmit.equals("0")) {
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}

		return new Sucesso();
	}
}
