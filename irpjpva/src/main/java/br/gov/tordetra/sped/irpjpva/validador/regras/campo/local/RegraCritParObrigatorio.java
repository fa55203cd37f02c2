/*
 * Requires the field when the record's DAT_UTIL is "T" or "O", the same two values that
 * RegraCritParNaoPreencher accepts for a filled field. validar reads both values from the record
 * and returns success or an error from the shared inconsistency factory under
 * MSG_CRIT_PAR_OBRIGATORIO.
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

public class RegraCritParObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String datUtil = registro.getCampo("DAT_UTIL").getValor();

        // With no DAT_UTIL there is nothing to require, so the check stops here whatever the field
        // holds.
        if (Campo.verificaVazio(datUtil)) {
            return new Sucesso();
        }
        else if (Campo.verificaVazio(valorCampo) && (datUtil.equals("T") || datUtil.equals("O"))) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CRIT_PAR_OBRIGATORIO.name(), registro, campo, null);
        }
        return new Sucesso();
    }
}
