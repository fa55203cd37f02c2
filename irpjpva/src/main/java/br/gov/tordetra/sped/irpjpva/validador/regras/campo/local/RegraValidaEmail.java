/*
 * Validates an e-mail field's whole value against a pattern and reports MSG_VALIDA_EMAIL when it
 * does not match. valida holds the test on its own, so it can be called with a bare string.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraValidaEmail implements IValidadorCampoConteudo
{

	public Resultado validar(final Campo campo, final Registro registro)
	{
		String valorString = campo.getValor();

		if(valida(valorString))
		{
			return new Sucesso();
		}
		else
		{
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_EMAIL.name(), registro, campo, null);
		}
	}

	public boolean valida(String campo)
	{
		if(!campo.toUpperCase().matches("[A-Z0-9\\._%\\+\\-]+@[A-Z0-9\\.\\-]+\\.[A-Z]{2,}"))
		{
			return false;
		}
		return true;
	}
    public void parametrizar(Map<String, Object> params) { }
}
