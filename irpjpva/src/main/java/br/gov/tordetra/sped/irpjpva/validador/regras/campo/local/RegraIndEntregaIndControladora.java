/*
 * When the record's IND_CONTROLADORA is "S", the validated IND_ENTREGA value must be "1" or "2".
 * An empty IND_ENTREGA or IND_CONTROLADORA gives Sucesso before any comparison.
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

public class RegraIndEntregaIndControladora extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String indEntrega = campo.getValor();

		// Only the exact empty string counts as blank here. The check runs before IND_CONTROLADORA
		// is read.
		if (indEntrega.equals("")) {
			return new Sucesso();
		}

		String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();

		// Without IND_CONTROLADORA there is nothing to compare, so the field is accepted.
		if (indControladora.equals("")) {
			return new Sucesso();
		}

		// matches must cover the whole value. Example: "S" with "3" is an error, and so is "S"
		// with "12". "S" with "2" passes. "N" with any value passes.
		if (indControladora.equals("S") && !indEntrega.matches("1|2")) {
			String idMsg = MensagensValidador.MSG_IND_ENTREGA_IND_CONTROLADORA.name();
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}

		return new Sucesso();
	}
}
