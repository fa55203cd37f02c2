/*
 * Forbids filling the validated field unless IND_ENTREGA in the same record is "4". Any other
 * IND_ENTREGA, for example "3", turns a filled field into an error under the literal message id
 * MSG_CAMPO_NAO_PREENCHER.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndModalidadeNaoPreencher extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		String indModalidade = campo.getValor();
		
		if (!Campo.verificaVazio(indModalidade)) {
			String indEntrega = registro.getCampo("IND_ENTREGA").getValor();

			// Only the exact string "4" passes; an empty IND_ENTREGA string also fails this
			// comparison.
			if (!indEntrega.equals("4")) {
				String idMsg = "MSG_CAMPO_NAO_PREENCHER";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		
		return new Sucesso();
    }
}
