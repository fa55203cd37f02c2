/*
 * Warns when a record's DT_FIN falls more than one calendar year after its DT_INI, and attaches
 * the warning to DT_FIN. If either date is empty, nothing is checked and an empty list comes back.
 * Both dates are parsed with UtilData.converterDataSped2Date and placed in Calendar instances. A
 * third Calendar holds the start plus one year and serves as the limit.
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
import java.util.Calendar;
import java.util.List;

public class RegraPeriodoSupUmAno extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<>();
        final String dtIni = registro.getCampo("DT_INI").getValor();
        final String dtFin = registro.getCampo("DT_FIN").getValor();

        if (Campo.verificaVazio(dtIni) || Campo.verificaVazio(dtFin)) {
            return inconsistencias;
        }
        // Converte strings para calendar
        final Calendar dtCalendarIni = Calendar.getInstance();
        dtCalendarIni.setTime(UtilData.converterDataSped2Date(dtIni));
        final Calendar dtCalendarFin = Calendar.getInstance();
        dtCalendarFin.setTime(UtilData.converterDataSped2Date(dtFin));

        // Soma um ano à dtInicial
        final Calendar dtCalendarIniSumUmAno = Calendar.getInstance();
        // The start is copied into a separate Calendar, so adding the year below leaves
        // dtCalendarIni unchanged.
        dtCalendarIniSumUmAno.setTime(dtCalendarIni.getTime());
        // Calendar keeps day and month when adding a year: 15/03/2020 becomes 15/03/2021, and
        // 29/02/2020 is clamped to 28/02/2021.
        dtCalendarIniSumUmAno.add(Calendar.YEAR, 1);
        // Período maior que um ano
        if (dtCalendarFin.compareTo(dtCalendarIniSumUmAno) > 0) {
            inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_PERIODO_SUP_UM_ANO.name(),
                    registro, registro.getCampo("DT_FIN"), null));
        }
        return inconsistencias;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No other fields take part in the message, and an empty array is returned rather than
        // null.
        return new String[0];
    }
}
