/*
 * Forbids a value in the checked field unless FORMA_TRIB is "1", "2", "3" or "4". Unlike the
 * record-local rules, FORMA_TRIB is read from the Registro0010 object kept in the injected
 * SessaoVep, not from the record being validated. That object must therefore already be in the
 * session under the key "Registro0010" before this rule runs.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;

import com.google.inject.Inject;

/**
 * Não preencher quando Forma de Tributação for diferente de 1, 2, 3 ou 4.
 */
public class RegraNaoPreencherLucroReal extends RegraObrigatorioLucroReal {

	
	/**
	 * The session is filled in by Guice injection, so an instance created without the injector has
	 * no session to read.
	 */
	@Inject
	private SessaoVep sessao;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		
		// The session value is cast to Registro, so whatever is stored under "Registro0010" must
		// be a Registro.
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		
		// An error requires both a non-listed FORMA_TRIB and a filled field. Example: FORMA_TRIB
		// "5" with a value fails, and FORMA_TRIB "5" with an empty field passes.
		if (isNaoDeveExistir(formaTrib) && !Campo.verificaVazio(valorCampo)) {
			Resultado erro = FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_LUCRO_REAL.name(), registro, campo, null);
			
			return erro;
		}
		
		return new Sucesso();
	}
	
	/**
	 * Returns true when FORMA_TRIB is not exactly one of the four codes. String.matches requires a
	 * whole-string fit, so "12" or "1 " also yield true.
	 */
	public static boolean isNaoDeveExistir(String formaTrib) {
		return !formaTrib.matches("1|2|3|4");			
	}
}
