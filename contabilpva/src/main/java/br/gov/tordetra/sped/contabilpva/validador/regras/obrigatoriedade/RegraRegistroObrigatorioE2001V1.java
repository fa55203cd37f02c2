/*
 * Decides whether the expected record must exist by asking ComposicaoEscrituracaoE2001V1, passing
 * the session's form code and the id from the record's metadata. Subclasses replace only the table
 * consulted, and keep the session lookup and missing-form fallback.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioE2001V1 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);

        // Without a form in the session no table can be consulted, so the record is left optional.
        if (forma == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }

        return getObrigatoriedadeDaComposicao(forma.getCodigo(), metadadosRegistroEsperado.getId());
    }

    /**
     * Overridden by the E3001V1 and E4001V1 rules. A new composition is built on each call, so
     * nothing carries over between validations.
     */
    protected EnumTipoObrigatoriedadeRegistro getObrigatoriedadeDaComposicao(String tipoEscrituracao, String idRegistro) {
        return new ComposicaoEscrituracaoE2001V1().getObrigatoriedade(tipoEscrituracao, idRegistro);
    }
}
