/*
 * Same check as the parent, but the field is required when COD_ASSIN is either "900" or "910". The
 * error and the checked field come from the inherited getInconsistencia and getCampo.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraObrigatorioContadorAbstrata5001V1
        extends RegraObrigatorioContadorAbstrata {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        String indCrc = registro.getCampo(getCampo()).getValor();
        String codAssin = registro.getCampo("COD_ASSIN").getValor();
        if (Campo.verificaVazio(codAssin)) {
            return inconsistencias;
        }
        
        // matches tests the whole string, so "900" and "910" trigger the check while "9100" or "
        // 900" do not.
        if (codAssin.matches("900|910")) {
            if (Campo.verificaVazio(indCrc)) {
                inconsistencias.add(getInconsistencia(registro));
            }
        } 
        return inconsistencias;
    }
}
