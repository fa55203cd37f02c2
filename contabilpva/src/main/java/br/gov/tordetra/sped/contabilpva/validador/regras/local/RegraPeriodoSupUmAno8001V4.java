/*
 * Checks the same one-year period limit as RegraPeriodoSupUmAno on DT_INI and DT_FIN, skipping
 * records where either is empty. Here an end exactly one year after the start is also rejected,
 * and the result is an error rather than a warning. Both dates are parsed into Calendar instances,
 * and the limit is a separate copy of the start with one year added.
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

public class RegraPeriodoSupUmAno8001V4 extends RegraRegistro {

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
        // Copying the start keeps dtCalendarIni untouched by the year added on the next line.
        dtCalendarIniSumUmAno.setTime(dtCalendarIni.getTime());
        dtCalendarIniSumUmAno.add(Calendar.YEAR, 1);
        // Período maior IGUAL que um ano - Erro
        if (dtCalendarFin.compareTo(dtCalendarIniSumUmAno) >= 0) {
            // Same message id as the warning rule, but raised through getErro and attached to
            // DT_FIN.
            inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PERIODO_SUP_UM_ANO.name(),
                    registro, registro.getCampo("DT_FIN"), null));
        }
        return inconsistencias;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // An empty array means no extra fields are named in the message.
        return new String[0];
    }
}
