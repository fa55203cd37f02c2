/*
 * Rebuilds one Inconsistencia per getInconsistencia call from a line in the InputStreamAbstrato
 * format, returning null at the end of the stream. Twelve fields are read by position: the tipo
 * passes through EnumTipoInconsistencia.get, the Long fields become null when unparsable, and the
 * rest are kept as text.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.InputStream;

public class LeitorInconsistencias extends LeitorAbstrato {

    public LeitorInconsistencias(InputStream inconsistencias) {
        super(inconsistencias);
    }

    public Inconsistencia getInconsistencia() {
        String linha = super.obterLinha();

        if (linha == null) {
            return null;
        }

        Inconsistencia inconsistencia = new Inconsistencia();
        // This requires a line of at least "##" that starts and ends with '#', and anything else
        // throws an inconsistency exception.
        if (linha.length() > 1 && linha.charAt(0) == '#' && linha.charAt(linha.length() - 1) == '#') {
            Linha campos = new Linha(linha);
            inconsistencia.setId(campos.obterProximoCampoLong());
            inconsistencia.setTipo(EnumTipoInconsistencia.get(campos.obterProximoCampo()));
            inconsistencia.setIdentificador(campos.obterProximoCampo());
            inconsistencia.setIdentificadorCampo(campos.obterProximoCampo());
            inconsistencia.setValorCampo(campos.obterProximoCampo());
            inconsistencia.setValorEsperado(campos.obterProximoCampo());
            inconsistencia.setNomeRegistro(campos.obterProximoCampo());
            inconsistencia.setValorRegistro(campos.obterProximoCampo());
            inconsistencia.setLinhaArquivo(campos.obterProximoCampoLong());
            inconsistencia.setIdRegistro(campos.obterProximoCampoLong());
            inconsistencia.setIdRegistroPai(campos.obterProximoCampoLong());
            String parametrosMensagem = campos.obterProximoCampo();
            // A null value is not set, so an absent or "null" twelfth field leaves whatever a new
            // Inconsistencia already holds.
            if (parametrosMensagem != null) {
                inconsistencia.setParametrosMensagemBanco(parametrosMensagem);
            }
        } else {
            throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar a inconsistência.");
        }
        return inconsistencia;
    }
}
