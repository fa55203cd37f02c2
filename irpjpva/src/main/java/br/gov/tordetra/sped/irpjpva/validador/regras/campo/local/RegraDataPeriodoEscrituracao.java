/*
 * Checks that a filled date falls within the bookkeeping period given by DT_INI and DT_FIN of
 * record 0000, taken from the session; both bounds are inclusive. When record 0000 is absent from
 * the session, or the field is empty, the rule passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

public class RegraDataPeriodoEscrituracao implements IValidadorCampoConteudo {

    /**
     * Injected session that supplies record 0000.
     */
    @Inject
    private SessaoVep sessao;
    /**
     * Holds the value of the field being validated; each call overwrites it, and it is read only
     * inside validar.
     */
    private String dtFimSoc;

    @Override
    public Resultado validar(Campo campo, Registro registro) {

        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        // Without record 0000 there are no bounds to compare against.
        if (registro0000 == null) {
            return new Sucesso();
        }
        String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
        String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
        dtFimSoc = campo.getValor();

        if (Campo.verificaVazio(dtFimSoc)) {
            return new Sucesso();
        } else if (UtilData.data1MenorData2(dtFimSoc, dtIni0000) || UtilData.data1MaiorData2(dtFimSoc, dtFin0000)) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DATA_PERIODO_ESCRITURACAO.name(), registro, campo, null);
        }
        return new Sucesso();
    }

    /**
     * Returns null.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Takes no parameters.
     */
    public void parametrizar(Map<String, Object> parametros) {
    }
}
