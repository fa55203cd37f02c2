/*
 * Flags a filled field when the record's TIPO_BENEF is present and differs from 12, reporting
 * MSG_NAO_PREENCHER_PORT_CEBAS; it extends RegraCampo rather than implementing a validator
 * interface directly.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraNaoPreencherPortCebas extends RegraCampo {

    public Resultado validar(Campo campo, Registro registro) {
        
        String tipoBenef = registro.getCampo("TIPO_BENEF").getValor();
        
        //Verifica se TIPO_BENEF está vazio
         if (Campo.verificaVazio(tipoBenef)) {
            // An empty TIPO_BENEF lets the field pass whatever it holds, before the field's own
            // value is even read.
            return new Sucesso();
        }
        
        //Não deve ser preenchido se o TIPO_BENEF do registro for diferente de 12
        if (!tipoBenef.equals("12") && !Campo.verificaVazio(campo.getValor())) {
            // Reached only when TIPO_BENEF is non-empty and not exactly "12" (for example "11"),
            // and the field holds a value.
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_PORT_CEBAS.name(), registro, campo, null);
        }
        
        return new Sucesso();
    }
	
}
