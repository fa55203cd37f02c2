/*
 * Accepts the field when its date is on or before the record's DT_FIN_ATO, or when DT_FIN_ATO is
 * empty. Otherwise it returns an error under MSG_DATA_MENOR_DT_FIN_ATO. The public validar wraps a
 * private boolean overload of the same name that does the comparison.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraDataMenorDtFinAto implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        if (validar(campo.getValor(), registro)) {
            return new Sucesso();
        } else {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DATA_MENOR_DT_FIN_ATO.name(), registro, campo, null);
        }

    }

    /**
     * Returns true for a pass and false for an error, which the public validar turns into the
     * matching Resultado.
     */
    private boolean validar(String campo, Registro registro) {
        String dtFinAto = registro.getCampo("DT_FIN_ATO").getValor();

        if (Campo.verificaVazio(dtFinAto)) {
            return true;
        }
        // A NumberFormatException from parsing either date becomes false, so an unparseable date
        // is reported as an inconsistency instead of propagating.
        try {
            return UtilData.data1MenorIgualData2(campo, dtFinAto);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Takes no parameters.
     */
    public void parametrizar(Map<String, Object> parametros) {
    }
}
