package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Serialises Inconsistencia rows in the column order LeitorInconsistencias reads them.
 */
public class InputStreamInconsistencias extends InputStreamAbstrato<Inconsistencia> {

    public InputStreamInconsistencias(IIteradorPaginas<Inconsistencia> inconsistencias) {
        super(inconsistencias);
    }

}
