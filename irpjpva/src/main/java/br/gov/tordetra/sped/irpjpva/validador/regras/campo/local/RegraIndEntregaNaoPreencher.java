/*
 * Forbids filling the validated field while the record's IND_CONTROLADORA is empty. An empty
 * field, or a filled IND_CONTROLADORA, gives Sucesso.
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

public class RegraIndEntregaNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (!Campo.verificaVazio(campo.getValor())) {
			// IND_CONTROLADORA is read only once the field is known to be filled.
			String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();

			// Example: this field "1" with IND_CONTROLADORA empty gives the error. With "S" or "N"
			// it passes.
			if (Campo.verificaVazio(indControladora)) {
				String idMsg = MensagensValidador.MSG_IND_ENTREGA_NAO_PREENCHER.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
