/*
 * When the record's JURISDICAO_CONTROLADORA is exactly "BR", the validated IND_ENTREGA value must
 * be "1" or "2". An empty IND_ENTREGA or jurisdiction gives Sucesso first.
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

public class RegraIndEntregaJurisdicaoBrasil extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String indEntrega = campo.getValor();

		// Only the exact empty string skips the rule, and the jurisdiction is not read in that
		// case.
		if (indEntrega.equals("")) {
			return new Sucesso();
		}

		String jurisdicaoControladora = registro.getCampo("JURISDICAO_CONTROLADORA").getValor();

		// An empty jurisdiction cannot be judged, so the field is accepted.
		if (jurisdicaoControladora.equals("")) {
			return new Sucesso();
		}

		// equals needs the whole value to be "BR". Example: "BR" with "3" is an error, and "BR"
		// with "1" passes. Any other jurisdiction, such as "AR", passes whatever IND_ENTREGA
		// holds.
		if (jurisdicaoControladora.equals("BR") && !indEntrega.matches("1|2")) {
			String idMsg = MensagensValidador.MSG_IND_ENTREGA_JURISDICAO_BRASIL.name();
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}

		return new Sucesso();
	}
}
