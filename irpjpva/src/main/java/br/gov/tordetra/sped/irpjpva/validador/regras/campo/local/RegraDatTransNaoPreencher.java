/*
 * Rejects a filled field unless the record's TIP_MET is "PECEx" and its DAT_UTIL is "T"; an empty
 * field always passes. The static isNaoPreencher holds that condition and can be called without an
 * instance.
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

public class RegraDatTransNaoPreencher  extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String tipMet = registro.getCampo("TIP_MET").getValor();
        String datUtil = registro.getCampo("DAT_UTIL").getValor();

        if (Campo.verificaVazio(valorCampo)) {
            return new Sucesso();
        }
        else if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipMet, datUtil) ) {
                return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DAT_TRANS_NAO_PREENCHER.name(), registro, campo, null);
        }
        return new Sucesso();
    }

    /**
     * True unless both values match exactly; equals is called on the constants, so null inputs
     * give true rather than an exception.
     */
    public static boolean isNaoPreencher(String tipMet, String datUtil){
        return !"PECEx".equals(tipMet) || !"T".equals(datUtil);
    }
}
