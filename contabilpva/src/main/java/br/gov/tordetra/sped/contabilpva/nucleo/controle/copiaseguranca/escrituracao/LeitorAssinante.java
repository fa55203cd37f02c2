/*
 * Rebuilds one Assinante per getAssinante call from lines in the InputStreamAbstrato format, and
 * returns null at the end of the stream. Fields are read by position, so their order must match
 * the column order the lines were written in.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class LeitorAssinante extends LeitorAbstrato implements Closeable {
    public LeitorAssinante(InputStream assinantes) {
        super(assinantes);
    }

    public Assinante getAssinante() {
        String linha = super.obterLinha();

        if (linha == null) {
            return null;
        }

        Assinante assinante = new Assinante();
        // The line must be at least "##", framed by '#' at both ends, or an inconsistency
        // exception is thrown. Numeric fields that fail to parse become null instead.
        if (linha.length() > 1 && linha.charAt(0) == '#' && linha.charAt(linha.length() - 1) == '#') {
            Linha campos = new Linha(linha);
            assinante.setId(campos.obterProximoCampoLong());
            assinante.setHash(campos.obterProximoCampoLong());
            assinante.setNome(campos.obterProximoCampo());
            assinante.setCpf(campos.obterProximoCampo());
            assinante.setQualificador(campos.obterProximoCampo());
            assinante.setCodigoQualificacao(campos.obterProximoCampo());
            assinante.setAssinou(campos.obterProximoCampoShort());
            assinante.setResponsavelLegal(campos.obterProximoCampo());
        } else {
            throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar o assinante.");
        }

        return assinante;
    }

    @Override
    public void close() throws IOException {
        // Closing the reader closes the given stream, which for an InputStreamAbstrato also closes
        // its page iterator.
        _input.close();
    }
}
