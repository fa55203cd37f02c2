/*
 * Error rule making CAB_DEM mandatory when ID_DEM is 2. validarRegistro reads both fields and, on
 * a miss, getInconsistencia builds a required-field error anchored on CAB_DEM.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraCabDemObrigatorio extends RegraRegistro {




    @Override 
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        String cabDem = registro.getCampo("CAB_DEM").getValor();
        String idDem = registro.getCampo("ID_DEM").getValor();

        // An empty ID_DEM ends the check with no error.
        if (Campo.verificaVazio(idDem)) {
            return inconsistencias;
        }

        // Example: ID_DEM "2" with CAB_DEM empty gives one error; ID_DEM "1", or "2" with CAB_DEM
        // filled, gives none.
        if (idDem.equals("2") && Campo.verificaVazio(cabDem)) {
            inconsistencias.add(this.getInconsistencia(registro));
        }

        return inconsistencias;
    }





    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        // Uses the generic required-field message and reports it as an error, not as a warning.
        String idMsg = MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name();
        Campo campo = registro.getCampo("CAB_DEM");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
                null);
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {

    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
