package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;

/**
 * Serialises Assinante rows in the column order LeitorAssinante reads them.
 */
public class InputStreamAssinante extends InputStreamAbstrato<Assinante> {

    public InputStreamAssinante(IIteradorPaginas<Assinante> assinantes) {
        super(assinantes);
    }

}
