/*
 * Requires a filled field to be exactly 14 characters, each a digit or an uppercase letter, and
 * reports MSG_VALIDA_TAM_SCP otherwise. An empty field passes, and the class serves as both a
 * structure and a content field validator.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraValidaTamSCP implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	public Resultado validar(final Campo campo, final Registro registro)
	{
		String valor = campo.getValor();
		if (!Campo.verificaVazio(valor))
		{
			// Both conditions are needed: "abc12345678901" is 14 long but fails the uppercase
			// class, and "ABC123" fits the class but fails the length.
			if (valor.length() != 14 || !valor.matches("[0-9A-Z]*"))
			{
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_TAM_SCP.name(), registro, campo, null);
			}
		}
		
		return new Sucesso();
	}

    public void parametrizar(Map<String, Object> params) { }
}
