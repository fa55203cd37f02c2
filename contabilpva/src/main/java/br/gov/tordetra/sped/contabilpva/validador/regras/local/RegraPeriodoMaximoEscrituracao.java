/*
 * Reports an error on DT_FIN when DT_INI and DT_FIN differ from their fifth character onward, and
 * does nothing if either date is empty. parametrizar ignores all parameters.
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

public class RegraPeriodoMaximoEscrituracao extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        String dtIni = registro.getCampo("DT_INI").getValor();
        String dtFin = registro.getCampo("DT_FIN").getValor();
        if (Campo.verificaVazio(dtIni) || Campo.verificaVazio(dtFin)) {
            return inconsistencias;
        }
        // substring(4) drops the first four characters, so for eight-character dates 01032020 and
        // 28022021 compare "2020" with "2021" and add the error, while 01012020 and 31122020
        // compare equal and pass.
        if (!dtIni.substring(4).equals(dtFin.substring(4))) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    /**
     * Attaches the MSG_PERIODO_MAXIMO_ESCRITURACAO error to DT_FIN, not DT_INI.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_PERIODO_MAXIMO_ESCRITURACAO.name();
        Campo campo = registro.getCampo("DT_FIN");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Left empty: the rule reads no parameters.
     */
    @Override
    public void parametrizar(Map<String, Object> parametros) {

    }
}
