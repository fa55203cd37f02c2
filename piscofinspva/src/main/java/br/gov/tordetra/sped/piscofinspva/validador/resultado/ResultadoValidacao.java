package br.gov.tordetra.sped.piscofinspva.validador.resultado;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

/** O resultado de validação comum aos PVAs, devolvendo a escrituração deste programa. */
public class ResultadoValidacao extends br.gov.tordetra.comum.validador.resultado.ResultadoValidacao {

	@Override
	public Escrituracao getEscrituracao() {
		// The cast throws ClassCastException if the stored escrituração is not this program's
		// Escrituracao.
		return (Escrituracao) super.getEscrituracao();
	}
}
