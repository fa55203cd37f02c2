/*
 * Makes the validated field required when the record's TIPO_BENEF is "11", reporting an error if
 * it is empty. Any other TIPO_BENEF returns Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraIdObraEeiObrigatorio extends RegraCampo {
	
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();
        // No companion field can stand in for this one. Example: TIPO_BENEF "11" and this field
        // empty always gives the error. TIPO_BENEF "10" gives Sucesso.
        if (Campo.verificaVazio(valorCampo) && tipoBenef.equals("11")) {
               return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ID_OBRA_EEI_OBRIGATORIO.name(),
                        registro, campo, null);
        }
        return new Sucesso();
    }
}
