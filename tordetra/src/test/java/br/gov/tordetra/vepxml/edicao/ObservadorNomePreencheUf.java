package br.gov.tordetra.vepxml.edicao;

import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Observador de campo do teste: quando NOME muda, o campo observador (UF) passa a "SP". */
public class ObservadorNomePreencheUf extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Ignores the values passed in. Index 0 is UF, the only observer listed in the
		// descriptor's "observadores".
		camposObservadores.get(0).getInformacao().setConteudo("SP");
	}
}
