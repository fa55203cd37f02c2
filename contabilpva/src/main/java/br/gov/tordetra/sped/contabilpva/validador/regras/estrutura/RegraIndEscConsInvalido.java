/*
 * Field rule that rejects the value S: any other value, or a blank one, returns Sucesso, while
 * exactly "S" produces an error on the field with message id MSG_IND_ESC_INVALIDO.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndEscConsInvalido extends ValidadorAbstrato implements IValidadorCampoEstrutura {
	
    public Resultado validar(Campo campo, Registro registro) {
        // The comparison is case-sensitive, so a lowercase s passes.
        if (Campo.verificaVazio(campo.getValor()) || !"S".equals(campo.getValor())) {
            return new Sucesso();
        }
        String idMsg = "MSG_IND_ESC_INVALIDO";
        Resultado erroInvalido = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        return erroInvalido;
    }

}
