/*
 * Rebuilds one AssinanteTermo per getAssinante call from lines in the InputStreamAbstrato format,
 * and returns null once the stream is exhausted. The eight fields are taken in a fixed positional
 * order, which must match the column order used when the lines were written.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class LeitorAssinanteTermo extends LeitorAbstrato implements Closeable{
    public LeitorAssinanteTermo(InputStream assinantes) {
        super(assinantes);
    }

    public AssinanteTermo getAssinante() {
        String linha = super.obterLinha();

        if (linha == null) {
            return null;
        }

        AssinanteTermo assinanteTermo = new AssinanteTermo();
        // A line that is not at least "##" and framed by '#' throws. Inside it, an unparsable id,
        // hash or assinou becomes null rather than failing.
        if (linha.length() > 1 && linha.charAt(0) == '#' && linha.charAt(linha.length() - 1) == '#') {
            Linha campos = new Linha(linha);
            assinanteTermo.setId(campos.obterProximoCampoLong());
            assinanteTermo.setHash(campos.obterProximoCampoLong());
            assinanteTermo.setNome(campos.obterProximoCampo());
            assinanteTermo.setCpf(campos.obterProximoCampo());
            assinanteTermo.setQualificador(campos.obterProximoCampo());
            assinanteTermo.setCodigoQualificacao(campos.obterProximoCampo());
            assinanteTermo.setAssinou(campos.obterProximoCampoShort());
            assinanteTermo.setResponsavelLegal(campos.obterProximoCampo());
        } else {
            throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar o assinante.");
        }

        return assinanteTermo;
    }

	@Override
	public void close() throws IOException {
		// Closes the underlying stream, and for an InputStreamAbstrato that also closes its page
		// iterator.
		_input.close();
	}
}
