/*
 * Rebuilds one Assinante per call from the '#'-separated lines of a stream, such as the one
 * InputStreamAssinante produces, reading the fields in a fixed order.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.FabricaExcecao;

import java.io.InputStream;

public class LeitorAssinante extends LeitorAbstrato {

	public LeitorAssinante(InputStream assinantes) {
		super(assinantes);
	}
	
	public Assinante getAssinante() {
		String linha = obterLinha();
		
		// The end of the stream gives null, so callers read until null.
		if (linha == null) {
			return null;
		}
		
		Assinante assinante = new Assinante();
		
		// A line must start and end with '#'; any other line, an empty one included, stops the
		// restore with an inconsistency error.
		if (linha.length() > 1 && linha.charAt(0) == '#' && linha.charAt(linha.length() - 1) == '#') {
			Linha campos = new Linha(linha);
			// Id and hash become null when the field is null or not a number.
			assinante.setId(campos.obterProximoCampoLong());
			assinante.setHash(campos.obterProximoCampoLong());
			assinante.setNome(campos.obterProximoCampo());
			assinante.setNi(campos.obterProximoCampo());
			assinante.setQualificador(campos.obterProximoCampo());
			assinante.setCodigoQualificacao(campos.obterProximoCampo());
			// A numeric field is parsed as a number; any other text gives 1 for "true" and 0
			// otherwise.
			assinante.setAssinou(campos.obterProximoCampoShort());
		} else {
			throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar o assinante.");
		}

		return assinante;
	}

}
