/*
 * Rejects a filled field when the RegistroW100 record in the inherited session has TIP_MOEDA equal
 * to "BRL", reporting MSG_CAMPO_NAO_PREENCHER. An empty field passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraValorEstrangeiroNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo
{

	public Resultado validar(final Campo campo, final Registro registro)
	{
		if (!Campo.verificaVazio(campo.getValor())) {
			// The session lookup happens only when the field is filled, and it assumes
			// RegistroW100 is already stored, since the result is dereferenced without a null
			// check.
			final Registro regW100 = (Registro)this.sessao.getObjetoNaSessao("RegistroW100");
			final String tipMoeda = regW100.getCampo("TIP_MOEDA").getValor();
			if (tipMoeda.equals("BRL")) {
				final String idMsg = "MSG_CAMPO_NAO_PREENCHER";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
