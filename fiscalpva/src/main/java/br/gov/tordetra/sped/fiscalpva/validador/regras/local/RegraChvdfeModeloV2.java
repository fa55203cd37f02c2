/*
 * Works as a field-level rule. When the validated field holds any value and COD_MOD is filled but
 * is not one of six accepted codes, it returns an error built on that field. Every other case
 * returns Sucesso.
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

public class RegraChvdfeModeloV2 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Inject
	protected SessaoVep sessao;

	String idMsg = MensagensValidador.MSG_CHV_DFE_MODELO_V2.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codMod = registro.getCampo("COD_MOD").getValor();

		if (Campo.verificaVazio(codMod)) return new Sucesso();

		// matches needs the whole string to equal one alternative, so "550" is rejected. The if
		// has no braces and governs the return two lines below.
		if (!campo.getValor().equals("") && !codMod.matches("55|57|65|67|63|66"))

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

		return new Sucesso();
	}
}
