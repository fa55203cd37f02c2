/*
 * Demands the field only when the record's METODO is exactly "OUT". An empty METODO, any other
 * method or a filled field passes. Otherwise the rule reports MSG_OBRIGATORIO_METODO_IGUAL_OUT.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraObrigatorioMetodoIgualOut extends RegraCampo {

    public Resultado validar(Campo campo, Registro registro) {
        String metodo = registro.getCampo("METODO").getValor();
        String valorCampo = campo.getValor();

        // An empty METODO cannot equal "OUT", so returning here only skips the comparison.
        if (campo.verificaVazio(metodo)) {
            return new Sucesso();
        }

        // Example: METODO "OUT" with an empty field fails, while "out" or "PIC" passes.
        if (metodo.equals("OUT") && campo.verificaVazio(valorCampo)) {
            return FabricaInconsistencia.getSingleton()
                    .getErro(MensagensValidador.MSG_OBRIGATORIO_METODO_IGUAL_OUT.name(), registro, campo, null);
        } else {
            return new Sucesso();
        }
    }
}
