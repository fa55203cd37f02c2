/*
 * Raises a warning on DT_ARQ when both DT_ARQ and DT_ARQ_CONV are empty in the record. If either
 * field has a value, nothing is reported.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraPreencheDataI030 extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<>();

        final String dtArq = registro.getCampo("DT_ARQ").getValor();
        final String dtArqConv = registro.getCampo("DT_ARQ_CONV").getValor();

        // Both must be empty: a record with DT_ARQ empty and DT_ARQ_CONV filled passes.
        if (Campo.verificaVazio(dtArq) && Campo.verificaVazio(dtArqConv)) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    /**
     * Builds the warning with id MSG_REGRA_PREENCHE_DATA_I030 on field DT_ARQ without reading any
     * field values.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        final String idMsg = MensagensValidador.MSG_REGRA_PREENCHE_DATA_I030.name();
        final Campo campo = registro.getCampo("DT_ARQ");
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    @Override
    public void parametrizar(final Map<String, Object> parametros) {
    };

    @Override
    public String[] getOutrosCamposMsg() {
        // Returns null, not an empty array, for the extra message fields.
        return null;
    }

}
