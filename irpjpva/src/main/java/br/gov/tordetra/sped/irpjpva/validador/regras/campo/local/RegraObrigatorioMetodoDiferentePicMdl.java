/*
 * Demands the field whenever the record's METODO is filled and is neither "PIC" nor "MDL". An
 * empty METODO or a filled field always passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraObrigatorioMetodoDiferentePicMdl extends RegraCampo {

    public Resultado validar(Campo campo, Registro registro) {
        String metodo = registro.getCampo("METODO").getValor();
        String valorCampo = campo.getValor();

        // Without this early return, an empty METODO would pass both inequality tests and make the
        // field required.
        if (campo.verificaVazio(metodo)) {
            return new Sucesso();
        }

        // Example: METODO "OUT" with an empty field gives the error, while "PIC" or "MDL" gives
        // success; case matters.
        if (!metodo.equals("PIC") && !metodo.equals("MDL") && campo.verificaVazio(valorCampo)) {
            return FabricaInconsistencia.getSingleton()
                    .getErro(MensagensValidador.MSG_OBRIGATORIO_METODO_DIFERENTE_PIC_MDL.name(), registro, campo, null);
        } else {
            return new Sucesso();
        }
    }
}
