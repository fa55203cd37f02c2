/*
 * Enforces the rule in the class comment: the field must be filled when IND_AJUSTES is exactly
 * "S". An empty IND_AJUSTES or a filled field always passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

/**
 * Campo obrigatório quando o campo IND_AJUSTES do registro for igual a S.
 * 
 * Mensagem de erro: MSG_OBRIGATORIO_IND_AJUSTES_IGUAL_SIM
 * 
 */
public class RegraObrigatorioIndAjustesIgualSim extends RegraCampo {

    public Resultado validar(Campo campo, Registro registro) {
        String indAjustes = registro.getCampo("IND_AJUSTES").getValor();
        String valorCampo = campo.getValor();

        // An empty IND_AJUSTES means the condition cannot hold, so the check stops with success.
        if (campo.verificaVazio(indAjustes)) {
            return new Sucesso();
        }

        // The comparison is case-sensitive: "S" with an empty field yields the error, while "s" or
        // "N" passes.
        if (indAjustes.equals("S") && campo.verificaVazio(valorCampo)) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_IND_AJUSTES_IGUAL_SIM.name(),
                    registro, campo, null);
        } else {
            return new Sucesso();
        }
    }
}
