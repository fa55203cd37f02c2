/*
 * Demands the field when the same record's IDENT_QUALIF is exactly "900", and reports
 * MSG_OBRIGATORIO_CONTADOR otherwise. An empty IDENT_QUALIF or a filled field always passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraObrigatorioContador implements IValidadorCampoConteudo {

    /**
     * The body is empty, so the rule ignores any parameters it is given.
     */
    public void parametrizar(Map<String, Object> parametros) {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String identQualif = registro.getCampo("IDENT_QUALIF").getValor();

        // Without a qualifier the rule has no condition to test, so it returns success early.
        if (campo.verificaVazio(identQualif)) {
            return new Sucesso();
        }

        // Example: IDENT_QUALIF "900" with an empty field fails, while "910" or a filled field
        // passes.
        if (campo.verificaVazio(valorCampo) && identQualif.equals("900")) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_CONTADOR.name(), registro, campo, null);
        } else {
            return new Sucesso();
        }
    }

}
