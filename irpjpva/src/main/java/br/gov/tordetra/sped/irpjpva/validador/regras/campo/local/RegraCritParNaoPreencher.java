/*
 * Rejects a filled field when the same record's DAT_UTIL is neither "T" nor "O"; an empty field
 * always passes. The single validar method reads both values from the record. It returns either a
 * success or an error built by the shared inconsistency factory under MSG_CRIT_PAR_NAO_PREENCHER.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraCritParNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String datUtil = registro.getCampo("DAT_UTIL").getValor();

        // An empty field is accepted before DAT_UTIL is ever compared.
        if (Campo.verificaVazio(valorCampo)) {
            return new Sucesso();
        }
        else if (!Campo.verificaVazio(valorCampo) && (!datUtil.equals("T") && !datUtil.equals("O"))) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CRIT_PAR_NAO_PREENCHER.name(), registro, campo, null);
        }
        return new Sucesso();
    }
}
