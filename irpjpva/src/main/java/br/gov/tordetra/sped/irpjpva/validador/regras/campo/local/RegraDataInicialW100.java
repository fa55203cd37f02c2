/*
 * Rejects a filled date earlier than a fixed threshold, written in the same eight-digit day,
 * month, year form as the field value. It reads only the validated field, no other field of the
 * record, and returns success or an error under MSG_DATA_INICIAL_W100.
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

/**
 *
 * @DT_INI deve ser superior ou igual a 01/01/2016
 *
 */
public class RegraDataInicialW100 extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String dtIni = campo.getValor();

        // Só valida quando está preenchido
        if (Campo.verificaVazio(dtIni)) {
            return new Sucesso();
        }
        // 01/01/2016
        String dtInicialW100 = "01012016";

        // A date equal to the threshold is not less than it and so passes; only earlier dates
        // fail.
        if (UtilData.data1MenorData2(dtIni, dtInicialW100)) {
            String idMsg = MensagensValidador.MSG_DATA_INICIAL_W100.name();
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
        return new Sucesso();
    }
}
