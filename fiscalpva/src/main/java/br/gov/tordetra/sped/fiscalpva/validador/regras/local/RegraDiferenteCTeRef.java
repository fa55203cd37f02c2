/*
 * Field-content check that fails when CHV_CTE_REF repeats the record's CHV_CTE. validar returns a
 * Sucesso when either key is empty or the keys differ. Otherwise it returns an error under
 * MSG_REGRA_DIFERENTE_CTE_REF, attached to the field passed in; that field's own value is not
 * read.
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

/**
 * Regra para comparar CHV_CTE com CHV_CTE_REF O conteúdo da chave de acesso do campo deve ser diferente do conteúdo do campo "CHV_CTE".
 */
public class RegraDiferenteCTeRef extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Inject
	protected SessaoVep sessao;
	/**
	 * The message id is fixed once, when the instance is built.
	 */
	String idMsg = MensagensValidador.MSG_REGRA_DIFERENTE_CTE_REF.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String chvCte = registro.getCampo("CHV_CTE").getValor();
		String chvCteRef = registro.getCampo("CHV_CTE_REF").getValor();

		if (Campo.verificaVazio(chvCte) || Campo.verificaVazio(chvCteRef))
			return new Sucesso();

		// Keys are compared ignoring case, so keys that differ only in letter case still count as
		// equal and fail.
		if (chvCteRef.equalsIgnoreCase(chvCte)) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		else {
			return new Sucesso();
		}
	}

}
