/*
 * Reports an error when the validated field and the record's ID_OBRA_2020 are both empty while
 * TIPO_BENEF is "10". Otherwise it returns Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraIdObra2018Obrigatorio extends RegraCampo {

    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();
        String idObra2020 = registro.getCampo("ID_OBRA_2020").getValor();

        // Filling either of the two fields is enough. Example: TIPO_BENEF "10", this field empty,
        // ID_OBRA_2020 "123" gives Sucesso. With both empty the result is the error. Any other
        // TIPO_BENEF never requires the field.
        if (Campo.verificaVazio(valorCampo) && Campo.verificaVazio(idObra2020)&& tipoBenef.equals("10")) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ID_OBRA_2018_OBRIGATORIO.name(),
                    registro, campo, null);
        }
        return new Sucesso();
    }
}
