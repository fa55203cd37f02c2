/*
 * Checks the CNPJ typed into a JEditCnpjIncompleto. Only text of exactly 14 characters is checked
 * with ValidadorCNPJ, and a failed check returns a RetornoValidacao carrying the MSG_VALIDA_CNPJ
 * message.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecfanterior;

import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCnpjIncompleto;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCNPJ;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCnpjRecuperarEcfPreenchimento extends ValidadorNaoNulo
{
	/**
	 * The component is read on each validarImplementado call, so every check sees the text it
	 * holds at that moment.
	 */
	JEditCnpjIncompleto lblValorCnpj;
	
	public ValidadorCnpjRecuperarEcfPreenchimento(JEditCnpjIncompleto lblVlCnpj)
	{
		super((byte) 3);
		lblValorCnpj = lblVlCnpj;
	}

	public RetornoValidacao validarImplementado()
	{
		String cnpj = lblValorCnpj.getInformacao().asString();
		// Text of any other length skips the check and ends at the null return. For example, 13
		// characters yield null.
		if(cnpj.length() == 14)
		{
			RetornoValidacao retorno = new RetornoValidacao((byte) 3);
			ValidadorCNPJ validador = new ValidadorCNPJ();
			// Any Resultado that is not a Sucesso counts as a failure. A 14-character value that
			// passes also falls through to the null return.
			Resultado resultado = validador.validar(new Campo(cnpj), null);
			if(!(resultado instanceof Sucesso))
			{
				retorno.setMensagemValidacao(MensagensValidador.MSG_VALIDA_CNPJ.getMensagem());
				return retorno;
			}
		}
		return null;
	}
}
