/*
 * Reports an error on DT_FIN when a record with an empty IND_SIT_ESP has a DT_INI that does not
 * begin with "01". The error also requires a DT_FIN that UtilData.isUltimoDiaDoMes does not accept
 * as the last day of a month. An empty DT_INI or DT_FIN yields an empty list, and parametrizar
 * ignores all parameters.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraPeriodoMinimoEscrituracao extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Read up front but used only as a switch: any non-empty value exempts the record from the
        // period check.
        String indSitEsp = registro.getCampo("IND_SIT_ESP").getValor();
        String dtIni = registro.getCampo("DT_INI").getValor();
        String dtFin = registro.getCampo("DT_FIN").getValor();
        if (Campo.verificaVazio(dtIni) || Campo.verificaVazio(dtFin)) {
            return inconsistencias;
        }
        // All three conditions must hold for the error. A DT_INI beginning with "01" passes
        // whatever DT_FIN is, a DT_FIN on a month's last day passes whatever DT_INI is, and a
        // filled IND_SIT_ESP passes any dates.
        if (Campo.verificaVazio(indSitEsp)
            && !dtIni.substring(0, 2).equals("01")
            && !UtilData.isUltimoDiaDoMes(dtFin)) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    /**
     * Attaches the MSG_PERIODO_MINIMO_ESCRITURACAO error to DT_FIN, even when DT_INI also fails to
     * line up.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_PERIODO_MINIMO_ESCRITURACAO.name();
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
