/*
 * Requires the validated field to differ from JURISDICAO in a record kept in the inherited sessao
 * under the key "RegistroW200". The comparison happens only if that object is already in the
 * session when this rule runs; with no such object, or a blank field, the rule passes.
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

public class RegraJurDiferente extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		if (!Campo.verificaVazio(campo.getValor()))
		{
			// The cast expects the session to hold a Registro under this key.
			Registro regW200 = (Registro) sessao.getObjetoNaSessao("RegistroW200");
			if (regW200 != null)
			{
				String jurisdicao = regW200.getCampo("JURISDICAO").getValor();
				// The comparison is exact and case-sensitive: a W200 JURISDICAO "AR" with a field
				// value "AR" fails, while "ar" passes.
				if (jurisdicao.equals(campo.getValor()))
				{
					String idMsg = MensagensValidador.MSG_JUR_DIFERENTE.name();
					return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
				}
			}
		}
		
		return new Sucesso();
    }
}
