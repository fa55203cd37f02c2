/*
 * Requires the field to be filled whenever the RegistroW100 record in the inherited session has a
 * TIP_MOEDA other than "BRL", reporting MSG_ERRO_CAMPO_OBRIGATORIO otherwise. A filled field
 * always passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraValorEstrangeiroObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo
{

	public Resultado validar(final Campo campo, final Registro registro)
	{
		if (Campo.verificaVazio(campo.getValor())) {
			// RegistroW100 is looked up only when the field is empty and is dereferenced directly,
			// so it must already be present in the session at that point.
			final Registro regW100 = (Registro)this.sessao.getObjetoNaSessao("RegistroW100");
			final String tipMoeda = regW100.getCampo("TIP_MOEDA").getValor();
			if (!tipMoeda.equals("BRL")) {
				final String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
