/*
 * Rejects a start date on or before the record's DT_FIN moved back one year, so the span from
 * start to DT_FIN must be shorter than a year. The check needs both the field date and DT_FIN; if
 * either is empty the rule passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Calendar;

/**
 *
 * @DT_INI deve ser posterior à @DT_FIN menos um ano.
 *
 */
public class RegraDataMenorUmAno extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String dtIni = campo.getValor();
        String dtFin = registro.getCampo("DT_FIN").getValor();


        if (Campo.verificaVazio(dtIni) || Campo.verificaVazio(dtFin)) {
            return new Sucesso();
        } else {
            // Calendar.getInstance uses the default time zone and locale; only the year is
            // changed, so the month and day of DT_FIN carry over to the minimum date.
            Calendar c = Calendar.getInstance();
            c.setTime(UtilData.converterDataSped2Date(dtFin));
            c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
            String dtMin = UtilData.converterDate2DataSped(c.getTime());

            // A date equal to the minimum also fails: with DT_FIN on day D of year N, a start on
            // day D of year N-1 fails, while the next day passes.
            if (UtilData.data1MenorIgualData2(dtIni, dtMin)) {
                String idMsg = MensagensValidador.MSG_DATA_MENOR_UM_ANO.name();
                return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
            }
        }
        return new Sucesso();
    }
}
