/*
 * Reports MSG_REGRA_SOMENTE_INFORMAR_PARA_UF when the field holds "S" in either case while UF of
 * the session record "Registro0000" is not "PE". Empty values and any other field value pass.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraSomenteInformarParaUF extends ValidadorAbstrato implements
		IValidadorCampoConteudo {

	/**
	 * The message id is computed once per instance, when the instance is constructed.
	 */
	String idMsg = MensagensValidador.MSG_REGRA_SOMENTE_INFORMAR_PARA_UF
			.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		if (!Campo.verificaVazio(valorCampo)) {
			Registro registro0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			String ufDo0000 = registro0000.getCampo("UF").getValor();
			// Both comparisons ignore case, so "s" with a UF of "pe" passes. The error call passes
			// "N" as its last argument, where the other rules here pass null.
			if (valorCampo.equalsIgnoreCase("S")
					&& !ufDo0000.equalsIgnoreCase("PE")) {
				return FabricaInconsistencia.getSingleton().getErro(idMsg,
						registro, campo, "N");
			}
		}

		return new Sucesso();
	}

}
