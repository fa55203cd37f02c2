/*
 * Reports an error when the validated field and the record's ID_OBRA_2018 are both empty while
 * TIPO_BENEF is "10". It mirrors the rule that checks ID_OBRA_2020 against this field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraIdObra2020Obrigatorio extends RegraCampo {
	
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();
        String idObra2018 = registro.getCampo("ID_OBRA_2018").getValor();
        
        // Only one of the two fields needs a value. Example: TIPO_BENEF "10" with ID_OBRA_2018
        // filled passes even if this field is empty. With "9" nothing is required.
        if (Campo.verificaVazio(valorCampo)&& Campo.verificaVazio(idObra2018) && tipoBenef.equals("10")) {
               return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ID_OBRA_2020_OBRIGATORIO.name(),
                        registro, campo, null);
        }
        return new Sucesso();
    }
}
