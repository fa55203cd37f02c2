/*
 * Reports an error when the field being checked is filled while the record's TIP_AJUST is anything
 * other than "99". An empty field always passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Regra que verifica o seguinte cenário: TIP_AJUST diferente de 99 e TXT_OUT_AJ Preenchido
 */
public class RegraTextoAjNaoPreencher extends ValidadorAbstrato implements
		IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String tipAjust = registro.getCampo("TIP_AJUST").getValor();
		String descOutAj = campo.getValor();

		// An empty text can never break this rule, so it passes before TIP_AJUST is compared at
		// all.
		if (Campo.verificaVazio(descOutAj))
			return new Sucesso();

		if (isNaoPreencher(tipAjust) && !Campo.verificaVazio(descOutAj)) {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_TEXTO_AJ_NAO_PREENCHER.name(),
					registro, campo, null);
		}

		return new Sucesso();

	}

	/**
	 * This is an exact, case-sensitive match, so only "99" allows the text. "099", " 99" or an
	 * empty-string type all count as not allowed, because TIP_AJUST is never tested for emptiness.
	 * tipAjust must be non-null, since equals is called on it.
	 */
	public static boolean isNaoPreencher(String tipAjust) {
		return !tipAjust.equals("99");
	}

}
