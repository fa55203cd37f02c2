/*
 * Checks that an establishment CNPJ field shares its first eight characters with the CNPJ field of
 * the Registro0000 record held in the injected session, and reports MSG_VALIDA_CNPJ_MATRIZ when
 * they differ. Several cases pass without comparing: no Registro0000 in the session, either value
 * empty, or either value shorter than eight characters.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

public class RegraValidaCnpjMatriz implements IValidadorCampoConteudo
{

	/**
	 * Filled by Guice injection; validar dereferences it at once, so instances must come from the
	 * injector rather than from new.
	 */
	@Inject
	private SessaoVep sessao;

	public Resultado validar(final Campo campo, final Registro registro)
	{
		final String cnpjEstab = campo.getValor();
		final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		// Se não temos o registro0000, deixamos passar.
		if (registro0000 == null) return new Sucesso();

		final String cnpj0000 = registro0000.getCampo("CNPJ").getValor();

		if (Campo.verificaVazio(cnpjEstab) || Campo.verificaVazio(cnpj0000))
		{
			return new Sucesso();
		}
		else if (cnpjEstab.length() < 8 || cnpj0000.length() < 8)
		{
			return new Sucesso();
		}
		else
		{
			// Only the first eight characters are compared and the rest is ignored. Example:
			// "12345678000199" against "12345678000270" gives "12345678" on both sides, so validar
			// returns Sucesso.
			if (!cnpj0000.substring(0, 8).equals(cnpjEstab.substring(0, 8)))
			{
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_CNPJ_MATRIZ.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
    public void parametrizar(Map<String, Object> params) { }
}
